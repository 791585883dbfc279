/*
 * Holds reading-history records in an adapter-owned list and renders each one as a row with cover,
 * title, author, progress and last-read time. Callers swap or extend the contents with
 * replaceItems, appendItems and clearItems. Each of these ends with notifyDataSetChanged so the
 * attached list redraws, and getView then reads the current list by position. Rows are recycled
 * through a static view holder kept in the view tag.
 */
package com.tallatix.android.view.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallatix.android.common.database.ormlite.table.ReadingHistoryModel;
import com.tallatix.mitaoread.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ReadingHistoryAdapter extends BaseAdapter {
    private Context context;
    /**
     * This list is owned by the adapter: incoming lists are copied into it, so later changes to a
     * caller's list do not reach the adapter.
     */
    private List<ReadingHistoryModel> items = new ArrayList<ReadingHistoryModel>();
    private SimpleDateFormat dateFormat;

    public ReadingHistoryAdapter(Context context) {
        this.context = context;
        // The pattern gives minute precision with a 24-hour hour field. One formatter is reused
        // for every row.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    }

    /**
     * A null argument leaves the current rows in place, yet notifyDataSetChanged still runs.
     */
    public void replaceItems (List<ReadingHistoryModel> items) {
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * New records go after the existing ones, so rows already shown keep their positions. A null
     * argument adds nothing.
     */
    public void appendItems (List<ReadingHistoryModel> items) {
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void clearItems () {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Typed access to a record by index, for callers that need the model rather than an Object. An
     * index outside the list throws.
     */
    public ReadingHistoryModel getHistoryItem (int index) {
        return items.get(index);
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
    public View getView(int position, View convertView, ViewGroup parent) {
        final ReadingHistoryViewHolder holder;
        if (convertView == null) {
            holder = new ReadingHistoryViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_reading_history, null);
            holder.coverImage = (ImageView) convertView.findViewById(R.id.book_cover);
            holder.nameText = (TextView) convertView.findViewById(R.id.book_name);
            holder.authorText = (TextView) convertView.findViewById(R.id.book_author);
            holder.progressText = (TextView) convertView.findViewById(R.id.book_reading_progress);
            holder.timeText = (TextView) convertView.findViewById(R.id.book_reading_time);
            convertView.setTag(holder);
        } else {
            holder = (ReadingHistoryViewHolder) convertView.getTag();
        }

        ReadingHistoryModel item = items.get(position);
        // Glide shows the default cover until the image loads. centerCrop fills the ImageView by
        // cropping the image rather than scaling it to fit.
        com.bumptech.glide.Glide.with(context).load(item.getBookCoverUrl()).placeholder(R.drawable.default_book_cover).centerCrop().into(holder.coverImage);
        holder.nameText.setText(item.getBookName());
        // The author name is shown after a fixed prefix label meaning author.
        holder.authorText.setText("作者：" + item.getBookAuthor());
        holder.progressText.setText(item.getBookReadingProgress());
        holder.timeText.setText(dateFormat.format(item.getBookReadingTime()));
        return convertView;
    }

    private static class ReadingHistoryViewHolder {
        ImageView coverImage;
        TextView nameText;
        TextView authorText;
        TextView progressText;
        TextView timeText;
    }
}
