/*
 * Reply observer for a reply request: a success string goes to ReplyEditDialog.submitReply, and
 * error details go to its handleReplyError.
 */
package com.tallatix.android.view.dialog;

import android.content.Context;

import com.tallatix.android.component.reply.BaseReplyObserver;

class ReplyCallback extends BaseReplyObserver<String> {

    final ReplyEditDialog dialog;

    ReplyCallback(ReplyEditDialog dialog, Context context) {
        // The context comes from the dialog's getOwnerActivity at subscribe time.
        super(context);
        this.dialog = dialog;
    }

    @Override
    protected void onSuccess(String t) {
        // Hands the server's result string back to the dialog that sent the reply.
        dialog.submitReply(t);
    }

    @Override
    public void notifyErrorDetail(Throwable e, String errorCode, int id, String msg) {
        dialog.handleReplyError(e, errorCode, id, msg);
    }
}
