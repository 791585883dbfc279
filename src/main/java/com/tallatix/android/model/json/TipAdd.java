/*
 * Request holder whose book id, comment and tadou are set by the caller; the reply's
 * TipAddResultInfo is read as getData().getTipStruct().
 */
package com.tallatix.android.model.json;

import com.tallatix.android.model.json.result.TipAddResultInfo;

public class TipAdd extends BaseBeen {
	private String book_id;
	private String comment;
	/**
	 * tadou is held as a string, not an int.
	 */
	private String tadou;
	private Data data;

	public void setBook_id(String book_id) {
		this.book_id = book_id;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setTadou(String tadou) {
		this.tadou = tadou;
	}

	public Data getData() {
		return data;
	}

	public static class Data {
		private TipAddResultInfo tipStruct;

		public TipAddResultInfo getTipStruct() {
			return tipStruct;
		}
	}
}
