/*
 * Keeps one shared undo history of photo edits. Each add method wraps its arguments in an
 * ImageFilter subclass, sets a product label where one applies, and hands it to pushEdit. pushEdit
 * drops any redo entries, appends the filter and advances currentIndex. While saveInBackground is
 * on, it also queues a raw-pixel snapshot to a one-thread executor, which writes an undo cache
 * file per step that loadStep reads back. renderHistory replays the applied filters over a preview
 * and then wipes everything; undo and redo only move currentIndex.
 */
package com.weldedex.common.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.widget.Toast;

import com.weldedex.camera.CyameraApp;
import com.weldedex.camera.analytics.Analytics;
import com.weldedex.camera.common.Logger2;
import com.weldedex.camera.common.imageutil.StorageVolumes;
import com.weldedex.zalremex.BrushManager;
import com.weldedex.zalremex.ZalremexCamera;
import com.weldedex.zalremex.drm.ProductDrmManager;
import com.weldedex.zalremex.drm.data.PurchaseItems;
import com.weldedex.zalremex.render.Sprite;
import com.weldedex.zalremex.render.editor.TextureCache;
import com.weldedex.zalremex.render.editor.EditorItem;
import com.weldedex.zalremex.render.editor.beauty.HistoryBrushTool;
import com.weldedex.zalremex.render.editor.collage.CollageEditor;
import com.weldedex.zalremex.render.editor.deco.BrushPainter;
import com.weldedex.zalremex.render.editor.deco.BrushStrokeManager;
import com.weldedex.zalremex.render.editor.deco.FontEntry;
import com.weldedex.zalremex.render.editor.deco.TextElement;
import com.weldedex.zalremex.render.editor.deco.TextStylePanel2;
import com.weldedex.zalremex.render.editor.deco2.BlendSettings;
import com.weldedex.zalremex.render.meme.MemeDecorator;
import com.weldedex.zalremex.render.meme.RotaryDial;
import com.weldedex.zalremex.render.meme.TransformHandle;
import com.weldedex.xui.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Observable;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Extends Observable so writeBitmapFile can notify observers after each snapshot file is written;
 * instance holds the one shared copy.
 */
public final class EditDataManager extends Observable {
    /**
     * Filters in the order they were pushed; entries at index currentIndex and above are undone
     * steps, kept for redo until the next push discards them.
     */
    public ArrayList<ImageFilter> history;
    /**
     * Number of history entries currently applied, from 0 up to history.size(); renderHistory
     * replays exactly this many, and step file N is queued when it reaches N.
     */
    public int currentIndex;
    /**
     * Set true by the mesh, picker and alpha-layer adds and cleared by clearHistory; the other
     * adds leave it unchanged.
     */
    public boolean modified;
    /**
     * Count of older step files saveStep has deleted to make room; the next free-space search
     * starts just after it.
     */
    public int cachedCount;
    public String activeSetKey;
    /**
     * Turned on by checkBackgroundSave when free space exceeds getRequiredBytes; pushEdit queues
     * snapshot writes only while it is true, and reset does not turn it off.
     */
    public boolean saveInBackground;
    private Context context;
    /**
     * Maps a step index to the path and pixel size of its written snapshot, so loadStep can
     * rebuild a bitmap with the right dimensions.
     */
    private HashMap<Integer, CacheEntry> savedImages;
    /**
     * One thread, so queued snapshot writes run one at a time in push order; reset shuts it down
     * and nulls it, and it is recreated on demand.
     */
    private static ExecutorService mExecutorService = Executors.newFixedThreadPool(1);
    private static EditDataManager instance;

    public final void addSetItem(Bitmap bitmap, BrushManager.ItemEntry itemEntry,
                                   Rect rect, Rect rect2, String scale) {
        ImageFilter effect = new FrameEffect(context, rect, rect2, scale);
        // Label and set id both come from the brush entry's set id; the id is stored as its
        // decimal string.
        effect.label = EditDataManager.getProductName(Integer.valueOf(itemEntry.getSetId()));
        effect.setId(Integer.toString(itemEntry.getSetId()));
        this.pushEdit(bitmap, effect);
    }

    public final void addDecoration(Bitmap bitmap, BlendSettings image,
                                     BrushManager.ItemEntry itemEntry, Rect rect, Integer setId) {
        ImageFilter effect = new FrameFilter(context, image, itemEntry, rect);
        // A setId of -100 yields an empty label, because getProductName skips the lookup for it.
        effect.label = EditDataManager.getProductName(setId);
        this.pushEdit(bitmap, effect);
    }

