/*
 * Declares an empty interface with no methods that other types may implement as a tag.
 */
package com.tallatix.android.common.util;

public interface Marker {
}
