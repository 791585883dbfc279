/*
 * Mutable book record covering shelf data, download state and reading position, with a getter and
 * setter per field. Identity rests only on bookId, since equals and hashCode both use it, so two
 * records with the same id are equal whatever else differs. update and the copy constructor copy
 * most fields from another record, and cloneBookInfo makes a shallow copy. isNativeBook separates
 * books with a numeric id and no path from all others, and getDefaultNativeBookCover picks a
 * placeholder cover from that and the file extension.
 */
package com.tallatix.android.model;

import android.text.TextUtils;

import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.mitaoread.R;

public class BookInfo extends BookShelfItemInfo implements Cloneable {

	/**
	 * Threshold used by isMaxChapter; a count of 2000 or more reaches it.
	 */
	public static final int MAX_CHAPTER = 2000;

	private long bookIndex = -1;
	private String bookId = "";
	private int geneId;
	private boolean isChecked = true;
	private String bookPath = "";
	private String bookName = "";
	private String bookAuthor = "";
	private String classify = "";
	private int bookTotalSize = 0;
	/**
	 * Starts at -1, so isMaxChapter is false until a count is set.
	 */
	private int chapterTotalSize = -1;
	private String bookCoverPageUrl = "";
	private String bookCoverPicUrl = "";
	private boolean bookStatus = true;
	private boolean isSerial = true;
	/**是否单行本*/
	private boolean isSingleBook = false;

	private String adType1 = "";
	private String adType2 = "";
	private boolean isCleanAD = false;
	private int num = 0;
	private String timeStamp = "";
	private String lineText = "";

	/**
	 * Never null on a new record, but update and setChapterInfo can store whatever reference they
	 * receive.
	 */
	private ChapterInfo chapterInfo = new ChapterInfo();

	// 书籍下载URL	
	private String bookDownloadUrl="";
	// 下载文件大小
	private long bookDownloadSize = 0L;
	private boolean isSerialDownload = false;
	private boolean isDownloadFinish = false;
	// 书籍下载百分比
	private int bookDownloadPercent = 0;

	private String diffShelfTime = "";

	private ResponseInfo responseInfo;

	/**
	 * 图书所在位置
	 */
	private int position = 0;

	/**
	 * 文件夹的ID
	 */
	private int folderId = 0;
	private int canRead = -1;
	private String bookCopyrightOwner;
	private String userName;

	public BookInfo() {

	}

	/**
	 * Copies through update, so the fields that update leaves alone stay at their defaults.
	 */
	public BookInfo(BookInfo info) {
		update(info);
	}

	/**
	 * Copies field by field from info. isCleanAD, num, responseInfo and userName are not copied
	 * and keep this record's values. A null info throws NullPointerException at the first line.
	 */
	public void update(BookInfo info) {
		bookId = info.getBookId();
		geneId = info.geneId;
		isChecked = info.isChecked();
		bookName = info.getBookName();
		bookPath = info.getBookPath();
		bookAuthor = info.getBookAuthor();
		classify = info.getClassify();
		bookTotalSize = info.getBookTotalSize();
		chapterTotalSize = info.getChapterTotalSize();
		bookCoverPageUrl = info.getBookCoverPageUrl();
		// Stores the value returned by getBookCoverPicUrl, which has already passed through
		// AppUtils2.toAbsoluteMediaUrl, not info's raw field.
		bookCoverPicUrl = info.getBookCoverPicUrl();
		bookStatus = info.isBookStatus();
		isSerial = info.isSerial();
		isSingleBook = info.isSingleBook();
		adType1 = info.getADType1();
		adType2 = info.getADType2();
		timeStamp = info.getTimeStamp();
		lineText = info.getLineText();

		// Shares the same ChapterInfo object with info instead of copying it, so changes to it
		// show in both records.
		chapterInfo = info.getChapterInfo();

		bookDownloadUrl = info.getBookDownloadUrl();
		bookDownloadSize = info.getBookDownloadSize();
		isSerialDownload = info.getSerialDownloadFlag();
		isDownloadFinish = info.getDownloadFinishFlag();
		bookDownloadPercent = info.getBookDownloadPercent();

		diffShelfTime=info.getDiffShelfTime();
		position=info.getPosition();
		folderId=info.getFolderId();
		canRead = info.getCanRead();
		bookCopyrightOwner = info.getBookCopyrightOwner();
		setBookIndex(info.getBookIndex());
	}

	public String getBookPath() {
		return bookPath;
	}

	public void setBookPath(String bookPath) {
		this.bookPath = bookPath;
	}

	public void setADType1(String adType1) {
		this.adType1 = adType1;
	}

