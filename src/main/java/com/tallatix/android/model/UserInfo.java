/*
 * Carries a user's account data (credentials, nickname, balance, recharge and consumption records,
 * account URLs, tokens and free-period settings) as a Serializable bean. Most string fields start
 * as "", so their getters return non-null until something sets null. sessionId, guideCmsUrl and
 * forgotPsdUrl start as null. Nickname reads fall back to the username and then to a string
 * resource. The registration and forgot-password URLs live in AppPreferences and are read from or
 * written there on each access.
 */
package com.tallatix.android.model;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.mitaoread.R;

import java.io.Serializable;

/**
 * 用户实体定义
 */
public class UserInfo implements Serializable	
{
	/**
	 * Fixed serialVersionUID; changing it makes previously serialized instances fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1290940582791870192L;
	private ResponseInfo responseInfo;		//返回信息，成功或异常描述
	private String username="";				//用户名
	private String content="";                  //提示内容

	private String password="";				//密码
	
	/**
	 * Defaults to 0 until set; the class never compares it with any clock.
	 */
	private long expireTime;                    //过期时间
	
	private String nickname = "";
	
	private String serialNumber="";			//序列号
	
	private String accountBalance="";		//帐户余额
	
	private String rechargeUrl="";			//充值地址

	private String rechargeRecords = "";	//充值记录
	private String consumptionRecords = "";	//消费记录
	
	private String isBunding = "";				//用户是否绑定
	
	private String myAccountURL = "";          //个人账户URL
	private String accessToken = "";           // access token

	private String sessionId;               // session id
	
	private String guideCmsUrl;			//用户注册cmsurl地址
	
	private String forgotPsdUrl;			//用户忘记密码url地址
	
	private int isAndroid40User;

	private int freePeriodDays;   //免费期天数
	
	private int isShowFreePeriodDialog;  //是否需要弹窗，1，代表需要，0，代表不需要

	public UserInfo() {
	}
	
	/**
	 * Sets only the credentials; every other field keeps its initializer.
	 */
	public UserInfo(String username, String password) {
		super();
		this.username = username;
		this.password = password;
	}

	public ResponseInfo getResponseInfo() {
		return responseInfo;
	}

	public void setResponseInfo(ResponseInfo responseInfo) {
		this.responseInfo = responseInfo;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public String getAccountBalance() {
		return accountBalance;
	}

	public void setAccountBalance(String accountBalance) {
		this.accountBalance = accountBalance;
	}
	
	public String getRechargeRecords() 
	{
		return rechargeRecords;
	}

	public void setRechargeRecords(String rechargeRecords) 
	{
		this.rechargeRecords = rechargeRecords;
	}

	public String getConsumptionRecords() 
	{
		return consumptionRecords;
	}

	public void setConsumptionRecords(String consumptionRecords) 
	{
		this.consumptionRecords = consumptionRecords;
	}

	public String getRechargeUrl() {
		return rechargeUrl;
	}

	public void setRechargeUrl(String rechargeUrl) {
		this.rechargeUrl = rechargeUrl;
	}
	
	/**
	 * Returns nickname when it is non-empty, else username when that is non-empty, else the
	 * nicknamedefault string resource. For example, nickname "" with username "reader01" yields
	 * "reader01". The last branch needs ApplicationData.instance to be available.
	 */
	public String getNickname(){
	    String str = nickname;
	    if(str==null||str.length()==0){
	        if(username!=null&&username.length()!=0){
	            str=username;
	        }else{
	            str=ApplicationData.instance.getString(R.string.nicknamedefault);
	        }
	    }
	   return str;
	}
	
	/**
	 * Returns the raw nickname with no fallback, so callers can tell an unset nickname apart from
	 * the username substitute.
	 */
	public String getNickname_or() {

		return nickname;
	}

	public void setNickname(String nickname) {

		this.nickname = nickname;
	}
	
	/**
	 * The binding state is a String that starts as "", not a boolean; its value is passed through
	 * unchecked.
	 */
	public String getIsBunding() {

		return isBunding;
	}

	public void setIsBunding(String isBunding) {

		this.isBunding = isBunding;
	}
    public String getContent() {

        return content;
    }

    public void setContent(String content) {

        this.content = content;
    }
	public String getAccountURL(){

		return myAccountURL;
	}
	
	public void setAccountURL(String myAccountURL){

		this.myAccountURL = myAccountURL;
	}
	
	/**
	 * The Sina-named accessors read and write the generic accessToken field, which no other
	 * accessor touches.
	 */
	public String getSinaAccessToken() {
		return accessToken;
	}

	public void setSinaAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	/**
	 * Overwrites the field with the preference stored under key "regsterCmsUrl" on every call.
	 * When that key is absent, a hard-coded default URL is used.
	 */
	public String getGuideCmsUrl(){
		guideCmsUrl = AppPreferences.getAppFlagString("regsterCmsUrl", "http://www.baidu.com");
		return guideCmsUrl;
	}
	
	/**
	 * Writes only to preferences, not to the field, so the value is shared by every UserInfo
	 * instance. This object's field picks it up on the next getGuideCmsUrl call.
	 */
	public void setGuideCmsUrl(String guideCmsUrl){
		AppPreferences.setAppFlagString("regsterCmsUrl", guideCmsUrl);
	}
	
	public String getForgotPsdUrl(){
		// Follows the same preference-backed pattern under key "forgotPsdUrl", with an
		// empty-string default.
		forgotPsdUrl = AppPreferences.getAppFlagString("forgotPsdUrl", "");
		return forgotPsdUrl;
	}
	
	/**
	 * Like setGuideCmsUrl, this writes only the preference; the field changes on the next read.
	 */
	public void setForgotPsdUrl(String forgotPsdUrl){
		AppPreferences.setAppFlagString("forgotPsdUrl", forgotPsdUrl);
	}

    public String getSessionId() {

        return sessionId;
    }

    public void setSessionId(String sessionId) {

        this.sessionId = sessionId;
    }

	/**
	 * @return isAndroid40User
	 */
	public int getIsAndroid40User() {
		return isAndroid40User;
	}

	/**
	 * @param isAndroid40User 要设置的 isAndroid40User
	 */
	public void setIsAndroid40User(int isAndroid40User) {
		this.isAndroid40User = isAndroid40User;
	}

	/**
	 * @return freePeriodDays
	 */
	public int getFreePeriodDays() {
		return freePeriodDays;
	}

	/**
	 * @param freePeriodDays 要设置的 freePeriodDays
	 */
	public void setFreePeriodDays(int freePeriodDays) {
		this.freePeriodDays = freePeriodDays;
	}

	/**
	 * @return expireTime
	 */
	public long getExpireTime() {
		return expireTime;
	}

	/**
	 * @param expireTime 要设置的 expireTime
	 */
	public void setExpireTime(long expireTime) {
		this.expireTime = expireTime;
	}

	/**
	 * @return isShowFreePeriodDialog
	 */
	public int getIsShowFreePeriodDialog() {
		return isShowFreePeriodDialog;
	}

	/**
	 * @param isShowFreePeriodDialog 要设置的 isShowFreePeriodDialog
	 */
	public void setIsShowFreePeriodDialog(int isShowFreePeriodDialog) {
		this.isShowFreePeriodDialog = isShowFreePeriodDialog;
	}

}
