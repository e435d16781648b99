/*
 * Drives the item shop search screen under Robolectric against the AppServerRule server. Each test
 * builds the activity either with a "searchKey" extra or by typing into the action bar's search
 * field through type. It then pumps the main looper until the result or suggestion lists fill, and
 * checks the rows' titles, pictures, scroll state or the no-result view. Waiting goes through a
 * hand-written poll loop or through LoginActivityTest.waitFor with a condition. The server is held
 * as a class rule, so one server wraps the whole class instead of being set up per test.
 */
package com.weldedex.zalremex.sns.itemshop.search;

import static com.sollara.nextmem.auth.ui.activity.login.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldedex.camera.AppServerRule;
import com.weldedex.camera.AppTestRunner;
import com.weldedex.xui.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * The item shop's search, as a search banner opens it with its word, and as the user types.
 */
@RunWith(AppTestRunner.class)
public class ItemshopSearchActivityTest {
    /**
     * Held as a class rule, so the server wraps all tests of the class together; every search
     * result and suggestion below comes from it.
     */
    @ClassRule
    public static final AppServerRule server = new AppServerRule();

    @Test
    public void aWordThatTwoProductsShareFindsBoth() throws Exception {
        // The "searchKey" extra opens the screen already searching for this word, with nothing
        // typed.
        Intent intent = new Intent().putExtra("searchKey", "flower");
        ItemshopSearchActivity search = Robolectric.buildActivity(ItemshopSearchActivity.class, intent).setup().get();
        RecyclerView results = search.findViewById(R.id.friend_recycler_view);
        List<String> names = new ArrayList<>();
        // Polls for up to 30 seconds. Each round runs the main looper's queued work, sleeps 50 ms
        // to give the server's reply time to arrive, then rebuilds names from scratch from the
        // rows laid out now. It stops as soon as two titles are seen.
        for (long end = System.currentTimeMillis() + 30_000; names.size() < 2 && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            names.clear();
            // Only children that have an itemshop_myitem_title view are counted, so rows of
            // another layout are skipped.
            for (int j = 0; j < results.getChildCount(); j++) {
                TextView title = results.getChildAt(j).findViewById(R.id.itemshop_myitem_title);
                if (title != null) names.add(title.getText().toString());
            }
        }
        // The list must hold exactly these two titles in this order; a third match, or a timeout
        // with fewer, fails here.
        assertEquals(List.of("Spring Flower Sticker", "Flower Frame"), names);
    }

