/*
 * A TextView that draws a horizontal line through its vertical middle, over the text, in a
 * settable colour that starts as green.
 */
package com.weldedex.zalremex.sns.itemshop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.weldedex.camera.common.imageutil.DisplayUtils;

public class TextViewStrike extends TextView {

    public Paint strikePaint;

    public TextViewStrike(Context context) {
        super(context);
        setStrikeColor(Color.GREEN);
    }

    public TextViewStrike(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStrikeColor(Color.GREEN);
    }

    public TextViewStrike(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setStrikeColor(Color.GREEN);
    }
    
    public void setStrikeColor(int color) {
    	setStrikeColorAndRefresh(color);
    }
    
    /**
     * Creates the paint on first use with a 1 dp stroke, then invalidates so the new colour is
     * drawn. Every constructor calls this, so the paint exists before the first draw.
     */
    private void setStrikeColorAndRefresh(int color) {
    	if (strikePaint == null) {
    		strikePaint = new Paint();
    		strikePaint.setStrokeWidth(DisplayUtils.dpToPx(getContext(), 1));
    	}
    	strikePaint.setColor(color);
    	invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after super.onDraw so the line lies over the text. It spans the full view width,
        // padding included.
        canvas.drawLine(0, getHeight() / 2, getWidth(), getHeight() / 2, strikePaint);
    }
}
