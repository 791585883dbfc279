/*
 * Holds one int, qualified, which reads 0 when not filled.
 */
package com.tallatix.android.model.json.result;

public class YuTangOpenResult {
	private int qualified;

	public int getQualified() {
		return qualified;
	}
}
