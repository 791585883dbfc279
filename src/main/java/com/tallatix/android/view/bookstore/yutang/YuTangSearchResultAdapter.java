/*
 * List adapter for search results. Each row shows the result's content as a title, with the first
 * match of the current keyword highlighted. Below it come an answer excerpt (hidden when empty),
 * the answer and follow counts, and one badge per label. A badge is outlined in the accent color
 * when it equals the keyword and in gray otherwise. Rows reuse a ViewHolder kept in the view tag,
 * and the badges are rebuilt on every bind. The constructor's list is held by reference, so
 * changes to it appear after notifyDataSetChanged.
 */
package com.tallatix.android.view.bookstore.yutang;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.model.json.result.YuTangSearchResult;
import com.tallatix.mitaoread.R;

import java.util.ArrayList;
import java.util.List;

public class YuTangSearchResultAdapter extends BaseAdapter {

    Context context;

    List<YuTangSearchResult.SearchResult> results = new ArrayList<YuTangSearchResult.SearchResult>();

    /**
     * Search term for highlighting; null or empty turns highlighting off and draws every label in
     * gray.
     */
    String keyword;

    public YuTangSearchResultAdapter(Context context, List<YuTangSearchResult.SearchResult> results) {
        this.context = context;
        this.results = results;
    }

    @Override
    public int getCount() {
        return results.size();
    }

    @Override
    public Object getItem(int position) {
        return results.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row view is inflated only when none is recycled, and the holder caches the five child
        // views so findViewById runs once per row view.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.yutang_search_adapter, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.yutang_search_result_title);
            holder.contentView = (TextView) convertView.findViewById(R.id.yutang_search_result_content_text);
            holder.answerCountView = (TextView) convertView.findViewById(R.id.yutang_search_result_answerCount);
            holder.followCountView = (TextView) convertView.findViewById(R.id.yutang_search_result_followCount);
            holder.labelsLayout = (LinearLayout) convertView.findViewById(R.id.yutang_search_result_labels);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Example: content "how to read fast" with keyword "read" gives indexOf 7, so characters 7
        // to 11 are colored; only the first occurrence is marked.
        if (!TextUtils.isEmpty(keyword)) {
            String firstResultString = results.get(position).getContent();
            if (firstResultString.contains(keyword)) {
                int colorId = context.getResources().getColor(R.color.title_text_color_selcted);
                int startIndex = firstResultString.indexOf(keyword);
                int endIndex = firstResultString.indexOf(keyword);
                highlightText(firstResultString, colorId, startIndex, endIndex + keyword.length(),
                        holder.titleView);
            } else {
                holder.titleView.setText(results.get(position).getContent());
            }
        } else {
            holder.titleView.setText(results.get(position).getContent());
        }
        // A null or empty answer hides the excerpt view, so a recycled row never keeps an earlier
        // answer.
        if (results.get(position).getAnswerContent() != null && results.get(position).getAnswerContent().length() != 0) {
            holder.contentView.setVisibility(View.VISIBLE);
            holder.contentView.setText(results.get(position).getAnswerContent());
        } else {
            holder.contentView.setVisibility(View.GONE);
        }
        // Concatenating with an empty string passes text rather than an int, which TextView would
        // treat as a resource id.
        holder.answerCountView.setText(results.get(position).getAnswerCount() + "");
        holder.followCountView.setText(results.get(position).getFollowCount() + "");
        // Badges from a recycled row are cleared first; without this they would pile up across
        // rebinds.
        holder.labelsLayout.removeAllViews();
        if (results.get(position).getLabels() != null && results.get(position).getLabels().size() > 0) {
            for (String s : results.get(position).getLabels()) {
                TextView labelTextView = new TextView(context);
                // Each badge is 15dp tall and wraps its text in width. The 5 left margin is in raw
                // pixels, unlike the dp-converted height and padding.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, AppUtils2.dpToPx(15.0F));
                params.gravity = Gravity.CENTER;
                params.setMargins(5, 0, 0, 0);
                labelTextView.setGravity(Gravity.CENTER);
                labelTextView.setLayoutParams(params);
                labelTextView.setPadding(AppUtils2.dpToPx(7.0F), 0, AppUtils2.dpToPx(7.0F), 0);
                labelTextView.setTextSize(9);
                if (!TextUtils.isEmpty(keyword)) {
                    // Only exact, case-sensitive equality with the keyword picks the accent style;
                    // partial matches stay gray.
                    if (s.equals(keyword)) {
                        labelTextView.setTextColor(ContextCompat.getColor(context, R.color.comm_color));
                        labelTextView.setBackgroundDrawable(createBadgeDrawable(3, 0.5f, Color.parseColor
                                ("#ffffff"), ContextCompat.getColor(context, R.color.comm_color)));
                    } else {
                        labelTextView.setTextColor(Color.parseColor("#999999"));
                        labelTextView.setBackgroundDrawable(createBadgeDrawable(3, 0.5f, Color.parseColor
                                ("#ffffff"), Color.parseColor("#c5c5c5")));
                    }
                } else {
                    labelTextView.setTextColor(Color.parseColor("#999999"));
                    labelTextView.setBackgroundDrawable(createBadgeDrawable(3, 0.5f, Color.parseColor
                            ("#ffffff"), Color.parseColor("#c5c5c5")));
                }
                labelTextView.setText(s);
                holder.labelsLayout.addView(labelTextView);
            }
        }
        return convertView;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Caches a row's child views and is stored as the row view's tag.
     */
    static class ViewHolder {
        TextView titleView;
        TextView contentView;
        TextView answerCountView;
        TextView followCountView;
        LinearLayout labelsLayout;
    }

    /**
     * Builds a rounded rectangle badge background whose radius and stroke width are given in dp
     * and converted to pixels, for example radius 3 and stroke 0.5 as the label badges use.
     */
    public GradientDrawable createBadgeDrawable(int radiusDp, float strokeDp, int fillColor, int
            strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(AppUtils2.dpToPx((float) radiusDp));
        drawable.setColor(fillColor);
        drawable.setStroke(AppUtils2.dpToPx(strokeDp), strokeColor);
        return drawable;
    }


    /**
     * Colors content from startIndex inclusive to endIndex exclusive and sets it on the view; both
     * indices must lie within content, or setSpan throws.
     */
    public void highlightText(String content, int highlightColor, int startIndex, int endIndex,
                              TextView textView) {
        SpannableString spans = new SpannableString(content);
        spans.setSpan(new ForegroundColorSpan(highlightColor), startIndex, endIndex, Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spans);
    }
}
