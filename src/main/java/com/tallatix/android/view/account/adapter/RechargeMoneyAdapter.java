/*
 * Renders recharge amounts as rows. Each row shows a display text, a gift text and the amount with
 * a currency suffix, plus an extra image for one specific amount only. It adopts the caller's list
 * as its backing list, reports 0 rows when that list is null, and recycles row views through a
 * tagged view holder.
 */
package com.tallatix.android.view.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallatix.android.model.json.RechargeMoneyInfo;
import com.tallatix.mitaoread.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 充值金额适配器
 */
public class RechargeMoneyAdapter extends BaseAdapter{

    private List<RechargeMoneyInfo> items = new ArrayList<RechargeMoneyInfo>();
    private LayoutInflater inflater;

    public RechargeMoneyAdapter(Context context, List<RechargeMoneyInfo> rechargeMoneyInfos) {
        inflater = LayoutInflater.from(context);
        items = rechargeMoneyInfos;
    }

    @Override
    public int getCount() {
        // A null backing list makes size() throw. The catch turns that into a count of 0.
        int count = 0;
        try {
            count = items.size();
        } catch (Exception e) {
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return getRechargeItem(position);
    }

    public RechargeMoneyInfo getRechargeItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final RechargeMoneyViewHolder holder;
        if (convertView == null) {
            holder = new RechargeMoneyViewHolder();
            convertView = inflater.inflate(R.layout.recharge_money_list_item, null);
            holder.firstImage = (ImageView) convertView.findViewById(R.id.recharge_money_item_first_iv);
            holder.nameText = (TextView) convertView.findViewById(R.id.recharge_money_item_name_tv);
            holder.tipText = (TextView) convertView.findViewById(R.id.recharge_money_item_tip_tv);
            holder.moneyText = (TextView) convertView.findViewById(R.id.recharge_money_item_tv);
            convertView.setTag(holder);
        } else {
            holder = (RechargeMoneyViewHolder) convertView.getTag();
        }
        // A null entry skips binding, so a recycled view keeps the previous row's content.
        RechargeMoneyInfo rechargeMoneyInfo = items.get(position);
        if (rechargeMoneyInfo != null) {

            // The amount is compared as a string, so only the exact text "0.01" shows the image;
            // "0.010" would hide it. Visibility is set on both branches because a recycled view
            // may carry the other state.
            if(rechargeMoneyInfo.getMoney().equals("0.01")){
                holder.firstImage.setVisibility(View.VISIBLE);
            }else {
                holder.firstImage.setVisibility(View.GONE);
            }
            holder.nameText.setText(rechargeMoneyInfo.getShowText());
            holder.tipText.setText(rechargeMoneyInfo.getGiftTaquan());
            // The yuan suffix is appended to the raw amount string without any reformatting.
            holder.moneyText.setText(rechargeMoneyInfo.getMoney()+"元");
        }
        return convertView;
    }

    private class RechargeMoneyViewHolder {
        ImageView firstImage;
        TextView nameText;
        TextView tipText;
        TextView moneyText;
    }
}
