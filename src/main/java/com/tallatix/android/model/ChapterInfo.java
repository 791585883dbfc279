/*
 * Describes one chapter of a book for the reader: its identity, position, size, location, pricing
 * and purchase state, plus the flags that decide whether it can be read. chapterType separates
 * body text from the ad slots before and after it and from subscription or offline entries. getKey
 * combines chapterType with chapterNum for map lookups. Two copy routes exist, the copy
 * constructor and cloneChapterinfo, and they differ in which fields they carry over. Read access
 * comes from two sources, the isFree field and the low bit of flag, which isCanRead and
 * isLimitCanRead combine.
 */
package com.tallatix.android.model;


/** 章节信息 
 * @className ChapterInfo
 *
 */
public class ChapterInfo implements Cloneable {
	/**
	 * These are chapterType values. getKey embeds them, so a body chapter and its ad slots get
	 * distinct keys.
	 */
	public static final int CHAPTERAD_PRE   = -1;//章前广告位置
	public static final int CHAPTERAD_END   = 1;//章后广告位置
	public static final int CHAPTER_BODY    = 0;//正文
	public static final int CHAPTER_ORDER    = 2;//订阅标记
	public static final int CHAPTER_NONET   = 3;//没有网时以章节号的方式访问文字
	/**
	 * A bit mask that isCanRead tests against flag, rather than a value compared with the whole of
	 * flag.
	 */
	public static final int CANREAD_FLAG = 1;//已购买
	/**
	 * The copy constructor does not copy this field, unlike wholePrice.
	 */
	private int onlyWholePrice;//章节整本购买单价
	private int chapterType = 0;//章节的类型
	private String bookId = "";//书籍的id
	private String chapterId = "";//章节ID
	private String chapterName = "";//章节标题
	private int chapterNum = 0;//章节序号
	private int size = 0;//章节大小
	private int bookOffset = 0;//书籍偏移
	private int chapterOffset = 0;//章节偏移
	
	private boolean isVipChapter = false;//是否VIP章节
	private String chapterUrl = "";//地址
	private long freeEndTime = 0;//免费时间结束的时间
	private int isFree = 0;//该章节可否免费
	
	//在选择模式中是否被删除
	private boolean delete = false;
	
	private String resourceUrl = "";//地址
	private String md5 = "";//md5
	private int resourceType = 0;//资源类型
	/**
	 * price, costprice, accountTadou and accountTaquan start as null, while the id and URL strings
	 * start empty.
	 */
	private String price;//章节单价
	
	private String accountTadou;//阅读器，阅读该章节账户拥有的塔豆
	private String accountTaquan;//阅读器，阅读该章节账户拥有的塔券
	private int needRecharge;//阅读器，阅读该章节账户是否需要充值
	private int isShowFreePeriodDialog;//是否提示试读状态
	private int showVipFlag;//VIP标识
	private String costprice;//原价
	private int isLastChapter;//判断是否是最后一章
	/**
	 * Boxed, so it stays null until set, unlike the int fields, which start at 0.
	 */
	private Integer userStatus;//用户状态
	private int flag;			// 章节 flag
	private int isOnlyWhole;//是否只能整本购买
	private int wholePrice;//章节整本购买单价
	private int vipPrice;//章节VIP购买单价
	private boolean flipAdvert;
	
	public ChapterInfo() {
		super();
	}
	
