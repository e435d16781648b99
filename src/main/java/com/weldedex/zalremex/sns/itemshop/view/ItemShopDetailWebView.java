/*
 * Displays an item shop detail page in a WebView, either by loading a page URL directly or, when a
 * ZoomConfig is given, by loading a bundled HTML grid page and driving a tap-to-zoom overlay
 * through JavaScript calls. loadContent stores the URL and grid layout. When the bundled page
 * finishes loading, PageClient passes the page URL and grid metrics to its setInit function and
 * then creates a GestureDetector. After that, touches go to the detector, and a single tap either
 * hides the zoom or maps the tap to a grid cell and calls setZoom with that cell's offsets. The
 * owner has to call applySettings to turn on JavaScript, which the javascript: URLs need.
 */
package com.weldedex.zalremex.sns.itemshop.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 아이템샵 상세 화면의 빈페이지 또는 설명페이지를 노출하기 위해 사용하는 WebView
 */
public class ItemShopDetailWebView extends WebView {
    private static final String TAG = ItemShopDetailWebView.class.getSimpleName();
    private static final String ZOOM_ASSET = "file:///android_asset/itemshop_detail.html";

    /**
     * Grid geometry in the bundled page's own units, laid out on a fixed 640-wide canvas. The two
     * constants differ in gaps, cell size and column count. Enum constants are shared instances,
     * so the counts set below are shared by every view that uses the same constant.
     */
    public enum ZoomConfig {
        Style_x4(16, 138, 138, 4),
        Style_x2(30, 292, 84, 2);

        private ZoomConfig(int rowGap, int columnWidth, int rowHeight, int columns) {
            this.rowGap = rowGap;
            this.columnWidth = columnWidth;
            this.rowHeight = rowHeight;
            this.columns = columns;
        }

        /**
         * Example for Style_x4 with 10 pages: rowCount = 10 / 4 = 2, plus 1 for the remainder of
         * 2, giving 3. totalHeight = 10 * 2 + 3 * 138 + 2 * 16 = 466. With 0 pages, rowCount is 0
         * and totalHeight becomes 20 - 16 = 4.
         */
        public final void setPageCount(int pageCount) {
            this.pageCount = pageCount;
            rowCount = pageCount / columns;
            if (pageCount % columns > 0) {
                rowCount++;
            }
            totalHeight = paddingTop * 2 + rowCount * rowHeight + (rowCount - 1) * rowGap;
        }

        int width = 640;
        int paddingLeft = 20;
        int paddingTop = 10;
        int columnGap = 16;
        int rowGap;
        int columnWidth;
        int rowHeight;
        int columns;
        int rowCount;
        int pageCount;
        int totalHeight;
    }

    private GestureDetector gestureDetector;
    private boolean zoomVisible;
    private String pageUrl;
    private ZoomConfig zoomConfig;

    public ItemShopDetailWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The cache is cleared here and again in init, and applySettings also turns off caching
        // for loads.
        clearCache(true);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        clearCache(true);

        setFocusable(false);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        setBackgroundColor(0xffffffff);

