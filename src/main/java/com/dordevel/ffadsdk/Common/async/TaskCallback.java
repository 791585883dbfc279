/*
 * Lifecycle callback contract for a task: start, success with its result, failure with a message
 * and throwable, and finish.
 */
package com.dordevel.ffadsdk.Common.async;

public interface TaskCallback<Result> {
    void onStart();

    void onSuccess(Result result);

    void onFailure(String error, Throwable throwable);

    void onFinish();
}
