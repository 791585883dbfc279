/*
 * Declares an empty package-private class with no members.
 */
package com.tallatix.android.view.customControls;

class EmptyPlaceholder {
}
