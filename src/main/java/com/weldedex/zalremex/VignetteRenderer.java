/*
 * Builds and edits vignette alpha masks: opaque white where the effect is kept, transparent where
 * it fades out. The create methods make a new mask at a fixed 1024×768 or 768×1024. The source
 * bitmap only decides orientation. They place the centre from CameraConfig after remapping it for
 * the camera rotation and, for an unflipped front camera, mirroring it. The cut methods subtract a
 * radial or linear shape from an existing mask with DST_OUT and take coordinates already in mask
 * space.
 */
package com.weldedex.zalremex;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Shader.TileMode;

import com.weldedex.zalremex.sns.setting.data.CameraSettings;

/**
 * Vignette 를 그리는 함수 모음
 */
public final class VignetteRenderer {

    public static Bitmap createRadialVignette(Bitmap bitmap, ZalremexCamera.CameraConfig cc, CameraSettings settings, int[] outputSize) {

        // 회전되었다면 w, h 를 바꾼다.
        int bmp_width;
        int bmp_height;
        // When LensUtil reports rotation and outputSize[0] is 90 or 270, the bitmap's sides are
        // swapped before orientation is decided; a null outputSize keeps them as they are.
        if (LensUtil.isRotated()) {
            if (outputSize != null && (outputSize[0] == 90 || outputSize[0] == 270)) {
                bmp_width = bitmap.getHeight();
                bmp_height = bitmap.getWidth();
            } else {
                bmp_width = bitmap.getWidth();
                bmp_height = bitmap.getHeight();
            }
        } else {
            bmp_width = bitmap.getWidth();
            bmp_height = bitmap.getHeight();
        }

        int lens_width;
        int lens_height;

        // A landscape bitmap gives a 1024×768 mask; a portrait or square one gives 768×1024.
        if (bmp_width > bmp_height) {
            lens_width = 1024;
            lens_height = 768;
        } else {
            lens_width = 768;
            lens_height = 1024;
        }

        // calc vignette size
        float outer_alpha, outer_diameter;
        // Radii scale with the mask width for rotations other than 0 and 180, else with its
        // height. The solid core has radius size×side and the fade adds 1.5×feather×side. E.g.
        // rotation 90, width 1024, size 0.3, feather 0.2: core 307.2, fade 307.2, gradient radius
        // 614.4, middle stop 0.5.
        if (cc.rotation != 0 && cc.rotation != 180) {
            outer_alpha = cc.size * lens_width;
            outer_diameter = cc.feather * lens_width;
        } else {
            outer_alpha = cc.size * lens_height;
            outer_diameter = cc.feather * lens_height;
        }
        float inner_alpha = outer_diameter * 1.5f;

        Bitmap mask = Bitmap.createBitmap(lens_width, lens_height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mask);
        Paint p = new Paint();

        int colors[] = {
                Color.WHITE
                , Color.WHITE
                , Color.TRANSPARENT
        };
        float positions[] = {
                0f
                , outer_alpha / (outer_alpha + inner_alpha)
                , 1.0f
        };

        float pivotX = lens_width * cc.centerX;
        float pivotY = lens_height * cc.centerY;

        // The config centre becomes mask pixels per rotation; values other than 0, 90, 180 and 270
        // keep the mapping set just above. E.g. rotation 0 on 1024×768 with centerX 0.25, centerY
        // 0.5 gives pivotX = 512, pivotY = 768 − 192 = 576.
        switch (cc.rotation) {
            case 0:
                pivotX = lens_width * cc.centerY;
                pivotY = lens_height - lens_height * cc.centerX;
                break;

            case 90:
                pivotX = lens_width * cc.centerX;
                pivotY = lens_height * cc.centerY;
                break;

            case 180:
                pivotX = lens_width - lens_width * cc.centerY;
                pivotY = lens_height * cc.centerX;
                break;

            case 270:
                pivotX = lens_width - lens_width * cc.centerX;
                pivotY = lens_height - lens_height * cc.centerY;
                break;

        }

        // For the front camera (facing 1) with frontCameraHflip 0, rotations 90 and 270 reflect
        // the pivot through the mask centre; 0 and 180 keep it as computed.
        if (cc.cameraFacing == 1 && settings.frontCameraHflip == 0) {
            switch (cc.rotation) {
                case 90:
                case 270:
                    pivotY = lens_height - pivotY;
                    pivotX = lens_width - pivotX;
                    break;
                case 0:
                case 180:
                    break;
            }
        }

        // CLAMP extends the last stop, so everything beyond the radius stays transparent.
        p.setShader(new RadialGradient(pivotX, pivotY, inner_alpha + outer_alpha, colors, positions, TileMode.CLAMP));
        canvas.drawPaint(p);

        return mask;
    }

