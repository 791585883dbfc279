/*
 * Runs a ByteArrayCallback on the looper given at construction. A message with what 0 passes its
 * byte array to onSuccess, what 1 passes its Exception to onError, and any other code is ignored.
 */
package com.dordevel.ffadsdk.Common.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class BytesCallbackHandler extends Handler
{
    final CallbackDispatcher owner;
    final ByteArrayCallback callback;
    BytesCallbackHandler(CallbackDispatcher owner,  Looper looper,  ByteArrayCallback callback)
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
            callback.onSuccess((byte[])msg.obj);
        }
        else if(msg.what==1)
        {
            callback.onError((Exception)msg.obj);
        }
    }

}
