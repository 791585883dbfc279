package com.tallatix.android.model.json.result;

import com.tallatix.android.model.json.RankingBeen;
import java.util.ArrayList;

public class RankingListResult {
	private ArrayList<RankingBeen> bookList;
	private boolean end;

	public ArrayList<RankingBeen> getBookList() {
		return bookList;
	}

	public boolean isEnd() {
		return end;
	}
	
	public void clear() {
		if (bookList != null) {
			bookList.clear();
		}
		end = false;
	}
}
