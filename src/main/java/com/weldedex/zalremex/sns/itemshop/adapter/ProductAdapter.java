/*
 * Binds a RecyclerView list of shop products, one row per Product. Each row shows a title, an item
 * count, a price with an icon, an optional rank, new and sale badges, and a wide thumbnail. Every
 * thumbnail shares one Glide request, whose listener picks the scale type. Every thumbnail also
 * shares one click listener, which reads the Product stored on the tapped thumbnail and passes it
 * to the ProductSelectListener. getItemCount treats a null list as empty, so the adapter can exist
 * before any data arrives.
 */
package com.weldedex.zalremex.sns.itemshop.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.weldedex.zalremex.BrushManager;
import com.weldedex.zalremex.sns.SnsUtils;
import com.weldedex.zalremex.sns.itemshop.billing.price.PriceManager;
import com.weldedex.zalremex.sns.itemshop.config.ItemShopConfig;
import com.weldedex.zalremex.sns.itemshop.data.Product;
import com.weldedex.zalremex.sns.itemshop.util.ProductUtil;
import com.weldedex.zalremex.sns.itemshop.view.PriceView;
import com.weldedex.xui.R;

import java.util.ArrayList;

public final class ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Set and replaced by the caller; changes appear only after the usual RecyclerView notify
     * calls.
     */
    public ArrayList<Product> products;

    ItemShopConfig.ProductSelectListener listener;

    private Context mContext;
    /**
     * Taken from the constructor's rankingTag; only the value 1 turns on rank numbers.
     */
    private int rankMode;

    private DrawableRequestBuilder<String> imageRequest;
    private final int imageWidth = 720;
    private final int imageHeight = 530;

    /**
     * A single listener serves every row. The Product it reports comes from the view's tag, which
     * each bind sets again, so a recycled row reports its current product.
     */
    final View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Object tag = view.getTag(R.id.tag_data);
            if (tag != null && tag instanceof Product) {
                listener.onProductSelected((Product) tag);
            }
        }
    };

    private final int itemHeight;

    public ProductAdapter(Context context, ItemShopConfig.ProductSelectListener listener, int rankingTag) {
        mContext = context;
        this.listener = listener;
        rankMode = rankingTag;

        // Every thumbnail gets this fixed height: the first value from SnsUtils.getScreenSize
        // times 0.7361111 (about 530/720), with the fraction dropped by the int cast.
        itemHeight = (int) (SnsUtils.getScreenSize(context)[0] * 0.7361111F);

        // Returning false from both callbacks leaves Glide to set the drawable itself after a 300
        // ms cross-fade.
        imageRequest = Glide.with(context).from(String.class).crossFade(300).listener(new com.bumptech.glide.request.RequestListener() {
            @Override
            public boolean onResourceReady(Object resource, Object model, com.bumptech.glide.request.target.Target target, boolean isFromMemoryCache, boolean isFirstResource) {
                return applyScaleType((com.bumptech.glide.load.resource.drawable.GlideDrawable) resource, target);
            }

            @Override
            public boolean onException(Exception e, Object model, com.bumptech.glide.request.target.Target target, boolean isFirstResource) {
                return false;
            }
        });
    }

    /**
     * Only a 720×530 intrinsic size is stretched with FIT_XY. Every other size is center-cropped
     * to the fixed item height. Exceptions, including a failed cast of the target, are caught here
     * and never rethrown.
     */
    private static boolean applyScaleType(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target) {
        try {
            ImageView iv = (ImageView) ((com.bumptech.glide.request.target.ViewTarget) target).getView();

            int resourceImageWidth = resource.getIntrinsicWidth();
            int resourceImageHeight = resource.getIntrinsicHeight();

            if(720 == resourceImageWidth && 530 == resourceImageHeight) {
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
            } else {
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }

        return false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemshop_category_item_recycler_listrow, parent, false);

        return new ProductViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProductViewHolder vh = (ProductViewHolder) holder;

        final Product product = this.products.get(position);

        // Rank
        if (rankMode == 1 && position <= 9) {
            // Ranks appear only when rankMode is 1 and only on the first ten rows: position 0
            // shows "1", position 9 shows "10", and position 10 and later hide the box.
            vh.rankText.setText(Integer.toString(position + 1));
            vh.rankBox.setVisibility(View.VISIBLE);
        } else {
            vh.rankBox.setVisibility(View.GONE);
        }

        vh.titleText.setText(product.getProductNm());

        String count = null;
        // Filter, light and border products each get their own localized count string; any other
        // type falls back to the count followed by " items".
        if (TextUtils.equals(BrushManager.ProductType2.Filter.productId, product.getProductType().getProductTypeCode())) {
            count = mContext.getString(R.string.itemshop_count_filter, product.getProductCnt());
        } else if (TextUtils.equals(BrushManager.ProductType2.Light.productId, product.getProductType().getProductTypeCode())) {
            count = mContext.getString(R.string.itemshop_count_light, product.getProductCnt());
        } else if (TextUtils.equals(BrushManager.ProductType2.Border.productId, product.getProductType().getProductTypeCode())) {
            count = mContext.getString(R.string.itemshop_count_border, product.getProductCnt());
        } else {
            count = product.getProductCnt() + " items";
        }
        vh.countText.setText(count);

        String discountedPrice = null;
        // The discounted display text is computed only when price and display price differ. It is
        // used only below, to pick the DURATION icon for free products.
        if (product.getPolicyPrice().getPrice() != product.getPolicyPrice().getDisplayPrice()) {
            discountedPrice = PriceManager.getInstance(mContext).getDisplayPrice(product);
        }

        // When ProductUtil.isNonPositive accepts the price, the row is treated as free.
        if (ProductUtil.isNonPositive(product.getPolicyPrice().getPrice())) {
            // Free

            String productPrice = mContext.getString(R.string.itemshop_home_recommend_free);

            // A free product with display flag "L" shows the MISSION icon with the free label in
            // paid styling. Other free products show DURATION when a discounted text exists and
            // NONE otherwise.
            if("L".equals(product.getDisplayFlag())) {
                vh.priceView.setEnableIcon(PriceView.IconType.MISSION);
                vh.priceView.setTextPaid(productPrice);
            } else {
                if (!TextUtils.isEmpty(discountedPrice)) {
                    vh.priceView.setEnableIcon(PriceView.IconType.DURATION);
                } else {
                    vh.priceView.setEnableIcon(PriceView.IconType.NONE);
                }

                vh.priceView.setTextFree(productPrice);
            }

        } else {
            // Paid
            String productPrice = PriceManager.getInstance(mContext).getPrice(product.getProductSeq(), product.getPolicyPrice().getPrice(), product.getPolicyPrice().getDisplayUnit());
            // Paid rows never show an icon; their text comes from PriceManager using the product's
            // sequence, price and display unit.
            vh.priceView.setEnableIcon(PriceView.IconType.NONE);
            vh.priceView.setTextPaid(productPrice);
        }

        vh.thumbnail.setTag(R.id.tag_data, product);
        vh.thumbnail.setOnClickListener(itemClickListener);

        // Existing layout params are reused so that only the height changes; a thumbnail without
        // params gets full width and the computed height.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) vh.thumbnail.getLayoutParams();
        if (lp == null) {
            lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
        } else {
            lp.height = itemHeight;
        }
        vh.thumbnail.setLayoutParams(lp);

        String isNew = product.getNewFlag();
        // Only the exact string "1" shows the new badge; null or any other value hides it.
        if (isNew != null && isNew.equals("1")) {
            vh.newBadge.setVisibility(View.VISIBLE);
        } else {
            vh.newBadge.setVisibility(View.GONE);
        }

        imageRequest.load(product.getProductWideImg()).into(vh.thumbnail);

        // Visibility is set on every bind, so a recycled row never keeps the previous product's
        // sale badge.
        vh.saleBadge.setVisibility(ProductUtil.isDiscounted(product.getPolicyPrice()) ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so binding never runs before products are set.
        return (this.products == null || this.products.isEmpty()) ? 0 : this.products.size();
    }

    /**
     * Holds the row's views, looked up once when the row is created.
     */
    private final class ProductViewHolder extends RecyclerView.ViewHolder {

        final View rankBox;
        final TextView rankText;
        final ImageView thumbnail;
        final ImageView newBadge;
        final ImageView saleBadge;
        final TextView titleText;
        final TextView countText;
        final PriceView priceView;

        public ProductViewHolder(View itemView) {
            super(itemView);

            rankBox = itemView.findViewById(R.id.item_rank_box);
            rankText = (TextView) itemView.findViewById(R.id.item_rank);
            thumbnail = (ImageView) itemView.findViewById(R.id.item_image);
            newBadge = (ImageView) itemView.findViewById(R.id.item_new);
            saleBadge = (ImageView) itemView.findViewById(R.id.item_sale_badge);
            titleText = (TextView) itemView.findViewById(R.id.item_title);
            countText = (TextView) itemView.findViewById(R.id.item_count);
            priceView = (PriceView) itemView.findViewById(R.id.item_price);

        }
    }

}
