/*
 * Builds the share entry for the app named by packageName. It is selected only when that app's
 * label is found, and a string resource supplies the name otherwise. share() sends the tag and
 * every image path from extras through shareImages, and prepare() does nothing.
 */
package com.weldedex.zalremex.sns.share;

import android.content.Context;
import android.text.TextUtils;

import com.weldedex.zalremex.sns.SnsUtils;
import com.weldedex.xui.R;

import java.util.ArrayList;

public final class WeiboShare extends ShareTarget {

    private final String packageName = "com.sina.weibo";

    public WeiboShare(Context context) {
        super(context);

        mPkgName = packageName;
        mName = SnsUtils.getAppLabel(this.context, mPkgName);
        selected = !TextUtils.isEmpty(mName);

        // initialize resources
        iconRes = R.drawable.selector_button_share_app_weibo;

        if (TextUtils.isEmpty(mName)) {
            mName = context.getString(R.string.share_weibo);
        }
    }

    @Override
    public final void share() {
        super.share();

        // When extras is null only super.share() runs; a missing data list reaches shareImages as
        // null.
        if (extras != null) {
            String tag = extras.getString("tag");
            ArrayList<String> imagePaths = extras.getStringArrayList("data");

            shareImages(tag, imagePaths);
        }
    }

    @Override
    public final void prepare() {

    }
}
