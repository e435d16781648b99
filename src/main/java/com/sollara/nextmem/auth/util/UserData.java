package com.sollara.nextmem.auth.util;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 사용자 계정 정보를 보유하는 클래스.<br>
 * 
 */
public class UserData implements Parcelable {
    /**
     * 인증 Access Token.<br>
     * 
     */
    String accessToken = null;

    /**
     * 인증 Access Token Secret.<br>
     * 
     */
    String accessTokenSecret = null;
    
    /***
     * 사용자의 비밀번호 저장 유무.
     */
    public boolean passwordSaved = false;

    /***
     * 통계정보용 국가 정보
     */
    String countryCode = null;
    String countryCollectType = null;

    /**
     * Creator for the parcel round trip; it goes through the private constructor, so reads there
     * must stay in step with writeToParcel.
     */
    public static final Parcelable.Creator<UserData> CREATOR = new Parcelable.Creator<UserData>() {
        @Override
        public UserData createFromParcel(Parcel parcel) {
            return new UserData(parcel);
        }

        @Override
        public UserData[] newArray(int size) {
            return new UserData[size];
        }
    };

    /**
     * @param parcel Parcel
     * @category Constructor
     */
    private UserData(Parcel parcel) {
        // Read order must match writeToParcel exactly: token, secret, country code, collect type,
        // password-saved flag.
        accessToken = parcel.readString();
        accessTokenSecret = parcel.readString();
        countryCode = parcel.readString();
        countryCollectType = parcel.readString();
        passwordSaved = parcel.readInt() != 0;
    }

    /**
     * @category Constructor
     */
    public UserData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // This field order is the parcel format that the Parcel constructor reads back. Add any
        // new field at the same position on both sides.
        parcel.writeString(accessToken);
        parcel.writeString(accessTokenSecret);
        parcel.writeString(countryCode);
        parcel.writeString(countryCollectType);
        parcel.writeInt(passwordSaved ? 1 : 0);
    }
}
