/*
 * Maps an integer share-type code to a new ShareTarget bound to the stored context; each call
 * builds a fresh instance, so no target state is shared between calls.
 */
package com.weldedex.zalremex.sns.share;

import android.content.Context;

public final class ShareFactory {

    private final Context context;

    public ShareFactory(Context context) {
        this.context = context;
    }

    public final ShareTarget createShare(int shareType) {
        ShareTarget instance;
        switch (shareType) {
            case 11:
                instance = new FacebookShare(context);
                break;
            case 10:
                instance = new InstagramShare(context);
                break;
            case 16:
                instance = new OtherShare(context);
                break;
            case 14:
                instance = new TumblrShare(context);
                break;
            case 12:
                instance = new TwitterShare(context);
                break;
            case 15:
                instance = new WeiboShare(context);
                break;
            // Any unlisted code, negative or zero included, falls back to the same target as code
            // 10.
            default:
                instance = new InstagramShare(context);
                break;
        }
        return instance;
    }
}
