/*
 * Dialog for replying inside a comment thread, created only through Builder because the
 * constructor is private. It keeps the owner id, reply id, quoted text and replied-to name.
 * initViews turns the name into the input hint, and loadData posts the reply through the shared
 * HTTP client's addOrReplyComment with the quote normalized by bindViews, sending results to
 * ReplyCallback. refresh and reset retarget the same instance so it can be reused.
 */
package com.tallatix.android.view.dialog;

import android.content.Context;
import android.text.TextUtils;

import com.tallatix.android.network.TaduHttpClient;
import com.tallatix.android.network.api.CommentApi;
import com.tallatix.android.network.RequestScheduler;
import com.tallatix.mitaoread.R;

public class ReplyEditDialog extends ReplyDialogBase {

    private String ownerId;
    private String replyId;
    private String quoteText;
    private String replyName;

    private ReplyEditDialog(Context context, int themeResId, String ownerId, String replyId, String quoteText, String replyName) {
        super(context, themeResId);
        this.ownerId = ownerId;
        this.replyId = replyId;
        this.quoteText = quoteText;
        this.replyName = replyName;
    }

    @Override
    protected void initViews() {
        // Example: replyName "abc" gives hint "回复：abc"; a null or empty name gives "写回复".
        String editHint = "";
        if (!TextUtils.isEmpty(replyName)) {
            editHint += "回复：" + replyName;
        } else {
            editHint = "写回复";
        }
        replyEdit.setHint(editHint);
    }

    @Override
    protected void loadData() {
        // Reads the input text when the request is built and runs it on RequestScheduler's
        // schedulers.
        TaduHttpClient.getInstance()
                .create(CommentApi.class)
                .addOrReplyComment(ownerId, replyId, bindViews(), replyEdit.getText().toString())
                .compose(RequestScheduler.applySchedulers())
                .subscribe(new ReplyCallback(this, getOwnerActivity()));
    }

    /**
     * A null or empty quote, or the text "null" in any case such as "NULL", becomes "", so the
     * word null is never sent as the quote.
     */
    private String bindViews() {
        if (TextUtils.isEmpty(quoteText) || quoteText.toLowerCase().equals("null"))
            return "";
        return quoteText;
    }

    public void refresh(String ownerId, String replyId, String qouteMsg, String replyName) {
        this.ownerId = ownerId;
        this.replyId = replyId;
        this.replyName = replyName;
        // The comparison must run before quoteText is overwritten. The same quote keeps the typed
        // draft, while a different one clears it and calls updateSubmitState(true).
        if (!TextUtils.equals(quoteText, qouteMsg)) {   //  如果不是之前的回复数据，则把之前的清了
            replyEdit.getText().clear();
            updateSubmitState(true);
        }
        this.quoteText = qouteMsg;
        // Shows the keyboard after a 50 ms delay through the inherited showKeyboardTask.
        replyEdit.postDelayed(showKeyboardTask, 50);
    }

    /**
     * Unlike refresh, it always clears the input and schedules no keyboard.
     */
    public void reset(String ownerId, String replyId, String qouteMsg, String replyName) {
        this.ownerId = ownerId;
        this.replyId = replyId;

        this.replyName = replyName;
        this.quoteText = qouteMsg;
        replyEdit.getText().clear();
        updateSubmitState(true);
    }

    /**
     * Fields left unset reach the dialog as null, and build always uses the TANUNCStyle theme.
     */
    public static final class Builder {
        private Context context;
        private String ownerId;
        private String replyId;
        private String quoteText;
        private String replyName;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setOwnerId(String ownerId) {
            this.ownerId = ownerId;
            return this;
        }

        public Builder setReplyId(String replyId) {
            this.replyId = replyId;
            return this;
        }

        public Builder setQuoteText(String quoteText) {
            this.quoteText = quoteText;
            return this;
        }

        public Builder setReplyName(String replyName) {
            this.replyName = replyName;
            return this;
        }

        public ReplyEditDialog build() {
            return new ReplyEditDialog(context, R.style.TANUNCStyle, ownerId, replyId, quoteText, replyName);
        }
    }
}
