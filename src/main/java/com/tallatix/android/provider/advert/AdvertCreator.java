/*
 * Parcelable.Creator for Advert: createFromParcel rebuilds an instance through Advert's protected
 * Parcel constructor, reachable because both share a package, and newArray returns an Advert array
 * of the requested size.
 */
package com.tallatix.android.provider.advert;

import android.os.Parcel;
import android.os.Parcelable;

final class AdvertCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return fromParcel(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newAdvertArray(size);
    }

    public Advert fromParcel(Parcel source) {
        return new Advert(source);
    }

    public Advert[] newAdvertArray(int size) {
        return new Advert[size];
    }
}
