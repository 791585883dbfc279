/*
 * Handles a genre-label click at a list index. It sets that entry's type to "0" if it reports
 * checked and "1" otherwise, then rebinds every row of the shared adapter.
 */
package com.tallatix.android.view.bookstore.yutang;

class GenreLabelClickListener implements YuTangHobbyAdapter.GenreLabelListener {
    final YuTangChoiceHobbyActivity activity;

    GenreLabelClickListener(YuTangChoiceHobbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLabelClick(int position) {
        activity.genreLabels.get(position).setType(activity.genreLabels.get(position).isChecked() ? "0" : "1");
        activity.adapter.notifyDataSetChanged();
    }
}
