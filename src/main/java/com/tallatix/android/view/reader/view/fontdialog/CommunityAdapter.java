package com.tallatix.android.view.reader.view.fontdialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tallatix.android.model.json.result.BookEndCommunityInfo;
import com.tallatix.mitaoread.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The community (Yutang) posts of the book end page, one row per post. With hasMore a footer row
 * follows the posts. Taps go to the list's own listener, which opens the post's page.
 */
public class CommunityAdapter extends BaseAdapter {
    private static final int TYPE_POST = 0;
    private static final int TYPE_FOOTER = 1;

    private final Context context;
    private final List<BookEndCommunityInfo> posts = new ArrayList<>();
    private boolean hasMore;

    public CommunityAdapter(Context context) {
        this.context = context;
    }

    /** Replaces the posts; null keeps them. */
    public void setData(List<BookEndCommunityInfo> list) {
        if (list != null) {
            posts.clear();
            posts.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return posts.size() + (hasMore ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        return position < posts.size() ? posts.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position < posts.size() ? TYPE_POST : TYPE_FOOTER;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == TYPE_FOOTER) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.bookend_comment_foot_view, parent, false);
            }
            return convertView;
        }
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.bookend_community_item, parent, false);
        }
        // The post entries carry only the page address so far; the row is the tap target.
        return convertView;
    }
}
