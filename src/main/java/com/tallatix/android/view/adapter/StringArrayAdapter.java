/*
 * Shows each string of a fixed array as a one-TextView row, reusing rows through a ViewHolder kept
 * in the view tag.
 */
package com.tallatix.android.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tallatix.mitaoread.R;

/**
 * 字符串数组列表适配器
 */
public class StringArrayAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private String[] items;

    public StringArrayAdapter(Context context, String[] items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    public int getCount() {
        // Equals items.length; a null array throws here.
        return Math.min(items.length, items.length);
    }

    public Object getItem(int position) {
        // Position 5 of a three-item array returns items[2]; getView indexes directly without this
        // wrap.
        return items[position % items.length];
    }

    public long getItemId(int position) {
        return position;
    }


    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.dialog_listview_adapter, null);
            holder.label = (TextView) convertView.findViewById(R.id.dialog_listview_adapter_tv_setting);
            convertView.setTag(holder);
        } else {
            // Recycled rows already carry their holder, so findViewById runs only when a row is
            // first inflated.
            holder = (ViewHolder) convertView.getTag();
        }

        holder.label.setText(items[position]);
        convertView.setTag(holder);
        return convertView;
    }

    private class ViewHolder {
        TextView label;
    }

}
