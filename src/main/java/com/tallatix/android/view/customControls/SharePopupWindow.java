/*
 * Shows a full-screen popup of share buttons (QQ friends, Qzone, Weibo, WeChat friends and WeChat
 * Moments) and sends the chosen share through the Umeng ShareAction API. Two kinds of caller
 * exist: the BookInfo constructor sets fromBook, so onClick chooses the content by shareType; the
 * H5 constructors go through shareByView, which chooses the content by contentMode and builds
 * links from urlPrefix. Every share reports its result to shareListener, which is created for this
 * window before any constructor body runs. reportShareFinish records today's date in preferences
 * and posts a task-8 request, and its body also depends on shareType and fromBook.
 */
package com.tallatix.android.view.customControls;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.exception.ExceptionCallback;
import com.tallatix.android.common.task.UserActions;
import com.tallatix.android.common.download.LoginPromptHelper;
import com.tallatix.android.common.http.call.api.ShareApi;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.NetworkInfo;
import com.tallatix.android.model.json.RankGrowthReward;
import com.tallatix.android.model.json.ShareFinish;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.dialog.EventDismissDialog;
import com.tallatix.android.view.reader.BookActivity;
import com.tallatix.mitaoread.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 用友盟分享控件
 */
public class SharePopupWindow extends PopupWindow implements View.OnClickListener, ExceptionCallback {
    
    /**
     * Title for H5 shares; when the caller passes an empty title it falls back to the app name.
     */
    private String title;
    private String text;
    /**
     * Raw image source from the H5 caller; it is used for thumb only when it is non-empty and not
     * the literal "undefined".
     */
    private String imageUrl;
    /**
     * Ends with "?from_" or "&from_", so appending a platform key gives a from_<key> query value;
     * it is left null when the caller passes an empty prefix.
     */
    private String urlPrefix;
    /**
     * Share thumbnail; it can stay null on the H5 path, so link shares also pass
     * defaultThumb(thumb) as an extra.
     */
    UMImage thumb;
    
    /**
     * Stays 0 unless the host is a BookActivity; initView sets 6 for night mode, and 6 is the only
     * value that switches to the dark icons.
     */
    private int theme = 0;
    boolean flag = false;
    /**
     * True only for the BookInfo constructor; it picks the book branch of onClick and the
     * RankGrowthReward request in reportShareFinish.
     */
    private boolean fromBook = false;
    // 分类
    private int shareType; // 1：书架，2：应用，3：阅读页菜单，4：阅读页书摘，-2：书吧，-3：书籍详情
    /**
     * Values 1 to 4 hide different button sets in initView; any other value, including the default
     * 0, shows every button.
     */
    private int layoutMode; // 布局模式
    
    private ImageView sinaButton;
    private ImageView wxFriendButton;
    private ImageView wxCircleButton;
    private ImageView qzoneButton;
    private ImageView qqFriendButton;
    
    private RelativeLayout wxFriendLayout;
    private RelativeLayout sinaLayout;
    private RelativeLayout qzoneLayout;
    
    private LinearLayout bottomLayout;
    private View emptyView;
    private View shareLayout;
    BaseActivity activity;
    /**
     * Created lazily on a button click; dismiss and onException cancel it.
     */
    EventDismissDialog loadingDialog;
    private NetworkInfo networkInfo;
    BookInfo bookInfo;
    /**
     * Book page link ending in "/?from_", built from a string resource and the book id; the
     * platform key and a timestamp are appended to it.
     */
    String wapUrl;
    private String activityType;
    private FrameLayout otherLayout;
    /**
     * 0 shares a web link card, 1 shares text with the thumbnail image, 2 shares text only; any
     * other value makes shareByView send nothing.
     */
    private int contentMode;
    private static final String SLOGAN = "，只做男人爱看的小说";
    /**
     * These five keys are appended after "from_" so that each share link names the platform it
     * went to.
     */
    private final String QZONE_KEY = "qzone";
    private final String QQ_FRIENDS_KEY = "qqfriends";
    private final String WECHAT_FRIENDS_KEY = "wechatfriends";
    private final String WECHAT_CIRCLE_KEY = "wechatcircle";
    private final String WEIBO_KEY = "weibo";
    private String appUrl;
    /**
     * Excerpt for shareType 4; the Weibo branch can shorten it in place, so later shares from the
     * same window use the shortened text.
     */
    private String description;
    /**
     * Book name wrapped in "<<" and ">>"; some branches use this field and others call
     * bookInfo.getBookName() directly.
     */
    private String bookName;
    
