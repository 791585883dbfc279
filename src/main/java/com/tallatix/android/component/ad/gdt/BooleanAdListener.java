/*
 * Observable of Boolean values built with a path, adding an onBooleanValue hook for subclasses.
 */
package com.tallatix.android.component.ad.gdt;

public abstract class BooleanAdListener extends AdObservable<Boolean> {

    public BooleanAdListener(String path) {
        super(path);
    }

    public abstract void onBooleanValue(boolean state);

}
