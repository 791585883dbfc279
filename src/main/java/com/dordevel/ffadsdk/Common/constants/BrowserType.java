/*
 * Two exact lowercase string codes selecting a webview or the system browser.
 */
package com.dordevel.ffadsdk.Common.constants;

public class BrowserType {
    public static final String WEBVIEW_TYPE = "webview";//webview类型

    public static final String BROWSER_TYPE = "browser";//系统浏览器
}
