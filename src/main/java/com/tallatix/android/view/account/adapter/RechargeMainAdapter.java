/*
 * Renders recharge options as rows. Each row's icon and label are chosen from the entry's integer
 * type, with the entry's own info text beneath. The list passed to the constructor becomes the
 * backing list directly, replacing the initial empty ArrayList, and getCount guards against that
 * list being null. Views are recycled through a view holder stored in each row's tag.
 */
package com.tallatix.android.view.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallatix.android.common.util.AppUtils;
import com.tallatix.android.model.json.RechargeMainInfo;
import com.tallatix.mitaoread.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 充值首页适配器
 */
public class RechargeMainAdapter extends BaseAdapter{

    /**
     * The initial empty list is overwritten by the constructor's argument, which may be null.
     */
    private List<RechargeMainInfo> items = new ArrayList<RechargeMainInfo>();
    private LayoutInflater inflater;

    public RechargeMainAdapter(Context context, List<RechargeMainInfo> rechargeMainInfos) {
        inflater = LayoutInflater.from(context);
        items = rechargeMainInfos;
    }

    @Override
    public int getCount() {
        // A null list makes size() throw. The catch turns that into a count of 0, so the ListView
        // shows no rows instead of failing.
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

    /**
     * Typed accessor used by getItem. A position outside the list throws
     * IndexOutOfBoundsException.
     */
    public RechargeMainInfo getRechargeItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final RechargeMainViewHolder holder;
        if (convertView == null) {
            holder = new RechargeMainViewHolder();
            convertView = inflater.inflate(R.layout.recharge_main_list_item, null);
            holder.iconImage = (ImageView) convertView.findViewById(R.id.recharge_main_item_name_iv);
            holder.nameText = (TextView) convertView.findViewById(R.id.recharge_main_item_name_tv);
            holder.infoText = (TextView) convertView.findViewById(R.id.recharge_main_item_info_tv);
            convertView.setTag(holder);
        } else {
            holder = (RechargeMainViewHolder) convertView.getTag();
        }
        RechargeMainInfo rechargeMainInfo = items.get(position);
        // A null entry skips all binding, so a recycled view keeps whatever the previous row
        // showed.
        if (rechargeMainInfo != null) {
            // Each listed type code sets both the icon background and the label from resources. A
            // code not listed sets neither, leaving what the reused view last showed, while
            // infoText below is still updated.
            switch (rechargeMainInfo.getType()){
                case 6001:
                    holder.iconImage.setBackgroundResource(R.drawable.recharge_main_alipay);
                    holder.nameText.setText(AppUtils.getString(R.string.recharge_main_type_alipay));
                    break;
                case 6004:
                    holder.iconImage.setBackgroundResource(R.drawable.recharge_main_wechat);
                    holder.nameText.setText(AppUtils.getString(R.string.recharge_main_type_wechat));
                    break;
                case 3011:
                    holder.iconImage.setBackgroundResource(R.drawable.recharge_main_qq);
                    holder.nameText.setText(AppUtils.getString(R.string.recharge_main_type_qqpay));
                    break;
                case 136:
                    holder.iconImage.setBackgroundResource(R.drawable.recharge_main_message);
                    holder.nameText.setText(AppUtils.getString(R.string.recharge_main_type_message));
                    break;
                case 2031:
                    holder.iconImage.setBackgroundResource(R.drawable.recharge_main_bank);
                    holder.nameText.setText(AppUtils.getString(R.string.recharge_main_type_bank));
                    break;
                case 101:
                    holder.iconImage.setBackgroundResource(R.drawable.recharge_main_rechargecard);
                    holder.nameText.setText(AppUtils.getString(R.string.recharge_main_type_rechargcard));
                    break;
                case 102:
                    holder.iconImage.setBackgroundResource(R.drawable.recharge_main_gamecard);
                    holder.nameText.setText(AppUtils.getString(R.string.recharge_main_type_gamecard));
                    break;

            }

            holder.infoText.setText(rechargeMainInfo.getInfotext());
        }
        return convertView;
    }

    private class RechargeMainViewHolder {
        ImageView iconImage;
        TextView nameText;
        TextView infoText;
    }
}
