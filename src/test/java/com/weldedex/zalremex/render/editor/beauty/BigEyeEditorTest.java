/*
 * Opens the big-eye tool on a photo in which no face is found and checks that the face-fail notice
 * asks for placement by touch. It then dismisses the notice, taps the photo twice at one point and
 * applies through action button 903. The recorded edit must be a MeshEffect of type BIG_EYE.
 */
package com.weldedex.zalremex.render.editor.beauty;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.view.MotionEvent;
import android.widget.TextView;

import com.weldedex.camera.AppTestRunner;
import com.weldedex.common.effect.ImageFilter;
import com.weldedex.common.effect.MeshEffect;
import com.weldedex.xui.R;
import com.weldedex.zalremex.render.editor.ActionButton;
import com.weldedex.zalremex.render.editor.EditorScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class BigEyeEditorTest {
    @Test
    public void withoutAFaceTheEyesAreEnlargedWhereTheUserTouches() throws Exception {
        EditorScreen editor = new EditorScreen("bigeye");
        // Polls for up to 30 s, settling 200 ms at a time, until a dialog exists; if none appears,
        // the cast below works on null and the test fails.
        for (long end = System.currentTimeMillis() + 30_000; ShadowDialog.getLatestDialog() == null && System.currentTimeMillis() < end; ) editor.settle(200);
        android.support.v7.app.AlertDialog notice = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(editor.activity.getString(R.string.noti_facefail_change_touch1),
                ((TextView) notice.findViewById(android.R.id.message)).getText().toString());
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        editor.settle(300);
        // Two down-up pairs at (200, 300), with no settle between them.
        for (int i = 0; i < 2; i++) {
            editor.touch(MotionEvent.ACTION_DOWN, 200, 300);
            editor.touch(MotionEvent.ACTION_UP, 200, 300);
        }
        editor.tap(editor.node(ActionButton.class, 903));

        ImageFilter edit = EditorScreen.lastEdit();
        assertEquals(MeshEffect.class, edit.getClass());
        assertEquals(ImageFilter.EffectType.BIG_EYE, edit.type);
    }
}
