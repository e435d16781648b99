package com.weldedex.zalremex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldedex.camera.AppTestRunner;
import com.weldedex.camera.photoalbum.PhotoBoxActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import server.AppServer;

@RunWith(AppTestRunner.class)
public class ZalremexHomeActivityTest {
    @BeforeClass
    public static void startServer() throws Exception {
        System.setProperty("zalremex.api.url", AppServer.start(0));
    }

    @AfterClass
    public static void stopServer() {
        AppServer.stop();
    }

    private static ZalremexHomeActivity openHome() throws InterruptedException {
        ZalremexHomeActivity home = Robolectric.buildActivity(ZalremexHomeActivity.class).setup().get();
        for (int i = 0; i < 50 && findText(home.getWindow().getDecorView(), "Spring Flower Sticker") == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        return home;
    }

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
    public void homeShowsTheServersBannersAndRecommendsAndItsTilesOpenTheirScreens() throws Exception {
        ZalremexHomeActivity home = openHome();
        View root = home.getWindow().getDecorView();
        assertTrue(findText(root, "Spring Flower Sticker") != null);
        assertEquals(3, ((ViewPager) root.findViewById(com.weldedex.xui.R.id.rolling_banner)).getAdapter().getCount());

        View tile = findText(root, home.getString(com.weldedex.xui.R.string.sns_bottom_menu_gallery));
        while (!(tile.getParent() instanceof RecyclerView)) {
            tile = (View) tile.getParent();
        }
        tile.performClick();
        Intent gallery = shadowOf(home).getNextStartedActivity();
        assertEquals(PhotoBoxActivity.class.getName(), gallery.getComponent().getClassName());
    }
}