    public final void addLiquify(Bitmap bitmap, Rect rect,
                                    int imageW, int imageH, float[] meshData) {
        this.modified = true;
        ImageFilter effect = new MeshWarp(context, rect, imageW, imageH, meshData);
        // No label for liquify
        this.pushEdit(bitmap, effect);
    }

    public final void addTextureEffect(Bitmap bitmap, BlendSettings image,
                                        BrushManager.ItemEntry itemEntry, float maskAlpha, Integer setId) {
        ImageFilter effect = new LightEffect(context, image, itemEntry, maskAlpha);
        effect.label = EditDataManager.getProductName(setId);
        this.pushEdit(bitmap, effect);
    }

    public final void addSticker(Bitmap bitmap, ArrayList<HistoryBrushTool.Stroke> strokes, Rect rect) {
        ImageFilter effect = new SpotRemoveFilter(context, strokes, rect);
        this.pushEdit(bitmap, effect);
    }

    public final void addFrame(Bitmap bitmap, ArrayList<HistoryBrushTool.Stroke> strokes, Rect rect) {
        ImageFilter effect = new RedEyeFilter(context, strokes, rect);
        this.pushEdit(bitmap, effect);
    }

    public final void addCrop(Bitmap bitmap, Rect sourceRect, Rect cropRect,
                               boolean isFlipped) {
        ImageFilter effect = new CropFilter(context, sourceRect, cropRect, isFlipped);
        this.pushEdit(bitmap, effect);
    }

    public final void addDecoItems(Bitmap bitmap, ArrayList<EditorItem> items,
                                    Rect photoRect, ImageFilter.EffectType editStep) {
        EditDataManager manager = this;
        // A null or empty item list pushes nothing, so no history step is added.
        if (items != null && items.size() != 0) {
            TextureCache cache = new TextureCache(manager.context);
            Set<Integer> itemIds = new HashSet<>();
            // Distinct set ids joined with commas in first-seen order, later stored on the filter
            // through setId.
            String setIds = "";
            int count = items.size();
            // Ends as the set id of the last item that resolved to a cached texture; it stays -100
            // if none did, which gives an empty label.
            Integer previousId = -100;
            for (int i = 0; i < count; ++i) {
                EditorItem item = items.get(i);
                TextureCache.CachedBitmap cached = cache.loadByName(item.key);
                // Items whose key is not in the texture cache, or that have no type, add nothing
                // to the label or the set ids.
                if (cached != null && item.type != null) {
                    previousId = Integer.parseInt(cached.setId);
                    // Set.add returns false for a repeated id, so each id is appended once; for
                    // items with set ids 5, 7, 5 the string becomes "5,7" and previousId ends as
                    // 5.
                    if (itemIds.add(previousId)) {
                        setIds = setIds.isEmpty() ? cached.setId : setIds + "," + cached.setId;
                    }
                }
            }
            ImageFilter effect = new StickerFilter(context, items, photoRect, editStep);
            effect.label = EditDataManager.getProductName(previousId);
            // Enabled only when the items span more than one distinct set; with a single set, or
            // none, it is false.
            effect.enabled = itemIds.size() > 1;
            effect.setId(setIds);
            manager.pushEdit(bitmap, effect);
        }
    }

    public final void addPhotoFrame(Bitmap originalBitmap, Bitmap bitmap, boolean square,
                                     CollageEditor.BackgroundType bg, int red, int green, int blue,
                                     String mosaicSource, String squareResName, String resName, BrushManager.ItemEntry itemEntry) {
        // The rendered frame bitmap goes into the filter, while the original bitmap is what
        // pushEdit snapshots for this step.
        ImageFilter effect = new CollageFilter(context, bitmap, square, bg, red, green, blue, mosaicSource, squareResName, resName, itemEntry);
        // Lookup product name for label
        if (itemEntry != null) {
            // Without an item entry the filter keeps whatever label its constructor gave it.
            effect.label = EditDataManager.getProductName(Integer.valueOf(itemEntry.getSetId()));
        }
        this.pushEdit(originalBitmap, effect);
    }

    public final void addSnapshot(Bitmap bitmap) {
        // The same bitmap is both the mirror source and the snapshot saved for this step.
        ImageFilter effect = new MirrorEffect(context, bitmap);
        this.pushEdit(bitmap, effect);
    }

