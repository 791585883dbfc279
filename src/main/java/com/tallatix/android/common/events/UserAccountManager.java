/*
 * Keeps the current user's account record in memory and persists it in two stores: a private
 * SharedPreferences file and an XML file under the app's files directory. String fields pass
 * through ByteCodec.transform, and the password is AES-encrypted by PasswordCodec. getUserInfo
 * loads the cached record lazily, trying preferences first and the XML file second; reloadUserInfo
 * tries them in the reverse order. saveUserInfo writes both stores and records the username for an
 * ad-token refresh. restoreFromRegisterFileSafe moves a separate register XML file into the stores
 * and deletes it. The class also carries ad, level and account-type flags, a few of which are
 * mirrored to UserScopedPrefs or AppPreferences.
 */
package com.tallatix.android.common.events;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Xml;

import com.tallatix.android.AccountUtils;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.exception.AppException;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.common.util.ByteCodec;
import com.tallatix.android.common.util.Constants;
import com.tallatix.android.common.util.FileUtil;
import com.tallatix.android.common.util.PasswordCodec;
import com.tallatix.android.common.util.UserScopedPrefs;
import com.tallatix.android.model.UserInfo;

import java.io.File;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.greenrobot.eventbus.EventBus;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xmlpull.v1.XmlSerializer;

/**
 * 处理UserInfo的保存、读取与编解码。 1）获取UserInfo2）保存UserInfo3）判断
 * 用户是否登录
 * 
 */
public class UserAccountManager {

	/**
	 * Each file name gets AccountUtils.getNameSuffix() appended, so a different suffix reads and
	 * writes separate files. registerBaseFile is the XML store under accountFileDir(), while
	 * registerXmlFile is resolved through FileUtil.getFilePath and is only migrated.
	 */
	private final static String registerBaseFile = "register.base"
			+ AccountUtils.getNameSuffix();
	public final static String sessionBaseFile = "session.base"
			+ AccountUtils.getNameSuffix();
	private final static String registerXmlFile = "register.xml"
			+ AccountUtils.getNameSuffix();
	
	private int bookshelfStyle;
	private int userLevel;
	private int accountType;
	private int bookAdStyle;
	private int splashAdSwitch;
	private int welcomeShown;
	private int newUserFlag;
	private int rechargeLevel;
	private int legacyFlag;
	private boolean vipAdEnabled;
	private boolean adEnabled;
	private boolean loginState = false;
	private int chapterAdSwitch;
	private int readAdStyle;

	/**
	 * Cached record: null until the first load or set, and replaced wholesale by getUserInfo,
	 * reloadUserInfo, setUserInfo and saveUserInfo.
	 */
	private UserInfo userInfo = null;
	private String sessionPrefsName = "USERINFO" + AccountUtils.getNameSuffix();
	/**
	 * Used both as the XML document encoding and to turn transformed bytes back into strings.
	 * Changing it breaks decoding of data already saved.
	 */
	private String charset = "utf-8";

	/**
	 * These keys name both the preference entries and the XML elements, so renaming one makes
	 * previously saved values unreadable.
	 */
	private final String rootTag = "root";
	private final String usernameKey = "username";
	private final String passwordKey = "password";
	private final String serialNumberKey = "serialnumber";
	private final String nicknameKey = "nickname";
	private final String accountUrlKey = "myaccount";
	private final String sessionIdKey = "sessionId";
	private final String isAndroid40UserKey = "isAndroid40User";
	private final String expireTimeKey = "expireTime";
	private final String borrowCardEndTimeKey = "borrowCardEndTime";
	private final String canBorrowBookUserKey = "isCanBorrowBookUser";

	/**
	 * Starts true and is only turned off by disableBookAd; isAdEnabled requires it as well as
	 * adEnabled.
	 */
	private boolean showBookAd = true;

