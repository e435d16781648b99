/*
 * Renders each search result as a clickable product row with a main image, a horizontal strip of
 * set-detail previews, a sale badge and text, plus the loading footer inherited from
 * LoadMoreAdapter. Each holder reads its product from the inherited items list by the Integer
 * position it is bound with. It then pushes that product's details into its own
 * ProductPreviewAdapter and refreshes it. The row and its preview images share one click listener,
 * which opens the product detail screen with the entry code and standalone flag the fragment set
 * on the adapter.
 */
package com.weldedex.zalremex.sns.itemshop.search;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.DrawableRequestBuilder;
import com.weldedex.camera.analytics.Analytics;
import com.weldedex.camera.common.FormatUtil;
import com.weldedex.camera.common.ItemShopNavigator;
import com.weldedex.camera.common.imageutil.DisplayUtils;
import com.weldedex.zalremex.BrushManager;
import com.weldedex.zalremex.sns.base.BaseViewHolder;
import com.weldedex.zalremex.sns.itemshop.data.Product;
import com.weldedex.zalremex.sns.itemshop.util.ProductUtil;
import com.weldedex.xui.R;

@SuppressWarnings("unchecked")
public final class ItemShopSearchAdapter extends LoadMoreAdapter {
    /**
     * Built once from the adapter's context and reused for every row's main image load.
     */
    protected DrawableRequestBuilder<String> requestBuilder;

    public ItemShopSearchAdapter(Context context) {
        super(context);
        requestBuilder = Glide.with(context).from(String.class);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    private BaseViewHolder newViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;

        // The base class reports the footer type only for the last position, so every other
        // position gets a product row.
        if (viewType == VIEW_TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_albumfeed_footer, parent, false);
            holder = new FooterViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.itemshop_search_item, parent, false);
            holder = new ItemViewHolder(view);
        }

        return holder;
    }

    @Override
    public final void setLoading(boolean isLoading) {
        // Only records the flag; the footer reads it the next time it is bound, where a true value
        // triggers the load-more listener.
        this.isLoading = isLoading;
    }

    public final class ItemViewHolder extends BaseViewHolder {
        public View rootView;
        public ImageView imageView, saleBadge;
        public TextView titleView, productTypeView, dateView;
        public RecyclerView previewList;
        /**
         * Each row owns its preview adapter, so rows never share preview data; bindItem swaps its
         * contents per product.
         */
        public ProductPreviewAdapter previewAdapter;

        public ItemViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            imageView = (ImageView) itemView.findViewById(R.id.itemshop_myitem_image);
            saleBadge = (ImageView) itemView.findViewById(R.id.item_sale_badge);
            titleView = (TextView) itemView.findViewById(R.id.itemshop_myitem_title);
            productTypeView = (TextView) itemView.findViewById(R.id.itemshop_myitem_productType);
            dateView = (TextView) itemView.findViewById(R.id.itemshop_myitem_date);
            previewList = (RecyclerView) itemView.findViewById(R.id.recycler_preview);

            LinearLayoutManager manager = new LinearLayoutManager(itemView.getContext());
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            previewList.setLayoutManager(manager);
            previewAdapter = new ProductPreviewAdapter(itemView.getContext());
            previewList.setAdapter(previewAdapter);

            // Spacing between preview images, except before the first one
            previewList.addItemDecoration(new RecyclerView.ItemDecoration() {
                // 5 dp is converted to pixels once per decoration rather than on every offset
                // query.
                final int previewSpacing = (int) DisplayUtils.dpToPx(mContext, 5.0f);
                @Override
                public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    int position = parent.getChildAdapterPosition(view);
                    if (position != 0) {
                        outRect.left = previewSpacing;
                    }
                }
            });
        }

        @Override
        public final void bind(Object data) {
            // The position arrives boxed from LoadMoreAdapter.onBindViewHolder and indexes items
            // directly, since product rows occupy positions 0 to items.size() - 1.
            Integer position = (Integer) data;
            bindItem(position);
        }

        private void bindItem(Integer position) {
            final Product product = (Product) items.get(position);
            // A fresh listener captures this product, so a recycled row never opens the product it
            // showed before.
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    openProduct(product);
                }
            };

            rootView.setOnClickListener(clickListener);
            // Preview images get the same listener, so tapping a preview opens the same product as
            // tapping the row.
            previewAdapter.clickListener = clickListener;

            // A blank image value skips the request and clears the image.
            if (!FormatUtil.isBlank(product.getProductImg(), true)) {
                requestBuilder
                        .load(product.getProductImg())
                        .into(imageView);
            } else {
                Glide.clear(imageView);
                imageView.setImageDrawable(null);
            }
            // Brush products get wide previews and others square ones; getProductType() must be
            // non-null here and again for the type name below.
            previewAdapter.isBrushType = BrushManager.ProductType2.Brush.productId.equals(product.getProductType().getProductTypeCode());
            previewAdapter.productSetDetails = product.getProductSetDetails();
            // Refresh, then scroll back to the start, otherwise a recycled row would keep the
            // horizontal offset of its previous product.
            previewAdapter.notifyDataSetChanged();
            previewList.scrollToPosition(0);

            // When the policy price has no discount, the badge is removed from layout with GONE
            // rather than INVISIBLE.
            saleBadge.setVisibility(ProductUtil.isDiscounted(product.getPolicyPrice()) ? View.VISIBLE : View.GONE);

            titleView.setText(product.getProductNm());
            productTypeView.setText(product.getProductType().getProductTypeNm());
            // The brand name is shown after a " / " separator in the view named dateView.
            dateView.setText(" / " + product.getBrandNm());
        }
    }

    private void openProduct(Product product) {
        // A null product opens nothing and logs no event.
        if (product == null) return;

        // The sequence number is passed as a string while the category and type sequences go as
        // they are; entryCode and isStandalone are the values the fragment copied into the adapter
        // in its onCreate.
        ItemShopNavigator.openItemDetailForCameraEdit(mContext, Integer.toString(product.getProductSeq()), product.getCategorySeq(), product.getProductType().getProductTypeSeq(), entryCode, isStandalone);

        Analytics.logEvent("itemshop_search_item_move");
    }
}
