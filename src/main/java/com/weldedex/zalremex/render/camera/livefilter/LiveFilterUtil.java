/*
 * Static helpers for live filters: device checks that gate the feature, and loaders that read a
 * filter item's info.xml. loadFilterInfo parses an item entry's stream into a full FilterInfo,
 * including its per-channel colour table. loadColorTable rereads just that table from assets or
 * external files, and hasInfoFile tests whether the file exists. Both loaders catch parse failures
 * and return null rather than throwing.
 */
package com.weldedex.zalremex.render.camera.livefilter;

import android.os.Build;
import android.text.TextUtils;

import com.weldedex.camera.CyameraApp;
import com.weldedex.camera.common.AppPreferences;
import com.weldedex.camera.common.imageutil.StorageVolumes;
import com.weldedex.camera.common.xml.XmlNode;
import com.weldedex.camera.common.xml.XmlParser;
import com.weldedex.zalremex.BrushManager;
import com.weldedex.zalremex.permission.ErrorReporter;
import com.weldedex.zalremex.render.camera.livefilter.gpuimage.FilterFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class LiveFilterUtil {

    /**
     * Mutable record for one filter item. The loaders fill its identity and file fields, while
     * offsets, rotation, alpha, flipped and mirrored keep Java defaults unless callers set them.
     */
    public static final class FilterInfo {
        public String name;
        public String path;
        /**
         * One int row per channel, in the order red, green, blue. Rows can differ in length
         * because each comes from its own comma-separated list.
         */
        public int[][] rgbValues;
        public boolean fromAssets;
        public FilterFactory.FilterType filterType;
        public String itemType;
        public String setId;
        public String itemId;

        public int priority;
        public int order;
        
        public float intensity;
        public float strength;
        public boolean locked;

        public boolean square;
        public boolean liveRotate;

        public boolean flipped;
        public boolean mirrored;
        public float rotation;
        public float offsetX;
        public float offsetY;
        public float alpha;

        public FilterInfo() {
            // Fields not set here keep Java defaults (null, false or 0); only intensity and
            // strength start non-zero.
            intensity = 0.2f;
            strength = 1;
            priority = 0;
            order = 0;
        }

        public FilterInfo(FilterInfo info) {
            name = info.name;
            path = info.path;
            // clone() copies only the outer array, so the copy and the source share the same three
            // channel rows, and editing a row through one changes the other.
            rgbValues = (info.rgbValues == null) ? null : info.rgbValues.clone();
            fromAssets = info.fromAssets;
            filterType = info.filterType;
            itemType = info.itemType;
            setId = info.setId;
            itemId = info.itemId;
            priority = info.priority;
            order = info.order;
            liveRotate = info.liveRotate;
            strength = info.strength;

            square = info.square;
            intensity = info.intensity;
            flipped = info.flipped;
            mirrored = info.mirrored;
            locked = info.locked;

            offsetX = info.offsetX;
            offsetY = info.offsetY;
            rotation = info.rotation;
            alpha = info.alpha;
        }
    }

    public static boolean isLegacyDevice() {
        // Returns true only for a non-empty model that matches the list. Most entries are exact
        // matches, one is case-insensitive, and "GT-S6812" is a prefix test, so "GT-S6812B" also
        // matches.
        if (!TextUtils.isEmpty(Build.MODEL)
                && (Build.MODEL.equals("GT-S6010")
                || Build.MODEL.equals("GT-S5310B")
                || Build.MODEL.equals("GT-S7580")
                || Build.MODEL.equals("GT-B5330")
                || Build.MODEL.equals("GT-S7582")
                || Build.MODEL.equals("GT-S7582L")
                || Build.MODEL.equals("GT-S6810")
                || Build.MODEL.equalsIgnoreCase("GT-S6810P")
                || Build.MODEL.startsWith("GT-S6812")
                || Build.MODEL.equals("kyleprods")
                || Build.MODEL.equals("GT-I9060")
                || Build.MODEL.equals("GT-S7390L")
                || Build.MODEL.equals("coriplus")
                || Build.MODEL.equals("GT-S6293T")
                || Build.MODEL.equals("kyleve")
                || Build.MODEL.equals("GT-I9063T")
                || Build.MODEL.equals("luv90ds")
                || Build.MODEL.equals("3rd Gen osprey_uds"))) {
            return true;
        }

        return false;
    }

    public static boolean supportsLiveFilter() {
        // Returns false for three listed models and for any release older than Honeycomb (API 11);
        // every other device counts as supported.
        if (Build.MODEL.equals("SHW-M380W")
                || "Galaxy Nexus".equals(Build.MODEL)
                || "SHW-M200S".equals(Build.MODEL)
                || Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return false;
        }

        return true;
    }

    public static boolean hasInfoFile(FilterInfo info) {
        if (info.fromAssets) {
            return true;
        } else {
            // The path is the private dir + "/set/" + the Filter product type's string form, then
            // item type, set id and item id, ending in info.xml.
            File infoFile = new File(
                    StorageVolumes.getPrivateDirPath() + "/set/"
                            + BrushManager.ProductType2.Filter.toString() + "/"
                            + info.itemType + "/" + info.setId + "/"
                            + info.itemId + "/info.xml");
            return infoFile.exists();
        }
    }

    public static int[][] loadColorTable(FilterInfo info) {
        if (info == null) {
            return null;
        }

        // Declared outside the try so the finally block can close the stream, whichever branch
        // opened it.
        InputStream infoStream = null;
        try {
            CyameraApp app = CyameraApp.getInstance();
            if (info.fromAssets) {
                // Asset paths leave out the set id: they are item type, then item id, then
                // info.xml.
                infoStream = app.getAssets().open(info.itemType + "/"
                        + info.itemId + "/info.xml");
            } else {
                File infoFile = new File(app.getExternalFilesDir(null),
                        "set/filter/" + info.itemType + "/" + info.setId + "/" + info.itemId + "/info.xml");
                if (!infoFile.exists()) {
                    return null;
                }
                infoStream = new FileInputStream(infoFile);
            }

            XmlParser parser = new XmlParser(new String[]{"item"});
            XmlNode root = parser.parse(infoStream);
            XmlNode child = root.children.get(0);

            // If any of the three channel keys is missing, this array is still returned, holding
            // three null rows.
            int[][] rgbValues = new int[3][];
            if (child.containsKey("red")
                    && child.containsKey("green")
                    && child.containsKey("blue")) {
                String[] rgbStrings = { child.get("red"),
                        child.get("green"),
                        child.get("blue") };
                for (int i = 0; i < 3; i++) {
                    String[] values = rgbStrings[i].split(",");
                    int[] newValues = new int[values.length];
                    for (int j = 0; j < values.length; j++) {
                        // Integer.decode also accepts hex and octal forms, so "12,0x1F,010"
                        // becomes [12, 31, 8]. Text that is not a number throws, and the whole
                        // table becomes null.
                        newValues[j] = Integer.decode(values[j]);
                    }
                    rgbValues[i] = newValues;
                }
            }

            return rgbValues;

        } catch (Exception e) {
            // Any failure, including a malformed number or bad XML, becomes null instead of an
            // exception.
            return null;
        } finally {
            if (infoStream != null) {
                try {
                    infoStream.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }

    public static FilterInfo loadFilterInfo(final BrushManager.ItemEntry entry) {
        FilterInfo item = null;

        InputStream infoStream = null;
        // The stream is opened before the try, so a failure here is neither caught nor reported by
        // this method.
        infoStream = entry.getInfoFileInputStream(CyameraApp.getInstance(), false);

        try {
            item = new FilterInfo();

            XmlParser parser = new XmlParser(new String[]{"item"});
            XmlNode root = parser.parse(infoStream);
            infoStream.close();

            XmlNode child = root.children.get(0);

            if (child.containsKey("name")) {
                item.name = child.get("name");
            }

            if (child.containsKey("type")) {
                String typeName = child.get("type");
                try {
                    // The type name is upper-cased before lookup, so a lower-case name in the file
                    // still finds its constant. An empty or unknown name falls back to ORIGINAL,
                    // while a missing type key leaves filterType null.
                    item.filterType = TextUtils.isEmpty(typeName) ? FilterFactory.FilterType.ORIGINAL : FilterFactory.FilterType
                            .valueOf(typeName.toUpperCase());
                } catch (IllegalArgumentException e) {
                    item.filterType = FilterFactory.FilterType.ORIGINAL;
                }
            }
            
            if (child.containsKey("liverotate")) {
                // Boolean.valueOf is true only for "true" in any case; other text, such as "1" or
                // "yes", gives false.
                item.liveRotate = Boolean.valueOf(child.get("liverotate"));
            } else {
                item.liveRotate = false;
            }

            if (child.containsKey("filename")) {
                String path = child.get("filename");
                // Items with external storage read a .cmi file from the entry's target folder; the
                // rest are marked as asset items and use the path the entry resolves by name.
                // Without a filename key, path stays null and fromAssets stays false.
                item.fromAssets = !entry.hasExternal();
                item.path = entry.hasExternal() ? entry.getTargetFolder(CyameraApp.getInstance()).getPath() + "/" + path + ".cmi" : entry.getFilePathByName(path);
            }

            if (child.containsKey("square")) {
                item.square = Boolean.valueOf(child.get("square"));
            } else {
                item.square = false;
            }

            item.itemType = entry.getItemTypeString();
            item.setId = Integer.toString(entry.getSetId());
            item.itemId = Integer.toString(entry.getKey());

            AppPreferences.getInstance();
            // Strength comes from saved preferences. The item is passed in only after its type and
            // id fields are set, and the result replaces the constructor default of 1.
            item.strength = AppPreferences.getLiveFilterIntensity(CyameraApp.getInstance(), item);

            // A separate try, so a bad colour table is reported but the rest of the record is
            // still returned with rgbValues left null.
            try {
                if (child.containsKey("red")
                        && child.containsKey("green")
                        && child.containsKey("blue")) {
                    int[][] rgbValues = new int[3][];
                    String[] rgbStrings = { child.get("red"),
                            child.get("green"),
                            child.get("blue") };
                    for (int i = 0; i < 3; i++) {
                        String[] values = rgbStrings[i].split(",");
                        int[] newValues = new int[values.length];
                        for (int j = 0; j < values.length; j++) {
                            newValues[j] = Integer.decode(values[j]);
                        }
                        rgbValues[i] = newValues;
                    }

                    // Unlike loadColorTable, this stores the table only when all three channel
                    // keys exist.
                    item.rgbValues = rgbValues;
                }
            } catch (Exception e) {
                ErrorReporter.reportException(e, true);
            }
        } catch (Exception e) {
            // Any other failure, parse errors included, is reported and yields null, so callers
            // must handle a missing FilterInfo.
            ErrorReporter.reportException(e, true);
            return null;
        } finally {
            // The stream is already closed after parsing; this close covers the paths where
            // parsing threw first.
            if (infoStream != null) {
                try {
                    infoStream.close();
                } catch (IOException e) {
                    ErrorReporter.reportException(e, true);
                }
            }
        }

        return item;
    }

}
