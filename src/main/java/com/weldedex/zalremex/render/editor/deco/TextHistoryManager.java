/*
 * Keeps a most-recent-first list of entered texts, loaded lazily from the "TextWriteHistory"
 * preferences under keys S0 to S19 and written back on a background thread. Only the text is
 * stored, so loaded entries have a null style.
 */
package com.weldedex.zalremex.render.editor.deco;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

public final class TextHistoryManager {

	public static final class TextEntry {
		String text;
		FontEntry style;
	}

	ArrayList<TextEntry> history = null;

	/**
	 * Copies the list first so the worker thread doesn't see later changes, then writes at most
	 * the first 20 entries.
	 */
	public final void saveHistory(final Context context) {

		if (this.history == null || this.history.size() <= 0)
			return;

		final ArrayList<TextEntry> snapshot = new ArrayList<TextEntry>(this.history);

		new Thread(new Runnable() {
			@Override
			public final void run() {
				SharedPreferences.Editor editor = context.getSharedPreferences("TextWriteHistory", Context.MODE_PRIVATE).edit();

				for (int i = 0; i < 20 && i < snapshot.size(); i++) {
					TextEntry entry = snapshot.get(i);
					if (entry != null && entry.text != null)
						editor.putString(String.format("S%d", i), entry.text);
				}

				editor.apply();
			}
		}).start();
	}

	/**
	 * Loads the saved history on first use, ignores a text already present and puts a new one at
	 * the front; if the comparison throws, the entry is still added. The list isn't trimmed here.
	 */
	public final void addEntry(Context context, String text, FontEntry style) {
		if (this.history == null)
			this.history = loadHistory(context);

		try {
			// Skip texts that are already in the history
			for (TextEntry record : this.history) {
				if (record.text.equals(text))
					return;
			}
		} catch (Exception e) {
		}

		TextEntry r = new TextEntry();
		r.text = text;
		r.style = style;
		this.history.add(0, r);
	}

	/**
	 * Clears and refills the same list, skipping missing or empty keys.
	 */
	public final ArrayList<TextEntry> loadHistory(Context context) {
		if (this.history == null)
			this.history = new ArrayList<TextHistoryManager.TextEntry>();
		this.history.clear();

		SharedPreferences prefs = context.getSharedPreferences("TextWriteHistory", Context.MODE_PRIVATE);

		for (int i = 0; i < 20; i++) {
			TextEntry record = new TextEntry();
			record.text = prefs.getString(String.format("S%d", i), null);

			if (record.text != null && record.text.length() > 0) {
				this.history.add(record);
			}
		}

		return this.history;
	}

}
