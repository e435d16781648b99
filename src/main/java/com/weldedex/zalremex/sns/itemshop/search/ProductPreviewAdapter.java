/*
 * Shows a product's set-detail images as a horizontal strip inside a search result row. The owning
 * row sets productSetDetails, isBrushType and clickListener, then calls notifyDataSetChanged. Each
 * holder then picks a wide or square size from the flag, attaches the shared click listener and
 * loads or clears its image.
 */
package com.weldedex.zalremex.sns.itemshop.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.DrawableRequestBuilder;
import com.weldedex.camera.common.FormatUtil;
import com.weldedex.camera.common.imageutil.DisplayUtils;
import com.weldedex.zalremex.sns.base.BaseViewHolder;
import com.weldedex.zalremex.sns.itemshop.data.ProductSetDetail;
import com.weldedex.xui.R;

import java.util.ArrayList;

public final class ProductPreviewAdapter extends RecyclerView.Adapter {
    /**
     * Built once and reused for every preview image load.
     */
    protected DrawableRequestBuilder<String> requestBuilder;
    /**
     * Shared by every holder of this adapter; the sizes are converted from dp once in the
     * constructor.
     */
    FrameLayout.LayoutParams wideParams, squareParams;
    ArrayList<ProductSetDetail> productSetDetails;

    boolean isBrushType;
    View.OnClickListener clickListener;

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(parent);
    }

    public ProductPreviewAdapter(Context context) {
        requestBuilder = Glide.with(context).from(String.class);
        int size = (int) DisplayUtils.dpToPx(context, 48.0f);
        // 48 by 48 dp for products that are not brushes.
        squareParams = new FrameLayout.LayoutParams(size, size);
        // 102 by 47 dp for brush products.
        int wideW = (int) DisplayUtils.dpToPx(context, 102.0f);
        int wideH = (int) DisplayUtils.dpToPx(context, 47.0f);
        wideParams = new FrameLayout.LayoutParams(wideW, wideH);
    }

    private BaseViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.itemshop_search_preview, parent, false);
        return new PreviewViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseViewHolder) holder, position);
    }

    private static void bindHolder(BaseViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public final int getItemCount() {
        // Null or empty details give no preview items.
        return productSetDetails != null && !productSetDetails.isEmpty()
                ? productSetDetails.size()
                : 0;
    }

    public final class PreviewViewHolder extends BaseViewHolder {
        public ImageView imageView;

        public PreviewViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.image_view);
        }

        @Override
        public final void bind(Object data) {
            Integer position = (Integer) data;
            bindItem(position);
        }

        private void bindItem(Integer position) {
            // The position indexes productSetDetails directly because this adapter has no footer.
            final ProductSetDetail detail = productSetDetails.get(position);

            FrameLayout.LayoutParams targetParams = isBrushType
                    ? wideParams
                    : squareParams;
            // The identity check skips setLayoutParams, which would request a new layout, when the
            // view already uses the wanted shape.
            if (imageView.getLayoutParams() != targetParams) {
                imageView.setLayoutParams(targetParams);
            }

            imageView.setOnClickListener(clickListener);

            // A blank image value cancels any pending load and clears the image, so a recycled
            // view does not keep an earlier picture.
            if (!FormatUtil.isBlank(detail.getProductSetDetailImg(), true)) {
                requestBuilder
                        .load(detail.getProductSetDetailImg())
                        .into(imageView);
            } else {
                Glide.clear(imageView);
                imageView.setImageDrawable(null);
            }
        }
    }
}
