package com.tallatix.android.common.application;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.dordevel.ffadsdk.AppContext;
import com.dordevel.ffadsdk.Common.constants.UrlConfig;
import com.tallatix.android.common.events.ActivityStack;
import com.tallatix.android.common.events.CacheManager;
import com.tallatix.android.common.events.QqPayHelper;
import com.tallatix.android.common.events.ShareHelper;
import com.tallatix.android.common.events.UserAccountManager;
import com.tallatix.android.common.exception.CrashHandler;
import com.tallatix.android.common.exception.ExceptionCallback;
import com.tallatix.android.component.push.PushInitializer;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.EpubFileModel;
import com.tallatix.android.model.EpubFileModelLoader;
import com.tallatix.android.model.UpdateWarnInfo;
import com.tallatix.mitaoread.R;

import org.geometerplus.fbreader.book.BookCollection;
import org.geometerplus.fbreader.book.IBookCollection;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's Application: holds the process-wide session, host setting, pay holders and
 * callbacks that screens reach through {@link #instance}.
 */
public class ApplicationData extends Application {

    /** The running application; set first thing in onCreate. */
    public static ApplicationData instance;
    /** Same object as instance (read by SP.kt). */
    public static ApplicationData globalContext;
    /** Day stamp of the current behaviour-log file; BehaviorLogger and the ad logger renew it. */
    public static String deviceId;
    /** Key fetched with a result-code 148 file; cleared once that file is written. */
    public static byte[] sKey;
    /** Reader is full screen (no status bar). */
    public static boolean sFlag;
    /** Callbacks waiting for a screen's result, keyed by the "callbackkey" intent extra. */
    public static Map<Long, CallBackInterface> callbacks = new HashMap<>();

    private UserAccountManager sessionHelper;
    private HostConfig hostConfig;
    private QqPayHelper qqPayHelper;
    private ShareHelper weChatHelper;
    private CacheManager cacheManager;
    private BookCollection bookCollection;
    private ExecutorService executor;
    private CrashHandler crashHandler;
    private boolean ready;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        globalContext = this;
        crashHandler = new CrashHandler();
        ARouter.init(this);
        PushInitializer.runAll();
        // The in-house ad SDK: its server through the host setting, like every other host.
        UrlConfig.setBaseUrl(getHostConfig().resolveUrl("http://api.example"));
        AppContext.init(this, getString(R.string.channelsNo));
        // Local books' covers on the shelf (BookShelfAdapter loads EpubFileModel).
        Glide.get(this).register(EpubFileModel.class, InputStream.class, new EpubFileModelLoader.Factory());
        // The analytics SDK starts in initStatistics, which TDMainActivity runs.
    }

    public static UpdateWarnInfo getUpdateWarnInfo() {
        return UpdateWarnInfo.getInstance();
    }

    public synchronized UserAccountManager getSessionHelper() {
        if (sessionHelper == null) {
            sessionHelper = new UserAccountManager();
        }
        return sessionHelper;
    }

    public synchronized HostConfig getHostConfig() {
        if (hostConfig == null) {
            hostConfig = new HostConfig(this);
        }
        return hostConfig;
    }

    /** QQ-wallet pay holder. */
    public synchronized QqPayHelper getFileManager() {
        if (qqPayHelper == null) {
            qqPayHelper = new QqPayHelper();
        }
        return qqPayHelper;
    }

    /** WeChat pay holder. */
    public synchronized ShareHelper getStatisticsManager() {
        if (weChatHelper == null) {
            weChatHelper = new ShareHelper();
        }
        return weChatHelper;
    }

    public synchronized CacheManager getCacheManager() {
        if (cacheManager == null) {
            cacheManager = new CacheManager();
        }
        return cacheManager;
    }

    /** The reader engine's library of local books and bookmarks. */
    public synchronized IBookCollection getBookCollection() {
        if (bookCollection == null) {
            bookCollection = new BookCollection();
        }
        return bookCollection;
    }

    public synchronized Executor getExecutor() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        return executor;
    }

    /** The new-user pre-login popup was already shown in this process. */
    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    /** Ends the app: closes every screen (ActivityStack.exitApp). */
    public void exitApp() {
        ActivityStack.getInstance().exitApp(this);
    }

    /** Routes crashes of the share SDK's thread to the given callback. */
    public void dispatchTask(ExceptionCallback callback) {
        if (crashHandler != null) {
            crashHandler.setErrorListener(callback);
        }
    }

    public void initStatistics() {
        // The analytics SDK (Umeng UMConfigure/MobclickAgent) starts here once it is in the build.
    }
}
