/*
 * Shows item shop categories as list rows, each with a name, a thumbnail loaded through Glide and
 * an optional "new" badge. onCreateViewHolder inflates a row into a CategoryViewHolder.
 * onBindViewHolder hands the row position to BaseViewHolder.bind, and the holder uses that
 * position to index the shared productTypes list. A tap goes through CategoryClickListener back to
 * the holder's openProduct, which passes the category to ItemShopNavigator. The list is kept by
 * reference, so whoever changes it must notify the adapter.
 */
package com.weldedex.zalremex.sns.itemshop.category;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.weldedex.camera.common.ItemShopNavigator;
import com.weldedex.zalremex.sns.base.BaseViewHolder;
import com.weldedex.zalremex.sns.itemshop.data.ProductType;
import com.weldedex.xui.R;

import java.util.ArrayList;

public final class CategoryAdapter extends RecyclerView.Adapter {

    Context mContext;
    /**
     * The list is held by reference, not copied, so rows and item count follow any later change
     * the owner makes to it; null means zero rows.
     */
    ArrayList<ProductType> productTypes;

    private LayoutInflater inflater;

    /**
     * Built once and reused for every row; crossFade(150) fades each loaded thumbnail in over 150
     * ms.
     */
    DrawableRequestBuilder<String> imageLoader;

    public CategoryAdapter(final Context context, final ArrayList<ProductType> productTypes) {
        this.mContext = context;
        this.productTypes = productTypes;

        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        imageLoader = Glide.with(mContext).from(String.class).crossFade(150);
    }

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
        // A null list yields an empty list view instead of failing on size().
        if (null == productTypes) {
            return 0;
        }
        return productTypes.size();
    }

    private BaseViewHolder createViewHolder(final ViewGroup parent) {
        final View view = inflater.inflate(
                R.layout.itemshop_category_popup_listrow, parent, false);
        return new CategoryViewHolder(view);
    }

    /**
     * The int position is boxed to an Integer to fit BaseViewHolder.bind(Object); the holder's
     * override casts it back.
     */
    private static void bindViewHolder(final BaseViewHolder holder, final int position) {
        holder.bind(position);
    }

    public final class CategoryViewHolder extends BaseViewHolder {

        public View rootView;
        public TextView nameView;
        public ImageView thumbView;
        public ImageView newBadge;

        public CategoryViewHolder(final View view) {
            super(view);

            this.rootView = view;

            this.nameView = (TextView) view.findViewById(R.id.category_name);
            this.thumbView = (ImageView) view.findViewById(R.id.category_thumb);
            this.newBadge = (ImageView) view.findViewById(R.id.category_new);
        }

        @Override
        public final void bind(final Object data) {
            // The Object is the boxed position from bindViewHolder; any other type passed here
            // would fail the Integer cast.
            bind((Integer) data);
        }

        private void bind(final Integer position) {
            final ProductType productType = productTypes.get(position);

            // A new listener is attached on every bind because recycled holders are rebound to
            // other positions, and the click must carry this row's product type.
            rootView.setOnClickListener(new CategoryClickListener(this, productType));

            String str;
            // The event category gets a bold localized label and a fixed drawable instead of its
            // own name and image.
            if (productType.isEventCategory()) {
                str = mContext.getString(R.string.itemshop_category_todaysfree);
                final SpannableStringBuilder todaysFreeStr = new SpannableStringBuilder(str);
                todaysFreeStr.setSpan(
                        new StyleSpan(Typeface.BOLD), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                nameView.setText(todaysFreeStr);
                // Clears any Glide load still pending on this recycled view, so a late thumbnail
                // from an earlier row cannot replace the free-item drawable.
                Glide.clear(thumbView);
                thumbView.setImageResource(R.drawable.img_shop_freeitem);
            } else {
                nameView.setText(productType.getProductTypeNm());

                imageLoader
                        .load(productType.getProductTypeImg())
                        .into(thumbView);
            }

            final String newFlag = productType.getNewFlag();
            // Only the exact value "1" shows the badge; null or any other value hides it with
            // GONE, so it takes no space.
            if (null != newFlag && newFlag.equals("1")) {
                newBadge.setVisibility(View.VISIBLE);
            } else {
                newBadge.setVisibility(View.GONE);
            }
        }

        /**
         * Reached from CategoryClickListener and uses the adapter's context for navigation.
         */
        final void openProduct(final ProductType productType) {
            ItemShopNavigator.openCategory(mContext, productType);
        }
    }
}