	/**
	 * 章节信息的拷贝构造函数
	 * @param info
	 */
	public ChapterInfo(ChapterInfo info){
	    super();
	    chapterType = info.getChapterType();
	    bookId = info.getBookID();
	    chapterId = info.getChapterId();	
	    chapterName = info.getChapterName();
	    chapterNum = info.getChapterNum();
	    size = info.getSize();
	    bookOffset = info.getBookOffset();
	    chapterOffset = info.getChapterOffset();
	    isVipChapter = info.isVipChapter();
	    chapterUrl = info.getChapterUrl();
	    freeEndTime = info.getFreeEndTime();
	    isFree = info.getIsFree();
	    resourceUrl = info.getResourceUrl();
	    resourceType = info.getResourceType();
	    md5 = info.getMd5();
	    price = info.getPrice();
	    accountTadou = info.getAccountTadou();
	    accountTaquan = info.getAccountTaquan();
	    needRecharge = info.getNeedRecharge();
	    isShowFreePeriodDialog = info.getIsShowFreePeriodDialog();
	    showVipFlag = info.getShowVipFlag();
	    costprice = info.getCostprice();
	    isLastChapter = info.getIsLastChapter();
	    userStatus = info.getUserStatus();
	    flag = info.getFlag();
	    isOnlyWhole = info.getIsOnlyWhole();
	    wholePrice = info.getWholePrice();
	    vipPrice = info.getVipPrice();
	    flipAdvert = info.isFlipAdvert();
	}
	
	/**
	 * Assigns chapterId directly, so a null passed here is kept, unlike setChapterId, which turns
	 * null into an empty string. bookId stays empty.
	 */
	public ChapterInfo(String chapterId, String chapterName, int chapterNum,
			int chapterType) {
		super();
		this.chapterId = chapterId;
		this.chapterName = chapterName;
		this.chapterNum = chapterNum;
		this.chapterType = chapterType;
	}

	/**
	 * 获得书封
	 * 
	 * @return
	 */
	public static ChapterInfo getBookCover() {
		// Builds an entry with an empty chapterId, chapter number 0 and chapterType 1, the value
		// of CHAPTERAD_END, so its getKey is "0_1".
		ChapterInfo chapter = new ChapterInfo("", "书封", 0, 1);
		return chapter;
	}

	/** 
	 * 在选择模式中是否被删除
	 * @return
	 */
	public boolean isDelete(){
		return delete;
	}
	
	/** 在选择模式中是否被删除
	 * @param delete
	 */
	public void setDelete( boolean delete ) {
		this.delete = delete;
	}
	
	/** 该章节是否是免费章节
	 * @return
	 */
	public int getIsFree() {
		return isFree;
	}
	
	/**
	 * @param isFree 是否是免费章节
	 */
	public void setIsFree( int isFree) {
		this.isFree = isFree;
	}

	/** 限时可读,当前时间段可读
	 * @return
	 */
	public boolean isLimitCanRead() {
		// True when the chapter is marked free and the purchase bit in flag is clear. For example,
		// isFree 1 with flag 0 gives true, isFree 1 with flag 1 gives false, and isFree 0 always
		// gives false.
		return this.isFree()&& !this.isCanRead();
	}
	
	public boolean isFree(){
		// Only the value 1 counts as free; 0, 2 or negative values do not.
		return this.isFree == 1;
	}
	
	/** 订阅章节，当前时间段可读
	 * @return
	 */
	public boolean isCanRead() {
		// Tests only bit 0 of flag. Flag 3 gives 3 & 1 = 1, so true; flag 2 gives 0, so false.
		// Other bits are ignored here.
		return (this.flag & CANREAD_FLAG) == CANREAD_FLAG;
	}
	
	/** 章节 flag
	 * @return
	 */
	public int getFlag(){
		return this.flag;
	}
	/** 设置章节Flag
	 * @param flag
	 */
	public void setFlag( int flag ) {
		this.flag = flag;
	}
	
	/** 设置书籍ID
	 * @param bookId
	 */
	public void setBookID( String bookId ) {
		// Null is stored as an empty string, so a value set through here never reads back as null.
		if ( bookId == null ) {
			this.bookId = "";
		} else {
			this.bookId = bookId;
		}
	}
	
	/** 获得bookId
	 * @return
	 */
	public String getBookID() {
		return this.bookId;
	}
	
	/** 设置章节ID
	 * @param chapterId
	 */
	public void setChapterId( String chapterId ) {
		// Null becomes an empty string here, but the four-argument constructor skips this step.
		if ( chapterId == null ) {
			this.chapterId = "";
		} else {
			this.chapterId = chapterId;
		}
	}
	
	/** 获得章节结束免费时间
	 * @return
	 */
	public long getFreeEndTime() {
		return this.freeEndTime;
	}
	
