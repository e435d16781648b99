package com.weldedex.common.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import com.weldedex.common.SafeImageProcessing;
import com.weldedex.zalremex.BrushManager;
import com.weldedex.zalremex.render.editor.deco2.BlendSettings;

import java.util.ArrayList;

/**
 * 원 이미지에 특정 비트맵을 씌우는 기능을 지원하는 클래스
 * 오버레이 방식은 blendType 항목을 사용 (PorterDuff.Mode 또는 SafeImageProcessing 의 블렌딩)
 * 9-Grid 는 cut 항목으로 ON OFF
 * 가로 이미지일 때 리소스를 orientation 항목에 따라 회전/뒤집기 하거나 두 번째 리소스를 사용
 */
public final class FrameFilter extends ImageFilter {
    private BrushManager.ItemEntry frameSet;
    private BlendSettings options;
    private Rect frameRect;

    /**
     * 프레임 필터 생성자
     * @param context 현재 context
     * @param options 블렌딩/9-Grid/회전 옵션
     * @param frameSet 리소스({@link BrushManager.ItemEntry}) 셋
     * @param frameRect 기준이 되는 이미지 크기
     */
    public FrameFilter(Context context, BlendSettings options, BrushManager.ItemEntry frameSet, Rect frameRect) {
        super(EffectType.BORDER, context);
        this.options = options;
        this.frameSet = frameSet;
        this.frameRect = frameRect;
    }

