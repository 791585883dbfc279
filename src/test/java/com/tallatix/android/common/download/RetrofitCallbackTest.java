/*
 * Builds BookBulkBuyApi from LoginPromptHelper's Retrofit and runs its calls through a
 * RetrofitCallback. answer enqueues a call, stores the data from onSuccess or the Throwable from
 * onError, and returns once one is stored. status reads the server status from a
 * ResponseException. The tests check order confirmation for a paid chapter and for an unknown
 * book, then a purchase made once without a session and once after registration.
 */
package com.tallatix.android.common.download;

import static com.tallatix.mitaoread.ServerDevice.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.TextUtils;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.exception.ResponseException;
import com.tallatix.android.common.http.call.api.BookBulkBuyApi;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.mitaoread.ServerDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The app server's Call path (LoginPromptHelper's Retrofit, a RetrofitCallback) against the stand-in
 * server: code 100 reaches onSuccess, other codes onError with the server's status.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerDevice.class)
public class RetrofitCallbackTest {
    @After
    public void stop() {
        ServerDevice.stopServer();
    }

    static BookBulkBuyApi api() {
        return new LoginPromptHelper().buildRequest(null).create(BookBulkBuyApi.class);
    }

    /** Runs the call and gives what the callback got: the data on success, the Throwable on error. */
    static <T> Object answer(Call<RetrofitResult<T>> call) throws InterruptedException {
        // Holds the first non-null result from either callback; the wait below reads it.
        AtomicReference<Object> got = new AtomicReference<>();
        call.enqueue(new RetrofitCallback<T>() {
            @Override
            public void onSuccess(RetrofitResult<T> result) {
                // A success whose data is null leaves got null, so the wait below never sees a
                // value from it.
                got.set(result.getData());
            }

            @Override
            public void onError(Throwable e, Response<RetrofitResult<T>> response) {
                got.set(e);
            }
        });
        waitFor(() -> got.get() != null);
        return got.get();
    }

    /**
     * Accepts only a ResponseException. Any other Throwable, such as a transport failure, ends the
     * test with a ClassCastException here.
     */
    static int status(Object error) {
        return ((ResponseException) error).getResponseInfo().getStatus();
    }

    @Test
    public void orderConfirmOfAPaidChapterReachesOnSuccessAndAnUnknownBookOnError() throws Exception {
        Object paid = answer(api().getOrderConfirm("1003", 3));
        assertTrue(String.valueOf(paid), paid instanceof com.tallatix.android.model.json.BookBulkBuyDialogInfo);
        // The price comes back as a string. A non-numeric price throws NumberFormatException
        // instead of failing the assertion.
        assertTrue(Integer.parseInt(((com.tallatix.android.model.json.BookBulkBuyDialogInfo) paid).getPrice()) > 0);
        // Book "999999" must come back through onError with status 177.
        assertEquals(177, status(answer(api().getOrderConfirm("999999", 1))));
    }

    /** Without a session the app registers its account (code 152); that new account must recharge to buy (141). */
    @Test
    public void buyingWithoutSessionRegistersThenANewAccountIsAskedToRecharge() throws Exception {
        // A Retrofit Call runs only once, so each attempt below runs a clone of this one.
        Call<RetrofitResult<Object>> buy = api().subscribeChapter("1003", "1003003", "1", "10", "1");
        Object lost = answer(buy.clone());
        // The first try, made without a session, must not end in a ResponseException.
        assertFalse(lost instanceof ResponseException);
        // The session id is filled in the background, so the second try waits for it.
        waitFor(() -> !TextUtils.isEmpty(ApplicationData.instance.getSessionHelper().getSessionId()));
        Object recharge = answer(buy.clone());
        assertEquals(String.valueOf(recharge), 141, status(recharge));
        assertTrue(((ResponseException) recharge).getResponseInfo().getMessage().contains("充值"));
    }
}
