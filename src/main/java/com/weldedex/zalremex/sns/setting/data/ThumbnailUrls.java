package com.weldedex.zalremex.sns.setting.data;

/**
 * 썸네일 크기별 URL 을 보관하는 저장소
 * 
 */
public final class ThumbnailUrls {

	/** 프로필 small 썸네일 */
	public String profileThumbSmall;
	/** 프로필 middle 썸네일 */
	public String profileThumbMiddle;
	/** 포토 large 썸네일 */
	public String photoThumbLarge;
	/** 포토 middle 썸네일 */
	public String photoThumbMiddle;
	/** 포토 small 썸네일 */
	public String photoThumbSmall;
	/** 커버 middle 썸네일 */
	public String coverThumbMiddle;
}
