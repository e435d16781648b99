/*
 * Tests the home screen against a local app server that a class rule keeps for all tests here. The
 * first test stops the server so home shows Retry. It then restarts the server and checks the
 * banners, the banner-view analytics log and the gallery tile. waitFor and findText search the
 * window's view tree by exact text. openHomeAndRunItsService runs the service that home starts.
 * The second test uses it to check that the isAlreadyLoadingItemNewInstance extra decides whether
 * BrushManager's instance is replaced.
 */
package com.weldedex.zalremex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import com.weldedex.camera.AppServerRule;
import com.weldedex.camera.AppTestRunner;
import com.weldedex.camera.photoalbum.PhotoBoxActivity;
import com.weldedex.zalremex.BrushManager;
import com.weldedex.zalremex.permission.Intents;
import com.weldedex.zalremex.sns.setting.data.BasicInformationService;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import server.AppServer;

@RunWith(AppTestRunner.class)
public class ZalremexHomeActivityTest {
    /**
     * A static class rule, so one server lives across both tests, and the stop and start in the
     * first test act on that shared server.
     */
    @ClassRule
    public static final AppServerRule server = new AppServerRule();

    /** Lets the server answer and the list lay out again, as the device's main looper would. */
    private static View waitFor(ZalremexHomeActivity home, String text) throws InterruptedException {
        // Polls for up to 30 s. Each pass sleeps 100 ms of real time, then advances the main
        // looper by 100 ms so posted and delayed work runs. If the text never shows, the final
        // search returns null to the caller.
        for (long end = System.currentTimeMillis() + 30_000; findText(home.getWindow().getDecorView(), text) == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        return findText(home.getWindow().getDecorView(), text);
    }

    /**
     * Depth first, in child order: returns the first TextView whose whole text equals the given
     * text. contentEquals compares characters, so styled text still matches.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void homeOffersARetryWhileTheServerIsDownThenShowsItsBannersAndRecommendsAndItsTilesOpenTheirScreens() throws Exception {
        // Stopped before home is built, so home's first request fails and the Retry view appears.
        AppServer.stop();
        ZalremexHomeActivity home = Robolectric.buildActivity(ZalremexHomeActivity.class).setup().get();
        View retry = waitFor(home, "Retry");
        server.start();
        retry.performClick();

        View root = home.getWindow().getDecorView();
        assertNotNull(waitFor(home, "Spring Flower Sticker"));
        // The banner pager should hold three pages once the server answers.
        assertEquals(3, ((ViewPager) root.findViewById(com.weldedex.xui.R.id.rolling_banner)).getAdapter().getCount());
        // The information service sends the view of the banner shown to analytics with its id (1 to 3).
        Robolectric.buildIntentService(BasicInformationService.class).create().handleIntent();
        // The log line must start with "event home_banner_view", a digit 1 to 3, then a space.
        assertTrue(ShadowLog.getLogsForTag("AppMeasurement").stream().anyMatch(log -> log.msg.matches("event home_banner_view[1-3] .*")));

        // The tile's label is found by the gallery string. The loop then climbs to the ancestor
        // that is a direct child of the RecyclerView, the item view whose click is tested.
        View tile = findText(root, home.getString(com.weldedex.xui.R.string.sns_bottom_menu_gallery));
        while (!(tile.getParent() instanceof RecyclerView)) {
            tile = (View) tile.getParent();
        }
        tile.performClick();
        Intent gallery = shadowOf(home).getNextStartedActivity();
        assertEquals(PhotoBoxActivity.class.getName(), gallery.getComponent().getClassName());
    }

    /**
     * Opens home with the intent given and runs the service that home started, as the system would;
     * the service stops by the start id of each intent handled, so one started after it still runs.
     */
    private static void openHomeAndRunItsService(Intent intent) {
        ZalremexHomeActivity home = Robolectric.buildActivity(ZalremexHomeActivity.class, intent).setup().get();
        // The service is built from the intent home itself started, then that intent is handled at
        // once.
        BasicInformationService service = Robolectric.buildIntentService(BasicInformationService.class,
                shadowOf(home).getNextStartedService()).create().handleIntent().get();
        assertFalse("stopped, with what was started after it dropped", shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void homeHandsTheItemCheckOnToTheInformationServiceWhichRenewsTheItemsUnlessTheLauncherLoadsThem() {
        BrushManager items = BrushManager.getInstance();
        // With the extra set to true, the service must leave BrushManager's instance in place.
        openHomeAndRunItsService(Intents.createHomeIntent(RuntimeEnvironment.getApplication())
                .putExtra("isAlreadyLoadingItemNewInstance", true));
        assertSame(items, BrushManager.getInstance());

        // Without the extra, the service replaces the instance. The check relies on items having
        // been taken before either call.
        openHomeAndRunItsService(Intents.createHomeIntent(RuntimeEnvironment.getApplication()));
        assertNotSame(items, BrushManager.getInstance());
    }
}
