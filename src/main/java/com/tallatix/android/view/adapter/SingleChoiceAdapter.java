/*
 * Lists string labels, each beside a radio-style icon, and marks the row at selectedIndex with the
 * checked drawable and every other row with the unchecked one. The choice is fixed by the
 * constructor, and nothing in this class changes it afterward.
 */
package com.tallatix.android.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallatix.mitaoread.R;

/**
 * 单选列表适配器
 */
public class SingleChoiceAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private String[] items;

    private int selectedIndex = 0;

    public SingleChoiceAdapter(Context context, String[] items, int selectedIndex) {
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.selectedIndex = selectedIndex;
    }

    public int getCount() {
        // Both arguments are the same value, so this yields items.length; a null array throws
        // here.
        return Math.min(items.length, items.length);
    }

    public Object getItem(int position) {
        // Wraps the position: with three items, position 4 gives items[1], while in-range
        // positions map to themselves.
        return items[position % items.length];
    }

    public long getItemId(int position) {
        return position;
    }


    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.dialog_listview_single_adapter, null);
            holder.label = (TextView) convertView.findViewById(R.id.dialog_listview_single_adapter_tv_setting);
            holder.icon = (ImageView) convertView.findViewById(R.id.dialog_listview_single_adapter_iv_setting);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Unlike getItem, this indexes the array directly without the wrap.
        holder.label.setText(items[position]);
        // Both branches set the icon, so a recycled row never keeps a stale check mark.
        if (selectedIndex == position) {
            holder.icon.setImageResource(R.drawable.singlebutton_h_w);
        } else {
            holder.icon.setImageResource(R.drawable.singlebutton);
        }
        convertView.setTag(holder);
        return convertView;
    }

    private class ViewHolder {
        TextView label;
        ImageView icon;
    }
}
