/*
 * Builds the list of selectable fonts in a fixed order: three built-in typefaces, then every file
 * in the assets fonts folder, then .ttf files from a fixed set of directories. Font names are read
 * from each .ttf file and used to drop unreadable, excluded and duplicate fonts. Only the scanned
 * files are deduplicated; built-in and asset entries are added as they are.
 */
package com.weldedex.zalremex.render.editor.deco;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Environment;

import com.weldedex.camera.common.imageutil.StorageVolumes;

import java.io.File;
import java.util.ArrayList;

public final class FontLoader {
    /**
     * Scanned in this order, so a name found in an earlier directory wins over later copies;
     * directories that do not exist are skipped.
     */
    private static final String[] fontDirectories = new String[] {
            new File(Environment.getRootDirectory(), "fonts").getAbsolutePath(),
            new File(Environment.getRootDirectory(), "font").getAbsolutePath(),
            new File("/data", "fonts").getAbsolutePath(),
            new File(Environment.getDataDirectory(), "fonts").getAbsolutePath(),
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath(),
            new File(StorageVolumes.getAppExternalDir(), "Fonts").getAbsolutePath()
    };

    public static ArrayList<FontEntry> listFonts(Context ctx) {
        ArrayList<FontEntry> fonts = new ArrayList<FontEntry>();
        fonts.add(new FontEntry(FontEntry.FontSource.DEFAULT, null, Typeface.DEFAULT, null));
        fonts.add(new FontEntry(FontEntry.FontSource.DEFAULT, null, Typeface.MONOSPACE, null));
        fonts.add(new FontEntry(FontEntry.FontSource.DEFAULT, null, Typeface.SERIF, null));

        AssetManager assets = ctx.getAssets();
        try {
            // Any failure listing assets is swallowed, leaving just the three built-ins before
            // scanning.
            String[] assetFontFiles = assets.list("fonts");
            if (assetFontFiles.length > 0) {
                for (int i = 0; i < assetFontFiles.length; i++) {
                    // Paths are relative to the asset root, and the file name doubles as the
                    // display name.
                    fonts.add(new FontEntry(FontEntry.FontSource.ASSETS, "fonts/" + assetFontFiles[i], null, assetFontFiles[i]));
                }
            }
        } catch (Exception e) {
        }

        FontNameReader fontNameReader = new FontNameReader();
        ArrayList<String> addedNameList = new ArrayList<String>();

        for (String fontDirectory : fontDirectories) {
            File rootPathToScan = new File(fontDirectory);
            if (!rootPathToScan.exists()) {
                continue;
            }

            // listFiles returns null on an I/O error, so such a directory adds nothing.
            File[] filtered = rootPathToScan.listFiles(TtfFilenameFilter.ttfFilter);

            if (filtered != null) {
                int filteredLength = filtered.length;
                for (int i = 0; i < filteredLength; i++) {
                    if (filtered[i].isFile()) {
                        String fontName = fontNameReader.readFontName(filtered[i].getAbsolutePath());
                        // Files whose name cannot be read, which comes back as null, are skipped.
                        // Duplicates are checked by display name with a linear contains.
                        if (fontName != null && !isExcludedFont(fontName) && !addedNameList.contains(fontName)) {
                            addedNameList.add(fontName);
                            fonts.add(new FontEntry(FontEntry.FontSource.SYSTEM, filtered[i].getAbsolutePath(), null, fontName));
                        }
                    }
                }
            }
        }
        return fonts;
    }

    static final boolean isTtfFile(String filename) {
        // Case-sensitive, so a name ending in ".TTF" is not matched.
        return filename.endsWith(".ttf");
    }

    private static boolean isExcludedFont(String fontName) {
        if ("AndroidClock-Large Regular".equals(fontName)) {
            return true;
        }
        return false;
    }
}