	/** 设置章节结束免费时间
	 * @param freeEndTime
	 */
	public void setFreeEndTime( long freeEndTime) {
		this.freeEndTime = freeEndTime; 
	}
	
	/** 获得章节ID
	 * @return
	 */
	public String getChapterId() {
		return this.chapterId;
	}
	
	/** 设置章节标题
	 * @param chapterName
	 */
	public void setChapterName( String chapterName ) {
		// Unlike the id setters, this one does not turn null into an empty string.
		this.chapterName = chapterName;
	}
	
	/** 获得章节标题
	 * @return
	 */
	public String getChapterName() {
		return this.chapterName;
	}
	
	/** 设置章节号
	 * @param chapterNum
	 */
	public void setChapterNum( int chapterNum ) {
		this.chapterNum = chapterNum;
	}
	
	/** 获得章节号
	 * @return
	 */
	public int getChapterNum() {
		return this.chapterNum;
	}
	
	/** 设置章节对应书籍的偏移
	 * @param offset
	 */
	public void setBookOffset(int offset) {
		this.bookOffset = offset;
	}
	
	/** 设置章节类型
	 * @param chapterType
	 */
	public void setChapterType( int chapterType ) {
		this.chapterType = chapterType;
	}
	
	/** 
	 * @return 获得章节类型
	 */
	public int getChapterType() {
		return this.chapterType;
	}
	
	/** 设置章节大小(估算值)
	 * @param size
	 */
	public void setSize( int size ) {
		this.size = size;
	}
	
	/**
	 * @return 获得章节大小
	 */
	public int getSize() {
		return this.size;
	}
	
	/** 获得章节对应书籍的偏移
	 * @return
	 */
	public int getBookOffset() {
		return this.bookOffset;
	}
	
	/** 设置章节包含的offset
	 * @param offset
	 */
	public void setChapterOffset(int offset) {
		this.chapterOffset = offset;
	}
	
	/** 获得章节包含的offset
	 * @return
	 */
	public int getChapterOffset() {
		return this.chapterOffset;
	}
	
	/** 是否为vip章节
	 * @return
	 */
	public boolean isVipChapter() {
		return this.isVipChapter;
	}
	
	/** 是否为vip章节
	 * @param isVipChapter
	 */
	public void setVipChapter( boolean isVipChapter ) {
		this.isVipChapter = isVipChapter;
	}
	/** 获得章节地址
	 * @return
	 */
	public String getChapterUrl() {
		return this.chapterUrl;
	}
	
	/** 设置章节地址
	 * @param chapterUrl
	 */
	public void setChapterUrl( String chapterUrl ) {
		this.chapterUrl = chapterUrl;
	}
	
	/** 章节整本购买单价
	 * @return
	 */
	public int getOnlyWholePrice() {
		return onlyWholePrice;
	}

	/** 章节整本购买单价
	 * @param onlyWholePrice
	 */
	public void setOnlyWholePrice(int onlyWholePrice) {
		this.onlyWholePrice = onlyWholePrice;
	}

	/**
	 * 复制章节信息，失败时返回null
	 * @return ChapterInfo
	 */
	public ChapterInfo cloneChapterinfo(){
		// Because the class implements Cloneable, Object.clone makes a shallow copy of every
		// field, including delete and onlyWholePrice, which the copy constructor skips. The
		// reference fields are Strings or an Integer, so the copy shares those immutable objects.
		// Any exception is printed and turns into a null result, so callers must check for null.
		ChapterInfo ret = null;
		try {
			ret = (ChapterInfo) this.clone();
		} catch (Exception e) {
			e.printStackTrace();
			ret = null;
		}
		
		return ret;
	}
	
	/**
	 * 返回hashmap需要的key
	 * @return
	 */
	public String getKey(){
		// Joins chapterNum and chapterType with an underscore. Chapter 12 body gives "12_0" and
		// its pre-chapter ad gives "12_-1". bookId is not included, so chapters with the same
		// number and type in different books produce the same key.
		return chapterNum + "_" + chapterType;
	}

