/*
 * Notice record whose fields each carry a Key name and which can be passed between Android
 * components as a Parcelable. writeToParcel and the private Parcel constructor handle the same six
 * fields in the same order: seq first, then the five strings. CREATOR rebuilds instances from that
 * stream.
 */
package com.weldedex.zalremex.sns.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.weldedex.zalremex.data.annotation.Key;

public class Notice implements Parcelable {

    @Key("seq")
    private int seq;

    @Key("title")
    private String title;

    @Key("title_prefix")
    private String title_prefix;

    @Key("is_top")
    private String is_top;

    @Key("content")
    private String content;

    @Key("wdate")
    private String wdate;

    public Notice() {
    }

    /**
     * Builds a notice with only seq set; every string field stays null.
     */
    public Notice(int seq) {
        this.seq = seq;
    }

    /**
     * Reads in exactly the order writeToParcel writes; changing one side without the other shifts
     * every later field.
     */
    private Notice(Parcel in) {
        seq = in.readInt();
        title = in.readString();
        title_prefix = in.readString();
        is_top = in.readString();
        content = in.readString();
        wdate = in.readString();
    }

    public int getseq()         {return seq;}
    public String gettitle()     {return title;}
    public String gettitle_prefix()     {return title_prefix;}
    public String getis_top()     {return is_top;}
    public String getContent()     {return content;}
    public String getWdate()    {return wdate;}

    public void setWdate(String wdate) {
        this.wdate = wdate;
    }

    @Override
    public int describeContents() {
        // Zero, because only an int and strings are written and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(seq);
        dest.writeString(title);
        dest.writeString(title_prefix);
        dest.writeString(is_top);
        dest.writeString(content);
        dest.writeString(wdate);
    }

    public static final Parcelable.Creator<Notice> CREATOR = new Parcelable.Creator<Notice>() {
        public Notice createFromParcel(Parcel in) {
            return new Notice(in);
        }

        public Notice[] newArray(int size) {
            return new Notice[size];
        }
    };
}
