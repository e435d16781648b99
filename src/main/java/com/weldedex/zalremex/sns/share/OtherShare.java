package com.weldedex.zalremex.sns.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.ShareCompat;

import com.weldedex.zalremex.sns.SnsUtils;
import com.weldedex.xui.R;

import java.util.ArrayList;

public final class OtherShare extends ShareTarget {

    public OtherShare(Context context) {
        super(context);

        mName = context.getString(R.string.share_others);
        selected = true;
        iconRes = R.drawable.selector_button_share_other;
    }

    @Override
    public final void share() {
        super.share();

        // Intent chooser
        ArrayList<String> imagePaths = null;
        if (extras != null) {
            imagePaths = extras.getStringArrayList("data");
        }
        if (imagePaths != null) {
            // The context is cast to Activity, so this target must be built with an Activity
            // context or the cast throws.
            ShareCompat.IntentBuilder builder = ShareCompat.IntentBuilder.from((Activity) context);
            builder.setType("image/*");
            builder.setText("#zalremex");
            // Exactly one path uses the builder's single-stream chooser. Zero or several paths
            // take the multiple-send branch, so an empty list sends an empty stream list.
            if (imagePaths.size() == 1) {
                builder.setStream(SnsUtils.getFileUri(context, imagePaths.get(0)));
                builder.startChooser();
            } else {
                Intent intent = builder.getIntent();
                ArrayList<Uri> uriArrayList = new ArrayList<Uri>();
                for (String filePath : imagePaths) {
                    // Paths whose URI lookup throws a RuntimeException are dropped, so three paths
                    // with one unresolvable file send two URIs.
                    try {
                        Uri uri = SnsUtils.getFileUri(context, filePath);
                        uriArrayList.add(uri);
                    } catch (RuntimeException e) {
                        // skip files that cannot be resolved
                    }
                }
                intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                intent.putExtra(Intent.EXTRA_STREAM, uriArrayList);
                this.context.startActivity(Intent.createChooser(intent, null));
            }
        }
    }

    @Override
    public final void prepare() {
    }
}
