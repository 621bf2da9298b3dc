/*
 * Parcelable with no fields: writeToParcel writes nothing and CREATOR returns a new empty instance
 * without reading the parcel.
 */
package com.mivorio.dev614544.app709588;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem
        implements Parcelable {

    public static final Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator<AudioItem>() {
        @Override
        public final AudioItem createFromParcel(Parcel source) {
            return new AudioItem();
        }


        @Override
        public final AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };


    private AudioItem() {
    }


    @Override
    public final int describeContents() {
        // Zero means no file descriptors travel in the parcel.
        return 0;
    }


    @Override
    public final void writeToParcel(Parcel dest,
                                    int flags) {
    }
}
