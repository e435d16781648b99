/*
 * Base for one share destination: it holds display data and an extras Bundle, and it launches a
 * system share intent aimed at its package. Subclasses supply prepare and usually override share.
 * shareImages turns file paths into URIs through SnsUtils and starts an ACTION_SEND or
 * ACTION_SEND_MULTIPLE intent restricted to mPkgName.
 */
package com.weldedex.zalremex.sns.share;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.weldedex.zalremex.sns.SnsUtils;
import com.weldedex.xui.R;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;

public abstract class ShareTarget
{
    public final Context context;
    public Bundle extras;
    /**
     * Read by ShareDialog to choose between launching this target and showing a no-app toast.
     */
    public boolean selected;
    public boolean enabled;
    public String mName;
    public String mPkgName;
    public int iconRes;
    public int labelRes;
    public int shareType;
    public int sortOrder;
    public int helpRes;

    public ShareTarget(Context context)
    {
        this.context = context;
        // Starts with a "title" entry; ShareDialog replaces this bundle with its own before
        // calling share.
        extras = new Bundle();
        extras.putString("title", context.getString(R.string.friends_zalremex_title));
        sortOrder = 1;
    }

    public abstract void prepare();

    /**
     * Does nothing unless a subclass overrides it.
     */
    public void share()
    {
    }

    /**
     * share image
     * 
     * @param message text sent along with the images.
     * @param paths image file paths.
     */
    public final void shareImages(final String message, final ArrayList<String> paths)
    {
        try
        {
            Intent shareIntent = new Intent();
            // Null or empty paths return without starting anything.
            if (paths == null || paths.isEmpty())
                return;

            ArrayList<Parcelable> uris = new ArrayList<Parcelable>();
            for (String path : paths)
            {
                uris.add(SnsUtils.getFileUri(context, path));
            }

            // Two or more URIs go as a list extra; a single URI goes as one stream extra, which is
            // the form ACTION_SEND expects.
            if (uris.size() > 1)
            {
                shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            }
            else
            {
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
            }
            shareIntent.setType("image/*");
			// NEW_TASK lets the start succeed when context is not an Activity.
			shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shareIntent.putExtra(Intent.EXTRA_TEXT, message);
            // Limits the intent to the target's app package; a null package leaves normal intent
            // resolution in place.
            shareIntent.setPackage(mPkgName);
            context.startActivity(shareIntent);
        }
        catch (Exception e)
        {
            // Any exception, including no installed app able to handle the intent, is logged and
            // not rethrown.
            ThrowableExtension.printStackTrace(e);
        }
    }

}
