/*
 * Shows an item's price as a badge: a LinearLayout holding one TextView created in code, whose
 * background drawable and text style change with each variant. The paid setters use white text on
 * paid backgrounds. The free setters use green text, except the my-free variant, which uses gray.
 * setEnableIcon adds or removes a left icon on the same TextView, separately from the text
 * setters.
 */
package com.weldedex.zalremex.sns.itemshop.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.TextViewCompat;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldedex.xui.R;

/**
 * 아이템샵 상품의 가격표시를 담당
 */
public class PriceView extends LinearLayout {
    public enum IconType {NONE, MISSION, DURATION}

    private TextView priceTextView;

    public PriceView(Context context) {
        super(context);
        init();
    }

    public PriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PriceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // In the layout editor preview no TextView is created, so the badge previews empty.
        if (isInEditMode()) {
            return;
        }

        priceTextView = new TextView(getContext());
        priceTextView.setIncludeFontPadding(false);
        addView(priceTextView);
    }

    /**
     * icon 설정
     */
    public void setEnableIcon(final IconType itemType) {
        Drawable drawable = null;
        // MISSION and DURATION each map to one drawable. NONE or null leaves drawable null, which
        // removes the icon and sets its padding to 0.
        if (itemType == IconType.MISSION) {
            drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_lock_list_mission);
        } else if (itemType == IconType.DURATION) {
            drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_my_extension_green);
        }

        if (drawable != null) {
            int margin = getContext().getResources().getDimensionPixelOffset(R.dimen.itemshop_category_wide_mission_lock_margin);
            priceTextView.setCompoundDrawablePadding(margin);
            priceTextView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else {
            priceTextView.setCompoundDrawablePadding(0);
            priceTextView.setCompoundDrawables(null, null, null, null);
        }
    }

    public void setTextPaid(CharSequence price) {
        setBackgroundResource(R.drawable.btn_item_pricebg);
        // The text appearance is applied again on each call, so switching between the paid and
        // free variants also changes the text colour. The text is set after the style.
        TextViewCompat.setTextAppearance(priceTextView, R.style.itemshop_price_text_white);
        priceTextView.setText(price);
    }

    public void setTextPaidMy(CharSequence price) {
        setBackgroundResource(R.drawable.btn_item_pricebg_my);
        TextViewCompat.setTextAppearance(priceTextView, R.style.itemshop_price_text_white);
        priceTextView.setText(price);
    }

    public void setTextFree(CharSequence free) {
        setBackgroundResource(R.drawable.btn_item_freebg2);
        TextViewCompat.setTextAppearance(priceTextView, R.style.itemshop_price_text_green);
        priceTextView.setText(free);
    }

    public void setTextFreeBorder(CharSequence free) {
        setBackgroundResource(R.drawable.btn_item_freebg1);
        TextViewCompat.setTextAppearance(priceTextView, R.style.itemshop_price_text_green);
        priceTextView.setText(free);
    }

    public void setTextFreeMy(CharSequence free) {
        setBackgroundResource(R.drawable.btn_item_freebg_my);
        TextViewCompat.setTextAppearance(priceTextView, R.style.itemshop_price_text_gray);
        priceTextView.setText(free);
    }
}
