/*
 * Full-screen translucent dialog that shows a native ad, or a house ad that opens the item shop
 * instead. onCreateView checks for ad info, then bindViews wires the clicks and picks a path. With
 * a network connection and ad info it requests a native ad and shows a spinner until the ad
 * arrives. Otherwise, or when no presenter is returned or a prefixed load error comes back,
 * showHouseAd swaps the containers. The presenter is resumed, paused and destroyed with the
 * fragment, and the host activity is held in portrait from onCreate until onDestroy.
 */
package com.weldedex.zalremex.ui;

import android.annotation.TargetApi;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.weldedex.common.ads.AdFactory;
import com.weldedex.common.ads.AdListener;
import com.weldedex.common.ads.NativeAdPresenter;
import com.weldedex.zalremex.data.BasicInfo.BasicInfoDataManager;
import com.weldedex.zalremex.permission.Intents;
import com.weldedex.camera.common.imageutil.ConnectivityUtils;
import com.weldedex.xui.R;

public final class AdTriggerFragment extends DialogFragment implements View.OnClickListener {

	/**
	 * The two containers are alternatives: loadNativeAd shows adContainer and hides
	 * houseAdContainer, and showHouseAd does the reverse.
	 */
	private View adContainer = null;
	private View houseAdContainer = null;

	/**
	 * Null until loadNativeAd gets a presenter from AdFactory, and still null on the house-ad
	 * path, so each lifecycle hook checks it first.
	 */
	private NativeAdPresenter adController;
	private ImageView closeButton = null;
	private ProgressBar mProgressBar;
    /**
     * Set in onCreateView before bindViews, because bindViews reads it to choose between the
     * native and house ad.
     */
    private boolean hasAdInfo;

	@Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        // Locks the host activity to portrait while the dialog exists; onDestroy sets it back to
        // sensor orientation.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_ad_trigger, container, false);
        // A tap on the root reaches onClick with the root's own id; the dialog is dismissed only
        // when that id matches one of the switch cases.
        rootView.setOnClickListener(this);

        rootView.findViewById(R.id.ad_container).setOnClickListener(this);

        // Looks up the same placement key that loadNativeAd later passes to AdFactory.
        hasAdInfo = BasicInfoDataManager.getInstance().getAdInfo("11") != null;
        bindViews(rootView);

        return rootView;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public final void onResume() {
        super.onResume();

        if (adController != null) adController.resume();
    }

    @Override
    public final void onPause() {
        super.onPause();

        if (adController != null) adController.pause();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        if (adController != null) adController.destroy();

        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    private void bindViews(View rootView) {
        adContainer = rootView.findViewById(R.id.ad_container);
        closeButton = (ImageView) rootView.findViewById(R.id.ad_close_bt);
        houseAdContainer = rootView.findViewById(R.id.house_ad_container);

        // Each container has its own close button, and every wired click goes through onClick.
        adContainer.findViewById(R.id.ad_close_bt).setOnClickListener(this);
        houseAdContainer.findViewById(R.id.ad_house_ad).setOnClickListener(this);
        houseAdContainer.findViewById(R.id.close_bt).setOnClickListener(this);

        mProgressBar = (ProgressBar) rootView.findViewById(android.R.id.progress);

        // The native path needs both conditions; offline, or without ad info, the house ad shows
        // at once and no spinner appears.
        if (!ConnectivityUtils.isNetworkDisconnected(getContext()) && hasAdInfo) {
            loadNativeAd(rootView);
        } else {
            showHouseAd();
        }
	}

	private void loadNativeAd(View rootView) {
		final LinearLayout adLayout = (LinearLayout) rootView.findViewById(R.id.ad_view);
		// The ad view and the close button stay hidden, so only the spinner shows until a listener
		// callback arrives.
		adLayout.setVisibility(ViewGroup.GONE);

		mProgressBar.setVisibility(ViewGroup.VISIBLE);
		adContainer.setVisibility(ViewGroup.VISIBLE);
		houseAdContainer.setVisibility(ViewGroup.GONE);
		closeButton.setVisibility(ViewGroup.GONE);

		adController = AdFactory.getInstance().getNativeAd(getActivity(), "11");

		if (adController != null) {
			adController.load();
			adController.setListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					// Clearing first keeps a repeated load callback from stacking a second ad
					// view.
					adLayout.removeAllViews();
					adLayout.addView(adController.getAdView());
					adLayout.setVisibility(ViewGroup.VISIBLE);
					mProgressBar.setVisibility(ViewGroup.GONE);
					closeButton.setVisibility(ViewGroup.VISIBLE);
				}

				@Override
				public void onAdDisplayed() {
					mProgressBar.setVisibility(ViewGroup.GONE);
					closeButton.setVisibility(ViewGroup.VISIBLE);
				}

				@Override
				public void onAdOpened() {
                    mProgressBar.setVisibility(ViewGroup.GONE);
                    closeButton.setVisibility(ViewGroup.VISIBLE);
				}

				@Override
				public void onError(String msg) {
					final String EXCPTION_PREFIX = "[Native Admob Loaded Error] > ";

					// Only messages containing this prefix fall back to the house ad; for any
					// other message the views are left as they are.
					if (msg.contains(EXCPTION_PREFIX)) {
						adLayout.setVisibility(ViewGroup.GONE);
						showHouseAd();
					}
				}

				@Override public void onAdClosed() {
				}
			});
		} else {
			showHouseAd();
		}
	}

	private void showHouseAd() {
		// Also hides the spinner, because this can run after loadNativeAd has shown it.
		mProgressBar.setVisibility(ViewGroup.GONE);
		adContainer.setVisibility(ViewGroup.GONE);
		houseAdContainer.setVisibility(ViewGroup.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		switch (id) {
		case R.id.main_content:
		case R.id.ad_close_bt:
		case R.id.close_bt:
            dismiss();
            break;
		case R.id.ad_house_ad:
		    // Opens the item shop without dismissing the dialog.
		    startActivity(Intents.createItemShopIntent(getContext()));
			break;
		}
	}
}
