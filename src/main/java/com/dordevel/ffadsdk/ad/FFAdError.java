/*
 * Error value passed from AdUnit and AdRequestCallback to AdLoader. It carries a code, optional
 * message and detail, extra and inner codes, and a dispatchState that the loader reads to decide
 * whether to post a failure call report.
 */
package com.dordevel.ffadsdk.ad;

public class FFAdError {
    public static final int CODE_NONE = 0;
    public static final int CODE_HANDLED = 1;

    private int code;
    private String message = null;

    //是否派发异常
    private int dispatchState;

    private int extraCode;

    //内部的错误码
    private int innerCode;

    private String detail = "";

    /**
     * dispatchState keeps its default of 0, which equals CODE_NONE as the other constructors set
     * explicitly; message stays null and detail stays "".
     */
    public FFAdError(int code) {
        this.code = code;
    }

    public FFAdError(int code, String message) {
        this.code = code;
        this.message = message;
        this.dispatchState = FFAdError.CODE_NONE;
    }

    /**
     * The third argument goes to innerCode, not extraCode as in the four-argument constructor, so
     * AdLoader's error upload sends 0 as the extra code for these errors.
     */
    public FFAdError(int code, String message, int extraCode) {
        this.code = code;
        this.innerCode = extraCode;
        this.message = message;
        this.dispatchState = FFAdError.CODE_NONE;
    }

    public FFAdError(int code, String detail, int extraCode, String message) {
        this.code = code;
        this.extraCode = extraCode;
        this.detail = detail;
        this.message = message;
        this.dispatchState = FFAdError.CODE_NONE;
    }

    public int getCode() {
        return this.code;
    }

    public int getExtraCode() {
        return this.extraCode;
    }

    public int getInnerCode() {
        return this.innerCode;
    }

    public String getMessage() {
        return this.message;
    }

    public String getDetail() {
        return this.detail;
    }

    public int getDispatchState() {
        return this.dispatchState;
    }

    /**
     * AdUnit sets CODE_HANDLED before calling onError so AdLoader skips its failure call report.
     */
    public void setDispatchState(int state) {
        this.dispatchState = state;
    }
}
