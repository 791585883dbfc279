/*
 * Read-only title and content strings, both null until filled from outside.
 */
package com.tallatix.android.model.json.result;

public class CommentAddData {
	private String discordTitle;
	private String discordContent;

	public String getDiscordTitle() {
		return discordTitle;
	}

	public String getDiscordContent() {
		return discordContent;
	}
}
