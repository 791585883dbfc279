/*
 * Binds a mixed list of directory entries to rows, deriving each row's chapter number and title
 * from whatever the entry carries and falling back to its list position. setItems replaces the
 * whole list. For each row, getView calls titleAt and chapterNumAt, compares the result with the
 * chapter given at construction, and wires a tap to openChapter. openChapter hands the number to
 * the reader and finishes the hosting activity.
 */
package com.tallatix.android.view.listPage.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.model.BookDirectoryInfo;
import com.tallatix.android.model.json.result.DirectoryResultInfo;
import com.tallatix.android.view.reader.BookActivity;
import com.tallatix.mitaoread.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The directory list of the catalog screen. Items are the server's directory
 * (DirectoryResultInfo) or the cached one (BookDirectoryInfo, numbered by its place in the list,
 * which follows the book's directory order). The chapter being read is highlighted; a tap opens
 * the chapter in the reader and closes the catalog.
 */
public class DirectoryAdapter extends BaseAdapter {
    /**
     * Highlight colour for the row of the chapter being read; every other row is drawn black.
     */
    private static final int COLOR_CURRENT = Color.parseColor("#FD8200");

    private final Context context;
    private final String bookId;
    private final String chapterName;
    private final int currentChapterNum;
    /**
     * Entries of either directory type sit side by side with no check on insert, so each accessor
     * tests the type of the entry it reads.
     */
    private final List<Object> items = new ArrayList<>();

    public DirectoryAdapter(Context context, String bookId, String chapterName, int currentChapterNum) {
        this.context = context;
        this.bookId = bookId;
        this.chapterName = chapterName;
        this.currentChapterNum = currentChapterNum;
    }

    /**
     * Replaces all entries at once; null clears the list, so the list shows no rows.
     */
    public void setItems(List<?> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * A server entry with a number uses it; anything else is numbered by its position, counting
     * down when the book's directory order is "desc". With 10 entries, position 0 gives 10 in
     * descending order and 1 in ascending order.
     */
    int chapterNumAt(int position) {
        Object item = items.get(position);
        if (item instanceof DirectoryResultInfo && ((DirectoryResultInfo) item).getChapterNum() != null) {
            return ((DirectoryResultInfo) item).getChapterNum();
        }
        if ("desc".equals(AppPreferences.getDirOrder(bookId, "asc"))) {
            return items.size() - position;
        }
        return position + 1;
    }

    /**
     * The cached entry's name wins, then the server entry's name; with neither, the title is built
     * from chapterNumAt, so a nameless row still shows its number.
     */
    String titleAt(int position) {
        Object item = items.get(position);
        if (item instanceof BookDirectoryInfo && ((BookDirectoryInfo) item).getChapterName() != null) {
            return ((BookDirectoryInfo) item).getChapterName();
        }
        if (item instanceof DirectoryResultInfo && ((DirectoryResultInfo) item).getChapterName() != null) {
            return ((DirectoryResultInfo) item).getChapterName();
        }
        return "第" + chapterNumAt(position) + "章";
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.dirfragment_item, null);
        }
        TextView name = (TextView) convertView.findViewById(R.id.dirfragment_item_name);
        String title = titleAt(position);
        name.setText(title);
        final int chapterNum = chapterNumAt(position);
        // A row counts as current when either its number or its title matches, so an entry whose
        // number is derived from its position can still be found by its name.
        boolean current = chapterNum == currentChapterNum || (chapterName != null && chapterName.equals(title));
        if (current) {
            name.setTextColor(COLOR_CURRENT);
        } else {
            name.setTextColor(Color.BLACK);
        }
        // The listener is set on every bind because a recycled view still carries the previous
        // row's listener and chapter number.
        convertView.setOnClickListener(v -> openChapter(chapterNum));
        return convertView;
    }

    /**
     * Only the final flag passed to openBookReader differs between the two branches. Afterwards
     * the catalog finishes whenever its context is an Activity.
     */
    private void openChapter(int chapterNum) {
        // Opened from the reader, the running reader opens the chapter; otherwise a new one starts.
        BookActivity reader = BookActivity.getInstance();
        if (reader != null) {
            AppDialogHelper.openBookReader(reader, bookId, chapterNum, null, 0, -1, false);
        } else if (context instanceof Activity) {
            AppDialogHelper.openBookReader((Activity) context, bookId, chapterNum, null, 0, -1, true);
        }
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
