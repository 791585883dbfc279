/*
 * Decides whether a URL string may be opened. Accepted strings start with http, https, ftp or file
 * followed by "://" in any letter case, or have no scheme at all.
 */
package com.tallatix.android.view.browser;

import android.net.Uri;
import android.text.TextUtils;

public class UrlSchemeChecker {
	public static boolean isAcceptableUrl(String url) {
		// A null or empty string is rejected without parsing.
		if(!TextUtils.isEmpty(url))  {
			Uri uri = Uri.parse(url);
			
			// Example: a bare relative path has no scheme and passes; a string starting with tel:
			// has a scheme outside the list and is rejected.
			if(url.toLowerCase().startsWith("http://")
					|| url.toLowerCase().startsWith("https://")
					|| url.toLowerCase().startsWith("ftp://")
					|| url.toLowerCase().startsWith("file://")
					|| TextUtils.isEmpty(uri.getScheme())) {
				return true;
			}
		}
		
		return false;
	}
}
