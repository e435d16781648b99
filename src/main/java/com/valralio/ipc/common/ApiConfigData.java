package com.valralio.ipc.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The client's settings for the store service, sent with the connection request. The client sets
 * none, so the parcel carries no values.
 */
public class ApiConfigData implements Parcelable {

    public static final Parcelable.Creator<ApiConfigData> CREATOR = new Parcelable.Creator<ApiConfigData>() {
        @Override
        public ApiConfigData createFromParcel(Parcel in) {
            return new ApiConfigData();
        }

        @Override
        public ApiConfigData[] newArray(int size) {
            return new ApiConfigData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
