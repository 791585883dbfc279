/*
 * Bulk-buy request and reply, extending BaseBeen: book id, part id, type, price and order count,
 * each a string with a getter and setter. Price and count stay strings, so they are sent exactly
 * as set.
 */
package com.tallatix.android.model.json;

public class BookBulkBuyInfo extends BaseBeen {
	private String bookId;
	private String partId;
	private String type;
	private String price;
	private String orderCount;

	public String getBookId() {
		return bookId;
	}

	public void setBookId(String bookId) {
		this.bookId = bookId;
	}

	public String getPartId() {
		return partId;
	}

	public void setPartId(String partId) {
		this.partId = partId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getOrderCount() {
		return orderCount;
	}

	public void setOrderCount(String orderCount) {
		this.orderCount = orderCount;
	}
}
