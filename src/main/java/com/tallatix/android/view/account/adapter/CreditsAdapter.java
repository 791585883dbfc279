/*
 * Lists credit records in a ListView, one row per CreditsListResultInfo showing its source, income
 * date and score. resetCredits replaces the items in place, addCredits appends a further batch,
 * and setCredits swaps in a different list object that later reset and add calls then modify.
 */
package com.tallatix.android.view.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tallatix.android.model.json.result.CreditsListResultInfo;
import com.tallatix.mitaoread.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: CreditsAdapter
 */
public class CreditsAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Starts empty so getView and the mutating methods have a list before any data arrives.
     */
    private List<CreditsListResultInfo> credits = new ArrayList<>();

    public CreditsAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * A null list keeps the current items but still notifies.
     */
    public void resetCredits(List<CreditsListResultInfo> credits) {
        if (credits != null) {
            this.credits.clear();
            this.credits.addAll(credits);
        }
        this.notifyDataSetChanged();
    }

    /**
     * Appends after existing rows, so 20 rows plus a batch of 20 gives 40; null adds nothing.
     */
    public void addCredits(List<CreditsListResultInfo> credits) {
        if (credits != null) {
            this.credits.addAll(credits);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int size = 0;
        // If setCredits stored null, size() throws and the count stays 0.
        try {
            size = credits.size();
        } catch (Exception e){

        }
        return size;
    }

    @Override
    public Object getItem(int i) {
        // Returns no item, so callers reading rows through getItem get null.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Keeps the caller's list itself instead of copying it, so changes the caller makes show after
     * the next refresh.
     */
    public void setCredits(List<CreditsListResultInfo> credits) {
        this.credits = credits;
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CreditsViewHolder viewHolder;
        // The three TextViews are found once per inflated row and kept in the tag; a recycled row
        // reads them back from the tag.
        if (view == null) {
            viewHolder = new CreditsViewHolder();
            view = inflater.inflate(R.layout.credits_detail_adapter, null);
            viewHolder.contentView = (TextView) view.findViewById(R.id.tv_credits_detail_content);
            viewHolder.dateView = (TextView) view.findViewById(R.id.tv_credits_detail_date);
            viewHolder.countView = (TextView) view.findViewById(R.id.tv_credits_detail_count);
            view.setTag(viewHolder);
        } else {
            viewHolder = (CreditsViewHolder) view.getTag();
        }
        CreditsListResultInfo resultInfo = credits.get(i);
        // A null entry leaves the row showing whatever text a recycled view held before.
        if (resultInfo != null) {
            viewHolder.contentView.setText(resultInfo.getSource());
            viewHolder.dateView.setText(resultInfo.getIncomeDate());
            viewHolder.countView.setText(resultInfo.getScore());
        }
        return view;
    }

    private class CreditsViewHolder {
        TextView contentView;
        TextView dateView;
        TextView countView;
    }
}