    public final void addSmile(Bitmap bitmap, Rect rect, int meshWidth, int meshHeight,
                                float[] vertices, Paint paint) {
        this.modified = true;
        ImageFilter effect = new MeshEffect(context, rect, meshWidth, meshHeight, vertices, paint, ImageFilter.EffectType.SMILE);
        this.pushEdit(bitmap, effect);
    }

    public final void addBigEye(Bitmap bitmap, Rect rect, int meshWidth, int meshHeight,
                                 float[] vertices, Paint paint) {
        this.modified = true;
        ImageFilter effect = new MeshEffect(context, rect, meshWidth, meshHeight, vertices, paint, ImageFilter.EffectType.BIG_EYE);
        this.pushEdit(bitmap, effect);
    }

    public final void addSlim(Bitmap bitmap, Rect rect, int meshWidth, int meshHeight,
                               float[] vertices, Paint paint) {
        this.modified = true;
        ImageFilter effect = new MeshEffect(context, rect, meshWidth, meshHeight, vertices, paint, ImageFilter.EffectType.SLIM);
        this.pushEdit(bitmap, effect);
    }

    public final void addFaceTool(Bitmap bitmap, Rect rect, int meshWidth, int meshHeight,
                                   float[] vertices, Paint paint) {
        this.modified = true;
        // Unlike the three adds above, this call passes no effect type to the MeshEffect
        // constructor.
        ImageFilter effect = new MeshEffect(context, rect, meshWidth, meshHeight, vertices, paint);
        this.pushEdit(bitmap, effect);
    }

    public final void addWarmth(Bitmap bitmap, float alpha) {
        ImageFilter effect = new AutoLevelFilter(context, alpha);
        this.pushEdit(bitmap, effect);
    }

    public final void addStamp(Bitmap bitmap, int strength) {
        ImageFilter effect = new PresetFilter(context, strength);
        this.pushEdit(bitmap, effect);
    }

    public final void addGrain(Bitmap bitmap, float alpha) {
        ImageFilter effect = new ContrastFilter(context, alpha);
        this.pushEdit(bitmap, effect);
    }

    public final void addAdjustment(Bitmap bitmap, int width, float maskW, float maskH,
                                     float tx, float ty, float unused1, float unused2) {
        ImageFilter effect = new BlurFilter(context, bitmap, width, maskW, maskH, tx, ty, unused1, unused2);
        this.pushEdit(bitmap, effect);
    }

    public final void addSoften(Bitmap bitmap, float alpha) {
        ImageFilter effect = new ExposureEffect(context, alpha);
        this.pushEdit(bitmap, effect);
    }

    public final void addBrightness(Bitmap bitmap, float alpha) {
        ImageFilter effect = new BeautyBrightFilter(context, alpha);
        this.pushEdit(bitmap, effect);
    }

    public final void addPickerTool(Bitmap bitmap, float flashlevel, float bloomlevel,
                                     Integer feature) {
        String label;
        // Switching on the Integer unboxes it, so a null feature throws NullPointerException; the
        // four listed negative codes get fixed labels, and any other value is looked up as a
        // product id.
        switch (feature) {
            case -10004:
                label = "Pick";
                break;
            case -10003:
                label = "Straw";
                break;
            case -10002:
                label = "Mosaic";
                break;
            case -10000:
                label = "Blur";
                break;
            default:
                label = EditDataManager.getProductName(feature);
                break;
        }
        this.modified = true;
        ImageFilter effect = new InstaFitEffect(context, bitmap, flashlevel, bloomlevel);
        effect.label = label;
        this.pushEdit(bitmap, effect);
    }

    public final void addContrast(Bitmap bitmap, float contrastScale) {
        ImageFilter effect = new BeautySkinFilter(context, contrastScale);
        this.pushEdit(bitmap, effect);
    }

    public final void addAlphaLayer(Bitmap bitmap, FilterEffect effect,
                                     float alpha, Integer feature) {
        this.modified = true;
        // Mutates the caller's filter: its label and alpha are overwritten before it is pushed.
        effect.label = EditDataManager.getProductName(feature);
        effect.alpha = alpha;
        this.pushEdit(bitmap, effect);
    }

    public final void addColorShift(Bitmap bitmap, int theta, float gamma) {
        ImageFilter effect = new RotateFilter(context, theta, gamma);
        this.pushEdit(bitmap, effect);
    }

    public final void addOverlay(Bitmap bitmap, Rect rect, ArrayList<TextElement> texts) {
        ImageFilter effect = new TextFilter(context, rect, texts);
        this.pushEdit(bitmap, effect);
    }

