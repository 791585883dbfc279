package com.tallatix.android.model.json;

import com.tallatix.android.common.database.ormlite.table.PopMessageModel;
import java.util.List;

public class PopMassageListModel {
	private List<PopMessageModel> tableScreens;

	public List<PopMessageModel> getTableScreens() {
		return tableScreens;
	}
	
	/** Whether the reply holds a message for the show position (0 bookshelf picture, 1 popup). */
	public boolean containsPosition(int position) {
		if (tableScreens != null) {
			for (PopMessageModel model : tableScreens) {
				if (model.getShowPosition() == position) {
					return true;
				}
			}
		}
		return false;
	}
}
