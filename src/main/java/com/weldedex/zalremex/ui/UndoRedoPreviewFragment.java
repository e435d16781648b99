/*
 * Shows the edit history from the EditDataManager singleton as a horizontal strip of thumbnails in
 * a bottom-anchored dialog. After the activity is created, a background task loads the original
 * image (step 0) and each step from cachedCount on. It scales each image so its longer side has a
 * fixed length, then fills the adapter and scrolls the current step to the middle of the screen.
 * While the list scrolls, the item under its horizontal center sets the category, name and
 * position texts. Tapping a thumbnail makes the hosting ZalremexCamera restore that step. Closing
 * or destroying the fragment recycles the thumbnails and cancels the task.
 */
package com.weldedex.zalremex.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.weldedex.camera.analytics.Analytics;
import com.weldedex.camera.common.imageutil.DisplayUtils;
import com.weldedex.common.effect.EditDataManager;
import com.weldedex.common.effect.ImageFilter;
import com.weldedex.common.effect.ImageFilter.EffectType;
import com.weldedex.zalremex.ZalremexCamera;
import com.weldedex.zalremex.render.editor.decoration.ItemData;
import com.weldedex.xui.R;

import java.util.ArrayList;

final public class UndoRedoPreviewFragment extends DialogFragment implements View.OnClickListener {
	// 필터간 간격
	private int itemMargin;
	/**
	 * Length in dp that computeFitSize gives the longer side of every thumbnail.
	 */
	private static final float TABLET_HEIGHT = 330.0F;
	/**
	 * List position to center after loading, taken from EditDataManager in onCreateView.
	 */
	private int mIndex = 0;

	private TextView nameView, categoryView, indexView;

	private RecyclerView historyList;
	private ProgressBar mProgressBar;
	private LinearLayoutManager layoutManager;
	private LoadPreviewTask loadTask;

	/**
	 * Keeps the aspect ratio and sets the longer side to the target length; a square counts as
	 * landscape. With a 660 px target, 2000x1000 becomes 660x330 and 1000x2000 becomes 330x660.
	 */
	private int[] computeFitSize(int w, int h) {
		float newW = w;
		float newH = h;

		int targetLength = (int) DisplayUtils.dpToPx(getContext(), TABLET_HEIGHT);
		if ((newW / newH) >= 1.0f) {
			if (newW != targetLength) {
				newW = targetLength;
				newH = newH * targetLength / w;
			}
		} else {
			if (newH != targetLength) {
				newW = targetLength * newW / newH;
				newH = targetLength;
			}
		}
		// The casts truncate toward zero.
		return new int[] { (int) newW, (int) newH };
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_undoredo_preview, container, false);

		historyList = (RecyclerView) rootView.findViewById(R.id.list_item);
		rootView.findViewById(R.id.close_bt).setOnClickListener(this);
		categoryView = (TextView) rootView.findViewById(R.id.edit_category);
		nameView = (TextView) rootView.findViewById(R.id.edit_name);
		indexView = (TextView) rootView.findViewById(R.id.edit_index);
		mProgressBar = (ProgressBar) rootView.findViewById(android.R.id.progress);

		layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
		historyList.setLayoutManager(layoutManager);

