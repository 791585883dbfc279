/*
 * Runs a StringCallback on the looper given at construction. A message with what 0 passes
 * msg.obj.toString() to onSuccess, so any posted object arrives as text. What 1 passes the
 * Exception to onError, and other codes are ignored.
 */
package com.dordevel.ffadsdk.Common.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class StringCallbackHandler extends Handler
{
    final CallbackDispatcher owner;
    final StringCallback callback;
    StringCallbackHandler(CallbackDispatcher owner,  Looper looper,  StringCallback callback)
    {
        super(looper);
        this.owner=owner;
        this.callback=callback;

    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        if(msg.what==0)
        {
            callback.onSuccess(msg.obj.toString());
        }
        else if(msg.what==1)
        {
            callback.onError((Exception)msg.obj);
        }
    }

}
