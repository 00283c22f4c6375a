/*
 * Wraps a ResultEntity so a position result can travel as a Parcelable in an Intent or Bundle.
 * writeToParcel writes ten fields in a fixed order. The private Parcel constructor, reached
 * through CREATOR, reads them back in that same order into a new ResultEntity. The two sequences
 * must stay identical, or every later field is read at the wrong offset.
 */
package com.jalbemex.location.entity;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Turns off the lint check of that name for this class.
 */
@SuppressLint("ParcelCreator")
public class ResultEntityParcelable implements Parcelable{

    /**
     * Held by reference: the constructor stores the given entity and getPosition returns that same
     * object.
     */
    private ResultEntity result;

    public ResultEntity getPosition() {
        return result;
    }

    public ResultEntityParcelable(ResultEntity result) {
        this.result = result;
    }

    private ResultEntityParcelable(Parcel parcel) {
        // Builds a new entity on the receiving side; a string that was written as null reads back
        // as null.
        result = new ResultEntity();
        // 用户ID
        result.userID = parcel.readString();
        // 错误号
        result.error = parcel.readInt();
        // 说明
        result.info = parcel.readString();
        // Build ID
        result.buildID = parcel.readString();
        // Floor ID
        result.floorID = parcel.readInt();
        // 精度
        result.accuracy = parcel.readInt();
        // X
        result.coordX = parcel.readInt();
        // Y
        result.coordY = parcel.readInt();
        // timestamp
        result.timestamp = parcel.readLong();
        // timestamp PDR
        result.timestampPDR = parcel.readLong();

    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is string, int, string, string, four ints, then two longs, and must match
        // the reads in the Parcel constructor.
        dest.writeString(result.userID);
        dest.writeInt(result.error);
        dest.writeString(result.info);
        dest.writeString(result.buildID);
        dest.writeInt(result.floorID);
        dest.writeInt(result.accuracy);
        dest.writeInt(result.coordX);
        dest.writeInt(result.coordY);
        dest.writeLong(result.timestamp);
        dest.writeLong(result.timestampPDR);
    }

    public static final Creator<ResultEntityParcelable> CREATOR = new Creator<ResultEntityParcelable>(){

        @Override
        public ResultEntityParcelable createFromParcel(Parcel parcel) {
            // Delegates through createEntity to the private Parcel constructor.
            return createEntity(parcel);
        }

        @Override
        public ResultEntityParcelable[] newArray(int i) {
            return createArray(i);
        }

        public ResultEntityParcelable createEntity(Parcel source)
        {
            return new ResultEntityParcelable(source);
        }

        public ResultEntityParcelable[] createArray(int size)
        {
            return new ResultEntityParcelable[size];
        }

    };

}
