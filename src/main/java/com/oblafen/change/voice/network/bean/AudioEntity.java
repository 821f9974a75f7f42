/*
 * Holds an audio clip's url and duration so it can pass through an Android Parcel or Java
 * serialization. writeToParcel and the Parcel constructor must keep the same order, url then
 * duration, or the values shift on read.
 */
package com.oblafen.change.voice.network.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class AudioEntity implements Parcelable, Serializable {
    private long duration;
    private String url;

    public long getDuration() {
        return duration;
    }

    public String getUrl() {
        return url;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        // Zero means no file descriptors are among the written values.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeLong(duration);
    }

    public AudioEntity() {
    }

    public AudioEntity(Parcel in) {
        this.url = in.readString();
        this.duration = in.readLong();
    }

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel.
     */
    public static final Creator<AudioEntity> CREATOR = new Creator<AudioEntity>() {
        @Override
        public AudioEntity createFromParcel(Parcel source) {
            return new AudioEntity(source);
        }

        @Override
        public AudioEntity[] newArray(int size) {
            return new AudioEntity[size];
        }
    };
}
