package com.weldedex.common.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Warps the bitmap along a grid of (meshColumns+1) x (meshRows+1) vertices given in baseRect
 * coordinates; drawBitmapMesh needs at least that many x,y pairs in meshPoints.
 */
public final class MeshWarp extends ImageFilter {
    private Rect baseRect;
    private int meshColumns;
    private int meshRows;
    private float[] meshPoints; // [x1,y1, x2,y2, ...]

    /**
     * 메시 좌표로 이미지를 변형하는 필터 생성자
     * @param context 현재 context
     * @param baseRect 메시 좌표의 기준이 되는 이미지 크기 정보
     * @param meshColumns 가로로 몇 칸으로 나누어 보정했는지
     * @param meshRows 세로로 몇 칸으로 나누어 보정했는지
     * @param meshPoints 메시 꼭짓점 좌표 (복사하여 보관)
     */
    public MeshWarp(Context context, Rect baseRect, int meshColumns, int meshRows, float[] meshPoints) {
        super(EffectType.BODY_DATA, context);
        this.baseRect = baseRect;
        this.meshColumns = meshColumns;
        this.meshRows = meshRows;
        // The array is copied so that later changes to the caller's array do not reach this
        // filter.
        this.meshPoints = new float[meshPoints.length];
        System.arraycopy(meshPoints, 0, this.meshPoints, 0, meshPoints.length);
    }

    /**
     * 메시 좌표대로 변형한 새 Bitmap 을 반환함
     * @param bitmap 원본 이미지 -- 처리 후 recycle 됨
     */
    @Override
    public final Bitmap apply(Bitmap bitmap) {
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

        // meshPoints 는 baseRect 크기 기준 좌표이므로
        // 실제로 사용되는 bitmap 의 크기가 다를 경우, 이를 반영해야 함.
        float widthRatio = (float)bitmap.getWidth()/baseRect.width();
        float heightRatio = (float)bitmap.getHeight()/baseRect.height();
        for(int i=0; i<meshPoints.length; i++) {
            // Even indices are x and odd indices are y. For example, a 1000-wide baseRect with a
            // 500-wide bitmap halves every x.
            if (i%2 == 0)
                meshPoints[i] *= widthRatio;
            else
                meshPoints[i] *= heightRatio;
        }

        // 마지막 꼭짓점의 y 좌표가 결과 이미지의 높이가 됨
        int height = (int)meshPoints[meshPoints.length-1];
        Bitmap warp = Bitmap.createBitmap(bitmap.getWidth(), height, Bitmap.Config.ARGB_8888);
        Canvas warpCanvas = new Canvas(warp);
        warpCanvas.drawBitmapMesh(bitmap, meshColumns, meshRows, meshPoints, 0, null, 0, paint);

        // The input is recycled here, so callers must not use it after this returns.
        bitmap.recycle();

        return warp;
    }
}
