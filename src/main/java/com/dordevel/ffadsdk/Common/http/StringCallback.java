/*
 * Receives either a response body as a string or the exception that ended the request.
 */
package com.dordevel.ffadsdk.Common.http;

public abstract interface StringCallback
{
  public abstract void onSuccess(String response);

  public abstract void onError(Exception e);
}
