/*
 * Clear-all entry of the long-press menu: it closes that menu and opens a second bottom dialog
 * asking for confirmation, whose two buttons get the confirm and cancel listeners.
 */
package com.tallatix.android.view.listPage.catalog;

import android.view.View;
import android.widget.Button;

import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.view.dialog.BottomDialog;
import com.tallatix.mitaoread.R;

class ClearAllListener implements View.OnClickListener {

    final BookmarkFragment fragment;
    final BottomDialog dialog;

    ClearAllListener(BookmarkFragment fragment, BottomDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        AnalyticsEvents.reportEvent("catalog_bookmark_holddown_clearall");
        dialog.cancel();
        View contentView2 = View.inflate(fragment.getActivity(),R.layout.markfragment_longitem_clearall,null);
        Button mBtnDeleteCer = (Button) contentView2.findViewById(R.id.markfragment_clearall_certain);
        Button mBtnDeleteCancel = (Button) contentView2.findViewById(R.id.markfragment_clearall_cancel);

        // The confirm and cancel listeners receive this new dialog, not the menu dialog held in
        // the field, so each one closes the confirmation it belongs to; they reach the fragment
        // through this listener.
        BottomDialog dialog2 = new BottomDialog(fragment.getActivity(), contentView2, true, true, false);
        dialog2.show();

        mBtnDeleteCer.setOnClickListener(new ClearAllConfirmListener(this, dialog2));
        mBtnDeleteCancel.setOnClickListener(new ClearAllCancelListener(this, dialog2));
    }
}