        setWebViewClient(new PageClient());
        setWebChromeClient(new ConsoleChromeClient());
    }

    /**
     * JavaScript has to be on for the javascript: calls in this class to run. Any exception is
     * swallowed, which keeps whatever settings were applied before it.
     */
    public final void applySettings() {
        try {
            getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            getSettings().setUseWideViewPort(true);
            getSettings().setLoadWithOverviewMode(true);
            getSettings().setBuiltInZoomControls(false);
            getSettings().setJavaScriptEnabled(true);
        } catch (Exception e) {
        }
    }

    /**
     * With a config, pageCount is applied before the load so that totalHeight is ready when
     * onPageFinished sends it to setInit. In that mode pageUrl is only passed to setInit and is
     * not loaded here.
     */
    public final void loadContent(ZoomConfig config, int pageCount, String url) {
        this.pageUrl = url;
        this.zoomConfig = config;
        if (this.zoomConfig != null) {
            this.zoomConfig.setPageCount(pageCount);
            loadUrl(ZOOM_ASSET);
        } else {
            loadUrl(this.pageUrl);
        }
    }

    public final void hideZoom() {
        if (zoomVisible) {
            loadUrl("javascript:hideZoom()");
            zoomVisible = !zoomVisible;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Once the detector exists, touches go only to it and its result is returned. The
        // WebView's own touch handling runs only before that point or when the detector throws.
        try {
            if (gestureDetector != null) {
                return gestureDetector.onTouchEvent(ev);
            }
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        return super.dispatchTouchEvent(ev);
    }

    final class PageClient extends WebViewClient {
        @Override
        public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

            // When the failing URL is not pageUrl, pageUrl is loaded in its place. A failure on
            // pageUrl itself is left alone, so it is not reloaded again and again.
            if (pageUrl == null || !pageUrl.equals(failingUrl)) {
                loadUrl(pageUrl);
            }
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // Runs only for pages other than pageUrl, which in zoom mode means the bundled asset.
            // The eight arguments reach setInit as quoted strings in this order: page URL, left
            // padding, top padding, column width, row height, columns, canvas width, total height.
            if (zoomConfig != null && (pageUrl == null || !pageUrl.equals(url))) {
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append("'" + pageUrl + "'").append(",");
                stringBuffer.append("'" + zoomConfig.paddingLeft + "'").append(",");
                stringBuffer.append("'" + zoomConfig.paddingTop + "'").append(",");
                stringBuffer.append("'" + zoomConfig.columnWidth + "'").append(",");
                stringBuffer.append("'" + zoomConfig.rowHeight + "'").append(",");
                stringBuffer.append("'" + zoomConfig.columns + "'").append(",");
                stringBuffer.append("'" + zoomConfig.width + "'").append(",");
                stringBuffer.append("'" + zoomConfig.totalHeight + "'");

                loadUrl("javascript:setInit(" + stringBuffer.toString() + ")");

                if (gestureDetector == null) {
                    // The detector is built on a later pass of the UI thread and only once.
                    // Touches before that reach the WebView normally.
                    post(new Runnable() {
                        @Override
                        public final void run() {
                            if (getContext() != null) {
                                gestureDetector = new GestureDetector(getContext(), gestureListener);
                            }
                        }
                    });
                }
            }
        }
    }

    final class ConsoleChromeClient extends WebChromeClient {
        @Override
        public final void onConsoleMessage(String message, int lineNumber, String sourceID) {
            Log.d(TAG, message + " -- From line " + lineNumber + " of " + sourceID);
        }
    }

    GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public final boolean onDown(MotionEvent e) {
            return true; // onSingleTapUp 이벤트에 의해서 zoom 화면을 보이게 하기 위해 필요한 설정
        }

        @Override
        public final boolean onSingleTapUp(MotionEvent e) {
            if (e != null) {
                zoomAt((int) e.getX(), (int) e.getY());
            }
            return true;
        }

        // Each tap toggles the zoom. A visible zoom is hidden; otherwise the tap is mapped to a
        // cell, and zoomVisible flips only when a cell was found.
        private void zoomAt(int x, int y) {
            if (zoomVisible) {
                loadUrl("javascript:hideZoom()");
                zoomVisible = !zoomVisible;
            } else {
                try {
                    int[] offsets = computeZoomOffsets(x, y);
                    if (offsets != null) {
                        StringBuffer stringBuffer = new StringBuffer();
                        stringBuffer.append("'" + offsets[0] + "'").append(",");
                        stringBuffer.append("'" + offsets[1] + "'");

                        loadUrl("javascript:setZoom(" + stringBuffer.toString() + ")");
                        zoomVisible = !zoomVisible;
                    }
                } catch (Exception e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
            }
        }

        /**
         * 해당 zoom 위치에 해당하는 스티커 이미지를 보여주기 위한 offset 값을 리턴
         */
        private int[] computeZoomOffsets(int dx, int dy) throws Exception {
            final int[] offset = null;

            // Canvas units are scaled to the view by sx = content width / 640. Example: a 320 px
            // view with no padding, Style_x4 and 10 pages gives sx = 0.5, so gaps are 8, cells are
            // 69, and paddings are 10 and 5. A tap at (100, 90) gives column 100 / 77 = 1 and row
            // 90 / 77 = 1. Cell number 4 * 1 + 2 = 6 is within the 10 pages, so the result is (20
            // + 16 + 138, 10 + 16 + 138) = (174, 164) in canvas units. Null means the tap fell
            // outside the padded area or past the last page.
            final float sx = (float) (getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) / zoomConfig.width;
            final int visibleHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
            final int cx = (int) (zoomConfig.width * sx);
            final int cy = visibleHeight; // 높이는 visibleHeight 로 설정, 따라서 scale 할 필요 없음
            final int px = (int) (zoomConfig.paddingLeft * sx);
            final int py = (int) (zoomConfig.paddingTop * sx); // 세로 간격은 가로와 같은 사이즈 일때만 처리 가능함
            final int columnGap = (int) (zoomConfig.columnGap * sx);  // 기본 width 값
            final int rowGap = (int) (zoomConfig.rowGap * sx); // gap 간격도 width 값에 무조건 apply 되어야 함
            final int columnWidth = (int) (zoomConfig.columnWidth * sx);
            final int rowHeight = (int) (zoomConfig.rowHeight * sx);

            if (dx >= px && dx <= cx - px && dy >= py && dy <= cy - py) {
                final int[] position = new int[2];
                final int column = dx / (columnWidth + columnGap);
                final int row = dy / (rowHeight + rowGap);
                // A pageCount of 0 skips the page check, so any cell inside the bounds is
                // accepted.
                if (zoomConfig.pageCount == 0 || zoomConfig.pageCount >= (zoomConfig.columns * row + (column + 1))) { // 마지막 페이지 가로 줄에 스티커가 채워진 사이즈가 아닌 경우
                    if (column == 0) {
                        position[0] = zoomConfig.paddingLeft;
                    } else {
                        position[0] = zoomConfig.paddingLeft + zoomConfig.columnGap * column + column * zoomConfig.columnWidth;
                    }
                    if (row == 0) {
                        position[1] = zoomConfig.paddingTop;
                    } else {
                        position[1] = zoomConfig.paddingTop + zoomConfig.rowGap * row + zoomConfig.rowHeight * row;
                    }
                    return position;
                }
            }

            return offset;
        }
    };
}
