/*
 * Builds the share entry for the app whose package is held in packageName. The constructor looks
 * up that app's label, marks the entry selected only when a label is found, and sets its
 * resources. share() passes the tag and every image path from extras to shareImages. prepare()
 * either opens the promotion URL or shares the images, depending on the inherited enabled and
 * selected flags.
 */
package com.weldedex.zalremex.sns.share;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.weldedex.zalremex.sns.SnsUtils;
import com.weldedex.xui.R;

import java.util.ArrayList;

public class FacebookShare extends ShareTarget {

    private final String packageName = "com.facebook.katana";

    public FacebookShare(Context context) {
        super(context);

        // Check Facebook is installed
        mPkgName = packageName;
        mName = SnsUtils.getAppLabel(this.context, mPkgName);
        // The label lookup doubles as the install check: a null or empty label leaves selected
        // false, and the string resource below then supplies a display name.
        selected = !TextUtils.isEmpty(mName);

        // initialize resources
        shareType = R.drawable.ic_popup_facebook_mission;
        labelRes = R.drawable.ic_popup_facebook_mission;
        helpRes = R.drawable.ic_popup_facebook_mission;
        iconRes = R.drawable.selector_button_share_facebook;

        if (TextUtils.isEmpty(mName)) {
            mName = context.getString(R.string.share_facebook);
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
        if (extras != null) {
            String tag = extras.getString("tag");
            String promotionUrl = extras.getString("url");
            // enabled is tested first, so when it is set the images are never shared here, even if
            // selected is also true. An empty URL then does nothing.
            if (enabled) {
                if (!TextUtils.isEmpty(promotionUrl)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(promotionUrl));
                    context.startActivity(intent);
                }
            } else if (selected) {
                ArrayList<String> imagePaths = extras.getStringArrayList("data");
                shareImages(tag, imagePaths);
            }
        }
    }
}
