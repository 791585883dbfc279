/*
 * Read-only result holding a book list, a name and three boxed amounts (score, tadou, taquan); any
 * of the amounts may be null, so check each one before unboxing.
 */
package com.tallatix.android.model.json.result;

import com.tallatix.android.model.BookInfo;
import java.util.List;

public class ExchangeGiftResult {
	private List<BookInfo> books;
	private String name;
	private Integer score;
	private Integer tadou;
	private Integer taquan;

	public List<BookInfo> getBooks() {
		return books;
	}

	public String getName() {
		return name;
	}

	public Integer getScore() {
		return score;
	}

	public Integer getTadou() {
		return tadou;
	}

	public Integer getTaquan() {
		return taquan;
	}
}
