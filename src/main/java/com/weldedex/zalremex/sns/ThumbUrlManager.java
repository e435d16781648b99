/*
 * Keeps one process-wide ThumbUrlManager that holds the thumbnail URL prefixes taken from
 * BasicInfoDataManager, with built-in defaults filled in for any that are empty. getInstance
 * creates it lazily under the class lock. init replaces the instance, so calling init after the
 * basic info changes makes the next getInstance see the reread values.
 */
package com.weldedex.zalremex.sns;

import android.text.TextUtils;

import com.weldedex.zalremex.data.BasicInfo.BasicInfoDataManager;
import com.weldedex.zalremex.sns.setting.data.ThumbnailUrls;

public class ThumbUrlManager {

    private static volatile ThumbUrlManager instance;
    private ThumbnailUrls thumbInfo;


    public static ThumbUrlManager getInstance() {
        synchronized (ThumbUrlManager.class) {
            if (instance == null) {
                instance = new ThumbUrlManager();
            }
            return instance;
        }
    }
    
    /**
     * Discards the current instance and builds a new one at once, which rereads the thumbnail info
     * from BasicInfoDataManager.
     */
    public static void init(){
        synchronized (ThumbUrlManager.class) {
            instance = new ThumbUrlManager();
        }
    }

    private ThumbUrlManager() {
        this.initThumbUrls();
    }

    // Fills in default thumbnail URL prefixes where the server sent none.
    private void initThumbUrls() {
        thumbInfo = BasicInfoDataManager.getInstance().getThumbInfo();
        // Each prefix is checked on its own, so server-sent values and defaults can be mixed in
        // one result.
        if (TextUtils.isEmpty(thumbInfo.photoThumbSmall)) {
            thumbInfo.photoThumbSmall = "http://thumb.images.example/t150x0/";
        }
        if (TextUtils.isEmpty(thumbInfo.photoThumbMiddle)) {
            thumbInfo.photoThumbMiddle = "http://thumb.images.example/t0x250/";
        }
        if (TextUtils.isEmpty(thumbInfo.photoThumbLarge)) {
            thumbInfo.photoThumbLarge = "http://thumb.images.example/t400x0/";
        }
        if (TextUtils.isEmpty(thumbInfo.profileThumbSmall)) {
            thumbInfo.profileThumbSmall = "http://thumb.images.example/t80x80/";
        }
        if (TextUtils.isEmpty(thumbInfo.profileThumbMiddle)) {
            thumbInfo.profileThumbMiddle = "http://thumb.images.example/t160x160/";
        }

        if (TextUtils.isEmpty(thumbInfo.coverThumbMiddle)) {
            thumbInfo.coverThumbMiddle = "http://thumb.images.example/t386x256/";
        }
    }

}
