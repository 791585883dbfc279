/*
 * Ties a background task to an owner object held only through a WeakReference, so a pending task
 * does not keep that owner alive. Each lifecycle callback is forwarded only when the subclass's
 * getMainHandler reports the owner usable and a callback is set; ActivityTask, FragmentTask and
 * ViewTask supply those checks.
 */
package com.dordevel.ffadsdk.Common.task;

import com.dordevel.ffadsdk.Common.async.BackgroundTask;
import java.lang.ref.WeakReference;

public abstract class OwnerTask<Ower, Result> extends BackgroundTask<Result>{
    protected WeakReference<Ower> owner;

    public OwnerTask(){

    }

    public OwnerTask(Ower owner){

        // A null owner leaves the reference unset, so getOwner returns null and the owner-based
        // subclasses suppress all callbacks.
        if(owner != null){
            this.owner = new WeakReference<Ower>(owner);
        }
    }


    public void setOwner(Ower owner){

        // Passing null keeps the previous owner rather than clearing it.
        if(owner != null){
            this.owner = new WeakReference<Ower>(owner);
        }

    }

    public Ower getOwner(){
        return this.owner == null?null:(Ower)this.owner.get();
    }

    @Override
    protected void onPostExecute(Result result) {
        if(getMainHandler() && getCallback() != null) {
            getCallback().onSuccess(result);
        }
    }

    @Override
    protected void onFailure(String responseBody, Throwable error) {

        if(getMainHandler() && this.getCallback() != null) {
            this.getCallback().onFailure(responseBody, error);
        }

    }

    @Override
    protected void onPreExecute() {
        if(getMainHandler()  && this.getCallback() != null) {
            this.getCallback().onFinish();
        }

    }

    @Override
    protected void onCancelled() {
        if(getMainHandler()  && this.getCallback() != null) {
            this.getCallback().onStart();
        }

    }

    @Override
    protected void onCustomEvent(int statusCode, Object responseBody) {
    }

    /**
     * Returns true when callbacks may be delivered to the owner.
     */
    protected abstract boolean getMainHandler();
}
