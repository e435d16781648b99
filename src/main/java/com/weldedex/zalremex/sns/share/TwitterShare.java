/*
 * Builds the share entry for the app named by packageName. The label lookup decides selected and
 * the display name, with a string resource as fallback. share() forwards the tag and all image
 * paths from extras to shareImages, and prepare() is empty.
 */
package com.weldedex.zalremex.sns.share;

import android.content.Context;
import android.text.TextUtils;

import com.weldedex.zalremex.sns.SnsUtils;
import com.weldedex.xui.R;

import java.util.ArrayList;

public class TwitterShare extends ShareTarget {

    private final String packageName = "com.twitter.android";

    public TwitterShare(Context context) {
        super(context);

        mPkgName = packageName;
        mName = SnsUtils.getAppLabel(this.context, mPkgName);
        // A null or empty label leaves the entry unselected, and the name then comes from the
        // string resource below.
        selected = !TextUtils.isEmpty(mName);

        // initialize resources
        iconRes = R.drawable.selector_button_share_twitter;

        if (TextUtils.isEmpty(mName)) {
            mName = context.getString(R.string.share_twitter);
        }
    }

    @Override
    public final void share() {
        super.share();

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