	public String getADType1() {
		return this.adType1;
	}

	public void setADType2(String adType2) {
		this.adType2 = adType2;
	}

	public String getADType2() {
		return this.adType2;
	}

	public String getBookId() {
		return bookId;
	}

	public void setBookId(String bookId) {
		this.bookId = bookId;
	}

	public int getGeneId() {
		return geneId;
	}

	public void setGeneId(int geneId) {
		this.geneId = geneId;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public String getBookName() {
		return bookName;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public String getBookAuthor() {
		return bookAuthor;
	}

	/**
	 * Prefixes the author with a fixed label for display; a null author prints as "null".
	 */
	public String getBookAuthorAppend(){
		return "作者:" + bookAuthor;
	}

	public void setBookAuthor(String bookAuthor) {
		this.bookAuthor = bookAuthor;
	}

	public int getBookTotalSize() {
		return bookTotalSize;
	}

	public void setBookTotalSize(int bookTotalSize) {
		this.bookTotalSize = bookTotalSize;
	}

	public int getChapterTotalSize() {
		return chapterTotalSize;
	}

	public void setChapterTotalSize(int chapterTotalSize) {
		this.chapterTotalSize = chapterTotalSize;
	}

	public String getBookCoverPageUrl() {
		// Returns empty text in place of null, so callers can call string methods on the result.
		return bookCoverPageUrl == null ? "" : bookCoverPageUrl;
	}

	public void setBookCoverPageUrl(String bookCoverPageUrl) {
		this.bookCoverPageUrl = bookCoverPageUrl;
	}

	public boolean isBookStatus() {
		return bookStatus;
	}

	public void setBookStatus(boolean bookStatus) {
		this.bookStatus = bookStatus;
	}

	public boolean isSerial() {
		return isSerial;
	}

	public void setSerial(boolean isSerial) {
		this.isSerial = isSerial;
	}

	public boolean isSingleBook()
	{
		return isSingleBook;
	}

	public void setSingle(boolean isSingle)
	{
		this.isSingleBook = isSingle;
	}

	public String getBookCoverPicUrl() {
		// The stored value is passed through AppUtils2.toAbsoluteMediaUrl on every read; the
		// setter stores it unchanged.
		return AppUtils2.toAbsoluteMediaUrl(bookCoverPicUrl);
	}

	public void setBookCoverPicUrl(String bookCoverPicUrl) {
		this.bookCoverPicUrl = bookCoverPicUrl;
	}

	public String getClassify() {
		return classify;
	}

	public void setClassify(String classify) {
		this.classify = classify;
	}

	/**
	 * Relies on Object.clone through Cloneable, which makes a shallow copy: chapterInfo and
	 * responseInfo are shared with the original. Returns null if cloning throws.
	 */
	public BookInfo cloneBookInfo() {
		BookInfo info = null;
		try {
			info = (BookInfo) clone();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}

	public ResponseInfo getResponseInfo() {
		return responseInfo;
	}

	public void setResponseInfo(ResponseInfo responseInfo) {
		this.responseInfo = responseInfo;
	}

	public void setIsCleanAD(boolean isClear) {
		isCleanAD = isClear;
	}

	public boolean getIsCleanAD() {
		return isCleanAD;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	public void setChapterInfo(ChapterInfo chapterInfo) {
		this.chapterInfo = chapterInfo;
	}

	public ChapterInfo getChapterInfo() {
		return chapterInfo;
	}

	public String getLineText() {
		return lineText;
	}

	public void setLineText(String mLineText) {
		this.lineText = mLineText;
	}

	//下载Url
	public String getBookDownloadUrl() {
		return bookDownloadUrl;
	}

	public void setBookDownloadUrl(String bookDownloadUrl) {
		this.bookDownloadUrl=bookDownloadUrl;
	}

	//下载Size
	public long getBookDownloadSize() {
		return bookDownloadSize;
	}

	public void setBookDownloadSize(long bookDownloadSize) {
		this.bookDownloadSize=bookDownloadSize;
	}

	//下载flag
	public Boolean getSerialDownloadFlag() {
		return isSerialDownload;
	}

	/**
	 * A null flag throws NullPointerException when it is unboxed into the boolean field, here and
	 * in setDownloadFinishFlag.
	 */
	public void setSerialDownloadFlag(Boolean flag) {
		isSerialDownload = flag;
	}

	public Boolean getDownloadFinishFlag() {
		return isDownloadFinish;
	}

	public void setDownloadFinishFlag(Boolean flag) {
		isDownloadFinish=flag;
	}

	//下载百分比
	public void setBookDownloadPercent(int bookDownloadPercent){
		this.bookDownloadPercent = bookDownloadPercent;
	}
	public int getBookDownloadPercent(){
		return this.bookDownloadPercent;
	}

	public void setDiffShelfTime(String diffShelfTime){
		this.diffShelfTime = diffShelfTime;
	}

	public String getDiffShelfTime(){
		return this.diffShelfTime;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getFolderId() {
		return folderId;
	}

	public void setFolderId(int folderId) {
		this.folderId = folderId;
	}

	public int getCanRead() {
		return canRead;
	}

	public void setCanRead(int canRead) {
		this.canRead = canRead;
	}

	public String getBookCopyrightOwner() {
		return bookCopyrightOwner;
	}

	public void setBookCopyrightOwner(String bookCopyrightOwner) {
		this.bookCopyrightOwner = bookCopyrightOwner;
	}

	public long getBookIndex() {
		return bookIndex;
	}

	public void setBookIndex(long bookIndex) {
		this.bookIndex = bookIndex;
	}

	/**
	 * Returns false only when bookPath is empty and bookId parses as a long. For example, no path
	 * with id "12345" gives false. No path with id "abc", or with a null id, makes parseLong throw
	 * and gives true, and any non-empty path gives true.
	 */
	public boolean isNativeBook() {
		boolean isNativeBook = true;
		if (TextUtils.isEmpty(getBookPath())) {
			try {
				Long.parseLong(getBookId());
				isNativeBook = false;
			} catch (Exception ignored) {
			}
		}
		return isNativeBook;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public int getDefaultNativeBookCover() {
		// Any record with no path gets the general shelf cover, since both conditions imply an
		// empty path.
		if (!isNativeBook() || TextUtils.isEmpty(bookPath)) return R.drawable.bookshelf_bookcover_def;

		// The extension check ignores case, so "Story.TXT" picks the txt cover and "Story.Epub"
		// the epub cover; any other ending gets the general cover.
		if (bookPath.toLowerCase().endsWith(".txt")) {
			return R.drawable.cover_default_txt;
		} else if (bookPath.toLowerCase().endsWith(".epub")) {
			return R.drawable.cover_default_epub;
		} else {
			return R.drawable.bookshelf_bookcover_def;
		}
	}

	@Override
	public boolean equals(Object obj) {
		// If this record's bookId is null, the call throws inside the try, is caught and gives
		// false. A null bookId on the other record gives false through String.equals.
		boolean result = false;
		try {
			if (obj instanceof BookInfo) {
				BookInfo info = (BookInfo) obj;
				if (getBookId().equals(info.getBookId())) {
					result = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public int hashCode() {
		// A null bookId hashes to 0 instead of throwing.
		return bookId == null ? 0 : bookId.hashCode();
	}

	public boolean isMaxChapter(){
		// For example, 1999 chapters gives false and 2000 gives true.
		return chapterTotalSize >= MAX_CHAPTER;
	}

	@Override
	public String toString() {
		// chapterInfo is printed as empty text instead of its contents.
		return "BookInfo{" +
				"bookIndex=" + bookIndex +
				", bookId='" + bookId + '\'' +
				", bookPath='" + bookPath + '\'' +
				", bookName='" + bookName + '\'' +
				", bookAuthor='" + bookAuthor + '\'' +
				", classify='" + classify + '\'' +
				", bookTotalSize=" + bookTotalSize +
				", chapterTotalSize=" + chapterTotalSize +
				", bookCoverPageUrl='" + bookCoverPageUrl + '\'' +
				", bookCoverPicUrl='" + bookCoverPicUrl + '\'' +
				", bookStatus=" + bookStatus +
				", isSerial=" + isSerial +
				", isSingleBook=" + isSingleBook +
				", adType1='" + adType1 + '\'' +
				", adType2='" + adType2 + '\'' +
				", isCleanAD=" + isCleanAD +
				", num=" + num +
				", timeStamp='" + timeStamp + '\'' +
				", lineText='" + lineText + '\'' +
				", chapterInfo=" + "" +
				", bookDownloadUrl='" + bookDownloadUrl + '\'' +
				", bookDownloadSize=" + bookDownloadSize +
				", isSerialDownload=" + isSerialDownload +
				", isDownloadFinish=" + isDownloadFinish +
				", bookDownloadPercent=" + bookDownloadPercent +
				", diffShelfTime='" + diffShelfTime + '\'' +
				", responseInfo=" + responseInfo +
				", position=" + position +
				", folderId=" + folderId +
				", canRead=" + canRead +
				", bookCopyrightOwner='" + bookCopyrightOwner + '\'' +
				", userName='" + userName + '\'' +
				'}';
	}
}
