package com.tallatix.android.model;

/**
 * General callback: takes a result and may hand one back.
 */
public interface CallBackInterface {
    Object callBack(Object result);
}
