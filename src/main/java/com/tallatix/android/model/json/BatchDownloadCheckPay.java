/*
 * Request with setters only: a book id, chapter IDs joined in one string and an int payment. The
 * reply is read through BaseBeen's getters.
 */
package com.tallatix.android.model.json;

public class BatchDownloadCheckPay extends BaseBeen {
	private String book_id;
	private String chapterIds;
	private int payment;
	
	public void setBook_id(String book_id) {
		this.book_id = book_id;
	}
	
	public void setChapterIds(String chapterIds) {
		this.chapterIds = chapterIds;
	}
	
	public void setPayment(int payment) {
		this.payment = payment;
	}
}
