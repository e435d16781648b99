/*
 * Hosts a text-entry dialog whose layout and views come from subclasses, and relays editing and
 * keyboard events to a DecoTextListener. Construction inflates the layout, wires the edit field,
 * the clear button and a KeyboardLinearLayout, then asks for the soft keyboard. The layout reports
 * keyboard visibility back to this dialog, which scales the height by its density and passes it
 * on; a hidden keyboard also dismisses the dialog. Text changes reach the listener only when they
 * differ from the cached text. History and phrase picks are spliced in at the cursor.
 */
package com.weldedex.zalremex.render.editor.deco;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.weldedex.xui.R;

/**
 * Base dialog for text editor
 *
 */
public abstract class DecoTextDialog extends Dialog implements KeyboardLinearLayout.KeyboardShownListener,
        TextAddDialog.SelectionCallback {

    public interface DecoTextListener {
        public abstract void onKeyboardVisibilityChanged(boolean shown, int keyboardHeight);
        public abstract void onEditorDone();
        public abstract void onTextUpdated(String changedString);
        public abstract void onTouchForwarded(MotionEvent event);
    }

    /**
     * Last text reported or set; handleTextChanged compares against it so unchanged content is not
     * reported twice.
     */
    protected String text = "";
    protected float density = 1.0f;
    protected int[] windowLocation;

    protected DecoTextListener listener;
    public final void setListener(DecoTextListener listener) {
        this.listener = listener;
    }

    public DecoTextDialog(Context context) {
        this(context, (byte)0);
    }

    /**
     * initDialog runs the abstract hooks from inside the constructor, so subclass implementations
     * execute before the subclass's own fields are assigned in its constructor body.
     */
    public DecoTextDialog(Context context, byte reserved) {
        super(context, R.style.DecoTextKeyboardDialog);
        initDialog(context);
    }

    private EditText editText;
    private KeyboardLinearLayout keyboardLayout;

    /**
     * Updating the cached text before the edit field means the resulting onTextChanged finds no
     * difference, so a programmatic set is not echoed to the listener.
     */
    public final void setText(String text) {
        if (text != null) {
            this.text = text;
            editText.setText(this.text);
            int len = editText.length();
            if (len > 0) {
                editText.setSelection(len);
            }
        }
        else {
            // The cached text is left as it was here, so the watcher sees "" differ from it and
            // reports the cleared text whenever the cache was non-empty.
            editText.setText("");
        }
    }

    private void initDialog(Context context) {
        setContentView(getLayoutId());
        windowLocation = new int[2];

        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = ((Activity)context).getWindowManager();
        wm.getDefaultDisplay().getMetrics(metrics);
        float screenWidth = (float)metrics.widthPixels;
        // Density is relative to a 480-pixel-wide screen: a 1080-pixel width gives 2.25, so a
        // 900-pixel keyboard is reported as 400.
        density = screenWidth / 480;

        initViews();

        editText = getEditText();
        editText.addTextChangedListener(textWatcher);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result = false;
                try {
                    // Done is consumed only when the trimmed text is non-blank; blank text or any
                    // exception leaves result false, so the default IME handling runs instead.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        if (!TextUtils.isEmpty(editText.getText().toString().trim())) {
                            if (listener != null)
                                listener.onEditorDone();

                            result = true;
                        }
                    }
                } catch (Exception e) {

                }
                return result;
            }
        });

        bindButtons();

        getClearButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
            }
        });

        editText.setFocusable(true);
        showKeyboard();
        keyboardLayout = createKeyboardLayout();
        keyboardLayout.setWindow(getWindow());
        // This dialog is the layout's listener, so keyboard changes come back through
        // onKeyboardVisibilityChanged below.
        keyboardLayout.setOnKeyboardShownListener(this);

        // At this point the cached text still holds its initializer "", so the field starts empty
        // and no selection is set.
        setText(this.text);
    }

    protected abstract int getLayoutId();
    protected abstract void initViews();
    protected abstract void bindButtons();
    protected abstract EditText getEditText();
    protected abstract KeyboardLinearLayout createKeyboardLayout();
    protected abstract View getClearButton();

    @Override
    public void dismiss() {
        super.dismiss();
        // Resetting the layout's flag lets the next show detect the keyboard appearing again as a
        // fresh transition.
        keyboardLayout.keyboardShown = false;
    }

    @Override
    public final void onKeyboardVisibilityChanged(boolean keyboardShown, int keyboardHeight) {
        // The shared windowLocation array is overwritten here and also by forwardTouch.
        keyboardLayout.getLocationOnScreen(windowLocation);

        if (keyboardShown) {
            keyboardLayout.requestLayout();

            // Posting runs onKeyboardReady and the listener after the requested relayout has been
            // queued, rather than during the current callback.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    onKeyboardReady();

                    if (listener != null) {
                        listener.onKeyboardVisibilityChanged(true, (int) (keyboardHeight / density));
                    }
                }
            });
        }
        else {
            if (listener != null) {
                listener.onKeyboardVisibilityChanged(false, (int) (keyboardHeight / density));
            }

            // A hidden keyboard closes the dialog after the listener has been told.
            dismiss();
        }
    }

    protected void onKeyboardReady() {

    }

    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
            handleTextChanged(s, start, before, count);
        }
    };

    /**
     * Reads the whole field rather than the changed span, and notifies only when the result
     * differs from the cached text.
     */
    protected void handleTextChanged(CharSequence s, int start, int before, int count) {
        String newText = editText.getText().toString();
        if (!this.text.equals(newText)) {
            this.text = newText;
            listener.onTextUpdated(this.text);
        }
    }

    private void showKeyboard() {
        editText.setFocusable(true);
        InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public final void onHistorySelected(TextHistoryManager.TextEntry historyText) {
        insertAtCursor(historyText.text);
    }

    @Override
    public final void onPhraseSelected(String phrase) {
        insertAtCursor(phrase);
    }

    private void insertAtCursor(String insertStr) {
        if ((insertStr != null) && (insertStr.length() > 0)) {
            // min and max accept a selection made in either direction: for "abcdef" with selection
            // 4..2, inserting "XY" yields "abXYef" with the cursor at 4.
            int startPos = Math.min(editText.getSelectionStart(), editText.getSelectionEnd());
            int endPos = Math.max(editText.getSelectionStart(), editText.getSelectionEnd());

            String origText = editText.getText().toString();
            String newText = origText.substring(0, startPos) + insertStr
                    + origText.substring(endPos, origText.length());

            editText.setText(newText);
            editText.setSelection(startPos + insertStr.length());
        }
    }

    @Override
    public final void onDismissed() {
        // Re-shows this dialog once the TextAddDialog reports that it was dismissed.
        show();
    }

    protected final void forwardTouch(View touchedView, MotionEvent event) {
        if (listener != null) {
            touchedView.getLocationInWindow(windowLocation);
            // The event is changed in place: its y is shifted down by the touched view's y
            // position in the window before it is passed on.
            event.setLocation(event.getX(), event.getY()+windowLocation[1]);

            listener.onTouchForwarded(event);
        }
    }
}