    public final void addMaskImage(Bitmap bitmap, Bitmap maskBitmap, Rect rect) {
        ImageFilter effect = new MosaicFilter(context, maskBitmap, rect);
        this.pushEdit(bitmap, effect);
    }

    public final void addVignette(Bitmap bitmap, float scale, Rect rect) {
        ImageFilter effect = new SharpenFilter(context, scale, rect);
        this.pushEdit(bitmap, effect);
    }

    public final void addIdList(Bitmap bitmap, ArrayList<Integer> ids) {
        ImageFilter effect = new IdListEffect(context, ids);
        this.pushEdit(bitmap, effect);
    }

    public final void addMeme(Bitmap bitmap, Rect rect, MemeDecorator.MemeStyle style,
                               String[] texts, Sprite[] sprites) {
        ImageFilter effect = new MemeEffect(context, rect, style, texts, sprites);
        this.pushEdit(bitmap, effect);
    }

    public final void addText(Bitmap bitmap, Rect area,
                               ArrayList<RotaryDial> dials, BubbleStickerFilter equation) {
        ImageFilter effect = new FacePopEffect(context, area, dials, equation);
        this.pushEdit(bitmap, effect);
    }

    public final BubbleStickerFilter createBubbleSticker(Rect rect, ArrayList<TransformHandle> handles,
                                                         String text, FontEntry font, int[] colors,
                                                         int[] outlineColors, Paint.Align align,
                                                         TextStylePanel2.TextStyle style, boolean firstOption,
                                                         boolean secondOption, float scale) {
        // Only builds the filter and does not touch history; addText accepts such a filter as its
        // last argument.
        return new BubbleStickerFilter(context, rect, handles, text, font, colors, outlineColors, align, style,
                firstOption, secondOption, scale);
    }

    public final void addSaturation(Bitmap bitmap, float saturation) {
        ImageFilter effect = new SaturationFilter(context, saturation);
        this.pushEdit(bitmap, effect);
    }

    public final void addDecoSet(Context context, Bitmap bitmap, Rect bounds,
                                  BrushPainter brushPainter) {
        EditDataManager manager = this;
        // Nothing is pushed when the painter or its stroke list is null.
        if (brushPainter != null && brushPainter.history != null) {
            int historyCount = brushPainter.historyIndex;
            Integer previousId = -100;
            Set<Integer> itemIds = new HashSet<>();
            // Stops at historyIndex or the list size, whichever is smaller, so strokes past the
            // painter's own undo point are ignored.
            for (int i = 0; i < historyCount && i < brushPainter.history.size(); ++i) {
                BrushPainter.StrokeRecord stroke = brushPainter.history.get(i);
                // Null strokes, strokes without a brush, and erased strokes contribute neither
                // label nor set id.
                if (stroke != null && stroke.brush != null && !stroke.erased) {
                    previousId = stroke.brush.getSetId();
                    itemIds.add(previousId);
                }
            }
            ImageFilter effect = new BrushFilter(context, bounds, brushPainter);
            effect.label = EditDataManager.getProductName(previousId);
            // As in addDecoItems, enabled means the strokes came from more than one set;
            // previousId, from the last counted stroke, picks the label.
            effect.enabled = itemIds.size() > 1;
            manager.pushEdit(bitmap, effect);
        }
    }

    public final void addSetItem(Context context, Bitmap bitmap, Rect bounds,
                                  BrushStrokeManager brushStrokeManager) {
        ImageFilter effect = new ColorSplashFilter(context, bounds, brushStrokeManager);
        this.pushEdit(bitmap, effect);
    }

    // ── Factory ──

    public static EditDataManager getInstance() {
        // Created on first call; release sets it back to null, so the next call starts with an
        // empty history and background saving off.
        if (instance == null) {
            instance = new EditDataManager();
        }
        return instance;
    }

    private EditDataManager() {
        this.context = CyameraApp.getInstance();
        this.history = new ArrayList<>();
        this.savedImages = new HashMap<>();
        this.currentIndex = 0;
        this.cachedCount = 0;
        this.saveInBackground = false;
    }

    public final void clearHistory() {
        // modified is cleared here rather than in reset, so release leaves it as it was.
        this.reset();
        this.modified = false;
    }

