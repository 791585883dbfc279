package com.tallatix.android.view.reader.font;

/**
 * A chapter's text could not be read or laid out (a damaged chapter file, an open failure).
 */
public class PageLoadException extends FontException {
	private static final long serialVersionUID = 1L;

	public PageLoadException() {
		super();
	}

	public PageLoadException(String detailMessage) {
		super(detailMessage);
	}
}
