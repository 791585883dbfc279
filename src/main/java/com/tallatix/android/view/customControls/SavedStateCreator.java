/*
 * Parcelable creator that rebuilds FlowRadioGroup.SavedState from a Parcel and allocates typed
 * arrays of it.
 */
package com.tallatix.android.view.customControls;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 保存数据
 */
final class SavedStateCreator implements Parcelable.Creator {

    SavedStateCreator() {
    }

    @Override
    public FlowRadioGroup.SavedState createFromParcel(Parcel parcel){
        return new FlowRadioGroup.SavedState(parcel);
    }

    @Override
    public FlowRadioGroup.SavedState[] newArray(int size){
        return new FlowRadioGroup.SavedState[size];
    }
}
