/*
 * Holds a reader's display, page-turning, brightness, speech and caching preferences as one
 * Parcelable value, so it can be passed through Android Parcels. Field initialisers supply
 * defaults only for the no-argument constructor. The Parcel constructor goes through
 * readFromParcel, which overwrites every field. writeToParcel and readFromParcel must visit the
 * fields in exactly the same order and with the same types, because a Parcel stores no field
 * names. Getters and setters store and return values with no range or null checks.
 */
package com.tallatix.android.model;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import com.tallatix.android.common.util.StringUtils;

public class BookSettingInfo implements Parcelable {

	/**
	 * The Android framework uses this to rebuild instances. createFromParcel reads in the order
	 * writeToParcel wrote, and newArray only allocates an array of nulls.
	 */
	public static final Parcelable.Creator<BookSettingInfo> CREATOR = new Parcelable.Creator<BookSettingInfo>() {

		@Override
		public BookSettingInfo createFromParcel(Parcel source) {
			return new BookSettingInfo(source);
		}

		@Override
		public BookSettingInfo[] newArray(int size) {
			return new BookSettingInfo[size];
		}
	};
	private int fontSize = 1;//字号大小
	private String fontStyle = "default";//字体样式
	private String fontName = "default";//字体样式名称
	private String spearkerStyle = "1";//语音样式
	private int theme = 0;//主题
	private int fontColor = Color.DKGRAY;//字体颜色
	/**
	 * 0xffffffff is the int -1, which is fully opaque white in ARGB.
	 */
	private int bgColor = 0xffffffff;//背景颜色
	private int customFontColor = 0xffffffff;//自定义主题字体颜色
	/**
	 * -12303292 is 0xFF444444 as a signed int, the same value as Color.DKGRAY. The custom defaults
	 * therefore swap the default fontColor and bgColor: custom text is white and the custom
	 * background is dark gray.
	 */
	private int customBgColor = -12303292;//自定义主题背景色
	private int lineSpace = 0;//行间距
	private float customFontX1 = 100.0F;
	private float customFontY1 = 100.0F;
	private float customBgX1 = 200.0F;
	private float customBgY1 = 200.0F;
	private float customFontX2 = 100.0F;
	private float customBgX2 = 100.0F;
	private boolean isNightMode = false;
	private boolean screenSensor = false;//是否监控屏幕开关
	private boolean statebar = false;
	private boolean filpVolume = false;//音量调节翻页
	private boolean isCheckFollowSystem = true;//是否跟随系统亮度设置
	private int keepScreenOnTime = 5;//屏幕常亮时间
	private int cachingChapterNum = 3;//缓存章节数量
	/**
	 * flipPageModel, brightness and brightnessNight have no initialiser, so they start at 0 in a
	 * new instance.
	 */
	private int flipPageModel;//翻页效果
	private int brightness;//白天亮度
	private int brightnessNight;//夜间亮度
	private boolean isLeftFlipPageMode = false;//是否左手翻页模式
	private boolean isMaleSpeaker = false;//是否男声发音
	/**
	 * Exposed through getSpeakeSpeed and setSpeakeSpeed rather than through accessors named after
	 * the field.
	 */
	private int isSpeakeSpeed = 5;
	private boolean isWifiSaveChapters = false;//WiFi环境下自动保存后续章节
	private int autoSpeed = 50;

	/**
	 * Leaves every field at its initialiser value; this is the only way to get those defaults.
	 */
	public BookSettingInfo() {

	}

	/**
	 * Used by CREATOR. The Parcel must have been written by writeToParcel, since fields are read
	 * by position.
	 */
	public BookSettingInfo(Parcel source) {
		readFromParcel(source);
	}

	/**
	 * Reads all 31 fields by position, in the order writeToParcel writes them. Adding, removing or
	 * reordering a field in one method but not the other shifts every later value onto the wrong
	 * field.
	 */
	public void readFromParcel(Parcel source) {
		this.fontSize = source.readInt();
		this.fontStyle = source.readString();
		this.fontName = source.readString();
		this.spearkerStyle = source.readString();
		this.theme = source.readInt();
		this.fontColor = source.readInt();
		this.bgColor = source.readInt();
		this.customFontColor = source.readInt();
		this.customBgColor = source.readInt();
		this.lineSpace = source.readInt();
		this.customFontX1 = source.readFloat();
		this.customFontY1 = source.readFloat();
		this.customBgX1 = source.readFloat();
		this.customBgY1 = source.readFloat();
		this.customFontX2 = source.readFloat();
		this.customBgX2 = source.readFloat();
		// Booleans travel as ints and only 1 maps to true, so any other stored value, such as 0 or
		// 2, reads as false.
		this.isNightMode = source.readInt() == 1;
		this.screenSensor = source.readInt() == 1;
		this.statebar = source.readInt() == 1;
		this.filpVolume = source.readInt() == 1;
		// From here the parcel order differs from the declaration order: brightness comes before
		// isCheckFollowSystem, and brightnessNight comes after it.
		this.flipPageModel = source.readInt();
		this.brightness = source.readInt();
		this.isCheckFollowSystem = source.readInt() == 1;
		this.brightnessNight = source.readInt();
		this.keepScreenOnTime = source.readInt();
		this.cachingChapterNum = source.readInt();
		this.isLeftFlipPageMode = source.readInt() == 1;
		this.isMaleSpeaker = source.readInt() == 1;
		this.isSpeakeSpeed = source.readInt();
		this.isWifiSaveChapters = source.readInt() == 1;
		this.autoSpeed = source.readInt();
	}

