/*
 * Callbacks for page flips, selection and reset, each taking one int argument.
 */
package com.tallatix.android.component.ad.callback;

public interface PageChangeListener {
    void onPageFlipped(int forward);

    void onPageSelected(int fromLeftSide);

    void onPageReset(int fromLeftSide);
}
