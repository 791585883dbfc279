/*
 * Feeds a grid of bulk-buy option buttons from a caller-supplied list of BookBulkBuyButtonInfo.
 * getView inflates or recycles each cell through a ButtonHolder stored as the view tag. The cell
 * at selectedIndex gets the highlight border and color, and the others get the plain ones.
 * setSelectedIndex moves that highlight and triggers a redraw, so the grid shows the current
 * choice.
 */
package com.tallatix.android.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tallatix.android.model.json.BookBulkBuyButtonInfo;
import com.tallatix.android.view.customControls.RoteTextView;
import com.tallatix.mitaoread.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 可选数按键
 */
public class BulkBuyButtonAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Defaults to 0, so the first button is highlighted until setSelectedIndex is called; an index
     * outside the list highlights no cell.
     */
    private int selectedIndex;
    private List<BookBulkBuyButtonInfo> buttons = new ArrayList<BookBulkBuyButtonInfo>();
    private Context context;

    public BulkBuyButtonAdapter(Context context, List<BookBulkBuyButtonInfo> items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // The caller's list is kept by reference, not copied, so later changes to it show up on
        // the next redraw.
        buttons = items;

    }

    public int getCount() {
        try {
        return buttons.size();
            }catch ( Exception e){
                return 0;
            }
    }

    public Object getItem(int position) {
        return getButtonInfo(position);
    }

    public BookBulkBuyButtonInfo getButtonInfo(int position) {
        // There is no bounds check here, so a position outside the list throws
        // IndexOutOfBoundsException from the list.
        return buttons.get(position);
    }

    public long getItemId(int position) {
        return position;
    }


    public View getView(int position, View convertView, ViewGroup parent) {
        ButtonHolder holder = null;
        if (convertView == null) {
            holder = new ButtonHolder();
            convertView = inflater.inflate(R.layout.dialog_bookbulkbuy_grid_item, null);
            holder.button = (TextView) convertView.findViewById(R.id.dialog_book_bulkbuy_grid_item_btn);
            holder.subText = (RoteTextView) convertView.findViewById(R.id.dialog_book_bulkbuy_grid_item_tv);
            // Storing the holder in the tag lets recycled cells skip the findViewById lookups
            // above.
            convertView.setTag(holder);
        } else {
            holder = (ButtonHolder) convertView.getTag();
        }
        BookBulkBuyButtonInfo info = buttons.get(position);
        // A null entry leaves the cell showing whatever a recycled view last displayed.
        if (info != null) {
            if (position == selectedIndex) {
                holder.button.setBackgroundResource(R.drawable.bookbulkbuy_button_border);
                holder.button.setTextColor(context.getResources().getColor(R.color.comm_color));
            } else {
                holder.button.setBackgroundResource(R.drawable.dialog_bookbulkbuy_num_border);
                holder.button.setTextColor(context.getResources().getColor(R.color.comm_text_h1_color));
            }
            holder.button.setText(info.getText());

            // Null or empty sup text hides the label with GONE, so it takes no space in the cell.
            if (TextUtils.isEmpty(info.getSupText())) {
                holder.subText.setVisibility(View.GONE);
            } else {
                holder.subText.setVisibility(View.VISIBLE);
                holder.subText.setText(info.getSupText());
            }
        }
        return convertView;
    }


    /**
     * 设置当前选中项
     *
     * @param index
     */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
    }

    private class ButtonHolder {
        TextView button;
        RoteTextView subText;
    }

}