    private synchronized void reset() {
        // Texture cache entries are cleared only when there was history to clear.
        if (this.history != null && !this.history.isEmpty()) {
            TextureCache cache = new TextureCache(context);
            cache.clearAll(null);
            this.history.clear();
        }
        if (this.savedImages != null && !this.savedImages.isEmpty()) {
            this.savedImages.clear();
        }
        // shutdownNow discards queued snapshot writes and interrupts a running one; pushEdit and
        // getExecutorService create a new executor when one is needed.
        if (mExecutorService != null) {
            mExecutorService.shutdownNow();
            mExecutorService = null;
        }
        this.currentIndex = 0;
        this.cachedCount = 0;
        this.activeSetKey = null;
        // Deletes every file in the undo folder, not only those tracked in savedImages.
        EditDataManager.clearCacheFiles();
    }

    public static ExecutorService getExecutorService() {
        // Recreated if reset nulled it or it was shut down, so the caller gets a live
        // single-thread executor.
        if (mExecutorService == null || mExecutorService.isShutdown()) {
            mExecutorService = Executors.newFixedThreadPool(1);
        }
        return mExecutorService;
    }

    /**
     * Replays the applied filters over preview and returns the result, or original if any filter
     * throws; either way the history is cleared afterwards.
     */
    public final Bitmap renderHistory(Bitmap original, Bitmap preview, int quality) {
        Bitmap result;
        boolean error;

        if (this.history == null || this.history.isEmpty()) {
            result = preview;
            error = false;
        } else {
            result = preview;
            error = false;

            try {
                // Only steps below currentIndex are replayed, so undone entries are skipped; each
                // filter's output becomes the next filter's input.
                for (int i = 0; i < this.currentIndex; i++) {
                    ImageFilter effect = this.history.get(i);

                    // These three layout-changing types get the output quality through onAdjust
                    // before they run.
                    if (effect.type == ImageFilter.EffectType.COLLAGE
                            || effect.type == ImageFilter.EffectType.INSTAFIT
                            || effect.type == ImageFilter.EffectType.MIRROR) {
                        effect.onAdjust(quality);
                    }

                    result = effect.apply(result);
                    // Each filter is released right after it runs, so the replay cannot be
                    // repeated; the finally block clears the whole history anyway.
                    effect.release();
                }
            } catch (OutOfMemoryError error2) {
                result.recycle();
                Toast.makeText(context, context.getString(R.string.edit_fail_save_photosize), Toast.LENGTH_SHORT).show();
                Analytics.logEvent("deco_photosave_fail");
                error = true;
            } catch (Exception error2) {
                result.recycle();
                Toast.makeText(context, context.getString(R.string.edit_fail_save_photosize), Toast.LENGTH_SHORT).show();
                Analytics.logEvent("deco_photosave_fail");
                error = true;
            } finally {
                // Runs on success and on failure alike, so after rendering, the history, step
                // files and executor are gone and currentIndex is 0.
                this.clearHistory();
            }
        }

        return error ? original : result;
    }

    // ── Helpers ──

    private static String getProductName(Integer v) {
        // -100 is the no-product marker the add methods pass; for it, and for ids with no purchase
        // item, the label is the empty string. v is unboxed in the comparison, so null throws
        // NullPointerException.
        String dmPid = "";
        int i = -100;
        if (i != v) {
            ProductDrmManager.getInstance(CyameraApp.getInstance());
            PurchaseItems item = ProductDrmManager.findPurchaseItem(v);
            if (item != null) {
                dmPid = item.getProductNm();
            }
        }
        return dmPid;
    }

    /**
     * Synchronized with saveStep, loadStep and reset, so a push waits while a snapshot is being
     * written.
     */
    private synchronized void pushEdit(Bitmap bitmap, ImageFilter effect) {
        // Pushing after an undo drops the redo entries first, so the new filter lands at index
        // currentIndex.
        discardRedo();
        this.history.add(effect);
        ++this.currentIndex;

        if (saveInBackground) {
            if (mExecutorService == null || mExecutorService.isShutdown()) {
                mExecutorService = Executors.newFixedThreadPool(1);
            }
            // Copied to a final local because currentIndex may change before the task runs;
            // pushing onto three applied steps queues the snapshot as step 4.
            final int stepIndex = this.currentIndex;
            mExecutorService.submit(() -> {
                // The bitmap is read when the task runs, not at push time; if it has been recycled
                // by then, writeBitmapFile writes nothing.
                EditDataManager.this.saveStep(bitmap, stepIndex);
            });
        }
    }

