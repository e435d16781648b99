/*
 * Runs the item shop search screen. A custom action bar holds the search field, a results fragment
 * fills the content area, and an AutoCompleteController drives the suggestion list. Intent extras
 * give an optional first search key, an entry product type code and a camera-edit flag, which are
 * passed on to the fragment. Text changes feed the suggestions, while keyboard submit or a chosen
 * keyword cancels them and runs the search in the fragment, whose completion callback hides the
 * list. onCreate must build autocomplete before setting any text, because the field's watcher
 * calls autoComplete.
 */
package com.weldedex.zalremex.sns.itemshop.search;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.weldedex.camera.analytics.Analytics;
import com.weldedex.camera.common.ItemShopNavigator;
import com.weldedex.zalremex.sns.SnsBaseActivity;
import com.weldedex.zalremex.sns.itemshop.data.ProductType;
import com.weldedex.xui.R;
import com.sollara.nextmem.auth.ui.activity.common.ClearButtonWatcher;

public class ItemshopSearchActivity extends SnsBaseActivity {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_search_activity);

        // The search for this key is not run here; the fragment's start callback runs it once and
        // then clears it.
        searchKey = getIntent().getStringExtra("searchKey");

        this.productTypeCode = getIntent().getStringExtra("productTypeCode");
        this.fromCameraEdit = getIntent().getBooleanExtra("fromCameraEdit", false);

        setupActionBar();
        setupResultsFragment();
        setupAutoComplete();

        if (TextUtils.isEmpty(searchKey)) {
            // With no key, the keyboard is raised after a delay so the user can type at once.
            scheduleShowKeyboard();
        } else {
            // This goes through the text watcher and so also requests suggestions; it relies on
            // setupAutoComplete having already run.
            searchEditText.setText(searchKey);
        }

        Analytics.logEvent("itemshop_search");
    }

    private EditText searchEditText;
    private View closeButton;
    private ClearButtonWatcher textWatcher;

    private void setupActionBar() {
        final View view = getLayoutInflater().inflate(R.layout.search_actionbar, null);

        final ActionBar actionBar = getDelegate().getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.show();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(view);

        closeButton = view.findViewById(R.id.crose_bitton);
        searchEditText = (EditText) view.findViewById(R.id.edit_text);
        searchEditText.setHint(R.string.itemshop_search_hint);
        searchEditText.setOnEditorActionListener(
                new SearchEditorActionListener(this));

        // The override mirrors the visibility value it receives onto the close button.
        textWatcher = new ClearButtonWatcher(searchEditText, closeButton) {
            @Override
            public final void updateClearButton(final boolean empty, final int visibility) {
                super.updateClearButton(empty, visibility);
                closeButton.setVisibility(visibility);
            }

            @Override
            public final void onLengthChanged(final int length) {
                super.onLengthChanged(length);
                final String text = searchEditText.getText().toString();
                // Removes a single leading space per change, so " cat" becomes "cat".
                if (text.startsWith(" ")) {
                    searchEditText.setText(text.replaceFirst(" ", ""));
                }

                // Reads the field again so the suggestions get the text after any space was
                // removed.
                autoComplete.onQueryChanged(searchEditText.getText().toString());
            }
        };
        searchEditText.addTextChangedListener(textWatcher);
    }

    /**
     * 검색 실행 및 키보드 닫기
     *
     * @return 항상 true 반환함.
     */
    final boolean submitSearch() {
        hideKeyboard();

        performSearch();

        return true;
    }

    private ItemShopSearchFragment searchFragment;
    /**
     * Hides the suggestions once results are in, so the list does not cover them.
     */
    private ItemShopSearchFragment.OnSearchDoneListener clearListener = new ItemShopSearchFragment.OnSearchDoneListener() {
        @Override
        public void onSearchDone() {
            autoComplete.hide();
        }
    };
    private String productTypeCode;
    private boolean fromCameraEdit;

    private void setupResultsFragment() {
        final FragmentTransaction fragmentTransaction
                = getSupportFragmentManager().beginTransaction();

        searchFragment = new ItemShopSearchFragment();
        // Settings are passed through fields on the new fragment before it is added.
        searchFragment.searchListener = clearListener;
        searchFragment.activityListener = new SearchStartListener() {
            @Override
            public void onStart() {
                // Runs the search from the intent key only once, when the fragment starts;
                // clearing searchKey stops a repeat on later starts.
                if (!TextUtils.isEmpty(searchKey)) {
                    performSearch();
                    searchKey = null;
                }
            }
        };
        searchFragment.entryCode = this.productTypeCode;
        searchFragment.isStandalone = this.fromCameraEdit;


        // Replaces a fragment restored after recreation, which has none of the settings above.
        fragmentTransaction.replace(R.id.content, searchFragment)
                .commit();
    }

    private String getQueryText() {
        // Trimmed, so a query of only spaces counts as empty and is not searched.
        return searchEditText.getText().toString().trim();
    }

    public interface SearchStartListener {
        void onStart();
    }

    private AutoCompleteController autoComplete;

    private void setupAutoComplete() {
        final RecyclerView recyclerView = (RecyclerView) findViewById(R.id.autocomplete_recycler);
        autoComplete = new AutoCompleteController(this, recyclerView);
        autoComplete.listener = new AutoCompleteController.AutoCompleteListener() {
            @Override
            public void onKeywordSelected(final String keyword) {
                // The watcher is removed while the keyword is set so that change does not request
                // suggestions again; it is added back after the search.
                searchEditText.removeTextChangedListener(textWatcher);
                searchEditText.setText(keyword);
                searchEditText.clearFocus();
                performSearch();
                searchEditText.addTextChangedListener(textWatcher);
            }

            @Override
            public void onProductSelected(final ProductType productType) {
                if (null != productType) {
                    // A null product type from a suggestion is ignored rather than opened.
                    ItemShopNavigator.openCategory(ItemshopSearchActivity.this, productType);
                }
            }
        };
    }

    private String searchKey;

    /**
     * 검색어를 전송해 결과를 가져오도록 한다.
     *
     * @return 항상 true 반환함.
     */
    private boolean performSearch() {
        // Drops any suggestion request that is waiting or in flight before results are shown.
        autoComplete.cancelPending();

        final String queryText = getQueryText();
        // An empty query does no search but still returns true.
        if (!TextUtils.isEmpty(queryText)) {
            showResults(queryText);
        }
        return true;
    }

    private void showResults(final String queryText) {
        if (null != searchFragment) {
            searchFragment.search(queryText, true);
        }
    }

    // 이하 소프트 키보드 활성화 정책
    private void scheduleShowKeyboard() {
        // Posted on the field, so it runs on the UI thread once 500 ms have passed.
        searchEditText.postDelayed(this::showKeyboard, 500L);
    }

    final void showKeyboard() {
        // The field is focused first because showSoftInput acts on the view that holds input
        // focus.
        searchEditText.setFocusable(true);
        searchEditText.requestFocus();
        final InputMethodManager inputMethodManager
                = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);
    }

    private void hideKeyboard() {
        final InputMethodManager inputMethodManager
                = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }
}
