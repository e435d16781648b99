/*
 * Fills in the DecoTextDialog hooks for the keyboard text-entry layout: the layout id, edit text,
 * clear button and keyboard layout, plus the view wiring. Touches on the tab strip and on the
 * write area go to forwardTouch and are always consumed. The add button opens TextAddDialog with
 * this dialog.
 */
package com.weldedex.zalremex.render.editor.deco;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.weldedex.xui.R;

public final class TextKeyboardDialog extends DecoTextDialog {

	public TextKeyboardDialog(Context context) {
		super(context);
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.deco_text_keyboard_dialog;
	}

	@Override
	protected final EditText getEditText() {
		return (EditText) findViewById(R.id.text_write_text);
	}

	@Override
	protected final void initViews() {
		View tabTouch = findViewById(R.id.text_tab_touch);
		// Height is 50 dp less one pixel, e.g. 99 px at density 2.0.
		tabTouch.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) ((50.0f * this.density) - 1.0f)));
		tabTouch.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public final boolean onTouch(View v, MotionEvent event) {
				// Returning true keeps the touch from reaching the views underneath.
				TextKeyboardDialog.this.forwardTouch(v, event);
				return true;
			}
		});
	}

	@Override
	protected final View getClearButton() {
		return findViewById(R.id.text_delete_text);
	}

	@Override
	protected final void bindButtons() {
		findViewById(R.id.text_add_text).setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				TextAddDialog.showDialog(TextKeyboardDialog.this.getContext(),
						TextKeyboardDialog.this);
			}
		});

		findViewById(R.id.text_write_touch).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public final boolean onTouch(View v, MotionEvent event) {
				TextKeyboardDialog.this.forwardTouch(v, event);
				return true;
			}
		});
	}

	@Override
	protected final KeyboardLinearLayout createKeyboardLayout() {
		// The cast requires text_write_layout in the layout to be a KeyboardLinearLayout.
		return (KeyboardLinearLayout) findViewById(R.id.text_write_layout);
	}

}
