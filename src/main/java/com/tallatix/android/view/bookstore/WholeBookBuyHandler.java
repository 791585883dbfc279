/*
 * Handles purchase results posted as ResponseInfo in Message.obj. Status 141 reloads the purchase
 * info. Status 100 shows a success toast, fetches the book's directory cache and closes the
 * screen. Any other status shows the response message.
 */
package com.tallatix.android.view.bookstore;

import android.os.Handler;
import android.os.Message;

import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.model.ResponseInfo;
import com.tallatix.android.view.reader.cache.BookDirectoryCache;
import com.tallatix.mitaoread.R;

class WholeBookBuyHandler extends Handler {
    final WholeBookBuyActivity activity;


    WholeBookBuyHandler(WholeBookBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.obj must be a ResponseInfo; any other message sent to this handler fails the cast.
        ResponseInfo response = (ResponseInfo) msg.obj;
        switch (response.getStatus()) {
            case 141:
                activity.loadBuyInfo();
                break;
            case 100:
                AppUtils2.showToast(AppUtils2.getString(R.string.serial_book_buy_sucess_message), false);
                new BookDirectoryCache().fetchDirectory(activity, activity.bookId);
                activity.finish();
                break;
            default:
                AppUtils2.showToast(response.getMessage(), false);
                break;
        }
        super.handleMessage(msg);
    }
}
