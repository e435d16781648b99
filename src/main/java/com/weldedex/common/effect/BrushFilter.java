/*
 * Replays a recorded brush history onto a bitmap whose size may differ from the size the strokes
 * were recorded at, and returns that same bitmap. apply rescales each stroke to the image size.
 * Normal strokes are rendered into a cleared scratch layer and then composited onto an
 * accumulating result layer, while erase strokes are drawn straight onto the result layer. The
 * finished result layer is then drawn over the input. release recycles both layers and clears the
 * shared painter bitmap cache.
 */
package com.weldedex.common.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Rect;

import com.weldedex.zalremex.BrushManager;
import com.weldedex.zalremex.render.editor.deco.BrushPainter;

/**
 * 사용자 브러시 기록을 실제 이미지 크기에 맞춰 다시 그리는 필터
 */
public final class BrushFilter extends ImageFilter {
    /**
     * Scratch layer that holds one stroke at a time; both layers are allocated anew on every apply
     * call.
     */
    private Bitmap tempLayer;
    private Bitmap resultLayer;
    
    private BrushPainter decoration;
    private Rect baseRect;

    /**
     * 브러시 필터 생성자
     * @param context 현재 context
     * @param baseRect 브러시 기록의 기준이 되는 이미지 크기 정보 
     * @param decoration 다시 그릴 브러시 기록
     */
    public BrushFilter(Context context, Rect baseRect, BrushPainter decoration) {
        super(EffectType.BRUSH, context);
        this.baseRect = baseRect;
        this.decoration = decoration;
    }

    /**
     * 브러시 기록을 bitmap 위에 직접 그림
     * @param bitmap 원본 이미지 -- 그린 결과가 반영된 같은 Bitmap 을 반환함
     */
	@Override
	public final Bitmap apply(Bitmap bitmap) {
        int imageW = bitmap.getWidth(), imageH = bitmap.getHeight();
		Canvas canvas = new Canvas(bitmap);
		
        // Example: a 1000x500 record replayed on a 2000x1500 image gives ratios 2 and 3, and a
        // brush size scale of 2, the smaller of the two.
        float widthRatio = (float)imageW/baseRect.width();
        float heightRatio = (float)imageH/baseRect.height();
        float scale = Math.min(widthRatio, heightRatio);

		tempLayer = Bitmap.createBitmap(imageW, imageH, Bitmap.Config.ARGB_8888);
        resultLayer = Bitmap.createBitmap(imageW, imageH, Bitmap.Config.ARGB_8888);
        Canvas tempCanvas = new Canvas(tempLayer);
        Matrix scaleMatrix = new Matrix();
        // Paths are stretched per axis, but stroke widths use the single min scale so brushes do
        // not grow past the tighter axis.
        scaleMatrix.setScale(widthRatio, heightRatio);
        
        int i = 0;
        tempCanvas.setBitmap(tempLayer);
        tempCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        tempCanvas.setBitmap(resultLayer);
        tempCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        
        // Only strokes before historyIndex are replayed, so undone entries beyond it are skipped;
        // indices past the list size are ignored.
        while(i < decoration.historyIndex) {
            if (i < decoration.history.size()) {
                BrushPainter.StrokeRecord stroke = decoration.history.get(i);
                if (stroke.erased) {
                    tempCanvas.setBitmap(resultLayer);
                    // Erase strokes go directly onto the accumulated result layer with no brush
                    // category and zero colors. The transform modifies the stored path itself.
                    stroke.path.transform(scaleMatrix);
                    BrushPainter.drawStroke(tempCanvas, stroke.path, null, null, scale*stroke.brushSize, 0, 0);
                }
                else {
                    tempCanvas.setBitmap(tempLayer);
                    tempCanvas.drawColor(0, PorterDuff.Mode.CLEAR); // 다음 stampPath 그림을 위해
                    if (stroke.brush.getCategory() == BrushManager.Category2.BrushStamp) {
                        // 변화된 크기에 대응하기 위해 stamp point 보정
                        for (int j=0; j<stroke.stampPoints.size(); j++) {
                            // Stamp points are scaled in place per axis, matching the path matrix.
                            stroke.stampPoints.get(j).x = stroke.stampPoints.get(j).x * widthRatio;
                            stroke.stampPoints.get(j).y = stroke.stampPoints.get(j).y * heightRatio;
                        }
                        BrushPainter.drawStampPath(tempCanvas, stroke.brush, stroke.stampPoints, scale*stroke.brushSize, stroke.stampStart);
                    }
                    else {
                        // 변화된 크기에 대응하기 위해 path 보정
                        stroke.path.transform(scaleMatrix);

                        BrushPainter.drawStroke(tempCanvas, stroke.path, stroke.brush.getCategory(), stroke.effect, scale*stroke.brushSize, stroke.color, stroke.secondaryColor);
                    }
                    tempCanvas.setBitmap(resultLayer);
                    // Composites this stroke's isolated rendering onto the accumulated result.
                    tempCanvas.drawBitmap(tempLayer, new Rect(0,0,imageW,imageH), new Rect(0,0,imageW,imageH), null);
                }
                tempCanvas.setBitmap(tempLayer);
                tempCanvas.drawColor(0, PorterDuff.Mode.CLEAR); // 다음 stampPath 그림을 위해
            }

            i++;
        }
        
        // The result is drawn over the input rather than replacing it, so the original pixels stay
        // visible under the strokes.
        canvas.drawBitmap(resultLayer, 0, 0, null);

        return bitmap;
	}

    @Override
    public final void release() {
        super.release();
        if(tempLayer != null && !tempLayer.isRecycled()) {
            tempLayer.recycle();
            tempLayer = null;
        }
        if(resultLayer != null && !resultLayer.isRecycled()) {
            resultLayer.recycle();
            resultLayer = null;
        }
        // The static painter cache is cleared only when a brush record was supplied.
        if(decoration != null)
            BrushPainter.bitmapCache.clearAll(null);
    }
}
