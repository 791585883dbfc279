/*
 * Groups the data for a book's end page: a comment summary, community entries, the author's other
 * books, similar and related books, a next-page flag, a notice message, a serial flag and a tip
 * URL. Accessors are plain field reads and writes, except for the tip URL, which is stored as
 * given and converted only when read. List fields stay null until set, so callers must handle null
 * as well as empty lists.
 */
package com.tallatix.android.model.json;

import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.model.json.result.BookEndCommentInfo;
import com.tallatix.android.model.json.result.BookEndCommunityInfo;
import com.tallatix.android.model.json.result.BookEndPageBooksInfo;
import com.tallatix.android.model.json.result.BookEndRelatedBooksInfo;
import com.tallatix.android.model.json.result.NoticeMessage;

import java.util.List;

public class BookEndPageData {
	private BookEndCommentInfo commentInfo; // 点评信息
	private List<BookEndCommunityInfo> communityInfo; // 社区信息
	private List<BookEndPageBooksInfo> authorOtherBooks; // 作者其他书籍
	private List<BookEndPageBooksInfo> similarBooks; // 类似书籍
	private List<BookEndRelatedBooksInfo> relatedBooksList;//相关作品.
	private boolean hasNextPage;			//是否有下一页.
	private NoticeMessage ms; 			  			//notice信息
	private boolean isSerial;     //是否是连载
	private String tipUrl;
	/**
	 * The field isSerial is exposed through isSerial/setSerial and defaults to false.
	 */
	public boolean isSerial() {
        return isSerial;
    }

    public void setSerial(boolean isSerial) {
        this.isSerial = isSerial;
    }

	/**
	 * The notice is exposed under the short name getMs/setMs, matching the field.
	 */
	public NoticeMessage getMs() {
		return ms;
	}
	public void setMs(NoticeMessage ms) {
		this.ms = ms;
	}
	/**
	 * Passes the stored value through AppUtils2.toAbsoluteUrlTrimmed on every read. The field
	 * keeps the raw value, so repeated reads never convert an already converted result.
	 */
	public String getTipUrl() {
		return AppUtils2.toAbsoluteUrlTrimmed(tipUrl);
	}

	public void setTipUrl(String tipUrl) {
		this.tipUrl = tipUrl;
	}
	public BookEndCommentInfo getCommentInfo() {
		return commentInfo;
	}

	public void setCommentInfo(BookEndCommentInfo commentInfo) {
		this.commentInfo = commentInfo;
	}

	public List<BookEndCommunityInfo> getCommunityInfo() {
		return communityInfo;
	}

	public void setCommunityInfo(List<BookEndCommunityInfo> communityInfo) {
		this.communityInfo = communityInfo;
	}

	public List<BookEndPageBooksInfo> getAuthorOtherBooks() {
		return authorOtherBooks;
	}

	public void setAuthorOtherBooks(List<BookEndPageBooksInfo> authorOtherBooks) {
		this.authorOtherBooks = authorOtherBooks;
	}

	public List<BookEndPageBooksInfo> getSimilarBooks() {
		return similarBooks;
	}

	public void setSimilarBooks(List<BookEndPageBooksInfo> similarBooks) {
		this.similarBooks = similarBooks;
	}
	public List<BookEndRelatedBooksInfo> getRelatedBooksList() {
		return relatedBooksList;
	}
	public void setRelatedBooksList(
			List<BookEndRelatedBooksInfo> relatedBooksList) {
		this.relatedBooksList = relatedBooksList;
	}
	/**
	 * Defaults to false until set, so an unfilled instance reports no further page.
	 */
	public boolean isHasNextPage() {
		return hasNextPage;
	}
	public void setHasNextPage(boolean hasNextPage) {
		this.hasNextPage = hasNextPage;
	}

	
}
