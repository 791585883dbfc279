package com.tallatix.android.view.reader.view.animation.upanddown;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One character (or glyph run) of a scroll-reader line and its x position in the line.
 */
public class Word implements Parcelable {
    public static final Parcelable.Creator CREATOR = new WordCreator();

    public String text = "";
    public float x;

    public Word() {
    }

    public Word(String text, float x) {
        this.text = text;
        this.x = x;
    }

    public void readFromParcel(Parcel in) {
        text = in.readString();
        x = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeFloat(x);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
