/*
 * Bottom dialog where the user reorders a category's decoration set items by dragging, or deletes
 * them in edit mode. newInstance stores the category and keeps only sortable items. onCreateView
 * builds the repository and an adapter that shares that same list, so drags and deletions change
 * the list that saveChanges later writes. Any drop or deletion sets a changed flag. On the close
 * button or the back key, saveChanges stores the new order, numbered from 1, resets BrushManager
 * flags and dismisses. Dismissal hides the loading dialog and closes the repository.
 */
package com.weldedex.common.sort;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.weldedex.camera.analytics.Analytics;
import com.weldedex.camera.common.dialog.LoadingDialog;
import com.weldedex.camera.common.download.DownloadQueue;
import com.weldedex.camera.common.download.DownloadRequest2;
import com.weldedex.camera.common.imageutil.DisplayUtils;
import com.weldedex.zalremex.BrushManager;
import com.weldedex.zalremex.catalog.CatalogRegistry;
import com.weldedex.zalremex.render.util.ProductDeleter;
import com.weldedex.zalremex.render.util.PurchaseExpiry;
import com.weldedex.zalremex.render.editor.decoration.SetItemInfo;
import com.weldedex.zalremex.sns.view.dragsort.DragSortController;
import com.weldedex.zalremex.sns.view.dragsort.DragSortListView;
import com.weldedex.xui.R;

import java.util.ArrayList;

/**
 * 데코아이템 정렬 화면
 *
 */
public final class EditSortDialog extends DialogFragment implements View.OnClickListener {
    // ###############################################################################################
    // # members
    // ###############################################################################################
    private String category;

    /**
     * Holds only the sortable items from setup; the adapter keeps this same list object, so its
     * moves and removals show up here.
     */
    private ArrayList<SetItemInfo> items;

    // 저장용 정렬 정보
    private ArrayList<SortItem> savedItems;
    // 데이터가 변경되었는지를 판정하기 위해 사용
    private boolean changed;

    // 정렬 가능한 뷰
    private DragSortListView listView;

    private SortAdapter adapter;

    private TextView editItemButton;

    /**
     * In edit mode the drag handles are hidden, delete buttons are shown, and dragging is turned
     * off.
     */
    private boolean editMode;

    /**
     * Created in onCreateView and closed in onDismiss.
     */
    private SortRepository repository;

    private LoadingDialog loadingDialog;

    // ###############################################################################################
    // 생성/등록
    // ###############################################################################################
    /**
     * SortDialog 생성기
     */
    public static EditSortDialog newInstance(final String category, ArrayList<SetItemInfo> items, boolean isLiveCamera) {

        EditSortDialog sortDialog = new EditSortDialog();
        // 라이브 카메라는 별도로 정렬 정보 저장됨
        String tempCategory = category;
        // Live camera orders are stored under the category plus "_live_camera", which
        // getBaseCategory strips again; SortRepository.sortItems builds the same key.
        if (isLiveCamera) {
            tempCategory += "_live_camera";
        }
        sortDialog.setup(tempCategory, items);
        return sortDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        hideLoading();
        // Releases the Realm instance opened when the view was created.
        repository.close();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.setting_edit_sort, container, false);
        String title = getString(R.string.edit_item_settings);
        TextView titleString = (TextView) root.findViewById(R.id.setting_sort_title);
        titleString.setText(title);
        root.findViewById(R.id.btn_setting_close).setOnClickListener(this);

        repository = new SortRepository();
        adapter = new SortAdapter(getActivity(), items);

        listView = (DragSortListView) root.findViewById(R.id.setting_sort_list);
        editItemButton = (TextView) root.findViewById(R.id.edit_item);
        editItemButton.setOnClickListener(this);

        DragSortController controller = new DragSortController(listView);
        // Only the handle view starts a drag and swipe-to-remove is off, so items leave the list
        // only through the delete button.
        controller.dragHandleId = R.id.btn_setting_sort;

        controller.removeEnabled = false;
        controller.sortEnabled = true;

        // The controller acts as both float view manager and touch listener, which is how drags on
        // the handle reach the list.
        listView.setFloatViewManager(controller);
        listView.setOnTouchListener(controller);
        listView.setDragEnabled(true);
        listView.setDropListener(dropListener);
        listView.setAdapter(adapter);

