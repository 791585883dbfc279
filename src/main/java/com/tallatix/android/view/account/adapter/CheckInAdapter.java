/*
 * Shows a row of daily sign-in days in a RecyclerView, with position 0 as the current day on its
 * own layout and the rest on a second layout. Binding first looks up three child views into
 * fields, then bindSignDay fills them from a DailySignModel: the date text, an icon picked from
 * giftIconMap by the model's gift icon state, and a count such as x5 chosen by gift type. The
 * backing list is the caller's own list, refilled in place by setData, and updateFirstGiftState
 * changes only the first day's icon state.
 */
package com.tallatix.android.view.account.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallatix.android.model.json.result.DailySignModel;
import com.tallatix.mitaoread.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 签到item适配器
 */

public class CheckInAdapter extends ItemClickAdapter {

    /**
     * View types returned by this class's getItemViewType, which replaces the base mapping, so
     * view types here are these two values rather than layout ids.
     */
    public final static int TYPE_CURRENT_DAY = 0;
    private final static int TYPE_OTHER_DAY = 1;

    // 礼品图标状态
    public final static int STATE_QUAN_DEFAULT = 0x000;
    /**
     * Icon states come in four groups of default, current and on. Each value is a key in
     * giftIconMap and is compared against DailySignModel.getGiftIconState().
     */
    public final static int STATE_QUAN_CURRENT = 0x001;
    public final static int STATE_QUAN_ON = 0x002;

    public final static int STATE_GROUP_DEFAULT = 0x003;
    public final static int STATE_GROUP_CURRENT = 0x004;
    public final static int STATE_GROUP_ON = 0x005;

    public final static int STATE_JIFEN_DEFAULT = 0x006;
    public final static int STATE_JIFEN_CURRENT = 0x007;
    public final static int STATE_JIFEN_ON = 0x008;

    public final static int STATE_GIFT_DEFAULT = 0x009;
    public final static int STATE_GIFT_CURRENT = 0x010;
    public final static int STATE_GIFT_ON = 0x011;

    /**
     * Shared by all instances and filled once in the static block below; a state without an entry
     * here has no drawable for bindSignDay.
     */
    static Map<Integer, Integer> giftIconMap = new HashMap<Integer, Integer>();

    // 记录礼品状态对应图片
    static {
        giftIconMap.put(STATE_QUAN_DEFAULT, R.drawable.img_quan_def);
        giftIconMap.put(STATE_QUAN_CURRENT, R.drawable.img_quan_cur);
        giftIconMap.put(STATE_QUAN_ON, R.drawable.img_quan_on);

        giftIconMap.put(STATE_GROUP_DEFAULT, R.drawable.img_group_def);
        giftIconMap.put(STATE_GROUP_CURRENT, R.drawable.img_group_cur);
        giftIconMap.put(STATE_GROUP_ON, R.drawable.img_group_on);

        giftIconMap.put(STATE_JIFEN_DEFAULT, R.drawable.img_jifen_def);
        giftIconMap.put(STATE_JIFEN_CURRENT, R.drawable.img_jifen_cur);
        giftIconMap.put(STATE_JIFEN_ON, R.drawable.img_jifen_on);

        giftIconMap.put(STATE_GIFT_DEFAULT, R.drawable.img_gift_def);
        giftIconMap.put(STATE_GIFT_CURRENT, R.drawable.img_gift_cur);
        giftIconMap.put(STATE_GIFT_ON, R.drawable.img_gift_on);
    }

    // 为1时当前天不显示礼品数量
    private int displayMode;
    /**
     * The same list object passed to the constructor; setData clears and refills it, so the
     * caller's list changes too.
     */
    private List<DailySignModel> signModels;

    /**
     * Views of the row being bound. onBindItem sets them right before bindSignDay reads them, so
     * they always refer to the row bound last.
     */
    private TextView dateView;
    private ImageView giftIconView;
    private TextView giftTextView;
    private View lineRightView;

    public CheckInAdapter(List<DailySignModel> signModels, int displayMode) {
        this.signModels = signModels;
        this.displayMode = displayMode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses this class's inflateHolder, which overrides the base version that inflates the view
        // type as a layout id.
        return inflateHolder(parent, viewType);
    }

