/*
 * Application exception for font errors that can carry a detail message; its font name starts as
 * an empty string and neither constructor sets it.
 */
package com.tallatix.android.view.reader.font;

import com.tallatix.android.common.exception.AppException;

public class FontException extends AppException {
	private static final long serialVersionUID = 1L;
	private String fontName = "";

	public FontException() {
		super();
	}

	public FontException(String detailMessage) {
		super(detailMessage);
	}

	public String getFontName() {
		return fontName;
	}
}
