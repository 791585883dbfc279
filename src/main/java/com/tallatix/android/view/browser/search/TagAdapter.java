/*
 * List adapter for search suggestion tags: each row shows an icon, the tag name with the current
 * keyword highlighted and, for some tag types, a coloured type label. getView inflates a row once
 * and keeps a TagViewHolder in its tag. The holder is an inner class, so bind reads the adapter's
 * list and keyword directly. setKeyword stores the keyword and makes the list rebind its visible
 * rows.
 */
package com.tallatix.android.view.browser.search;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.view.customControls.TagListView.Tag;
import com.tallatix.mitaoread.R;

import java.util.List;

public class TagAdapter extends BaseAdapter {

    private class TagViewHolder {

        ImageView icon;
        TextView nameView;
        TextView typeView;

        /**
         * Type 3 hides the label; types 1, 5 and 2 set an icon, a label text and a fresh rounded
         * background with 5 dp corners in a colour chosen per type. Other type values leave the
         * icon and label as the recycled row last had them.
         */
        private void bind(int position) {
            int now = 0;
            Tag tag = getTag(position);

            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(AppUtils2.dpToPx(5.0f));
            switch (tag.getType()) {
                case 3:
                    icon.setImageResource(R.drawable.icon_tip_search);
                    typeView.setVisibility(View.GONE);
                    break;
                case 1:
                    icon.setImageResource(R.drawable.icon_search_author);
                    typeView.setText("作者");
                    typeView.setVisibility(View.VISIBLE);
                    drawable.setColor(0xFFFEA738);
                    typeView.setBackgroundDrawable(drawable);
                    break;
                case 5:
                    icon.setImageResource(R.drawable.icon_search_tip);
                    drawable.setColor(0xFFFF6160);
                    typeView.setBackgroundDrawable(drawable);
                    typeView.setText("分类");
                    typeView.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    icon.setImageResource(R.drawable.icon_search_tip);
                    drawable.setColor(0xFF99C938);
                    typeView.setBackgroundDrawable(drawable);
                    typeView.setText("标签");
                    typeView.setVisibility(View.VISIBLE);
                    break;
            }
            String name = tag.getName();
            SpannableString spannableString = new SpannableString(name);
            // highlight every occurrence of the keyword
            if (!TextUtils.isEmpty(keyword)) {
                // now starts at zero and moves one past each hit, so overlapping matches are all
                // highlighted: name "aaa" with keyword "aa" gets spans 0..2 and 1..3.
                while ((now = name.indexOf(keyword, now)) != -1) {
                    spannableString.setSpan(new ForegroundColorSpan(0xFF007AFF), now, now + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    now++;
                }
            }
            nameView.setText(spannableString);
        }


        private void bindViews(View view) {
            view.setTag(this);
            this.icon = (ImageView) view.findViewById(R.id.iv_type);
            this.nameView = (TextView) view.findViewById(R.id.tv_name);
            this.typeView = (TextView) view.findViewById(R.id.tv_type);
        }
    }

    Context context;
    List<Tag> tags;

    public TagAdapter(List<Tag> tags, Context context) {
        this.tags = tags;
        this.context = context;
    }


    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public Object getItem(int position) {
        return getTag(position);
    }

    /**
     * The position must be within the list, or List.get throws. This method is separate from
     * View.getTag, which holds the row's holder.
     */
    public Tag getTag(int position) {
        return tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        TagViewHolder holder;
        // Only a new row creates a holder; a recycled row's holder comes back from the tag set in
        // bindViews.
        if (convertView == null) {
            holder = new TagViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_search_tip, parent, false);
            holder.bindViews(view);
        } else {
            view = convertView;
            holder = (TagViewHolder) view.getTag();
        }
        holder.bind(position);
        return view;
    }

    private String keyword;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
        notifyDataSetChanged();
    }
}
