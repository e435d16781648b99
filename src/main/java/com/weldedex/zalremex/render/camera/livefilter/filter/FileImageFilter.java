/*
 * Supplies a base filter whose texture comes either from assets, through the base loader, or from
 * an encrypted file at renderParams.path decoded with CryptoAES128, and whose lookup table is
 * renderParams.rgbValues. On legacy devices decodeBitmap uses the base class's legacy decoder
 * instead. A failed file load yields a null bitmap.
 */
package com.weldedex.zalremex.render.camera.livefilter.filter;

import android.graphics.Bitmap;

import com.weldedex.camera.CyameraApp;
import com.weldedex.common.crypto.CryptoAES128;
import com.weldedex.zalremex.render.camera.livefilter.LiveFilterUtil;
import com.weldedex.zalremex.render.camera.livefilter.LiveFilterUtil.FilterInfo;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FileImageFilter extends BaseFilter {
    public FileImageFilter(FilterInfo renderParams, boolean useSimpleShader) {
        super(CyameraApp.getInstance(), renderParams, useSimpleShader);
        this.dirty = true;
    }

    @Override
    protected final int[][] getLookupTable() {
        return renderParams.rgbValues;
    }

    @Override
    public final FilterInfo getSettings() {
        return renderParams;
    }

    @Override
    protected final String getSourcePath() {
        return renderParams.path;
    }

    @Override
    protected final Bitmap decodeBitmap() {
        if (LiveFilterUtil.isLegacyDevice()) {
            return decodeLegacyBitmap();
        }
        return loadDefaultBitmap();
    }

    @Override
    protected final Bitmap loadDefaultBitmap() {
        // The fromAssets flag decides between the base class's asset loading and reading
        // renderParams.path directly.
        return renderParams.fromAssets ? super.loadDefaultBitmap() : loadFileBitmap();
    }

    /**
     * The stream is closed on every path. Any Exception or Error leaves the result null rather
     * than propagating.
     */
    private Bitmap loadFileBitmap() {
        Bitmap bitmap = null;
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(renderParams.path);
            bitmap = CryptoAES128.getDecodedBitmap(inputStream);
            try {
                inputStream.close();
            } catch (IOException e) {
            }
        } catch (Exception e2) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e3) {
                }
            }
        } catch (Error error) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e4) {
                }
            }
        } catch (Throwable th) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e5) {
                }
            }
            throw th;
        }
        return bitmap;
    }
}
