/*
 * Supplies a carousel with the items of one BrushManager set, newest first, each wrapped in an
 * ItemView that carries its entry as userData. prepareItems must run before getItem; until it
 * does, getCount reports 0.
 */
package com.weldedex.zalremex.render.editor.mirror;

import android.content.Context;

import com.weldedex.zalremex.BrushManager;
import com.weldedex.zalremex.render.SceneNode;
import com.weldedex.zalremex.render.editor.carousel.CarouselAdapter;

import java.util.ArrayList;
import java.util.Collections;

public final class ItemListAdapter extends CarouselAdapter
{
	private ArrayList<BrushManager.ItemEntry> items;
	private Context mContext;
	
	public ItemListAdapter(Context context)
	{
		mContext = context;
		setupStyle();
	}
	
	private void setupStyle()
	{
		// Fixed carousel layout values; itemWidth and minOffset, both 80, also become each
		// ItemView's width and height.
		metrics = new Metrics();
		metrics.edgePadding = 120.0f;
		metrics.verticalOffset = -2.0f;
		metrics.startOffset = metrics.endOffset = 11.0f;
		metrics.itemGap = 14.0f;
		metrics.minOffset = metrics.itemWidth = 80.0f;
		metrics.fadeStart = metrics.fadeEnd = metrics.fadeAmount = 0.13725491f;
	}
	
	@Override
	public final SceneNode getItem(int position)
	{
		BrushManager.ItemEntry instance = items.get(position);
		SceneNode view = new ItemView(mContext, instance.getKey(), getMetrics().itemWidth, getMetrics().minOffset);
		view.userData = instance;
		return view;
	}
	
	@Override
	public final void prepareItems()
	{
		// Replaces the list on every call and sorts that list in place.
		items = BrushManager.getInstance().getItemsBySet(3019);
		Collections.sort(items, BrushManager.newestFirst);
	}
	
	@Override
	public final boolean needsRefresh()
	{
		return BrushManager.getInstance().isBuildIdle() && BrushManager.getInstance().isSetEnabled(3019);
	}
	
	@Override
	public final int getCount()
	{
		return items == null ? 0 : items.size();
	}
}
