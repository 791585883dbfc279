/*
 * Holds the list of SettingFontModel entries, returned as stored, so it may be null.
 */
package com.tallatix.android.model.json;

import com.tallatix.android.common.database.ormlite.table.SettingFontModel;
import java.util.List;

public class SettingFontListBean {
	private List<SettingFontModel> fontList;

	public List<SettingFontModel> getFontList() {
		return fontList;
	}
}
