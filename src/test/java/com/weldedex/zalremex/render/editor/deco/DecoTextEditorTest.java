/*
 * Covers the text tool through its keyboard dialog. typeText opens the editor on "text", takes the
 * dialog shown at launch, can report the soft keyboard as shown, then types "Hello" and presses
 * Done. The tests cover four things: the result recorded as a TextFilter that changes pixels; the
 * back key path still reaching the ActionButton keyed 903; a colour from the picker dialog stored
 * in the "TextColorPicker" preferences; and phrases from the phrase list inserted or replacing a
 * backward selection. A last test checks that the dialog's field and button are laid out on
 * screen.
 */
package com.weldedex.zalremex.render.editor.deco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.weldedex.camera.AppTestRunner;
import com.weldedex.common.effect.ImageFilter;
import com.weldedex.common.effect.TextFilter;
import com.weldedex.xui.R;
import com.weldedex.zalremex.render.editor.ActionButton;
import com.weldedex.zalremex.render.editor.EditorScreen;
import com.weldedex.zalremex.render.editor.collage.ToggleItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class DecoTextEditorTest {
    /** Types a word and ends it with Done; a keyboard that came up leaves the style panels open. */
    private static EditorScreen typeText(boolean keyboardCameUp) throws Exception {
        EditorScreen editor = new EditorScreen("text");
        // Relies on the editor showing the keyboard dialog as soon as it opens. getLatestDialog
        // returns the most recently shown dialog, so it must be read before any other dialog
        // appears.
        TextKeyboardDialog keyboard = (TextKeyboardDialog) ShadowDialog.getLatestDialog();
        EditText field = (EditText) keyboard.findViewById(R.id.text_write_text);
        if (keyboardCameUp) {
            // Reports the keyboard as visible with a height of 800. The settle lets the layout
            // react before typing.
            keyboard.onKeyboardVisibilityChanged(true, 800);
            editor.settle(300);
        }
        field.setText("Hello");
        // IME_ACTION_DONE is sent straight to the field, as the keyboard's Done key would send it.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        editor.settle(800);
        return editor;
    }

    @Test
    public void typedTextIsWrittenOntoThePhoto() throws Exception {
        EditorScreen editor = typeText(false);
        editor.tap(editor.node(ActionButton.class, 903));

        ImageFilter edit = EditorScreen.lastEdit();
        assertEquals(TextFilter.class, edit.getClass());
        // A non-zero count from changedPixelsOnGrey is what shows that the typed word was drawn by
        // the edit.
        int changed = EditorScreen.changedPixelsOnGrey(edit, 2);
        assertNotEquals(0, changed);
    }

    @Test
    public void backAfterTypingLowersTheStylePanelsToShowApply() throws Exception {
        EditorScreen editor = typeText(true);
        // Back is sent as a DOWN and then an UP, a full key press. The DOWN alone is not treated
        // as a completed press.
        editor.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        editor.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        editor.settle(800);
        editor.tap(editor.node(ActionButton.class, 903));

        assertEquals(TextFilter.class, EditorScreen.lastEdit().getClass());
    }

    @Test
    public void aColourPickedInTheDialogFillsTheTextAndIsKept() throws Exception {
        EditorScreen editor = typeText(true);
        editor.tap(editor.node(ToggleItem.class, 2));
        // Returns the dialog that this tap showed, so getLatestDialog now gives the colour picker
        // rather than the keyboard.
        editor.tap(editor.node(PressBounceSprite.class, 534));
        ColorPickerDialog dialog = (ColorPickerDialog) ShadowDialog.getLatestDialog();
        ColorPickerView picker = (ColorPickerView) dialog.findViewById(R.id.color_picker_view);
        long now = SystemClock.uptimeMillis();
        // DOWN and UP land on the same point, a third of the way across and down the picker, which
        // is away from its corners.
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, picker.getWidth() / 3f, picker.getHeight() / 3f, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, picker.getWidth() / 3f, picker.getHeight() / 3f, 0));
        // The chosen colour is read from the new-colour panel before the positive button closes
        // the dialog.
        int picked = ((ColorPickerPanelView) dialog.findViewById(R.id.new_color_panel)).getColor();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        editor.settle(300);

        // The picked colour must differ from white, so the test proves that a colour other than
        // white was actually chosen.
        assertNotEquals(Color.WHITE, picked);
        // Mode 0 is MODE_PRIVATE. The default of 0 returned for a missing key would not equal a
        // picked colour, so a match shows the value was stored.
        assertEquals(picked, editor.activity.getSharedPreferences("TextColorPicker", 0).getInt("fill_color", 0));
    }

    @Test
    public void aPhraseChosenFromThePhrasesIsTyped() throws Exception {
        EditorScreen editor = new EditorScreen("text");
        TextKeyboardDialog keyboard = (TextKeyboardDialog) ShadowDialog.getLatestDialog();
        // Opens the phrase dialog. From here on, getLatestDialog returns that dialog, while the
        // keyboard variable still refers to the keyboard dialog.
        keyboard.findViewById(R.id.text_add_text).performClick();
        ListView phrases = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_phrase);
        // Item 3 is read before the click so the expected text comes from the adapter itself
        // rather than a literal.
        String phrase = (String) phrases.getAdapter().getItem(3);
        // Clicks the item at position 3 with id 3. No view is passed.
        phrases.performItemClick(null, 3, 3);
        editor.settle(300);

        assertEquals(phrase, ((EditText) keyboard.findViewById(R.id.text_write_text)).getText().toString());
    }

    /** A word selected from its end back to its start is replaced by the phrase, not doubled. */
    @Test
    public void aPhraseReplacesAWordSelectedBackwards() throws Exception {
        EditorScreen editor = new EditorScreen("text");
        TextKeyboardDialog keyboard = (TextKeyboardDialog) ShadowDialog.getLatestDialog();
        EditText field = (EditText) keyboard.findViewById(R.id.text_write_text);
        field.setText("Hello world");
        // "Hello world" has 11 characters. Selecting from 11 to 6 gives an anchor after "world"
        // and an end before it, a backward selection of "world" alone.
        field.setSelection(11, 6);
        keyboard.findViewById(R.id.text_add_text).performClick();
        ListView phrases = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_phrase);
        String phrase = (String) phrases.getAdapter().getItem(3);
        phrases.performItemClick(null, 3, 3);
        editor.settle(300);

        // Only "world" is replaced, so "Hello " and its space stay in front of the phrase.
        assertEquals("Hello " + phrase, field.getText().toString());
    }

    @Test
    public void theKeyboardDialogShowsItsFieldAndButtons() throws Exception {
        EditorScreen editor = new EditorScreen("text");
        TextKeyboardDialog keyboard = (TextKeyboardDialog) ShadowDialog.getLatestDialog();
        editor.settle(300);

        EditText field = (EditText) keyboard.findViewById(R.id.text_write_text);
        // A width above zero together with a true getGlobalVisibleRect means the field is laid out
        // and at least partly on screen.
        assertTrue(field.getWidth() > 0 && field.getGlobalVisibleRect(new Rect()));
        assertTrue(keyboard.findViewById(R.id.text_add_text).getGlobalVisibleRect(new Rect()));
    }
}
