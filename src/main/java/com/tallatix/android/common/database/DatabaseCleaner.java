package com.tallatix.android.common.database;

/**
 * 版本升级时清理数据库中的旧数据
 */
public class DatabaseCleaner {

	/**
	 * Runs after an upgrade has deleted the old TTS files: the stored speakers and their download
	 * progress no longer match what is on disk, so they are removed and the next speaker sync
	 * stores them afresh.
	 */
	public void clean() {
		new SpeakerDao().deleteAll();
	}
}
