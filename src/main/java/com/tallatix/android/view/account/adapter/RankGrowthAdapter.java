/*
 * Shows the growth levels of a RankGrowthResult as a vertical ListView timeline. Each row compares
 * its level with currentLevel to color the line, icon and progress bar, styles its claim button
 * and gift views from the level's status, and sizes the progress bar. A tap on the button goes
 * through GrowthTakeClickListener and GrowthTakeCallback, which share this adapter's requesting,
 * lastClickTime, activity and currentLevel fields, and a ScrollPreDrawListener decides after
 * measuring whether the gift strip scrolls.
 */
package com.tallatix.android.view.account.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.model.json.result.RankGrowthResult;
import com.tallatix.android.model.json.result.RankGrowthResultInfo;
import com.tallatix.android.view.customControls.CustomHorizontalScrollView;
import com.tallatix.mitaoread.R;

public class RankGrowthAdapter
        extends BaseAdapter {

    private RankGrowthResult rankResult;
    private LayoutInflater inflater;
    // 领取请求进行中
    boolean requesting = false;
    /**
     * Time of the last accepted claim tap, shared by all rows for the 500 ms window.
     */
    long lastClickTime;
    Activity activity;
    /**
     * The user's level: rows below it count as reached and the equal row as current.
     * GrowthTakeCallback also writes it into the cached user info.
     */
    Integer currentLevel;

    public RankGrowthAdapter(Activity activity, RankGrowthResult rankResult, Integer currentLevel) {
        // The inflater comes from the application object, not from the activity.
        this.inflater = LayoutInflater.from(ApplicationData.instance);
        this.activity = activity;
        this.rankResult = rankResult;
        this.currentLevel = currentLevel;
    }

    @Override
    public int getCount() {
        // Requires getLevels() to be non-null.
        return rankResult.getLevels().size();
    }

    @Override
    public Object getItem(int i) {
        return rankResult.getLevels().get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup group) {
        RankGrowthViewHolder viewHolder;
        // Views are found once per inflated row and kept in the tag. A recycled row reuses them,
        // so every property set below is set again on each bind.
        if (convertView == null) {
            viewHolder = new RankGrowthViewHolder();
            convertView = inflater.inflate(R.layout.rank_growth_adapter, null);
            //滚动线
            viewHolder.lineView = (ImageView) convertView.findViewById(R.id.adapter_rank_growth_line);
            //用户等级图标
            viewHolder.orderView = (ImageView) convertView.findViewById(R.id.adapter_rank_growth_order);
            // 进度条
            viewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.adapter_rank_growth_pb);
            // 内容
            viewHolder.contentAllView = convertView.findViewById(R.id.adapter_rank_growth_content_all);
            // 当前等级
            viewHolder.curLevelView = (TextView) convertView.findViewById(R.id.adapter_rank_growth_curLevel);
            // 等级数值
            viewHolder.valueView = (TextView) convertView.findViewById(R.id.adapter_rank_growth_value);
            // 滚动右侧阴影
            viewHolder.shadowView = (ImageView) convertView.findViewById(R.id.adapter_rank_growth_state_shadow);
            // 待领取，已领取图标
            viewHolder.actionIconView = (ImageView) convertView.findViewById(R.id.adapter_rank_growth_getedorwillget_iv);
            // 待领取，已领取按钮
            viewHolder.actionButton = (Button) convertView.findViewById(R.id.adapter_rank_growth_getedorwillget_btn);
            // 内容包括（礼品内容，不是标题 和 领取他或已领取）
            viewHolder.contentLayout = (LinearLayout) convertView.findViewById(R.id.adapter_rank_growth_content);
            viewHolder.scrollView = (CustomHorizontalScrollView) convertView.findViewById(R.id.adapter_rank_growth_scrollview);
            viewHolder.tadouGiftView = convertView.findViewById(R.id.rank_growth_gift_tadou);
            // Both gift views contain children with the same ids, so each child is found within
            // its own gift view rather than across the whole row.
            viewHolder.tadouGiftIcon = (ImageView) viewHolder.tadouGiftView.findViewById(R.id.rank_growth_gift_iv);
            viewHolder.tadouGiftText = (TextView) viewHolder.tadouGiftView.findViewById(R.id.rank_growth_gift_tv);
            viewHolder.bookGiftView = convertView.findViewById(R.id.rank_growth_gift_book);
            viewHolder.bookGiftIcon = (ImageView) viewHolder.bookGiftView.findViewById(R.id.rank_growth_gift_iv);
            viewHolder.bookGiftText = (TextView) viewHolder.bookGiftView.findViewById(R.id.rank_growth_gift_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (RankGrowthViewHolder) convertView.getTag();
        }

        // The cast expects getLevels() to hold RankGrowthResultInfo entries.
        RankGrowthResultInfo resultInfo = (RankGrowthResultInfo) rankResult.getLevels().get(position);
        Integer currentGrowthValue = rankResult.getCurrentGrowthValue();
        // This level's required growth, used as the lower end of the progress span.
        Integer thisLevelExp = resultInfo.getGrowthValue();
        Integer nextGrowthValue = rankResult.getNextGrowthValue();
        float progress = 0f;
        // Progress is the share of the way from this level's threshold to the next: current 150,
        // this level 100 and next 200 give (150-100)/(200-100) = 0.5, shown as 50. It stays 0 when
        // next is 0 or current is above next, and it reaches the bar only on the current level's
        // row.
        if (nextGrowthValue != 0 && currentGrowthValue <= nextGrowthValue)
            progress = ((float) (currentGrowthValue - thisLevelExp) / (float) (nextGrowthValue - thisLevelExp));

        Integer level = resultInfo.getGrowthLevel();
        // The first row hides its line and content with a short bar, other rows show them with a
        // taller bar. The gift check further down runs later and sets content visibility and bar
        // height again, so its result is what stays.
        if (position == 0) {
            viewHolder.lineView.setVisibility(View.INVISIBLE);
            viewHolder.contentAllView.setVisibility(View.GONE);
            // 设置进度条位置
            setBarHeight(viewHolder.progressBar, 28f);
        } else {
            viewHolder.lineView.setVisibility(View.VISIBLE);
            viewHolder.contentAllView.setVisibility(View.VISIBLE);
            // 设置进度条位置
            setBarHeight(viewHolder.progressBar, 110f);
        }

        // 设置字体颜色
        viewHolder.curLevelView.setTextColor(Color.parseColor("#80FFFFFF"));
        // Both texts go back to the default color on each bind, since a recycled row may still
        // carry the current level's orange.
        viewHolder.valueView.setTextColor(Color.parseColor("#80FFFFFF"));

        // Example: level 3 requiring 500 shows Lv.3 and the label followed by 500.
        viewHolder.curLevelView.setText("Lv." + level);
        viewHolder.valueView.setText("所需成长值" + resultInfo.getGrowthValue());
        // 设置已达成等级的颜色
        if (level.intValue() < currentLevel.intValue()) {
            // Reached level: orange line, selected icon and a full bar.
            viewHolder.lineView.setBackgroundColor(Color.parseColor("#FFf7601d"));
            viewHolder.orderView.setSelected(true);
            viewHolder.progressBar.setProgress(100);
            // 设置当前等级的颜色
        } else if (level.intValue() == currentLevel.intValue()) {
            // 设置自定义字体的颜色
            viewHolder.curLevelView.setTextColor(Color.parseColor("#FFf7601d"));
            viewHolder.valueView.setTextColor(Color.parseColor("#FFf7601d"));
            viewHolder.orderView.setSelected(true);
            // Only the current level's bar shows partial progress, e.g. 0.5 becomes 50.
            viewHolder.progressBar.setProgress((int) (progress * 100));
            viewHolder.lineView.setBackgroundColor(Color.parseColor("#FFf7601d"));
            // 设置未达成等级的颜色
        } else {
            // Level not yet reached: grey line, unselected icon and an empty bar.
            viewHolder.lineView.setBackgroundColor(Color.parseColor("#cc737373"));
            viewHolder.orderView.setSelected(false);
            viewHolder.progressBar.setProgress(0);
        }

        // 设置按钮(待领取，已领取)颜色，通过不同的颜色来确定按钮的状态，选择器来控制的
        Integer status = resultInfo.getStatus();
        // status is unboxed here and styled by applyStatusStyle; values other than -1, 0 and 1
        // leave the previous style of a recycled row in place.
        applyStatusStyle(status,
                viewHolder.contentAllView,
                viewHolder.actionIconView,
                viewHolder.actionButton);

        // 先把礼品隐藏
        viewHolder.tadouGiftView.setVisibility(View.GONE);
        // Both gift views start hidden on every bind and are shown again below only for gifts this
        // level has.
        viewHolder.bookGiftView.setVisibility(View.GONE);

        Integer taquan = resultInfo.getTadou();
        Integer ticket = resultInfo.getPoint();
        // The point value only affects whether the gift header shows; no view here displays it.
        Integer giftBoxes = resultInfo.getBookZoneId();
        // 设置礼品颜色
        applyLevelColors(status, viewHolder.tadouGiftIcon,
                viewHolder.tadouGiftText, null, null,
                viewHolder.bookGiftIcon, viewHolder.bookGiftText);

        // 没有礼品时不显示头部
        if (taquan == null && ticket == null && giftBoxes == null) {
            // With no tadou, point or book zone id the header is hidden and the bar is short. A
            // level with only a point value still shows the header with the 120 dp bar.
            viewHolder.contentAllView.setVisibility(View.GONE);
            setBarHeight(viewHolder.progressBar, 28f);
        } else {
            viewHolder.contentAllView.setVisibility(View.VISIBLE);
            // 设置进度条位置
            setBarHeight(viewHolder.progressBar, 120f);
        }

        // 显示领取资源
        if (taquan != null) {
            viewHolder.tadouGiftView.setVisibility(View.VISIBLE);
            viewHolder.tadouGiftIcon.setImageResource(R.drawable.rank_growth_gift_taquan);
            // The label is the tadou count followed by a fixed unit text.
            viewHolder.tadouGiftText.setText("" + taquan + "塔券");
        }
        if (giftBoxes != null) {
            viewHolder.bookGiftView.setVisibility(View.VISIBLE);
            viewHolder.bookGiftIcon.setImageResource(R.drawable.rank_growth_gift_book);
            viewHolder.bookGiftText.setText("神秘书包");
        }
        // 显示右侧的阴影
        viewHolder.scrollView.getViewTreeObserver().addOnPreDrawListener(new ScrollPreDrawListener(this, viewHolder));
        // 点击领取成长值
        viewHolder.actionButton.setOnClickListener(new GrowthTakeClickListener(this, level, resultInfo, viewHolder));
        return convertView;
    }

    /**
     * Converts the dp height to pixels and reapplies the layout params so the new height takes
     * effect.
     */
    private void setBarHeight(final ProgressBar progressBar, float f) {
        ViewGroup.LayoutParams progressLP = progressBar.getLayoutParams();
        progressLP.height = AppUtils2.dpToPx(f);
        progressBar.setLayoutParams(progressLP);
    }

    // 设置成长值等级礼品颜色
    final void applyLevelColors(int state,
                                ImageView tadouGiftIcon, TextView tadouGiftText,
                                ImageView ticketGiftIcon, TextView ticketGiftText,
                                ImageView bookGiftIcon, TextView bookGiftText) {
        // Gift icons and texts by status: -1 unselected and grey, 0 unselected and white, 1
        // selected in the claimed color; any other state changes nothing.
        int inactive = Color.parseColor("#666666");
        int valid = Color.parseColor("#ffffff");
        int obtain = Color.parseColor("#e6ffffff");
        // The ticket parameters are never read, so callers pass null for them.
        switch (state) {
            case -1:
                tadouGiftIcon.setSelected(false);
                tadouGiftText.setTextColor(inactive);
                bookGiftIcon.setSelected(false);
                bookGiftText.setTextColor(inactive);
                break;
            case 0:
                tadouGiftIcon.setSelected(false);
                tadouGiftText.setTextColor(valid);
                bookGiftIcon.setSelected(false);
                bookGiftText.setTextColor(valid);
                break;
            // 已领取
            case 1:
                tadouGiftIcon.setSelected(true);
                tadouGiftText.setTextColor(obtain);
                bookGiftIcon.setSelected(true);
                bookGiftText.setTextColor(obtain);
                break;
        }
    }


    /**
     * Styles a row's content, button and icon by status: -1 hides the button and shows the
     * not-obtained icon, 0 shows a claim button on a selected background, 1 shows the claimed
     * background, text, icon and a selected button. Other values change nothing.
     */
    private void applyStatusStyle(int status,
                                  View rootView,
                                  ImageView actionIconView,
                                  Button actionButton) {
        switch (status) {
            case -1:
                rootView.setBackgroundResource(R.drawable.adapter_growth_content_bg);
                rootView.setSelected(false);
                actionButton.setVisibility(View.INVISIBLE);
                actionIconView.setImageResource(R.drawable.adapter_growth_state_bg_no_obtain);
                break;
            case 0:
                rootView.setBackgroundResource(R.drawable.adapter_growth_content_bg);
                rootView.setSelected(true);
                actionButton.setText("领取");
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setSelected(false);
                actionIconView.setImageResource(R.drawable.adapter_growth_state_bg_will_obtain);
                break;
            case 1:
                rootView.setBackgroundResource(R.drawable.adapter_growth_content_obtain_bg);
                actionButton.setText("已领取");
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setSelected(true);
                actionIconView.setImageResource(R.drawable.adapter_growth_state_bg_obtained);
                break;
        }
    }


    // 成长值等级
    class RankGrowthViewHolder {
        ImageView lineView; // 折线
        ImageView orderView;// 等级图标
        ProgressBar progressBar; // 进度条
        View contentAllView;//内容布局
        TextView curLevelView;// 第几等级
        TextView valueView; // 所需成长值
        ImageView shadowView; // 右侧阴影
        ImageView actionIconView; //去领取/已领取图标
        Button actionButton; // 领取/已领取按钮
        LinearLayout contentLayout; // 滚动布局
        CustomHorizontalScrollView scrollView; // 滚动控件
        View tadouGiftView; // 塔券礼品
        ImageView tadouGiftIcon; //塔券
        TextView tadouGiftText;
        View bookGiftView; // 神秘书包
        ImageView bookGiftIcon; // 神秘书包
        TextView bookGiftText;

        /**
         * Created only by getView and kept as the row view's tag.
         */
        private RankGrowthViewHolder() {}
    }

}