	// 返回UserInfo，需要判断返回的数据是否有效
	public UserInfo getUserInfo() {
		// In this mode a new empty UserInfo is returned on every call and the cache is left
		// untouched.
		if(AccountUtils.isUserInfoDisabled()){
			return new UserInfo();
		}
		
		try {
			// A cached record with an empty username counts as missing and is reloaded. The XML
			// file is consulted only when preferences also yield no username.
			if (userInfo == null || TextUtils.isEmpty(userInfo.getUsername())) {
				userInfo = restoreFromRegisterFile();
				if (userInfo == null
						|| TextUtils.isEmpty(userInfo.getUsername())) {
					userInfo = readFromXml(registerBaseFile, true);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return userInfo;
	}
    
	// 刷新
	public UserInfo reloadUserInfo() {


		try {

			// Unlike getUserInfo, this always replaces the cache. The preference store is used
			// when the XML record lacks either a username or a password.
			userInfo = readFromXml(registerBaseFile, true);
			

			
			if (userInfo == null
					|| userInfo.getUsername() == null
					|| "".equals(userInfo.getUsername())
					|| userInfo.getPassword() == null
					|| "".equals(userInfo.getPassword())) {

				
				userInfo = restoreFromRegisterFile();
			}

		} catch (Exception e) {
		
			e.printStackTrace();
		}

		return userInfo;
	}
	
	public void setUserInfo( UserInfo user_i) {
		userInfo = user_i;
	}

	public String getCharset() {
		return charset;
	}

	// 外部调用判断用户是否登录，仅判断登录状态使用，其他情况直接与获取的UserInfo对比。
	public boolean isLoggedIn() {
		// Only a non-empty username is checked; password and session id are ignored. The call may
		// trigger a disk load through getUserInfo.
		UserInfo userInfo = getUserInfo();
		if (userInfo.getUsername() == null || "".equals(userInfo.getUsername()))
			return false;
		return true;
	}

	/**
	 * This flag is separate from isLoggedIn. It is set in memory by setLoginState or
	 * saveLoginState and is never read back from AppPreferences here.
	 */
	public boolean isLoginState() {
		return loginState;
	}

	// 账号无效（没有可用的用户名）时无法重新获取会话
	public boolean isAccountInvalid() {
		return !isLoggedIn();
	}

	// 绑定手机后记录到当前用户信息
	public void setPhoneBound(boolean bound) {
		// The flag is changed only on the cached record and is not persisted until saveUserInfo
		// runs.
		UserInfo info = getUserInfo();
		if (info != null) {
			info.setIsBunding(bound ? "1" : "0");
		}
	}

	public void setLoginState(boolean loginState) {
		this.loginState = loginState;
	}

	public boolean isAdEnabled() {
		return adEnabled && isShowBookAd() ;
	}

	public void setAdEnabled(boolean adEnabled) {
		this.adEnabled = adEnabled;
	}
    
	public boolean isShowBookAd(){
		return showBookAd;
	}
	
	public void disableBookAd(){
		showBookAd = false;
		// Posts the plain string "gone_book_ad" on the default EventBus so subscribers can react.
		// Nothing here turns showBookAd back on.
		EventBus.getDefault().post("gone_book_ad");
	}
	
	public boolean isVipAdEnabled() {
		return vipAdEnabled;
	}

	public void setVipAdEnabled(boolean vipAdEnabled) {
		this.vipAdEnabled = vipAdEnabled;
	}

	public int getChapterAdSwitch() {
		return chapterAdSwitch;
	}

	public void setChapterAdSwitch(int chapterAdSwitch) {
		this.chapterAdSwitch = chapterAdSwitch;
	}

	public int getReadAdStyle() {
		return readAdStyle;
	}

	public void setReadAdStyle(int readAdStyle) {
		this.readAdStyle = readAdStyle;
		// Unlike most setters, this one also persists the value per user through UserScopedPrefs;
		// setSplashAdSwitch does the same.
		UserScopedPrefs.INSTANCE.putValue("read_ad_style", readAdStyle);
	}
	
	/**
	 * Exact matches only: a level outside 0 to 2 makes all three checks false. The account-type
	 * checks below follow the same rule.
	 */
	public boolean isLevelZero(){
		return userLevel == 0;
	}
	
	public boolean isLevelOne(){
		return userLevel == 1;
	}
	
	public boolean isLevelTwo(){
		return userLevel == 2;
	}
	
	public boolean isAccountTypeZero(){
		return accountType == 0;
	}
	
	public boolean isAccountTypeOne(){
		return accountType == 1;
	}
	
	public boolean isAccountTypeTwo(){
		return accountType == 2;
	}
	
	
	public int getUserLevel() {
		return userLevel;
	}

	public void setUserLevel(int userLevel) {
		this.userLevel = userLevel;
	}

	public int getBookshelfStyle() {
		return bookshelfStyle;
	}

	public void setBookshelfStyle(int bookshelfStyle) {
		this.bookshelfStyle = bookshelfStyle;
	}
	
	public int getAccountType() {
		return accountType;
	}

	public void setAccountType(int accountType) {
		this.accountType = accountType;
	}

	public int getBookAdStyle() {
		return bookAdStyle;
	}

	public void setBookAdStyle(int bookAdStyle) {
		this.bookAdStyle = bookAdStyle;
	}
	
	public int getSplashAdSwitch() {
		return splashAdSwitch;
	}

	public void setSplashAdSwitch(int splashAdSwitch) {
		this.splashAdSwitch = splashAdSwitch;
		UserScopedPrefs.INSTANCE.putValue("splash_ad_switch",splashAdSwitch);
	}
	
	public boolean isWelcomeShown() {
		// Stored as an int, but only the value 1 reads as true.
		return welcomeShown == 1;
	}

	public void setWelcomeShown(int welcomeShown) {
		this.welcomeShown = welcomeShown;
	}
	
	public boolean isNewUserFlag() {
		return newUserFlag == 1;
	}

	public void setNewUserFlag(int newUserFlag) {
		this.newUserFlag = newUserFlag;
	}
	
	public int getRechargeLevel() {
		return rechargeLevel;
	}

	public void setRechargeLevel(int rechargeLevel) {
		this.rechargeLevel = rechargeLevel;
	}

	@Deprecated
	public int getLegacyFlag() {
		return legacyFlag;
	}

	@Deprecated
	public void setLegacyFlag(int legacyFlag) {
		this.legacyFlag = legacyFlag;
	}

	/**
	 * Updates the in-memory flag and persists the same value to AppPreferences under
	 * "isLoginState".
	 */
	public void saveLoginState(boolean isLoginState) {
		loginState = isLoginState;
		if(isLoginState)
           AppPreferences.setAppFlagBoolean("isLoginState", true);
		else
		   AppPreferences.setAppFlagBoolean("isLoginState", false);
	}
	
	public String getSessionId() {
		// When user info is disabled, getUserInfo returns a record without caching it, so userInfo
		// stays null; the NullPointerException is swallowed and "" is returned.
		String sessionId = "";
		try {
			if (userInfo == null) {
				getUserInfo();
			}
			sessionId = userInfo.getSessionId();
		} catch (NullPointerException e) {
		}
		return sessionId;
	}
	
	public void saveUserInfo(UserInfo info) {
		try{
		// An incoming record without a password inherits the currently stored one. This must run
		// before userInfo is replaced, because getUserInfo reads the cache.
		if (info != null && TextUtils.isEmpty(info.getPassword())) {
			info.setPassword(getUserInfo().getPassword());
		}
		userInfo = info;

		// The steps run in order inside one try. If the XML write throws, saveAdvertToken is
		// skipped, but the preferences have already been committed.
		saveToPreferences(info);
		saveToXml(info, registerBaseFile);
		
		
		saveAdvertToken(info);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 切换账号时记录当前用户名，用于刷新广告token
	 */
	public void saveAdvertToken(UserInfo userInfo){
		// The preference is written only when it is empty or differs from the username, so it
		// changes only when the account switches.
		String saveAdvertToken = AppPreferences.getAppFlagStringEmpty("switchUserAndRefreshAdvertToken");
		if (TextUtils.isEmpty(saveAdvertToken)
				|| !TextUtils.equals(saveAdvertToken, userInfo.getUsername())) {
			AppPreferences.setAppFlagString("switchUserAndRefreshAdvertToken", userInfo.getUsername());
		}
	}

	/**
	 * 保存用户信息到SharedPreferences
	 */
	private UserInfo saveToPreferences(UserInfo accountInfo) {
		// Empty username, password, serial number or session id are skipped, which leaves earlier
		// values in preferences, whereas nickname and account URL are overwritten with "". commit
		// runs even after a caught exception, so a partial set of fields can be saved. Always
		// returns null.
		SharedPreferences preferences = ApplicationData.instance
				.getSharedPreferences(sessionPrefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editorToPreferences = preferences.edit();

		try {
			/**
			 * 用户名
			 */
			if (accountInfo.getUsername() != null
					&& accountInfo.getUsername().length() != 0) {
				byte[] data0 = ByteCodec.transform(accountInfo.getUsername()
						.getBytes());
				editorToPreferences.putString(usernameKey, new String(data0,
						this.charset));
			}

			/**
			 * 密码
			 */
			if (accountInfo.getPassword() != null
					&& accountInfo.getPassword().length() != 0) {
				// Two layers are applied: AES with Constants.aesIv first, then
				// ByteCodec.transform. The readers undo this with PasswordCodec.decryptPassword on
				// the stored string.
				byte[] data0 = PasswordCodec.encryptAes(
						accountInfo.getPassword(), Constants.aesIv);
				editorToPreferences.putString(passwordKey, new String(ByteCodec
						.transform(data0), this.charset));
			}

			/**
			 * 序列号
			 */
			if (accountInfo.getSerialNumber() != null
					&& accountInfo.getSerialNumber().length() != 0) {
				byte[] data0 = ByteCodec.transform(accountInfo
						.getSerialNumber().getBytes());
				editorToPreferences.putString(serialNumberKey, new String(data0,
						this.charset));
			}

			/**
			 * 昵称
			 */
			if (accountInfo.getNickname_or() != null
					&& accountInfo.getNickname_or().length() != 0) {
				byte[] data0 = ByteCodec.transform(accountInfo.getNickname_or()
						.getBytes());
				editorToPreferences.putString(nicknameKey, new String(data0,
						this.charset));
			} else {
				editorToPreferences.putString(nicknameKey, "");
			}

			if (accountInfo.getAccountURL() != null
					&& accountInfo.getAccountURL().length() != 0) {
				byte[] data0 = ByteCodec.transform(accountInfo.getAccountURL()
						.getBytes());
				editorToPreferences.putString(accountUrlKey, new String(data0,
						this.charset));
			} else {
				editorToPreferences.putString(accountUrlKey, "");
			}

			if (!TextUtils.isEmpty(accountInfo.getSessionId())) {
				byte[] data3 = ByteCodec.transform(accountInfo.getSessionId()
						.getBytes());
				editorToPreferences.putString(sessionIdKey, new String(data3,
						this.charset));
			}
			
			// Both numeric fields are always written, including zero values.
			editorToPreferences
					.putInt(isAndroid40UserKey, accountInfo.getIsAndroid40User());
			editorToPreferences
					.putLong(expireTimeKey, accountInfo.getExpireTime());

		} catch (Exception e) {
			e.printStackTrace();
		}
		editorToPreferences.commit();
		return null;
	}

	/**
	 * 保存用户信息到XML文件
	 */
	private void saveToXml(UserInfo accountInfo, String settingsFile)
			throws Exception {
		try {
			// The whole document is built in a StringWriter and written to disk once at the end.
			// The field rules match saveToPreferences: empty credential fields are omitted, and
			// nickname and URL become empty elements.
			XmlSerializer ser = Xml.newSerializer();
			StringWriter writer = new StringWriter();
			ser.setOutput(writer);
			ser.startDocument(this.charset, true);

			ser.startTag(null, rootTag);

			/**
			 * 用户名
			 */
			if (accountInfo.getUsername() != null
					&& accountInfo.getUsername().length() != 0) {

				ser.startTag("", usernameKey);
				byte[] data0 = ByteCodec.transform(accountInfo.getUsername()
						.getBytes());
				ser.text(new String(data0, this.charset));
				ser.endTag("", usernameKey);
			}

			/**
			 * 密码
			 */
			if (accountInfo.getPassword() != null
					&& accountInfo.getPassword().length() != 0) {
				ser.startTag("", passwordKey);

				byte[] data0 = PasswordCodec.encryptAes(
						accountInfo.getPassword(), Constants.aesIv);
				ser.text(new String(ByteCodec.transform(data0), this.charset));
				ser.endTag("", passwordKey);
			}

			/**
			 * 序列号
			 */
			if (accountInfo.getSerialNumber() != null
					&& accountInfo.getSerialNumber().length() != 0) {
				ser.startTag("", serialNumberKey);
				byte[] data0 = ByteCodec.transform(accountInfo
						.getSerialNumber().getBytes());
				ser.text(new String(data0, this.charset));
				ser.endTag("", serialNumberKey);
			}

			/**
			 * 昵称
			 */
			if (accountInfo.getNickname_or() != null
					&& accountInfo.getNickname_or().length() != 0) {
				ser.startTag("", nicknameKey);
				byte[] data0 = ByteCodec.transform(accountInfo.getNickname_or()
						.getBytes());
				ser.text(new String(data0, this.charset));
				ser.endTag("", nicknameKey);
			} else {
				ser.startTag("", nicknameKey);
				ser.text("");
				ser.endTag("", nicknameKey);
			}

			if (accountInfo.getAccountURL() != null
					&& accountInfo.getAccountURL().length() != 0) {
				ser.startTag("", accountUrlKey);
				byte[] data0 = ByteCodec.transform(accountInfo.getAccountURL()
						.getBytes());
				ser.text(new String(data0, this.charset));
				ser.endTag("", accountUrlKey);
			} else {
				ser.startTag("", accountUrlKey);
				ser.text("");
				ser.endTag("", accountUrlKey);
			}
			
			if (!TextUtils.isEmpty(accountInfo.getSessionId())) {
				ser.startTag("", sessionIdKey);
				byte[] sessionIdBytes = ByteCodec.transform(accountInfo
						.getSessionId().getBytes());
				ser.text(new String(sessionIdBytes, this.charset));
				ser.endTag("", sessionIdKey);
			}

			ser.startTag("", isAndroid40UserKey);
			ser.text(accountInfo.getIsAndroid40User() + "");
			ser.endTag("", isAndroid40UserKey);

			ser.startTag("", expireTimeKey);
			ser.text(accountInfo.getExpireTime() + "");
			ser.endTag("", expireTimeKey);

			ser.endTag(null, rootTag);

			ser.endDocument();
			FileUtil.writeBytes(writer.toString().getBytes(), accountFileDir(),
					settingsFile, true, false);
		} catch (AppException e) {
			e.printStackTrace();
			throw e;
		} catch (Exception e) {

			throw new Exception("保存用户信息到文件异常");
		}
	}

	/** The account file's folder in the app's own storage, which other apps cannot read. */
	private static String accountFileDir() {
		return ApplicationData.instance.getFilesDir().getAbsolutePath() + "/tadu/";
	}

	/**
	 * 从SharedPreferences读取用户信息
	 */
	public UserInfo restoreFromRegisterFile() {
		// Despite its name, this reads from SharedPreferences. With no stored username it returns
		// an empty UserInfo at once, before any field is decoded.
		UserInfo accountInfo = new UserInfo();
		SharedPreferences preferences = ApplicationData.instance
				.getSharedPreferences(sessionPrefsName, Context.MODE_PRIVATE);
		String usernameFromXml = preferences.getString(usernameKey, "");
		String passwordFromXml = preferences.getString(passwordKey, "");
		String serialNumberFromXml = preferences.getString(serialNumberKey, "");
		String nicknameFromxml = preferences.getString(nicknameKey, "");
		String accountUrlFromXml = preferences.getString(accountUrlKey, "");
		String sessionIdFromXml = preferences.getString(sessionIdKey, "");
		int isAndroid40User = preferences.getInt(isAndroid40UserKey, 0);
		long expireTime = preferences.getLong(expireTimeKey, 0l);
		
		// The stored version string selects the password path. If it cannot be parsed, both
		// numbers stay 0, which leads straight to decryptPassword.
		String version = AppPreferences.getAppFlagStringEmpty("versionName");
        int versionBuild=0;
		int versionname=0;
		try{
			versionBuild = AppUtils2.getVersionBuild(version);
			versionname = AppUtils2.getVersionMajor(version);
		} catch(Exception e){}
		if (usernameFromXml == null || "".equals(usernameFromXml))
			return accountInfo;
		try {

			if (usernameFromXml != null && usernameFromXml.length() > 0) {
				usernameFromXml = new String(
						ByteCodec.transform(usernameFromXml), this.charset);
			}
			if (!TextUtils.isEmpty(sessionIdFromXml)) {
				sessionIdFromXml = new String(
						ByteCodec.transform(sessionIdFromXml), this.charset);
			}
			if (passwordFromXml != null && passwordFromXml.length() > 0) {
				// Legacy check applies only when both numbers are non-zero, the major version is
				// at most 2 and the build is below 80. For example, major 2 with build 79 takes
				// the legacy check, while major 3 or build 80 decrypts directly.
				if(versionBuild != 0 && versionname != 0)
				{
					if(versionname <= 2 && versionBuild < 80)			{
						String usernameFromXml_new = new String(ByteCodec.transform(passwordFromXml),this.charset);
						
						// In the legacy path, an un-transformed password made only of letters,
						// digits and underscores is taken as plaintext. Any other result is
						// decrypted, and the password is cleared if decryption fails.
						if (!usernameFromXml_new.matches("[0-9A-Za-z_]*")) {
							try {
								passwordFromXml = PasswordCodec.decryptPassword(passwordFromXml);
							} catch (Exception decryptError) {
								// 旧版本密码解密失败时清空密码
								passwordFromXml = "";
								decryptError.printStackTrace();
							}

						}
						else{
							passwordFromXml =  usernameFromXml_new; 
						}
					}
					else{
						// A decryption failure here jumps to the outer catch. Serial number,
						// nickname and account URL are then set still encoded, while username and
						// session id are already decoded.
						passwordFromXml = PasswordCodec.decryptPassword(passwordFromXml);
					}
				}
				else{
					passwordFromXml = PasswordCodec.decryptPassword(passwordFromXml);
				}

			}
			if (serialNumberFromXml != null && serialNumberFromXml.length() > 0) {
				serialNumberFromXml = new String(ByteCodec
						.transform(serialNumberFromXml), this.charset);
			}
			if (nicknameFromxml != null && nicknameFromxml.length() > 0) {
				nicknameFromxml = new String(ByteCodec
						.transform(nicknameFromxml), this.charset);
			}
			if (accountUrlFromXml != null && accountUrlFromXml.length() > 0) {
				accountUrlFromXml = new String(ByteCodec
						.transform(accountUrlFromXml), this.charset);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// 防止用户名输入空格
		if (usernameFromXml != null && usernameFromXml.length() != 0) {
			// Only the username is trimmed; the other fields keep their spaces.
			usernameFromXml = usernameFromXml.trim();
		}
		accountInfo.setUsername(usernameFromXml);

		accountInfo.setPassword(passwordFromXml);
		accountInfo.setSerialNumber(serialNumberFromXml);
		accountInfo.setNickname(nicknameFromxml);
		accountInfo.setAccountURL(accountUrlFromXml);
		accountInfo.setSessionId(sessionIdFromXml);
		accountInfo.setIsAndroid40User(isAndroid40User);
		accountInfo.setExpireTime(expireTime);
		return accountInfo;
	}

	/**
	 * 从XML文件读取用户信息，isDecode为true时解码各字段
	 */
	private UserInfo readFromXml(String settingsFile, boolean isDecode) {
		UserInfo accountInfo = new UserInfo();

		Document doc;
		try {
			// Only registerXmlFile is located through FileUtil.getFilePath. Every other name is
			// looked up under accountFileDir(). A missing or unreadable file yields an empty
			// UserInfo.
			String path = registerXmlFile.equals(settingsFile)
					? FileUtil.getFilePath("/tadu/" + settingsFile) : accountFileDir() + settingsFile;
			if (path == null)
				return accountInfo;
			File file = new File(path);
			if (!file.exists() || !file.canRead()) {
				return accountInfo;
			}

			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			doc = builder.parse(file);

			Node dataNode = null;
			String usernameFromXml = "";
			String passwordFromXml = "";
			String serialNumberFromXml = "";
			String sessionIdFromXml = "";
			int isAndroid40User = 0;
			long expireTime = 0;

			// Each element is read in its own try block: a missing element makes item(0) null, and
			// the value then stays "" or 0 without affecting the other fields.
			try {
				dataNode = doc.getElementsByTagName(usernameKey).item(0)
						.getFirstChild();
				if (dataNode != null) {
					usernameFromXml = dataNode.getNodeValue();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				dataNode = doc.getElementsByTagName(passwordKey).item(0)
						.getFirstChild();
				if (dataNode != null) {
					passwordFromXml = dataNode.getNodeValue();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				dataNode = doc.getElementsByTagName(serialNumberKey).item(0)
						.getFirstChild();
				if (dataNode != null) {
					serialNumberFromXml = dataNode.getNodeValue();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				dataNode = doc.getElementsByTagName(sessionIdKey).item(0)
						.getFirstChild();
				if (dataNode != null) {
					sessionIdFromXml = dataNode.getNodeValue();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
			try {
				dataNode = doc.getElementsByTagName(isAndroid40UserKey)
						.item(0).getFirstChild();
				if (dataNode != null) {
					isAndroid40User = Integer.parseInt(dataNode.getNodeValue());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				dataNode = doc.getElementsByTagName(expireTimeKey).item(0)
						.getFirstChild();
				if (dataNode != null) {
					expireTime = Long.parseLong(dataNode.getNodeValue());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			accountInfo.setIsAndroid40User(isAndroid40User);
			accountInfo.setExpireTime(expireTime);
			// Raw mode returns the stored strings without decoding and skips nickname and account
			// URL entirely.
			if (!isDecode) {
				accountInfo.setUsername(usernameFromXml);
				accountInfo.setPassword(passwordFromXml);
				accountInfo.setSerialNumber(serialNumberFromXml);
				accountInfo.setSessionId(sessionIdFromXml);

				return accountInfo;
			}
			// 解码 username
			if (usernameFromXml != null && usernameFromXml.length() > 0) {
				usernameFromXml = new String(
						ByteCodec.transform(usernameFromXml), this.charset);
			}
			// 解码 sessionId
			if (!TextUtils.isEmpty(sessionIdFromXml)) {
				sessionIdFromXml = new String(
						ByteCodec.transform(sessionIdFromXml), this.charset);
			}
			// 解密 password
			if (passwordFromXml != null && passwordFromXml.length() > 0) {
				String usernameFromXml_new = new String(ByteCodec.transform(passwordFromXml),this.charset);
				
				// No version check here: an un-transformed value made only of letters, digits and
				// underscores is used as the password, and anything else goes to decryptPassword.
				// If decryption throws, the outer catch returns a record holding only the two
				// numeric fields.
				if (!usernameFromXml_new.matches("[0-9A-Za-z_]*")) {
					passwordFromXml = PasswordCodec.decryptPassword(passwordFromXml);

				}
				else{
					passwordFromXml =  usernameFromXml_new; 
				}

			}

			if (serialNumberFromXml != null && serialNumberFromXml.length() > 0) {
				serialNumberFromXml = new String(ByteCodec
						.transform(serialNumberFromXml), this.charset);
			}
			// 去除序列号首尾空格
			if (serialNumberFromXml != null && serialNumberFromXml.length() != 0) {
				// Serial numbers are trimmed on this path only; restoreFromRegisterFile leaves
				// them as stored.
				serialNumberFromXml = serialNumberFromXml.trim();
			}

			// 防止用户名输入空格
			if (usernameFromXml != null && usernameFromXml.length() != 0) {
				usernameFromXml = usernameFromXml.trim();
			}

			accountInfo.setUsername(usernameFromXml);
			accountInfo.setPassword(passwordFromXml);
			accountInfo.setSerialNumber(serialNumberFromXml);
			accountInfo.setSessionId(sessionIdFromXml);

			// 昵称和账户地址只在解码时读取
			String nicknameFromxml = "";
			String accountUrlFromXml = "";
			try {
				dataNode = doc.getElementsByTagName(nicknameKey).item(0)
						.getFirstChild();
				if (dataNode != null) {
					nicknameFromxml = dataNode.getNodeValue();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				dataNode = doc.getElementsByTagName(accountUrlKey).item(0)
						.getFirstChild();
				if (dataNode != null) {
					accountUrlFromXml = dataNode.getNodeValue();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (nicknameFromxml != null && nicknameFromxml.length() > 0) {
				nicknameFromxml = new String(ByteCodec
						.transform(nicknameFromxml), this.charset);
			}
			if (accountUrlFromXml != null && accountUrlFromXml.length() > 0) {
				accountUrlFromXml = new String(ByteCodec
						.transform(accountUrlFromXml), this.charset);
			}
			accountInfo.setNickname(nicknameFromxml);
			accountInfo.setAccountURL(accountUrlFromXml);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return accountInfo;
	}

	/**
	 * The path is always resolved through FileUtil.getFilePath, unlike readFromXml. Any failure,
	 * or a missing file or element, yields "". When isDecrypt is false, the stored text is
	 * returned as is.
	 */
	public String readSessionId(String settingsFile, boolean isDecrypt) {
		String sessionId = "";
		try {
			String path = FileUtil.getFilePath("/tadu/" + settingsFile);
			if (path == null)
				return "";
			File file = new File(path);
			if (!file.exists() || !file.canRead()) {
				return "";
			}

			Document doc;

			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			doc = builder.parse(file);

			Node dataNode = null;
			String sessionIdFromXml = "";

			try {
				dataNode = doc.getElementsByTagName(sessionIdKey).item(0)
						.getFirstChild();
				if (dataNode != null) {
					sessionIdFromXml = dataNode.getNodeValue();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			sessionId = sessionIdFromXml;
			// 解码 sessionId
			if (isDecrypt) {
				if (sessionIdFromXml != null && sessionIdFromXml.length() > 0) {
					sessionId = new String(ByteCodec
							.transform(sessionIdFromXml), this.charset);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sessionId;
	}

	/**
	 * The migration happens only when both username and password are non-empty. The source file is
	 * then deleted, so it runs once; otherwise the file is kept for a later attempt.
	 */
	public void restoreFromRegisterFileSafe() {
		if(FileUtil.getFilePath("/tadu/" + registerXmlFile)==null)
			return;
		// The file is read in raw mode, so saveUserInfo receives the stored strings as they are.
		UserInfo accountInfo = this.readFromXml(registerXmlFile, false);
		if(accountInfo == null)
			return ;
		String username = accountInfo.getUsername();
		String password = accountInfo.getPassword();
		if(!"".equals(username) &&  !"".equals(password)) {	
			this.saveUserInfo(accountInfo);
			FileUtil.deleteFile(FileUtil.getFilePath("/tadu/" + registerXmlFile));			
		}
	}
}
