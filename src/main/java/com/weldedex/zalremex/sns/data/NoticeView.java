/*
 * Carries the same six Key-tagged notice fields as a Parcelable; seq is written to and read from
 * the parcel but has no public accessor here.
 */
package com.weldedex.zalremex.sns.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.weldedex.zalremex.data.annotation.Key;

public class NoticeView implements Parcelable {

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

	public NoticeView() { }

	/**
	 * The order must match writeToParcel: seq as an int, then title, title_prefix, is_top, content
	 * and wdate as strings.
	 */
	private NoticeView(Parcel in) {
		seq = in.readInt();
		title = in.readString();
		title_prefix = in.readString();
		is_top = in.readString();
		content = in.readString();
		wdate = in.readString();
	}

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
		// Returns zero because only an int and strings are written, with no file descriptors.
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

	/**
	 * CREATOR lets Parcel readers rebuild instances through the private constructor and size typed
	 * arrays.
	 */
	public static final Parcelable.Creator<NoticeView> CREATOR = new Parcelable.Creator<NoticeView>() {
		public NoticeView createFromParcel(Parcel in) {
			return new NoticeView(in);
		}

		public NoticeView[] newArray(int size) {
			return new NoticeView[size];
		}
	};
}
