/*
 * Runs a paged product search and shows the results in a vertical list with pull-to-refresh, an
 * empty-result view and an infinite-scroll footer. search() sends one request for
 * adapter.currentPage. The response sets the page and total from the server, replaces the list for
 * page 1 or appends for later pages, then advances currentPage. Binding the footer while more
 * pages remain calls the load-more listener, which repeats search() with the stored text, so the
 * adapter's searchText and currentPage carry state between calls. entryCode and isStandalone must
 * be set before onCreate, which copies them into the adapter.
 */
package com.weldedex.zalremex.sns.itemshop.search;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.weldedex.camera.analytics.Analytics;
import com.weldedex.zalremex.network.ApiClient;
import com.weldedex.zalremex.sns.InspectionManager;
import com.weldedex.zalremex.sns.itemshop.api.ItemShopSearchResponse;
import com.weldedex.zalremex.sns.itemshop.data.Product;
import com.weldedex.xui.R;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Response;

public final class ItemShopSearchFragment extends Fragment {

    public interface OnSearchDoneListener {
        void onSearchDone();
    }

    private Context mContext;

    /**
     * Package-visible so the creating code can assign them; only their values at onCreate reach
     * the adapter.
     */
    String entryCode;
    boolean isStandalone;

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    private LoadMoreAdapter adapter;

    private View noResultView;

    /**
     * True when the first page of the current search returned items; it drives the empty view,
     * including after the view is recreated.
     */
    private boolean hasResults = false;
    /**
     * Total page count from the last successful response, compared with the server's current page
     * to decide whether the footer keeps loading.
     */
    private int totalPages = 1;

    OnSearchDoneListener searchListener;
    ItemshopSearchActivity.SearchStartListener activityListener;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();

        adapter = new ItemShopSearchAdapter(mContext);

        // Same text with refresh false keeps currentPage, which the last response already
        // advanced, so this fetches the next page.
        adapter.setLoadMoreListener(() -> {
            search(adapter.searchText, false);
        });
        // Starts with loading off so the footer does not fetch before any search has run.
        adapter.setLoading(false);
        adapter.setEntryCode(entryCode);
        adapter.setStandalone(isStandalone);
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (activityListener != null) {
            activityListener.onStart();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_people, container, false);

