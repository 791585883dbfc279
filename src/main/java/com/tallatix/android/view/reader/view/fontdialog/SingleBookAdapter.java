package com.tallatix.android.view.reader.view.fontdialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tallatix.android.model.json.result.BookEndPageBooksInfo;
import com.tallatix.android.view.bookstore.adapter.SimilarBookAdapter;
import com.tallatix.mitaoread.R;

import java.util.List;

/**
 * Books of the book end and book detail pages (similar books, the author's other books), one row
 * per book as SimilarBookAdapter shows it. Style 1 is the single book of the end page's author
 * row (no reading figures); style 2 is a row of a vertical list. Taps are handled by the lists'
 * own listeners, which read the book through getItemInfo / getBookItem.
 */
public class SingleBookAdapter extends SimilarBookAdapter {
    private final int style;

    public SingleBookAdapter(Context context, int style) {
        super(context);
        this.style = style;
    }

    /** Replaces the books; null keeps them. */
    public void setData(List<BookEndPageBooksInfo> list) {
        setBooks(list);
    }

    public void addData(List<BookEndPageBooksInfo> list) {
        appendBooks(list);
    }

    public BookEndPageBooksInfo getItemInfo(int position) {
        return (BookEndPageBooksInfo) getBook(position);
    }

    public BookEndPageBooksInfo getBookItem(int position) {
        return getItemInfo(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        int figures = style == 1 ? View.GONE : View.VISIBLE;
        view.findViewById(R.id.bookend_similar_zhuidu).setVisibility(figures);
        view.findViewById(R.id.bookend_similar_words).setVisibility(figures);
        return view;
    }
}
