package com.tallatix.android.view.browser;

/**
 * browser_type is a set of bit flags (2 close the reader on exit, 4 hide the toolbar, 8 closeable,
 * 16 new-user page, 32 no cache).
 */
final class BitFlags {
	private BitFlags() {
	}

	static boolean hasFlag(int value, int flag) {
		return (value & flag) == flag;
	}
}
