/*
 * Reply observer for a comment-publish request: a success string goes to the dialog's submitReply,
 * and error details go to its handleReplyError.
 */
package com.tallatix.android.view.dialog;

import android.content.Context;

import com.tallatix.android.component.reply.BaseReplyObserver;

class PublishCallback extends BaseReplyObserver<String> {

    final PublishCommentDialog dialog;

    PublishCallback(PublishCommentDialog dialog, Context context) {
        // The context passed here comes from getOwnerActivity at subscribe time.
        super(context);
        this.dialog = dialog;
    }

    @Override
    protected void onSuccess(String t) {
        // Hands the server's result string back to the dialog that sent the request.
        dialog.submitReply(t);
    }

    @Override
    public void notifyErrorDetail(Throwable e, String errorCode, int id, String msg) {
        dialog.handleReplyError(e, errorCode, id, msg);
    }
}