    private void discardRedo() {
        int historySize = this.history.size();

        // Walks down from the end so the remaining indexes stay valid: five entries with
        // currentIndex 3 removes zero-based entries 4 and 3, and step files and cache entries 5
        // and 4.
        if (historySize > this.currentIndex) {
            for (int i = historySize; i > this.currentIndex; i--) {
                EditDataManager.deleteStepFile(i);
                this.history.remove(i - 1);

                if (this.savedImages.containsKey(i)) {
                    this.savedImages.remove(i);
                }
            }
        }
    }

    private static void clearCacheFiles() {
        if (isStorageMounted() && StorageVolumes.getCacheDir() != null) {
            String cacheDirPath = StorageVolumes.getCacheDirPath();
            File undoDir = new File(cacheDirPath + "/undo");

            if (undoDir.exists()) {
                File[] files = undoDir.listFiles();

                if (files != null && files.length > 0) {
                    for (File file : files) {
                        file.delete();
                    }
                }
            }
        }
    }

    private static boolean isStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    private static boolean deleteStepFile(int stepIndex) {
        // Step 0 is never deleted here; the result is true when a file existed and delete was
        // called, whatever delete itself returned.
        if (stepIndex != 0 && EditDataManager.isStorageMounted()
                && StorageVolumes.getCacheDir() != null) {
            String cacheDirPath = StorageVolumes.getCacheDirPath();
            String stepName = ".Image_" + stepIndex;
            File stepFile = new File(cacheDirPath + "/undo", stepName);

            if (stepFile.exists()) {
                stepFile.delete();
                return true;
            }
        }
        return false;
    }

    // ── Undo / Redo ──

    public final void undo() {
        // No bounds check here; canUndo and canRedo report whether a move is possible.
        --this.currentIndex;
    }

    public final void redo() {
        ++this.currentIndex;
    }

    public final boolean canUndo() {
        return this.currentIndex > 0;
    }

    public final boolean canRedo() {
        // True while undone entries remain above currentIndex; the next pushEdit discards them.
        return this.history.size() > this.currentIndex;
    }

    // ── Storage ──