	public String getResourceUrl() {
		return resourceUrl;
	}

	public void setResourceUrl(String resourceUrl) {
		this.resourceUrl = resourceUrl;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public int getResourceType() {
		return resourceType;
	}

	public void setResourceType(int resourceType) {
		this.resourceType = resourceType;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getAccountTadou() {
		return accountTadou;
	}

	public void setAccountTadou(String accountTadou) {
		this.accountTadou = accountTadou;
	}

	public String getAccountTaquan() {
		return accountTaquan;
	}

	public void setAccountTaquan(String accountTaquan) {
		this.accountTaquan = accountTaquan;
	}

	public int getNeedRecharge() {
		return needRecharge;
	}

	public void setNeedRecharge(int needRecharge) {
		this.needRecharge = needRecharge;
	}

	public int getIsShowFreePeriodDialog() {
		return isShowFreePeriodDialog;
	}

	public void setIsShowFreePeriodDialog(int isShowFreePeriodDialog) {
		this.isShowFreePeriodDialog = isShowFreePeriodDialog;
	}

	public int getShowVipFlag() {
		return showVipFlag;
	}

	public void setShowVipFlag(int showVipFlag) {
		this.showVipFlag = showVipFlag;
	}

	public String getCostprice() {
		return costprice;
	}

	public void setCostprice(String costprice) {
		this.costprice = costprice;
	}

	public int getIsLastChapter() {
		return isLastChapter;
	}

	public void setIsLastChapter(int isLastChapter) {
		this.isLastChapter = isLastChapter;
	}

	public Integer getUserStatus() {
		return userStatus;
	}

	public void setUserStatus(Integer userStatus) {
		this.userStatus = userStatus;
	}

	public int getIsOnlyWhole() {
		return isOnlyWhole;
	}

	public void setIsOnlyWhole(int isOnlyWhole) {
		this.isOnlyWhole = isOnlyWhole;
	}

	public int getWholePrice() {
		return wholePrice;
	}

	public void setWholePrice(int wholePrice) {
		this.wholePrice = wholePrice;
	}

	public int getVipPrice() {
		return vipPrice;
	}

	public void setVipPrice(int vipPrice) {
		this.vipPrice = vipPrice;
	}

	public boolean isFlipAdvert() {
		return flipAdvert;
	}

	public void setFlipAdvert(boolean flipAdvert) {
		this.flipAdvert = flipAdvert;
	}

	/* 判断是否为订阅章节 */
	public boolean isOrderChapter() {
		// True only for chapterType 2; the bit in flag is not consulted.
		return CHAPTER_ORDER == this.chapterType;
	}

	
	@Override
	public String toString() {
		// onlyWholePrice, flag and flipAdvert are left out of the text.
		return "ChapterInfo{" +
				"chapterType=" + chapterType +
				", bookId='" + bookId + '\'' +
				", chapterId='" + chapterId + '\'' +
				", chapterName='" + chapterName + '\'' +
				", chapterNum=" + chapterNum +
				", size=" + size +
				", bookOffset=" + bookOffset +
				", chapterOffset=" + chapterOffset +
				", isVipChapter=" + isVipChapter +
				", chapterUrl='" + chapterUrl + '\'' +
				", freeEndTime=" + freeEndTime +
				", isFree=" + isFree +
				", delete=" + delete +
				", resourceUrl='" + resourceUrl + '\'' +
				", md5='" + md5 + '\'' +
				", resourceType=" + resourceType +
				", price='" + price + '\'' +
				", accountTadou='" + accountTadou + '\'' +
				", accountTaquan='" + accountTaquan + '\'' +
				", needRecharge=" + needRecharge +
				", isShowFreePeriodDialog=" + isShowFreePeriodDialog +
				", showVipFlag=" + showVipFlag +
				", costprice='" + costprice + '\'' +
				", isLastChapter=" + isLastChapter +
				", userStatus=" + userStatus +
				", isOnlyWhole=" + isOnlyWhole +
				", wholePrice=" + wholePrice +
				", vipPrice=" + vipPrice +
				'}';
	}
}
