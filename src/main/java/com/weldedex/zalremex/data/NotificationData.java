/*
 * Carries one notification record: ids, type and sync codes, image paths, dates, text fields, and
 * read and private flags. It can be built empty, through three short constructors, through a
 * seventeen-argument constructor, or by copying another instance. As a Parcelable it can pass
 * between Android components, but only seven fields cross a Parcel. writeToParcel writes them and
 * the private Parcel constructor reads them back in the same order; every other field arrives at
 * its default.
 */
package com.weldedex.zalremex.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.weldedex.zalremex.data.annotation.Key;

@SuppressWarnings("unused")
public class NotificationData implements Parcelable
{

	@Key("notificationId")
	private long notificationId;		//	알림Index
	@Key("cmn")
	private String cmn;
	@Key("albumId")
	private String albumId;		//	앨범ID
	@Key("notiType")
	private String notiType;	//	알림분류
	@Key("_s")
	private String needSync;
	@Key("photoId")
	private String photoId;		//	사진ID
	@Key("opt")
	private String opt;
	@Key("actionCmn")
	private String actionCmn;
	@Key("actionCmnProfileImg")
	private String actionCmnProfileImg;
	@Key("wdate")
	private String wdate;
	@Key("showDate")
	private long sdate;
	@Key("isPrivate")
	private boolean isPrivate;
	@Key("albumName")
	private String albumName;
	@Key("photoImg")
	private String photoImg;
	@Key("content")
	private String content;
	@Key("value1")
	private String value1;
	@Key("friendStat")
	private String friendStat;	//	친구상태

	private boolean isread= false;
	@Key("comment")
	private String comment;
	private String[] arg_array;

	public NotificationData(){}

	/**
	 * This constructor and the next differ only in the type of the third parameter. A long selects
	 * this one, which sets comment and sdate; a String selects the next, which sets cmn and
	 * notiType.
	 */
	public NotificationData(final long notificationId, final String comment, final long sdate){
		this.notificationId = notificationId;
		this.comment = comment;
		this.sdate = sdate;
	}
	public NotificationData(final long notificationId, final String cmn, final String notiType){
		this.notificationId = notificationId;
		this.cmn = cmn;
		this.notiType = notiType;
	}

	/**
	 * Sets one field per argument, leaving sdate, isPrivate and friendStat at 0, false and null.
	 */
	public NotificationData(final long notificationId, final String cmn, final String notiType, final String actionCmn,
							final String actionCmnProfileImg, final String albumId, final String albumName,
							final String photoId, final String photoImg, final String content,
							final String value1, final String wdate,
                            final String comment,
                            final String needSync, final String opt, final boolean isRead, final String[] arg_array)

	{
		this.notificationId = notificationId;
		this.cmn = cmn;
		this.actionCmnProfileImg = actionCmnProfileImg;
		this.notiType = notiType;
		this.actionCmn = actionCmn;
		this.albumId = albumId;
		this.albumName = albumName;
		this.photoId = photoId;
		this.photoImg = photoImg;
		this.content = content;
        this.value1 = value1;
		this.wdate = wdate;
		this.isread = isRead;
        this.comment = comment;
        this.needSync = needSync;
        this.opt = opt;
        this.arg_array = arg_array;
	}

	/**
	 * Must read in exactly the order writeToParcel writes. Adding or reordering a field means
	 * changing both methods together, or values land in the wrong fields.
	 */
	private NotificationData(final Parcel in)
	{
		notificationId = in.readLong();
		cmn = in.readString();
		notiType = in.readString();
		actionCmn = in.readString();
		albumId = in.readString();
		photoId = in.readString();
		friendStat = in.readString();
	}

	/**
	 * Copies only notificationId, cmn and notiType; every other field of the source is left
	 * behind.
	 */
	public NotificationData(NotificationData data) {
		this(data.getnotificationId(), data.getcmn(), data.getnotiType());
	}

	public long getnotificationId() {
		return notificationId;
	}

	public void setnotificationId(long notificationId) {
		this.notificationId = notificationId;
	}

	public String getalbumid() {
		return albumId;
	}

	public void setalbumid(String albumId) {
		this.albumId = albumId;
	}

	public String getneedSync() {
		return needSync;
	}

    public void setneedSync(String needSync) {
        this.needSync = needSync;
    }

	public String getphotoId() {
		return photoId;
	}

    public void setphotoId(String photoId) {
        this.photoId = photoId;
    }

	public String getnotiType() {
		return notiType;
	}

	public void setnotiType(String notiType) {
		this.notiType = notiType;
	}

	public String getcmn() {
		return cmn;
	}

    public void setcmn(String cmn) {
        this.cmn = cmn;
    }

	public String getactionCmn() {
		return actionCmn;
	}

    public void setactionCmn(final String cmn) {
        this.actionCmn = cmn;
    }

	public String getactionCmnProfileImg() {
		return actionCmnProfileImg;
	}

    public void setactionCmnProfileImg(String image) { this.actionCmnProfileImg = image;}

	public String getwdate() {
		return wdate;
	}

    public void setwdate(String date) { this.wdate = date;}

	public long getsdate()
	{
		return sdate;
	}
	public String getcomment() { return comment;}
    public void setcomment(final String comment) { this.comment = comment;}

	public boolean Isread() { return isread;}
    public void setread(final boolean isread) { this.isread = isread;}

	public String getalbumName() { return albumName;}
    public void setalbumName(final String albumName) { this.albumName = albumName;}

	public String getcontent() { return content;}
    public void setcontent(final String content) { this.content = content;}

	/**
	 * Returns photoImg, or an empty string when it is null, so callers can use the result without
	 * a null check.
	 */
	public String getCoverUri()
	{
		return photoImg == null ? "" : photoImg;
	}

	/**
	 * Never returns null: a missing array becomes a new empty array. A set array is returned
	 * itself, so changes to it reach this object.
	 */
	public String[] getarg_array() { return arg_array == null? new String[0] : arg_array;}
	public String getvalue1() { return value1;}

	public String getFriendStat() { return friendStat; }
	public void setFriendStat(String friendStat) { this.friendStat = friendStat; }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		// Seven values, in the order the Parcel constructor reads them; names, content, dates and
		// flags are not written.
		dest.writeLong(notificationId);
		dest.writeString(cmn);
		dest.writeString(notiType);
		dest.writeString(actionCmn);
		dest.writeString(albumId);
		dest.writeString(photoId);
		dest.writeString(friendStat);
	}

	/**
	 * Android uses this to rebuild instances from a Parcel; createFromParcel delegates to the
	 * private constructor.
	 */
	public static final Parcelable.Creator<NotificationData> CREATOR = new Parcelable.Creator<NotificationData>()
	{
		@Override
		public NotificationData createFromParcel(Parcel in)
		{
			return new NotificationData(in);
		}

		@Override
		public NotificationData[] newArray(int size)
		{
			return new NotificationData[size];
		}
	};

	@Override
	public String toString()
	{
		// Produces "[cmn = " and cmn, followed directly by Object's class-name-and-hash text.
		return "[cmn = " + cmn + super.toString();
	}

	public boolean isPrivate() {
		return isPrivate;
	}

	public void setIsPrivate(final boolean isIsPrivate) {
		this.isPrivate = isIsPrivate;
	}
}
