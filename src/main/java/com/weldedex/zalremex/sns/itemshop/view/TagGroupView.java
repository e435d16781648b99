/*
 * Lays out clickable tag labels in wrapping rows. setTags splits a string into tags, and
 * rebuildTagViews turns each tag into a TextView inside a horizontal LinearLayout row. A new row
 * starts whenever the next tag would push the row past the screen width minus 64 dp. A tag click
 * reports that tag's text to the OnTagClickListener, which is read at click time, so it can be set
 * before or after a rebuild. setTags alone changes nothing on screen; rebuildTagViews must follow
 * it.
 */
package com.weldedex.zalremex.sns.itemshop.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldedex.camera.common.imageutil.DisplayUtils;
import com.weldedex.zalremex.sns.SnsUtils;
import com.weldedex.xui.R;

import java.util.StringTokenizer;

public class TagGroupView extends LinearLayout {
	public interface OnTagClickListener {
		public void onTagClick(String tag);
	}

	private final int ITEM_HEIGHT_DP		= 25;
	private final int HORIZONTAL_SPACING_DP = 6;
	private final int VERTICAL_SPACING_DP	= 8;

	private int maxRowWidth;

	private String[] tags;

	private OnTagClickListener onTagClickListener;

	public TagGroupView(Context context) {
		super(context);
		// Stacks the rows vertically. The attribute-based constructors leave orientation to the
		// layout attributes.
		setOrientation(LinearLayout.VERTICAL);
	}

	public TagGroupView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TagGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public final void setTags(String tagsString, String delimiter) {
		// Each character of delimiter acts as its own separator, and runs of separators yield no
		// empty tags. If there are no tokens, tags stays null and a rebuild shows nothing.
		StringTokenizer st = new StringTokenizer(tagsString, delimiter);
		this.tags = null;
		if (st.countTokens() > 0) {
			// countTokens is read before any token is consumed, so it equals the full count.
			String[] tagsArray = new String[st.countTokens()];
			for (int i = 0; i < tagsArray.length; i++)
				tagsArray[i] = st.nextToken();
			this.tags = tagsArray;
		}
	}

	public final void rebuildTagViews() {
		// Old rows are always cleared first, so a null or empty tag list leaves the view empty.
		removeAllViews();
		if (tags != null && tags.length > 0) {
			computeMaxRowWidth();

			LinearLayout row = null;
			int rowWidth = 0;
			int tagViewWidth = 0;

			for (int i = 0; i < tags.length; i++) {
				final String tag = tags[i];

				TextView textView = new TextView(getContext());
				textView.setBackgroundResource(R.drawable.img_itemshop_popup_tag_bg);
				textView.setText(tag);
				textView.setTextColor(Color.parseColor("#44c2b2"));
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
					textView.setTextAppearance(getContext(), R.style.RobotoTextApperance);
				} else {
					textView.setTextAppearance(R.style.RobotoTextApperance);
				}
				textView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (onTagClickListener != null) {
							onTagClickListener.onTagClick(tag);
						}
					}
				});

				// Measures the width from padding plus text width instead of waiting for layout,
				// so the fixed width is known while choosing the row.
				tagViewWidth = textView.getPaddingLeft() + textView.getPaddingRight() + (int) textView.getPaint().measureText(textView.getText().toString());
				LayoutParams tagViewParams = new LayoutParams(tagViewWidth, dpToPx(ITEM_HEIGHT_DP));
				tagViewParams.leftMargin = dpToPx(HORIZONTAL_SPACING_DP);
				// rowWidth grows before the check. With maxRowWidth 1000 px, a row at 900 px and a
				// new tag of 100 px plus margin m, the total is 1000 + m > 1000, so the tag starts
				// a new row.
				boolean isNewRowCreated = false;
				// Start a new row when the tag no longer fits into the current one
				if ((rowWidth += tagViewParams.leftMargin + tagViewWidth) > maxRowWidth || row == null) {
					// row is null only for the first tag, so only later rows get the 8 dp top
					// margin.
					if (row == null) {
						isNewRowCreated = true;
					}
					row = new LinearLayout(getContext());
					LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					if (!isNewRowCreated) {
						rowParams.topMargin = dpToPx(VERTICAL_SPACING_DP);
					}
					row.setLayoutParams(rowParams);
					addView(row);
					// The first tag in a row has no left margin, and rowWidth restarts at its
					// width. A tag wider than maxRowWidth sits alone, because the next tag's sum
					// also exceeds the limit.
					tagViewParams.leftMargin = 0;
					rowWidth = tagViewParams.leftMargin + tagViewWidth;
				}

				row.addView(textView, tagViewParams);
			}
		}
	}

	private void computeMaxRowWidth() {
		// The limit comes from the screen width, not from this view's own measured width.
		int screenWidth = SnsUtils.getScreenSize(getContext())[0];
		this.maxRowWidth = screenWidth - dpToPx(64);
	}

	public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
		this.onTagClickListener = onTagClickListener;
	}

	private int dpToPx(float dp) {
		return (int) DisplayUtils.dpToPx(getContext(), dp);
	}

}
