/*
 * Full-screen dialog browser that an activity opens over itself just by constructing an instance.
 * The constructor runs its steps in a fixed order: store the URL, inflate the layout and add a
 * TDWebView, show the dialog, then post the first request. That first request is a POST whose body
 * is the URL's query string; later links go through loadUrl, which resolves the host, syncs
 * cookies when no session cookie exists and sends headers built from the current URL. backSteps,
 * navigating and loading are shared with PopBrowserWebViewClient and decide whether back stops
 * loading, goes back in history or closes the dialog.
 */
package com.tallatix.android.view.browser;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.model.NetworkInfo;
import com.tallatix.android.network.header.RequestHeaderBuilder;
import com.tallatix.android.view.browser.customControls.TDWebView;
import com.tallatix.android.view.customControls.TDToolbarView;
import com.tallatix.android.view.dialog.TextDialog;
import com.tallatix.mitaoread.R;

import org.apache.http.util.EncodingUtils;

public class PopBrowserWindow {
    private TDToolbarView toolbar;
    private TextView menuText;
	TDWebView webView;
	/**
	 * True between onPageStarted and onPageFinished; back then stops the load instead of
	 * navigating.
	 */
	boolean loading;
	View rootView;
	private String url = "";
    private String title = "";
    private boolean finishOnClose;
    private Dialog dialog;
    private Button actionButton;
    private FrameLayout webContainer;
    public static final String URL_KEY = "rdourl";
    public static final String TITLE_KEY = "rdotitle";
    private final int lowerBound = 0; 
    private final int upperBound = 0;
	/**
	 * URL of the last finished page; used for request headers and as the target of reload.
	 */
	String currentUrl;
	Activity activity;
	/**
	 * History entries the user may step back through inside this window; reset to 0 on close or
	 * dismiss.
	 */
	int backSteps = 0;
	/**
	 * Set before back or reload loads so the resulting history update is not counted as a new
	 * step.
	 */
	boolean navigating = false;

	public PopBrowserWindow(Activity activity, String url) {
		this.currentUrl = "";
		this.activity = activity;
		setUrl(url);
		initViews();
		showDialog();
		postInitialUrl();
    }

    private void setUrl(String url) {
        this.url = url;
    }
    
    private void initViews() {
    	rootView = View.inflate(activity, R.layout.popbrowser_activity, null); 
    	toolbar = (TDToolbarView) rootView.findViewById(R.id.toolbar);
        menuText = (TextView) rootView.findViewById(R.id.toolbar_menu);
        toolbar.setTitleText(title);
        webContainer = (FrameLayout) rootView.findViewById(R.id.pop_browser_webview_fl);
        webView = new TDWebView(activity.getApplicationContext());
       
        FrameLayout.LayoutParams params  = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        webContainer.addView(webView, params);
        menuText.setText("关闭");
        menuText.setOnClickListener(new CloseButtonClickListener(PopBrowserWindow.this));
    }
    
    /**
     * 显示Dialog
     */
    private void showDialog(){

    	dialog = new Dialog(activity, R.style.dialog_full_title);
		dialog.getWindow().setWindowAnimations(R.style.PopuAnimationDown);
		dialog.setContentView(rootView);
		// Back key events reach onBackPressed through BackKeyListener.
		dialog.setOnKeyListener(new BackKeyListener(PopBrowserWindow.this));
		if (!dialog.isShowing()) {
			dialog.show();
		}
    }
    
