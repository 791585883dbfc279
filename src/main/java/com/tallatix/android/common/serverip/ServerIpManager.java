/*
 * Maps server host names to IP addresses and keeps one chosen IP per host. resolveIp returns that
 * IP or the host itself, looking in memory, then preferences, then a cache file. It calls
 * analysisHost when the stored resolve time is older than 24 hours or lies in the future.
 * analysisHost does nothing here; subclasses start a task that calls cacheServerIps, which writes
 * the encrypted list to preferences and file, stamps the time, parses the list and probes each IP
 * in order. The maps and the resolving flag are shared with those worker threads; most map access
 * locks on this, while probing in selectHost runs outside the lock.
 */
package com.tallatix.android.common.serverip;

import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import com.tallatix.android.symbol.AppConstants;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.exception.TypedException;
import com.tallatix.android.common.http.call.api.PingApi;
import com.tallatix.android.common.http.call.converter.StringConverterFactory;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.common.util.Base64Encoder;
import com.tallatix.android.common.util.FileUtil;
import com.tallatix.android.network.RequestManager;

import retrofit2.Response;
import retrofit2.Retrofit;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.OkHttpClient;

/**
 * 服务器IP解析类
 */

public class ServerIpManager {
    protected static final String TIME_SUFFIX = "_time";
    /**
     * 24 * 3600 * 1000 = 86,400,000 ms; the int product fits without overflow before it widens to
     * long.
     */
    protected final long expiryMillis = 24 * 3600 * 1000;//缓存时间 24小时
    /**
     * The full parsed list per host, in the order of the stored string; selectHost probes in this
     * order.
     */
    protected Map<String, ArrayList<String>> ipLists = new HashMap<>();//IP列表
    protected Map<String, Long> ipTimes = new HashMap<>();//IP解析时间
    /**
     * Per host, the IP that resolveIp returns. It holds the host itself after every probe failed,
     * or "" after a parse error.
     */
    protected Map<String, String> selectedIps = new HashMap<>();//IP选中列表

    /**
     * analysisHost starts no new task while this is true, even for a different host; the tasks set
     * it back to false.
     */
    protected boolean resolving = false;//是否正在解析

    protected final int defaultCode = 0;
    /**
     * Returned by probeHttpCode when the ping throws IOException; it lies outside 200–299, so
     * selectHost moves on to the next IP.
     */
    protected final int failCode = 101;

    /**
     * 换IP重试的最大次数
     */
    protected final int maxRetries = 2;

    protected ServerIpManager() {
    }

    /**
     * 判断IP是否过期
     */
    private boolean isExpired(String host) {
        long l = getIpTime(host);
        // Expired when more than 24 hours have passed or the stored time is ahead of now; a
        // missing time reads as 0, so a never-resolved host counts as expired.
        return AppUtils2.getCurrentTimeMillis() - l > expiryMillis
                || AppUtils2.getCurrentTimeMillis() < l;
    }


    /**
     * 获取IP解析时间
     */
    public synchronized long getIpTime(String host) {
        if (ipTimes != null) {
            // Lookup order is memory, then preferences, then the cache file, and each hit is
            // copied into the faster layers above it; 0 means no time anywhere.
            long l = ipTimes.get(host) == null ? 0 : ipTimes.get(host);
            if (l <= 0) {
                l = AppPreferences.getAppFlagLong("tadu_serverIpTime" + host, 0);
                if (l <= 0) {
                    l = 0;
                    //尝试从文件读取
                    try {
                        // Unreadable or non-numeric file content falls into the catch and leaves
                        // 0.
                        l = Long.parseLong(FileUtil.readText(AppConstants.CACHE_PATH + AppUtils2.md5(host + TIME_SUFFIX), true));
                    } catch (Exception e) {
                    }
                    if (l <= 0) {
                        l = 0;
                    } else {
                        ipTimes.put(host, l);
                        AppPreferences.setAppFlagLong("tadu_serverIpTime" + host, l);
                    }

                } else {
                    ipTimes.put(host, l);
                }
            }
            return l;
        }
        return 0;
    }

