/*
 * Turns a list of HostBean candidates for the book-bar server into list rows, each showing the
 * host and its connection status code. getView reuses recycled rows through a ViewHolder kept as
 * the view's tag. It marks the row whose host equals the value the shared host config returns for
 * the host part of the book-bar address string, and shows a placeholder for an empty host.
 * getCount and getItem catch exceptions, so a null list gives zero rows and a bad position gives a
 * null item.
 */
package com.tallatix.android.view.setting.host;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.model.json.HostBean;
import com.tallatix.mitaoread.R;

import java.util.List;

/**
 * 书吧服务器候选线路 Adapter
 */
public class BookBarHostAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Held by reference, so changes the caller makes to this list show up on the next redraw.
     */
    private List<HostBean> hosts;
    private Context context;

    public BookBarHostAdapter(Context context, List<HostBean> hosts) {
        this.context = context;
        this.hosts = hosts;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list makes hosts.size() throw, and the catch leaves size at 0 so the list shows
        // no rows.
        int size = 0;
        try {
            size = hosts.size();
        } catch (Exception e) {

        }
        return size;
    }

    @Override
    public Object getItem(int position) {
        // An out-of-range position is caught here and returns null rather than throwing.
        HostBean info = null;
        try {
            info = hosts.get(position);
        } catch (Exception e) {

        }
        return info;
    }

    @Override
    public long getItemId(int position) {
        // Every position reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no row can be recycled, so a new row is inflated and its holder
        // is attached as the tag; recycled rows fetch that holder back instead of calling
        // findViewById again.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.webworkdebug_bookbarhost_item,
                    null);
            holder.hostText = (TextView) convertView
                    .findViewById(R.id.tv_webworkdebug_bookbarhost);
            holder.stateText = (TextView) convertView
                    .findViewById(R.id.tv_webworkdebug_bookbarhost_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Unlike getItem, this lookup has no guard, so the list must still hold at least position
        // + 1 entries when the row is drawn.
        final HostBean hostBean = hosts.get(position);

        if (!TextUtils.isEmpty(hostBean.getHost())) {
            // The current host is found by taking the host part of the book-bar address resource
            // and asking the host config for the value stored under it. equals is called on this
            // result, so it must be non-null.
            String curHost = ApplicationData.instance.getHostConfig().getValue(AppUtils2.getHostFromUrl(AppUtils2.getString(R.string.bookBarAddress)));
            if (curHost.equals(hostBean.getHost())) {
                holder.hostText.setText(hostBean.getHost() + "(Current)");
            } else {
                holder.hostText.setText(hostBean.getHost());
            }
        } else {
            // TextUtils.isEmpty is true for both null and "", so either case shows this
            // placeholder.
            holder.hostText.setText("空");
        }

        //连接的状态码
        holder.stateText.setText("" + hostBean.getCode());

        return convertView;
    }

    /**
     * Caches the row's two TextViews, so a recycled row is refilled without searching its view
     * tree again.
     */
    private class ViewHolder {

        TextView hostText;
        TextView stateText;
    }
}
