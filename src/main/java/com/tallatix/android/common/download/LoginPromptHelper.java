/*
 * Builds Retrofit instances for the app server and prepares the no-session prompt that leads to
 * login. buildRequest uses a Gson converter and an HTTP client carrying API headers taken from the
 * given bean. showLoginDialog wires the dialog's two buttons and the back key to the listener
 * classes in this package.
 */
package com.tallatix.android.common.download;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.model.json.BaseBeen;
import com.tallatix.android.view.dialog.TextDialog;
import com.tallatix.mitaoread.R;

import retrofit2.Retrofit;

public class LoginPromptHelper {

    public Retrofit buildRequest(BaseBeen bean) {
        return new Retrofit.Builder()
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .baseUrl(AppUtils2.getServerAddress())
                .client(HttpClientFactory.withApiHeaders(bean).build())
                // replies reach the screens on the main thread, as on a device, also where Retrofit does not see Android
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }

    public void showLoginDialog(final Activity activity) {
        final TextDialog dialog = new TextDialog(activity);
        dialog.setTitle(R.string.connect_message);
        dialog.setMessage(R.string.no_session);
        // The login button closes the dialog and opens LoginActivity; the cancel button and the
        // back key only cancel it.
        dialog.setButton1("去登录", new LoginClickListener(this, dialog, activity));
        dialog.setButton2(R.string.cancel, new CancelClickListener(this, dialog));
        dialog.setOnKeyListener(new KeyCancelListener(this));
    }

}
