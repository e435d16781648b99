/*
 * Keeps a clear button in step with an EditText. Each text change checks whether the field is
 * empty, calls the updateClearButton hook only when the wanted visibility differs from the
 * button's current one, and then always reports the length to onLengthChanged. Both hooks are
 * empty here, so a subclass has to override updateClearButton to actually show or hide the button.
 */
package com.sollara.nextmem.auth.ui.activity.common;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

public class ClearButtonWatcher implements TextWatcher {

	private EditText editText;
	private View clearButton;

	@Override
	public void afterTextChanged(Editable s) { }

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The length is read from the EditText rather than from s, so "ab" deleted down to ""
		// gives 0 and GONE.
		final int length = editText.getText().length();
		final boolean visible = length > 0;
		final int visibility =  visible ? View.VISIBLE : View.GONE;

		if (visibility != clearButton.getVisibility()) {
			updateClearButton(visible, visibility);
		}

		onLengthChanged(length);
	}

	public void onLengthChanged(int length) {
	}

	public void updateClearButton(boolean visible, int visibility) {
	}

	public ClearButtonWatcher(EditText editText, View clearIcon) {
		this.editText = editText;
		this.clearButton = clearIcon;

		this.clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				// Emptying the field triggers onTextChanged again, which is what hides the button.
				ClearButtonWatcher.this.editText.setText("");
			}
		});
	}
}
