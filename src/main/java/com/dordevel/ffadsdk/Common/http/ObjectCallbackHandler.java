/*
 * Runs a ResultCallback on the looper given at construction. A message with what 0 passes its
 * object unchanged to onSuccess, what 1 casts it to Exception for onError, and other codes are
 * ignored.
 */
package com.dordevel.ffadsdk.Common.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ObjectCallbackHandler extends Handler
{
    final CallbackDispatcher owner;
    final ResultCallback callback;
    ObjectCallbackHandler(CallbackDispatcher owner,  Looper looper,  ResultCallback callback)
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
            callback.onSuccess(msg.obj);
        }
        else if(msg.what==1)
        {
            callback.onError((Exception)msg.obj);
        }
    }

}
