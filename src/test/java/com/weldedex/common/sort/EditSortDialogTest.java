/*
 * Drives the set-order dialog in two ways under Robolectric. One test starts the camera activity
 * on a 720x1280-pixel screen, calls its render view's surface and frame callbacks itself, sends
 * taps and a swipe, and expects the dialog as the activity's first fragment. The other shows the
 * dialog over a bare activity with three sets, deletes the middle one through its confirm dialog,
 * then closes the dialog and reads the saved order back from Realm.
 */
package com.weldedex.common.sort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.weldedex.camera.AppRunner;
import com.weldedex.camera.AppTestRunner;
import com.weldedex.camera.common.download.SetPaths;
import com.weldedex.zalremex.ZalremexCamera;
import com.weldedex.zalremex.permission.Intents;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.editor.decoration.SetItemInfo;
import com.weldedex.xui.R;

import io.realm.Realm;
import io.realm.RealmResults;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

@RunWith(AppTestRunner.class)
public class EditSortDialogTest {
    /**
     * A GL10 built as a dynamic proxy: any method that returns int answers 0 and every other
     * method returns null, so the render view's surface and frame callbacks can run with no GL
     * context behind them.
     */
    private static final GL10 GL = (GL10) Proxy.newProxyInstance(EditSortDialogTest.class.getClassLoader(),
            new Class<?>[] {GL10.class}, (proxy, method, args) -> method.getReturnType() == int.class ? 0 : null);

    /** The camera's live filter sets on a phone's screen: the list opens, scrolls to its end, and the last tile opens the dialog. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theLiveFilterSetListsMoreTileOpensTheDialog() throws Exception {
        // Permissions and mounted storage are set before buildActivity, so they already hold when
        // setup() takes the activity through create and resume.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Cameras are added before the activity is built and opens one.
        AppRunner.addCameras();
        ZalremexCamera camera = Robolectric.buildActivity(ZalremexCamera.class, Intents.createCameraIntentWithAction(
                RuntimeEnvironment.getApplication(), ZalremexCamera.ACTION_SELF_CAMERA)).setup().get();
        // The render view is taken as the content frame's first child; the cast fails if the
        // layout ever puts another view first.
        RenderView view = (RenderView) ((ViewGroup) camera.findViewById(android.R.id.content)).getChildAt(0);
        // The surface callbacks get the view's laid-out size before any frame is drawn; the 20
        // frames after them let the opening panels settle.
        view.onSurfaceCreated(GL, null);
        view.onSurfaceChanged(GL, view.getWidth(), view.getHeight());
        frames(view, 20);
        // Tap positions are window pixels of the 360x640 dp xhdpi screen, which is 720x1280
        // pixels.
        tap(view, 518, 1209);
        // A leftward swipe along the list row: down at x=600, ten moves from 550 to 100 in
        // 50-pixel steps with a frame drawn before each, then up at 100, a 500-pixel drag toward
        // the list's end.
        touch(view, MotionEvent.ACTION_DOWN, 600);
        for (int x = 550; x >= 100; x -= 50) {
            view.onDrawFrame(GL);
            touch(view, MotionEvent.ACTION_MOVE, x);
        }
        touch(view, MotionEvent.ACTION_UP, 100);
        // 40 frames, at least 1.2 s of sleeps, let the scroll come to rest before the final tap.
        frames(view, 40);
        tap(view, 650, 1128);
        // Only the first fragment of the support fragment manager is checked.
        assertTrue(camera.getSupportFragmentManager().getFragments().get(0) instanceof EditSortDialog);
    }

    /**
     * Down and up at one point, stamped 80 ms apart but sent back to back, then 40 frames so
     * whatever the tap starts can animate.
     */
    private static void tap(RenderView view, float x, float y) throws InterruptedException {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 80, MotionEvent.ACTION_UP, x, y, 0));
        frames(view, 40);
    }

    /** A finger's event on the set list's row (window pixels). */
    private static void touch(RenderView view, int action, float x) {
        // Every event of a gesture gets a fresh timestamp as its down time and the same y=1128.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 1128, 0));
    }

    /** Frames drawn as time passes: the panels slide in by the clock. */
    private static void frames(RenderView view, int count) throws InterruptedException {
        for (int i = 0; i < count; i++) {
            view.onDrawFrame(GL);
            // Each frame also runs the main looper's pending work, and the 30 ms sleep moves on
            // the real clock that the panels' animations read.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
    }

    @Test
    public void aDeletedSetLeavesTheListAndTheOrderLeftIsSavedOnClose() throws Exception {
        // Only set 102 gets an installed folder, holding an empty info.xml, so the file check
        // after the deletion concerns that set alone.
        File installed = new File(SetPaths.getSetItemDir("A", "7", "102"));
        installed.mkdirs();
        assertTrue(new File(installed, "info.xml").createNewFile());
        ArrayList<SetItemInfo> items = new ArrayList<>();
        // Three sets, ids 101 to 103, all in category 7, listed in that order.
        for (int id = 101; id <= 103; id++) {
            SetItemInfo set = new SetItemInfo();
            set.setId = id;
            set.setName = "Set " + id;
            set.categoryId = "7";
            items.add(set);
        }
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Category "A" is the key the saved order is stored under and read back by at the end.
        EditSortDialog dialog = EditSortDialog.newInstance("A", items, false);
        dialog.show(activity.getSupportFragmentManager(), null);
        shadowOf(Looper.getMainLooper()).idle();

        View root = dialog.getView();
        // The edit control is clicked before any row's delete button is used.
        root.findViewById(R.id.edit_item).performClick();
        ListView list = (ListView) root.findViewById(R.id.setting_sort_list);
        // Builds row 1, set 102, through the adapter and clicks its delete button; the confirm
        // dialog that opens is answered with its positive button.
        list.getAdapter().getView(1, null, list).findViewById(R.id.btn_setting_sort_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The deletion completes off the call: the loop idles the main looper every 10 ms until
        // the count leaves 3, giving up after 30 s so the assert below reports the failure.
        for (long end = System.currentTimeMillis() + 30_000; list.getAdapter().getCount() == 3 && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(2, list.getAdapter().getCount());
        assertFalse(installed.exists());

        // Closing the dialog saves the remaining order; the query sorts category A's rows by order
        // and expects 101 then 103, with two rows only.
        root.findViewById(R.id.btn_setting_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Realm realm = Realm.getDefaultInstance();
        RealmResults<SortItem> saved = realm.where(SortItem.class).equalTo("category", "A").findAllSorted("order");
        assertEquals(2, saved.size());
        assertEquals(101, saved.get(0).realmGet$key());
        assertEquals(103, saved.get(1).realmGet$key());
        realm.close();
    }
}
