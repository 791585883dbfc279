/*
 * Binds a list of RankVipResultInfo rows to a ListView, one row per entry. Each row shows a level
 * image, an experience value and a privilege text. Glide loads the level image from a path joined
 * onto the server address. Rows reuse recycled views through a view holder stored as the view's
 * tag, so findViewById runs only once per inflated row.
 */
package com.tallatix.android.view.account.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.AppUtils;
import com.tallatix.android.model.json.result.RankVipResultInfo;
import com.tallatix.mitaoread.R;

import java.util.List;

public class RankVipAdapter extends BaseAdapter {
    private List<RankVipResultInfo> vipList;
    private Activity activity;
    /**
     * The inflater is built from the application-wide ApplicationData context. The Activity field
     * is used only for Glide, which ties image loading to that Activity's lifecycle.
     */
    private LayoutInflater inflater = LayoutInflater.from(ApplicationData.instance);

    /**
     * The list is held by reference, not copied, so the count and items follow whatever the
     * caller's list contains.
     */
    public RankVipAdapter(Activity activity, List<RankVipResultInfo> vipList) {
        this.activity = activity;
        this.vipList = vipList;
    }

    @Override
    public int getCount() {
        return vipList.size();
    }

    @Override
    public Object getItem(int position) {
        return vipList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RankVipViewHolder holder;
        if (convertView == null) {
            holder = new RankVipViewHolder();
            convertView = inflater.inflate(R.layout.rank_vip_adapter, null);
            holder.levelImage = (ImageView) convertView.findViewById(R.id.adapter_rank_vip_iv);
            holder.valueText = (TextView) convertView.findViewById(R.id.adapter_rank_vip_values);
            holder.privilegeText = (TextView) convertView.findViewById(R.id.adapter_rank_vip_privilege);
            convertView.setTag(holder);
        } else {
            holder = (RankVipViewHolder) convertView.getTag();
        }
        RankVipResultInfo info = vipList.get(position);

        // The image path is appended to the server address as it is, with no separator added
        // between them.
        String url = AppUtils.getServerAddress() + info.getLevelImgPath();
        com.bumptech.glide.Glide.with(activity).load(url).into(holder.levelImage);
        // Concatenating with "" makes the argument a String whatever type getExp returns, so the
        // CharSequence overload of setText runs rather than the int resource-id one.
        holder.valueText.setText(info.getExp()+"");
        holder.privilegeText.setText(info.getPrivilege());

        return convertView;
    }

    private class RankVipViewHolder {
        ImageView levelImage;
        TextView valueText;
        TextView privilegeText;
    }
}
