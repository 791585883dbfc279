/*
 * Holds reader ad settings and feature switches with built-in defaults, so an instance whose
 * fields were never filled still yields values. Page ads default to frequency 2, style 1, source 0
 * and time 45; chapter ads default to source 0 and frequency 1. The four int switches default to
 * 1, meaning on. isNewUserZhuishu defaults to true, while thirdAdSwitch and isSpecifyUser default
 * to false. Whether a notice shows depends only on its text.
 */
package com.tallatix.android.model.json;

import android.text.TextUtils;

public class UserInfoThirdModel {
    /**
     * These non-zero initializers survive only while nothing writes the field; an explicit 0 from
     * a setter replaces them.
     */
    private int readerPageAdFreq = 2;
    private int readerPageAdStyle = 1;
    private int readerPageAdSource = 0;
    private int readerPageAdTime = 45;
    private int readerChapterAdSource = 0;
    private int readerChapterAdFreq = 1;
    /**
     * Defaults to false, so this switch reads as off until it is set.
     */
    private boolean thirdAdSwitch;
    private boolean isSpecifyUser;
    /*
     * 功能开关,默认都打开
     */
    private int startSwitch = 1;
    private int readerSwitch = 1;
    private int bookDetailsSwitch = 1;
	private int gameCenterSwitch = 1; //游戏中心开关，1，代表开，0，代表关
    private String noticeUrl;
    private String notice;

    /**
     * Starts as true, unlike the other booleans here, so a fresh instance reports a new user until
     * it is set false.
     */
    private boolean isNewUserZhuishu = true;
    
    public boolean isNewUserZhuishu() {
        return isNewUserZhuishu;
    }

    public void setNewUserZhuishu(boolean isNewUserZhuishu) {
        this.isNewUserZhuishu = isNewUserZhuishu;
    }

    public String getNoticeUrl() {
        return noticeUrl;
    }

    public void setNoticeUrl(String noticeUrl) {
        this.noticeUrl = noticeUrl;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }
    /**
     * TextUtils.isEmpty treats null and "" alike, so both an unset notice and an empty one return
     * false. noticeUrl plays no part in this decision.
     */
    public boolean isShowNotice(){
        return !TextUtils.isEmpty(notice);
    }

    public boolean isThirdAdSwitch() {
        return thirdAdSwitch;
    }

    public void setThirdAdSwitch(boolean thirdAdSwitch) {
        this.thirdAdSwitch = thirdAdSwitch;
    }

    public int getReaderPageAdFreq() {
        return readerPageAdFreq;
    }

    public void setReaderPageAdFreq(int readerPageAdFreq) {
        this.readerPageAdFreq = readerPageAdFreq;
    }

    public int getReaderPageAdStyle() {
        return readerPageAdStyle;
    }

    public void setReaderPageAdStyle(int readerPageAdStyle) {
        this.readerPageAdStyle = readerPageAdStyle;
    }

    public int getReaderPageAdSource() {
        return readerPageAdSource;
    }

    public void setReaderPageAdSource(int readerPageAdSource) {
        this.readerPageAdSource = readerPageAdSource;
    }

    public int getReaderPageAdTime() {
        return readerPageAdTime;
    }

    public void setReaderPageAdTime(int readerPageAdTime) {
        this.readerPageAdTime = readerPageAdTime;
    }

    public int getReaderChapterAdSource() {
        return readerChapterAdSource;
    }

    public void setReaderChapterAdSource(int readerChapterAdSource) {
        this.readerChapterAdSource = readerChapterAdSource;
    }

    public int getReaderChapterAdFreq() {
        return readerChapterAdFreq;
    }

    public void setReaderChapterAdFreq(int readerChapterAdFreq) {
        this.readerChapterAdFreq = readerChapterAdFreq;
    }

    public boolean isSpecifyUser() {
        return isSpecifyUser;
    }

    public void setSpecifyUser(boolean isSpecifyUser) {
        this.isSpecifyUser = isSpecifyUser;
    }

    public int getStartSwitch() {
        return startSwitch;
    }

    public void setStartSwitch(int startSwitch) {
        this.startSwitch = startSwitch;
    }

    public int getReaderSwitch() {
        return readerSwitch;
    }

    public void setReaderSwitch(int readerSwitch) {
        this.readerSwitch = readerSwitch;
    }

    public int getBookDetailsSwitch() {
        return bookDetailsSwitch;
    }

    public void setBookDetailsSwitch(int bookDetailsSwitch) {
        this.bookDetailsSwitch = bookDetailsSwitch;
    }

    public int getGameCenterSwitch() {
        return gameCenterSwitch;
    }

    public void setGameCenterSwitch(int gameCenterSwitch) {
        this.gameCenterSwitch = gameCenterSwitch;
    }
}
