/*
 * Adds data delivery to OwnerTask: an EVENT_DATA custom event is forwarded to the callback's
 * onData, provided that callback is a DataListener.
 */
package com.dordevel.ffadsdk.Common.task;

import com.dordevel.ffadsdk.Common.task.listener.DataListener;

public abstract class CallbackTask<Ower,Result> extends OwnerTask<Ower,Result> {

    public CallbackTask(){
        super();
    }

    public CallbackTask(Ower owner){
        super(owner);
    }

    @Override
    protected void onCustomEvent(int statusCode, Object responseBody) {
        if(statusCode == DataListener.EVENT_DATA)
            this.deliver(responseBody);

    }

    /**
     * Any other callback type, or no callback at all, receives nothing and the data is dropped.
     */
    protected void deliver(Object data) {
        if(this.getCallback() != null && this.getCallback() instanceof DataListener) {
            ((DataListener)this.getCallback()).onData(data);
        }

    }
}
