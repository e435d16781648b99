/*
 * Implements a download banner whose colour, text and click result follow one of five state
 * constants. setButtonUI stores the state and then refreshes the background, main text and sub
 * text; setPriceInfo refreshes the main text for the current state. Both read policyPrice in the
 * paid, free and event-ad cases, so setPriceInfo has to run before those states are shown. While a
 * download runs, updateProgressText and setProgress take over the text, progress bar and close
 * button, and taps on the banner are ignored until the bar is hidden. A release on the banner is
 * passed to the ItemShopViewCallback according to the state at that moment.
 */
package com.weldedex.zalremex.sns.itemshop.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TypefaceSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldedex.zalremex.sns.itemshop.billing.price.PriceManager;
import com.weldedex.zalremex.sns.itemshop.data.PolicyPrice;
import com.weldedex.zalremex.sns.itemshop.util.ProductUtil;
import com.weldedex.xui.R;

/**
 * 다운로드 뷰
 */
public class ItemShopDownloadBannerView extends RelativeLayout {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_PAID = 1;
    public static final int STATE_FREE = 2;
    public static final int STATE_DOWN_ALL = 3;
    public static final int STATE_USE_NOW = 4;

    private Context mContext;
    /**
     * Starts as STATE_NORMAL, where the banner uses the tab colour and a tap reaches no callback.
     */
    private int state = STATE_NORMAL;

    // Views
    private RelativeLayout bannerLayout;
    private ImageView downAllButton;
    private ImageView closeButton;
    private TextViewStrike strikePriceView;
    private TextView infoNormalView;
    private TextView infoDateView;
    public ProgressBar mProgressBar;

    // color
    private int colorNormal = 0;
    private int colorTab = 0;
    private int colorDownloaded = 0;
    private int colorUseNow = 0;

    private String priceText = null;
    private PolicyPrice policyPrice = null;
    /**
     * Read when the text is built. missionRequired switches a free item to the mission text and
     * lock icon, and useNowFlag picks between the use-now look and the downloaded look in
     * STATE_USE_NOW. Changes show only at the next setButtonUI or setPriceInfo call.
     */
    public boolean missionRequired = false;
    public boolean useNowFlag = true;
    private boolean isEventAd = false;
    private String subText = null;
    private ItemShopViewCallback clickListener;

    public void setItemShopDownloadBannerViewClickListener(ItemShopViewCallback clickListener) {
        this.clickListener = clickListener;
    }

    public ItemShopDownloadBannerView(Context context) {
        super(context);
        init(context);
    }

    public ItemShopDownloadBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public int getState() {
        return state;
    }

