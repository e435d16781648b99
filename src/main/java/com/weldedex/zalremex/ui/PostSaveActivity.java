/*
 * Runs the post-save screen's setup in a fixed order. onCreate reads the edit flag and the
 * upload-stop state, and setupToolbar installs the toolbar. initView binds the buttons and starts
 * the native ad, and setupContent decides the review prompt, updates the save counter and starts
 * loader 0. GalleryCursorLoader returns at most one row, the newest JPEG or PNG, and bindImage
 * keeps its path in imagePath, which all share actions read. When uploads are stopped, the
 * ShareTarget constants cache each app's share activity, and icons dim for apps that were not
 * found.
 */
package com.weldedex.zalremex.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;
import android.support.v4.app.ShareCompat;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.weldedex.camera.analytics.Analytics;
import com.weldedex.camera.common.AppPreferences;
import com.weldedex.camera.common.FormatUtil;
import com.weldedex.camera.common.imageutil.BitmapUtils;
import com.weldedex.camera.common.imageutil.DisplayUtils;
import com.weldedex.common.ads.AdFactory;
import com.weldedex.common.ads.AdListener;
import com.weldedex.common.ads.NativeAdPresenter;
import com.weldedex.zalremex.SafeBackActivity;
import com.weldedex.zalremex.data.BasicInfo.BasicInfoDataManager;
import com.weldedex.zalremex.permission.Intents;
import com.weldedex.zalremex.sns.PendingPathManager;
import com.weldedex.zalremex.sns.SnsUtils;
import com.weldedex.zalremex.sns.view.DynamicImageView;
import com.weldedex.xui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen shown after a save. It previews the newest gallery image and offers sharing, a review
 * prompt and a native ad. The loader callbacks feed the preview.
 */
