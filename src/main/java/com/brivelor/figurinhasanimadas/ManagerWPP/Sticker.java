/*
 * Holds one sticker's file name, emojis, size and animated flag, and carries them between Android
 * components as a Parcelable.
 */
package com.brivelor.figurinhasanimadas.ManagerWPP;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

class Sticker implements Parcelable {
    String imageFileName;
    List<String> emojis;
	long size;
    final boolean isAnimated;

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

	/**
	 * Reads the fields in exactly the order writeToParcel writes them; changing one order without
	 * the other scrambles the values.
	 */
	protected Sticker(Parcel in) {
		imageFileName = in.readString();
		emojis = in.createStringArrayList();
		size = in.readLong();
		isAnimated = in.readByte() != 0;
	}

    /**
     * Size stays 0 until setSize is called.
     */
    Sticker(String imageFileName, List<String> emojis, boolean isAnimated) {
        this.imageFileName = imageFileName;
        this.emojis = emojis;
        this.isAnimated = isAnimated;
    }

	public void setSize(long size) {
		this.size = size;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(imageFileName);
		dest.writeStringList(emojis);
		dest.writeLong(size);
		// The flag travels as byte 1 or 0, and any nonzero byte is read back as true.
		dest.writeByte((byte) (isAnimated ? 1 : 0));
	}
}