		itemMargin = getResources().getDimensionPixelSize(R.dimen.edit_history_item_margin);
		// The first item gets enough left padding, and the last enough right padding, to sit
		// centered on screen; the others get itemMargin on both sides. With a single item only the
		// first branch runs.
		historyList.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
				super.getItemOffsets(outRect, view, parent, state);
				if (parent.getChildLayoutPosition(view) == 0) {
					outRect.left = computeEdgePadding(parent.getChildLayoutPosition(view));
					outRect.right = itemMargin;
				} else if (parent.getChildLayoutPosition(view) == adapter.items.size() - 1) {
					outRect.left = itemMargin;
					outRect.right = computeEdgePadding(parent.getChildLayoutPosition(view));
				} else {
					outRect.left = itemMargin;
					outRect.right = itemMargin;
				}
			}
		});

		// On every scroll, each visible child is tested, and the one spanning the list's center
		// updates the info texts.
		historyList.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView rv, int dx, int dy) {
				super.onScrolled(rv, dx, dy);
				int childCnt = rv.getChildCount();
				for (int i = 0; i < childCnt; i++) {
					selectCenteredItem(rv, rv.getChildAt(i));
				}
			}
		});

		adapter = new PreviewAdapter(getActivity());
		historyList.setAdapter(adapter);

		EditDataManager selector = EditDataManager.getInstance();
		int currentIndex = selector.currentIndex;
		int cachedCount = selector.cachedCount;

		// List position 0 holds the original and position p holds step cachedCount + p. With
		// cachedCount 3 and currentIndex 5, mIndex is 2.
		if (currentIndex > 0) {
			mIndex = currentIndex - cachedCount;
		} else {
			mIndex = currentIndex;
		}

		return rootView;
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Dialog dialog = this.getDialog();
		dialog.getWindow().getAttributes().windowAnimations = R.style.ShareDialogAnimation;
		dialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
		// Started here because the task uses mProgressBar and adapter, which onCreateView sets.
		loadTask = new LoadPreviewTask();
		loadTask.execute();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (adapter != null) {
			adapter.clear();
		}
		cancelLoadTask();
	}

	private void cancelLoadTask() {
		// When a task is cancelled, AsyncTask skips onPostExecute, so a closed dialog is not
		// filled or scrolled.
		if (loadTask != null && loadTask.isCancelled() == false) {
			loadTask.cancel(true);
		}
	}

	/**
	 * Its items hold a thumbnail bitmap plus its fitted size and step number; clear recycles the
	 * bitmaps and sets the list to null.
	 */
	final class PreviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		ArrayList<ItemData> items;
		private Context context;

		PreviewAdapter(Context context) {
			// Each id comes from the ItemData's hashCode.
			setHasStableIds(true);
			this.context = context;
			items = new ArrayList<ItemData>();
		}

		@Override
		public int getItemCount() {
			// items is null after clear, which reports zero items.
			return items == null ? 0 : items.size();
		}

		@Override
		public long getItemId(int pos) {
			return items.get(pos).hashCode();
		}

		public void clear() {
			if (items == null)
				return;

			for (ItemData data : items) {
				if (data.bitmap != null && !data.bitmap.isRecycled())
					data.bitmap.recycle();
			}
			items = null;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			final ItemData itemData = items.get(position);
			if (holder instanceof PreviewViewHolder) {
				((PreviewViewHolder) holder).bind(itemData);
			}

		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Needs the context to be an Activity for its LayoutInflater.
			return new PreviewViewHolder(((Activity) context).getLayoutInflater().inflate(R.layout.undoredo_preview_pager_item,
					parent, false));
		}

		final class PreviewViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
			private ImageView imageView;

			public PreviewViewHolder(View view) {
				super(view);
				imageView = (ImageView) view.findViewById(R.id.undoredo_preview_image);
				imageView.setOnClickListener(this);
			}

			public void bind(final ItemData info) {
				imageView.setImageBitmap(info.bitmap);
				// The tag stores the history step number (0 for the original), which onClick reads
				// back.
				imageView.setTag(R.id.undoredo_preview_image, info.mIndex);
				// offsetX and offsetY hold the fitted width and height from computeFitSize.
				imageView.getLayoutParams().width = (int) info.offsetX;
				imageView.getLayoutParams().height = (int) info.offsetY;
				imageView.requestLayout();
			}

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
					case R.id.undoredo_preview_image :
						// Step 0 is logged as a return to the original; any other step is logged
						// as a move.
						int index = (Integer) v.getTag(R.id.undoredo_preview_image);
						((ZalremexCamera) UndoRedoPreviewFragment.this.getActivity()).restoreEditHistory(index);
						if (index == 0) {
							Analytics.logEvent("deco_history_original");
						} else {
							Analytics.logEvent("deco_history_move");
						}
						UndoRedoPreviewFragment.this.dismiss();
						break;

					default :
						break;
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.close_bt :
				// Recycling first and then notifying makes the list report zero items, so no view
				// keeps drawing a recycled bitmap.
				adapter.clear();
				adapter.notifyDataSetChanged();
				cancelLoadTask();
				dismiss();
				break;

			default :
				break;
		}
	}

	private PreviewAdapter adapter;

	/**
	 * Returns null when b is null or scaling throws, and recycles b on failure.
	 * Bitmap.createScaledBitmap can return b itself when the size is unchanged, which is why
	 * callers compare identities before recycling.
	 */
	private static Bitmap scaleBitmap(Bitmap b, int width, int height) {
		Bitmap decodedBitmap = null;
		try {
			if (b != null) {
				decodedBitmap = Bitmap.createScaledBitmap(b, width, height, true);
			}
		} catch (Exception ex) {
			// scaling failed: release the source bitmap
			if (b != null && !b.isRecycled()) {
				b.recycle();
			}
		}
		return decodedBitmap;
	}

	/**
	 * A null result means the list was built; Boolean.TRUE means the history is empty and the
	 * dialog should close.
	 */
	private final class LoadPreviewTask extends AsyncTask {
		ArrayList<ItemData> itemList = new ArrayList<ItemData>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected Object doInBackground(Object[] p) {
			if (isCancelled()) {
				return null;
			}

			EditDataManager core = EditDataManager.getInstance();
			int cachedCount = core.cachedCount;
			ArrayList<ImageFilter> history = core.history;
			int len = history.size();

			if (len <= 0) {
				return Boolean.TRUE;
			}

			// Step numbers passed to loadStep are one higher than history indices, because step 0
			// is the unedited image.
			Bitmap origin = core.loadStep(0, true);

			if (origin != null) {
				int[] size = computeFitSize(origin.getWidth(), origin.getHeight());
				ItemData originItem = new ItemData(0, scaleBitmap(origin, size[0], size[1]), EffectType.DEFAULT, size[0],
						size[1]);
				itemList.add(originItem);
				// Only the scaled copy is kept, so the full-size bitmap is released at once unless it is that copy.
				if (originItem.bitmap != origin && !origin.isRecycled())
					origin.recycle();
			}

			// History entries below cachedCount get no thumbnail.
			for (int index = cachedCount; index < len; index++) {
				ImageFilter filterData = history.get(index);
				Bitmap b = core.loadStep(index + 1, true);

				if (b != null) {
					int[] size = computeFitSize(b.getWidth(), b.getHeight());
					ItemData item = new ItemData(index + 1, scaleBitmap(b, size[0], size[1]), filterData.type, size[0],
							size[1]);
					// An empty or null label leaves the item's name as constructed.
					if (filterData.label != null && filterData.label.length() > 0) {
						item.name = filterData.label;
					}

					// showItemInfo appends " + ..." to the name when this flag is set.
					item.checked = filterData.enabled;
					itemList.add(item);
					if (item.bitmap != b && !b.isRecycled())
						b.recycle();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);

			if (result != null) {
				dismiss();
				return;
			}

			mProgressBar.setVisibility(View.GONE);
			// The list is filled in place, so holders and showItemInfo read the same list object.
			adapter.items.clear();
			adapter.items.addAll(itemList);

			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			// Centers the current step. On a 1080 px wide screen with a 330 px item, the offset is
			// 375.
			int edgePadding = computeEdgePadding(mIndex);
			layoutManager.scrollToPositionWithOffset(mIndex, edgePadding);
		}
	}

	/**
	 * The list's center x is its screen x plus half its width. With the list at 0 and 1080 wide,
	 * the center is 540, so a child spanning 400 to 730 matches.
	 */
	private boolean selectCenteredItem(RecyclerView rv, View view) {
		int center[] = new int[2];
		int point[] = new int[2];
		rv.getLocationOnScreen(center);
		center[0] += rv.getWidth() / 2;
		int childCount = rv.getChildCount();
		if (childCount > 0) {
			view.getLocationOnScreen(point);
			if (point[0] <= center[0] && point[0] + view.getWidth() >= center[0]) {
				showItemInfo(rv.getChildLayoutPosition(view));
				return true;
			}
		}
		return false;
	}

	/**
	 * Skips positions the list does not have. An original or untitled effect shows the
	 * original-size label; otherwise the name reads "description > label". The counter is 1-based,
	 * such as "3/7".
	 */
	private void showItemInfo(int index) {
		if (adapter.items == null || index >= adapter.items.size())
			return;
		ItemData itemdata = adapter.items.get(index);
		EffectType source = itemdata.source;
		if (source == EffectType.DEFAULT || source.titleRes == 0) {
			categoryView.setText(R.string.edit_savephoto_orginal_size);
			nameView.setText("");
		} else {
			categoryView.setText(source.titleRes);
			if (source.descRes == 0) {
				nameView.setText("");
			} else {
				if (itemdata.hasName()) {
					String name = (String) getText(source.descRes) + " > " + itemdata.name;
					if (itemdata.checked) {
						name += " + ...";
					}
					nameView.setText(name);
				} else {
					nameView.setText(source.descRes);
				}
			}
		}

		indexView.setText((index + 1) + "/" + adapter.items.size());
	}

	/**
	 * Uses the full screen width, not the list's width. Returns 0 for a position the list doesn't
	 * yet hold, such as before loading finishes.
	 */
	private int computeEdgePadding(int index) {

		if (adapter.items.size() <= index) {
			return 0;
		}
		float itemWidth = adapter.items.get(index).offsetX;

		DisplayMetrics dim = getActivity().getResources().getDisplayMetrics();
		float scrollerWidth = dim.widthPixels - itemWidth;

		return (int) (scrollerWidth / 2);
	}
}
