/*
 * Starts the font-list request and holds the listener that FontListCallback reports to.
 * loadFontList only enqueues the call, so results reach the listener later, through the callback,
 * after the method has returned.
 */
package com.tallatix.android.view.reader.fontlist;

import com.tallatix.android.common.download.LoginPromptHelper;
import com.tallatix.android.common.http.call.api.FontApi;
import com.tallatix.android.model.json.BaseBeen;
import com.tallatix.android.view.bookstore.category.CategoryDataListener;

public class FontListLoader extends BaseBeen {
	CategoryDataListener callback;
	public FontListLoader(CategoryDataListener callback){
		this.callback=callback;
	}
	public void loadFontList() {
		LoginPromptHelper helper = new LoginPromptHelper();
		helper.buildRequest(null).
				create(FontApi.class).
				getFontList().
				enqueue(new FontListCallback(this));
	}
}
