package com.weldedex.common;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;

final public class ScaledPictureDrawable extends PictureDrawable{
    
    float scaleX;
    
    float scaleY;
    
    public ScaledPictureDrawable(final Picture picture, final float scaleX, final float scaleY){
        super(picture);
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }
    
    @Override
    final public void draw(final Canvas canvas) {
        // Saves the canvas matrix so the scale applied for the draw does not stay on the
        // canvas for later drawing.
        Matrix origin = canvas.getMatrix();
        canvas.scale(scaleX,scaleY);
        super.draw(canvas);
        canvas.setMatrix(origin);
    }
}