    /**
     * Passed to every ShareAction as its callback; it is built with a reference to this window.
     */
    UMShareListener shareListener;
    
    {
        // Instance initializers run before each constructor body, so the listener exists before
        // initView or any share runs.
        shareListener = new ShareResultListener(this);
    }
    
    /**
     * Same as the full H5 constructor with layoutMode, shareType and contentMode all 0: every
     * button is shown and the share is a web link card.
     */
    public SharePopupWindow(BaseActivity activity, String title, String text, String imageUrl, String urlPrefix,
            String activityType) {
        this(activity, title, text, imageUrl, urlPrefix, activityType, 0, 0, 0);
    }
    
    /**
     * Same as the full H5 constructor with shareType and contentMode 0; only the set of visible
     * buttons can be changed.
     */
    public SharePopupWindow(BaseActivity activity, String title, String text, String imageUrl, String urlPrefix,
            String activityType, int layoutMode) {
        this(activity, title, text, imageUrl, urlPrefix, activityType, layoutMode, 0, 0);
    }
    
    // 传入书籍信息、书摘和分享类型
    public SharePopupWindow(BaseActivity activity, BookInfo info, String description, int shareType) {
        // Book constructor: title, text and urlPrefix stay null and layoutMode stays 0, so
        // initView shows all buttons and onClick uses the shareType switch.
        super(activity);
        this.activity = activity;
        this.bookInfo = info;
        this.description = description;
        this.shareType = shareType;
        // Download link used by shareType 2 in place of a book link.
        appUrl = this.activity.getString(R.string.download_app_url);
        // With a null info, thumb, wapUrl and bookName stay null; every book branch except
        // shareType 2 reads them or bookInfo.
        if (info != null) {
            // A book with no cover URL gets the bundled default cover, so book shares always have
            // a thumbnail when info is present.
            if (TextUtils.isEmpty(info.getBookCoverPicUrl())) {
                thumb = new UMImage(activity, R.drawable.bookshelf_bookcover_def);
            } else {
                thumb = new UMImage(activity, info.getBookCoverPicUrl());
            }
            // Example: a book id of 42 gives the share_wapurl resource followed by "42/?from_",
            // and a QQ friends share then appends "qqfriends&share=" and the current millis.
            wapUrl = this.activity.getString(R.string.share_wapurl) + info.getBookId() + "/?from_";
            bookName = "<<" + info.getBookName() + ">>";
        }
        // Set before initView, but initView does not read it; onClick and reportShareFinish branch
        // on it.
        fromBook = true;
        initView(activity);
    }
    
    // 传入title,text,iamgeUrl
    public SharePopupWindow(BaseActivity activity, String title, String text, String imageUrl, String urlPrefix,
            String activityType, int layoutMode, int shareType, int contentMode) {
        // Full H5 constructor; fromBook is false, so clicks go to shareByView and
        // reportShareFinish sends a ShareFinish request.
        super(activity);
        
        this.activity = activity;
        
        // An empty title falls back to the app name and an empty text to "", so the share builders
        // never get a null title or text from here.
        this.title = TextUtils.isEmpty(title) ? AppUtils2.getString(com.qq.e.R.string.app_name) : title;
        this.text = TextUtils.isEmpty(text) ? "" : text;
        this.imageUrl = imageUrl;
        this.layoutMode = layoutMode;
        this.shareType = shareType;
        this.contentMode = contentMode;
        
        // The prefix gets "&from_" if it already has a query string and "?from_" otherwise.
        // Example: "p?a=1" becomes "p?a=1&from_", and a Weibo share then yields
        // "p?a=1&from_weibo&share=" plus the millis.
        if (!TextUtils.isEmpty(urlPrefix)) {
            if (urlPrefix.contains("?"))
                this.urlPrefix = urlPrefix + "&from_";
            else
                this.urlPrefix = urlPrefix + "?from_";
        }
        
        // With no usable image, only the book detail share type (-3) gets the default cover; every
        // other type keeps thumb null.
        if (!TextUtils.isEmpty(this.imageUrl) && !this.imageUrl.equals("undefined"))
            thumb = new UMImage(activity, this.imageUrl);
        else if (this.shareType == -3)
            thumb = new UMImage(activity, R.drawable.bookshelf_bookcover_def);
        
        this.activityType = activityType;
        fromBook = false;
        initView(activity);
        
        // Reported every time an H5 share window is constructed, before any button is pressed.
        AnalyticsEvents.reportEvent("H5_share");
    }
    