    private void postInitialUrl() {
    	int len = url.indexOf("?");
		String tempUrl = len < 0 ? url : url.substring(0, len);
		String param = len < 0 ? "" : url.substring(len + 1, url.length());//参数
		((WebView) webView.getWebView()).postUrl(tempUrl, EncodingUtils.getBytes(param, "utf-8"));
		webView.setOnRefreshListener(new PopBrowserWindowControlListener(PopBrowserWindow.this));
		((WebView) webView.getWebView()).setWebViewClient(new PopBrowserWebViewClient(PopBrowserWindow.this));
		((WebView) webView.getWebView()).setWebChromeClient(new BrowserChromeClient(PopBrowserWindow.this));
    }
    
    
    final void loadUrl(String url){
		// The bundled default and error pages skip host resolving and the cookie check.
		if(!"file:///android_asset/pages/default_page.html".equals(url) && 
				!"file:///android_asset/pages/error_page.html".equals(url)){
			url = ApplicationData.instance.getHostConfig().resolveUrl( url );
			//重写cookie
			try {
				String cookies = CookieManager.getInstance().getCookie(url);
				// Cookies are resynced only when the resolved URL has none or lacks a session ID;
				// a failed lookup also resyncs.
				if(TextUtils.isEmpty(cookies) || !cookies.contains("sessionid=")){
					TDWebView.syncCookies();
				}
			} catch (Exception e) {
				TDWebView.syncCookies();
			}
		}
		NetworkInfo networkInfo = AppUtils2.getNetworkInfo();
		// Behind a proxy, empty HTTP auth credentials are stored for the proxy host before
		// loading.
		if(networkInfo.isProxy()){
			((WebView) webView.getWebView()).setHttpAuthUsernamePassword(networkInfo.getProxyHost(), "", "","");
		}
		((WebView) webView.getWebView()).loadUrl(url,RequestHeaderBuilder.getHeaders(currentUrl));
	}
    
    public void reload() {
		if (AppUtils2.getNetworkInfo().isConnectToNetwork()) {
			// With no URL loaded yet, repeats the initial POST split; otherwise reloads currentUrl
			// with navigating set so its history update adds no step.
			if (((WebView) webView.getWebView()).getUrl() == null) {
				int len = url.indexOf("?");
				String tempUrl = len < 0 ? url : url.substring(0, len);
				String param = len < 0 ? "" : url.substring(len + 1, url.length());
				((WebView) webView.getWebView()).postUrl(tempUrl, EncodingUtils.getBytes(param, "utf-8"));
			} else {
				navigating = true;
				((WebView) webView.getWebView()).loadUrl(ApplicationData.instance.getHostConfig().resolveUrl( currentUrl ),RequestHeaderBuilder.getHeaders(currentUrl));
			}
		} else {
			// Offline: resets the web view and shows the network dialog with settings and retry
			// buttons.
			webView.resetIfNeeded();
			showNetworkError();
		}
	}
	
    final void showNetworkError(){
    	// Failures while building or showing the dialog are printed and swallowed.
    	try {
			TextDialog networkDialog = new TextDialog(activity);
			networkDialog.setTitle(R.string.network_error);
			networkDialog.setContent(R.string.network_title);
			networkDialog.setButton1(R.string.setting, new DialogCancelClickListener(this,networkDialog));
			networkDialog.setButton2(R.string.cancel,new RetryClickListener(this,networkDialog));
			networkDialog.setOnKeyListener(new NetworkDialogBackKeyListener(this));
			networkDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
	final void onBackPressed() {
		// Order matters: a load in progress is stopped first, an idle window steps back only while
		// backSteps counts entries opened inside it, and otherwise the dialog closes; e.g.
		// backSteps 2 goes back twice and the third press closes.
		if (loading) {
			stopWebLoading();
		} else if (webView.getWebView() != null && ((WebView) webView.getWebView()).canGoBack() && backSteps > 0) {
			if (backSteps > 0) backSteps--;
			navigating = true;
			((WebView) webView.getWebView()).goBack();
		} else {
			close();
		}
	}
	
    private void stopWebLoading() {
		((WebView) webView.getWebView()).stopLoading();
    }

    /**
     * Unlike close, this never finishes the host activity.
     */
    public void dismiss() {
    	backSteps = 0;
    	if (dialog != null && dialog.isShowing()) {
    		dialog.cancel();
    	}
    }
	
	public void close() {
		backSteps = 0;
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
			// The activity finishes only when the dialog was showing at close time.
			if(finishOnClose){				
				activity.finish();
			}
		}
	}
}
