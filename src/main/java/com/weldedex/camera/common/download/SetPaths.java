/*
 * Builds and inspects the on-disk layout of sets under <private dir>/set. Brand helpers turn a
 * product's brand into a folder code, and the get*Dir methods compose group and item folder paths.
 * hasDownloadedSet and deleteZipFiles look at files already on disk. Group folders come from the
 * set-group map held by BrushManager, with a noCategory fallback.
 */
package com.weldedex.camera.common.download;

import android.text.TextUtils;

import com.weldedex.camera.common.FormatUtil;
import com.weldedex.camera.common.imageutil.StorageVolumes;
import com.weldedex.zalremex.BrushManager;
import com.weldedex.zalremex.sns.itemshop.data.Product;

import java.io.File;
import java.io.FilenameFilter;

public final class SetPaths {
    public static String getSetPath(Product product) {
        if (product != null) {
            String cat = product.getCategory() != null ? product.getCategory().getCategoryId() : (String)null;
            String type = product.getProductType() != null ? product.getProductType().getProductTypeCode() : null;
            return resolveBrandCode(cat, product.getBrandNmEn(), type);
        }
        return null;
    }

    public static String resolveBrandCode(String defaultCode, String brandNmEn, String typeCode) {
        // Example: brand "Foo Bar" with type code "T1" gives "T1_Foo_Bar"; a default brand returns
        // the category code unchanged.
        return !isDefaultBrand(brandNmEn) ? appendBrand(typeCode, brandNmEn) : defaultCode;
    }

    /**
     * Null, empty, or "zalremex" in any letter case counts as the default brand.
     */
    public static boolean isDefaultBrand(String brand) {
        return TextUtils.isEmpty((CharSequence)brand) || brand.equalsIgnoreCase("zalremex");
    }

    public static String appendBrand(String code, String brand) {
        return code + "_" + brand.replace(' ', '_');
    }

    public static String extractBrandName(String setGroupId) {
        try {
            // Takes the text after the first underscore and turns underscores back into spaces,
            // e.g. "T1_Foo_Bar" gives "Foo Bar". With no underscore, indexOf is -1 and the whole
            // id is returned; a null id is caught and gives null.
            return setGroupId.substring(1 + setGroupId.indexOf("_"), setGroupId.length()).replace("_", " ");
        }
        catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            return null;
        }
    }

    public static boolean hasDownloadedSet(Product product) {
        return hasSetFiles(product.getProductType().getProductTypeCode(), SetPaths.getSetPath(product), String.valueOf(product.getProductSeq()));
    }

    private static boolean hasSetFiles(String typeCode, String brandCode, String productId) {
        // The path is <private dir>/set/<typeCode>/<brandCode>/<productId>, with the product
        // sequence number as the last part.
        File file = new File(StorageVolumes.getPrivateDirPath() + "/" + "set" + "/" + typeCode + "/" + brandCode + "/" + productId);
        String[] names = file.list(new FilenameFilter(){

            @Override
            public final boolean accept(File dir, String filename) {
                return !filename.equals("on.cmi") && !filename.equals("off.cmi");
            }
        });
        // list returns null when the folder is missing, so both a missing folder and one holding
        // only on.cmi or off.cmi count as not downloaded.
        return names != null && names.length != 0;
    }

    public static void deleteZipFiles() {
        try {
            File file = new File(StorageVolumes.getPrivateDownloadDirPath());
            File[] files = file.listFiles(new FilenameFilter(){

                @Override
                public final boolean accept(File dir, String filename) {
                    return filename.endsWith(".zip");
                }
            });
            // listFiles returns null if the download folder is absent; the resulting exception is
            // caught and nothing is deleted.
            for (int i = 0; i < files.length; ++i) {
                files[i].delete();
            }
        }
        catch (Exception e) {
        }
    }

    public static String getSetGroupDir(String categoryId, String setGroupId) {
        return SetPaths.getSetGroupDirByGroup(categoryId) + "/" + setGroupId;
    }

    public static String getSetItemDir(String productId, String setGroupId, String setId) {
        if (FormatUtil.isBlank(productId, true)) {
            // A blank product id drops that level, giving <set root>/<group>/<set>.
            return SetPaths.getSetRootDir() + "/" + setGroupId + "/" + setId;
        }
        return SetPaths.getSetRootDir() + "/" + productId + "/" + setGroupId + "/" + setId;
    }

    private static String getSetGroupDirByGroup(String setGroup) {
        // A group missing from BrushManager's set-group map goes to the noCategory folder instead
        // of failing.
        if (BrushManager.getInstance().getNewSetMap2().mHashMapSetItem_bySetGroup.get(setGroup) == null) {
            String rootDir = SetPaths.getSetRootDir();
            return rootDir + "/" + "noCategory";
        }
        String rootDir = SetPaths.getSetRootDir();
        String groupPath = BrushManager.getInstance().getNewSetMap2().mHashMapSetItem_bySetGroup.get(setGroup).getSetGroupPath();
        return rootDir + "/" + groupPath;
    }

    public static String getSetRootDir() {
        return StorageVolumes.getPrivateDirPath() + "/" + "set";
    }

}
