/*
 * Fills a list with ranking entries. getView inflates a row or reuses a recycled one, then decides
 * which info fields to show from the entry's score, character count and category and from the
 * screen width. RankingViewHolder.bind then writes the cover, text and top badge. The rankings
 * list is read live, so changes to it need a notifyDataSetChanged call. rankType must be set
 * through setRankType before rows are drawn, because bindScore switches on it and a null String in
 * a switch throws NullPointerException.
 */
package com.tallatix.android.view.bookstore.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.model.json.RankingBeen;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.mitaoread.R;

import java.util.List;

/**
 * 排行榜的ListAdapter适配器
 */
public class RankingAdapter extends BaseAdapter {
    private BaseActivity activity;
    /**
     * Held by reference: getCount and getRanking read it on every call.
     */
    private List<RankingBeen> rankings;
    /**
     * Matched against "manNew", "manHot" and "manPraised" in bindScore; any other non-null value
     * makes the info line show the authors.
     */
    private String rankType;

    public RankingAdapter(BaseActivity activity, List<RankingBeen> rankings) {
        this.activity = activity;
        this.rankings = rankings;
    }

    public void setRankType(String type) {
        rankType = type;
    }

    @Override
    public int getCount() {
        return rankings.size();
    }

    @Override
    public Object getItem(int position) {
        return getRanking(position);
    }

    /**
     * 获取完整子项数据
     *
     * @param position the position
     * @return 排行榜数据
     */
    public RankingBeen getRanking(int position) {
        return rankings.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not stay with an entry when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RankingViewHolder holder;
        // A row is inflated once and its holder stored as the view tag; recycled rows get the
        // holder back from the tag instead of looking up views again.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_ranking, parent, false);
            holder = new RankingViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RankingViewHolder) convertView.getTag();
        }
        RankingBeen been = getRanking(position);
        // Every branch sets visibility explicitly, because a recycled row may still carry the
        // state of another entry. Without a score, the author line hides when getAppScreenWidth()
        // is below 500, and the count shows only if non-empty. With a score, the author line
        // always shows and the count shows only above 540. So at width 520 a scored row hides
        // numView, while an unscored row with a count shows it.
        if (TextUtils.isEmpty(been.getScroe())) {
            if (AppUtils2.getAppScreenWidth() < 500) {
                holder.authorView.setVisibility(View.GONE);
            } else {
                holder.authorView.setVisibility(View.VISIBLE);
            }
            if (been.getNumOfChars() == null || been.getNumOfChars().length() == 0) {
                holder.numView.setVisibility(View.GONE);
            } else {
                holder.numView.setVisibility(View.VISIBLE);
            }
        } else {
            holder.authorView.setVisibility(View.VISIBLE);
            holder.numView.setVisibility(AppUtils2.getAppScreenWidth() > 540 ? View.VISIBLE : View.GONE);
        }
        // A null or empty category name hides the category view; otherwise it is shown again for
        // reused rows.
        if (been.getCategoryName() == null || been.getCategoryName().length() == 0) {
            holder.categoryView.setVisibility(View.GONE);
        } else {
            holder.categoryView.setVisibility(View.VISIBLE);
        }
        holder.bind(been, position);
        return convertView;
    }


    class RankingViewHolder {
        ImageView coverView;
        TextView nameView;
        TextView contentView;
        TextView authorView;
        TextView categoryView;
        TextView numView;
        TextView topBadgeView;

        RankingViewHolder(View view) {
            coverView = (ImageView) view.findViewById(R.id.iv_cover);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            contentView = (TextView) view.findViewById(R.id.tv_content);
            authorView = (TextView) view.findViewById(R.id.tv_auther);
            categoryView = (TextView) view.findViewById(R.id.tv_category);
            numView = (TextView) view.findViewById(R.id.tv_num);
            topBadgeView = (TextView) view.findViewById(R.id.iv_top);
        }

        void bind(RankingBeen been, int position) {
            Glide.with(activity).load(been.getCoverImage()).placeholder(R.drawable.default_book_cover).into(coverView);
            nameView.setText(been.getTitle());
            // Every whitespace character, newlines included, is removed rather than collapsed, so
            // "a b\nc" becomes "abc"; getIntro must not return null.
            String content = been.getIntro().replace('\n', ' ').replaceAll("\\s*", "");
            contentView.setText(content.trim());
            bindScore(been);
            categoryView.setText(been.getCategoryName());
            numView.setText(been.getNumOfChars());
            bindRankBadge(position);
        }

        void bindScore(RankingBeen been) {
            // The three ranking types show the score with a prefix in the orange color; every
            // other type shows the authors in the tip color.
            switch (rankType) {
                case "manNew":
                    setInfoText("潜力：" + been.getScroe(), R.color.btn_orange_def);
                    break;
                case "manHot":
                    setInfoText("热度：" + been.getScroe(), R.color.btn_orange_def);
                    break;
                case "manPraised":
                    setInfoText("评分：" + been.getScroe(), R.color.btn_orange_def);
                    break;
                default:
                    setInfoText("作者：" + been.getAuthors(), R.color.comm_text_tip_color);
                    break;
            }
        }

        void setInfoText(String text, int color) {
            authorView.setText(text);
            authorView.setTextColor(activity.getResources().getColor(color));
        }

        void bindRankBadge(int position) {
            // Only positions 0, 1 and 2 get a digit and its badge drawable. Other rows use
            // INVISIBLE rather than GONE, so the badge keeps its space. The reset is needed
            // because a recycled top-three row would otherwise keep its badge.
            switch (position) {
                case 0:
                    showBadge("1", R.drawable.icon_rank_top_one);
                    break;
                case 1:
                    showBadge("2", R.drawable.icon_rank_top_two);
                    break;
                case 2:
                    showBadge("3", R.drawable.icon_rank_top_three);
                    break;
                default:
                    topBadgeView.setVisibility(View.INVISIBLE);
                    break;
            }
        }

        void showBadge(String text, int resId) {
            topBadgeView.setVisibility(View.VISIBLE);
            topBadgeView.setText(text);
            topBadgeView.setBackgroundResource(resId);
        }
    }
}
