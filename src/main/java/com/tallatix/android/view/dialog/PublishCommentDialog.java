/*
 * Dialog that publishes a new comment on one target id. initViews sets the button text and input
 * hint, and loadData posts the input text through a Retrofit client built on each call. Results
 * reach the dialog through PublishCallback.
 */
package com.tallatix.android.view.dialog;

import android.content.Context;

import com.tallatix.android.common.download.HttpClientFactory;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.model.json.BaseBeen;
import com.tallatix.android.network.api.CommentApi;
import com.tallatix.android.network.RequestScheduler;
import com.tallatix.mitaoread.R;

public class PublishCommentDialog extends ReplyDialogBase {

    private String targetId;

    public PublishCommentDialog(Context context, String targetId) {
        super(context, R.style.TANUNCStyle);
        this.targetId = targetId;
    }

    @Override
    protected void initViews() {
        replyButton.setText("发布");
        replyEdit.setHint("参与讨论");
    }

    @Override
    protected void loadData() {
        // Reads the input text when the request is built, runs it on RequestScheduler's schedulers
        // and subscribes PublishCallback.
        bindViews()
                .create(CommentApi.class)
                .addComment(targetId, replyEdit.getText().toString())
                .compose(RequestScheduler.applySchedulers())
                .subscribe(new PublishCallback(this, getOwnerActivity()));
    }

    /**
     * Builds a new Retrofit with the RxJava2 call adapter and Gson converter, based at
     * AppUtils2.getBookBarAddress() and using HttpClientFactory's client with API headers.
     */
    public retrofit2.Retrofit bindViews() {
        retrofit2.Retrofit.Builder retrofit = new retrofit2.Retrofit.Builder().addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create()).addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create()).baseUrl(AppUtils2.getBookBarAddress())
                .client(HttpClientFactory.withApiHeaders(null).build());
        return retrofit.build();
    }

}
