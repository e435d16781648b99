/*
 * Static helpers for bitmaps and input throttling: copying a stream, computing a fit-to-box scale,
 * picking a texture size capped at 512, turning EXIF orientation into degrees, rotating a bitmap,
 * and a 500 ms press debounce that runs on the shared cooldown flag.
 */
package com.weldedex.zalremex.render;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class ImageUtils {
   private static long[] timestamps = new long[256];
   private static boolean pressOnCooldown = false;
   private static boolean firstPressHandled = false;
   /**
    * Posted by debounce to clear the cooldown once the delay has passed.
    */
   private static Runnable resetCooldown = () -> {
      pressOnCooldown = false;
   };

   /**
    * Copies in 1024-byte chunks until read returns zero or -1, then closes both streams. If read
    * or write throws, neither stream is closed.
    */
   public static void copyStream(InputStream i, OutputStream o) throws IOException {
      byte[] buf = new byte[1024];

      while(true) {
         int r = i.read(buf);
         if(r <= 0) {
            i.close();
            o.close();
            return;
         }

         o.write(buf, 0, r);
      }
   }

   /**
    * Each axis is scaled only when it exceeds its limit, and the smaller factor wins, so positive
    * sizes never scale up; e.g. 200x100 into 100x100 gives min(0.5, 1) = 0.5.
    */
   public static float computeScale(float w, float h, float maxW, float maxH) {
      float scaleW = w <= maxW?1.0F:maxW / w;
      float scaleH = h <= maxH?1.0F:maxH / h;
      return Math.min(scaleW, scaleH);
   }

   public static int textureSize(Bitmap bitmap) {
      if(bitmap == null) {
         return 0;
      } else {
         int linear = Math.max(bitmap.getWidth(), bitmap.getHeight());
         // Every side above 256 maps to 512, so a 700 px bitmap also yields 512.
         return linear <= 128?128:(linear <= 256?256:(linear <= 512?512:512));
      }
   }

   public static int exifToDegrees(int exif) {
      // EXIF orientation codes 6, 3 and 8 map to rotations; any other code gives 0.
      return exif == 6?90:(exif == 3?180:(exif == 8?270:0));
   }

   public static Bitmap rotateBitmap(Bitmap bitmap, int angle) {
      if(0 != angle && null != bitmap) {
         try {
            Matrix matrix = new Matrix();
            matrix.setRotate((float)angle);
            Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // If createBitmap hands back the same object, the source is kept and not recycled. On
            // out-of-memory the original is returned unrotated.
            if(bitmap != rotatedBitmap) {
               bitmap.recycle();
               bitmap = rotatedBitmap;
            }
         } catch (OutOfMemoryError e) {
         }
      }

      return bitmap;
   }

   /**
    * Returns true while a press falls within 500 ms of the last accepted one. The reset is posted
    * through a new Handler, so it runs on the calling thread's looper.
    */
   public static boolean debounce() {
      if(pressOnCooldown) {
         return true;
      } else {
         pressOnCooldown = true;
         (new Handler()).postDelayed(resetCooldown, 500L);
         return false;
      }
   }
}
