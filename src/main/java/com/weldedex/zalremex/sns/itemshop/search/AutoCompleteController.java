/*
 * Drives the search suggestion list under the search field. onQueryChanged cancels anything
 * pending and stores the text, and for non-empty text it posts searchRunnable to run 300 ms later,
 * so only a pause in typing sends requestSuggestions. That request URL-encodes the query and sends
 * it through ApiClient. On success it replaces the adapter's items and shows or hides the list by
 * whether any came back. Rows highlight the part matching the shared query field and report taps
 * to the listener as a product or a keyword; scrolling the list hides the soft keyboard.
 */
package com.weldedex.zalremex.sns.itemshop.search;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.weldedex.camera.analytics.Analytics;
import com.weldedex.camera.common.FormatUtil;
import com.weldedex.zalremex.network.ApiClient;
import com.weldedex.zalremex.sns.base.BaseViewHolder;
import com.weldedex.zalremex.sns.itemshop.api.ItemShopSearchAutoResponse;
import com.weldedex.zalremex.sns.itemshop.data.AutoData;
import com.weldedex.zalremex.sns.itemshop.data.ProductType;
import com.weldedex.xui.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Response;

final public class AutoCompleteController {

    Activity activity;
    /**
     * Set by the owner after construction; while it is null, row taps do nothing.
     */
    AutoCompleteListener listener;

    DrawableRequestBuilder<String> imageLoader;
    AutoCompleteAdapter adapter;
    RecyclerView recyclerView;

    public AutoCompleteController(final Activity activity,
                                  final RecyclerView recyclerView) {
        this.activity = activity;

        // Unlike the category list, this builder has no cross-fade, and all suggestion rows share
        // it.
        imageLoader = Glide.with(recyclerView.getContext()).from(String.class);

        this.adapter = new AutoCompleteAdapter();

        this.recyclerView = recyclerView;
        this.recyclerView.setLayoutManager(new LinearLayoutManager(
                      recyclerView.getContext(),
                      LinearLayoutManager.VERTICAL, false));
        this.recyclerView.addItemDecoration(
                new DividerItemDecoration(recyclerView.getContext()));

        this.recyclerView.setAdapter(adapter);

        setupScrollListener();
    }