	/**
	 * No file descriptors are written, so no content flags are reported.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.fontSize);
		// Strings are written as they are, so a null set through setFontStyle, setFontName or
		// setSpearkerStyle comes back as null after reading.
		dest.writeString(this.fontStyle);
		dest.writeString(this.fontName);
		dest.writeString(this.spearkerStyle);
		dest.writeInt(this.theme);
		dest.writeInt(this.fontColor);
		dest.writeInt(this.bgColor);
		dest.writeInt(this.customFontColor);
		dest.writeInt(this.customBgColor);
		dest.writeInt(this.lineSpace);
		dest.writeFloat(this.customFontX1);
		dest.writeFloat(this.customFontY1);
		dest.writeFloat(this.customBgX1);
		dest.writeFloat(this.customBgY1);
		dest.writeFloat(this.customFontX2);
		dest.writeFloat(this.customBgX2);
		dest.writeInt(isNightMode ? 1 : 0);
		dest.writeInt(screenSensor ? 1 : 0);
		dest.writeInt(statebar ? 1 : 0);
		dest.writeInt(filpVolume ? 1 : 0);
		dest.writeInt(this.flipPageModel);
		dest.writeInt(this.brightness);
		dest.writeInt(isCheckFollowSystem ? 1 : 0);
		dest.writeInt(this.brightnessNight);
		dest.writeInt(this.keepScreenOnTime);
		dest.writeInt(this.cachingChapterNum);
		dest.writeInt(isLeftFlipPageMode ? 1 : 0);
		dest.writeInt(isMaleSpeaker ? 1 : 0);
		dest.writeInt(this.isSpeakeSpeed);
		dest.writeInt(isWifiSaveChapters ? 1 : 0);
		dest.writeInt(this.autoSpeed);

	}

	/**
	 * 字号大小
	 */
	public int getFontSize() {
		return fontSize;
	}

	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}

	/**
	 * The result depends entirely on StringUtils.parseIndexAfterHash. Nothing is cached, so each
	 * call parses the current fontStyle again.
	 */
	public int getFontStyleId() {
		return StringUtils.parseIndexAfterHash(fontStyle);
	}

	/**
	 * Returns the raw string that getFontStyleId parses.
	 */
	public String getFontStyle() {
		return this.fontStyle;
	}

	/**
	 * 字体样式
	 */
	public void setFontStyle(String fontStyle) {
		this.fontStyle = fontStyle;
	}

	/**
	 * fontName is stored separately from fontStyle, and setFontStyle does not update it, so
	 * callers that change the font must set both.
	 */
	public String getFontName() {
		return fontName;
	}

	public void setFontName(String fontName) {
		this.fontName = fontName;
	}

	public String getSpearkerStyle() {
		return spearkerStyle;
	}

	/**
	 * 语音样式
	 */
	public void setSpearkerStyle(String spearkerStyle) {
		this.spearkerStyle = spearkerStyle;
	}

	/**
	 * 主题
	 */
	public int getTheme() {
		return theme;
	}

	public void setTheme(int theme) {
		this.theme = theme;
	}

	/**
	 * 字体颜色
	 */
	public int getFontColor() {
		return fontColor;
	}

	public void setFontColor(int fontColor) {
		this.fontColor = fontColor;
	}

	/**
	 * 背景颜色
	 */
	public int getBgColor() {
		return bgColor;
	}

	public void setBgColor(int bgColor) {
		this.bgColor = bgColor;
	}

	/**
	 * 自定义字体颜色
	 */
	public int getCustomFontColor() {
		return customFontColor;
	}

	public void setCustomFontColor(int customFontColor) {
		this.customFontColor = customFontColor;
	}

	/**
	 * 自定义字体背景颜色
	 */
	public int getCustomBgColor() {
		return customBgColor;
	}

	public void setCustomBgColor(int customBgColor) {
		this.customBgColor = customBgColor;
	}

	public float getCustomFontX1() {
		return customFontX1;
	}

	public void setCustomFontX1(float customFontX1) {
		this.customFontX1 = customFontX1;
	}

	public float getCustomFontY1() {
		return customFontY1;
	}

	public void setCustomFontY1(float customFontY1) {
		this.customFontY1 = customFontY1;
	}

	public float getCustomBgX1() {
		return customBgX1;
	}

	public void setCustomBgX1(float customBgX1) {
		this.customBgX1 = customBgX1;
	}

	public float getCustomBgY1() {
		return customBgY1;
	}

	public void setCustomBgY1(float customBgY1) {
		this.customBgY1 = customBgY1;
	}

	public float getCustomFontX2() {
		return customFontX2;
	}

	public void setCustomFontX2(float customFontX2) {
		this.customFontX2 = customFontX2;
	}

	public float getCustomBgX2() {
		return customBgX2;
	}

	public void setCustomBgX2(float customBgX2) {
		this.customBgX2 = customBgX2;
	}

	/**
	 * Only a stored flag: switching it does not change fontColor, bgColor or theme.
	 */
	public boolean isNightMode() {
		return isNightMode;
	}

	public void setNightMode(boolean isNightMode) {
		this.isNightMode = isNightMode;
	}

	/**
	 * 行间距
	 */
	public int getLineSpace() {
		return lineSpace;
	}

	public void setLineSpace(int lineSpace) {
		this.lineSpace = lineSpace;
	}

	public boolean isScreenSensor() {
		return screenSensor;
	}

	public void setScreenSensor(boolean screenSensor) {
		this.screenSensor = screenSensor;
	}

	public boolean isStatebar() {
		return statebar;
	}

	public void setStatebar(boolean statebar) {
		this.statebar = statebar;
	}

	public boolean isFilpVolume() {
		return filpVolume;
	}

	public void setFilpVolume(boolean filpVolume) {
		this.filpVolume = filpVolume;
	}

	public int getFlipPageModel() {
		return flipPageModel;
	}

	/**
	 * 翻页方式
	 */
	public void setFlipPageModel(int flipPageModel) {
		this.flipPageModel = flipPageModel;
	}

	/**
	 * Day brightness as stored. Neither this getter nor getBrightnessNight checks
	 * isCheckFollowSystem or isNightMode, so the caller decides which value applies.
	 */
	public int getBrightness() {
		return brightness;
	}

	public void setBrightness(int brightness) {
		this.brightness = brightness;
	}

	/**
	 * 夜间模式亮度
	 */
	public int getBrightnessNight() {
		return brightnessNight;
	}

	public void setBrightnessNight(int brightnessNight) {
		this.brightnessNight = brightnessNight;
	}

	/**
	 * 是否跟随系统亮度设置
	 */
	public boolean isCheckFollowSystem() {
		return isCheckFollowSystem;
	}

	public void setCheckFollowSystem(boolean isCheckFollowSystem) {
		this.isCheckFollowSystem = isCheckFollowSystem;
	}

	public int getKeepScreenOnTime() {
		return keepScreenOnTime;
	}

	/**
	 * 屏幕常亮时间
	 */
	public void setKeepScreenOnTime(int keepScreenOnTime) {
		this.keepScreenOnTime = keepScreenOnTime;
	}

	public int getCachingChapterNum() {
		return cachingChapterNum;
	}

	public void setCachingChapterNum(int cachingChapterNum) {
		this.cachingChapterNum = cachingChapterNum;
	}

	/**
	 * 是否左手翻页模式
	 */
	public boolean isLeftFlipPageMode() {
		return isLeftFlipPageMode;
	}

	public void setLeftFlipPageMode(boolean isLeftFlipPageMode) {
		this.isLeftFlipPageMode = isLeftFlipPageMode;
	}



	/**
	 * WiFi环境下自动保存后续章节
	 */
	public boolean isWifiSaveChapters() {
		return isWifiSaveChapters;
	}

	public void setWifiSaveChapters(boolean isWifiSaveChapters) {
		this.isWifiSaveChapters = isWifiSaveChapters;
	}


	/**
	 * 播放语音的语速
	 */
	public int getSpeakeSpeed() {
		return isSpeakeSpeed;
	}

	public void setSpeakeSpeed(int isSpeakeSpeed) {
		this.isSpeakeSpeed = isSpeakeSpeed;
	}


	/**
	 * No range is enforced. The value 50 applies only to instances made with the no-argument
	 * constructor.
	 */
	public int getAutoSpeed() {
		return autoSpeed;
	}

	public void setAutoSpeed(int autoSpeed) {
		this.autoSpeed = autoSpeed;
	}

}
