/*
 * One page of search results: a list of SearchResult entries, a question URL and three flags
 * including end; all are read-only and default to null or false.
 */
package com.tallatix.android.model.json.result;

import java.util.List;

public class YuTangSearchResult {
	private List<SearchResult> communityDocss;
	private String questionUrl;
	private boolean communityScreen;
	private boolean questionScreen;
	/**
	 * This is the only paging signal here, and its default of false is also what results when the
	 * value was never filled.
	 */
	private boolean end;

	public String getQuestionUrl() {
		return questionUrl;
	}

	public boolean isCommunityScreen() {
		return communityScreen;
	}

	public boolean isQuestionScreen() {
		return questionScreen;
	}

	public boolean isEnd() {
		return end;
	}

	public List<SearchResult> getCommunityDocss() {
		return communityDocss;
	}

	/**
	 * One result entry holding content texts, two counts that default to 0, a label list and a
	 * link URL.
	 */
	public static class SearchResult {
		private String content;
		private String answerContent;
		private int answerCount;
		private int followCount;
		private List<String> labels;
		private String url;

		public String getUrl() {
			return url;
		}

		public String getContent() {
			return content;
		}

		public String getAnswerContent() {
			return answerContent;
		}

		public int getAnswerCount() {
			return answerCount;
		}

		public int getFollowCount() {
			return followCount;
		}

		public List<String> getLabels() {
			return labels;
		}
	}
}
