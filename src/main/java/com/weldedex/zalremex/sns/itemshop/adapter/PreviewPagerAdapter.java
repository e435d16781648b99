/*
 * Pages product preview images in a ViewPager and always shows at least one page. setUrls fills
 * the URL list. instantiateItem inflates a page, tags its image with the page's background view
 * and starts a Glide load. The shared request listener then adjusts that page: on success it picks
 * a scale type and hides the tagged view, and on failure it shows the tagged view again. emptyView
 * is shown once more than one page exists and an image has loaded.
 */
package com.weldedex.zalremex.sns.itemshop.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.Glide;
import com.weldedex.xui.R;

import java.util.ArrayList;

public final class PreviewPagerAdapter extends PagerAdapter {

    final Context context;
    final ArrayList<String> imageUrls;
    final DrawableRequestBuilder<String> imageRequest;
    public View emptyView;

    public PreviewPagerAdapter(Context context) {
        this.context = context;
        this.imageUrls = new ArrayList<String>();
        this.imageRequest = Glide.with(this.context).from(String.class).listener(new com.bumptech.glide.request.RequestListener() {
            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
                // Both callbacks return false, so Glide still applies the result to the view
                // itself.
                return updatePreview((com.bumptech.glide.load.resource.drawable.GlideDrawable) resource, target);
            }

            @Override
            public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                return showTaggedView(target);
            }

            private boolean updatePreview(com.bumptech.glide.load.resource.drawable.GlideDrawable res, Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target) {
                try {
                    // emptyView is only ever turned from GONE to VISIBLE, and only when at least
                    // two URLs are set.
                    if (emptyView != null && emptyView.getVisibility() == View.GONE && getCount() > 1)
                        emptyView.setVisibility(View.VISIBLE);

                    ImageView iv = (ImageView) ((com.bumptech.glide.request.target.ViewTarget) target).getView();
                    int width = res.getIntrinsicWidth();
                    int height = res.getIntrinsicHeight();
                    // Only an image of exactly 720×530 is stretched to fill the view; any other
                    // size, for example 720×540, is center-cropped.
                    if (720 == width && 530 == height)
                        iv.setScaleType(ImageView.ScaleType.FIT_XY);
                    else
                        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);

                    // The tag is the background view that instantiateItem stored; it is hidden
                    // once the image is ready.
                    Object tag = iv.getTag(R.id.tag_data);
                    if (tag != null && tag instanceof View)
                        ((View) tag).setVisibility(View.GONE);
                } catch (Exception e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }

                return false;
            }

            private boolean showTaggedView(Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target) {
                ImageView iv = (ImageView) ((com.bumptech.glide.request.target.ViewTarget) target).getView();
                Object tag = iv.getTag(R.id.tag_data);
                if (tag != null && tag instanceof View) {
                    ((View) tag).setVisibility(View.VISIBLE);
                }

                return false;
            }
        });
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View previewItem = inflater.inflate(R.layout.itemshop_detail_preview_pager_item, null);

        View progress = previewItem.findViewById(R.id.itemshop_preview_bg);
        ImageView image = (ImageView) previewItem.findViewById(R.id.itemshop_preview_image);
        // The listener only receives the Glide target, so the page's background view is stored on
        // the image itself, where the listener can find it.
        image.setTag(R.id.tag_data, progress);

        // With no URLs a single placeholder page is shown
        if (position < imageUrls.size()) {
            imageRequest.load(imageUrls.get(position)).into(image);
        }

        container.addView(previewItem);

        return previewItem;
    }

    @Override
    public int getCount() {
        // An empty list still reports one page, and instantiateItem leaves that page without an
        // image.
        return imageUrls.size() > 0 ? imageUrls.size() : 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged rebuild every page, so new URLs replace all old
        // images.
        return POSITION_NONE;
    }

    public void setUrls(String... urls) {
        // Replaces the list and drops null or empty entries, so setUrls("a", "", null) keeps just
        // "a". The pager only sees the change after notifyDataSetChanged, which this method does
        // not call.
        this.imageUrls.clear();
        for (String url : urls) {
            if (!TextUtils.isEmpty(url)) {
                this.imageUrls.add(url);
            }
        }
    }


}
