/*
 * Receives either a raw byte array response or the exception that ended the request.
 */
package com.dordevel.ffadsdk.Common.http;

public abstract interface ByteArrayCallback
{
  public abstract void onError(Exception e);

  public abstract void onSuccess(byte[] response);
}
