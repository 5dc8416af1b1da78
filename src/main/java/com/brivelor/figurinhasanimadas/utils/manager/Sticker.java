/*
 * Models one sticker image with its file name, emojis, size and animated flag, and implements
 * Parcelable so it can be passed between Android components. writeToParcel and the Parcel
 * constructor must write and read the fields in the same order, or values land in the wrong
 * fields.
 */
package com.brivelor.figurinhasanimadas.utils.manager;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

class Sticker implements Parcelable {
    /**
     * A Sticker data model class to include details about a Sticker image.
     */


    final boolean isAnimated;
    String imageFileName;
    long size;
    List<String> emojis;

    /**
     * size starts at 0 here; only setSize or the parcel constructor set it.
     */
    Sticker(String imageFileName, List<String> emojis, boolean isAnimated) {
        this.imageFileName = imageFileName;
        this.emojis = emojis;
        this.isAnimated = isAnimated;
    }

    /**
     * Reads in exactly the order writeToParcel writes: name, emoji list, size, then the flag byte.
     */
    protected Sticker(Parcel parcel) {
        this.imageFileName = parcel.readString();
        this.emojis = parcel.createStringArrayList();
        this.size = parcel.readLong();
        // The flag travels as a byte: 1 for true, 0 for false; any nonzero byte reads as true.
        this.isAnimated = parcel.readByte() != 0;
    }

    /**
     * Parcelable needs this static CREATOR to rebuild instances and typed arrays from a Parcel.
     */
    public static final Creator<Sticker> CREATOR = new Creator<Sticker>() {
        @Override
        public Sticker createFromParcel(Parcel in) {
            return new Sticker(in);
        }

        @Override
        public Sticker[] newArray(int size) {
            return new Sticker[size];
        }
    };

    public void setSize(long size) {
        this.size = size;
    }

    @Override
    public int describeContents() {
        // 0 means the contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.imageFileName);
        parcel.writeStringList(this.emojis);
        parcel.writeLong(this.size);
        parcel.writeByte((byte) (this.isAnimated ? 1 : 0));
    }
}