    /**
     * 保存IP解析时间
     */
    private synchronized void saveIpTime(String host, long time) {
        if (ipTimes != null) {
            // Time 0 clears the memory entry but still writes "0" to preferences and file, which
            // getIpTime reads as not set.
            if (time == 0) {
                ipTimes.remove(host);
            } else {
                ipTimes.put(host, time);

            }
            AppPreferences.setAppFlagLong("tadu_serverIpTime" + host, time);
            try {
                FileUtil.writeBytes(String.valueOf(time).getBytes(), AppConstants.CACHE_PATH, AppUtils2.md5(host + TIME_SUFFIX), true, false);
            } catch (TypedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取IP并解析
     */
    public synchronized String resolveIp(String host) {
        // When selectedIps is null or AppUtils2.isAnalysisHost() is false, the host is returned
        // unchanged.
        if (selectedIps != null && AppUtils2.isAnalysisHost()) {
            String ip = selectedIps.get(host);

            // An expired host starts a background lookup but still returns the last selected IP if
            // there is one, so the caller does not wait for resolution.
            if (isExpired(host)) {
                //过期重新获取
                analysisHost(host);
                //有IP备用
                if (!TextUtils.isEmpty(ip))
                    host = ip;
            } else {
                //内存里面选中IP不存在，从缓存里面获取IP列表，并选中
                if (TextUtils.isEmpty(ip)) {
                    // parseIpList also fills selectedIps and ipLists, so later calls are answered
                    // from memory.
                    String str = AppPreferences.getAppFlagString("tadu_serverIps" + host, "");
                    ip = parseIpList(host, str);
                }
                //缓存里面选中IP不存在，从文件里面获取IP列表
                String src = null;
                if (TextUtils.isEmpty(ip)) {
                    try {
                        src = FileUtil.readText(AppConstants.CACHE_PATH + AppUtils2.md5(host), true);
                        ip = parseIpList(host, src);
                    } catch (TypedException e) {
                        e.printStackTrace();
                    }
                }
                //如果还是都没获取到，重新获取下
                if (TextUtils.isEmpty(ip)) {
                    // A lookup starts even though the stored time is still fresh, because no list
                    // was found in any layer.
                    analysisHost(host);
                } else if (!TextUtils.isEmpty(src)) {
                    // A list found only in the file is copied back into preferences, so the next
                    // cold start finds it there.
                    AppPreferences.setAppFlagString("tadu_serverIps" + host, src);
                }
                if (!TextUtils.isEmpty(ip)) {
                    host = ip;
                }
            }
        }
        return host;
    }

    /**
     * 解析并替换Host为IP
     */
    public String replaceHostWithIp(String url) {
        if (selectedIps != null) {
            try {
                URL httpUrl = new URL(url);
                String host = httpUrl.getHost();
                // Only hosts that already have a selected entry are rewritten; hosts never
                // resolved keep their name in the URL.
                String ip = selectedIps.get(host);
                if (!TextUtils.isEmpty(ip)) {
                    ip = resolveIp(host);
                    // String.replace swaps every occurrence of the host text in the URL, not only
                    // the authority part.
                    url = url.replace(host, ip);
                }
            } catch (MalformedURLException e) {
            }
        }
        return url;
    }

    /**
     * 分析IP
     */
    protected void analysisHost(String host) {
    }


    /**
     * 设置IP缓存
     */
    protected void cacheServerIps(String host, String ips) {
        AppUtils2.log(getClass().getSimpleName() + " : setServerIpCache  Thread  name", Thread.currentThread().getName() + "  :  " + Thread.currentThread().getId());
        // The string is stored still encrypted; parseIpList decrypts it only in memory.
        AppPreferences.setAppFlagString("tadu_serverIps" + host, ips);
        try {
            FileUtil.writeBytes(ips.getBytes(), AppConstants.CACHE_PATH, AppUtils2.md5(host), true, false);
        } catch (TypedException e) {
            e.printStackTrace();
        }
        saveIpTime(host, AppUtils2.getCurrentTimeMillis());
        //保存IP列表
        parseIpList(host, ips);
        //选择IP
        selectHost(host);
    }


    /**
     * 解析IP列表
     */
    protected synchronized String parseIpList(String host, String str) {
        try {
            if (TextUtils.isEmpty(str)) {
                return "";
            }
            // A string that fails to decrypt becomes "" and returns "" here, leaving the maps
            // unchanged.
            str = decrypt(str);
            if (TextUtils.isEmpty(str)) {
                return "";
            }
            String[] ips = str.split(";");
            if (ips != null) {
                ArrayList<String> ipList = new ArrayList<>();
                for (int i = 0, len = ips.length; i < len; i++) {
                    ipList.add(ips[i]);
                }
                if (ipList.size() > 0) {
                    // The first IP is selected without probing; selectHost may replace it later.
                    selectedIps.put(host, ipList.get(0));
                    ipLists.put(host, ipList);
                    return ipList.get(0);
                }
            }
        } catch (Exception e) {
            // Any exception marks the host with "", so resolveIp treats it as having no IP.
            selectedIps.put(host, "");
        }
        return "";
    }

    /**
     * 获取IP列表
     */
    public ArrayList<String> getIpList(String host) {
        return ipLists == null ? null : ipLists.get(host);
    }

    /**
     * 检测并选择可用的IP
     */
    protected boolean selectHost(String host) {
        if (ipLists != null && selectedIps != null) {
            List<String> ips;
            synchronized (this) {
                ips = ipLists.get(host);
            }
            // A missing or empty list returns false and leaves the selection untouched.
            if (ips != null && ips.size() > 0) {
                int code;
                // Probes run outside the lock because each can wait up to its 1-second timeouts;
                // the first IP that answers with a 2xx code wins.
                for (String ip : ips) {
                    code = probeHttpCode(ip);
                    AppUtils2.log("selectHost", this.getClass().getSimpleName() + " : " + host + " : " + ip + " = " + code);
                    if (code >= 200 && code < 300) {
                        synchronized (this) {
                            selectedIps.put(host, ip);
                        }
                        return true;
                    }
                }
                synchronized (this) {
                    // When no IP answers 2xx, the host name itself is selected, so resolveIp and
                    // replaceHostWithIp return the name and requests use normal DNS.
                    selectedIps.put(host, host);
                }
            }
        }
        return false;
    }

    /**
     * 检查解析的IP情况
     */
    public int probeHttpCode(String ip) {
        // Returns 0 for an empty ip, 101 on IOException and the HTTP status otherwise; a non-2xx
        // status is returned as is, not treated as an exception.
        int retCode = defaultCode;
        if (TextUtils.isEmpty(ip)) {
            return retCode;
        }
        if (!AppUtils2.isHttpUrl(ip)) {
            // Bare IPs get a scheme so Retrofit accepts them as a base URL.
            ip = "http://" + ip;
        }
        PingApi apiService = null;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(1, TimeUnit.SECONDS);
        builder.writeTimeout(1, TimeUnit.SECONDS);
        builder.readTimeout(1, TimeUnit.SECONDS);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ip)
                .addConverterFactory(StringConverterFactory.create())
                .client(builder.build())
                .build();
        apiService = retrofit.create(PingApi.class);

        retrofit2.Call<String> call = apiService.ping();

        try {
            Response<String> response = null;
            response = call.execute();

            retCode = response.raw().code();
        } catch (IOException e) {
            retCode = failCode;
        }
        return retCode;
    }

    /**
     * 加密
     */
    protected synchronized String encrypt(String text) {
        String result = "";
        try {
            // Key and cipher settings must match decrypt, since every stored list is decrypted
            // with them; any failure yields "" rather than an exception.
            SecretKeySpec key = new SecretKeySpec("CHANGEME".getBytes("utf-8"), "DES");

            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            result = Base64Encoder.encode(cipher.doFinal(text.getBytes("utf-8")));
            AppUtils2.log("encryption", this.getClass().getSimpleName() + " : " + result);
        } catch (Exception ex) {
        }
        return result;
    }

    /**
     * 解密
     */
    protected synchronized String decrypt(String res) {
        String result = "";

        try {
            AppUtils2.log("decryption str", this.getClass().getSimpleName() + " : " + res);
            SecretKeySpec key = new SecretKeySpec("CHANGEME".getBytes("utf-8"), "DES");
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] bytes = cipher.doFinal(Base64Encoder.toBytes(res));
            // The decrypted bytes are Base64-encoded and then decoded again by
            // Base64Encoder.decode to produce the result string.
            result = Base64Encoder.decode(Base64Encoder.encode(bytes));
            AppUtils2.log("decryption", this.getClass().getSimpleName() + " : " + result);
        } catch (Exception ex) {
        }

        return result;
    }

    /**
     * 刷新全部IP
     */
    public synchronized void refreshAll() {
        // Holds the lock only while queueing; each host is probed later on its own new thread.
        if (ipLists != null) {
            for (Map.Entry<String, ArrayList<String>> entry : ipLists.entrySet()) {
                selectHostAsync(entry.getKey());//重新选中
            }
        }
    }

    /**
     * 异步检查可用IP
     */
    private void selectHostAsync(String host) {
        if (!TextUtils.isEmpty(host)) {
            // The Observable emits nothing and runs selectHost only for its side effects,
            // subscribed on a new thread through RequestManager.
            RequestManager.addRequest(ApplicationData.instance, Observable.create((ObservableOnSubscribe<Object>) emitter -> {
                try {
                    // Up to three probe rounds: after round i fails it sleeps i minutes, so fail,
                    // 60 s, fail, 120 s, fail, then stop.
                    int i = 0;
                    while (true) {
                        AppUtils2.log("selectHost", this.getClass().getSimpleName() + " : " + host + " start");
                        //挑选到可用的IP或超过重试次数
                        if (selectHost(host) || ++i > maxRetries)
                            return;
                        //时间间隔根据重试次数变大
                        Thread.sleep(60 * 1000 * i);
                    }
                } catch (Exception e) {
                }
            }).subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).subscribe());
        }
    }


}
