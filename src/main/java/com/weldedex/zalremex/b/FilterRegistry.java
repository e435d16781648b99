/*
 * Fixed, ordered table of filters built once in a static initializer and addressed by list index:
 * apply runs one over a rectangle of the bitmap and getFilterName reads its label. Index 0 is a
 * plain Filter, 1 to 20 are MaskedFilters and 21 to 33 are SimpleFilters, 34 in all.
 */
package com.weldedex.zalremex.b;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.weldedex.xui.R;

import java.util.ArrayList;

public final class FilterRegistry {
	/**
	 * List order is the index contract, so inserting or reordering entries shifts the index of
	 * every later filter.
	 */
	private static ArrayList<Filter> filters = new ArrayList<Filter>();

	static {
		filters.add(new Filter(R.string.filter_original, 1.0f));
		
		filters.add(new MaskedFilter(R.string.filter_vanilla,	0.3f, R.raw.filter_mask_01));
		filters.add(new MaskedFilter(R.string.filter_warmth,	0.3f, R.raw.filter_mask_01));
		// Entries given no mask resource use the two-argument constructor, so hasMask stays false
		// and the filter runs without a mask.
		filters.add(new MaskedFilter(R.string.filter_embers,	0.3f));

		filters.add(new MaskedFilter(R.string.filter_atomic,	0.15f, R.raw.filter_mask_cy));
		filters.add(new MaskedFilter(R.string.filter_sweet,	0.4f, R.raw.filter_mask_cy));
		filters.add(new MaskedFilter(R.string.filter_clear,	0.2f));

		filters.add(new MaskedFilter(R.string.filter_sparkly,	0.3f, R.raw.filter_mask_01));
		filters.add(new MaskedFilter(R.string.filter_sunset,	0.3f, R.raw.filter_mask_cy));
		filters.add(new MaskedFilter(R.string.filter_stain,		0.3f));

		filters.add(new MaskedFilter(R.string.filter_float,	0.5f, R.raw.filter_mask_cy));
		filters.add(new MaskedFilter(R.string.filter_sunlit,	0.5f));
		filters.add(new MaskedFilter(R.string.filter_retro,		0.5f, R.raw.filter_mask_cy));
		
		filters.add(new MaskedFilter(R.string.filter_organic,		0.3f));
		filters.add(new MaskedFilter(R.string.filter_paleblue,	0.3f, R.raw.filter_mask_01));
		filters.add(new MaskedFilter(R.string.filter_skyblue,		0.15f, R.raw.filter_mask_cy));

		filters.add(new MaskedFilter(R.string.filter_haze,		0.5f, R.raw.filter_mask_01));
		filters.add(new MaskedFilter(R.string.filter_fallow,	0.3f, R.raw.filter_mask_cy_sephia));
		filters.add(new MaskedFilter(R.string.filter_tuner,		0.3f, R.raw.filter_mask_cy_browncity));

		filters.add(new MaskedFilter(R.string.filter_cloudy,	0.95f));
		filters.add(new MaskedFilter(R.string.filter_charcoal,	0.95f));

		// SimpleFilters always get strength 1.0; only cellophane uses the strengthDelta passed at
		// apply time.
		filters.add(new SimpleFilter(R.string.filter_cellophane));
		filters.add(new SimpleFilter(R.string.filter_halftone));
		filters.add(new SimpleFilter(R.string.filter_pensketch));
		filters.add(new SimpleFilter(R.string.filter_popart));
		filters.add(new SimpleFilter(R.string.filter_popart_a));
		filters.add(new SimpleFilter(R.string.filter_popart_b));
		filters.add(new SimpleFilter(R.string.filter_popart_c));
		filters.add(new SimpleFilter(R.string.filter_popart_d));
		filters.add(new SimpleFilter(R.string.filter_sumie));
		filters.add(new SimpleFilter(R.string.filter_stippling));
		filters.add(new SimpleFilter(R.string.filter_canvas));
		
		filters.add(new SimpleFilter(R.string.filter_comics1));
		filters.add(new SimpleFilter(R.string.filter_comics2));
	}

	public static int getSize() {
		return filters.size();
	}

	public static boolean apply(Context context, int filterIndex, Bitmap src, Bitmap dst, Rect roi, float strengthDelta) {
		// There is no range check here: the index must lie in [0, getSize()), otherwise
		// ArrayList.get throws before the null test.
		final Filter filter = filters.get(filterIndex);
		if (filter == null) return false;

		// The Rect becomes x, y, width and height; for example left 10, top 20, right 110, bottom
		// 70 gives width 100 and height 50.
		filter.apply(context, src, dst, roi.left, roi.top, roi.width(), roi.height(), strengthDelta);
		return true;
	}

	public static String getFilterName(Context context, int position) {
		// Out-of-range positions, negatives included, yield an empty string instead of throwing.
		return (position >= 0 && position < filters.size()) ? filters.get(position).getName(context) : "";
	}
}
