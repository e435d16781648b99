/*
 * Migrates items saved in the old "items" folder on private external storage into the newer set
 * layout. convertIfNeeded checks that storage is mounted and the old folder exists, then
 * ItemListConvert.start queues one MIGRATION SetItemRequest per category on a shared
 * DownloadQueue, with this class registered as the queue's listener. Request progress is merged in
 * a ProgressTracker and posted to the ProgressBar through the Handler. When every request in that
 * round completes, one MIGRATION_ORI_REMOVE request is queued, and ThreadResult.succeeded is
 * called once that second round ends. buildListFromExternalMedia scans one category folder, checks
 * each numbered item with ResourceItem.setFiles and copies known items to the target folders that
 * NewSetMap gives.
 */
package com.weldedex.zalremex.data.migration;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.widget.ProgressBar;

import com.weldedex.camera.common.Logger2;
import com.weldedex.camera.common.download.DownloadQueue;
import com.weldedex.camera.common.download.DownloadRequest2;
import com.weldedex.camera.common.download.SetItemRequest;
import com.weldedex.camera.common.imageutil.StorageVolumes;
import com.weldedex.common.crypto.CryptoAES128;
import com.weldedex.zalremex.sns.itemshop.progress.ItemDownloadManager;
import com.weldedex.zalremex.sns.itemshop.progress.ProgressTracker;
import com.weldedex.zalremex.sns.itemshop.util.ProductUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class OldSetConverter implements DownloadQueue.QueueListener {
    /**
     * Values for ResourceItem.builtinType: BUILT_IN items read their files from the app assets
     * (isInAssets), and DOWNLOAD items get hasExternal set to true.
     */
    private static final int BUILT_IN = 0;
    private static final int DOWNLOAD = 1;

    /**
     * Folder name under StorageVolumes.getPrivateDirPath() that holds the old layout.
     * ItemListConvert.start and the ResourceItem path builders write "/items" literally, so
     * changing this constant does not move those paths.
     */
    public static final String EXTERNAL_ITEM_ROOT = "items"; //old path
    /**
     * Extension codes stored in ResourceItem.fileExt, which runs parallel to fileName; EXT_UNKNOWN
     * marks any other name.
     */
    private static int EXT_PNG = 0;
    private static int EXT_JPG = 1;
    private static int EXT_CMI = 2;
    private static int EXT_XML = 3;

    private static int EXT_UNKNOWN = -1;

    /**
     * Stays null when the one-argument constructor is used; onProgress then skips the UI update.
     */
    private ProgressBar mProgressBar;

    /**
     * Which phase the request queue is running; onAllRequestCompleted switches on it to decide
     * whether to queue the removal round or report success.
     */
    private enum LocalAction_type {
        MIGRATION, MIGRATION_ORI_REMOVE
    }

    /**
     * Per-category flag, keyed by ItemType category string. initRefreshFlag sets every entry to
     * true, and buildListFromExternalMedia sets it again whenever it records an item for that
     * category.
     */
    private HashMap<String, Boolean> refreshFlag;
    /**
     * Categories already queued for migration. start skips any category whose flag is true and
     * sets the flag after queuing it, so each category is queued at most once per converter
     * instance.
     */
    private HashMap<String, Boolean> loadItemFlag;
    /**
     * Items found by buildListFromExternalMedia, keyed by their numeric folder name.
     */
    private HashMap<Integer, ResourceItem> mItemMap = null;
    private Context mContext = null;
    private ItemListConvert mItemListConvert = null;
    private ItemDownloadManager.DownloadListener mItemDownloadListener = null;
    private ProgressListener mProgressListener;
    private ProgressTracker mDownloadPersentManager;
    private DownloadQueue mRequestQueue;
    private LocalAction_type mRequestActionType;
    /**
     * Optional callback that receives start, error and succeeded; every call site checks it for
     * null.
     */
    private ThreadResult mThreadResult;
    /**
     * Used only when mProgressBar is set, to run setProgress on the handler's thread. The
     * four-argument constructor supplies both.
     */
    private Handler mHandler;
    /**
     * Maps item keys and category names to their new set entries. It is parsed once in each
     * constructor, before any conversion runs.
     */
    private NewSetMap mNewSetMap;
    /**
     * Builds a converter with no progress bar, handler or result callback, so progress posting and
     * result reporting are skipped. NewSetMap is parsed synchronously on the calling thread.
     */
    public OldSetConverter(Context context) {
        mContext = context;
        mItemMap = new HashMap<Integer, ResourceItem>();
        refreshFlag = new HashMap<String, Boolean>();
        mNewSetMap = new NewSetMap(context);
        mNewSetMap.parseJSONMap();
        initRefreshFlag();
        initLoadFlag();
    }

    /**
     * Same set-up as the one-argument constructor, plus the UI and result hooks used by
     * onProgress, onError, onCancel and onAllRequestCompleted.
     */
    public OldSetConverter(Context context, ProgressBar progressBar, Handler handler, ThreadResult threadResult) {
        mHandler = handler;
        mProgressBar = progressBar;
        mThreadResult = threadResult;
        mContext = context;
        mItemMap = new HashMap<Integer, ResourceItem>();
        refreshFlag = new HashMap<String, Boolean>();
        mNewSetMap = new NewSetMap(context);
        mNewSetMap.parseJSONMap();
        initRefreshFlag();
        initLoadFlag();
    }

    /**
     * Marks the last two ItemType constants as already loaded so start never queues them. With the
     * enum as declared, count - 1 is Recent (25) and count - 2 is All (24), so this depends on
     * those two staying last.
     */
    private void initLoadFlag() {
        loadItemFlag = new HashMap<String, Boolean>();
        ItemType[] itemTypes = ItemType.values();
        int count = itemTypes.length;
        loadItemFlag.put(itemTypes[count - 1].getCategory(), true);
        loadItemFlag.put(itemTypes[count - 2].getCategory(), true);
    }

    /**
     * On the first call every category gets true. On later calls only the keys already present are
     * reset to true, iterating over an array copy of the key set.
     */
    public void initRefreshFlag() {
        final ItemType[] itemTypes;
        if (refreshFlag.isEmpty()) {
            itemTypes = ItemType.values();
            for (int i = 0; i < itemTypes.length; i++) {
                refreshFlag.put(itemTypes[i].getCategory(), true);
            }
        } else {
            Object[] keyset = refreshFlag.keySet().toArray();
            for (Object key : keyset) {
                refreshFlag.put((String) key, true);
            }
        }
    }

    /**
     * Null-safe unboxing: a category with no entry in the map counts as false.
     */
    private boolean isTrueBooleanFlag(Boolean flag) {
        return flag == null ? false : flag.booleanValue();
    }

    /**
     * Does nothing, and reports nothing to ThreadResult, unless external storage is mounted and
     * the old items directory exists. Otherwise it resets the tracker and runs
     * ItemListConvert.start on the calling thread, which queues the requests and starts the queue.
     */
    public void convertIfNeeded(Context context) {
        String sdCardState = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(sdCardState)) {
            File externalItem = new File(StorageVolumes.getPrivateDirPath() + "/" + EXTERNAL_ITEM_ROOT);
            if (!externalItem.exists() || !externalItem.isDirectory()) {
                return;
            }
            mDownloadPersentManager = new ProgressTracker();
            mDownloadPersentManager.init();
            mItemListConvert = new ItemListConvert(context, ItemType.All);
            mItemListConvert.start();
        }
    }

    /**
     * Creates the queue lazily and registers this converter as its listener. Reusing an existing
     * queue clears its pending requests first, which is how onAllRequestCompleted starts the
     * removal round on the same queue.
     */
    public DownloadQueue getRequestQueueInstance() {
        if (mRequestQueue == null) {
            mRequestQueue = new DownloadQueue();
            mRequestQueue.listener = this;
        } else {
            mRequestQueue.clearRequests();
        }
        return mRequestQueue;
    }

    /**
     * Copies the category's item_info.xml into its set group folder, then walks each numbered item
     * folder under items/<category>. Valid items are recorded in mItemMap; known ones are copied
     * to their new target folder and unknown ones are tallied. It needs an ItemListConvert to have
     * been constructed first, because that is where mEmptyInListItem is created.
     */
    public void buildListFromExternalMedia(Context context, ItemType itemType) {

        Logger2.e(" buildListFromExternalMedia :" + itemType.getCategory());

        String sdCardState = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(sdCardState)) {

            // Path relative to the private directory, e.g. "items/sticker" for ItemType.Sticker.
            String itemTypePath = EXTERNAL_ITEM_ROOT + "/" + itemType.getCategory();

            File externalRoot = new File(StorageVolumes.getPrivateDirPath());
            if (!externalRoot.exists() || !externalRoot.isDirectory()) {
                return;
            }

            try {
                // The category's set group decides where item_info.xml goes, e.g.
                // items/<category>/item_info.xml to set/<group path>/item_info.xml. Categories
                // with no group skip this copy.
                SetGroup setGroup = mNewSetMap.mHashMapSetItem_bySetGroup.get(itemType.getCategory());
                if (setGroup != null) {
                    String setGroupPath = "set/" + setGroup.getSetGroupPath();
                    File setGroupPathFile = new File(StorageVolumes.getPrivateDirPath() + "/" + setGroupPath);
                    if (setGroupPathFile != null) {
                        copyFile(new File(externalRoot.getAbsolutePath() + "/" + itemTypePath, "item_info.xml"), new File(externalRoot.getAbsolutePath() + "/" + setGroupPath, "item_info.xml"));
                    }
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // list() returns null when the folder is missing or unreadable, and then no items are
            // processed.
            String[] typefiles = new File(externalRoot, itemTypePath).list();
            if (typefiles != null && typefiles.length > 0) {
                HashMap<Integer, ResourceItem> map = mItemMap;
                for (int i = 0; i < typefiles.length; i++) {

                    // The percentage is computed before item i is handled, so it runs from 0 up to
                    // just under 100. For example, i = 3 of 12 entries gives (int)(100 * 0.25) =
                    // 25.
                    if (mProgressListener != null) {
                        int persent = (int) (100 * (float)i / typefiles.length);
                        mProgressListener.onProgress(persent);
                    }

                    // Names that are not integers leave key at 0. Those, along with zero and
                    // negative numbers, are skipped by the check below.
                    int key = 0;
                    try {
                        key = Integer.parseInt(typefiles[i]);
                    } catch (NumberFormatException e) {
                    }

                    if (key > 0) {
                        // The path is rebuilt from getPrivateDirPath, the same base as
                        // externalRoot. Plain files with numeric names are skipped here.
                        File tmp = new File(StorageVolumes.getPrivateDirPath() + "/" + itemTypePath + "/" + typefiles[i]);
                        if (!tmp.exists() || !tmp.isDirectory()) {
                            continue;
                        }
                        String[] itemfiles = tmp.list();
                        if (itemfiles != null && itemfiles.length > 0) {
                            ResourceItem index = new ResourceItem(itemType, key, DOWNLOAD);
                            // Only folders that setFiles accepts are recorded: an "on" image plus
                            // at least one content image or a required info.xml.
                            if (index.setFiles(itemfiles)) {
                                map.put(key, index);
                                refreshFlag.put(itemType.getCategory(), true);
                                // Items that NewSetMap knows are counted and copied to their
                                // target folder. Unknown ones are appended to mEmptyInListItem as
                                // comma-separated "key-category" pairs, e.g. "12-sticker,
                                // 40-frame".
                                if (mNewSetMap.mHashMapSetItem_byKey.get(key) != null) {
                                    mFoundItemCount++;
                                    copyFolder(tmp, new File(mNewSetMap.mHashMapSetItem_byKey.get(key).getTargetFolderPath(context)));
                                } else {
                                    Logger2.e("[" + key + "] is null");
                                    if (mEmptyInListItem.toString().length() > 0) {
                                        mEmptyInListItem.append(", ").append(key).append("-").append(index.getItemTypeString());
                                    } else {
                                        mEmptyInListItem.append(key).append("-").append(index.getItemTypeString());
                                    }
                                    mEmptyInListItemCount++;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Recursive copy. A missing destination directory is created with mkdir, which makes only one
     * level, so the destination's parent must already exist. Non-image files are copied byte for
     * byte, image files go through CryptoAES128.encryptAes128, and any exception is printed and
     * not passed to the caller.
     */
    private void copyFolder(File src, File dest) {
        try {

            if (src.isDirectory()) {

                if (!dest.exists()) {
                    dest.mkdir();
                    System.out.println("Directory copied from " + src + "  to " + dest);
                }

                // Each child is copied with the same name under dest, recursing into subfolders.
                String files[] = src.list();

                for (String file : files) {
                    File srcFile = new File(src, file);
                    File destFile = new File(dest, file);

                    copyFolder(srcFile, destFile);
                }

            } else {
                // ProductUtil.isImageFile decides, by path, which files are passed through
                // encryption instead of a plain copy.
                if (!ProductUtil.isImageFile(src.getPath())) {
                    InputStream in = new FileInputStream(src);
                    try {
                        OutputStream out = new FileOutputStream(dest);
                        try {
                            // Copies in 1 KB chunks until read returns -1 at end of stream. Both
                            // streams are closed in finally blocks even when a write fails.
                            byte[] buffer = new byte[1024];
                            int length;
                            while ((length = in.read(buffer)) > 0) {
                                out.write(buffer, 0, length);
                            }
                        } finally {
                            out.close();
                        }
                    } finally {
                        in.close();
                    }
                } else {
                    // Any Exception or Error from the encryption call is swallowed, so a failed
                    // file leaves the copy incomplete without notice.
                    try {
                        CryptoAES128.encryptAes128(src.getPath(), dest.getPath());
                    } catch (Exception e) {

                    } catch (Error error) {

                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Plain stream copy that overwrites dest. A missing source or any IO failure is printed and
     * swallowed, so the caller cannot tell whether the copy happened.
     */
    private void copyFile(File src, File dest) {
        try {
            InputStream in = new FileInputStream(src);
            try {
                OutputStream out = new FileOutputStream(dest);
                try {
                    byte[] buffer = new byte[1024];
                    int length;
                    while ((length = in.read(buffer)) > 0) {
                        out.write(buffer, 0, length);
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
            System.out.println("File copied from " + src + " to " + dest);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Logging only; the phase logic lives in onAllRequestCompleted.
     */
    @Override
    public void onStart(DownloadRequest2 request) {
        Logger2.e("==================================================");
        Logger2.e("=================== onStart() ===================");
        Logger2.e("==================================================");
    }

    /**
     * ProgressTracker combines each request's progress, keyed by the request id set in start, into
     * one total value. mDownloadPersentManager must already exist, which convertIfNeeded and start
     * ensure before the queue runs.
     */
    @Override
    public void onProgress(DownloadRequest2 request, int progress, int max) {
        final int totalprogress = mDownloadPersentManager.update(String.valueOf(request.getId()), progress);

        if (mProgressBar != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mProgressBar.setProgress(totalprogress);
                }
            });
        }

    }

    /**
     * Reports an error to ThreadResult for any failed request; it does not stop the phase chain
     * itself.
     */
    public void onError(DownloadRequest2 request, String message) {
        Logger2.e("==================================================");
        Logger2.e("=================== onError() ===================");
        Logger2.e("==================================================");

        if (mThreadResult != null)
            mThreadResult.error();
    }

    /**
     * A cancelled request is reported to ThreadResult the same way as an error.
     */
    @Override
    public void onCancel(DownloadRequest2 request) {
        Logger2.e("==================================================");
        Logger2.e("=================== onCancel() ===================");
        Logger2.e("==================================================");

        if (mThreadResult != null)
            mThreadResult.error();
    }

    /**
     * Logging only; moving to the next phase waits for the whole queue in onAllRequestCompleted.
     */
    @Override
    public void onCompleted(DownloadRequest2 request) {
        Logger2.e("==================================================");
        Logger2.e("================ onCompleted() ===================");
        Logger2.e("==================================================");
    }

    /**
     * Drives the two-phase chain. After the MIGRATION round it queues one removal request on the
     * same, now cleared, queue; after that round it reports success.
     */
    @Override
    public void onAllRequestCompleted(DownloadQueue.Summary summary) {
        Logger2.e("==================================================");
        Logger2.e("=================== onAllRequestCompleted() ===================");
        Logger2.e("==================================================");

        switch (mRequestActionType) {
            case MIGRATION: {
                // The type is switched before the new round starts, so the next completion lands
                // in the MIGRATION_ORI_REMOVE branch and does not repeat this one.
                mRequestActionType = LocalAction_type.MIGRATION_ORI_REMOVE;
                mRequestQueue = getRequestQueueInstance();
                mRequestQueue.mode = DownloadQueue.Mode.RANDOM;

                // A single removal request with no item type, unlike the per-category migration
                // requests.
                SetItemRequest cyRequest = new SetItemRequest(mContext, null, DownloadRequest2.ActionType.MIGRATION_ORI_REMOVE);
                mRequestQueue.addRequest(cyRequest);
                mRequestQueue.start();
                break;
            }

            case MIGRATION_ORI_REMOVE:
                if (mThreadResult != null)
                    mThreadResult.succeeded();
                break;

            default:

                break;
        }
    }

    /**
     * Queues the migration requests. Its constructor resets the outer summary fields, so each
     * conversion starts with empty found and missing tallies.
     */
    private class ItemListConvert {

        Context context;
        StringBuilder sb = new StringBuilder();
        /**
         * ItemType.All queues every eligible category; any other value queues only that one.
         */
        ItemType itemType;

        ItemListConvert(Context context, ItemType downloadItemType) {
            this.context = context;
            itemType = downloadItemType;

            // Created here, so buildListFromExternalMedia can append to it only after some
            // ItemListConvert has been constructed.
            mEmptyInListItem = new StringBuilder();
            mEmptyInListItemCount = 0;
            mFoundItemCount = 0;
        }

        public void start() {
            try {
                File rootFile = new File(StorageVolumes.getPrivateDirPath() + "/items");
                // Runs only when the old root exists and has at least one entry. Otherwise the
                // else branch deletes an empty root and reports success.
                if (rootFile.exists() && rootFile.isDirectory() && rootFile.list().length > 0) {
                    if (mThreadResult != null)
                        mThreadResult.start();

                    // Reuses the tracker set up by convertIfNeeded if there is one, resetting it
                    // so leftover progress does not carry over.
                    if (mDownloadPersentManager == null)
                        mDownloadPersentManager = new ProgressTracker();
                    else
                        mDownloadPersentManager.init();

                    mRequestQueue = getRequestQueueInstance();
                    mRequestQueue.mode = DownloadQueue.Mode.RANDOM;

                    final ItemType[] itemTypes = ItemType.values();
                    // length - 2 leaves out All and Recent, the last two constants. With 26
                    // constants, indexes 0 to 23 are considered.
                    int count = itemTypes.length - 2;
                    for (int i = 0; i < count; i++) {
                        if (itemType == ItemType.All || (itemType == itemTypes[i])) {

                            if (!isTrueBooleanFlag(loadItemFlag.get(itemTypes[i].getCategory()))) {
                                try {

                                    Logger2.e(" 카테고리 아이템 추가 중 :" + ItemType.values()[i].getCategory());
                                    SetItemRequest cyRequest = new SetItemRequest(mContext, ItemType.values()[i], DownloadRequest2.ActionType.MIGRATION);
                                    // The id equals the number of requests already queued, so ids
                                    // run 0, 1, 2 in queue order. onProgress uses these ids as
                                    // tracker keys.
                                    cyRequest.setId(mRequestQueue.getRequestCount());
                                    mRequestQueue.addRequest(cyRequest);
                                    // Marked as loaded only after the request is added, so a
                                    // category whose request could not be built stays unmarked.
                                    loadItemFlag.put(ItemType.values()[i].getCategory(), true);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    }
                    // Sets the tracker's total to 100 per queued request; for example, 24 requests
                    // give 2400.
                    mDownloadPersentManager.total = mRequestQueue.getRequestCount() * 100;

                    // Must be set before start, so the first onAllRequestCompleted runs the
                    // MIGRATION branch.
                    mRequestActionType = LocalAction_type.MIGRATION;
                    mRequestQueue.start();

                } else {

                    // If list() fails here, the exception is caught and success is still reported
                    // below.
                    try {
                        if (rootFile.list().length <= 0)
                            rootFile.delete();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    if (mThreadResult != null)
                        mThreadResult.succeeded();
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Receives the 0 to 99 percentage computed in buildListFromExternalMedia.
     */
    public interface ProgressListener {
        void onProgress(int progress);
    }

    public void setOnProgressListener(ProgressListener progressListener) {
        mProgressListener = progressListener;
    }

    /**
     * One numbered item folder. fileName and fileExt are parallel arrays filled by setFiles;
     * getNumFiles, getImageFileList and getFirstBitmap read them without a null check, so setFiles
     * must succeed in filling them first.
     */
    public static class ResourceItem {
        protected ItemType itemType;
        protected int key;
        protected int builtinType;
        protected boolean hasExternal;
        protected String[] fileName;
        protected int[] fileExt;

        /**
         * nots is BUILT_IN or DOWNLOAD, and only DOWNLOAD marks the item as having external files.
         */
        public ResourceItem(ItemType type, int id, int nots) {
            this.itemType = type;
            this.key = id;
            this.builtinType = nots;

            if (builtinType == DOWNLOAD) {
                hasExternal = true;
            } else {
                hasExternal = false;
            }

            fileName = null;
            fileExt = null;
        }

        private void setHasExternal(boolean flag) {
            hasExternal = flag;
        }

        public boolean isInAssets() {
            return (builtinType == BUILT_IN);
        }

        public boolean hasExternal() {
            return hasExternal;
        }

        public int getKey() {
            return key;
        }

        public String getItemTypeString() {
            return itemType.getCategory();
        }

        public ItemType getItemType() {
            return itemType;
        }

        /**
         * Prefixes the name with the item key, e.g. key 12 and name "on" give "12_on".
         */
        public String getFileKey(String name) {
            return new StringBuilder().append(String.valueOf(key)).append("_").append(name).toString();
        }

        /**
         * Content images only: png, jpg or cmi entries other than the "on" and "off" thumbnails,
         * matched without regard to case. Sorting is by String order, so "10" comes before "2".
         */
        public ArrayList<String> getImageFileList() {
            ArrayList<String> list = new ArrayList<String>();
            for (int i = 0; i < fileName.length; i++) {
                if ((fileExt[i] == EXT_PNG || fileExt[i] == EXT_JPG || fileExt[i] == EXT_CMI) && !"on".equalsIgnoreCase(fileName[i])
                        && !"off".equalsIgnoreCase(fileName[i])) {
                    list.add(fileName[i]);
                }
            }
            Collections.sort(list);
            return list;
        }

        /**
         * Requires at least one character before the four-character extension, so ".png" alone is
         * unknown. Matching is case-sensitive, so "A.PNG" is unknown too.
         */
        private int checkFileExtension(String filename) {
            int ext = EXT_UNKNOWN;
            if (filename != null && filename.length() > 4) {
                if (filename.endsWith(".png")) {
                    ext = EXT_PNG;
                } else if (filename.endsWith(".jpg")) {
                    ext = EXT_JPG;
                } else if (filename.endsWith(".cmi")) {
                    ext = EXT_CMI;
                } else if (filename.endsWith(".xml")) {
                    ext = EXT_XML;
                }
            }
            return ext;
        }

        /**
         * Returns true only when an image named exactly "on" exists and there is some content.
         * Content is an image not named on or off, or info.xml for the three brush categories and
         * CollageFrame. For example, {on.png, off.png} fails, while {on.png, off.png, 01.cmi}
         * passes.
         */
        private boolean setFiles(String[] files) {

            boolean isOnoff = false;
            boolean isInfo = false;
            if (files != null && files.length > 0) {
                fileName = new String[files.length];
                fileExt = new int[files.length];
                for (int i = 0; i < files.length; i++) {
                    fileExt[i] = checkFileExtension(files[i]);
                    if (fileExt[i] == EXT_CMI || fileExt[i] == EXT_PNG || fileExt[i] == EXT_JPG) {
                        // Strips the four-character extension, e.g. "01.cmi" becomes "01".
                        int pos = files[i].length();
                        fileName[i] = files[i].substring(0, pos - 4);//remove extension
                        if ("on".equals(fileName[i])) {
                            isOnoff = true;
                        } else if ("off".equals(fileName[i])) {
                            // do nothing
                        } else {
                            isInfo = true;
                        }
                    } else {
                        // getCategory() for Check NullPointException
                        if (ItemType.BrushSolid.getCategory().equals(getItemTypeString())
                                || ItemType.BrushOutline.getCategory().equals(getItemTypeString())
                                || ItemType.BrushDash.getCategory().equals(getItemTypeString())) {

                            if ("info.xml".equals(files[i])) {// Brush - Required info.xml
                                isInfo = true;
                            }

                        } else if (ItemType.CollageFrame.getCategory().equals(getItemTypeString())) {
                            if ("info.xml".equals(files[i])) {// Collage Frame - Required info.xml
                                isInfo = true;
                            }
                        }

                        // Non-image names keep their extension, e.g. "info.xml", so lookups by
                        // bare name will not match them.
                        fileName[i] = files[i];
                    }
                }
            }

            if (isOnoff == false || isInfo == false) {
                return false;
            } else {
                return true;
            }
        }

        /**
         * Counts every entry, including xml and unknown files.
         */
        public int getNumFiles() {
            return fileName.length;
        }

        public String getFileName(int index) {
            return ((fileName != null && index >= 0 && index < fileName.length) ? fileName[index] : null);
        }

        /**
         * Case-insensitive match against stored names, which for images have no extension.
         */
        public boolean isExist(String name) {
            boolean result = false;
            if (fileName != null && name != null) {
                for (int i = 0; i < fileName.length; i++) {
                    if (fileName[i].equalsIgnoreCase(name)) {
                        result = true;
                        break;
                    }
                }
            }
            return result;
        }

        /**
         * Built-in items read <category>/<key>/info.xml from assets unless isExternal is set;
         * others read the same file under the old items folder. It returns null on any IOException
         * or when there are no files, and the caller must close a returned stream.
         */
        public InputStream getInfoFileInputStream(Context context, boolean isExternal) {
            InputStream in = null;
            if (fileName != null && fileName.length > 0) {
                if (isInAssets() && !isExternal) {
                    try {
                        StringBuilder builder = new StringBuilder();
                        builder.append(getItemTypeString()).append("/").append(key).append("/").append("info.xml");
                        in = context.getAssets().open(builder.toString());
                    } catch (IOException e) {
                    }
                } else {
                    try {
                        File tmp = new File(StorageVolumes.getPrivateDirPath() + "/items/" + getItemTypeString() + "/" + key + "/"
                                + "info.xml");
                        in = new FileInputStream(tmp);
                    } catch (IOException e) {
                    }
                }
            }
            return in;
        }

        public InputStream getInfoFileInputStream(Context context) {
            return getInfoFileInputStream(context, false);
        }

        public Bitmap getBitmap(Context context, String name) {
            return getBitmap(context, name, null);
        }

        /**
         * Uses the first case-insensitive match, e.g. "ON" finds "on", and returns null when there
         * is no match.
         */
        public Bitmap getBitmap(Context context, String name, BitmapFactory.Options options) {
            Bitmap bitmap = null;

            if (name != null && fileName != null && fileName.length > 0) {
                int count = fileName.length;
                for (int i = 0; i < count; i++) {
                    if (name.equalsIgnoreCase(fileName[i])) {
                        bitmap = getBitmap(context, i, options);
                        break;
                    }
                }
            }
            return bitmap;
        }

        /**
         * Returns null for xml and unknown codes; only the assets path in getBitmap uses it.
         */
        private String getFileExtension(int extKey) {
            String ext = null;
            if (extKey == EXT_PNG) {
                ext = ".png";
            } else if (extKey == EXT_JPG) {
                ext = ".jpg";
            } else if (extKey == EXT_CMI) {
                ext = ".cmi";
            }

            return ext;
        }

        public Bitmap getFirstBitmap(Context context) {
            return getFirstBitmap(context, null);
        }

        /**
         * Follows the directory-listing order in fileName, not the sorted order of
         * getImageFileList, so the two may disagree on which image comes first.
         */
        public Bitmap getFirstBitmap(Context context, BitmapFactory.Options options) {
            for (int i = 0; i < fileName.length; i++) {
                if ((fileExt[i] == EXT_PNG || fileExt[i] == EXT_JPG || fileExt[i] == EXT_CMI) && !"on".equalsIgnoreCase(fileName[i])
                        && !"off".equalsIgnoreCase(fileName[i])) {
                    return getBitmap(context, i, options);
                }
            }
            return null;
        }

        public Bitmap getBitmap(Context context, int index) {
            return getBitmap(context, index, null);
        }

        /**
         * Asset items rebuild the file name with its recorded extension. External items always
         * append ".cmi" and are read only while storage is mounted. BitmapFactory returns null for
         * undecodable data, and the stream is closed here.
         */
        public Bitmap getBitmap(Context context, int index, BitmapFactory.Options options) {
            InputStream in = null;
            Bitmap bitmap = null;
            if (fileName != null && index >= 0 && index < fileName.length) {
                if (isInAssets()) {
                    try {
                        String ext = getFileExtension(fileExt[index]);
                        StringBuilder builder = new StringBuilder();
                        builder.append(fileName[index]).append(ext);
                        String path = builder.toString();
                        builder = new StringBuilder();
                        builder.append(getItemTypeString()).append("/").append(key).append("/").append(path);
                        in = context.getAssets().open(builder.toString());
                    } catch (IOException e) {
                    }
                } else {
                    String sdCardState = Environment.getExternalStorageState();
                    if (Environment.MEDIA_MOUNTED.equals(sdCardState)) {
                        try {
                            File tmp = new File(StorageVolumes.getPrivateDirPath() + "/items/" + getItemTypeString() + "/" + key + "/" + fileName[index]
                                    + ".cmi");
                            in = new FileInputStream(tmp);
                        } catch (IOException e) {
                        }
                    }
                }
            }

            if (in != null) {
                if (options == null) {
                    bitmap = BitmapFactory.decodeStream(in);
                } else {
                    bitmap = BitmapFactory.decodeStream(in, null, options);
                }
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
            return bitmap;
        }

        /**
         * Loads the "on" or "off" thumbnail via a case-insensitive name match, or null when it is
         * missing.
         */
        public Bitmap getThumbs(Context context, boolean on) {
            return on ? getBitmap(context, "on") : getBitmap(context, "off");
        }

    }

    /**
     * Summary of the last conversion: reset by the ItemListConvert constructor and updated by
     * buildListFromExternalMedia.
     */
    private int mEmptyInListItemCount;
    private int mFoundItemCount;
    private StringBuilder mEmptyInListItem;
    /**
     * Item identified by a free category string. itemType is null, so getItemType returns null,
     * while path building and the setFiles category checks use categoryName through the overridden
     * getItemTypeString.
     */
    public class SpecialRetourceItem extends ResourceItem {

        private String categoryName;

        public SpecialRetourceItem(String category, int itemkey, int n) {
            super(null, itemkey, n);//itemType is null
            this.categoryName = category;
        }

        @Override
        public String getItemTypeString() {
            return categoryName;
        }
    }

    /**
     * Each constant carries an index, the category string used as folder name and map key, and a
     * downloadable flag. All and Recent must stay the last two constants, because initLoadFlag and
     * ItemListConvert.start depend on that position.
     */
    public enum ItemType {
        Sticker(0, "sticker", true), Comicmask(1, "comicmask", true), Frame(2, "frame", true), Hair(3, "hair", true), Makeup(4, "makeup", true), Character(
                5, "character", true), Text(6, "text", true), Heart(7, "heart", true), BrushSolid(8, "brush_solid", false), BrushOutline(9,
                "brush_outline", false), BrushDash(10, "brush_dash", false), BrushStamp(11, "brush_pattern", true), CollageFrame(12, "collage_frame",
                false), CollageBackground(13, "collage_bg", true), LightColor(14, "light_color", true), LightShape(15, "light_shape", true), LightTheme(
                16, "light_theme", true), BorderSimple(17, "border_simple", true), BorderPattern(18, "border_pattern", true), BorderTheme(19,
                "border_theme", true), FilterBasic(20, "filter_basic", true), FilterArt(21, "filter_art", true), StickerLens(22, "framelense", true),PhotoLetterFrame(23, "photoletter_frame", true), All(24, "all",
                false), Recent(25, "recent", false);

        // index, category, if downloadable
        private int index;
        private String category;
        private boolean downloadable;

        private ItemType(int index, String category, boolean downloadable) {
            this.index = index;
            this.category = category;
            this.downloadable = downloadable;
        }

        public final int getIndex() {
            return index;
        }

        public final String getCategory() {
            return category;
        }

        public final boolean isDownloadable() {
            return downloadable;
        }

        /**
         * Linear search by stored index; returns null when no constant matches.
         */
        public static ItemType getItemType(int index) {
            for (ItemType type : ItemType.values()) {
                if (type.getIndex() == index) {
                    return type;
                }
            }
            return null;
        }

        /**
         * Exact, case-sensitive match on the category string; null, empty or unknown input returns
         * null.
         */
        public static ItemType getItemType(String category) {
            if (category != null && category.length() > 0) {
                for (ItemType type : ItemType.values()) {
                    if (category.equals(type.getCategory())) {
                        return type;
                    }
                }
            }
            return null;
        }
    }
}
