/*
 * Request body for the strategy call. The constructor takes the media, app and ad-spot ids and
 * fills every other field from the device. Each instance therefore carries the time and network
 * state of the moment it was built.
 */
package com.tallatix.android.component.ad.sdk.model;

import com.tallatix.android.component.ad.sdk.utils.TDDeviceInfoUtil;

public class TDAdvertStrategyRequest {
    private String sspid; // 媒体id
    private String appid; // appid
    private String adspotid; // 广告位id
    private String packagename; // app包名
    private String screensize; // 手机屏幕尺寸
    private String appver; // app版本号
    private String time; // 请求广告时间
    private String make; // 手机设备品牌
    private String osv; // 手机操作系统
    private String imei; // 手机imei
    private String androidid; // 手机安卓id
    private int network; // 网络类型
    private int devicetype; // 设备类型


    public TDAdvertStrategyRequest(String sspId, String appId, String adspotId) {
        sspid = sspId;
        appid = appId;
        adspotid = adspotId;
        packagename = "mitao";
        // Width and height are joined as width*height, e.g. 1080 and 2340 give "1080*2340".
        screensize =  TDDeviceInfoUtil.getScreenWidth() + "*" + TDDeviceInfoUtil.getScreenHeight();
        appver = TDDeviceInfoUtil.getVersionName();
        // Epoch milliseconds as a string, fixed when the object is built, not when it is sent.
        time = String.valueOf(System.currentTimeMillis());
        make = TDDeviceInfoUtil.getManufacturer();
        osv = TDDeviceInfoUtil.getSDKVersionName();
        imei = TDDeviceInfoUtil.getIMEI();
        androidid = TDDeviceInfoUtil.getAndroidID();
        network = TDDeviceInfoUtil.getNetworkType();
        devicetype = TDDeviceInfoUtil.getDeviceType();
    }
}
