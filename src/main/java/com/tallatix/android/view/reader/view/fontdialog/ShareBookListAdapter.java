package com.tallatix.android.view.reader.view.fontdialog;

import android.content.Context;

import com.tallatix.android.model.json.result.BookEndRelatedBooksInfo;

import java.util.List;

/**
 * Book lists (shared by readers) in a vertical list: the rows of RelatedBooksAdapter, under the
 * names the book detail page and the book list screen call.
 */
public class ShareBookListAdapter extends RelatedBooksAdapter {

    public ShareBookListAdapter(Context context) {
        super(context);
    }

    public void setData(List<BookEndRelatedBooksInfo> list) {
        setBooks(list);
    }

    public void addData(List<BookEndRelatedBooksInfo> list) {
        appendBooks(list);
    }

    public BookEndRelatedBooksInfo getBookItem(int position) {
        return getItemAt(position);
    }
}
