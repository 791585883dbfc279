/*
 * Hooks for reacting to an advert being displayed, failing, clicked or skipped.
 */
package com.tallatix.android.component.ad.sdk.impl;

public interface ITDBehaviorImpl {

    void displayBehavior();

    void displayFailedBehavior();

    void clickBehavior();

    void skipBehavior();
}
