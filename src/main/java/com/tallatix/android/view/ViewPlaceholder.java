/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.tallatix.android.view;

class ViewPlaceholder {}
