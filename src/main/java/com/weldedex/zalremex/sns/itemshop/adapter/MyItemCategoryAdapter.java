/*
 * Binds the user's owned-item categories to list rows, each showing an icon, the category name and
 * how many items it holds. Rows are built once from the my-item category layout, and their views
 * are cached in a CategoryViewHolder stored as the view tag. The "All" category uses a separate
 * bundled icon view, and other categories load their image URL through a shared Glide request. The
 * count adds the category's own item count to the per-code count held by the ProductTypeCounter
 * singleton.
 */
package com.weldedex.zalremex.sns.itemshop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.weldedex.camera.common.FormatUtil;
import com.weldedex.zalremex.sns.itemshop.data.ProductType;
import com.weldedex.zalremex.sns.itemshop.util.ProductTypeCounter;
import com.weldedex.xui.R;

import java.util.ArrayList;

public final class MyItemCategoryAdapter extends BaseAdapter {

    private Context mContext;

    private ArrayList<ProductType> categories;

    private CategoryViewHolder viewHolder;

    private DrawableRequestBuilder imageRequest;

    /**
     * 생성자
     */
    public MyItemCategoryAdapter(Context ctx, ArrayList<ProductType> categories) {

        mContext = ctx;
        this.categories = categories;

        // Created once and reused for every thumbnail URL load in getView.
        imageRequest = Glide.with(ctx).from(String.class);
    }

    @Override
    public final int getCount() {
        // A null list is treated as empty, so no rows are shown.
        return categories != null ? categories.size() : 0;
    }

    @Override
    public final Object getItem(int i) {
        return categories != null ? categories.get(i) : 0;
    }

    @Override
    public final long getItemId(int i) {
        return 0;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = View.inflate(mContext, R.layout.itemshop_myitem_category_listrow, null);
            viewHolder = new CategoryViewHolder();
            viewHolder.topLineView = view.findViewById(R.id.itemshop_myItem_category_top_line);
            viewHolder.thumbView = (ImageView) view.findViewById(R.id.itemshop_myItem_category_thumb);
            viewHolder.allIconView = (ImageView) view.findViewById(R.id.itemshop_myItem_category_all);
            viewHolder.titleView = (TextView) view.findViewById(R.id.itemshop_myItem_category_title);
            viewHolder.countView = (TextView) view.findViewById(R.id.itemshop_myItem_category_count);
            view.setTag(viewHolder);
        } else {
            viewHolder = (CategoryViewHolder) view.getTag();
        }

        if (categories != null) {
            // Only the first row shows the top line. The value is set on every bind because rows
            // are recycled.
            viewHolder.topLineView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            final ProductType type = categories.get(position);

            if ("All".equals(type.getProductTypeCode())) {
                // For "All" the thumbnail view is hidden and the separate icon view is shown, and
                // the other branches hide the icon view, so the two image views are never both
                // visible.
                viewHolder.thumbView.setVisibility(View.GONE);
                viewHolder.allIconView.setVisibility(View.VISIBLE);
                viewHolder.allIconView.setImageResource(R.drawable.itemshop_category_icon0_all);
            } else if (!FormatUtil.isBlank(type.getProductTypeImg(), true)) {
                viewHolder.allIconView.setVisibility(View.GONE);
                viewHolder.thumbView.setVisibility(View.VISIBLE);

                imageRequest.load(type.getProductTypeImg()).into(viewHolder.thumbView);
            } else {
                viewHolder.allIconView.setVisibility(View.GONE);
                // INVISIBLE rather than GONE keeps the thumbnail's space, so titles of categories
                // without an image stay aligned with the others.
                viewHolder.thumbView.setVisibility(View.INVISIBLE);
            }
            viewHolder.titleView.setText(type.getProductTypeNm());
            final int countFromInflation = type.getMyItemCount();
            final int countFromPush = ProductTypeCounter.getInstance().getCount(type.getProductTypeCode());
            // Example: a category with 3 items from its own data and 2 recorded by the counter for
            // its code shows 5.
            final int countFromAll = countFromInflation + countFromPush;
            viewHolder.countView.setText(Integer.toString(countFromAll));
        }

        return view;
    }

    private final class CategoryViewHolder {
        public View topLineView;
        public ImageView thumbView;
        public ImageView allIconView;
        public TextView titleView;
        public TextView countView;
    }

}
