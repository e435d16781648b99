package com.weldedex.zalremex.sns.api;

import com.weldedex.zalremex.a.BaseResponse;
import com.weldedex.zalremex.data.annotation.Api;
import com.weldedex.zalremex.data.annotation.Key;

/**
 * Maps the "View_photo" call. Only photoImg is read, under the same key ZalremexNotificationData
 * uses.
 */
@Api("View_photo")
public class NotificataionPhotoResponse extends BaseResponse {
    @Key("photoImg")
    private String photoImg;

    public String getPhotoImg() {
        return photoImg;
    }

    public void setPhotoImg(String photoImg) {
        this.photoImg = photoImg;
    }
}
