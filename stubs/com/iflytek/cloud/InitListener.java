// Stand-in for the iFlytek speech (MSC) SDK.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