    private void init(Context context) {
        mContext = context;

        // Resource
        colorNormal = ContextCompat.getColor(mContext, R.color.download_banner_bg_normal);
        colorTab = ContextCompat.getColor(mContext, R.color.download_banner_bg_tab);
        colorUseNow = ContextCompat.getColor(mContext, R.color.download_banner_bg_use_now);
        colorDownloaded = ContextCompat.getColor(mContext, R.color.download_banner_bg_downloaded);

        // Inflate View
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with attachToRoot false and then added by hand, so the layout root becomes this
        // RelativeLayout's only child.
        View view = layoutInflater.inflate(R.layout.itemshop_widget_download_banner, this, false);
        this.addView(view);

        // Findview
        bannerLayout = (RelativeLayout) view.findViewById(R.id.itemShopWidgetDownloadBanner_RelativeLayout_banner);
        downAllButton = (ImageView) view.findViewById(R.id.itemShopWidgetDownloadBanner_ImageView_downAll);
        infoNormalView = (TextView) view.findViewById(R.id.itemShopWidgetDownloadBanner_TextView_productInfoNormal);
        infoDateView = (TextView) view.findViewById(R.id.itemShopWidgetDownloadBanner_TextView_productInfoDate);
        strikePriceView = (TextViewStrike) view.findViewById(R.id.productInfoDate_price);
        strikePriceView.setIncludeFontPadding(false);
        strikePriceView.setStrikeColor(0xFFFFFFFF);
        closeButton = (ImageView) view.findViewById(R.id.itemShopWidgetDownloadBanner_ImageView_close);
        mProgressBar = (ProgressBar) view.findViewById(R.id.itemShopWidgetDownloadBanner_progressBar);

        // Events
        bannerLayout.setOnTouchListener((v, event) -> {
            // While the progress bar is shown, touches are swallowed with no feedback. The
            // listener returns true in all cases so the banner keeps getting the rest of the
            // gesture.
            if (!mProgressBar.isShown()) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A disabled view does not pass touches to its touch listener, so a quick
                    // second release within a second cannot fire the callback again.
                    disableTemporarily(v);
                    setReleasedBackground();
                    if (clickListener != null) {
                        if (state == STATE_PAID) {
                            clickListener.onPaidClick();
                        } else if (state == STATE_FREE || state == STATE_DOWN_ALL) {
                            // Progress is cleared before onDownloadClick, so the next download
                            // starts from 0.
                            resetProgress();
                            clickListener.onDownloadClick();
                        } else if (state == STATE_USE_NOW) {
                            clickListener.onUseNowClick();
                        }
                    }
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    setPressedBackground();
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    setReleasedBackground();
                }
            }
            return true;
        });

        closeButton.setOnClickListener(v -> {
            // Disabled briefly only while a download is showing. onCloseClick is called either way.
            if (mProgressBar != null && mProgressBar.isShown()) {
                disableTemporarily(v);
            }
            clickListener.onCloseClick();
        });

        // Everything except the main text starts hidden. updateButtonText, setSubText and the
        // progress methods show parts as the state changes.
        infoNormalView.setVisibility(GONE);
        strikePriceView.setVisibility(GONE);
        infoDateView.setVisibility(GONE);
        mProgressBar.setVisibility(GONE);
        closeButton.setVisibility(GONE);
        downAllButton.setVisibility(GONE);
    }

    /**
     * Re-enables the view 1000 ms later through the view's own message queue.
     */
    private static void disableTemporarily(final View v) {
        if (v != null) {
            v.setEnabled(false);
            v.postDelayed(() -> {
                v.setEnabled(true);
            }, 1000);
        }
    }

    /**
     * 현재 다운로드중에 있는지
     */
    public final boolean isDownloading() {
        // A bar that is shown but still at 0 does not count as downloading.
        return mProgressBar.isShown() && mProgressBar.getProgress() > 0;
    }

    private void resetProgress() {
        if (mProgressBar != null) {
            mProgressBar.setProgress(0);
        }
    }

    public final void setPriceInfo(final PolicyPrice policyPrice, final String priceText) {
        this.policyPrice = policyPrice;
        this.priceText = priceText;
        updateButtonText();
    }

    public void setIsEventAD(boolean isEventAd) {
        this.isEventAd = isEventAd;
    }

    /**
     * 버튼의 텍스트를 현재 상태에 맞게 변경하여 출력 (유/무료 및 다운로드, 사용시작 등)
     */
    private void updateButtonText() {
        // buttonDrawableId holds a pixel offset used as the gap between icon and text. It and
        // drawable stay 0 and null except for a free item that needs a mission.
        int buttonDrawableId = 0;
        Drawable drawable = null;

        downAllButton.setVisibility(GONE);
        infoNormalView.setVisibility(VISIBLE);
        mProgressBar.setVisibility(GONE);
        closeButton.setVisibility(GONE);

        boolean hasDiscount = false;
        CharSequence text = "";
        if (state == STATE_PAID) {
            // For the paid label, the buy word and the price text are joined and parsed as HTML.
            // The light typeface covers only the length of the buy word, so the price keeps the
            // view's default typeface.
            hasDiscount = policyPrice.getPrice() != policyPrice.getDisplayPrice();
            final String CONTENT_BUY = mContext.getString(R.string.itemshop_down_buy);
            String content = CONTENT_BUY + " " + getPriceText();
            SpannableStringBuilder builder = new SpannableStringBuilder(Html.fromHtml(content));
            builder.setSpan(new TypefaceSpan(mContext.getString(R.string.font_light)), 0, CONTENT_BUY.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            text = builder;
        } else if (state == STATE_FREE) {
            if (missionRequired) {
                text = mContext.getString(R.string.itemshop_popup_download_mission);
                buttonDrawableId = mContext.getResources().getDimensionPixelOffset(R.dimen.itemshop_detail_mission_thumb_margin);
                drawable = ContextCompat.getDrawable(mContext, R.drawable.ic_lock_popup_mission);
            } else {
                if (isEventAd) { // 이벤트 광고의 경우는 상세에서 원클릭 처리 로직을 '다운로드' 로 표시해야 함
                    text = mContext.getString(R.string.itemshop_category_todaysfree_detail_dialog_download);
                } else {
                    text = mContext.getString(R.string.download);
                    // For a free, non-event item, a discount is flagged only when
                    // ProductUtil.isNonPositive accepts the price and the price differs from the
                    // display price.
                    if (ProductUtil.isNonPositive(policyPrice.getPrice()) && (policyPrice.getPrice() != policyPrice.getDisplayPrice())) {
                        hasDiscount = true;
                    }
                }
            }
        } else if (state == STATE_DOWN_ALL) {
            downAllButton.setVisibility(VISIBLE);
            text = mContext.getString(R.string.setting_download_all);
        } else if (state == STATE_USE_NOW) {
            if (useNowFlag) {
                text = mContext.getString(R.string.itemshop_popup_usenow);
            } else {
                text = mContext.getString(R.string.itemshop_detail_dialog_downloaded);
            }
        }

        // With a discount, the main text is a fixed download string, and the icon and padding from
        // an earlier call stay as they were.
        if (hasDiscount) {
            infoNormalView.setText(mContext.getString(R.string.itemshop_detail_dialog_download));
        } else {
            infoNormalView.setCompoundDrawablePadding(buttonDrawableId);
            infoNormalView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            infoNormalView.setText(text);
        }
    }

    private String getPriceText() {
        return priceText;
    }

    public void setSubText(String text) {
        strikePriceView.setVisibility(GONE);
        infoDateView.setVisibility(GONE);

        // Empty text or STATE_USE_NOW leaves both sub views hidden. For an event ad, the given
        // text is not shown: a struck-through price appears when price and display price differ,
        // and the date view shows a fixed free label at 16 sp. Only the non-event path stores text
        // in subText, which setButtonUI passes back here after each state change.
        if (!TextUtils.isEmpty(text) && (state != STATE_USE_NOW)) {
            if (isEventAd) {
                if (policyPrice.getPrice() != policyPrice.getDisplayPrice()) {
                    strikePriceView.setVisibility(VISIBLE);
                    String discountPrice = PriceManager.getInstance(mContext).getPriceText(policyPrice);
                    strikePriceView.setText(discountPrice);
                }
                infoDateView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                infoDateView.setVisibility(VISIBLE);
                infoDateView.setText(mContext.getString(R.string.itemshop_home_recommend_free));
                return;
            }

            subText = text;
            infoDateView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            infoDateView.setVisibility(VISIBLE);
            infoDateView.setText(text);
        }
    }

    public final void updateProgressText(final int progress) {
        strikePriceView.setVisibility(GONE);
        infoDateView.setVisibility(GONE);

        setTabBackground();

        // Example: a progress of 35 shows the download string followed by " 35%".
        String downloadProcessingText = mContext.getString(R.string.download) + " " + progress + "%";
        infoNormalView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        infoNormalView.setText(downloadProcessingText);
        if (!mProgressBar.isShown()) {
            mProgressBar.setVisibility(VISIBLE);
        }
    }

    /**
     * 다운로드의 진행에 따른 UI 설정
     */
    public void setProgress(int progress) {
        if (mProgressBar != null) {
            // INVISIBLE, unlike GONE, keeps the close button's space in the layout at progress 0.
            // The visibility is set only when it actually changes.
            final int visibility = progress > 0 ? VISIBLE : INVISIBLE;
            if (closeButton.getVisibility() != visibility) {
                closeButton.setVisibility(visibility);
            }
            mProgressBar.setProgress(progress);
        }
    }

    /**
     * 버튼의 백그라운드 설정
     */
    public void setButtonUI(final int state) {
        // The state is assigned first because updateButtonText and setSubText both read it.
        // STATE_NORMAL and any value outside the constants fall through to the tab colour.
        this.state = state;

        if (this.state == STATE_PAID) {
            setNormalBackground();
        } else if (this.state == STATE_FREE || (this.state == STATE_DOWN_ALL)) {
            setNormalBackground();
        } else if (this.state == STATE_USE_NOW) {
            if (useNowFlag) {
                setUseNowBackground();
            } else {
                setDownloadedBackground();
            }
        } else {
            setTabBackground();
        }

        updateButtonText();
        setSubText(subText);
    }

    /**
     * 버튼 클릭 시 백그라운드 설정
     */
    private void setPressedBackground() {
        // In STATE_USE_NOW the press keeps that state's own colour. Other states darken to the
        // downloaded colour, and release restores the state's own colour.
        if (state == STATE_USE_NOW) {
            if (useNowFlag) {
                setUseNowBackground();
            } else {
                setDownloadedBackground();
            }
        } else {
            setDownloadedBackground();
        }
    }

    /**
     * 버튼 클릭 후 튀어 나왔을 때 백그라운드 설정
     */
    private void setReleasedBackground() {
        // Restores, for each named state, the same colour setButtonUI chose, which undoes the
        // pressed colour.
        if (state == STATE_USE_NOW) {
            if (useNowFlag) {
                setUseNowBackground();
            } else {
                setDownloadedBackground();
            }
        } else if (state == STATE_NORMAL) {
            setTabBackground();
        } else {
            setNormalBackground();
        }
    }

    /*
     * Background 설정
     */
    private void setNormalBackground() {
        bannerLayout.setBackgroundColor(colorNormal);
    }

    private void setTabBackground() {
        bannerLayout.setBackgroundColor(colorTab);
    }

    private void setUseNowBackground() {
        bannerLayout.setBackgroundColor(colorUseNow);
    }

    private void setDownloadedBackground() {
        bannerLayout.setBackgroundColor(colorDownloaded);
    }
}