    /**
     * 初始化holder
     */
    public AdapterViewHolder inflateHolder(ViewGroup parent, int viewType){
        // Any view type other than the two below leaves holder null.
        AdapterViewHolder holder = null;
        if (viewType == CheckInAdapter.TYPE_CURRENT_DAY) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(getLayoutRes(viewType), parent, false);
            holder = new AdapterViewHolder(itemView);
        } else if (viewType == CheckInAdapter.TYPE_OTHER_DAY) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(getLayoutRes(viewType), parent, false);
            holder = new AdapterViewHolder(itemView);
        }
        return holder;
    }

    @Override
    public int getLayoutRes(int viewType){
        // Stays -1 for any view type other than the two cases.
        int layoutRes = -1;
        switch (viewType) {
            case TYPE_CURRENT_DAY:
                layoutRes = R.layout.item_account_checkin_current_day;
                break;
            case TYPE_OTHER_DAY:
                layoutRes = R.layout.item_account_checkin_other_day;
                break;
            default:
                break;
        }
        return layoutRes;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with seven days, position 0 gets TYPE_CURRENT_DAY and positions 1 to 6 get
        // TYPE_OTHER_DAY.
        if (position == 0) {
            return TYPE_CURRENT_DAY;
        }
        return TYPE_OTHER_DAY;
    }

    @Override
    public void onBindItem(AdapterViewHolder holder, int position) {
        // With a null list nothing is bound; getItemCount also reports 0 in that case.
        if (signModels != null) {
            // These lookups must come before bindSignDay, which writes through the fields rather
            // than through the holder.
            giftIconView = holder.findView(R.id.iv_gift_type);
            dateView = holder.findView(R.id.tv_date_time);
            giftTextView = holder.findView(R.id.tv_gift_text);

            DailySignModel signModel = signModels.get(position);
            switch (holder.getItemViewType()) {
                case TYPE_CURRENT_DAY:
                    bindSignDay(signModel, true);
                    break;
                case TYPE_OTHER_DAY:
                    lineRightView = holder.findView(R.id.v_line_right);
                    // The last day hides its right-hand connecting line. Other rows set it visible
                    // again because a recycled view may still carry the hidden state. Example:
                    // with seven days only position 6 hides it.
                    if (position == signModels.size() - 1) {
                        lineRightView.setVisibility(View.INVISIBLE);
                    } else {
                        lineRightView.setVisibility(View.VISIBLE);
                    }
                    bindSignDay(signModel, false);
                    break;
            }
        }
    }

    @Override
    public boolean isItemClickable() {
        return true;
    }

    @Override
    public int getItemCount() {
        int size = 0;
        // A null list throws on size(); the exception is caught, logged and 0 is returned.
        try {
            size = signModels.size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    public void setData(List<DailySignModel> data) {
        // A null argument keeps the current items but still refreshes the list.
        if (data != null) {
            signModels.clear();
            signModels.addAll(data);
        }
        this.notifyDataSetChanged();
    }

    private void bindSignDay(DailySignModel signModel, boolean isCurrentDay) {
        String dateDay = signModel.getDayStr();
        dateView.setText(dateDay);

        // The Integer from the map is unboxed to pick the icon drawable for this state.
        int src = giftIconMap.get(signModel.getGiftIconState());
        giftIconView.setImageResource(src);


        // When displayMode is 1 the current day shows no count at all, whatever its gift type.
        if (isCurrentDay == true && displayMode == 1) {
            giftTextView.setText("");

        } else {
            // The QUAN, GROUP and JIFEN on states show no count. STATE_GIFT_ON is not among them,
            // so it still reaches the gift type switch below.
            if (signModel.getGiftIconState() == CheckInAdapter.STATE_GROUP_ON || signModel.getGiftIconState() == CheckInAdapter.STATE_QUAN_ON || signModel.getGiftIconState() == CheckInAdapter.STATE_JIFEN_ON) {
                giftTextView.setText("");
            } else {
                // Gift type picks the number shown after an x: 1 uses getTaquan, 2 getScore, 3
                // getGrowth. For example type 2 with score 5 shows x5, and any other type shows
                // nothing.
                switch (signModel.getGiftType()) {
                    case 1:
                        giftTextView.setText("x" + signModel.getTaquan());
                        break;
                    case 2:
                        giftTextView.setText("x" + signModel.getScore());
                        break;
                    case 3:
                        giftTextView.setText("x" + signModel.getGrowth()); // 显示成长值
                        break;
                    default:
                        giftTextView.setText(""); // 默认不显示
                        break;
                }
            }
        }
    }

    /**
     * Sets the first day's icon state and redraws. The list must hold at least one item, or get(0)
     * throws.
     */
    public void updateFirstGiftState(int t){
        signModels.get(0).setGiftIconState(t);
        this.notifyDataSetChanged();
    }
}
