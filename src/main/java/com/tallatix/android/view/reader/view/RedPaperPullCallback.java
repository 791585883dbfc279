/*
 * Applies the outcome of a red packet claim to the views held by RedPaperOpenListener. Missing
 * data, a request error and every status other than 1 hide the result area, restore the open
 * layout and show a toast. Status 1 posts a reload event on the default EventBus and shows the
 * opened cover. It also reveals the amount row with the received number and type, fades out the
 * background and raises the lower block by 8dp.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.tallatix.android.common.download.RetrofitCallback;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.ReadRedPaperPull;
import com.tallatix.mitaoread.R;

import retrofit2.Response;

import org.greenrobot.eventbus.EventBus;

class RedPaperPullCallback extends RetrofitCallback<ReadRedPaperPull> {
    final RedPaperOpenListener openListener;

    RedPaperPullCallback(RedPaperOpenListener openListener) {
        this.openListener = openListener;
    }

    @Override
    public void onSuccess(RetrofitResult<ReadRedPaperPull> result) {
        ReadRedPaperPull readRedPaperPull = result.getData();
        // A successful response with no data is treated like a network failure, and the open
        // layout returns so the user can retry.
        if (readRedPaperPull == null) {
            AppUtils2.showToast("网络异常，请检查网络", false);
            this.openListener.resultLayout.setVisibility(View.GONE);
            this.openListener.redPaperOpenLayout.setVisibility(View.VISIBLE);
            return;
        }
        // -1: expired, 1: received, 2: failed, 3: already received
        switch (readRedPaperPull.getStatus()) {
            case -1:
                this.openListener.resultLayout.setVisibility(View.GONE);
                this.openListener.redPaperOpenLayout.setVisibility(View.VISIBLE);
                AppUtils2.showToast("红包已失效", false);
                break;
            case 1:
                // The event is posted before any view update. Subscribers on the default bus that
                // take a String receive this key.
                EventBus.getDefault().post("event_book_order_reload");
                // A cover file path from the caller takes priority over the built-in opened image.
                if (this.openListener.url != null) {
                    this.openListener.redPaperCoverIv.setImageBitmap(AppUtils2.decodeFileBitmap(this.openListener.url));
                } else {
                    this.openListener.redPaperCoverIv.setImageResource(R.drawable.redpaper_opened);
                }
                this.openListener.resultLayout.setVisibility(View.GONE);
                this.openListener.redPaperView.findViewById(R.id.redpaper_ll_num).setVisibility(View.VISIBLE);
                // The empty-string prefix turns the value into a String, so the resource-id
                // overload of setText is never chosen.
                this.openListener.redNumTv.setText("" + readRedPaperPull.getReceive_num());
                this.openListener.redTypeTv.setText(readRedPaperPull.getType());
                // The background fades from fully opaque to invisible over 400 ms. fillAfter keeps
                // it invisible once the animation ends instead of letting it snap back.
                Animation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                alphaAnimation.setDuration(400);
                alphaAnimation.setFillAfter(true);
                this.openListener.redPaperBgIv.startAnimation(alphaAnimation);
                View findViewById = this.openListener.redPaperView.findViewById(R.id.fl_get);
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) findViewById.getLayoutParams();
                // The margin is increased rather than set, so each successful claim on the same
                // dialog adds another 8dp.
                marginLayoutParams.bottomMargin += AppUtils2.dpToPx(8.0f);
                findViewById.setLayoutParams(marginLayoutParams);
                break;
            case 2:
                AppUtils2.showToast("领取失败，请重试", false);
                this.openListener.resultLayout.setVisibility(View.GONE);
                this.openListener.redPaperOpenLayout.setVisibility(View.VISIBLE);
                break;
            case 3:
                AppUtils2.showToast("您已领取过活动红包，不能重复领取", false);
                this.openListener.resultLayout.setVisibility(View.GONE);
                this.openListener.redPaperOpenLayout.setVisibility(View.VISIBLE);
                break;
            // Unknown statuses are handled the same way as status 2.
            default:
                AppUtils2.showToast("领取失败，请重试", false);
                this.openListener.resultLayout.setVisibility(View.GONE);
                this.openListener.redPaperOpenLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onError(Throwable e, Response<RetrofitResult<ReadRedPaperPull>> response) {
        // Transport and HTTP errors show the same message as a failed claim and put the open
        // layout back.
        AppUtils2.showToast("领取失败，请重试", false);
        this.openListener.resultLayout.setVisibility(View.GONE);
        this.openListener.redPaperOpenLayout.setVisibility(View.VISIBLE);
    }
}