    public static void cutRadialHole(Bitmap mask, float pivotX, float pivotY, float outer_alpha, float inner_alpha) {
        // Same stop layout as the radial vignette: fully cleared out to outer_alpha, then less and
        // less until outer_alpha + inner_alpha.
        int colors[] = { Color.WHITE, Color.WHITE, Color.TRANSPARENT };
        float positions[] = { 0f, outer_alpha / (outer_alpha + inner_alpha), 1.0f};

        Paint p = new Paint();
        // DST_OUT removes mask alpha in proportion to the paint's alpha, so the white parts of the
        // gradient cut the mask and the transparent parts leave it.
        PorterDuffXfermode mode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);

        p.setShader(new RadialGradient(pivotX, pivotY, inner_alpha + outer_alpha, colors, positions, TileMode.CLAMP));
        p.setXfermode(mode);

        Canvas canvas = new Canvas(mask);
        canvas.drawPaint(p);
    }

    public static void cutLinearBand(Bitmap mask, float pivotX, float pivotY, float width, float fade, float radian) {
        int colors[] = {
                Color.TRANSPARENT
                , Color.TRANSPARENT
                , Color.WHITE
                , Color.WHITE
                , Color.WHITE
                , Color.TRANSPARENT
                , Color.TRANSPARENT
        };
        float bitmapwidth = mask.getWidth();
        float bitmapheight = mask.getHeight();

        // Stops are fractions of the mask width around 0.5: a cleared band of half-width width,
        // fading over fade. E.g. width 100 and fade 50 on a 1000-wide mask give 0.35, 0.4, 0.5,
        // 0.6, 0.65.
        float positions[] = {
                0f
                , (0.5f - width / bitmapwidth - fade / bitmapwidth)
                , (0.5f - width / bitmapwidth)
                , (0.5f)
                , (0.5f + width / bitmapwidth)
                , (0.5f + width / bitmapwidth + fade / bitmapwidth)
                , 1.0f
        };

        Paint p = new Paint();
        PorterDuffXfermode mode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);

        // The gradient runs top to bottom, so before rotation the cleared band lies horizontally
        // across the mask.
        p.setShader(new LinearGradient(bitmapwidth / 2f, 0, bitmapwidth / 2f, bitmapheight, colors, positions, TileMode.CLAMP));
        p.setXfermode(mode);

        Canvas canvas = new Canvas(mask);
        Matrix m = new Matrix();
        // The band turns by radian (converted to degrees) about the mask centre, then shifts so
        // that centre lands on the pivot; drawPaint fills the whole clip through this matrix.
        m.setRotate((float) Math.toDegrees(radian), bitmapwidth / 2f, bitmapheight / 2f);
        m.postTranslate(pivotX - bitmapwidth / 2f, pivotY - bitmapheight / 2f);

        canvas.setMatrix(m);

        canvas.drawPaint(p);
    }

    public static Bitmap createLinearVignette(Bitmap bitmap, ZalremexCamera.CameraConfig cc, CameraSettings settings, int[] outputSize) {

        // 회전되었다면 w, h 를 바꾼다.
        int bmp_width;
        int bmp_height;
        if (LensUtil.isRotated()) {
            if (outputSize != null && (outputSize[0] == 90 || outputSize[0] == 270)) {
                bmp_width = bitmap.getHeight();
                bmp_height = bitmap.getWidth();
            } else {
                bmp_width = bitmap.getWidth();
                bmp_height = bitmap.getHeight();
            }
        } else {
            bmp_width = bitmap.getWidth();
            bmp_height = bitmap.getHeight();
        }

        int lens_width;
        int lens_height;

        // The names are swapped relative to the radial case: lens_height becomes the mask width
        // and lens_width its height, so a landscape bitmap still yields a 1024×768 mask.
        if (bmp_width > bmp_height) {
            lens_width = 768;
            lens_height = 1024;
        } else {
            lens_width = 1024;
            lens_height = 768;
        }

        // calc vignette size
        float outer_alpha, outer_diameter;
        // outer_alpha is halved into the band's half-width and the fade is 1.5×feather×side; the
        // stops divide both by lens_width. Landscape, rotation 0, size 0.2, feather 0.1,
        // lens_width 768: half-width 76.8, fade 115.2, stops 0.25, 0.4, 0.5, 0.6, 0.75.
        if (cc.rotation != 0 && cc.rotation != 180) {
            outer_alpha = cc.size * lens_height;
            outer_diameter = cc.feather * lens_height;
        } else {
            outer_alpha = cc.size * lens_width;
            outer_diameter = cc.feather * lens_width;
        }

        outer_alpha *= 0.5f;
        float inner_alpha = outer_diameter * 1.5f;

        Bitmap linear_mask = Bitmap.createBitmap(lens_height, lens_width, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(linear_mask);
        Paint p = new Paint();

        int colors[] = {
                Color.TRANSPARENT
                , Color.TRANSPARENT
                , Color.WHITE
                , Color.WHITE
                , Color.WHITE
                , Color.TRANSPARENT
                , Color.TRANSPARENT
        };
        float positions[] = {
                0f
                , (0.5f - outer_alpha / lens_width - inner_alpha / lens_width)
                , (0.5f - outer_alpha / lens_width)
                , (0.5f)
                , (0.5f + outer_alpha / lens_width)
                , (0.5f + outer_alpha / lens_width + inner_alpha / lens_width)
                , 1.0f
        };

        float pivotX = lens_height * cc.centerX;
        float pivotY = lens_width * cc.centerY;

        // Same per-rotation remapping as the radial mask, with x measured along lens_height and y
        // along lens_width.
        switch (cc.rotation) {
            case 0:
                pivotX = lens_height * cc.centerY;
                pivotY = lens_width - lens_width * cc.centerX;
                break;
            case 90:
                pivotX = lens_height * cc.centerX;
                pivotY = lens_width * cc.centerY;
                break;
            case 180:
                pivotX = lens_height - lens_height * cc.centerY;
                pivotY = lens_width * cc.centerX;
                break;
            case 270:
                pivotX = lens_height - lens_height * cc.centerX;
                pivotY = lens_width - lens_width * cc.centerY;
                break;
        }

        if (cc.cameraFacing == 1 && settings.frontCameraHflip == 0) {
            switch (cc.rotation) {
                case 90:
                case 270:
                    pivotY = lens_width - pivotY;
                    pivotX = lens_height - pivotX;
                    break;
                case 0:
                case 180:
                    break;
            }
        }

        // Horizontal gradient at mid-height, so before rotation the kept band is vertical.
        p.setShader(new LinearGradient(0f, lens_width / 2, lens_height, lens_width / 2, colors, positions, TileMode.CLAMP));
        p.setAntiAlias(true);
        Matrix m = new Matrix();

        // The band turns by cc.angle plus the camera rotation about the mask centre, then its
        // centre moves to the pivot.
        float rotateDegree = cc.angle + cc.rotation;

        m.setRotate(rotateDegree, lens_height / 2, lens_width / 2);
        m.postTranslate(pivotX - (lens_height / 2), pivotY - (lens_width / 2));
        canvas.setMatrix(m);

        canvas.drawPaint(p);

        return linear_mask;
    }

}
