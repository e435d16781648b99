package com.weldedex.camera.common.imageutil;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.content.ContextCompat;
import android.support.v4.os.EnvironmentCompat;
import android.text.TextUtils;

import com.weldedex.zalremex.permission.ErrorReporter;
import com.weldedex.xui.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * Process-wide list of writable storage volumes plus cached app folders. init(Context) must run
 * before the private, download and cache getters, which otherwise throw on a null field.
 */
public class StorageVolumes {

    /**
     * Byte counts start at 0 and are filled in by fillVolumeStats.
     */
    public final class StorageVolume {
        StorageVolume(String path, String label) {
            this.path = path;
            this.label = label;
            this.totalBytes = 0;
            this.availableBytes = 0;
        }
        public final String path;
        private final String label;
        long totalBytes;
        public long availableBytes;

        /**
         * Example: path "/mnt/sdcard" gives "/mnt/sdcard/DCIM/Zalremex2" while appFolderName has its
         * initial value.
         */
        public final String getDcimPath() {
            return path + "/" + Environment.DIRECTORY_DCIM + "/" + appFolderName;
        }
    }

    public static String appFolderName = "Zalremex2";

    private static volatile StorageVolumes instance = null;
    private ArrayList<StorageVolume> volumes = null;

    /**
     * Double-checked locking. The volatile field makes other threads see a fully built instance.
     */
    public static StorageVolumes getInstance() {
        if (instance == null) {
            synchronized (StorageVolumes.class) {
                if (instance == null) {
                    instance = new StorageVolumes();
                }
            }
        }
        return instance;
    }