        noResultView = view.findViewById(R.id.noresult_search);
        // onCreateView can run again while the fragment keeps its adapter and flags, so the empty
        // view is restored from hasResults.
        noResultView.setVisibility(hasResults ? View.GONE : View.VISIBLE);

        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe);
        swipeRefresh.setColorSchemeResources(
                R.color.refresh_line1, R.color.refresh_line2, R.color.refresh_line3, R.color.refresh_line4);
        // Passing refresh as true restarts at page 1 even when the text is unchanged.
        swipeRefresh.setOnRefreshListener(() -> {
            search(adapter.searchText, true);
        });

        recyclerView = (RecyclerView) view.findViewById(R.id.friend_recycler_view);
        recyclerView.setAdapter(adapter);

        setupLayoutManager();
        setupKeyboardHide();

        return view;
    }

    private void setupLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(mContext));
    }

    // Hides the soft keyboard as soon as the list starts scrolling
    private void setupKeyboardHide() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any non-idle state, dragging or settling, hides the keyboard.
                if (RecyclerView.SCROLL_STATE_IDLE != newState) {
                    final InputMethodManager imm =
                            (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // With no focused view there is no window token to hide from, so nothing is
                    // done.
                    final View focused = getActivity().getCurrentFocus();
                    if (focused != null) {
                        imm.hideSoftInputFromWindow(
                                focused.getWindowToken(), 0
                        );
                    }
                }
            }
        });
    }

    public final void search(String searchText, boolean refresh) {
        // Empty or null text clears the list and shows the empty view without a request;
        // adapter.searchText keeps its previous value.
        if (TextUtils.isEmpty(searchText)) {
            hasResults = false;

            adapter.setLoading(false);
            adapter.replaceItems(null);

            adapter.notifyDataSetChanged();

            noResultView.setVisibility(hasResults ? View.GONE : View.VISIBLE);
            swipeRefresh.setRefreshing(false);
            return;
        } else if (!searchText.equals(adapter.searchText) || refresh) {
            adapter.currentPage = 1;

            noResultView.setVisibility(View.GONE);
            swipeRefresh.setRefreshing(true);

            Analytics.logEvent("itemshop_search_done");
        }

        // Stored so later load-more and refresh calls repeat this text.
        adapter.searchText = searchText;

        // Example: the first call for a new text requests page 1 with 30 items per page; if the
        // server answers page 1 of 3, the list is replaced, loading stays on and currentPage
        // becomes 2 for the next footer bind.
        ApiClient.getApi().gemSearchProductListJson(buildSearchParams(searchText, adapter.currentPage))
                .enqueue(new ApiClient.ResponseCallback<ItemShopSearchResponse>(getActivity(), getView()) {
                    @Override
                    public final void onResponse(Response<ItemShopSearchResponse> response) {
                        swipeRefresh.setRefreshing(false);
                        // The empty view first follows hasResults and is updated when items
                        // arrive. An error or inspection response leaves it that way.
                        noResultView.setVisibility(hasResults ? View.GONE : View.VISIBLE);
                        if (response.isSuccessful()) {
                            // The listener fires for every HTTP response handled here, successful
                            // or not, including inspection responses.
                            if (searchListener != null) {
                                searchListener.onSearchDone();
                            }

                            // A body that reports failure goes to the inspection handler and
                            // leaves the list unchanged.
                            if (response.body() != null && !response.body().isSuccess()) {
                                InspectionManager.applyInspection(
                                        ItemShopSearchFragment.this.getActivity(),
                                        response.body(),
                                        InspectionManager.InspectionType.NC_CONTROL_ITEMSHOP);
                            } else if (response.body() != null && response.body().isSuccess()) {
                                if (response.body().getData() != null) {
                                    // The page comes from the server's reply rather than the
                                    // requested number, and showResults relies on it to choose
                                    // between replace and append.
                                    adapter.currentPage = response.body().getData().getCurrentPage();
                                    totalPages = response.body().getData().getTotalPage();
                                    showResults(response.body().getData().getItemList());

                                    // getItemCount also counts the footer, but it is 0 only when
                                    // there are no items, so this reflects whether anything is
                                    // listed.
                                    noResultView.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);

                                    // Advanced after showResults, which compared the unadvanced
                                    // page with totalPages.
                                    adapter.currentPage++;
                                }
                            }
                        } else {
                            if (searchListener != null) {
                                searchListener.onSearchDone();
                            }
                        }
                    }
                });
    }

    private void showResults(ArrayList<Product> products) {
        // Page 1 starts a new result set; a null or empty list there clears the rows and shows the
        // empty view.
        if (adapter.currentPage == 1) {
            hasResults = products != null && products.size() > 0;
            noResultView.setVisibility(hasResults ? View.GONE : View.VISIBLE);

            adapter.replaceItems(products);
        } else {
            // Later pages add to the end; a null or empty page adds nothing.
            adapter.appendItems(products);
        }

        adapter.notifyDataSetChanged();
        // Example: page 3 of 3 turns loading off, so the footer hides its progress bar and stops
        // requesting pages.
        adapter.setLoading(adapter.currentPage < totalPages);
    }

    /**
     * Only the keyword and page number vary; the other values are the same for every request.
     */
    private static HashMap<String, Object> buildSearchParams(String text, int page) {
        HashMap<String, Object> requestBody = new HashMap<>();
        requestBody.put("pageNo", page);
        requestBody.put("pageSize", 30);
        requestBody.put("buyTypeCode", "play");
        requestBody.put("searchType", "A");
        requestBody.put("keyWord", text);
        requestBody.put("tabType", "I");

        return requestBody;
    }
}