    /**
     * Reads the query field when it runs, not when it was posted, so it searches the text stored
     * by the latest onQueryChanged.
     */
    private Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            requestSuggestions(query);
        }
    };

    /**
     * Holds the latest request so cancelPending can hand it to ApiClient.cancelCall; each
     * requestSuggestions replaces it.
     */
    private Call<ItemShopSearchAutoResponse> pendingCall;

    private static HashMap<String, Object> buildParams(final String query) {
        final HashMap<String, Object> params = new HashMap<>();
        params.put("keyWord", query);
        return params;
    }

    public final void show() {
        recyclerView.setVisibility(View.VISIBLE);
    }

    public final void hide() {
        recyclerView.setVisibility(View.GONE);
    }

    private void setupScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Any drag or fling hides the keyboard so it does not cover the suggestions;
                // returning to idle changes nothing.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    final InputMethodManager inputMethodManager
                            = (InputMethodManager) AutoCompleteController.this.recyclerView.getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(
                            recyclerView.getWindowToken(), 0);
                }
            }
        });
    }

    String query;

    public final void cancelPending() {
        query = "";

        // Removes a debounced search that has not run yet; the call already sent, if any, goes to
        // ApiClient.cancelCall.
        recyclerView.removeCallbacks(searchRunnable);
        ApiClient.cancelCall(pendingCall);
    }

    final void requestSuggestions(final String query) {

        // If encoding throws, encode stays null and is sent as the keyword; Java requires every
        // platform to support UTF-8, so the catch is not reached in practice.
        String encode = null;
        try {
            encode = URLEncoder.encode(query, "UTF-8");
        } catch (final UnsupportedEncodingException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }

        Analytics.logEvent("itemshop_search_auto");

        // Stored before enqueueing so a later cancelPending can reach this call.
        pendingCall = ApiClient.getApi().gemSearchAutoListJson(buildParams(encode));
        pendingCall.enqueue(new ApiClient.ResponseCallback<ItemShopSearchAutoResponse>(activity, recyclerView) {
            @Override
            public void onResponse(Response<ItemShopSearchAutoResponse> response) {
                // An unsuccessful HTTP reply or a body whose isSuccess is false leaves the current
                // list and its visibility unchanged.
                if (response.isSuccessful() && response.body().isSuccess()) {
                    adapter.setItems(response.body().getData().getSearchAutoList());
                    adapter.notifyDataSetChanged();

                    // Scrolls back to the first row so a new set of suggestions is seen from the
                    // top.
                    recyclerView.scrollToPosition(0);
                    // A null or empty suggestion list hides the view instead of showing an empty
                    // panel.
                    if (response.body().getData().getSearchAutoList() != null
                            && response.body().getData().getSearchAutoList().size() > 0) {
                        show();
                    } else {
                        hide();
                    }
                }
            }
        });
    }

    /**
     * 검색어 텍스트가 변경되었다. 일단은 api를 호출하여 자동완성 데이터를 가져와서
     * 새로 결과를 채운다.
     *
     * @param text 변경된 검색어
     */
    public final void onQueryChanged(final String text) {
        // Cancelling first keeps at most one debounced run outstanding. Typing "ca" and then "cat"
        // within 300 ms requests only "cat".
        cancelPending();

        this.query = text;

        // Empty text hides the suggestions at once and sends no request.
        if (TextUtils.isEmpty(text)) {
            hide();
        } else {
            recyclerView.postDelayed(searchRunnable, 300);
        }
    }

    final public class AutoCompleteAdapter extends RecyclerView.Adapter {

        /**
         * Replaced as a whole by setItems; null or empty gives zero rows.
         */
        protected ArrayList<AutoData> items;

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            return createViewHolder(parent);
        }

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            bindViewHolder((BaseViewHolder) holder, position);
        }

        @Override
        public final int getItemCount() {
            return items != null && (!items.isEmpty()) ? items.size() : 0;
        }

        private BaseViewHolder createViewHolder(final ViewGroup parent) {
            final View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.itemshop_search_auto, parent, false);
            return new AutoCompleteViewHolder(view);
        }

        private static void bindViewHolder(final BaseViewHolder holder, final int position) {
            holder.bind(position);
        }

        /**
         * Only swaps the reference; the caller must call notifyDataSetChanged, as
         * requestSuggestions does.
         */
        public final void setItems(final ArrayList<AutoData> adapterItems) {
            items = adapterItems;
        }

        public final class AutoCompleteViewHolder extends BaseViewHolder {

            public View rowView;
            public ImageView thumbView;
            public TextView keywordView;

            public AutoCompleteViewHolder(final View rowView) {
                super(rowView);
                this.rowView = rowView;
                this.thumbView = (ImageView) rowView.findViewById(R.id.image_view);
                this.keywordView = (TextView) rowView.findViewById(R.id.text_view);
            }

            @Override
            public final void bind(final Object data) {
                bind((Integer) data);
            }

            private void bind(final Integer position) {

                final AutoData data = items.get(position);

                // A new listener is made on each bind to capture this row's data. A row with a
                // product type reports the product; otherwise it reports its keyword.
                rowView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null == listener) {
                            return;
                        }

                        if (null != data.getProductType()) {
                            listener.onProductSelected(data.getProductType());
                        } else {
                            listener.onKeywordSelected(data.getKeyWord());
                        }
                    }
                });

                // thumb
                if (null != data.getProductType()) {
                    // A product with a blank image value hides the thumbnail instead of loading
                    // it; keyword-only rows never show one.
                    if (!FormatUtil.isBlank(data.getProductType().getProductTypeImg(), true)) {
                        thumbView.setVisibility(View.VISIBLE);
                        imageLoader
                                .load(data.getProductType().getProductTypeImg())
                                .into(thumbView);
                    } else {
                        thumbView.setVisibility(View.GONE);
                    }
                } else {
                    thumbView.setVisibility(View.GONE);
                }

                // keyword
                final String keyword = data.getKeyWord();
                // Matching ignores case. For keyword "Cat Ears" and query "cat", start is 0 and
                // characters 0 to 3 are colored; with no match the plain keyword is shown.
                int start = keyword.toLowerCase().indexOf(query.toLowerCase());
                if (-1 == start) {
                    keywordView.setText(keyword);
                } else {
                    final Spannable spannableString = new SpannableString(keyword);
                    spannableString.setSpan(
                            new ForegroundColorSpan(
                                    android.support.v4.content.ContextCompat.getColor(keywordView.getContext(), R.color.firend_count_color)),
                            start, start + query.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    keywordView.setText(spannableString);
                }
            }
        }
    }

    /**
     * Implemented by the screen that owns the controller to act on a tapped suggestion.
     */
    public interface AutoCompleteListener {
        void onProductSelected(ProductType productType);

        void onKeywordSelected(String keyword);
    }
}
