/*
 * The adapter owns its own copy of the bookmarks; refresh replaces that copy and the mode together
 * and redraws. Checked rows are kept as row positions rather than bookmarks. For that reason
 * refresh drops every check whenever the mode changes or the new list differs from the old one,
 * and otherwise keeps them.
 */
package com.tallatix.android.view.listPage.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallatix.android.model.BookMarkInfo;
import com.tallatix.mitaoread.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The bookmarks of an online book: one row per bookmark with its chapter. In multi-select mode
 * each row has a check box; otherwise a "more" button that hands the row to the listener.
 */
public class BookmarkAdapter extends BaseAdapter {

    /** Told when the "more" button of a row is tapped. */
    public interface Listener {
        void onMoreClick(int position);
    }

    private final List<BookMarkInfo> bookmarks = new ArrayList<>();
    /**
     * Row positions, not bookmarks, so they only stay meaningful while the list contents are
     * unchanged.
     */
    private final Set<Integer> checkedPositions = new HashSet<>();
    private final Listener listener;
    private boolean multiSelect;

    public BookmarkAdapter(List<BookMarkInfo> bookmarks, boolean multiSelect, Listener listener) {
        this.listener = listener;
        refresh(bookmarks, multiSelect);
    }

    public void refresh(List<BookMarkInfo> bookmarks, boolean multiSelect) {
        // A snapshot taken before clearing, used to tell whether the contents really changed.
        List<BookMarkInfo> previous = new ArrayList<>(this.bookmarks);
        this.bookmarks.clear();
        // A null list is treated as empty.
        if (bookmarks != null) {
            this.bookmarks.addAll(bookmarks);
        }
        // Uses List.equals, which compares element by element with BookMarkInfo.equals. The same
        // three bookmarks in the same mode keep their checks, while removing one clears them all.
        if (this.multiSelect != multiSelect || !previous.equals(this.bookmarks)) {
            checkedPositions.clear();
        }
        this.multiSelect = multiSelect;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return bookmarks.size();
    }

    @Override
    public BookMarkInfo getItem(int position) {
        return bookmarks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return bookmarks.get(position).get_id();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.markfragment_item, null);
        }
        BookMarkInfo info = getItem(position);
        CheckBox check = (CheckBox) convertView.findViewById(R.id.markfragment_item_check);
        TextView title = (TextView) convertView.findViewById(R.id.markfragment_item_title);
        TextView time = (TextView) convertView.findViewById(R.id.markfragment_item_time);
        ImageView more = (ImageView) convertView.findViewById(R.id.markfragment_item_more);
        // Title "Chapter N" from the bookmark's chapter number.
        title.setText("第" + info.getChapterNum() + "章");
        time.setVisibility(View.GONE);
        if (multiSelect) {
            check.setVisibility(View.VISIBLE);
            // The listener is detached first so that setChecked on a recycled row cannot change
            // the entry of the position it showed before.
            check.setOnCheckedChangeListener(null);
            check.setChecked(checkedPositions.contains(position));
            check.setOnCheckedChangeListener((button, checked) -> {
                if (checked) {
                    checkedPositions.add(position);
                } else {
                    // Removes the boxed position value from the set, not an index.
                    checkedPositions.remove(position);
                }
            });
            more.setVisibility(View.GONE);
        } else {
            check.setVisibility(View.GONE);
            more.setVisibility(View.VISIBLE);
            more.setImageResource(android.R.drawable.ic_menu_more);
            more.setOnClickListener(v -> listener.onMoreClick(position));
        }
        return convertView;
    }
}
