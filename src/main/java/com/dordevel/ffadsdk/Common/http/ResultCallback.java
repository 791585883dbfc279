/*
 * Generic callback receiving either a typed result or the exception that ended the work.
 */
package com.dordevel.ffadsdk.Common.http;

public abstract interface ResultCallback<Result>
{
  public abstract void onError(Exception e);

  public abstract void onSuccess(Result result);
}
