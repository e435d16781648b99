/*
 * Builds the share entry for the app named by packageName; it shares only the first image.
 * prepare() can route to a promotion URL, to a profile page in the app, or to a full image share.
 * openInBrowserOrApp prefers a system app that resolves the URL and falls back to a plain VIEW
 * intent. openInstagramProfile targets the app directly and falls back to openInBrowserOrApp.
 * preferAppOnly is public and starts false, so callers must set it before prepare() to take the
 * profile path.
 */
package com.weldedex.zalremex.sns.share;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.weldedex.zalremex.sns.SnsUtils;
import com.weldedex.xui.R;

import java.util.ArrayList;
import java.util.List;

public class InstagramShare extends ShareTarget {

    private final String packageName = "com.instagram.android";
    private final String profileUrl = "http://instagram.com/_u/example_profile";


    public boolean preferAppOnly;

    public InstagramShare(Context context) {
        super(context);
        // Check Instagram is installed
        mPkgName = packageName;
        mName = SnsUtils.getAppLabel(this.context, mPkgName);
        selected = !TextUtils.isEmpty(mName);

        // initialize resources
        shareType = R.drawable.ic_popup_instagram_mission;
        labelRes = R.drawable.ic_popup_instagram_mission;
        helpRes = R.drawable.ic_popup_instagram_mission;
        iconRes = R.drawable.selector_button_share_insta;

        if (TextUtils.isEmpty(mName)) {
            mName = context.getString(R.string.share_instagram);
        }

        preferAppOnly = false;
    }

    @Override
    public final void share() {
        super.share();

        if (extras != null) {
            String tag = extras.getString("tag");
            List<String> imagePaths = extras.getStringArrayList("data");

            // With one or more paths only index 0 is kept, so [a, b, c] shares just a. A null or
            // empty list still calls shareImages, with an empty list.
            ArrayList<String> sharePaths = new ArrayList<String>();
            // only the first image is shared
            if (imagePaths != null && imagePaths.size() > 0) {
                sharePaths.add(imagePaths.get(0));
            }

            shareImages(tag, sharePaths);
        }
    }

    @Override
    public final void prepare() {
        if (extras != null) {
            String tag = extras.getString("tag");
            String promotionUrl = extras.getString("url");
            // enabled wins over selected, as in the other targets, and with neither flag set
            // nothing happens.
            if (enabled) {
                openInBrowserOrApp(promotionUrl);
            } else if (selected) {
                if (preferAppOnly) {
                    openInstagramProfile(promotionUrl);
                } else {
                    ArrayList<String> imagePaths = extras.getStringArrayList("data");
                    shareImages(tag, imagePaths);
                }
            }
        }
    }

    private void openInBrowserOrApp(String promotionUrl) {
        if (!TextUtils.isEmpty(promotionUrl)) {
            boolean openFromBrowser = true;
            try {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setData(Uri.parse(promotionUrl));
                browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                browserIntent.addCategory(Intent.CATEGORY_DEFAULT);

                PackageManager pm = context.getPackageManager();
                // MATCH_DEFAULT_ONLY limits results to activities that accept the DEFAULT category
                // added above, which ACTION_VIEW starts require.
                List<ResolveInfo> list = pm.queryIntentActivities(browserIntent, PackageManager.MATCH_DEFAULT_ONLY);
                if (list != null && !list.isEmpty()) {
                    // The loop stops at the first resolver whose app carries FLAG_SYSTEM. If that
                    // app has no launch intent, openFromBrowser stays true and the plain intent
                    // below runs, and later resolvers are not tried.
                    for (ResolveInfo resolve : list) {
                        // use the first system app that can handle the url
                        if ((resolve.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
                            Intent launchIntent = pm.getLaunchIntentForPackage(resolve.activityInfo.packageName);
                            if (launchIntent != null) {
                                // The launch intent is reused, but its action and data are
                                // replaced so the app opens the URL rather than its main screen.
                                launchIntent.setAction(Intent.ACTION_VIEW);
                                launchIntent.setData(Uri.parse(promotionUrl));
                                context.startActivity(launchIntent);
                                openFromBrowser = false;
                            }
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                // we will open url with browser.
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }

            // Reached when no system resolver was found, its launch intent was null, or any step
            // above threw; the system then picks the handler.
            if (openFromBrowser) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(promotionUrl));
                context.startActivity(intent);
            }
        }
    }

    private void openInstagramProfile(String promotionUrl) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(profileUrl));
            // Restricting the intent to the package makes startActivity throw when the app is
            // absent or cannot open the link. That sends control to the catch and the browser
            // fallback with promotionUrl.
            intent.setPackage(packageName);
            context.startActivity(intent);
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            openInBrowserOrApp(promotionUrl);
        }
    }
}