    /**
     * @return 외부 스토리지 개수를 반환
     */
    public final synchronized int getVolumeCount() {
        // Returns 0 until refreshVolumes has built the list.
        if (volumes == null || volumes.isEmpty()) {
            return 0;
        }
        // 킷캣 버전이상에서는 외부스토리지가 있다 없다로만 판단
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // From KitKat on, at most one volume is reported even if more were found, although
            // getVolume can still reach the others.
            return 1;
        }
        return volumes.size();
    }

    /**
     * @return index번째 스토리지 정보를 반환
     */
    public final synchronized StorageVolume getVolume(int index) {
        if (volumes != null && index >= 0 && index < volumes.size()) {
            return volumes.get(index);
        }
        return null;
    }

    /**
     * Keeps only paths that are both mounted and listed in fstab, then drops those that are not
     * writable directories. The default external path is in both lists, so it always passes the
     * first filter.
     */
    public final synchronized void refreshVolumes(Context context) {
        // gather list of mounted volumes
        ArrayList<String> volumePaths = getMountedVolumePaths();

        ArrayList<String> fstabVolumes = getFstabVolumePaths();

        // remove volumes not listed in fstab
        for (int i = 0; i < volumePaths.size(); i++) {
            if (!fstabVolumes.contains(volumePaths.get(i))) {
                // Decrementing i keeps the index on the element that shifted into the removed
                // slot.
                volumePaths.remove(i--);
            }
        }

        // remove non-existent or non-writable directories
        for (int i = 0; i < volumePaths.size(); i++) {
            String path = volumePaths.get(i);
            File file = new File(path);
            if (!file.exists() || !file.isDirectory() || !file.canWrite()) {
                volumePaths.remove(i--);
            }
        }

        // build volume list/labels from mounted volumes
        volumes = buildVolumes(context, volumePaths);

        // now update volume stats
        for (int i = 0; i < volumes.size(); i++) {
            // Stats are read after the list is replaced, so every entry has its byte counts.
            fillVolumeStats(volumes.get(i));
        }
    }

    private static String getExternalStoragePath() {
        File externalStorageDirectory = Environment.getExternalStorageDirectory();

        return externalStorageDirectory != null
                ? externalStorageDirectory.getAbsolutePath() : null;
    }

    /**
     * getMountedVolumePaths - get a list of all mounted volumes
     *
     * @return ArrayList of paths to all supposedly mounted volumes
     */
    private static ArrayList<String> getMountedVolumePaths() {
        ArrayList<String> volumes = new ArrayList<String>();

        String defaultVolume = getExternalStoragePath();
        if (defaultVolume == null || defaultVolume.length() <= 0) {
            // Fallback when the platform reports no external directory.
            defaultVolume = "/mnt/sdcard";
        }

        volumes.add(defaultVolume);

        // also look in /proc/mounts, in case there are multiple volumes
        try {
            Scanner scanner = new Scanner(new File("/proc/mounts"));

            while (scanner.hasNext()) {
                String line = scanner.nextLine();

                // only process lines with /dev/block/vold/ mount points
                if (line != null && line.startsWith("/dev/block/vold/")) {
                    // Fields in /proc/mounts are space separated, and field [1] is the mount
                    // point. Only "/dev/block/vold/" devices are considered.
                    String[] lineElements = line.split(" ");

                    // should have n elements, where second element is mount point
                    if (lineElements.length > 1) {
                        String element = lineElements[1];

                        // add this volume, if we've haven't seen it yet
                        if (element != null && !volumes.contains(element)) {
                            volumes.add(element);
                        }
                    }
                }
            }

            // close the scanner
            scanner.close();
        } catch (Exception ex) {
            // ignore exception completely
        }

        // If the file is missing or unreadable, the list holds only the default volume.
        return volumes;
    }

    /**
     * getFstabVolumePaths - get a list of all fstab volumes
     *
     * @return ArrayList of paths to all contained fstab volumes
     */
    private static ArrayList<String> getFstabVolumePaths() {
        ArrayList<String> volumes = new ArrayList<String>();

        String defaultVolume = getExternalStoragePath();
        if (defaultVolume == null || defaultVolume.length() <= 0) {
            defaultVolume = "/mnt/sdcard";
        }

        volumes.add(defaultVolume);

        // also look in /system/etc/vold.fstab
        try {
            Scanner scanner = new Scanner(new File("/system/etc/vold.fstab"));

            while (scanner.hasNext()) {
                String line = scanner.nextLine();

                // only process dev_mount lines
                if (line != null && line.startsWith("dev_mount")) {
                    // Field [2] of a dev_mount line is the mount path and may carry a ":n" suffix.
                    // Example: "/mnt/ext:5" becomes "/mnt/ext".
                    String[] lineElements = line.split(" ");

                    // should have n elements, where third element is path
                    if (lineElements.length > 2) {
                        String element = lineElements[2];

                        // mount path can have :n afterwards,
                        // if so, remove it to see if it's contained
                        if (element != null) {
                            if (element.contains(":")) {
                                element = element.substring(0, element.indexOf(":"));
                            }
                        }

                        if (element != null) {
                            // add this volume, if we've haven't seen it yet
                            if (!volumes.contains(element)) {
                                volumes.add(element);
                            }
                        }
                    }
                }
            }

            // close the scanner
            scanner.close();
        } catch (Exception ex) {
            // ignore exception completely
        }

        return volumes;
    }

    /**
     * buildVolumes - build a list of volumes for display from mounted paths
     *
     * @return ArrayList of StorageVolume objects built from path list
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private ArrayList<StorageVolume> buildVolumes(Context context,
                                                  ArrayList<String> paths) {
        int internalLabels = 0;
        int externalLabels = 0;

        ArrayList<StorageVolume> volumes = new ArrayList<StorageVolume>();

        // build list which may contain different labels
        int numPaths = paths.size();
        // With no paths, the default external path is added but numPaths stays 0, so only that one
        // volume is built.
        if(numPaths==0) {
            paths.add(getExternalStoragePath());
        }
        // The first path is always labelled internal or primary. internalLabels then picks either
        // external or secondary/expansion names for the rest.
        String path = paths.get(0);
        String label;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            // on Gingerbread or newer, detect internal/primary storage
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                // pre-Honeycomb, non-removable external storage is internal
                if (!Environment.isExternalStorageRemovable()) {
                    label = context.getString(R.string.storage_label_internal);
                    ++internalLabels;
                } else {
                    label = context.getString(R.string.storage_label_primary);
                }
            } else {
                // From Honeycomb on, emulated storage counts as internal even when it is reported
                // as removable.
                if (Environment.isExternalStorageRemovable() && !Environment.isExternalStorageEmulated()) {
                    label = context.getString(R.string.storage_label_primary);
                } else {
                    label = context.getString(R.string.storage_label_internal);
                    ++internalLabels;
                }
            }
        } else {
            // pre-GB support is pretty much guess-based, 1st is primary
            label = context.getString(R.string.storage_label_primary);
        }

        volumes.add(new StorageVolume(path, label));

        // now process the externals, labeling by position
        if (numPaths > 1) {
            for (int i = 1; i < numPaths; i++) {
                path = paths.get(i);

                // With exactly two paths the second gets a plain label. With more, path i gets the
                // label plus " " + i, so three paths give suffixes 1 and 2.
                if (internalLabels > 0) {
                    // internal/primary already labeled,
                    // so label external storage
                    if (numPaths == 2) {
                        label = context.getString(R.string.storage_label_external);
                    } else {
                        label = context
                                .getString(R.string.storage_label_external)
                                + " " + String.valueOf(i);
                    }
                } else {
                    // all storage is external storage,
                    // so 1st is primary, then secondary, expansion, etc.
                    if (numPaths == 2) {
                        label = context.getString(R.string.storage_label_secondary);
                    } else {
                        label = context.getString(R.string.storage_label_expansion)
                                + " " + String.valueOf(i);
                    }
                }

                volumes.add(new StorageVolume(path, label));
            }
        }

        return volumes;
    }

    /**
     * Refreshes byte counts for the current list and does nothing before refreshVolumes has run.
     */
    public final synchronized void updateVolumeStats() {
        if (volumes == null) return;
        for (int i = 0; i < volumes.size(); i++) {
            fillVolumeStats(volumes.get(i));
        }
    }

    /**
     * fillVolumeStats - get total bytes, available bytes, etc. for volume
     *
     * @param volume the StorageVolume
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private static void fillVolumeStats(StorageVolume volume) {
        if (volume == null) return;
        long totalBytes;
        long availableBytes;

        long blockSize, blockCount, availableBlocks;

        StatFs stats = null;
        try {
            // When StatFs throws IllegalArgumentException for the path, the volume reports 0
            // bytes.
            stats = new StatFs(volume.path);
        } catch (IllegalArgumentException e) {

        }

        if (stats != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                blockSize = stats.getBlockSizeLong();
                blockCount = stats.getBlockCountLong();
                availableBlocks = stats.getAvailableBlocksLong();
            } else {
                blockSize = stats.getBlockSize();
                blockCount = stats.getBlockCount();
                availableBlocks = stats.getAvailableBlocks();
            }

            // blockSize is long, so the product is computed in long. Example: 4096-byte blocks ×
            // 1,000,000 blocks = 4,096,000,000 bytes, which is past the int range.
            totalBytes = blockSize * blockCount;
            availableBytes = blockSize * availableBlocks;

            volume.totalBytes = totalBytes;
            volume.availableBytes = availableBytes;
        } else {
            volume.totalBytes = 0;
            volume.availableBytes = 0;
        }
    }

    /*
     * Helper methods for getting directories in different volumes
     */

    private static volatile File privateDir;

    private static volatile File privateCacheDir;

    private static volatile File privateDownloadDir;

    /**
     * @return 외부 스토리지 아래의 어플리케이션 폴더를 반환
     */
    public static File getAppExternalDir() {
        // Unlike getPublicPicturesDir, this does not create the folder.
        return new File(Environment.getExternalStorageDirectory(), appFolderName);
    }

    /**
     * @return 외부 스토리지의 app 공개 폴더(카메라롤)을 반환
     */
    public static File getPublicPicturesDir() {
        // sd 카드가 있든 없든 /dcim 폴더를 사용. 카메라롤 표시.
        File publicPicturesDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM);
        File appPublicPicturesDir = new File(publicPicturesDir, appFolderName);
        // The mkdirs result is ignored, and the File is returned either way.
        if (!appPublicPicturesDir.exists()) {
            appPublicPicturesDir.mkdirs();
        }
        return appPublicPicturesDir;
    }

    /**
     * @return 어플리케이션 전용 폴더의 경로 반환
     */
    public static String getPrivateDirPath() {
        return getPrivateDir().getAbsolutePath();
    }

    /**
     * @return 어플리케이션 전용 폴더 반환. 미리 초기화 필요.
     */
    public static File getPrivateDir() {
        // Throws NullPointerException if init has not set privateDir. Recreates the folder if it
        // was deleted after init.
        if (!privateDir.exists()) {
            privateDir.mkdirs();
        }
        return privateDir;
    }


    /**
     * 어플리케이션 전용 폴더 초기화
     *
     * @param context context
     * @return 초기화된 어플리케이션 전용 폴더 반환
     */
    private static File initPrivateDir(final Context context) {
        // Once set, the cached folder is kept. init clears it first when its storage is no longer
        // mounted.
        if (privateDir != null) {
            return getPrivateDir();
        }

        File path[] = ContextCompat.getExternalFilesDirs(context, null);
        // Falls back to the internal files folder when the call returns no folders. Only the first
        // entry is used.
        if (path == null || path.length == 0) {
            path = new File[] { context.getFilesDir() };
        }

        if (!path[0].exists()) {
            path[0].mkdirs();
        }
        return path[0];
    }

    /**
     * @return 어플리케이션 다운로드 폴더의 경로 반환
     */
    public static String getPrivateDownloadDirPath() {
        return getPrivateDownloadDir().getAbsolutePath();
    }

    /**
     * @return 어플리케이션 다운로드 폴더 반환. 미리 초기화 필요.
     */
    private static File getPrivateDownloadDir() {
        if (!privateDownloadDir.exists()) {
            privateDownloadDir.mkdirs();
        }
        return privateDownloadDir;
    }

    /**
     * 어플리케이션 다운로드 폴더 초기화
     *
     * @param context context
     * @return 초기화된 어플리케이션 다운로드 폴더 반환
     */
    private static File initPrivateDownloadDir(final Context context) {
        if (privateDownloadDir != null) {
            return getPrivateDownloadDir();
        }

        File path[] = ContextCompat.getExternalFilesDirs(context,
                Environment.DIRECTORY_DOWNLOADS);
        if (path == null || path.length == 0) {
            // Falls back to a Download folder under the internal files folder.
            path = new File[] { new File(context.getFilesDir(), Environment.DIRECTORY_DOWNLOADS) };
        }

        if (!path[0].exists()) {
            path[0].mkdirs();
        }
        return path[0];
    }

    /**
     * @return 캐시 폴더 path
     */
    public static String getCacheDirPath() {
        return getCacheDir().getAbsolutePath();
    }

    /**
     * @return 캐시 폴더 반환. 미리 초기화 필요.
     */
    public static File getCacheDir() {
        if (!privateCacheDir.exists()) {
            privateCacheDir.mkdirs();
        }
        return privateCacheDir;
    }

    /**
     * 캐시 폴더 초기화
     *
     * @param context context
     * @return 초기화된 캐시 폴더 반환
     */
    private static File initCacheDir(final Context context) {
        if (privateCacheDir != null) {
            return getCacheDir();
        }

        // The first entry is used only if it is readable and writable. Otherwise the internal
        // cache folder is used.
        File path[] = ContextCompat.getExternalCacheDirs(context);
        // 읽기/쓰기가 불가능하면 내부 캐시 폴더 사용
        if (path == null || path.length == 0 ||
                !path[0].canRead() || !path[0].canWrite()) {
            path = new File[] { context.getCacheDir() };
        }

        if (!path[0].exists()) {
            path[0].mkdirs();
        }
        return path[0];
    }

    private static boolean isMounted(File dir) {
        return Environment.MEDIA_MOUNTED.equals(EnvironmentCompat.getStorageState(dir));
    }

    /**
     * 어플리케이션전용 폴더, 다운로드, 캐시 폴더를 한번에 초기화
     */
    public static void init(Context context) {
        // Each folder has its own try block, so one failure does not stop the others. The private
        // folder must come first because the download fallback is built under privateDir.
        try {
            // A cached folder whose storage is no longer mounted is dropped, so initPrivateDir
            // looks it up again.
            if (privateDir != null && !isMounted(privateDir)) {
                privateDir = null;
            }
            privateDir = initPrivateDir(context);
        } catch (NullPointerException exception) {
            ErrorReporter.logErrorAndReport("PrivateDir initialized error.", exception);

            // 초기화 실패하면 내부스토리지에 어플리케이션 전용 폴더 생성
            final File dir = context.getFilesDir();
            dir.mkdirs();
            privateDir = dir;
        }

        try {
            if (privateDownloadDir != null && !isMounted(privateDownloadDir)) {
                privateDownloadDir = null;
            }
            privateDownloadDir = initPrivateDownloadDir(context);
        } catch (NullPointerException exception) {
            ErrorReporter.logErrorAndReport("PrivateDownloadDir initialized error.", exception);

            // 실패하면 어플리케이션 전용 아래로 만듬.
            final File dir = new File(privateDir, Environment.DIRECTORY_DOWNLOADS);
            dir.mkdirs();
            privateDownloadDir = dir;
        }

        try {
            if (privateCacheDir != null && !isMounted(privateCacheDir)) {
                privateCacheDir = null;
            }
            privateCacheDir = initCacheDir(context);
        } catch (NullPointerException exception) {
            ErrorReporter.logErrorAndReport("PrivateCacheDir initialized error.", exception);

            // 초기화 실패하면 내부스토리지에 어플리케이션 캐시 폴더 생성
            final File dir = context.getCacheDir();
            dir.mkdirs();
            privateCacheDir = dir;
        }
    }
}
