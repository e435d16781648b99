package com.weldedex.camera;

import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Binder;
import android.os.Looper;
import android.service.wallpaper.IWallpaperConnection;
import android.service.wallpaper.IWallpaperEngine;
import android.service.wallpaper.IWallpaperService;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.android.internal.view.BaseSurfaceHolder;

import java.io.File;
import java.io.FileOutputStream;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/**
 * The system's part of a live wallpaper: the picker finds the app's wallpaper service by its action
 * and reads its meta-data, the wallpaper manager binds it and attaches an engine through its
 * binder, and the compositor gives the engine's window a surface of the screen's size (here a
 * bitmap, since Robolectric's window manager hands out none) and shows it.
 */
final class WallpaperHost {
    private WallpaperHost() {
    }

    /** The start runner's wallpaper step: sets the app's live wallpaper and writes what its engine drew. */
    static void step(Context context) throws Exception {
        Bitmap screen = show(context);
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "wallpaper.png"))) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  the wallpaper engine drew on its " + screen.getWidth() + "x" + screen.getHeight()
                + " surface: target/screens/wallpaper.png");
    }

    /** Sets the app's live wallpaper and returns the screen that its engine drew. */
    static Bitmap show(Context context) throws Exception {
        Intent intent = new Intent(WallpaperService.SERVICE_INTERFACE).setPackage(context.getPackageName());
        ResolveInfo resolved = context.getPackageManager().resolveService(intent, PackageManager.GET_META_DATA);
        // Throws where the service lacks its android.service.wallpaper meta-data, as the picker skips it.
        WallpaperInfo info = new WallpaperInfo(context, resolved);
        intent.setClassName(context, info.getServiceName());
        WallpaperService service = (WallpaperService) Robolectric.buildService(
                Class.forName(info.getServiceName()).asSubclass(WallpaperService.class), intent).create().get();
        final IWallpaperEngine[] attached = new IWallpaperEngine[1];
        IWallpaperConnection connection = new IWallpaperConnection.Stub() {
            @Override
            public void attachEngine(IWallpaperEngine engine, int displayId) {
                attached[0] = engine;
            }

            @Override
            public void engineShown(IWallpaperEngine engine) {
            }

            @Override
            public android.os.ParcelFileDescriptor setWallpaper(String name) {
                return null;
            }

            @Override
            public void onWallpaperColorsChanged(android.app.WallpaperColors colors, int displayId) {
            }

            @Override
            public void onLocalWallpaperColorsChanged(android.graphics.RectF area, android.app.WallpaperColors colors, int displayId) {
            }
        };
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int width = metrics.widthPixels, height = metrics.heightPixels;
        IWallpaperService.Stub.asInterface(service.onBind(intent)).attach(connection, new Binder(),
                WindowManager.LayoutParams.TYPE_WALLPAPER, false, width, height, new Rect(),
                Display.DEFAULT_DISPLAY, WallpaperManager.FLAG_SYSTEM, info);
        shadowOf(Looper.getMainLooper()).idle();

        // The compositor's surface, drawn into a bitmap of the screen's size.
        final Bitmap screen = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        WallpaperService.Engine engine = ReflectionHelpers.getField(attached[0], "mEngine");
        BaseSurfaceHolder holder = (BaseSurfaceHolder) engine.getSurfaceHolder();
        holder.mSurface = new Surface() {
            @Override
            public boolean isValid() {
                return true;
            }

            @Override
            public Canvas lockCanvas(Rect dirty) {
                return new Canvas(screen);
            }

            @Override
            public void unlockCanvasAndPost(Canvas canvas) {
            }
        };
        holder.setSurfaceFrameSize(width, height);
        ReflectionHelpers.setField(engine, "mDrawingAllowed", true);
        engine.onSurfaceCreated(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBX_8888, width, height);
        attached[0].setVisibility(true);
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }
}
