package com.tallatix.android.view.reader.view.animation.upanddown;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for Word: createFromParcel builds an empty Word and lets it read its own
 * fields from the parcel, and newArray returns a Word array of the requested size.
 */
final class WordCreator implements Parcelable.Creator {
    WordCreator() {
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return this.fromParcel(source);
    }

    @Override
    public Object[] newArray(int size) {
        return this.newWordArray(size);
    }

    public Word fromParcel(Parcel i) {
        Word p = new Word();
        p.readFromParcel(i);
        return p;
    }

    public Word[] newWordArray(int size) {
        return new Word[size];
    }
}
