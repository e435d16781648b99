/*
 * Loads a native ad from Facebook or AdMob for flag "10" or "11" and builds a view for it, which
 * getAdView() returns once the listener hears onAdLoaded. The constructor settles the network, a
 * maximum image size and the ad unit id; load() then starts that network's asynchronous loader,
 * whose callbacks inflate a layout, bind the ad's assets and store the result in fbView or
 * nativeView. A Facebook error or Facebook build failure switches adNetwork to AdMob and loads
 * again, so one load() call may bring onError and later onAdLoaded. destroy() releases the ad
 * objects that were created.
 */
package com.weldedex.common.ads;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldedex.camera.common.imageutil.DisplayUtils;
import com.weldedex.zalremex.sns.SnsUtils;
import com.weldedex.xui.R;
import com.facebook.ads.MediaView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.List;

public class NativeAdPresenter extends AdBase implements AdLifecycle {
    public static final String TAG = NativeAdPresenter.class.getSimpleName();
    /**
     * Stays null until selectAdUnitId finds flag "10" or "11"; load() does nothing while it is
     * empty.
     */
    private String adUnitId;
    private String adFlag;
    /**
     * Compared with "FACEBOOK" exactly; any other value, including null, means AdMob.
     */
    private String adNetwork;
    /**
     * Set by computeImageSize; only maxImageHeight is read afterwards, as the fallback height in
     * bindImages.
     */
    private int maxImageWidth;
    private int maxImageHeight;

    private final boolean enabled = true;
    private com.google.android.gms.ads.AdView adView;
    private NativeAdView nativeView;
    private com.facebook.ads.NativeAd fbNativeAd;
    private View fbView;
    /**
     * Kept across Facebook loads so buildFacebookTrigger can remove the earlier AdChoices view.
     */
    private ViewGroup adChoicesView;

    public NativeAdPresenter(Activity activity, String adFlag, String adNetwork) {
        super(activity);
        this.adFlag = adFlag;
        this.adNetwork = adNetwork;
        // Order matters: selectAdUnitId reads isFacebook(), so the network must be settled before
        // the unit id is chosen.
        forceAdmobOnOldSdk();
        computeImageSize();
        selectAdUnitId();
    }

    /**
     * Unit ids exist only for flags "10" and "11"; any other flag leaves adUnitId as it was, which
     * is null on the first call. A null activity clears it so load() skips.
     */
    private void selectAdUnitId() {
        if(activity == null) {
            adUnitId = null;
        } else if(isFacebook()) {
            if("10".equals(adFlag)) {
                adUnitId = activity.getString(R.string.ad_unit_fb_native_post_save_id);
            } else if("11".equals(adFlag)) {
                adUnitId = activity.getString(R.string.ad_unit_fb_native_gallery_trigger_id);
            }
        } else {
            if("10".equals(adFlag)) {
                adUnitId = activity.getString(R.string.ad_unit_admob_native_post_save_id);
            } else if("11".equals(adFlag)) {
                adUnitId = activity.getString(R.string.ad_unit_admob_native_gallery_trigger_id);
            }
        }
    }

    private void forceAdmobOnOldSdk() {
        // Below Ice Cream Sandwich a Facebook request is turned into an AdMob one before any id is
        // picked.
        if(isFacebook() && Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            adNetwork = "ADMOB";
        }
    }

    private void computeImageSize() {
        if (activity != null) {
            try {
                int[] screenSize = SnsUtils.getScreenSize(activity);
                maxImageWidth = screenSize[0];
                // Height is three quarters of the screen width, e.g. a 1080 px wide screen gives
                // 810.
                maxImageHeight = (int) (screenSize[0] * 0.75f);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs after both success and failure: if either size is still 0, falls back to
                // 400 x 300 dp converted to pixels.
                if (maxImageWidth == 0 || maxImageHeight == 0) {
                    maxImageWidth = (int) DisplayUtils.dpToPx(activity.getResources(), 400);
                    maxImageHeight = (int) DisplayUtils.dpToPx(activity.getResources(), 300);
                }
            }
        }
    }

