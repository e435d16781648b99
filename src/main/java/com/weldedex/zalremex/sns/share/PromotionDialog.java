/*
 * Shows a frameless promotion dialog whose image is loaded from a URL passed through newInstance's
 * arguments. onCreateView inflates the layout, starts an asynchronous Glide bitmap load and wires
 * the close button. When the bitmap arrives, showImage sizes the content area from the screen
 * width and the image's aspect ratio, hides the progress bar and reveals the content. When the
 * view is destroyed, a checked opt-out box stores today's date in the app preferences.
 */
package com.weldedex.zalremex.sns.share;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.weldedex.camera.common.AppPreferences;
import com.weldedex.camera.common.imageutil.DisplayUtils;
import com.weldedex.zalremex.sns.SnsUtils;
import com.weldedex.xui.R;

public class PromotionDialog extends AppCompatDialogFragment implements View.OnClickListener {

    public static final String TAG = PromotionDialog.class.getSimpleName();

    private ImageView promotionImage;
    private ContentLoadingProgressBar progressBar;
    private RelativeLayout contentLayout;
    private CheckBox notAgainCheckBox;

    /**
     * The URL travels in the arguments Bundle under promotion_image, so it survives the fragment
     * being recreated; onCreateView reads it back with the same key.
     */
    public static PromotionDialog newInstance(String imageUrl) {
        Bundle args = new Bundle();
        args.putString("promotion_image", imageUrl);
        PromotionDialog fragment = new PromotionDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 2: dialog style without frame
        setStyle(2, R.style.ShareDialog);

        // Retaining the instance keeps the fragment object across configuration changes, while its
        // view is still destroyed and rebuilt through onCreateView.
        setRetainInstance(true);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sns_share_promotion_dialog, container, false);

        // prepare views
        notAgainCheckBox = (CheckBox) view.findViewById(R.id.check_promotion_not_again);
        promotionImage = (ImageView) view.findViewById(R.id.promotion_image);
        contentLayout = (RelativeLayout) view.findViewById(R.id.promotion_content);
        progressBar = (ContentLoadingProgressBar) view.findViewById(R.id.promotion_progress);

        // show promotion
        String imageUrl = getArguments().getString("promotion_image");
        // start loading
        Glide.with(this)
                .load(imageUrl)
                .asBitmap()
                .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                    // Left empty, so the layout's progress bar, not a placeholder drawable, covers
                    // the load.
                    @Override
                    public void onLoadStarted(final Drawable placeholder) {

                    }

                    @Override
                    public void onResourceReady(final Bitmap resource,
                            final com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
                        // Called after onCreateView has returned, once the bitmap has loaded;
                        // showImage then uses the view fields assigned above.
                        setBitmap(resource);
                    }

                    private void setBitmap(Bitmap bitmap) {
                        // Skips the update if the fragment has been detached by the time the
                        // bitmap arrives.
                        if (!PromotionDialog.this.isDetached()) {
                            showImage(bitmap);
                        }
                    }
                });

        view.findViewById(R.id.btn_close).setOnClickListener(this);

        return view;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();

        // Runs on every view teardown, including dismissal through the close button, so the date
        // is saved whenever the box is checked at that moment.
        if (notAgainCheckBox.isChecked()) {
            // remember that the promotion should not be shown again
            AppPreferences.getInstance().setSharePromotionInfo(getActivity(), DisplayUtils.getTodayDate());
        }
    }

    final void showImage(Bitmap image) {
        // resize promotion layout
        float ratio = (float) image.getHeight() / image.getWidth();
        int margin = getResources().getDimensionPixelSize(R.dimen.share_event_promotion_margin);
        int promotionLayoutWidth = SnsUtils.getScreenSize(getActivity())[0] - margin * 2;
        // Example: a 1000x500 bitmap gives ratio 0.5; on a 1080 px wide screen with a 40 px margin
        // the layout becomes 1000 wide and 500 tall.
        int promotionLayoutHeight = (int) (promotionLayoutWidth * ratio);
        // Both sizes must be positive, which rules out a margin wider than half the screen or a
        // height that truncates to zero; in that case the layout keeps its current size.
        if (promotionLayoutWidth > 0 && promotionLayoutHeight > 0) {
            FrameLayout.LayoutParams fl = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
            // A content layout without params gets new centered ones. Existing params are cast to
            // FrameLayout params and only have their size changed.
            if (fl == null) {
                fl = new FrameLayout.LayoutParams(promotionLayoutWidth, promotionLayoutHeight);
                fl.gravity = Gravity.CENTER;
            } else {
                fl.width = promotionLayoutWidth;
                fl.height = promotionLayoutHeight;
            }
            contentLayout.setLayoutParams(fl);
        }

        // set image
        promotionImage.setImageBitmap(image);

        // show views
        progressBar.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                // Dismissing tears down the view, which leads to onDestroyView, where the opt-out
                // box is read.
                dismiss();
                break;
        }
    }
}
