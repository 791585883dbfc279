/*
 * Keeps its own list of FBReader bookmarks, filled by setItems, and shows each one's text and
 * access time, forwarding a tapped bookmark to the owning BookmarkFragment. The constructor
 * registers the adapter and its click listener on the given list, so the caller only has to supply
 * items. refreshData empties the rows without touching any other collection.
 */
package com.tallatix.android.view.listPage.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.geometerplus.fbreader.book.Bookmark;

import com.tallatix.android.view.listPage.catalog.BookmarkFragment;
import com.tallatix.mitaoread.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The bookmarks of a local book read in FBReader: the marked text and when it was last opened.
 * It sets itself on the list; a tap opens the book at the bookmark and closes the catalog.
 */
public class FbBookmarkAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private final BookmarkFragment fragment;
    private final Context context;
    private final List<Bookmark> bookmarks = new ArrayList<>();
    /**
     * Formats access times as year-month-day hours:minutes in the device's default locale; it is
     * created once per adapter and reused for every row.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

    public FbBookmarkAdapter(BookmarkFragment fragment, Context context, ListView listView) {
        this.fragment = fragment;
        this.context = context;
        // Registering here binds the list as soon as the adapter exists, before any items are set.
        listView.setAdapter(this);
        listView.setOnItemClickListener(this);
    }

    /**
     * Null clears the rows instead of failing.
     */
    public void setItems(List<Bookmark> items) {
        bookmarks.clear();
        if (items != null) {
            bookmarks.addAll(items);
        }
        notifyDataSetChanged();
    }

    public Bookmark getBookmark(int position) {
        return bookmarks.get(position);
    }

    /**
     * Returns the adapter's own backing list, not a separate one, so changes made through it show
     * up in the rows once notifyDataSetChanged runs.
     */
    public List<Bookmark> getBookmarks() {
        return bookmarks;
    }

    /** After the bookmarks were deleted from the collection: the rows go. */
    public void refreshData() {
        bookmarks.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return bookmarks.size();
    }

    @Override
    public Bookmark getItem(int position) {
        return bookmarks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.markfragment_item, null);
        }
        Bookmark bookmark = getItem(position);
        // The row layout's check box and more button stay hidden here, so only the title and the
        // time show.
        convertView.findViewById(R.id.markfragment_item_check).setVisibility(View.GONE);
        convertView.findViewById(R.id.markfragment_item_more).setVisibility(View.GONE);
        TextView title = (TextView) convertView.findViewById(R.id.markfragment_item_title);
        TextView time = (TextView) convertView.findViewById(R.id.markfragment_item_time);
        title.setText(bookmark.Text);
        time.setVisibility(View.VISIBLE);
        // The access timestamp is passed to Date, which reads it as epoch milliseconds.
        time.setText(dateFormat.format(new Date(bookmark.getAccessTimestamp())));
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.openBookmark(getBookmark(position));
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
