package com.tallatix.android.view.reader.view.fontdialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.tallatix.android.model.json.result.BookEndPageBooksInfo;
import com.tallatix.mitaoread.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The author's other books on the book end page when there are several: covers side by side in a
 * horizontal list. Taps go to the list's own listener.
 */
public class BookListAdapter extends BaseAdapter {
    private final Context context;
    private final List<BookEndPageBooksInfo> books = new ArrayList<>();

    public BookListAdapter(Context context) {
        this.context = context;
    }

    /** Replaces the books; null keeps them. */
    public void setBooks(List<BookEndPageBooksInfo> list) {
        if (list != null) {
            books.clear();
            books.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return books.size();
    }

    @Override
    public BookEndPageBooksInfo getItem(int position) {
        return books.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.bookend_book_item, null);
        }
        // The book entries carry only the book id so far: the default cover stands for each book.
        ((ImageView) convertView.findViewById(R.id.bookend_book_cover)).setImageResource(R.drawable.default_book_cover);
        return convertView;
    }
}
