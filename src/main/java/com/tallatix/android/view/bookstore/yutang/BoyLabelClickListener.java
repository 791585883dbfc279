/*
 * Handles a boy-label click at a list index. It sets that entry's type to "0" if it reports
 * checked and "1" otherwise, then rebinds every row of the shared adapter.
 */
package com.tallatix.android.view.bookstore.yutang;

class BoyLabelClickListener implements YuTangHobbyAdapter.BoyLabelListener {
    final YuTangChoiceHobbyActivity activity;

    BoyLabelClickListener(YuTangChoiceHobbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLabelClick(int position) {
        activity.boyLabels.get(position).setType(activity.boyLabels.get(position).isChecked() ? "0" : "1");
        activity.adapter.notifyDataSetChanged();
    }
}