public class PostSaveActivity extends SafeBackActivity
        implements LoaderManager.LoaderCallbacks, View.OnClickListener {

    /**
     * Used only when logging ad errors.
     */
    private static final String TAG = "ShowPostSaveAd";

    /**
     * {@link Intent} 특성을 자료 구조 형태로 가진다 .
     */
    private enum ShareTarget {
        /**
         * Package names are matched against ACTION_SEND image handlers in setupContent.
         */
        facebook("com.facebook.katana"),
        instagram("com.instagram.android");

        ShareTarget(final String packageName) {
            this.packageName = packageName;
        }

        private String packageName;
        /**
         * Filled in by setupContent only when uploads are stopped; if it stays null, the app
         * counts as unavailable. As enum state it outlives this activity within the process.
         */
        private String className;
    }

    private NativeAdPresenter adController;
    private String imagePath;

    /**
     * Read once in onCreate; it decides which share buttons show and whether share targets are
     * resolved.
     */
    private boolean isUploadStop;
    /**
     * Comes from the launching intent and lets the review prompt reappear after the third save.
     */
    private boolean isEditedPriority;

    private ImageView shareFacebookButton;
    private ImageView shareInstagramButton;
    private ImageView shareZalremexButton;
    private ImageView shareEtcButton;

    private ImageView reviewIcon;
    private RelativeLayout reviewTextLayout;


    private DrawableTypeRequest<String> imageRequest;
    /**
     * Set after the first cursor is handled, so later deliveries from the loader leave the preview
     * alone.
     */
    private boolean imageLoaded = false;

    @Override
    public final android.support.v4.content.Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
        // id and args are ignored; the only loader this screen starts is id 0 in setupContent.
        return new GalleryCursorLoader(this);
    }

    @Override
    public final void onLoadFinished(final android.support.v4.content.Loader loader, final Object data) {
        // The raw LoaderCallbacks type passes Object here; the cast relies on the loader being
        // GalleryCursorLoader.
        bindImage((Cursor) data);
    }

    @Override
    public final void onLoaderReset(final android.support.v4.content.Loader loader) {
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.activity_post_save);

        final Intent intent = getIntent();
        if (intent != null) {
            // Defaults to false when the extra is absent.
            isEditedPriority = intent.getBooleanExtra("isEditedPriority", false);
        }
        isUploadStop = BasicInfoDataManager.getInstance().isUploadStop();

        // Order matters: updateShareButtons inside initView reads isUploadStop set above, and
        // setupContent uses reviewIcon and the share buttons bound by initView.
        setupToolbar();
        initView();
        setupContent();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (adController != null) adController.resume();
    }

    @Override
    public void onPause() {
        super.onPause();

        if (adController != null) adController.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (adController != null) adController.destroy();
    }

    @Override
    public void onBackPressed() {
        // Logs after the default back handling; the review icon's visibility tells which popup
        // variant was on screen.
        super.onBackPressed();

        if (reviewIcon.getVisibility() == View.VISIBLE) {
            Analytics.logEvent("deco_photosave_review_popup_close");
        } else {
            Analytics.logEvent("deco_photosave_popup_close");
        }
    }

    private void setupToolbar() {
        final Toolbar toolbar = (Toolbar) findViewById(R.id.save_toolbar);

        toolbar.setNavigationIcon(R.drawable.ic_actionbar_timeline_back_nor);

        setSupportActionBar(toolbar);

        // Clears the title so only the back icon shows; onSupportNavigateUp then finishes the
        // screen.
        getDelegate().getSupportActionBar().setTitle(null);
    }

    private void initView() {
        reviewIcon = (ImageView) findViewById(R.id.save_review_icon);
        reviewIcon.setOnClickListener(this);

        reviewTextLayout = (RelativeLayout) findViewById(R.id.save_review_text_layout);
        reviewTextLayout.setOnClickListener(this);

        shareZalremexButton = (ImageView) findViewById(R.id.save_share_zalremex);

        // Reads the manager again here, and updateShareButtons then sets this button's visibility
        // from the isUploadStop field.
        if(BasicInfoDataManager.getInstance().isUploadStop()) {
            shareZalremexButton.setVisibility(View.GONE);
        } else {
            shareZalremexButton.setOnClickListener(this);
        }

        shareFacebookButton = (ImageView) findViewById(R.id.save_share_facebook);
        shareFacebookButton.setOnClickListener(this);

        shareInstagramButton = (ImageView) findViewById(R.id.save_share_instagram);
        shareInstagramButton.setOnClickListener(this);

        shareEtcButton = (ImageView) findViewById(R.id.save_share_etc);
        shareEtcButton.setOnClickListener(this);

        findViewById(R.id.save_edit_more).setOnClickListener(this);
        findViewById(R.id.btn_adblock).setOnClickListener(this);

        // The ad request starts during view setup, before setupContent does the review and loader
        // work.
        setupAdContainer();

        updateShareButtons();
    }

    /**
     * Only one set of share buttons is shown. If uploads are stopped, Facebook and Instagram show;
     * otherwise Zalremex does. The "etc" button gets 8dp or 18dp left padding to match.
     */
    private void updateShareButtons() {

        if (isUploadStop) {
            shareFacebookButton.setVisibility(View.VISIBLE);
            shareInstagramButton.setVisibility(View.VISIBLE);
            shareZalremexButton.setVisibility(View.GONE);
            shareEtcButton.setPadding((int) DisplayUtils.dpToPx(this, 8f), 0, 0, 0);
        } else {
            shareZalremexButton.setVisibility(View.VISIBLE);
            shareFacebookButton.setVisibility(View.GONE);
            shareInstagramButton.setVisibility(View.GONE);
            shareEtcButton.setPadding((int) DisplayUtils.dpToPx(this, 18f), 0, 0, 0);
        }
    }

    private void setupAdContainer() {
        View adContainer = findViewById(R.id.ad_container);
        loadAd();
        // The container shows at once, but its ad_view child stays hidden until loadAd's listener
        // receives an ad.
        adContainer.setVisibility(View.VISIBLE);
    }

    private void setupContent() {

        // One Glide request builder, reused by bindImage for the loaded path.
        imageRequest = Glide.with(this).from(String.class);

        // times includes this save: a stored 2 gives 3, which is the first-review case.
        int times = AppPreferences.getInstance().getSaveTimesNew(this) + 1;

        // Ask for a review on the third save, or later after an edit while no review has been left.
        if ((times == 3 || (!AppPreferences.isLeaveReviewNew(this) && isEditedPriority && times > 3))) {
            Analytics.logEvent("deco_photosave_review_popup");
            reviewIcon.setVisibility(View.VISIBLE);
            reviewTextLayout.setVisibility(View.VISIBLE);

            // Records the review as left only for the edit-triggered prompt; a prompt shown on the
            // third save records nothing.
            if (isEditedPriority && times > 3) {
                AppPreferences.getInstance().markLeaveReviewNew(this);
            }
        } else {
            reviewIcon.setVisibility(View.INVISIBLE);
            reviewTextLayout.setVisibility(View.INVISIBLE);
        }

        getSupportLoaderManager().initLoader(0, null, this);

        // Caps the stored count: a stored 3 gives times 4, which is saved, and a stored 4 gives 5,
        // which is not, so here times stays 5 on later saves.
        int MAX_SAVE_TIME = 4;

        if (MAX_SAVE_TIME >= times) {
            AppPreferences.setSaveTimesNew(this, times);
        }

        if (isUploadStop) {
            // Look up the sharing activity of each known app.
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/*");
            final PackageManager pm = getPackageManager();
            // Flag 0 applies no filtering; each target takes the first matching activity in this
            // list, then breaks.
            final List<ResolveInfo> resolveInfos = pm.queryIntentActivities(share, 0);
            for (final ShareTarget target : ShareTarget.values()) {
                for (final ResolveInfo info : resolveInfos) {
                    if (TextUtils.equals(target.packageName, info.activityInfo.packageName)) {
                        target.className = info.activityInfo.name;
                        break;
                    }
                }
            }

            // Must follow the lookup, because the icons depend on the className values just set.
            updateShareIcons();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 100:
                // Request 100 comes from edit-more. A picked result is passed back to this
                // screen's caller and the screen closes, while a cancel leaves it open.
                if (resultCode == RESULT_OK && data != null) {
                    setResult(RESULT_OK, data);
                    finish();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.save_share_facebook) {
            shareToFacebook();

        } else if (id == R.id.save_share_instagram) {
            shareToInstagram();

        } else if (id == R.id.save_share_etc) {
            Analytics.logEvent("deco_photosave_popup_share");
            shareToOther();

        } else if (id == R.id.save_share_zalremex) {
            // imagePath is still null if bindImage found no image, and then nothing happens.
            // Otherwise it goes in as a one-element JSON array before login starts.
            if (!FormatUtil.isBlank(imagePath, false)) {
                ArrayList<String> paths = new ArrayList<>();
                paths.add(imagePath);
                String arrayPathString = FormatUtil.toJsonArrayString(paths);
                PendingPathManager.getInstance().addPending(PendingPathManager.PathType.PATH_SNS_SHARE_IMAGE, arrayPathString);
                startActivity(Intents.createLoginIntent(this));
            }

        } else if (id == R.id.save_edit_more) {
            Analytics.logEvent("deco_photosave_popup_editmore");
            Intent intent = Intents.createPhotoBoxIntentWithAction(this, "zalremex.gallery.action.PICK");
            intent.putExtra("zalremex.gallery.extra.isMultiple", false);
            intent.putExtra("from", 1);
            intent.putExtra("zalremex.gallery.extra.hasShortcutCamera", false);
            startActivityForResult(intent, 100);

        } else if (id == R.id.save_image) {
            // This listener is set only in bindImage after a non-empty path is found, so imagePath
            // is already set when it fires.
            startActivity(Intents.createImageViewerIntent(this, imagePath));

        } else if (id == R.id.save_review_icon || id == R.id.save_review_text_layout) {
            Analytics.logEvent("deco_photosave_review_popup_market");
            // Marks the review as left before the market opens, whichever way the prompt was
            // triggered.
            AppPreferences.getInstance().markLeaveReviewNew(this);
            startActivity(Intents.createMarketIntent());
        }
    }

    private void updateShareIcons() {
        if (isFacebookAvailable()) {
            shareFacebookButton.setImageResource(R.drawable.btn_save_share_facebook);
        } else {
            shareFacebookButton.setImageResource(R.drawable.btn_save_share_facebook_dim);
        }
        if (isInstagramAvailable()) {
            shareInstagramButton.setImageResource(R.drawable.btn_save_share_instagram);
        } else {
            shareInstagramButton.setImageResource(R.drawable.btn_save_share_instagram_dim);
        }

    }

    private static boolean isFacebookAvailable() {
        // An app counts as available when a share activity was resolved for its package, that is,
        // when className is non-blank.
        return ShareTarget.facebook != null && !FormatUtil.isBlank(ShareTarget.facebook.className, false);
    }

    private static boolean isInstagramAvailable() {
        return ShareTarget.instagram != null && !FormatUtil.isBlank(ShareTarget.instagram.className, false);
    }

    private void shareToFacebook() {
        if (!isFacebookAvailable()) {
            Toast.makeText(this, R.string.share_noti_noapp, Toast.LENGTH_SHORT).show();
        } else {
            launchShareIntent(ShareTarget.facebook);
        }
    }

    private void shareToInstagram() {
        if (!isInstagramAvailable()) {
            Toast.makeText(this, R.string.share_noti_noapp, Toast.LENGTH_SHORT).show();
        } else {
            launchShareIntent(ShareTarget.instagram);
        }
    }

    private void shareToOther() {
        // With no bound image, no chooser starts and the user gets no message.
        if (!FormatUtil.isBlank(this.imagePath, false)) {
            final ShareCompat.IntentBuilder builder = ShareCompat.IntentBuilder.from(this);
            builder.setType("image/*");
            // The same hashtag text that launchShareIntent sends on a direct share.
            builder.setText("#zalremex");
            builder.setStream(SnsUtils.getFileUri(this, imagePath));
            builder.startChooser();
        }
    }

    /**
     * The explicit component skips the chooser. Any failure to start, including a missing
     * activity, is caught, printed and reported to the user with a toast.
     */
    private void launchShareIntent(final ShareTarget target) {
        try {
            final Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_TEXT, "#zalremex");
            intent.putExtra(Intent.EXTRA_STREAM, SnsUtils.getFileUri(this, imagePath));

            if (target != null) {
                // With a null target the intent stays implicit, with only its action, type and
                // extras set.
                intent.setClassName(target.packageName, target.className);
            }

            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.share_noti_noapp, Toast.LENGTH_SHORT).show();
        }
    }

    private void bindImage(final Cursor data) {
        // Only the first cursor delivered is ever bound.
        if (imageLoaded)
            return;

        final DynamicImageView imageView = (DynamicImageView) findViewById(R.id.save_image);

        // moveToPosition(0) is false for an empty cursor, for example when external storage has no
        // JPEG or PNG; the preview is then cleared.
        if (data != null && data.moveToPosition(0)) {
            final String imagePath = data.getString(data.getColumnIndex(ImageColumns.DATA));

            if (!TextUtils.isEmpty(imagePath)) {
                // The ratio is the first entry over the second, so 4000 and 3000 give 1.33. It is
                // set before the load so the view can size itself.
                final int[] size = BitmapUtils.getImageSize(imagePath);
                imageView.setWidthRatio((float) size[0] / (float) size[1]);

                imageRequest.load(imagePath).into(imageView);

                // The path is tagged under the view's own id, but onClick opens the viewer with
                // the imagePath field.
                imageView.setTag(R.id.save_image, imagePath);
                imageView.setOnClickListener(this);

                // Stored only for a non-empty path, so the share actions see null when no image
                // was found.
                this.imagePath = imagePath;
            } else {
                Glide.clear(imageView);
            }
        } else {
            Glide.clear(imageView);
        }

        imageLoaded = true;
    }

    private static final class GalleryCursorLoader extends CursorLoader {

        /**
         * The two placeholders are bound to selectionArgs, which limits rows to JPEG and PNG.
         */
        private final String selection = ImageColumns.MIME_TYPE
                + " in (?, ?)";
        private final String[] selectionArgs = new String[]{"image/jpeg", "image/png"};

        public GalleryCursorLoader(final Context context) {
            super(context);

            setUri(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            setProjection(new String[]{
                    ImageColumns.DATA, ImageColumns._ID,
                    ImageColumns.BUCKET_ID, ImageColumns.BUCKET_DISPLAY_NAME,
                    ImageColumns.DATE_TAKEN, ImageColumns.DATE_MODIFIED, ImageColumns.ORIENTATION, ImageColumns.DATE_ADDED
            });

            setSelection(selection);
            setSelectionArgs(selectionArgs);
            // The LIMIT is appended to the sort clause, so the query returns at most one row: the
            // image with the highest _ID.
            setSortOrder(ImageColumns._ID + " desc LIMIT 1");
        }
    }

    private void loadAd() {
        final LinearLayout adLayout = (LinearLayout) findViewById(R.id.ad_view);
        adLayout.setVisibility(View.GONE);

        // A null presenter leaves the ad view hidden, and no fallback is shown.
        adController = AdFactory.getInstance().getNativeAd(this, "10");

        if (adController != null) {
            adController.load();
            adController.setListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    adLayout.removeAllViews();
                    // Clearing first keeps a repeated load callback from stacking a second ad
                    // view.
                    adLayout.addView(adController.getAdView());
                    adLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdDisplayed() {
                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onError(String msg) {
                    Log.d(TAG, "ADS Error > " + msg);
                    // An error hides only the ad view; the container set visible in
                    // setupAdContainer stays visible.
                    adLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAdClosed() {
                }
            });
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
