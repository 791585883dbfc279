/*
 * Actions SHOW, HIDE and CLOSE that ActionObserver receives through onValueChanged.
 */
package com.tallatix.android.component.ad.gdt;

public enum AdAction {
    SHOW,
    HIDE,
    CLOSE
}
