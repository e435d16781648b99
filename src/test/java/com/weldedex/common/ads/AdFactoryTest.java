/*
 * Checks that ads which never fill end quietly. AdFactory's banner and interstitial each report
 * through one shared AdListener, the banner's view is hidden, the interstitial ends in
 * REQUEST_FAIL, and an AdPopup for a recommended set without an ad starts no activity.
 */
package com.weldedex.common.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.weldedex.camera.AppTestRunner;
import com.weldedex.zalremex.render.editor.decoration.AdPopup;
import com.weldedex.zalremex.render.editor.decoration.RecommendSetInfo;
import com.weldedex.zalremex.sns.itemshop.data.AdInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

@RunWith(AppTestRunner.class)
public class AdFactoryTest {

    @Test
    public void adsNeverFillSoTheBannerHidesAndTheInterstitialFallsBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // One list collects the error messages from both requests.
        final List<String> errors = new ArrayList<>();
        AdListener listener = new AdListener() {
            @Override
            public void onError(String errorMsg) {
                errors.add(errorMsg);
            }
        };

        // The home banner, as ZalremexHomeFragment asks for it.
        AdPlacement banner = AdFactory.getBanner(activity, "-1");
        FrameLayout slot = new FrameLayout(activity);
        banner.setContainer(slot);
        banner.setListener(listener);
        banner.load();
        // An interstitial, as AdPopup asks for it.
        AdInfo info = new AdInfo();
        info.setAdFlag("1");
        AdDisplayer interstitial = AdFactory.createAd(activity, info);
        interstitial.init();
        interstitial.setListener(listener);
        interstitial.load();
        // Idling the main looper runs the callbacks posted by both loads, so the checks below see
        // their outcome.
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly two errors arrive across the banner and the interstitial.
        assertEquals(2, errors.size());
        // Reads the slot's first child, so the banner must have added its view to the slot as
        // child 0.
        assertEquals(View.GONE, slot.getChildAt(0).getVisibility());
        assertEquals(AdDisplayer.RequestState.REQUEST_FAIL, interstitial.getState());
    }

    /** A recommended set with no ad, as the shop's free sticker set is, ends its download showing none. */
    @Test
    public void aSetWithoutAnAdShowsNoneWhenItsDownloadEnds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecommendSetInfo set = new RecommendSetInfo();
        set.productSeq = 101;
        new AdPopup(activity, set).showAd(); // as the download controller calls it when the set is in
        // No next started activity means showAd launched nothing for a set without an ad.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