    /**
     * Builds the content view, wires all five buttons and the other_fl frame to onClick, hides
     * buttons according to layoutMode and applies the reader's night theme. It reads the activity
     * field rather than its context argument, so the constructors must set activity first.
     */
    private void initView(Context context) {
        // Without clipping the popup may extend past the screen edges, so the full-screen size is
        // not cut down.
        setClippingEnabled(false);
        
        final View rootView = LayoutInflater.from(context).inflate(R.layout.custom, null);
        
        qqFriendButton = (ImageView) rootView.findViewById(R.id.btn_share_qqfriend);
        qqFriendButton.setOnClickListener(this);
        qzoneButton = (ImageView) rootView.findViewById(R.id.btn_share_qqzone);
        qzoneButton.setOnClickListener(this);
        wxCircleButton = (ImageView) rootView.findViewById(R.id.btn_share_wxcircle);
        wxCircleButton.setOnClickListener(this);
        wxFriendButton = (ImageView) rootView.findViewById(R.id.btn_share_wxfriend);
        wxFriendButton.setOnClickListener(this);
        sinaButton = (ImageView) rootView.findViewById(R.id.btn_share_sina);
        sinaButton.setOnClickListener(this);
        shareLayout = rootView.findViewById(R.id.share_ll);
        
        wxFriendLayout = (RelativeLayout) rootView.findViewById(R.id.share_wxfriend_rl);
        sinaLayout = (RelativeLayout) rootView.findViewById(R.id.share_sina_rl);
        qzoneLayout = (RelativeLayout) rootView.findViewById(R.id.share_qqzone_rl);
        
        bottomLayout = (LinearLayout) rootView.findViewById(R.id.share_custon_bottom_ll);
        
        emptyView = rootView.findViewById(R.id.share_custom_empty_view);
        otherLayout = (FrameLayout) rootView.findViewById(R.id.other_fl);
        otherLayout.setOnClickListener(this);
        
        // The window fills the parent. A background drawable is set because PopupWindow needs one
        // to handle outside touches and the back key on older platform versions, and focusable
        // lets it take key events.
        this.setContentView(rootView);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setTouchable(true);
        
        // Mode 1 removes QQ friends and WeChat friends (button and row) and leaves Qzone, Weibo
        // and Moments. The bottom bar is replaced by emptyView, as in modes 2 to 4.
        if (layoutMode == 1) {
            qqFriendButton.setVisibility(View.GONE);
            wxFriendButton.setVisibility(View.GONE);
            wxFriendLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else if (layoutMode == 2) {
            qqFriendButton.setVisibility(View.GONE);
            wxFriendButton.setVisibility(View.GONE);
            sinaButton.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else if (layoutMode == 3) {
            qqFriendButton.setVisibility(View.GONE);
            wxFriendButton.setVisibility(View.GONE);
            sinaButton.setVisibility(View.GONE);
            qzoneButton.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else if (layoutMode == 4) {
            qqFriendButton.setVisibility(View.GONE);
            sinaButton.setImageResource(R.drawable.share_qqfriend);
            bottomLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            qqFriendButton.setVisibility(View.VISIBLE);
            wxFriendButton.setVisibility(View.VISIBLE);
            wxFriendLayout.setVisibility(View.VISIBLE);
            sinaLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
        
        // Only a BookActivity host changes the theme; any other host keeps theme 0.
        if (activity instanceof BookActivity && activity != null) {
            if (((BookActivity) activity).getSettings().isNightMode()) {
                theme = 6;
            } else {
                theme = ((BookActivity) activity).getSettings().getTheme();
                // Themes of 6 or more from the settings are reset to 0, so 6 means night mode and
                // nothing else.
                if (theme >= 6) {
                    theme = 0;
                }
            }
        }
        
        // Night mode gives a dark background and night icons for all five buttons.
        if (theme == 6) {
            shareLayout.setBackgroundColor(Color.parseColor("#222222"));
            qqFriendButton.setImageResource(R.drawable.share_qqfriend_night);
            qzoneButton.setImageResource(R.drawable.share_qqzone_night);
            wxCircleButton.setImageResource(R.drawable.share_wx_circle_night);
            wxFriendButton.setImageResource(R.drawable.share_wx_friend_night);
            sinaButton.setImageResource(R.drawable.share_sina_night);
        }
        ApplicationData.instance.dispatchTask(this);
    }
    
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }
    
    /**
     * Besides closing the window, it logs a return event for book detail shares and cancels any
     * loading dialog. onClick calls it before sharing, so a dialog created by that click is
     * created after this clears the old one.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (shareType == -3) {
            AnalyticsEvents.reportEvent("bookdetail_share_return");
        }
        // The field is set to null so the next click creates a fresh dialog instead of reusing a
        // cancelled one.
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }
    
    /**
     * Every click, including one on the other_fl area, first closes the window. If the device is
     * offline it only shows a toast; otherwise H5 windows hand the click to shareByView and book
     * windows pick the content by shareType.
     */
    @Override
    public void onClick(View v) {
        // The network state is read again on each click rather than cached from construction.
        networkInfo = AppUtils2.getNetworkInfo();
        // Any tap that lands on other_fl reaches the default cases below, so it only closes the
        // window, or closes it and shows the offline toast.
        dismiss();
        if (networkInfo.isConnectToNetwork()) {
            
            if (!fromBook) {
                shareByView(v);
                return;
            }
            
            // Each platform uses the same scheme: types 1 and 3 load share data from the server
            // through loadBookInfo, type 2 shares the app download link, type 4 shares a book
            // excerpt, and any other type shares nothing.
            switch (v.getId()) {
                case R.id.btn_share_qqfriend:
                    // The dialog is only constructed here; this method never shows it.
                    if (loadingDialog == null) {
                        loadingDialog = new EventDismissDialog(activity, "获取数据中，请稍后...", false, true);
                    }
                    
                    switch (shareType) {
                        // Bookshelf (1) and reader menu (3) shares differ only in the event they
                        // log; both wait for the server response before anything is shared.
                        case 1:
                        case 3:
                            if (shareType == 1) {
                                AnalyticsEvents.reportEvent("bookshelf_holddown_share_qqfriends");
                            } else {
                                AnalyticsEvents.reportEvent("reader_menu_share_qqfriends");
                            }
                            loadBookInfo(new QqFriendsShareCallback(this));
                            break;
                        // App share: a fixed title, the bundled zone icon and the app name
                        // followed by the slogan, linked to the download URL.
                        case 2:
                            UMWeb web2 = new UMWeb(appUrl);
                            web2.setTitle("只做男人爱看的小说");
                            web2.setThumb(new UMImage(activity, R.drawable.share_zone_icon));
                            web2.setDescription(
                                    activity.getString(com.qq.e.R.string.app_name) + "，只做男人爱看的小说");
                            new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ)
                                    .setCallback(shareListener)
                                    .withMedia(web2).share();
                            break;
                        // Excerpt share: the link is wapUrl plus the platform key plus "&share="
                        // and the current millis, so every share gets a distinct URL.
                        case 4:
                            AnalyticsEvents.reportEvent("reader_holddown_share_qqfriends");
                            UMWeb web2Him = new UMWeb(
                                    wapUrl + QQ_FRIENDS_KEY + "&share=" + AppUtils2.getCurrentTimeMillis());
                            web2Him.setTitle("分享书摘：" + bookInfo.getBookName());
                            web2Him.setThumb(thumb);
                            web2Him.setDescription(description);
                            new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ)
                                    .setCallback(shareListener)
                                    .withExtra(defaultThumb(thumb))
                                    .withMedia(web2Him).share();
                            break;
                        default:
                            break;
                    }
                    break;
                case R.id.btn_share_qqzone:
                    if (loadingDialog == null) {
                        loadingDialog = new EventDismissDialog(activity, activity.getString(R.string.init_mm), false,
                                true);
                    }
                    switch (shareType) {
                        case 1:
                        case 3:
                            if (shareType == 1) {
                                AnalyticsEvents.reportEvent("bookshelf_holddown_share_qzone");
                            } else {
                                AnalyticsEvents.reportEvent("reader_menu_share_qzone");
                            }
                            // The callback object carries the platform, so the shared request code
                            // in loadBookInfo can finish a Qzone share once the book data arrives.
                            loadBookInfo(new QzoneShareCallback(this));
                            break;
                        case 2:
                            UMWeb web3 = new UMWeb(appUrl);
                            web3.setTitle("只做男人爱看的小说");
                            web3.setThumb(new UMImage(activity, R.drawable.share_zone_icon));
                            web3.setDescription(
                                    activity.getString(com.qq.e.R.string.app_name) + "，只做男人爱看的小说");
                            new ShareAction(activity).setPlatform(SHARE_MEDIA.QZONE)
                                    .setCallback(shareListener)
                                    .withText(activity.getString(com.qq.e.R.string.app_name) + "，只做男人爱看的小说")
                                    .withMedia(web3).share();
                            break;
                        case 4:
                            AnalyticsEvents.reportEvent("reader_holddown_share_qzone");
                            UMWeb web3Him = new UMWeb(wapUrl + QZONE_KEY + "&share=" + AppUtils2.getCurrentTimeMillis());
                            // Unlike the QQ friends branch, this title uses the bracketed bookName
                            // instead of the raw name.
                            web3Him.setTitle("分享书摘：" + bookName);
                            web3Him.setThumb(thumb);
                            web3Him.setDescription(description);
                            new ShareAction(activity).setPlatform(SHARE_MEDIA.QZONE)
                                    .setCallback(shareListener)
                                    .withText(description)
                                    .withExtra(defaultThumb(thumb))
                                    .withMedia(web3Him).share();
                            break;
                        default:
                            break;
                    }
                    break;
                case R.id.btn_share_sina:
                    if (loadingDialog == null) {
                        loadingDialog = new EventDismissDialog(activity, activity.getString(R.string.init_mm), false,
                                true);
                    }
                    switch (shareType) {
                        case 1:
                        case 3:
                            if (shareType == 1) {
                                AnalyticsEvents.reportEvent("bookshelf_holddown_share_weibo");
                            } else {
                                AnalyticsEvents.reportEvent("reader_menu_share_weibo");
                            }
                            loadBookInfo(new WeiboShareCallback(this));
                            break;
                        case 2:
                            UMWeb web4 = new UMWeb(appUrl);
                            web4.setTitle("只做男人爱看的小说");
                            web4.setThumb(new UMImage(activity, R.drawable.share_zone_icon));
                            web4.setDescription(
                                    activity.getString(com.qq.e.R.string.app_name) + "，只做男人爱看的小说");
                            new ShareAction(activity).setPlatform(SHARE_MEDIA.SINA)
                                    .setCallback(shareListener)
                                    .withText(activity.getString(com.qq.e.R.string.app_name) + "，只做男人爱看的小说")
                                    .withMedia(web4).share();
                            break;
                        case 4:
                            AnalyticsEvents.reportEvent("reader_holddown_share_weibo");
                            // When the Weibo app is not installed, excerpts longer than 100
                            // characters are cut. Example: 150 characters become the first 100
                            // plus "...", 103 in all. The field itself is changed.
                            if (!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.SINA)) {
                                if (description.length() > 100) {
                                    description = description.substring(0, 100) + "...";
                                }
                            }
                            String tip1 = "分享书摘：";
                            UMWeb web4Him = new UMWeb(wapUrl + WEIBO_KEY + "&share=" + AppUtils2.getCurrentTimeMillis());
                            web4Him.setTitle(tip1 + bookInfo.getBookName());
                            web4Him.setThumb(thumb);
                            web4Him.setDescription(description);
                            new ShareAction(activity).setPlatform(SHARE_MEDIA.SINA)
                                    .setCallback(shareListener)
                                    .withText(tip1 + bookName + "\n" + description)
                                    .withExtra(defaultThumb(thumb))
                                    .withMedia(web4Him).share();
                            break;
                        default:
                            break;
                    }
                    break;
                case R.id.btn_share_wxcircle:
                    if (loadingDialog == null) {
                        loadingDialog = new EventDismissDialog(activity, activity.getString(R.string.init_mm), false,
                                true);
                    }
                    
                    switch (shareType) {
                        case 1:
                        case 3:
                            if (shareType == 1) {
                                AnalyticsEvents.reportEvent("bookshelf_holddown_share_wechatcircle");
                            } else {
                                AnalyticsEvents.reportEvent("reader_menu_share_wechatcircle");
                            }
                            loadBookInfo(new WechatCircleShareCallback(this));
                            break;
                        case 2:
                            UMWeb web5 = new UMWeb(appUrl);
                            web5.setTitle("只做男人爱看的小说");
                            web5.setThumb(new UMImage(activity, R.drawable.share_zone_icon));
                            // For Moments the description and text are a single space; for
                            // excerpts the excerpt goes into the title instead.
                            web5.setDescription(" ");
                            new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                    .setCallback(shareListener)
                                    .withText(" ")
                                    .withMedia(web5).share();
                            break;
                        case 4:
                            AnalyticsEvents.reportEvent("reader_holddown_share_wechatcircle");
                            String tip5 = "分享书摘：";
                            UMWeb web5Him = new UMWeb(
                                    wapUrl + WECHAT_CIRCLE_KEY + "&share=" + AppUtils2.getCurrentTimeMillis());
                            // The excerpt is appended directly to the bracketed book name in the
                            // title, with no separator.
                            web5Him.setTitle(tip5 + bookName + description);
                            web5Him.setThumb(thumb);
                            web5Him.setDescription(" ");
                            new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                    .setCallback(shareListener)
                                    .withText(" ")
                                    .withExtra(defaultThumb(thumb))
                                    .withMedia(web5Him).share();
                            break;
                        default:
                            break;
                    }
                    break;
                case R.id.btn_share_wxfriend:
                    if (loadingDialog == null) {
                        loadingDialog = new EventDismissDialog(activity, activity.getString(R.string.init_mm), false,
                                true);
                    }
                    switch (shareType) {
                        case 1:
                        case 3:
                            if (shareType == 1) {
                                AnalyticsEvents.reportEvent("bookshelf_holddown_share_wechatfriends");
                            } else {
                                AnalyticsEvents.reportEvent("reader_menu_share_wechatfriends");
                            }
                            loadBookInfo(new WechatFriendsShareCallback(this));
                            break;
                        case 2:
                            UMWeb web6 = new UMWeb(appUrl);
                            web6.setTitle("只做男人爱看的小说");
                            web6.setThumb(new UMImage(activity, R.drawable.share_zone_icon));
                            web6.setDescription(
                                    activity.getString(com.qq.e.R.string.app_name) + "，只做男人爱看的小说");
                            new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN)
                                    .setCallback(shareListener)
                                    .withText(activity.getString(com.qq.e.R.string.app_name) + "，只做男人爱看的小说")
                                    .withMedia(web6).share();
                            break;
                        case 4:
                            AnalyticsEvents.reportEvent("reader_holddown_share_wechatfriends");
                            String tip6 = "分享书摘：";
                            UMWeb web6Him = new UMWeb(
                                    wapUrl + WECHAT_FRIENDS_KEY + "&share=" + AppUtils2.getCurrentTimeMillis());
                            web6Him.setTitle(tip6 + bookInfo.getBookName());
                            web6Him.setThumb(thumb);
                            web6Him.setDescription(description);
                            new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN)
                                    .setCallback(shareListener)
                                    .withText(description)
                                    .withExtra(defaultThumb(thumb))
                                    .withMedia(web6Him).share();
                            break;
                        default:
                            break;
                    }
                    break;
                // Any other id, such as the other_fl frame, ends here after the window has already
                // been dismissed.
                default:
                    break;
            }
        } else {
            // The toast says the network is unavailable; nothing is shared and the window is
            // already closed.
            AppUtils2.showToast("网络异常，请检查网络", false);
        }
    }
    
    /**
     * Returns the given image, or the bundled zone icon when it is null, so link shares always
     * carry a thumbnail extra.
     */
    UMImage defaultThumb(UMImage image) {
        return image == null ? new UMImage(activity, R.drawable.share_zone_icon) : image;
    }
    
    /**
     * H5 share handler: logs a book detail event when shareType is -3 and an H5 event otherwise,
     * then shares according to contentMode. Link cards use urlPrefix plus the platform key plus
     * "&share=" and the millis.
     */
    private void shareByView(View v) {
        switch (v.getId()) {
            case R.id.btn_share_qqfriend:
                if (shareType == -3) {
                    AnalyticsEvents.reportEvent("bookdetail_share_qqfriends");
                } else {
                    AnalyticsEvents.reportEvent("H5_share_qqfriends");
                }
                if (loadingDialog == null) {
                    loadingDialog = new EventDismissDialog(activity, "获取数据中，请稍后...", false, true);
                }
                // Mode 0 sends a web card with the title, thumb and text, plus the thumb or
                // default icon as an extra.
                if (contentMode == 0) {
                    UMWeb web = new UMWeb(urlPrefix + QQ_FRIENDS_KEY + "&share=" + AppUtils2.getCurrentTimeMillis());
                    web.setTitle(title);
                    web.setThumb(thumb);
                    web.setDescription(text);
                    new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ)
                            .setCallback(shareListener)
                            .withText(text)
                            .withExtra(defaultThumb(thumb))
                            .withMedia(web).share();
                } else if (contentMode == 1) {
                    // Mode 1 sends the thumb as the media; unlike mode 0, no defaultThumb fallback
                    // is used when thumb is null.
                    new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ)
                            .setCallback(shareListener)
                            .withText(text)
                            .withMedia(thumb).share();
                } else if (contentMode == 2) {
                    // Mode 2 sends the text with no media attached.
                    new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ)
                            .setCallback(shareListener)
                            .withText(text).share();
                }
                
                break;
            case R.id.btn_share_qqzone:
                if (shareType == -3) {
                    AnalyticsEvents.reportEvent("bookdetail_share_qzone");
                } else {
                    AnalyticsEvents.reportEvent("H5_share_qzone");
                }
                if (loadingDialog == null) {
                    loadingDialog = new EventDismissDialog(activity, activity.getString(R.string.init_mm), false,
                            true);
                }
                if (contentMode == 0) {
                    UMWeb web = new UMWeb(urlPrefix + QZONE_KEY + "&share=" + AppUtils2.getCurrentTimeMillis());
                    web.setTitle(title);
                    web.setThumb(thumb);
                    web.setDescription(text);
                    new ShareAction(activity).setPlatform(SHARE_MEDIA.QZONE)
                            .setCallback(shareListener)
                            .withText(text)
                            .withExtra(defaultThumb(thumb))
                            .withMedia(web).share();
                } else if (contentMode == 1) {
                    new ShareAction(activity).setPlatform(SHARE_MEDIA.QZONE)
                            .setCallback(shareListener)
                            .withText(text)
                            .withMedia(thumb).share();
                } else if (contentMode == 2) {
                    new ShareAction(activity).setPlatform(SHARE_MEDIA.QZONE)
                            .setCallback(shareListener)
                            .withText(text).share();
                }
                break;
            case R.id.btn_share_sina:
                // 布局模式4下该按钮显示为QQ好友
                if (layoutMode == 4) {
                    // Layout mode 4 shows the QQ icon on this button, so the view is given the QQ
                    // friends id and handled again. The id change stays on the view for later
                    // clicks as well.
                    v.setId(R.id.btn_share_qqfriend);
                    shareByView(v);
                    return;
                }
                if (shareType == -3) {
                    AnalyticsEvents.reportEvent("bookdetail_share_weibo");
                } else {
                    AnalyticsEvents.reportEvent("H5_share_weibo");
                }
                if (loadingDialog == null) {
                    loadingDialog = new EventDismissDialog(activity, activity.getString(R.string.init_mm), false,
                            true);
                }
                // The same 100-character cut as the book path, applied to text before any content
                // mode uses it.
                if (!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.SINA)) {
                    if (text.length() > 100) {
                        text = text.substring(0, 100) + "...";
                    }
                }
                if (contentMode == 0) {
                    UMWeb web = new UMWeb(urlPrefix + WEIBO_KEY + "&share=" + AppUtils2.getCurrentTimeMillis());
                    web.setTitle(title);
                    web.setThumb(thumb);
                    // In modes 0 and 1 the Weibo text gets "@" and the app name appended; mode 2
                    // sends the text unchanged.
                    web.setDescription(text + "@" + activity.getResources().getString(com.qq.e.R.string.app_name));
                    new ShareAction(activity).setPlatform(SHARE_MEDIA.SINA)
                            .setCallback(shareListener)
                            .withText(text + "@" + activity.getResources().getString(com.qq.e.R.string.app_name))
                            .withExtra(defaultThumb(thumb))
                            .withMedia(web).share();
                } else if (contentMode == 1) {
                    new ShareAction(activity).setPlatform(SHARE_MEDIA.SINA)
                            .setCallback(shareListener)
                            .withText(text + "@" + activity.getResources().getString(com.qq.e.R.string.app_name))
                            .withMedia(thumb).share();
                } else if (contentMode == 2) {
                    new ShareAction(activity).setPlatform(SHARE_MEDIA.SINA)
                            .setCallback(shareListener)
                            .withText(text)
                            .share();
                }
                
                break;
            case R.id.btn_share_wxcircle:
                if (shareType == -3) {
                    AnalyticsEvents.reportEvent("bookdetail_share_wechatcircle");
                } else {
                    // The event name here differs in form from the other H5 Moments events;
                    // analytics reports read it exactly as written.
                    AnalyticsEvents.reportEvent("H5_share_memont");
                }
                if (loadingDialog == null) {
                    loadingDialog = new EventDismissDialog(activity, activity.getString(R.string.init_mm), false,
                            true);
                }
                if (contentMode == 0) {
                    UMWeb web = new UMWeb(urlPrefix + WECHAT_CIRCLE_KEY + "&share=" + AppUtils2.getCurrentTimeMillis());
                    web.setTitle(title);
                    web.setThumb(thumb);
                    web.setDescription(text);
                    new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                            .setCallback(shareListener)
                            .withText(text)
                            .withExtra(defaultThumb(thumb))
                            .withMedia(web).share();
                } else if (contentMode == 1) {
                    new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                            .setCallback(shareListener)
                            .withText(text)
                            .withMedia(thumb).share();
                } else if (contentMode == 2) {
                    new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                            .setCallback(shareListener)
                            .withText(text).share();
                }
                break;
            case R.id.btn_share_wxfriend:
                if (shareType == -3) {
                    AnalyticsEvents.reportEvent("bookdetail_share_wechatfriends");
                } else {
                    AnalyticsEvents.reportEvent("H5_share_wechatfriends");
                }
                if (loadingDialog == null) {
                    loadingDialog = new EventDismissDialog(activity, activity.getString(R.string.init_mm), false,
                            true);
                }
                if (contentMode == 0) {
                    UMWeb web = new UMWeb(
                            urlPrefix + WECHAT_FRIENDS_KEY + "&share=" + AppUtils2.getCurrentTimeMillis());
                    web.setTitle(title);
                    web.setThumb(thumb);
                    web.setDescription(text);
                    new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN)
                            .setCallback(shareListener)
                            .withText(text)
                            .withExtra(defaultThumb(thumb))
                            .withMedia(web).share();
                } else if (contentMode == 1) {
                    new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN)
                            .setCallback(shareListener)
                            .withText(text)
                            .withMedia(thumb).share();
                } else if (contentMode == 2) {
                    new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN)
                            .setCallback(shareListener)
                            .withText(text).share();
                }
                break;
            default:
                break;
        }
    }
    
    /**
     * Records today's compact date under a per-user preference key for bookshelf, reader and book
     * detail shares (1, 3, -3) or for the book bar (-2), then posts a request for task 8. Book
     * windows send a RankGrowthReward and H5 windows send a ShareFinish that carries activityType.
     */
    final void reportShareFinish() {
        // Book bar shares are stored under their own key, so they are tracked apart from the other
        // share types.
        if (shareType == -2)
            AppPreferences.setTaduTaskString(AppPreferences.buildUserKey("shareFinishBookBar"),
                    AppUtils2.getTodayDateCompact());
        // Types 2 and 4 and H5 type 0 store no date, but they still post the task request below.
        if (shareType == 1 || shareType == 3 || shareType == -3)
            AppPreferences.setTaduTaskString(AppPreferences.buildUserKey("shareFinish"),
                    AppUtils2.getTodayDateCompact());
        if (fromBook) { // 非H5
            RankGrowthReward rankGrowthBeen = new RankGrowthReward();
            // Task id 8 is sent on both branches; only the request body type and its callback
            // differ.
            rankGrowthBeen.setTask_id(8);
            new UserActions().postBeen(new RewardCallback(this), rankGrowthBeen, activity, null,
                    false, false, false, false, true);
        } else {
            ShareFinish shareFinish = new ShareFinish();
            // activityType comes from the H5 caller unchanged and may be null.
            shareFinish.setActivity_type(activityType);
            shareFinish.setTask_id(8);
            new UserActions().postBeen(new ShareFinishCallback(this), shareFinish, activity, null,
                    false, false, false, false, true);
        }
    }
    
    /**
     * Cancels the loading dialog without clearing the field and shows a toast saying the share
     * failed; the window itself is not touched.
     */
    @Override
    public void onException(Throwable t) {
        if (loadingDialog != null) {
            loadingDialog.cancel();
        }
        AppUtils2.showToast("分享失败", false);
    }
    
    /**
     * Requests the share data for bookInfo's id through the ShareApi service and enqueues it with
     * a GameShareRequestCallback that holds this window and the given platform callback. bookInfo
     * must be non-null, and the call returns before any response arrives.
     */
    void loadBookInfo(CallBackInterface callback) {
        new LoginPromptHelper().buildRequest(null).create(ShareApi.class)
                .getShareBookInfo(bookInfo.getBookId()).enqueue(new GameShareRequestCallback(this, callback));
    }
    
}
