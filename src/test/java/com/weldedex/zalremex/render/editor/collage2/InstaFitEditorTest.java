package com.weldedex.zalremex.render.editor.collage2;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import com.weldedex.camera.AppTestRunner;
import com.weldedex.common.effect.InstaFitEffect;
import com.weldedex.zalremex.render.editor.ActionButton;
import com.weldedex.zalremex.render.editor.EditorScreen;
import com.weldedex.zalremex.render.editor.decoration.SetItemView;
import com.weldedex.zalremex.render.editor.decoration.SetListPanel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class InstaFitEditorTest {
    @Test
    public void thePhotoIsFittedIntoASquareAndApplied() throws Exception {
        EditorScreen editor = new EditorScreen("instafit");
        editor.settle(1000);
        editor.tap(editor.node(ActionButton.class, 903));
        InstaFitEffect edit = (InstaFitEffect) EditorScreen.lastEdit();
        Bitmap fitted = edit.apply(Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888));
        assertEquals(fitted.getWidth(), fitted.getHeight());
    }

    @Test
    public void theListIsDraggedToThePlainColourSetWhoseColourBordersThePhoto() throws Exception {
        EditorScreen editor = new EditorScreen("instafit");
        editor.settle(1000);
        SetListPanel list = editor.node(SetListPanel.class, null);
        float y = list.getAbsoluteY() - list.getPivotY() + list.getHeight() / 2;
        editor.touch(MotionEvent.ACTION_DOWN, 450, y);
        for (int x = 410; x >= 50; x -= 40) editor.touch(MotionEvent.ACTION_MOVE, x, y);
        editor.touch(MotionEvent.ACTION_UP, 50, y);
        editor.settle(1500);
        SetItemView plainColours = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((SetItemView) list.getChild(i)).getSetId() == 3042) plainColours = (SetItemView) list.getChild(i);
        }
        editor.tap(plainColours);
        editor.touch(MotionEvent.ACTION_DOWN, 106, y);
        editor.touch(MotionEvent.ACTION_UP, 106, y);
        editor.settle(1000);
        editor.tap(editor.node(ActionButton.class, 903));
        Bitmap fitted = ((InstaFitEffect) EditorScreen.lastEdit()).apply(Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888));
        assertEquals(0xff5dade2, fitted.getPixel(2, 2));
    }
}
