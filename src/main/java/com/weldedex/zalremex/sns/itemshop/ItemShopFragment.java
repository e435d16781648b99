/*
 * Shows one item-shop tab, effect or deco according to the TAB_TYPE argument, as a grid backed by
 * ItemShopAdapter, and fills it from home responses passed to onDataLoaded. Each response adds the
 * recommend section once and appends new-product pages in increasing page order, then the grid is
 * told about just the inserted range whenever rows were added. A scroll listener reports reaching
 * the end to the ItemShopListener, and GridSpacingDecoration spaces product cells and stretches
 * some full-width rows across the list padding.
 */
package com.weldedex.zalremex.sns.itemshop;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weldedex.zalremex.permission.ZalremexUtils;
import com.weldedex.zalremex.sns.itemshop.api.ItemShopHomeResponse;
import com.weldedex.zalremex.sns.itemshop.data.Product;
import com.weldedex.zalremex.sns.itemshop.data.ProductData;
import com.weldedex.xui.R;

import java.util.ArrayList;

public class ItemShopFragment extends Fragment {
	private RecyclerView recyclerView;
	private GridLayoutManager gridLayoutManager;
	private ItemShopAdapter adapter;

	ItemShopListener listener;

	public interface ItemShopListener {
		void onEffectListEnd();
		void onDecoListEnd();
	}

	/**
	 * True when TAB_TYPE is "EFFECT"; it picks the recommend layout and which end-of-list callback
	 * fires.
	 */
	boolean effectTab;

	/**
	 * Each flag turns false after its first successful append, so the recommend block and the
	 * new-items header are added once.
	 */
	boolean firstRecommendLoad = true;
	boolean firstNewLoad = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle args = getArguments();
		effectTab = "EFFECT".equals(args.getString("TAB_TYPE"));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.itemshop_home_layout_new, container, false);
		SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) layout.findViewById(R.id.swipe_refresh_layout);
		swipeRefreshLayout.setEnabled(false);

		recyclerView = (RecyclerView) layout.findViewById(R.id.list_menu);
		// The grid manager comes from the layout XML, and the span lookup and spacing below act on
		// that instance.
		gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
		// This must come after recyclerView is assigned, because the decoration's constructor
		// reads its left padding.
		recyclerView.addItemDecoration(new GridSpacingDecoration());
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				int visibleItemCount = gridLayoutManager.getChildCount();
				int totalItemCount = gridLayoutManager.getItemCount();
				int firstVisibleItem = gridLayoutManager.findFirstVisibleItemPosition();

				// Fires on every scroll state change while the last item is on screen, so the
				// listener can be called several times; for example, first visible 12, 6 visible
				// and 18 total triggers it.
				if (visibleItemCount + firstVisibleItem >= totalItemCount) {
					if(listener != null) {
						if(effectTab) {
							listener.onEffectListEnd();
						} else {
							listener.onDecoListEnd();
						}
					}
				}
			}
		});
		gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				// The adapter field is read at lookup time, so it only has to be set before
				// layout; it is assigned below.
				return adapter.getSpanSize(position);
			}
		});
		recyclerView.setLayoutManager(gridLayoutManager);

		adapter = new ItemShopAdapter(getContext());
		recyclerView.setAdapter(adapter);

		return layout;
	}

	private void applyRecommendList(ArrayList<Product> recommendProducts) {
		// A null or empty list returns here without touching firstRecommendLoad, so a later
		// non-empty list can still be applied.
		if(recommendProducts == null || recommendProducts.isEmpty()) {
			return;
		}

		if(firstRecommendLoad) {
			if(effectTab) {
				adapter.addRecommendSection(recommendProducts);
			} else {
				adapter.addRecommendedProducts(recommendProducts);
			}
			firstRecommendLoad = false;
		}
	}

	private int currentPage = 0;

	private void applyNewList(ProductData newProductData) {
		if(newProductData == null) {
			return;
		}

		int receivedPage = newProductData.getCurrentPage();
		// currentPage starts at 0, so only pages numbered 1 or higher are accepted, and a repeated
		// or older page is dropped; for example, after page 2 a second page 2 returns here.
		if(currentPage >= receivedPage) { // outdated packet
			return;
		}

		currentPage = receivedPage;

		// An empty page still advances currentPage, but it adds no rows and does not use up the
		// header.
		if(newProductData.getItemList() != null && newProductData.getItemList().size() > 0) {
			adapter.addNewProducts(newProductData.getItemList(), firstNewLoad);
			firstNewLoad = false;
		}

		// On the last page the footer is appended, but only when ZalremexUtils reports the country
		// code "KR".
		if(receivedPage == newProductData.getTotalPage()) {
			if(ZalremexUtils.getCountryCode(getContext(), true).equals("KR")) {
				adapter.addFairTradeSection();
			}
		}
	}

	public void onDataLoaded(ItemShopHomeResponse response) {
		// With no data the list is still refreshed so the view matches the current rows.
		if(response == null || response.getData() == null) {
			adapter.notifyChanged();
			return;
		}

		// Snapshot used for the insert range; for example, 4 rows before, plus a header and 6
		// products, gives notifyItemsInserted(4, 7).
		int previousSize = adapter.getItemCount();


		applyRecommendList(response.getData().getRecommendList().getItemList());
		applyNewList(response.getData().getNewList());

		int insertedItemCount = adapter.getItemCount() - previousSize;
		if(insertedItemCount > 0) {
			adapter.notifyItemsInserted(previousSize, insertedItemCount);
		} else {
			adapter.notifyChanged();
		}
	}

	public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {

		private final int horizontalSpacing;
		private final int leftPadding;

		public GridSpacingDecoration() {
			horizontalSpacing = getContext().getResources().getDimensionPixelOffset(R.dimen.itemshop_gridview_horizontal_spacing);
			leftPadding = recyclerView.getPaddingLeft();
		}

		/**
		 * Splits the spacing across three columns so each cell gives up the same total, apart from
		 * integer rounding; with spacing 30, columns 0, 1 and 2 get left/right 0/20, 10/10 and
		 * 20/0.
		 */
		private void applySpacing(Rect outRect, int spanIndex, int spacing) {
			int column = spanIndex % 3;
			outRect.left = column * spacing / 3;
			outRect.right = spacing - (column + 1) * spacing / 3;
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			super.getItemOffsets(outRect, view, parent, state);
			int pos = parent.getChildLayoutPosition(view);
			AdapterItem item = adapter.getRow(pos);
			// Strip and footer rows get a negative offset equal to the list's left padding on both
			// sides, so they run edge to edge. Subtitles and type-3 cards keep the default
			// offsets.
			if(item.viewType == 4 || item.viewType == 5) {
				outRect.left = outRect.right = -leftPadding;
				return;
			}

			if(item.viewType == 0) {
				// The span index from the grid layout params gives this cell's column.
				int spanCellIndex = ((GridLayoutManager.LayoutParams)view.getLayoutParams()).getSpanIndex();
				applySpacing(outRect, spanCellIndex, horizontalSpacing);
			}
		}
	}
}