    public final synchronized void saveStep(Bitmap bitmap, int stepIndex) {
        // Writes the bitmap's raw pixels to undo/.Image_<stepIndex> in the cache directory; a null
        // bitmap, unmounted storage, a missing cache dir or an uncreatable folder skips the write
        // without logging.
        if (bitmap != null) {
            if (isStorageMounted()) {
                if (StorageVolumes.getCacheDir() != null) {
                    String cacheDirPath = StorageVolumes.getCacheDirPath();
                    String stepName = ".Image_" + stepIndex;
                    File undoDir = new File(cacheDirPath + "/undo");

                    if (undoDir.exists() || undoDir.mkdir()) {
                        // Four bytes per pixel, matching ARGB_8888; a 1000×800 bitmap needs
                        // 3,200,000 bytes.
                        int storageNeeded = bitmap.getWidth() * bitmap.getHeight() * 4;
                        File stepFile = new File(cacheDirPath + "/undo", stepName);

                        try {
                            boolean saved = this.writeBitmapFile(stepIndex, bitmap, stepFile, storageNeeded);

                            // A failed first write of any step except 0 starts a search for an
                            // older step file to delete.
                            if (!saved && stepIndex != 0) {
                                if (this.history != null && !this.history.isEmpty()) {
                                    // The search starts just past the files already freed and
                                    // stops before history.size(); with cachedCount 0 and four
                                    // entries it tries steps 1, 2 and 3 in turn.
                                    int checkIndex = this.cachedCount + 1;

                                    // Free older step files until there is room for this one
                                    while (checkIndex < this.history.size()) {
                                        // After the first deletion that leaves more than
                                        // storageNeeded bytes free, the write is tried once more
                                        // and the loop ends; deletions that leave too little space
                                        // are kept and the search goes on.
                                        if (EditDataManager.deleteStepFile(checkIndex)
                                                && EditDataManager.getAvailableBytes() > storageNeeded) {
                                            ++this.cachedCount;
                                            this.writeBitmapFile(stepIndex, bitmap, stepFile, storageNeeded);
                                            break;
                                        }

                                        ++checkIndex;
                                    }
                                }
                            }
                        } catch (Exception error) {
                            Logger2.e("EditDataManager error : ", error.toString());
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true only after the pixels are written and observers notified; a null or recycled
     * bitmap, or any Throwable including OutOfMemoryError, yields false.
     */
    private boolean writeBitmapFile(int stepIndex, Bitmap bitmap, File file, int storageNeeded) throws IOException {
        boolean success = false;

        if (bitmap != null) {
            try {
                if (!bitmap.isRecycled()) {
                    // copyPixelsToBuffer needs room for every pixel, hence width*height*4; flip
                    // sets the limit to what was copied, so the channel writes just the pixels.
                    ByteBuffer buffer = ByteBuffer.allocate(storageNeeded);
                    bitmap.copyPixelsToBuffer(buffer);
                    buffer.flip();

                    FileOutputStream output = new FileOutputStream(file);
                    try {
                        FileChannel channel = output.getChannel();
                        channel.write(buffer);
                        channel.close();
                    } finally {
                        output.close();
                    }

                    // setChanged must come before notifyObservers or no observer is called;
                    // observers hear of each successful write before the cache entry below is
                    // recorded.
                    this.setChanged();
                    this.notifyObservers();

                    if (this.savedImages != null) {
                        CacheEntry entry = new CacheEntry();
                        entry.path = file.getAbsolutePath();
                        entry.width = bitmap.getWidth();
                        entry.height = bitmap.getHeight();
                        // Writing the same step index again replaces its entry.
                        this.savedImages.put(stepIndex, entry);
                    }

                    success = true;
                }
            } catch (Throwable t) {
                Logger2.e("EditDataManager error : ", t.toString());
            }
        }

        return success;
    }

    public static void release() {
        // Locks on the class rather than the instance; reset still takes the instance lock inside.
        synchronized (EditDataManager.class) {
            if (instance != null) {
                instance.reset();
                instance.deleteObservers();
            }

            instance = null;
        }
    }

    /**
     * Free bytes on the cache directory's filesystem: -1 when there is no cache directory, 0 when
     * StatFs rejects the path, otherwise block size times available blocks.
     */
    private static long getAvailableBytes() {
        StatFs statsFs;
        long blockSize;
        long availableBlocks;
        long availableBytes;

        if (StorageVolumes.getCacheDir() == null) {
            availableBytes = -1L;
        } else {
            statsFs = null;

            try {
                String cacheDirPath = StorageVolumes.getCacheDirPath();
                statsFs = new StatFs(cacheDirPath);
            } catch (IllegalArgumentException error) {
                Logger2.e("EditDataManager error : ", error.toString());
            }

            blockSize = 0L;
            availableBlocks = 0L;
            if (statsFs != null) {
                // The long getters exist from API 18; older versions use the int ones.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    blockSize = statsFs.getBlockSizeLong();
                    availableBlocks = statsFs.getAvailableBlocksLong();
                } else {
                    blockSize = statsFs.getBlockSize();
                    availableBlocks = (long) statsFs.getAvailableBlocks();
                }
            }

            // For example, 4096-byte blocks with 50,000 available give 204,800,000 bytes.
            availableBytes = blockSize * availableBlocks;
        }

        return availableBytes;
    }

    private static long getRequiredBytes() {
        // Space demanded before background saving is enabled: 40 bytes for each pixel of a
        // maxImageSize square, so a side of 2000 gives 160,000,000 bytes; the product is computed
        // as int and then widened.
        int previewWidth = ZalremexCamera.maxImageSize;
        int previewHeight = ZalremexCamera.maxImageSize;
        int bytesPerPixel = 40;
        return (long) (previewWidth * previewHeight * bytesPerPixel);
    }

    public final void checkBackgroundSave() {
        // Only ever switches background saving on; with unmounted storage or too little space it
        // leaves the flag as it was.
        if (isStorageMounted()) {
            long availableBytes = getAvailableBytes();
            long requiredBytes = getRequiredBytes();

            // A missing cache directory gives -1, which never exceeds the requirement.
            if (availableBytes > requiredBytes) {
                this.saveInBackground = true;
            }
        }
    }

    private String getStepPath(int stepIndex) {
        // Prefers the path recorded when the step was written, then the conventional file name if
        // that file exists, else null.
        String stepPath = null;

        if (EditDataManager.isStorageMounted()) {
            if (StorageVolumes.getCacheDir() != null) {
                if (this.savedImages != null && this.savedImages.containsKey(stepIndex)) {
                    CacheEntry entry = this.savedImages.get(stepIndex);
                    stepPath = entry.path;
                } else {
                    String cacheDirPath = StorageVolumes.getCacheDirPath();
                    String stepName = ".Image_" + stepIndex;
                    File stepFile = new File(cacheDirPath + "/undo", stepName);

                    if (stepFile.exists()) {
                        stepPath = cacheDirPath + "/undo/.Image_" + stepIndex;
                    }
                }
            }
        }

        return stepPath;
    }

    public final synchronized Bitmap loadStep(int stepIndex, boolean isOriginal) {
        // Rebuilds the bitmap for a step from its raw pixel file, or returns null when storage,
        // the file or decoding fails.
        Bitmap resultBitmap = null;

        if (EditDataManager.isStorageMounted()) {
            if (StorageVolumes.getCacheDir() != null) {
                // A null path makes the new File below throw NullPointerException, which the catch
                // logs, so the method returns null.
                String downsample = this.getStepPath(stepIndex);
                FileInputStream out = null;

                try {
                    int width = 0;
                    int height = 0;
                    if (this.savedImages != null && this.savedImages.containsKey(stepIndex)) {
                        CacheEntry entry = this.savedImages.get(stepIndex);

                        if (entry != null) {
                            width = entry.width;
                            height = entry.height;
                        }
                    }

                    File stepFile = new File(downsample);

                    if (stepFile.exists()) {
                        out = new FileInputStream(stepFile);
                        FileChannel channel = out.getChannel();

                        // The whole file is read in one buffer, its size cast to int.
                        ByteBuffer buffer = ByteBuffer.allocate((int) channel.size());
                        channel.read(buffer);
                        buffer.flip();

                        // Without a recorded size, the pixels are taken to form a maxImageSize
                        // square.
                        if (width * height <= 0) {
                            Bitmap.Config restorePreview = Bitmap.Config.ARGB_8888;
                            resultBitmap = Bitmap.createBitmap(ZalremexCamera.maxImageSize, ZalremexCamera.maxImageSize, restorePreview);
                        } else {
                            Bitmap.Config restorePreview = Bitmap.Config.ARGB_8888;
                            resultBitmap = Bitmap.createBitmap(width, height, restorePreview);
                        }

                        resultBitmap.copyPixelsFromBuffer(buffer);

                        // isOriginal re-encodes as full-quality JPEG and decodes with inSampleSize
                        // 2, halving each side: 1000×800 becomes 500×400.
                        if (isOriginal) {
                            ByteArrayOutputStream originalStream = new ByteArrayOutputStream();
                            resultBitmap.compress(Bitmap.CompressFormat.JPEG, 100, originalStream);
                            byte[] byteArray = originalStream.toByteArray();
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inSampleSize = 2;
                            resultBitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, options);
                        }
                    }
                } catch (OutOfMemoryError | Exception error) {
                    Logger2.e("EditDataManager error : ", error.toString());
                    // A partly built bitmap is recycled, so a failure returns null rather than
                    // half-filled pixels.
                    if (resultBitmap != null && !resultBitmap.isRecycled()) {
                        resultBitmap.recycle();
                        resultBitmap = null;
                    }
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException ioException) {
                            Logger2.e("EditDataManager error : ", ioException.toString());
                        }
                    }
                }
            }
        }

        return resultBitmap;
    }

    public final boolean isInProgress() {
        // Counts undone entries too, so it stays true after every step is undone, until the
        // history is cleared.
        if (this.history != null && this.history.size() > 0) {
            return true;
        }

        return false;
    }

    public final boolean hasLayoutEdits() {
        if (this.history != null && !this.history.isEmpty()) {
            // Scans the whole list, undone entries included; these are the same three types
            // renderHistory calls onAdjust on.
            for (ImageFilter effect : this.history) {
                if (effect.type == ImageFilter.EffectType.COLLAGE
                        || effect.type == ImageFilter.EffectType.INSTAFIT
                        || effect.type == ImageFilter.EffectType.MIRROR) {
                    return true;
                }
            }
        }

        return false;
    }

    public final boolean hasCrop() {
        if (this.history != null && !this.history.isEmpty()) {
            // Undone entries count as well, as in hasLayoutEdits.
            for (ImageFilter effect : this.history) {
                if (effect.type == ImageFilter.EffectType.CROP) {
                    return true;
                }
            }
        }

        return false;
    }

    public final boolean hasBeautySpotRemover() {
        if (this.history != null && !this.history.isEmpty()) {
            for (ImageFilter effect : this.history) {
                if (effect.type == ImageFilter.EffectType.BEAUTY_SPOT_REMOVER) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Where and at what size a step was written; getStepPath reads the path and loadStep the
     * dimensions.
     */
    private final class CacheEntry {
        String path;
        int width;
        int height;
    }
}
