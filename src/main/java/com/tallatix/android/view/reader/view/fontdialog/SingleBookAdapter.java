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
 * Books of the book end and book detail pages (similar books, the author's other books), one row
 * per book. Style 1 is the single book of the end page's author row (no free tag or reading
 * figures); style 2 is a row of a vertical list. Taps are handled by the lists' own listeners,
 * which read the book through getItemInfo / getBookItem.
 */
public class SingleBookAdapter extends BaseAdapter {
    private final Context context;
    private final int style;
    private final List<BookEndPageBooksInfo> books = new ArrayList<>();

    public SingleBookAdapter(Context context, int style) {
        this.context = context;
        this.style = style;
    }

    /** Replaces the books; null keeps them. */
    public void setData(List<BookEndPageBooksInfo> list) {
        if (list != null) {
            books.clear();
            books.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setBooks(List<BookEndPageBooksInfo> list) {
        setData(list);
    }

    public void addData(List<BookEndPageBooksInfo> list) {
        if (list != null) {
            books.addAll(list);
        }
        notifyDataSetChanged();
    }

    public BookEndPageBooksInfo getItemInfo(int position) {
        return books.get(position);
    }

    public BookEndPageBooksInfo getBookItem(int position) {
        return books.get(position);
    }

    @Override
    public int getCount() {
        return books.size();
    }

    @Override
    public Object getItem(int position) {
        return books.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.bookend_similar_list_layout, null);
            convertView.findViewById(R.id.bookend_similar_category).setVisibility(View.GONE);
        }
        // The book entries carry only the book id so far: the row shows the default cover.
        ((ImageView) convertView.findViewById(R.id.bookend_similar_cover)).setImageResource(R.drawable.default_book_cover);
        convertView.findViewById(R.id.book_info_special_free).setVisibility(View.GONE);
        int figures = style == 1 ? View.GONE : View.VISIBLE;
        convertView.findViewById(R.id.bookend_similar_zhuidu).setVisibility(figures);
        convertView.findViewById(R.id.bookend_similar_words).setVisibility(figures);
        return convertView;
    }
}
