/*
 * Full-screen translucent dialog that shows an expired item's name, date and message, with a
 * "more" button and a delete button. Callers set the public fields and listeners before the dialog
 * is first shown, because onCreate copies them into the views once. Changing a field afterwards
 * does not update what is shown. The close button and the back key both just dismiss the dialog.
 */
package com.weldedex.zalremex.render.editor.decoration;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldedex.xui.R;

public final class ExpiredItemDialog extends Dialog {
    public String itemName;
    public String dateText;
    public String messageText;
    public String moreText;
    public int moreIconRes;
    public View.OnClickListener onMoreClick;
    public View.OnClickListener onDeleteClick;

    // region 생명주기
    public ExpiredItemDialog(Context context) {
        // The translucent fullscreen theme lets whatever is behind the dialog show through its
        // layout.
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }
    // endregion

    private void init() {
        // Android requires window features to be requested before content is set, so this call
        // must stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.expired_item_dialog);
        ((TextView) findViewById(R.id.item_name)).setText(itemName);
        ((TextView) findViewById(R.id.date_text_view)).setText(dateText);
        ((TextView) findViewById(R.id.message_text_view)).setText(messageText);
        ((ImageView) findViewById(R.id.btn_more_icon)).setImageResource(moreIconRes);
        ((TextView) findViewById(R.id.btn_more_text)).setText(moreText);
        // A null listener leaves the button with no click action.
        findViewById(R.id.btn_more).setOnClickListener(onMoreClick);
        findViewById(R.id.btn_delete).setOnClickListener(onDeleteClick);
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public final void onBackPressed() {
        dismiss();
    }
}
