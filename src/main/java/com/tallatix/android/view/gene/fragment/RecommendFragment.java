/*
 * Shows the books held by BookHistoryManager in a four-column grid, lets the user tick some of
 * them, and ends the step by posting an EventBus event. onActivityCreated must run bindViews, then
 * setupRecyclerView, then refreshBooks, because each step needs a field that the step before it
 * sets. The fragment and GeneAdapter share the displayedBooks list. The adapter's selection
 * callback toggles shelfButton through RecommendSelectionListener.
 */
package com.tallatix.android.view.gene.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.tallatix.android.common.events.BookHistoryManager;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.view.gene.adapter.GeneAdapter;
import com.tallatix.mitaoread.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class RecommendFragment extends Fragment implements View.OnClickListener {

    private static final int MIN_SELECTION = 6;
    private static final int MAX_SELECTION = 12;

    private View rootView;
    private RecyclerView bookList;
    private TextView storeLink;
    /**
     * Package-visible so that RecommendSelectionListener can enable or disable it.
     */
    Button shelfButton;
    private GeneAdapter bookAdapter;
    private List<BookInfo> fetchedBooks;
    private List<String> bookIds;
    /**
     * Handed to GeneAdapter by reference, so it must be changed in place and never reassigned, or
     * the adapter would keep showing the old list.
     */
    private List<BookInfo> displayedBooks = new ArrayList<>();

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_recommend, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindViews();
        setupRecyclerView();
        refreshBooks();
    }

    public void refreshBooks() {
        // Cleared first so that a repeated call replaces the shown books rather than appending a
        // second copy of them.
        displayedBooks.clear();
        fetchedBooks = BookHistoryManager.getInstance().getBookList();
        if (!AppUtils2.isListEmpty(fetchedBooks)) {
            displayedBooks.addAll(fetchedBooks);
            bookAdapter.notifyDataSetChanged();
        }
    }

    private void setupRecyclerView() {
        bookList.setLayoutManager(new GridLayoutManager(getContext(), 4));
        bookAdapter = new GeneAdapter(displayedBooks, getContext());
        bookList.setAdapter(bookAdapter);
        bookAdapter.setSelectionListener(new RecommendSelectionListener(this));
    }

    private void bindViews() {
        bookList = (RecyclerView) rootView.findViewById(R.id.recommend_book_list);
        shelfButton = (Button) rootView.findViewById(R.id.recommend_start_shelf);
        storeLink = (TextView) rootView.findViewById(R.id.recommend_start_store);
        shelfButton.setOnClickListener(this);
        storeLink.setOnClickListener(this);
    }

    /**
     * Keeps the books whose isChecked flag is set, in display order, and saves them. When nothing
     * is ticked, an empty list is still passed to saveBooks.
     */
    private void submitCheckedBooks() {
        List<BookInfo> checkedBooks = new ArrayList<>();
        for (int i = 0; i < displayedBooks.size(); i++) {
            if (displayedBooks.get(i).isChecked()) {
                checkedBooks.add(displayedBooks.get(i));
            }
        }
        BookHistoryManager.getInstance().saveBooks(checkedBooks);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.recommend_start_shelf:
                AppPreferences.setAppFlagInt("themainposition", 0);
                AppPreferences.setAppFlagBoolean("into_shelf_from_recommend", true);
                submitCheckedBooks();
                break;
            case R.id.recommend_start_store:
                AppPreferences.setAppFlagInt("themainposition", 1);
                break;
            default:
                break;
        }
        // Posted after either branch, and for any other id too, so every click on these two views
        // ends the recommendation step.
        EventBus.getDefault().post("event_recommend_finish");
    }
}
