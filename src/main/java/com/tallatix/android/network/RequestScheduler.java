package com.tallatix.android.network;

import android.app.Activity;

import com.tallatix.android.view.dialog.ProgressDialog;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Transformers composed into the Rx requests: the request runs on the io scheduler and its result is
 * delivered on the main thread.
 */
public class RequestScheduler {

    private RequestScheduler() {
    }

    public static <T> ObservableTransformer<T, T> applySchedulers() {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * For requests whose result is only stored, not shown: the request runs and its result is
     * delivered on the io scheduler.
     */
    public static <T> ObservableTransformer<T, T> scheduleBackground() {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }

    /**
     * As applySchedulers, with a progress dialog showing message from subscription until the request
     * ends or is disposed; cancelling the dialog disposes the request.
     */
    public static <T> ObservableTransformer<T, T> withLoading(final Activity activity, final String message) {
        return upstream -> {
            final ProgressDialog[] dialog = new ProgressDialog[1];
            return upstream.subscribeOn(Schedulers.io())
                    .doOnSubscribe(d -> {
                        // Cancelling the dialog (back key) drops the request.
                        dialog[0] = new ProgressDialog(activity, message, true, true);
                        dialog[0].setOnCancelListener(x -> d.dispose());
                    })
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally(() -> {
                        if (dialog[0] != null && dialog[0].isShowing()) {
                            dialog[0].dismiss();
                        }
                    });
        };
    }
}