    /**
     * 프레임을 합성한 새 Bitmap 을 반환함
     * @param image 원본 이미지
     */
    @Override
    public final Bitmap apply(Bitmap image) {
        Bitmap frame;

        // frameRect 는 기준 크기에 대한 값이므로
        // 실제로 사용되는 image 의 크기가 다를 경우, 이를 반영해야 함.
        float widthRatio  = image.getWidth()/(float)frameRect.width();
        float heightRatio = image.getHeight()/(float)frameRect.height();
        // The smaller ratio is used so that frame pieces keep their aspect ratio. For example, a
        // 1000x1000 base with a 2000x1500 image gives 1.5.
        float ratio       = Math.min(widthRatio, heightRatio);

            PorterDuffXfermode blendMode = null;
            // Values 5, 6 and 7 leave blendMode null and are blended later by SafeImageProcessing.
            // Any value not listed also stays null, which draws with the default source-over.
            switch (options.blendType) {
                case 1: blendMode = new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY);break; // 승산모드
                case 2: blendMode = new PorterDuffXfermode(PorterDuff.Mode.SCREEN  );break; // 스크린모드
                case 3: blendMode = new PorterDuffXfermode(PorterDuff.Mode.DARKEN  );break; // 어둡게 모드
                case 4: blendMode = new PorterDuffXfermode(PorterDuff.Mode.LIGHTEN );break; // 밝게 모드
                case 5: blendMode = null; break; //overlay -- SafeImageProcessing 내에서 처리함 
                case 6: blendMode = null; break; //add -- SafeImageProcessing 내에서 처리함
                case 0: blendMode = null;break; // 기본
            }
            Bitmap result = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
            ArrayList<String> resList = frameSet.getImageFileList();
            Bitmap realSelectedResource = null;
            // Only a landscape image with orientation 5 and at least two resources picks the
            // second resource.
            if (image.getWidth() > image.getHeight()) {	// 가로보기 모드
            	if (options.rotate == 5 && resList.size()>1) {	// 옵션 5 이고 두 번째 리소스가 있으면 그것을 사용
                	realSelectedResource = frameSet.getBitmapByName(context, resList.get(1));
            	}
            }
            // Falls back to the first resource. resList must not be empty, because get(0) throws
            // on an empty list.
            if (realSelectedResource == null) {	
            	realSelectedResource = frameSet.getBitmapByName(context, resList.get(0));
        	}
        // If no resource could be loaded, the freshly created result is returned fully
        // transparent.
        if(realSelectedResource != null) {
            if (image.getWidth() > image.getHeight() && options.rotate!= 0 && options.rotate!= 5) { // 가로보기 모드면서 옵션이 0, 5 가 아닌 경우
                // 회전 시키자
                int resW = realSelectedResource.getWidth();
                int resH = realSelectedResource.getHeight(); 
                // Width and height are swapped because a 90 degree turn makes a resW x resH
                // resource resH x resW.
                frame = Bitmap.createBitmap(resH, resW, Bitmap.Config.ARGB_8888);
                // 캔버스 중앙 이동 : 가운데를 기준으로 회전하기때문, 그리고 다시 가로=>세로로 바꾸기때문에 W/H 교체
                Canvas resCanvas = new Canvas(frame);
                Matrix resMatrix = new Matrix();
                // The centre is moved to the origin, rotated or flipped there, and then moved to
                // the centre of the swapped bitmap. For example, a 200x100 resource is translated
                // by (-100,-50), rotated, and then translated by (50,100).
                resMatrix.postTranslate(-resW/2, -resH/2) ;
                switch(options.rotate) {
                    case 1: // 시계방향90도
                        resMatrix.postRotate(90); break;
                    case 2: // 반시계방향90도
                        resMatrix.postRotate(-90); break;
                    case 3: // 시계방향90도, 좌우 뒤집기
                        resMatrix.postRotate(90); 
                        resMatrix.postScale(-1,1);  // 좌우 뒤집기
                        break;
                    case 4: // 반시계방향90도, 좌우 뒤집기
                        resMatrix.postRotate(-90);  
                        resMatrix.postScale(-1,1);  // 좌우 뒤집기
                        break;
                    default:
                        break;
                }
                resMatrix.postTranslate(resH/2, resW/2); 
                resCanvas.drawBitmap(realSelectedResource, resMatrix, null);
                // The source is recycled once it has been copied into frame. In the other branch
                // frame is the resource itself and is not recycled.
                realSelectedResource.recycle(); // 즉시 Recycle()
                System.gc();
            } else {
                frame = realSelectedResource;
            }
                Canvas canvas = new Canvas(result);
                canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                // For blends 5, 6 and 7 without 9-Grid the image is not drawn first; SafeImageProcessing combines
                // image with the frame pixels drawn into result.
                if(options.cut || (options.blendType != 5 && options.blendType != 6 && options.blendType != 7))
                    canvas.drawBitmap(image, 0, 0, null);

                Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
                paint.setXfermode(blendMode);
                if (options.cut) {	// 형태 : 9-Grid
                    int resW = frame.getWidth();
                    int resH = frame.getHeight();
                    Rect srcRect = new Rect();
                    Rect dstRect = new Rect();
                    int imageRectHeight = image.getHeight();
                    // A frame taller than the image is scaled down to the image height, keeping
                    // its aspect ratio. For example, a 300x600 frame on a 400-tall image becomes
                    // 200x400.
                    if (resH>imageRectHeight) {
                    	float ratio2 = (float)imageRectHeight/resH;
                    	resW *= ratio2; resH *= ratio2;
                    	frame=Bitmap.createScaledBitmap(frame, resW, resH, true);
                    }
                    // The cell size is truncated. The middle source cells run up to resW-gridW and
                    // resH-gridH, so any remainder pixels fall into them.
                    int gridW = resW/3, gridH = resH/3; // 3x3그리드
                    Rect baseRect = new Rect(0,0,image.getWidth(), image.getHeight());
                    // 상단 바
                    srcRect.set(0,0,gridW, gridH);
                    // Corners are scaled by ratio but keep the frame's proportions. For example,
                    // resW 300 with ratio 1.5 gives 150-pixel-wide corners.
                    dstRect.set(baseRect); dstRect.right  = dstRect.left+(int)((resW/3.f)*ratio);dstRect.bottom  = dstRect.top+(int)((resH/3.f)*ratio);
                    canvas.drawBitmap(frame, srcRect, dstRect, paint);//topLeft
                    srcRect.set(resW-gridW,0,resW, gridH);
                    dstRect.set(baseRect); dstRect.left = dstRect.right-(int)((resW/3.f)*ratio); dstRect.bottom = dstRect.top+(int)((resH/3.f)*ratio);
                    canvas.drawBitmap(frame, srcRect, dstRect, paint);//topRight
                    // 하단 바
                    srcRect.set(0,resH-gridH, gridW, resH);
                    dstRect.set(baseRect); dstRect.right  = dstRect.left+(int)((resW/3.f)*ratio); dstRect.top = dstRect.bottom-(int)((resH/3.f)*ratio);
                    canvas.drawBitmap(frame, srcRect, dstRect, paint);//bottomLeft
                    srcRect.set(resW-gridW, resH-gridH, resW, resH);
                    dstRect.set(baseRect); dstRect.left = dstRect.right-(int)((resW/3.f)*ratio);  dstRect.top = dstRect.bottom-(int)((resH/3.f)*ratio);
                    canvas.drawBitmap(frame, srcRect, dstRect, paint);//bottomRight
                    // 상단 중앙바
                    srcRect.set(gridW,0,resW-gridW, gridH);
                    // Edge bars stretch between the corners along the image border. The centre
                    // cell is never drawn, so the image shows through there.
                    dstRect.set(baseRect);
                    dstRect.left += (int)((resW/3.f)*ratio); dstRect.right = dstRect.right-(int)((resW/3.f)*ratio);
                    dstRect.bottom = dstRect.top+(int)((resH/3.f)*ratio);
                    canvas.drawBitmap(frame, srcRect, dstRect, paint);//topMiddleLine
                    // 하단 중앙바
                    srcRect.set(gridW,resH-gridH,resW-gridW, resH);
                    dstRect.set(baseRect);
                    dstRect.left += (int)((resW/3.f)*ratio); dstRect.right = dstRect.right - (int)((resW/3.f)*ratio);
                    dstRect.top = dstRect.bottom-(int)((resH/3.f)*ratio);
                    canvas.drawBitmap(frame, srcRect, dstRect, paint); //bottomMiddleLine
                    // 좌측 중앙바
                    srcRect.set(0,gridH,gridW, resH-gridH);
                    dstRect.set(baseRect);
                    dstRect.right  = dstRect.left+(int)((resW/3.f)*ratio);
                    dstRect.top  +=(int)((resH/3.f)*ratio); dstRect.bottom-=(int)((resH/3.f)*ratio);
                    canvas.drawBitmap(frame, srcRect, dstRect, paint);//leftMiddleLine
                    // 우측 중앙바
                    srcRect.set(resW-gridW,gridH,resW, resH-gridH);
                    dstRect.set(baseRect);
                    dstRect.left  = dstRect.right-(int)((resW/3.f)*ratio);
                    dstRect.top  +=(int)((resH/3.f)*ratio); dstRect.bottom-=(int)((resH/3.f)*ratio);
                    canvas.drawBitmap(frame, srcRect, dstRect, paint);//rightMiddleLine
                } else if (options.blendType == 5) {
                    Rect baseRect = new Rect(0,0,image.getWidth(), image.getHeight());
                    canvas.drawBitmap(frame, null, baseRect, null);
                    // The frame is first stretched over result without paint, and then
                    // SafeImageProcessing combines it with image across the full bounds.
                    SafeImageProcessing.blendOverlay(image, result, baseRect.left, baseRect.top, baseRect.width(), baseRect.height(), result.hasAlpha());
                } else if (options.blendType == 6) {
                    Rect baseRect = new Rect(0,0,image.getWidth(), image.getHeight());
                    canvas.drawBitmap(frame, null, baseRect, null);
                    SafeImageProcessing.blendAdd(image, result, baseRect.left, baseRect.top, baseRect.width(), baseRect.height());
                } else if (options.blendType == 7) {
                    Rect baseRect = new Rect(0,0,image.getWidth(), image.getHeight());
                    canvas.drawBitmap(frame, null, baseRect, null);
                    SafeImageProcessing.blendHardLight(image, result, baseRect.left, baseRect.top, baseRect.width(), baseRect.height(), result.hasAlpha());
                } else {
                    Rect baseRect = new Rect(0,0,image.getWidth(), image.getHeight());
                    // Without 9-Grid the frame is stretched over the whole image, ignoring its
                    // aspect ratio. The paint carries the xfermode for blends 1 to 4.
                    canvas.drawBitmap(frame, null, baseRect, paint);
                }
        }
        return result;
    }

}
