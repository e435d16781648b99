/*
 * Full-screen dialog that offers to share a limited product to a social network. The caller sets
 * productLimited before the first show. onCreate then styles the popup text, builds a ShareTarget
 * from the product's network type, and wires the share and close buttons. Clicking share either
 * prepares the share directly and dismisses, or, for button type "S", starts PhotoBoxActivity for
 * a result that the hosting Activity must pass back to onPhotoSelected. The public shared flag is
 * set to true on each path that prepares a share, so the caller can read it after the dialog is
 * dismissed.
 */
package com.weldedex.zalremex.sns.itemshop.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldedex.camera.photoalbum.PhotoBoxActivity;
import com.weldedex.zalremex.sns.itemshop.data.ProductLimited;
import com.weldedex.zalremex.sns.share.InstagramShare;
import com.weldedex.zalremex.sns.share.ShareFactory;
import com.weldedex.zalremex.sns.share.ShareTarget;
import com.weldedex.xui.R;

import java.util.ArrayList;

public final class SnsShareDialog extends Dialog implements View.OnClickListener {

    private Activity mAct;
    private ShareTarget shareItem;

    public ProductLimited productLimited;
    public boolean shared; // 공유를 진행한 경우 true

    public SnsShareDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        // mAct stays null for a non-Activity context; setupShareData then builds no share item,
        // and the share button does nothing.
        if (context instanceof Activity) {
            mAct = (Activity) context;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.itemshop_detail_share_dialog_layout);

        // If productLimited is still null, the layout is shown without its texts or button
        // listeners.
        if (productLimited != null) {
            View shareCloseBtn = findViewById(R.id.btn_item_sns_share_close);
            View shareBtn = findViewById(R.id.btn_item_sns_share);
            TextView shareItemTitle = (TextView) findViewById(R.id.item_sns_share_title);
            TextView shareItemMsg = (TextView) findViewById(R.id.item_sns_share_msg);
            ImageView shareItemImg = (ImageView) findViewById(R.id.item_sns_share_img);

            String popupText = productLimited.getPopupText();
            // The popup text marks its highlighted part between "<!*" and "*!>", each three
            // characters long.
            int boldTextStart = popupText.indexOf("<!*");
            int boldTextEnd = popupText.indexOf("*!>");
            
            SpannableStringBuilder msgBuilder = new SpannableStringBuilder(popupText);
            // Styling is applied only when both markers are found past index 0; otherwise the text
            // is shown as given, markers included. Example: "ab<!*XY*!>cd" has markers at 2 and 7,
            // so the spans go on 5 to 10. Deleting the first marker shifts them to 2 to 7, and
            // deleting "*!>" at 4 to 7 leaves "abXYcd" with "XY" bold and colored.
            if(boldTextStart > 0 && boldTextEnd > 0) {
                StyleSpan bsp = new StyleSpan(Typeface.BOLD);
                msgBuilder.setSpan(bsp, boldTextStart+3, boldTextEnd+3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#74b6ad"));
                msgBuilder.setSpan(colorSpan, boldTextStart+3, boldTextEnd+3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
                // The first marker is removed before the second, which is why the second marker's
                // position is reduced by three.
                msgBuilder.replace(boldTextStart, boldTextStart+3, "");
                msgBuilder.replace(boldTextEnd-3, boldTextEnd-3+3, "");
            }
            
            // The share target is built before the title and image are set from it.
            setupShareData();
            
            if (shareItem != null) {
                shareItemTitle.setText(shareItem.mName);

                if (shareItem.labelRes > 0) {
                    shareItemImg.setImageResource(shareItem.labelRes);
                }
            }
            shareItemMsg.setText(msgBuilder);

            shareBtn.setOnClickListener(this);
            shareCloseBtn.setOnClickListener(this);
        }
    }

    private void setupShareData() {
        if (productLimited != null && mAct != null) {
            String snType = productLimited.getSnType();
            // Only "F" and "I" produce a share item; any other network type leaves shareItem null.
            if ("F".equals(snType)) {
                shareItem = new ShareFactory(mAct).createShare(11);
            } else if ("I".equals(snType)) {
                shareItem = new ShareFactory(mAct).createShare(10);
            }

            if (shareItem != null) {
                // The product's tag and link reach the share target through its extras.
                shareItem.extras.putString("tag", productLimited.getTag());
                shareItem.extras.putString("url", productLimited.getSnLink());
            }
        }
    }

    /**
     * sns 공유를 처리한다.
     */
    private void share() {
        if (shareItem == null || productLimited == null) return;
        // The special button types apply only when the share item is selected and an Activity is
        // available; otherwise the default path below runs.
        if (shareItem.selected && mAct != null) {// image 공유 먼저 처리
            final String btnType = productLimited.getBtnType();
            final String snType = productLimited.getSnType();

            if ("S".equals(btnType)) {// 내사진보관함에서 sns 전송시작
                Intent intent = new Intent(mAct, PhotoBoxActivity.class);
                intent.setAction("com.weldedex.camera.ACTION_TYPE_SHARE");
                intent.putExtra("isRequestShareData", true);

                if ("I".equals(snType)) {
                    intent.putExtra("from", 4);
                }

                // 1111 is the request code the hosting Activity receives; the dialog stays open
                // until onPhotoSelected gets the chosen paths.
                mAct.startActivityForResult(intent, 1111);
                return; // 미디어 선택시, 선택화면 이후 Activity 결과로 공유 진행.
            } else if ("P".equals(btnType)) {// instagram app 으로만 공유
                if ("I".equals(snType)) {
                    ((InstagramShare) shareItem).preferAppOnly = true;

                    shared = true;
                    shareItem.prepare();
                    dismiss();
                    
                    return;
                }
            }
        }

        // Default path for every other combination, including button type "P" with a non-Instagram
        // network type.
        shared = true;
        shareItem.enabled = true;
        shareItem.prepare();
        dismiss();
    }

    /**
     * PhotoBox 선택 결과를 처리한다.
     */
    public void onPhotoSelected(Intent data) {
        // A null intent or an empty selection leaves the dialog open and shared unchanged.
        if (data != null) {
            ArrayList<String> photoPaths = data.getStringArrayListExtra("photoSelectPath");
            if (photoPaths != null && !photoPaths.isEmpty()) {
                shared = true;
                
                // The selected paths go to the share item under "data" before prepare is called.
                shareItem.extras.putStringArrayList("data", photoPaths);
                shareItem.prepare();
                dismiss();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks on any other view are ignored.
        switch (v.getId()) {
            case R.id.btn_item_sns_share:
                share();
                break;

            case R.id.btn_item_sns_share_close:
                dismiss();
                break;

            default:
                break;
        }
    }
}
