/*
 * Hands a result or error from a worker thread to a callback on the main looper of the given
 * context. Each constructor picks the handler type that matches its callback kind. postResult
 * sends what 0 and postError sends what 1, which every handler maps to onSuccess and onError.
 */
package com.dordevel.ffadsdk.Common.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class CallbackDispatcher<T>
{
    /**
     * Set once by whichever constructor ran; it decides how msg.obj is cast or converted on
     * delivery.
     */
    Handler handler;

    public  CallbackDispatcher(Context context,ResultCallback callback)
    {
        Looper looper=context.getMainLooper();
        handler=new ObjectCallbackHandler(this,looper,callback);
    }
    public  CallbackDispatcher(Context context,ByteArrayCallback callback)
    {
        Looper looper=context.getMainLooper();
        handler=new BytesCallbackHandler(this,looper,callback);
    }

    public  CallbackDispatcher(Context context,StringCallback callback)
    {
        Looper looper=context.getMainLooper();
        handler=new StringCallbackHandler(this,looper,callback);
    }
    public void postResult(T result)
    {
        Message msg=Message.obtain();
        msg.obj=result;
        msg.what=0;
        handler.sendMessage(msg);

    }

    public void postError(Exception err)
    {
        Message msg=Message.obtain();
        msg.obj=err;
        msg.what=1;
        handler.sendMessage(msg);
    }

}
