package com.tallatix.android.view.customControls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Covers a page's content while it is loading, empty, failed or offline. Codes: 8 hides the view,
 * 16 empty, 32 load failed (tap to retry), 48 and 64 loading, 80 book offline. Taps are reported
 * with the current code to the status listener; in the failed state they also reach the retry
 * listener's onRetry.
 */
public class TDStatusView extends FrameLayout implements View.OnClickListener {

    public static final int STATUS_HIDDEN = 8;
    public static final int STATUS_EMPTY = 16;
    public static final int STATUS_ERROR = 32;
    public static final int STATUS_LOADING = 48;
    public static final int STATUS_LOADING2 = 64;
    public static final int STATUS_OFFLINE = 80;

    public interface OnStatusListener {
        /**
         * @param status the code shown when the view was tapped
         * @param fromButton true for a tap on the retry button, false for one elsewhere on the view
         */
        void onStatusChanged(int status, boolean fromButton);
    }

    public interface OnRetryListener {
        /** A tap in the failed state. */
        void onRetry();

        /** Any tap on the view. */
        default void onClick() {
        }
    }

    private final LinearLayout contentLayout;
    private final ProgressBar progressBar;
    private final TextView messageText;
    private final Button retryButton;
    private int status;
    private OnStatusListener statusListener;
    private OnRetryListener retryListener;

    public TDStatusView(Context context) {
        this(context, null);
    }

    public TDStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        progressBar = new ProgressBar(context);
        messageText = new TextView(context);
        messageText.setGravity(Gravity.CENTER);
        retryButton = new Button(context);
        retryButton.setText("重新加载");
        retryButton.setOnClickListener(v -> dispatchClick(true));
        contentLayout.addView(progressBar, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        contentLayout.addView(messageText, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        contentLayout.addView(retryButton, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(contentLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnClickListener(this);
        // A layout that hides the view (the reader's, until a book is offline) keeps it hidden.
        setStatus(getVisibility() == VISIBLE ? STATUS_LOADING : STATUS_HIDDEN);
    }

    public void setStatus(int status) {
        this.status = status;
        boolean loading = status == STATUS_LOADING || status == STATUS_LOADING2;
        progressBar.setVisibility(loading ? VISIBLE : GONE);
        retryButton.setVisibility(status == STATUS_ERROR ? VISIBLE : GONE);
        switch (status) {
            case STATUS_HIDDEN:
                setVisibility(GONE);
                return;
            case STATUS_EMPTY:
                messageText.setText("暂无内容");
                break;
            case STATUS_ERROR:
                messageText.setText("加载失败，请检查网络后点击重试");
                break;
            case STATUS_OFFLINE:
                messageText.setText("该书已下架");
                break;
            default:
                messageText.setText(loading ? "正在加载…" : "");
                break;
        }
        setVisibility(VISIBLE);
    }

    public void setOnStatusListener(OnStatusListener listener) {
        statusListener = listener;
    }

    public void setOnRetryListener(OnRetryListener listener) {
        retryListener = listener;
    }

    /** Moves the status content down by the given dp, e.g. below a header. */
    public void setOffset(int dp) {
        setPadding(getPaddingLeft(), (int) (dp * getResources().getDisplayMetrics().density), getPaddingRight(), getPaddingBottom());
    }

    @Override
    public void onClick(View v) {
        dispatchClick(false);
    }

    private void dispatchClick(boolean fromButton) {
        if (retryListener != null) {
            retryListener.onClick();
            if (status == STATUS_ERROR) {
                retryListener.onRetry();
            }
        }
        if (statusListener != null) {
            statusListener.onStatusChanged(status, fromButton);
        }
    }
}
