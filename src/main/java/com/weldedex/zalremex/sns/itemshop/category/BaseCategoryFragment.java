/*
 * Loads a paged product list from the item shop API and shows it in one of three views: a special
 * list, a wide list or a grid. Subclasses start a load with loadProducts and, in handleResponse,
 * choose the layout once through setupScroll and then setupAdapter, then pass their accumulated
 * product list through showProducts or updateAdapter. setupScroll has to run before setupAdapter,
 * because it sets isWide and currentView, and setupAdapter, updateAdapter and notifyDataChanged
 * all read them. The scroll listeners ask for the next page when scrolling stops at the end of the
 * list, and isLoading keeps them from starting another request while one is pending. Tapping a
 * product opens its detail screen.
 */
package com.weldedex.zalremex.sns.itemshop.category;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import com.weldedex.camera.common.ItemShopNavigator;
import com.weldedex.zalremex.network.ApiClient;
import com.weldedex.zalremex.network.ZalremexServerException;
import com.weldedex.zalremex.sns.InspectionManager;
import com.weldedex.zalremex.sns.LoadingDialog;
import com.weldedex.zalremex.sns.itemshop.ItemShopCategoryActivity;
import com.weldedex.zalremex.sns.itemshop.ItemShopSpecialActivity;
import com.weldedex.zalremex.sns.itemshop.adapter.CategoryAdapter;
import com.weldedex.zalremex.sns.itemshop.adapter.ProductAdapter;
import com.weldedex.zalremex.sns.itemshop.adapter.SpecialAdapter;
import com.weldedex.zalremex.sns.itemshop.api.ItemShopCategoryProductResponse;
import com.weldedex.zalremex.sns.itemshop.api.ItemShopProductTypeResponse;
import com.weldedex.zalremex.sns.itemshop.billing.price.PriceManager;
import com.weldedex.zalremex.sns.itemshop.config.ItemShopConfig;
import com.weldedex.zalremex.sns.itemshop.data.Product;
import com.weldedex.zalremex.sns.itemshop.data.ProductData;
import com.weldedex.xui.R;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class BaseCategoryFragment extends Fragment {

    /**
     * Sent as pageSize on every product request; the server's currentPage and totalPage values
     * then drive the paging.
     */
    private static final int PAGE_SIZE = 15;
    /**
     * Bundle keys under which the product type code and list type are saved and restored.
     */
    private static final String KEY_PRODUCT_TYPE_CODE = "productTypeCode";
    private static final String KEY_TYPE = "type";

    protected Activity activity;
    private LoadingDialog loadingDialog;
    /**
     * While true, showProgress does nothing; each scroll listener resets it to false before
     * loading a page, so next-page loads always show the dialog.
     */
    public boolean skipProgress;
    protected View rootView;
    protected GridView gridView;
    protected RecyclerView recyclerView;
    /**
     * The view picked by setupScroll; it stays null until then, which is how subclasses tell that
     * layout setup has not yet run.
     */
    protected View currentView;
    protected CategoryAdapter gridAdapter;
    protected ProductAdapter wideAdapter;
    protected SpecialAdapter listAdapter;

    /**
     * Both come from the last handled response; scrolling loads currentPage + 1 only while
     * currentPage < totalPage.
     */
    protected int currentPage;
    protected int totalPage;
    /**
     * hasMore is recomputed by the scroll callbacks and means the last item is on screen;
     * isLoading is set when scrolling starts a load and cleared by the subclass in handleResponse
     * or onLoadFailed.
     */
    protected boolean hasMore, isLoading;

    protected View emptyLayout;
    protected TextView emptyText;

    /**
     * Restored from saved state and saved again; nothing shown here assigns it otherwise.
     */
    protected String savedProductTypeCode = null;
    /**
     * Sent as orderFlag in each request; subclasses set it ("np" or "po"), and it is also restored
     * from saved state.
     */
    protected String listType = null;

    protected String referrer;
    protected boolean isFreeMode;
    protected boolean isPromo;

    /**
     * Set by setOptions; it picks the layout and is sent as productTypeCode in scroll-triggered
     * loads.
     */
    protected String productType;
    /**
     * Becomes true once a category list has been passed to the activity; after that buildParams
     * stops asking for productTypeList.
     */
    private boolean hasProductTypeList;
    private boolean isWide;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Any saved codes are restored here, before the subclass starts loading in
        // onActivityCreated.
        rootView = inflater.inflate(R.layout.itemshop_category_item_layout, null);
        if (savedInstanceState != null) {
            savedProductTypeCode = savedInstanceState.getString(KEY_PRODUCT_TYPE_CODE);
            listType = savedInstanceState.getString(KEY_TYPE);
        }
        gridView = (GridView) rootView.findViewById(R.id.itemshop_category_gridview);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.itemshop_category_wideview);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initEmptyViews();
    }

    /**
     * The null check on emptyLayout makes the lookup run only once.
     */
    private void initEmptyViews() {
        if(rootView != null && emptyLayout == null) {
            emptyLayout = rootView.findViewById(R.id.itemshop_empty_layout);
            emptyText = (TextView) rootView.findViewById(R.id.tv_no_item_description);
        }
    }

    /**
     * True for "event", "duration" or anything beginning with "special": "special_3" gives true
     * and "sticker" gives false. isSpecialPage below is narrower, so "event" uses the special list
     * but skips special-page title handling.
     */
    private boolean isSpecialLayout() {
        return !TextUtils.isEmpty(productType) && ("event".equals(productType) || "duration".equals(productType)
                || productType.startsWith("special"));
    }

    protected final boolean isSpecialPage() {
        return !TextUtils.isEmpty(productType) && productType.startsWith("special");
    }

    /**
     * Special layouts always use the RecyclerView; otherwise viewType "W" picks the wide
     * RecyclerView, and any other value, null included, picks the grid. Subclasses call this only
     * while currentView is null.
     */
    protected final void setupScroll(String viewType) {
        if(isSpecialLayout()) {
            currentView = recyclerView;
            recyclerView.addOnScrollListener(recyclerScrollListener);
        } else {
            isWide = "W".equals(viewType);
            if(isWide) {
                currentView = recyclerView;
                recyclerView.addOnScrollListener(recyclerScrollListener);
            } else {
                currentView = gridView;
                gridView.setOnScrollListener(scrollListener);
            }
        }
    }

    /**
     * Each adapter is created only once, guarded by its null check. type goes to ProductAdapter or
     * CategoryAdapter: 0 from NewProductFragment, 1 from PopularProductFragment. SpecialAdapter
     * does not receive it.
     */
    protected final void setupAdapter(int type) {
        if(isSpecialLayout()) {
            if(listAdapter == null) {
                listAdapter = new SpecialAdapter(activity, productType, clickListener);
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                recyclerView.setAdapter(listAdapter);
            }
        } else {
            if(isWide) {
                if(wideAdapter == null) {
                    wideAdapter = new ProductAdapter(activity, clickListener, type);
                    // Gives every item except the first a top gap of imageMargin pixels and paints
                    // a dark strip into each gap.
                    recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                        private ColorDrawable dividerDrawable;
                        final int imageMargin = BaseCategoryFragment.this.getResources()
                                .getDimensionPixelOffset(R.dimen.itemshop_category_wide_image_margin);

                        @Override
                        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                            super.onDraw(c, parent, state);

                            // The drawable is created on the first draw and reused for later
                            // draws.
                            if (dividerDrawable == null)
                                dividerDrawable = new ColorDrawable(Color.parseColor("#111111"));
                            final int left = parent.getPaddingLeft();
                            final int right = parent.getWidth() - parent.getPaddingRight();

                            final int childCount = parent.getChildCount();
                            // No strip is drawn under the last laid-out child, so nothing is
                            // painted below the bottom visible row.
                            final View lastChild = parent.getChildAt(childCount - 1);

                            for (int i = 0; i < childCount; i++) {
                                final View child = parent.getChildAt(i);
                                if (child != lastChild) {
                                    final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                                    // The strip starts at the child's bottom plus its bottom
                                    // margin and is imageMargin tall; with bottom 300, margin 0
                                    // and imageMargin 20 it covers 300 to 320, the gap above the
                                    // next item.
                                    final int top = child.getBottom() + params.bottomMargin;
                                    final int bottom = top + imageMargin;
                                    dividerDrawable.setBounds(left, top, right, bottom);
                                    dividerDrawable.draw(c);
                                }
                            }
                        }

                        @Override
                        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                            super.getItemOffsets(outRect, view, parent, state);

                            if (parent.getChildAdapterPosition(view) != 0)//查找View所在的item of position
                            {
                                outRect.top = imageMargin;
                            }

                        }
                    });
                    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                    recyclerView.setAdapter(wideAdapter);
                }
            } else {
                if(gridAdapter == null) {
                    gridAdapter = new CategoryAdapter(activity, clickListener, type);
                    gridView.setAdapter(gridAdapter);
                }
            }
        }
    }

    public abstract void handleResponse(ItemShopCategoryProductResponse response);

    /**
     * Passes no ProductData; updateAdapter reads data only on special pages.
     */
    protected final void showProducts(ArrayList<Product> products) {
        updateAdapter(null, products);
    }

    /**
     * Hands the list reference to whichever adapter the layout uses, adds the header image and
     * other-page info on special pages, then refreshes. Nothing happens if that adapter has not
     * been created yet.
     */
    protected final void updateAdapter(ProductData data, ArrayList<Product> products) {
        if(isSpecialLayout()) {
            if(listAdapter != null) {
                listAdapter.products = products;
                if(isSpecialPage())
                    listAdapter.setSpecial(data.getPageTitleImg(), data.getOtherPage());
                listAdapter.notifyDataSetChanged();
            }
        } else {
            if(isWide) {
                if(wideAdapter != null) {
                    wideAdapter.products = products;
                    wideAdapter.notifyDataSetChanged();
                }
            } else {
                if(gridAdapter != null) {
                    gridAdapter.products = products;
                    gridAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    public abstract void onLoadFailed();

    /**
     * Redraws the active adapter without changing its data, for example after prices change
     * elsewhere.
     */
    public final void notifyDataChanged() {
        if(isSpecialLayout()) {
            if(listAdapter != null)
                listAdapter.notifyDataSetChanged();
        } else {
            if(isWide) {
                if(wideAdapter != null)
                    wideAdapter.notifyDataSetChanged();
            } else {
                if (gridAdapter != null)
                    gridAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Shows the dialog unless skipProgress is set, then sends the page request. On success,
     * handleResponse runs first; then a special page sets the title on ItemShopSpecialActivity,
     * and any other page hands a product type list to ItemShopCategoryActivity, so the host must
     * be of that type.
     */
    public final void loadProducts(String type, String productTypeCode, int pageNo) {
        showProgress();

        HashMap<String, Object> params = buildParams(type, productTypeCode, pageNo);
        ApiClient.getApi().gemProductTypeCodeListJson(params)
                .enqueue(new ApiClient.ResponseCallback<ItemShopCategoryProductResponse>(getActivity(), getView()) {
                    @Override
                    public void onSuccess(ItemShopCategoryProductResponse response) {
                        super.onSuccess(response);

                        // Drops the result when the fragment is being removed or detached, or is
                        // no longer attached to an Activity.
                        if (isRemoving() || isDetached() || getActivity() == null)
                            return;

                        // Everything below, including hiding the dialog, runs only for a non-null
                        // response.
                        if (response != null) {
                            handleResponse(response);
                            if (isSpecialPage()) {
                                ProductData data = response.getData();
                                if (data != null)
                                    ((ItemShopSpecialActivity) getActivity()).setTitle(data.getPageTitle());
                            } else {
                                // buildParams asks for this list until hasProductTypeList is set;
                                // when it is present, it fills the host's category bar.
                                if (response.getProductTypeList() != null) {
                                    hasProductTypeList = true;
                                    ((ItemShopCategoryActivity) getActivity()).showCategoryList(response.getProductTypeList());
                                }
                            }

                            hideProgress();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        super.onFailure(t);

                        // A server error's base response is passed to InspectionManager under the
                        // item shop type before the subclass's onLoadFailed runs.
                        if (t instanceof ZalremexServerException) {
                            InspectionManager.applyInspection(
                                    getActivity(), ((ZalremexServerException) t).baseResponse,
                                    InspectionManager.InspectionType.NC_CONTROL_ITEMSHOP);
                        }
                        onLoadFailed();
                        hideProgress();
                    }
                });
    }

    /**
     * Requests only the category list; it hides any dialog on completion but does not show one.
     */
    public final void loadProductTypes() {
        View ci = this.getView();

        ApiClient.getApi().gemProductTypeListJson()
                .enqueue(new ApiClient.ResponseCallback<ItemShopProductTypeResponse>(getActivity(), ci) {
                    @Override
                    public void onSuccess(ItemShopProductTypeResponse response) {
                        super.onSuccess(response);

                        if(isRemoving() || isDetached() || getActivity() == null)
                            return;

                        // Special pages never send the list to ItemShopCategoryActivity.
                        if(!isSpecialPage() && response.getData() != null) {
                            hasProductTypeList = true;
                            ((ItemShopCategoryActivity)getActivity()).showCategoryList(response.getData());
                        }
                        hideProgress();
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        super.onFailure(t);
                        hideProgress();
                    }
                });
    }

    /**
     * Page 2 for "np" with code "x", before any category list has arrived, gives pageNo 2,
     * pageSize 15, orderFlag "np", buyTypeCode "play", productTypeCode "x" and productTypeList 1;
     * later requests leave out productTypeList.
     */
    private HashMap<String, Object> buildParams(String type, String productTypeCode, int pageNo) {
        HashMap<String, Object> params = new HashMap<>();

        params.put("pageNo", pageNo);
        params.put("pageSize", PAGE_SIZE);
        params.put("orderFlag", type);
        params.put("buyTypeCode", "play");
        params.put("productTypeCode", productTypeCode);
        if(!hasProductTypeList)
            params.put("productTypeList", 1);

        return params;
    }

    /**
     * One listener, shared by all three adapters, that tags every tap with the page tag
     * "category".
     */
    private final ItemShopConfig.ProductSelectListener clickListener = new ItemShopConfig.ProductSelectListener() {
        @Override
        public void onProductSelected(Product item) {
            logProductClick("category", item);
        }
    };

    /**
     * Items without a policy price are ignored. Otherwise PriceManager returns the display price
     * for the product's seq, price and unit, and the detail screen opens with it, this fragment's
     * referrer, free and promo flags, and the product's ids.
     */
    public final void logProductClick(String pageTag, Product item) {
        if(item != null && item.getPolicyPrice() != null) {
            String product_theme_id = PriceManager.getInstance(activity)
                    .getPrice(item.getProductSeq(), item.getPolicyPrice().getPrice(), item.getPolicyPrice().getDisplayUnit());

            ItemShopNavigator.openItemDetailFull(activity, item.getPolicyPrice().getBuyTypeCode(),
                    Integer.toString(item.getProductSeq()), pageTag, product_theme_id,
                    referrer, isFreeMode, isPromo, item.getCategorySeq(),
                    item.getProductType().getProductTypeSeq(), item.getBrandSeq(), item.getProviderSeq());
        }
    }

    /**
     * Grid paging: with firstVisibleItem 10, visibleItemCount 6 and totalItemCount 15, 16 >= 15
     * sets hasMore, and the next idle state loads currentPage + 1 using productType as the code.
     */
    final AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == SCROLL_STATE_IDLE && hasMore && currentPage < totalPage && !isLoading) {
                isLoading = true;
                skipProgress = false;
                loadProducts(listType, productType, currentPage + 1);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            hasMore = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
        }
    };

    /**
     * List paging: hasMore changes only on downward scrolls and is true when the last visible
     * position is itemCount - 1 (14 of 15 items); upward scrolls leave it as it was.
     */
    final RecyclerView.OnScrollListener recyclerScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE && hasMore && currentPage < totalPage && !isLoading) {
                isLoading = true;
                skipProgress = false;
                loadProducts(listType, productType, currentPage + 1);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if(dy > 0) {
                // setupAdapter always gives the RecyclerView a LinearLayoutManager, so this cast
                // holds.
                LinearLayoutManager mLinearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                hasMore = mLinearLayoutManager.findLastVisibleItemPosition() == mLinearLayoutManager.getItemCount()-1;
            }
        }
    };

    /**
     * One LoadingDialog is created on first use and reused for later loads.
     */
    private void showProgress() {
        if (!skipProgress) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(activity);
            }
            loadingDialog.show();
        }
    }

    private void hideProgress() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

    }

    /**
     * true hides the list view and shows the empty layout, false does the opposite; a null view is
     * skipped.
     */
    public final void setEmptyVisible(boolean visible) {
        int viewVisible = visible ? View.GONE : View.VISIBLE;
        int emptyVisible = visible ? View.VISIBLE : View.GONE;

        if (currentView != null)
            currentView.setVisibility(viewVisible);
        if (emptyLayout != null)
            emptyLayout.setVisibility(emptyVisible);
    }

    /**
     * Chooses the network error text or the no-item text, then shows the empty layout; emptyText
     * is found in onActivityCreated.
     */
    public final void showErrorOrEmpty(boolean isError) {
        if (isError)
            emptyText.setText(R.string.network_error_text);
        else
            emptyText.setText(R.string.itemshop_no_item_title);
        setEmptyVisible(true);
    }

    /**
     * These values are read back in onCreateView.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString(KEY_PRODUCT_TYPE_CODE, savedProductTypeCode);
        outState.putString(KEY_TYPE, listType);
    }

    /**
     * Has to be called before onActivityCreated, where subclasses start the first load, since that
     * load and the layout choice both read productType.
     */
    public final void setOptions(String productType, String referrer, boolean isFreeMode, boolean isPromo) {
        this.productType = productType;
        this.referrer = referrer;
        this.isFreeMode = isFreeMode;
        this.isPromo = isPromo;
    }
}
