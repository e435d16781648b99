/*
 * Builds the share entry for the app named by packageName. It is selected only when that app's
 * label is found, and otherwise a string resource names it. share() passes the tag and every image
 * path from extras to shareImages, and prepare() does nothing.
 */
package com.weldedex.zalremex.sns.share;

import android.content.Context;
import android.text.TextUtils;

import com.weldedex.zalremex.sns.SnsUtils;
import com.weldedex.xui.R;

import java.util.ArrayList;

public class TumblrShare extends ShareTarget {

    private final String packageName = "com.tumblr";

    public TumblrShare(Context context) {
        super(context);

        mPkgName = packageName;
        mName = SnsUtils.getAppLabel(this.context, mPkgName);
        selected = !TextUtils.isEmpty(mName);

        // initialize resources
        iconRes = R.drawable.selector_button_share_tumblr;

        if (TextUtils.isEmpty(mName)) {
            mName = context.getString(R.string.share_tumblr);
        }
    }

    @Override
    public final void share() {
        super.share();

        // With null extras nothing beyond super.share() runs. The tag and data list are passed as
        // read, so either may be null.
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
