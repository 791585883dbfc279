/*
 * Sends a level chosen by the caller and reads back Data with a list of books, a name and two int
 * counts, tadou and score.
 */
package com.tallatix.android.model.json;

import com.tallatix.android.model.BookInfo;
import java.util.List;

public class RankGrowthTake extends BaseBeen {
	/**
	 * Integer rather than int, so the level can be left null instead of defaulting to 0.
	 */
	private Integer level;
	private Data data;

	public void setLevel(Integer level) {
		this.level = level;
	}

	public Data getData() {
		return data;
	}

	public static class Data {
		private List<BookInfo> books;
		private String name;
		private int tadou;
		private int score;

		public List<BookInfo> getBooks() {
			return books;
		}

		public String getName() {
			return name;
		}

		public int getTadou() {
			return tadou;
		}

		public int getScore() {
			return score;
		}
	}
}
