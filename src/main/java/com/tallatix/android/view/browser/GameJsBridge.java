/*
 * Holds the bridge methods the game page calls from JavaScript, overriding TaduNativeInterface's
 * versions for GameBrowserActivity. doShareGame parses a JSON share payload, stores its game id on
 * the activity and opens the options popup. getUserInfo gathers the saved profile, the device id
 * and the city, then answers through callJavascript("getUserInfoBack", json). finishCurrentView
 * closes the screen, and openNewWebView starts a further GameBrowserActivity for a given URL.
 */
package com.tallatix.android.view.browser;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.common.util.FileUtil;
import com.tallatix.android.component.report.LocationHelper;
import com.tallatix.android.model.GameShareInfo;
import com.tallatix.android.model.json.UserInfoModel;
import com.tallatix.android.symbol.AppConstants;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.bookstore.TaduNativeInterface;

class GameJsBridge extends TaduNativeInterface {
   final GameBrowserActivity activity;

   GameJsBridge(GameBrowserActivity gameBrowserActivity, BaseActivity baseActivity) {
      super(baseActivity);
      this.activity = gameBrowserActivity;
   }

   @Override
   @JavascriptInterface
   public void doShareGame(String json) {
      // Gson returns null for empty input, in which case nothing happens; malformed JSON throws
      // from fromJson.
      GameShareInfo shareInfo = (new Gson()).fromJson(json, GameShareInfo.class);
      if(shareInfo != null) {
         this.activity.gameId = shareInfo.getGameID();
         AppUtils2.showBookOptionsPopup(null, this.activity, null, null, 2);
      }

   }

   @Override
   @JavascriptInterface
   public void finishCurrentView() {
      this.activity.finish();
   }

   @Override
   @JavascriptInterface
   public void getUserInfo() {
      // The profile is read from AppConstants.USER_INFO_FILE under "user_info_tag". A missing
      // profile, nickname or image means no reply is sent to the page at all.
      UserInfoModel userInfo = (UserInfoModel)FileUtil.readObject(AppConstants.USER_INFO_FILE, "user_info_tag", UserInfoModel.class);
      if(userInfo != null && userInfo.getNickName() != null && "" + userInfo.getUserId() != null && userInfo.getUserImage() != null) {
         GameShareInfo shareInfo = new GameShareInfo();
         shareInfo.userPlatID = "" + userInfo.getUserId();
         shareInfo.userName = userInfo.getNickName();
         shareInfo.userHeadUrl = userInfo.getUserImage();
         shareInfo.userImei = AppUtils2.getUniqueDeviceId();
         String city;
         // userCity stays null when LocationHelper has no address yet.
         if(LocationHelper.getInstance().getAddress() != null) {
            city = LocationHelper.getInstance().getAddress().city;
         } else {
            city = null;
         }

         shareInfo.userCity = city;
         this.activity.callJavascript("getUserInfoBack", (new Gson()).toJson(shareInfo));
      }

   }

   @Override
   @JavascriptInterface
   public void openNewWebView(String url) {
      // The new screen gets the URL under "url" plus the "ispengame" flag, and the current page
      // stays open below it.
      Intent intent = new Intent(this.activity, GameBrowserActivity.class);
      intent.putExtra("url", url);
      intent.putExtra("ispengame", true);
      this.activity.startActivity(intent);
   }
}
