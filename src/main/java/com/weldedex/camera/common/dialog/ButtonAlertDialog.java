/*
 * Shows a dimmed alert with an optional title, body and up to three text buttons. The setters only
 * store strings, and onCreate applies them to the inflated layout. onCreate runs when the dialog
 * is first shown, so texts must be set before then. Each visible button sends its click through
 * onClick to an optional listener. The listener gets the DialogInterface constant for that button,
 * and its return value decides whether the dialog stays open or is cancelled.
 */
package com.weldedex.camera.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.weldedex.xui.R;

public final class ButtonAlertDialog extends Dialog implements View.OnClickListener {

    /**
     * Label for bt1; null keeps that button hidden. The same rule holds for button2Text with bt2
     * and button3Text with bt3.
     */
    protected String button1Text = null;
    protected String button2Text = null;
    protected String button3Text = null;
    protected String titleText = null;
    protected String bodyText = null;
    protected String bodySubText = null;
    protected OnButtonClickListener buttonListener = null;
    protected OnBackKeyListener backKeyListener = null;

    public interface OnButtonClickListener {
        boolean onButtonClick(int which);
    }

    public interface OnBackKeyListener {
        boolean onBackKey();
    }

    public ButtonAlertDialog( Context context ) {
        super( context, R.style.DialogTransparentDim);
    }

    public void setButtonListener( OnButtonClickListener listener ) {
        this.buttonListener = listener;
    }

    /**
     * Maps the DialogInterface constant to a slot: POSITIVE fills bt1, NEUTRAL fills bt2 and
     * NEGATIVE fills bt3. Any other value is ignored. The resource is resolved at once, so the
     * string is fixed at call time.
     */
    public void setButtonText(int whichButton, int textSrc ) {
        switch( whichButton ) {
        case DialogInterface.BUTTON_POSITIVE:
            button1Text = getContext().getString( textSrc );
            return;
        case DialogInterface.BUTTON_NEUTRAL:
            button2Text = getContext().getString( textSrc );
            return;
        case DialogInterface.BUTTON_NEGATIVE:
            button3Text = getContext().getString( textSrc );
            return;
        }
    }

    /**
     * Stores the resolved title without calling the Dialog implementation. The text therefore
     * appears only in the layout's own title view, which onCreate fills.
     */
    @Override
    public void setTitle(int titleSrc) {
        this.titleText = getContext().getString( titleSrc );
    }

    public void setBodyText(String text) {
        this.bodyText = text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fresh LayoutParams replaces the window's attributes with only dim-behind set, so
        // content behind the dialog is darkened by 0.8.
        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lpWindow.dimAmount = 0.8f;
        this.getWindow().setAttributes(lpWindow);

        super.setContentView( R.layout.alert_login3_dialog );
        TextView titleTV;
        TextView bodyTV;

        // When a field is null its view keeps the text from the layout. The sub text view is made
        // visible only when bodySubText is set.
        if (titleText != null) {
        	titleTV = (TextView) findViewById(R.id.text_title);
        	titleTV.setText( titleText );
		}
        if (bodyText != null) {
        	bodyTV = (TextView) findViewById(R.id.body_text);
        	bodyTV.setText( bodyText );
		}
        if (bodySubText != null) {
        	titleTV = (TextView) findViewById( R.id.body_sub_text );
	        titleTV.setVisibility(View.VISIBLE);
	        titleTV.setText( bodySubText );
        }

        // Missing buttons use GONE so they take no space in the row. Only visible buttons get this
        // class as their click listener.
        if( button1Text != null ) {
            TextView button1 = (TextView) findViewById( R.id.bt1 );
            button1.setVisibility(View.VISIBLE);
            button1.setOnClickListener( this );

            button1.setText( button1Text );
        }
        else
        {
            TextView button1 = (TextView) findViewById(R.id.bt1);
            button1.setVisibility(View.GONE);
        }


        if( button2Text != null ) {
            TextView button2 = (TextView) findViewById( R.id.bt2 );
            button2.setVisibility(View.VISIBLE);
            button2.setOnClickListener( this );
            button2.setText( button2Text );
        }
        else
        {
            TextView button2 = (TextView) findViewById(R.id.bt2);
            button2.setVisibility(View.GONE);
        }


        if( button3Text != null ) {
            TextView button3 = (TextView) findViewById( R.id.bt3 );
            button3.setVisibility(View.VISIBLE);
            button3.setOnClickListener( this );
            button3.setText( button3Text );
        }
        else
        {
            TextView button3 = (TextView) findViewById(R.id.bt3);
            button3.setVisibility(View.GONE);
        }

    }

    /**
     * With no listener, or when the listener returns false, the dialog is cancelled, so any button
     * click closes it unless the listener claims it. Returning true leaves the dialog open for the
     * listener to handle.
     */
    @Override
    public void onClick(View v) {
        if( buttonListener != null ) {
            int id = v.getId();
            boolean handle = false;

            if( id == R.id.bt1 )
                handle = buttonListener.onButtonClick( DialogInterface.BUTTON_POSITIVE );
            else if( id == R.id.bt2 )
                handle = buttonListener.onButtonClick( DialogInterface.BUTTON_NEUTRAL );
            else if( id == R.id.bt3 )
                handle = buttonListener.onButtonClick( DialogInterface.BUTTON_NEGATIVE );

            if( handle ) {
                return;
            }
        }

        super.cancel();
    }

    /**
     * Runs for every key, not only back. When the listener returns true, the method returns false
     * without calling super, so the default handling that would cancel the dialog is skipped.
     */
    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event ) {
        if( backKeyListener != null ) {
            if( backKeyListener.onBackKey() )
                return false;
        }

        return super.onKeyDown( keyCode, event );
    }
}