    private boolean isFacebook() {
        return TextUtils.equals(adNetwork, "FACEBOOK");
    }

    public final View getAdView() {
        // Follows the current network, so after a fallback to AdMob the AdMob view is returned;
        // null until a load has succeeded.
        return isFacebook() ? fbView : nativeView;
    }

    private void switchToAdmob() {
        adNetwork = "ADMOB";
        // The id is chosen again because Facebook and AdMob use different ids for the same flag.
        selectAdUnitId();
        load();
    }

    private void loadAdmob() {
        // Handlers for both app-install and content formats are registered, so whichever format
        // AdMob returns is built; flag "10" uses the full layouts and "11" the trigger layouts.
        final AdLoader.Builder builder = new AdLoader.Builder(activity, adUnitId);
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                try {
                    if("10".equals(adFlag)) {
                        buildInstallAd(ad);
                    } else if("11".equals(adFlag)) {
                        buildInstallTriggerAd(ad);
                    }
                    // onAdLoaded is sent only after the view is built, so the listener can call
                    // getAdView() straight away.
                    if(listener != null) {
                        listener.onAdLoaded();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) {
                        // A build failure is reported with 0 in the message, while SDK load
                        // failures below carry the SDK's error code.
                        listener.onError("[Native Admob Loaded Error] > 0");
                    }
                }
            }
        });

        builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd ad) {
                try {
                    if("10".equals(adFlag)) {
                        buildContentAd(ad);
                    } else if("11".equals(adFlag)) {
                        buildContentTriggerAd(ad);
                    }
                    if(listener != null) {
                        listener.onAdLoaded();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onError("[Native Admob Loaded Error] > 0");
                    }
                }
            }
        });

        builder.withAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                if (listener != null) {
                    listener.onError("[Native Admob Loaded Error] > " + i);
                }
            }
        });

        builder.withNativeAdOptions(new NativeAdOptions.Builder().build());
        AdLoader adLoader = builder.build();
        // The request is asynchronous; results arrive only through the handlers registered above.
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    private void buildContentAd(NativeContentAd ad) throws Exception{
        // Inflated with no parent; it is attached wherever getAdView() is added.
        NativeContentAdView adView = (NativeContentAdView) activity.getLayoutInflater().inflate(R.layout.ad_native_admob_content_item, null);

        TextView headlineView = (TextView) adView.findViewById(R.id.ad_title);
        ImageView logoView = (ImageView) adView.findViewById(R.id.ad_logo);
        ImageView bodyView = (ImageView) adView.findViewById(R.id.ad_img);
        TextView textView = (TextView) adView.findViewById(R.id.ad_body);
        TextView callToActionView = (TextView) adView.findViewById(R.id.btn_ad_content);

        // Each asset view is registered before setNativeAd at the end, which binds the ad to the
        // views registered by then.
        adView.setHeadlineView(headlineView);
        adView.setLogoView(logoView);
        adView.setImageView(bodyView);
        adView.setBodyView(textView);
        adView.setCallToActionView(callToActionView);

        // The headline goes through Html.fromHtml and back to a String, which drops any HTML
        // markup from it.
        headlineView.setText(Html.fromHtml(ad.getHeadline().toString()).toString());
        textView.setText(ad.getBody());
        callToActionView.setText(ad.getCallToAction());
        NativeAd.Image logo = ad.getLogo();

        // The logo is optional; GONE frees its space when it is absent.
        if (logo != null) {
            logoView.setImageDrawable(logo.getDrawable());
            logoView.setVisibility(View.VISIBLE);
        } else {
            logoView.setVisibility(View.GONE);
        }

        List<NativeAd.Image> images = ad.getImages();
        bindImages(images, bodyView);

        adView.setNativeAd(ad);

        // nativeView is assigned last, so an exception above leaves the previous view in place and
        // reaches the caller's catch.
        nativeView = adView;
    }

    private void buildContentTriggerAd(NativeContentAd ad){
        NativeContentAdView adView = (NativeContentAdView) activity.getLayoutInflater().inflate(R.layout.ad_native_admob_content_trigger_item, null);

        TextView headlineView = (TextView) adView.findViewById(R.id.ad_title);
        ImageView bodyView = (ImageView) adView.findViewById(R.id.ad_img);
        TextView textView = (TextView) adView.findViewById(R.id.ad_body);
        TextView callToActionView = (TextView) adView.findViewById(R.id.btn_ad_content);

        adView.setHeadlineView(headlineView);
        adView.setImageView(bodyView);
        adView.setBodyView(textView);
        adView.setCallToActionView(callToActionView);

        headlineView.setText(ad.getHeadline());
        textView.setText(ad.getBody());
        callToActionView.setText(ad.getCallToAction());

        List<NativeAd.Image> images = ad.getImages();
        // Only the first image is used, at full screen width with height scaled to keep its ratio
        // and capped at a third of screen height: a 600 x 400 image on a 1080 x 1920 screen scales
        // to 720 and is capped to 640. With no images the layout's defaults stay.
        if (images.size() > 0) {
            int imageWidth = images.get(0).getDrawable().getIntrinsicWidth();
            int imageHeight = images.get(0).getDrawable().getIntrinsicHeight();
            DisplayMetrics metrics = activity.getApplicationContext().getResources().getDisplayMetrics();
            int screenWidth = metrics.widthPixels;
            int scaledHeight = (int) (((double) screenWidth / (double)imageWidth) * imageHeight);
            int maxHeight = metrics.heightPixels/3;
            ((ImageView) adView.getImageView()).setLayoutParams(new LinearLayout.LayoutParams(screenWidth,
                    (scaledHeight > maxHeight ? maxHeight : scaledHeight)));
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
            ((ImageView) adView.getImageView()).requestLayout();
        }

        adView.setNativeAd(ad);
        nativeView = adView;
    }

    private void buildInstallAd(NativeAppInstallAd ad) throws Exception {
        NativeAppInstallAdView adView = (NativeAppInstallAdView) activity.getLayoutInflater().inflate(R.layout.ad_native_admob_item, null);

        TextView headlineView = (TextView) adView.findViewById(R.id.ad_title);
        ImageView iconView = (ImageView) adView.findViewById(R.id.ad_icon);
        ImageView bodyView = (ImageView) adView.findViewById(R.id.ad_img);
        TextView textView = (TextView) adView.findViewById(R.id.ad_body);
        TextView callToActionView = (TextView) adView.findViewById(R.id.btn_ad_install);

        adView.setHeadlineView(headlineView);
        adView.setIconView(iconView);
        adView.setImageView(bodyView);
        adView.setBodyView(textView);
        adView.setCallToActionView(callToActionView);

        iconView.setImageDrawable(ad.getIcon().getDrawable());
        headlineView.setText(ad.getHeadline());
        textView.setText(ad.getBody());
        callToActionView.setText(ad.getCallToAction());

        List<NativeAd.Image> images = ad.getImages();
        bindImages(images, bodyView);
        adView.setNativeAd(ad);

        nativeView = adView;
    }

    private void buildInstallTriggerAd(NativeAppInstallAd ad) {
        NativeAppInstallAdView adView = (NativeAppInstallAdView) activity.getLayoutInflater().inflate(R.layout.ad_native_admob_trigger_item, null);

        // Assets are later read back through these getters and cast, so the ids must hold a
        // TextView title and body, a Button call to action, an ImageView icon and a RatingBar for
        // stars.
        adView.setHeadlineView(adView.findViewById(R.id.ad_title));
        adView.setImageView(adView.findViewById(R.id.ad_img));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.btn_ad_install));
        adView.setIconView(adView.findViewById(R.id.ad_icon));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));

        ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
        ((TextView) adView.getBodyView()).setText(ad.getBody());
        ((Button) adView.getCallToActionView()).setText(ad.getCallToAction());
        ((ImageView) adView.getIconView()).setImageDrawable(ad.getIcon().getDrawable());

        List<NativeAd.Image> images = ad.getImages();
        // Same sizing as the content trigger layout: full width, height capped at a third of the
        // screen.
        if (images.size() > 0) {
            int imageWidth = images.get(0).getDrawable().getIntrinsicWidth();
            int imageHeight = images.get(0).getDrawable().getIntrinsicHeight();

            DisplayMetrics metrics = activity.getApplicationContext().getResources().getDisplayMetrics();
            int screenWidth = metrics.widthPixels;
            int scaledHeight = (int) (((double) screenWidth / (double)imageWidth) * imageHeight);
            int maxHeight = metrics.heightPixels/3;
            ((ImageView) adView.getImageView()).setLayoutParams(new LinearLayout.LayoutParams(screenWidth,
                    (scaledHeight > maxHeight ? maxHeight : scaledHeight)));

            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
            ((ImageView) adView.getImageView()).requestLayout();
        }

        // intValue() truncates, so a 0.5 rating counts as 0 and is hidden; INVISIBLE keeps the
        // bar's space in the layout.
        if(ad.getStarRating() != null && ad.getStarRating().intValue() > 0) {
            ((RatingBar) adView.getStarRatingView()).setRating(ad.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        } else {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        }

        adView.setNativeAd(ad);
        nativeView = adView;
    }

    // Shows the first image no taller than 3:4 at full width; if none fits, the first image at the fixed height.
    private void bindImages(List<NativeAd.Image> images, ImageView imageView) {
        // With no images the view is hidden altogether.
        if ((images == null) || (images.size() == 0)) {
            imageView.setVisibility(View.GONE);
        } else {
            // The cast requires the image view's parent to be a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)imageView.getLayoutParams();
            int count = images.size();
            for (int i=0; i<count; i++) {
                float imageWidth = images.get(i).getDrawable().getIntrinsicWidth();
                float imageHeight = images.get(i).getDrawable().getIntrinsicHeight();
                // Ratio is height over width: 1200 x 627 gives about 0.52 and is chosen at once,
                // while 800 x 800 gives 1.0 and is skipped.
                float ratio = imageHeight/imageWidth;

                if(ratio > 0.75f) {
                    // Only the last pass applies the fallback, and it shows image 0, not image i.
                    if(i == count - 1) {
                        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        params.height = this.maxImageHeight;
                        imageView.setLayoutParams(params);
                        imageView.setImageDrawable(images.get(0).getDrawable());
                    }
                } else {
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    imageView.setLayoutParams(params);
                    imageView.setImageDrawable(images.get(i).getDrawable());
                    break;
                }
            }
        }
    }

    private void loadFacebook() {
        // ad is final so the callbacks below can compare against this exact instance.
        final com.facebook.ads.NativeAd ad = new com.facebook.ads.NativeAd(activity, adUnitId);
        fbNativeAd = ad;
        // Built before loadAd() so no callback is missed.
        fbNativeAd.setAdListener(new com.facebook.ads.AdListener() {
                @Override
                public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError error) {
                    if(listener != null) {
                        // The SDK error may be null, in which case the message is just the prefix.
                        listener.onError(error != null ?
                                "[Native Facebook Loaded Error] > " + error.getErrorMessage() + " Code " + error.getErrorCode() :
                                "[Native Facebook Loaded Error] > ");
                    }
                    // Runs whether or not a listener is set, so every Facebook error leads to a
                    // new AdMob load attempt.
                    switchToAdmob();
                }

                @Override
                public void onAdLoaded(com.facebook.ads.Ad ad2) {
                    // Callbacks reporting a different ad object are ignored.
                    if (ad2 == ad) {
                        try {
                            // Clears any interaction registration left by an earlier build before
                            // views are rebuilt.
                            ad.unregisterView();
                            if("11".equals(adFlag)) {
                                buildFacebookTrigger(ad);
                            } else {
                                // Flags other than "11" use the SDK's HEIGHT_300 template instead
                                // of a custom layout.
                                fbView = com.facebook.ads.NativeAdView.render(activity.getApplicationContext(),
                                        ad,
                                        com.facebook.ads.NativeAdView.Type.HEIGHT_300);
                            }
                        } catch (Exception e) {
                            // The return keeps onAdLoaded from being sent for the failed Facebook
                            // attempt; the AdMob load sends its own.
                            switchToAdmob();
                            return;
                        }

                        if(listener != null) {
                            listener.onAdLoaded();
                        }
                    }
                }

                @Override
                public void onAdClicked(com.facebook.ads.Ad ad) {
                }

                @Override
                public void onLoggingImpression(com.facebook.ads.Ad ad) {
                }
        });
        fbNativeAd.loadAd();
    }

    private void buildFacebookTrigger(com.facebook.ads.NativeAd ad) throws Exception{
        FrameLayout adView = (FrameLayout) activity.getLayoutInflater().inflate(R.layout.ad_native_facebook_trigger_item, null);

        FrameLayout container = (FrameLayout)adView.findViewById(R.id.adLayout);
        ImageView iconView = (ImageView) adView.findViewById(R.id.ad_icon);
        TextView headlineView = (TextView) adView.findViewById(R.id.ad_title);
        MediaView bodyView = (MediaView) adView.findViewById(R.id.ad_img);
        TextView textView = (TextView) adView.findViewById(R.id.ad_body);
        TextView callToActionView = (TextView) adView.findViewById(R.id.btn_ad_install);

        com.facebook.ads.NativeAd.downloadAndDisplayImage(ad.getAdIcon(), iconView);
        headlineView.setText(ad.getAdTitle());
        textView.setText(ad.getAdBody());
        callToActionView.setText(ad.getAdCallToAction());
        com.facebook.ads.NativeAd.Image adSize = ad.getAdCoverImage();
        int originWidth = adSize.getWidth();
        int orignHeight = adSize.getHeight();
        Resources resources = activity.getApplicationContext().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        // The cover image is scaled to screen width and capped at a third of screen height, as in
        // the AdMob trigger layouts.
        int scaledHeight = (int) (((double)screenWidth / (double)originWidth) * orignHeight);
        int maxHeight = metrics.heightPixels/3;
        bodyView.setLayoutParams(new LinearLayout.LayoutParams(screenWidth,
                (scaledHeight > maxHeight ? maxHeight : scaledHeight)));
        bodyView.setNativeAd(ad);

        // An AdChoices view from an earlier build is removed before a new one is created.
        if(adChoicesView != null) {
            container.removeViewInLayout(adChoicesView);
        }
        adChoicesView = new com.facebook.ads.AdChoicesView(activity.getApplicationContext(), ad, true);
        adChoicesView.setFocusable(true);
        adChoicesView.setFocusableInTouchMode(true);
        ((RelativeLayout)adChoicesView).setGravity(Gravity.RIGHT);
        // Inserted at child index 1 of the frame and aligned right.
        container.addView((RelativeLayout)adChoicesView, 1);

        // fbView is the inner adLayout frame, not the inflated root, and it is registered so the
        // SDK handles clicks on it.
        fbView = container;
        ad.registerViewForInteraction(fbView);
    }

    /**
     * A native ad is displayed by adding getAdView() to a layout, so show() and hide() do nothing.
     */
    @Override
    public final void show() {

    }

    @Override
    public final void hide() {

    }

    @Override
    public final void resume() {
        if(adView != null) {
            adView.resume();
        }
    }

    @Override
    public final void pause() {
        if(adView != null) {
            adView.pause();
        }
    }

    @Override
    public final void destroy() {
        // Each ad object is released only if it exists, so destroy() before any load does nothing.
        if(adView != null) {
            adView.destroy();
        }
        if(fbNativeAd != null) {
            fbNativeAd.destroy();
        }
        if(nativeView != null) {
            nativeView.destroy();
        }
    }

    @Override
    public final void load() {
        // With an empty unit id nothing loads and the listener gets no callback at all.
        if(!TextUtils.isEmpty(adUnitId)) {
            if(isFacebook()) {
                loadFacebook();
            } else {
                loadAdmob();
            }
        }
    }

    @Override
    public final void setListener(AdListener listener) {
        // A null listener is allowed: every listener call in this class checks for null first.
        this.listener = listener;
    }

}