        // Analytics use the base category, so live camera screens log the same event as the
        // regular ones.
        trackScreen(getBaseCategory());
        return root;
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        // Anchors the dialog at the bottom with its own animation; a tap outside cancels it
        // without going through saveChanges.
        dialog.getWindow().getAttributes().windowAnimations = R.style.ShareDialogAnimation;
        dialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
        dialog.setCanceledOnTouchOutside(true);

        dialog.setOnKeyListener(new DialogKeyListener(this));
    }

    /* package */boolean handleBackKey(final int keyCode) {
        // Back saves pending changes and dismisses, and returning true keeps the dialog's default
        // back handling from also running; other keys return false and pass through.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveChanges();
            // consume event
            return true;
        }
        return false;
    }

    // ###############################################################################################
    // # Analytic events
    // ###############################################################################################

    private static void trackScreen(final String category) {
        // Matches the base category against three product IDs; any other category logs nothing.
        if (BrushManager.ProductType2.Filter.productId.equals(category)) {
            Analytics.logEvent("deco_effect_filter_settings");
        } else if (BrushManager.ProductType2.Border.productId.equals(category)) {
            Analytics.logEvent("deco_effect_boader_settings");
        } else if (BrushManager.ProductType2.Light.productId.equals(category)) {
            Analytics.logEvent("deco_effect_light_settings");
        }
    }

    // ###############################################################################################
    // # UI logics
    // ###############################################################################################

    private void saveChanges() {
        // Nothing is written when no drop or deletion happened, but the dialog still dismisses.
        if (changed) {
            changed = false;
            savedItems.clear();
            // order는 1부터 시작
            int i = 1;
            // Each remaining item becomes one row, in list order: for category c, set IDs 7 then 3
            // give rows c-7 with order 1 and c-3 with order 2, overwriting earlier rows with those
            // keys.
            for (SetItemInfo cur : items) {
                SortItem item = new SortItem();
                item.realmSet$category(category);
                item.realmSet$key(cur.setId);
                item.setItemId(category + "-" + cur.setId);
                item.realmSet$order(i);
                savedItems.add(item);
                i++;
            }
            repository.saveItems(savedItems);

            // 변경된 정렬에 따라 아이템 업데이트, refresh 필요
            BrushManager.getInstance().resetCategoryFlags();
            BrushManager.getInstance().initRefreshFlag();
        }
        dismiss();
    }

    /**
     * Called when a drag ends; a drop on the start position neither marks the dialog changed nor
     * moves data.
     */
    private final DragSortListView.DropListener dropListener = new DragSortListView.DropListener() {

        @Override
        public void drop(int from, int to) {
            if (from != to) {
                changed = true;
                adapter.moveItem(from, to);
            }
        }
    };

    // ###############################################################################################
    // # helpers
    // ###############################################################################################
    private void setup(String category, ArrayList<SetItemInfo> items) {
        this.category = category;
        savedItems = new ArrayList<SortItem>();
        // Builds a new list, so moves and removals never touch the caller's list.
        this.items = new ArrayList<SetItemInfo>();
        for (SetItemInfo i : items) {
            // Favorites, items with a set ID of 0 or below and recommendation sets are left out,
            // so they can be neither moved nor deleted here.
            if (!SortRepository.isNonSortable(i)) {
                this.items.add(i);
            }
        }
    }

    public String getBaseCategory() {
        // 라이브 카메라 접미사를 뺀 기본 카테고리 반환
        String camerCategory = category;
        if (camerCategory != null) {
            // Removes the suffix wherever it occurs; a null category stays null.
            camerCategory = camerCategory.replace("_live_camera", "");
        }
        return camerCategory;
    }

    private void showLoading() {
        // Created lazily and kept, so repeated loading phases reuse one dialog.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Does nothing when no loading dialog exists or when it is already hidden.
     */
    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            // dismiss() keeps the instance, so showLoading reuses it.
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_setting_close:
                saveChanges();
                break;

            case R.id.edit_item:
                // Toggling redraws every row, since getView picks the handle or the delete button
                // from editMode.
                editMode = !editMode;
                if (editMode) {
                    editItemButton.setTextColor(ContextCompat.getColor(getContext(), R.color.edit_sort_edit_select));
                } else {
                    editItemButton.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                }
                listView.setDragEnabled(!editMode);
                adapter.notifyDataSetChanged();
            default:
                break;
        }
    }

    // ###############################################################################################
    // Adapter
    // ###############################################################################################
    final class SortAdapter extends BaseAdapter {

        private final Context context;
        private final LayoutInflater inflater;
        private final ArrayList<SetItemInfo> items;
        private final Resources resources;
        /**
         * One Glide request template, reused for every row image.
         */
        private final DrawableRequestBuilder<String> imageLoader;

        public SortAdapter(Context context, ArrayList<SetItemInfo> items) {
            super();

            this.context = context;
            this.resources = this.context.getResources();
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.items = items;

            imageLoader = Glide.with(context).from(String.class)
                    .placeholder(context.getResources().getColor(R.color.transparent))
                    .transform(new BitmapTransformation(context) {

                        @Override
                        public String getId() {
                            // Glide uses this ID to tell the transformation apart in its cache
                            // keys, so it must stay unique and stable.
                            return "EditSort_Make_Background";
                        }

                        // Paints the image onto a white canvas of the same size and config, so
                        // transparent areas show white; the requested output size is not used.
                        @Override
                        protected Bitmap transform(BitmapPool pool, Bitmap bitmap, int outWidth,
                                                   int outHeight) {
                            Bitmap.Config config = bitmap.getConfig();
                            Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), config);
                            Canvas canvas = new Canvas(result);
                            canvas.drawColor(Color.WHITE);
                            canvas.drawBitmap(bitmap, 0f, 0f, null);
                            return result;
                        }
                    })
                    .crossFade(300);
        }

        // ##########################################################################################
        // ## BaseAdapter implementations
        // ##########################################################################################
        @Override
        public int getCount() {
            // A null list reads as empty.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int arg0) {
            return items == null ? null : items.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = null;
            ViewHolder holder = null;
            // Rows are recycled: each inflated view keeps its child views in a ViewHolder tag, so
            // a reused view skips the lookups.
            if (convertView == null) {
                v = inflater.inflate(R.layout.setting_edit_sort_item, null);
                holder = new ViewHolder();
                holder.nameText = (TextView) v.findViewById(R.id.setting_sort_name);
                holder.sortHandle = (ImageView) v.findViewById(R.id.btn_setting_sort);
                holder.deleteButton = (ImageView) v.findViewById(R.id.btn_setting_sort_delete);
                holder.dateText = (TextView) v.findViewById(R.id.setting_sort_date);
                holder.image = (ImageView) v.findViewById(R.id.setting_sort_image);
                holder.dimView = v.findViewById(R.id.setting_sort_image_dim);
                holder.centerIcon = (ImageView) v.findViewById(R.id.setting_sort_image_icon_center);
                holder.topIcon = (ImageView) v.findViewById(R.id.setting_sort_image_icon_top);
                v.setTag(holder);
            } else {
                v = convertView;
                holder = (ViewHolder) convertView.getTag();
            }

            final SetItemInfo item = items.get(position);

            boolean isTimedSet = false;

            // A set counts as timed only when its expiry is not unlimited and its duration type is
            // limited; otherwise neither the date line nor the top icon is shown.
            if (!PurchaseExpiry.isUnlimitedExpiry(item.durationType, item.expireDate)) {
                isTimedSet =
                    PurchaseExpiry.isLimitedDuration(item.durationType);
            }

            // 텍스트 정보(이름, 기한)
            holder.nameText.setTextColor(item.expired ? 0xff545454 : 0xffffffff);
            holder.nameText.setText(item.setName);
            if (isTimedSet) {
                holder.dateText.setVisibility(View.VISIBLE);
                // 기한 만료 시
                int color = item.expired ?
                    0xff545454 : 0xff8abab2;
                String dateTxt = "";
                holder.dateText.setTextColor(color);
                // The date line is the use-until label, a space, a tilde and the formatted expire
                // date, grayed out once the set has expired.
                dateTxt = resources.getString(R.string.edit_promotion_useuntil) + " ~" + DisplayUtils.formatDate(item.expireDate);
                holder.dateText.setText(dateTxt);

            } else {
                holder.dateText.setVisibility(View.GONE);
            }

            // 이미지 정보(이미지, 상태 아이콘)
            // 이미지
            imageLoader.load(item.imageUrl).into(holder.image);

            // Each of the four cases sets the dim view, center icon and top icon together, since a
            // recycled row may carry any earlier state.
            if (isTimedSet && item.expired) {
                // 1. 기한있음 + 기한만료
                holder.dimView.setVisibility(View.VISIBLE);
                holder.centerIcon.setVisibility(View.VISIBLE);
                holder.topIcon.setVisibility(View.GONE);
                // An expired timed set shows the timeout icon centered over the dim layer, while a
                // set still needing download shows the lock icon instead.
                holder.centerIcon.setImageResource(R.drawable.ic_edit_setting_timeout);

            } else if (isTimedSet) {
                // 2. 기한있음
                holder.dimView.setVisibility(View.GONE);
                holder.centerIcon.setVisibility(View.GONE);
                holder.topIcon.setVisibility(View.VISIBLE);

            } else if (item.needsDownload) {
                // 3. 미다운로드
                holder.dimView.setVisibility(View.VISIBLE);
                holder.centerIcon.setVisibility(View.VISIBLE);
                holder.topIcon.setVisibility(View.GONE);
                holder.centerIcon.setImageResource(R.drawable.ic_edit_setting_lock);

            } else {
                // 4. 정상(기한 없음)
                holder.dimView.setVisibility(View.GONE);
                holder.centerIcon.setVisibility(View.GONE);
                holder.topIcon.setVisibility(View.GONE);
            }

            if (editMode) {
                holder.sortHandle.setVisibility(View.GONE);
                // Sets whose ID is a known catalog ID never get a delete button.
                if(CatalogRegistry.isKnownCatalogId(String.valueOf(item.setId))) { //cannot be deleted product
                    holder.deleteButton.setVisibility(View.GONE);
                } else {
                    holder.deleteButton.setVisibility(View.VISIBLE);
                }
            } else {
                holder.deleteButton.setVisibility(View.GONE);
                holder.sortHandle.setVisibility(View.VISIBLE);
            }
            // The listener is replaced on every bind, so a recycled row deletes the item it now
            // shows.
            holder.deleteButton.setOnClickListener(new DeleteClickListener(this, item));

            return v;
        }

        final class ViewHolder {
            TextView nameText;
            TextView dateText;
            ImageView image;
            View dimView;
            ImageView centerIcon;
            ImageView topIcon;
            ImageView sortHandle;
            ImageView deleteButton;
        }

        /**
         * Shows the delete dialog and watches the deletion queue. The start posts the loading
         * dialog to the UI thread. Once all requests finish, the set items are removed from
         * BrushManager by product sequence, the row disappears, and changed is set so saveChanges
         * writes the shorter order.
         */
        final void deleteItem(final SetItemInfo item) {
            final ProductDeleter deleter =
                new ProductDeleter(getActivity());
            deleter.showDeleteDialog(new DownloadQueue.QueueListener() {
                @Override
                public void onStart(DownloadRequest2 request) {
                    // The queue reports the start from its worker thread.
                    getActivity().runOnUiThread(() -> showLoading());
                }

                @Override
                public void onCompleted(DownloadRequest2 request) {
                }

                @Override
                public void onProgress(DownloadRequest2 request, int downloadedCount, int payloadSize) {
                }

                @Override
                public void onCancel(DownloadRequest2 request) {
                }

                @Override
                public void onAllRequestCompleted(DownloadQueue.Summary summary) {
                    hideLoading();
                    int productSeq = deleter.product.getProductSeq();
                    BrushManager.getInstance().removeSetItems(productSeq, false);
                    changed = true;
                    // Removes the item from the same list the dialog saves, so the deleted set is
                    // left out of the next save.
                    items.remove(item);

                    notifyDataSetChanged();
                }
            }, item.setName, item.setId, getBaseCategory(), item.brandName, item.categoryId);
        }

        /**
         * Removes, then reinserts at the drop index: [A, B, C] moved from 0 to 2 gives [B, C, A].
         * A from index past the end is ignored.
         */
        public void moveItem(int from, int to) {
            if (items.size() > from) {
                SetItemInfo thing = items.get(from);
                items.remove(from);
                items.add(to, thing);
                notifyDataSetChanged();
            }
        }
    }
}
