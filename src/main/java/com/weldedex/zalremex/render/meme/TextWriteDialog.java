/*
 * Configures the shared text-entry dialog for meme captions. It supplies the meme layout, its edit
 * field, its clear button and its keyboard layout, and it wires up the OK button and a touch area.
 * It also tracks the edit field's height: the height is recorded once the keyboard is ready, and
 * on each text change any difference is reported to the listener before the new value is stored.
 */
package com.weldedex.zalremex.render.meme;

import android.content.Context;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.weldedex.zalremex.render.editor.deco.DecoTextDialog;
import com.weldedex.zalremex.render.editor.deco.KeyboardLinearLayout;
import com.weldedex.xui.R;

public final class TextWriteDialog extends DecoTextDialog implements View.OnClickListener {
	/**
	 * The dialog's listener must implement this, since handleTextChanged casts to it.
	 */
	public interface HeightListener extends DecoTextDialog.DecoTextListener {
		/**
		 * Receives the height stored before the change and the field's current height, both in
		 * pixels.
		 */
		void onHeightChanged(int prevHeight, int curHeight);
	}

	/**
	 * Last known edit field height. It is zero until onKeyboardReady runs and serves as the
	 * previous height for the next change report.
	 */
	private int editHeight;
	
	public TextWriteDialog(Context context) {
		super(context, (byte) 0);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.meme_main_layout;
	}

	@Override
	protected EditText getEditText() {
		return (EditText) findViewById(R.id.text_write_text);
	}

	@Override
	protected void initViews() {
	}

	@Override
	protected View getClearButton() {
		return findViewById(R.id.meme_btn_bottom_clear);
	}

	@Override
	protected void bindButtons() {
		findViewById(R.id.meme_btn_bottom_ok).setOnClickListener(this);
		// Every touch on this area is passed to forwardTouch and consumed, so views beneath it
		// never receive it.
		findViewById(R.id.text_write_touch).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				forwardTouch(view, event);
				return true;
			}
		});
	}

	@Override
	protected KeyboardLinearLayout createKeyboardLayout() {
		return (KeyboardLinearLayout) findViewById(R.id.text_write_layout);
	}

	@Override
	public void onClick(View view) {
		// OK only closes the dialog; nothing else is done here.
		dismiss();
	}

	@Override
	protected void onKeyboardReady() {
		// The measured height, taken once the keyboard layout is ready, becomes the baseline for
		// later comparisons.
		editHeight = getEditText().getMeasuredHeight();
	}
	
	@Override
	protected void handleTextChanged(CharSequence text, int start, int before,
			int count) {
		// The base handling runs first, then the height is compared. Because the stored height is
		// updated after notifying, each change is reported once.
		super.handleTextChanged(text, start, before, count);
		if(editHeight != getEditText().getHeight()){
			((HeightListener)listener).onHeightChanged(editHeight, getEditText().getHeight());
			editHeight =  getEditText().getHeight();
		}
	}
	
	public void setSuggestionsBlocked(boolean value){
		// Blocking suggestions sets plain text input with the no-suggestions flag. Unblocking
		// resets to plain text, which drops any other input type flags.
		if(value){
			getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		}else{
			getEditText().setInputType(InputType.TYPE_CLASS_TEXT);
		}		
	}
}
