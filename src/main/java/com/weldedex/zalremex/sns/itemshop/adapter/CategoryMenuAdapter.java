/*
 * Binds a list of ProductType categories to menu rows. Each row is inflated once from the category
 * row layout, and its child views are cached in a MenuViewHolder stored as the view's tag so later
 * rebinds can reuse them. An event category gets a bold, localized title and a bundled thumbnail.
 * Other categories show their name with a bundled icon for code "All", a Glide-loaded remote image
 * when a URL exists, or no image.
 */
package com.weldedex.zalremex.sns.itemshop.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.weldedex.camera.common.FormatUtil;
import com.weldedex.zalremex.sns.itemshop.data.ProductType;
import com.weldedex.xui.R;

import java.util.ArrayList;

public final class CategoryMenuAdapter extends BaseAdapter {

    private Context mContext;

    private ArrayList<ProductType> categories;

    private MenuViewHolder viewHolder;

    private DrawableRequestBuilder imageRequest;

    /**
     * 생성자
     */
    public CategoryMenuAdapter(Context ctx, ArrayList<ProductType> categories) {

        mContext = ctx;
        this.categories = categories;

        // One Glide request builder typed for String sources, created once and reused by getView
        // for every remote thumbnail URL.
        imageRequest = Glide.with(ctx).from(String.class);
    }

    @Override
    public final int getCount() {
        // A null list is treated as empty, so the list shows no rows instead of failing.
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
            view = View.inflate(mContext, R.layout.itemshop_category_menu_listrow, null);
            viewHolder = new MenuViewHolder();
            viewHolder.lineView = view.findViewById(R.id.category_line);
            viewHolder.thumbView = (ImageView) view.findViewById(R.id.category_thumb);
            viewHolder.titleView = (TextView) view.findViewById(R.id.category_title);
            view.setTag(viewHolder);
        } else {
            viewHolder = (MenuViewHolder) view.getTag();
        }

        if (categories != null) {
            final ProductType type = categories.get(position);
            // Only the first row shows the divider line. It is set on every bind because a row
            // view recycled from position 0 would otherwise keep it visible.
            viewHolder.lineView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            if (type.isEventCategory()) {
                String displayText = mContext.getString(R.string.itemshop_category_todaysfree);
                SpannableStringBuilder str = new SpannableStringBuilder(displayText);
                // The bold span covers the whole string, from index 0 to its length.
                str.setSpan(new StyleSpan(Typeface.BOLD), 0, displayText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.titleView.setText(str);
                Glide.with(mContext).load(R.drawable.img_shop_freeitem).into(viewHolder.thumbView);
            } else {
                if ("All".equals(type.getProductTypeCode())) {
                    // Clearing first cancels any Glide load still pending on this recycled view,
                    // so an earlier row's image cannot replace the bundled icon when it arrives.
                    Glide.clear(viewHolder.thumbView);
                    viewHolder.thumbView.setImageResource(R.drawable.itemshop_category_icon0_all);
                } else if (!FormatUtil.isBlank(type.getProductTypeImg(), true)) {
                    imageRequest.load(type.getProductTypeImg()).into(viewHolder.thumbView);
                } else {
                    // Same clearing as above, then the image is emptied so a recycled row does not
                    // keep another category's thumbnail.
                    Glide.clear(viewHolder.thumbView);
                    viewHolder.thumbView.setImageDrawable(null);
                }
                viewHolder.titleView.setText(type.getProductTypeNm());
            }
        }

        return view;
    }

    private final class MenuViewHolder {
        public View lineView;
        public ImageView thumbView;
        public TextView titleView;
    }

}