    /** Drawn as on a phone (the start command's graphics), where Glide decodes into the bitmaps that it reuses. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void eachResultShowsItsPictureAndItsSetsPictures() throws Exception {
        // A one-letter word, so that enough products match for at least four rows to appear.
        ItemshopSearchActivity search = Robolectric.buildActivity(ItemshopSearchActivity.class, new Intent().putExtra("searchKey", "e")).setup().get();
        RecyclerView results = search.findViewById(R.id.friend_recycler_view);
        List<String> rows = new ArrayList<>();
        // waitFor retries this condition until it returns true; rows is cleared each round so it
        // only holds the latest layout.
        waitFor(() -> {
            rows.clear();
            for (int j = 0; j < results.getChildCount(); j++) {
                View row = results.getChildAt(j);
                TextView title = row.findViewById(R.id.itemshop_myitem_title);
                if (title != null) {
                    RecyclerView sets = row.findViewById(R.id.recycler_preview);
                    // Each entry is the title plus one marker when the main picture has no
                    // drawable. It gets another marker when the row's set list is empty or its
                    // first set image has no drawable, e.g. "Chalk Brush (no set picture)".
                    rows.add(title.getText() + (((ImageView) row.findViewById(R.id.itemshop_myitem_image)).getDrawable() == null ? " (no picture)" : "")
                            + (sets.getChildCount() == 0 || ((ImageView) sets.getChildAt(0).findViewById(R.id.image_view)).getDrawable() == null ? " (no set picture)" : ""));
                }
            }
            // Done only when more than three rows are laid out and none carries a marker, so the
            // wait also covers Glide's asynchronous image loads.
            return rows.size() > 3 && !rows.toString().contains("(no");
        });
        // Only the first four rows are compared, so extra matches further down do not affect the
        // result.
        assertEquals(List.of("Film Filter", "Spring Flower Sticker", "Chalk Brush", "Simple Frame"), rows.subList(0, 4));
    }

    /** Opened with a search banner's word, no view has the focus; a drag on the results goes on. */
    @Test
    public void theResultsTakeADragWhileNothingHasTheFocus() throws Exception {
        ItemshopSearchActivity search = Robolectric.buildActivity(ItemshopSearchActivity.class, new Intent().putExtra("searchKey", "flower")).setup().get();
        RecyclerView results = search.findViewById(R.id.friend_recycler_view);
        // At least one row must be laid out before the drag, or there would be nothing for the
        // list to scroll.
        waitFor(() -> results.getChildCount() > 0);
        long now = SystemClock.uptimeMillis();
        // A down at y 300 and then a move to y 100, 50 ms later, make a 200-pixel upward drag, far
        // beyond the touch slop. The list must therefore report the dragging state.
        results.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 300, 0));
        results.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 100, 0));
        assertEquals(RecyclerView.SCROLL_STATE_DRAGGING, results.getScrollState());
    }

    /** The search field in the action bar, with the typed word in it. */
    private static EditText type(ItemshopSearchActivity search, String word) {
        // The field lives in the action bar's custom view, not in the activity's layout.
        EditText field = search.getSupportActionBar().getCustomView().findViewById(R.id.edit_text);
        field.requestFocus();
        // Also records the field as the activity's current focus in the shadow, so code that asks
        // the activity for its focused view finds this field.
        shadowOf(search).setCurrentFocus(field);
        // setText notifies the field's text watchers as typing would; no key event is sent here.
        field.setText(word);
        return field;
    }

    @Test
    public void aKeywordSuggestionRunsTheSearch() throws Exception {
        // Opened without a "searchKey" extra; the word comes only from type below.
        ItemshopSearchActivity search = Robolectric.buildActivity(ItemshopSearchActivity.class).setup().get();
        type(search, "cat");
        RecyclerView suggestions = search.findViewById(R.id.autocomplete_recycler);
        waitFor(() -> suggestions.getChildCount() > 0);
        assertEquals("Cat Sticker", ((TextView) suggestions.getChildAt(0).findViewById(R.id.text_view)).getText().toString());

        // Clicking the first suggestion must run a search for it: the results then show that
        // product and the suggestion list is hidden.
        suggestions.getChildAt(0).performClick();
        RecyclerView results = search.findViewById(R.id.friend_recycler_view);
        // Also waits for the first child to be a titled result row, since a child alone could be
        // of another layout.
        waitFor(() -> results.getChildCount() > 0 && results.getChildAt(0).findViewById(R.id.itemshop_myitem_title) != null);
        assertEquals("Cat Sticker", ((TextView) results.getChildAt(0).findViewById(R.id.itemshop_myitem_title)).getText().toString());
        assertEquals(View.GONE, suggestions.getVisibility());
    }

    @Test
    public void anUnknownWordShowsTheNoResultPage() throws Exception {
        // Starts from a search for "cat" that finds something, so the no-result view is first seen
        // as GONE before the unknown word is tried.
        ItemshopSearchActivity search = Robolectric.buildActivity(ItemshopSearchActivity.class, new Intent().putExtra("searchKey", "cat")).setup().get();
        View noResult = search.findViewById(R.id.noresult_search);
        waitFor(() -> noResult.getVisibility() == View.GONE);

        EditText field = type(search, "qwerty");
        // Enter submits the typed word; only the key-down event is sent.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> noResult.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, noResult.getVisibility());
        // The adapter itself must hold no items, not just show no laid-out rows.
        assertEquals(0, ((RecyclerView) search.findViewById(R.id.friend_recycler_view)).getAdapter().getItemCount());
    }
}
