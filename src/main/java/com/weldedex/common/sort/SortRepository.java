/*
 * Keeps the saved order of decoration set items per category in Realm and applies it to item
 * lists. Each repository opens the default Realm once and holds it until close; if opening fails,
 * the field stays null and every method returns without doing anything. saveItems writes rows
 * built by the sort dialog. sortItems reads a category's rows by ascending order and reorders a
 * list in place, with favorites first and system items last; it then deletes the rows whose set is
 * no longer listed.
 */
package com.weldedex.common.sort;

import android.text.TextUtils;
import android.util.SparseIntArray;

import com.weldedex.zalremex.render.editor.decoration.RecommendSetInfo;
import com.weldedex.zalremex.render.editor.decoration.SetItemInfo;
import com.weldedex.zalremex.render.favorite.FavoriteCache;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 데코레이션 아이템 정렬 순서 저장소
 *
 */
public final class SortRepository {
    private Realm realm;

    public SortRepository() {
        try {
            realm = Realm.getDefaultInstance();
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    public void close() {
        if (realm != null) {
            realm.close();
        }
    }

    /**
     * Returns null, not an empty result, when Realm is missing or the category is empty; sortItems
     * treats null as size zero.
     */
    private RealmResults<SortItem> queryCategory(final String category) {
        if (realm == null || TextUtils.isEmpty(category)) {
            return null;
        }

        return realm.where(SortItem.class).equalTo("category", category).findAllSorted("order");
    }

    /**
     * Marks are indexed like items, and the sizes must match or nothing is deleted. Each deletion
     * shifts later rows down one, so skips corrects the index: marks 1, 0, 1 delete index 0, then
     * index 2 minus 1.
     */
    private void removeMarked(final SparseIntArray marked, final RealmResults<SortItem> items) {
        if (realm == null || items.size() != marked.size()) {
            return;
        }

        realm.beginTransaction();
        try {
            int skips = 0;
            for (int i = 0, _len = marked.size(); i < _len; i++) {
                // 기존 데이터에서 누락된 아이템 삭제
                if (marked.get(i) == 1) {
                    items.deleteFromRealm(i - skips);
                    skips++;
                }
            }

            realm.commitTransaction();
        } catch (Exception | Error e) {
            realm.cancelTransaction();
            e.printStackTrace();
        }
    }

    /**
     * 정렬 정보 저장
     */
    public void saveItems(final ArrayList<SortItem> items) {
        // An empty list writes nothing, so removing every item in the dialog leaves the old rows
        // in place.
        if (realm == null || items == null || items.size() == 0) {
            return;
        }
        realm.beginTransaction();
        try {
            // Rows with an existing itemId are updated and new ones inserted, all in one
            // transaction that is cancelled on any failure.
            realm.copyToRealmOrUpdate(items);
            realm.commitTransaction();

        } catch (Exception | Error e) {
            realm.cancelTransaction();
            e.printStackTrace();
        }
    }

    /**
     * 정렬을 하지 않아야 하는 아이템 정보를 반환.
     *
     * @return SetItemInfo 정렬 여부
     */
    public static boolean isNonSortable(SetItemInfo item) {
        // Favorite tab entries and system items keep fixed positions and never enter the sort
        // dialog.
        if (FavoriteCache.isFavoriteTabId(item.setId) || isSystemItem(item)) {
            return true;
        }
        return false;
    }

    /**
     * 시스템 아이템 정보를 반환.
     *
     * @return SetItemInfo 시스템 아이템 여부
     */
    private static boolean isSystemItem(SetItemInfo item) {
        // A set ID of 0 or below, or a recommendation set, counts as a system item.
        if (item.setId <= 0 || item instanceof RecommendSetInfo) {
            return true;
        }
        return false;
    }

    /**
     * 실제 목록을 정렬.
     */
    public void sortItems(String category, ArrayList<SetItemInfo> items, boolean isLiveCamera) {
        // 카테고리 키는 라이브 카메라 여부에 따라 별도로 생성됨
        if(isLiveCamera) {
            // Must build the same key as EditSortDialog.newInstance, since rows were saved under
            // that category.
            category = category + "_live_camera";
        }
        final RealmResults<SortItem> sortedItems = queryCategory(category);
        final int size = sortedItems != null ? sortedItems.size() : 0;
        // With no saved rows the list keeps its order and nothing is deleted.
        if (size == 0) {
            return;
        }

        ArrayList<SortItem> tmpList = new ArrayList<SortItem>();
        SparseIntArray sortedMask = new SparseIntArray(); // 미사용된 정렬 아이템 체크
        for (int i = 0; i < size; i++) {
            // Every stored row starts marked for deletion. The mark of each row whose key matches
            // a sortable item is cleared.
            sortedMask.put(i, 1);
        }
        tmpList.addAll(sortedItems);

        // items 리스트를 임시 리스트로 복사
        ArrayList<SetItemInfo> sortedSetInfo = new ArrayList<>();
        ArrayList<SetItemInfo> fixedFavoSetInfo = new ArrayList<>();
        ArrayList<SetItemInfo> fixedSystemSetInfo = new ArrayList<>();

        // Splits the list into favorites, system items and sortable items, each keeping its input
        // order.
        for (SetItemInfo item : items) {
            if (FavoriteCache.isFavoriteTabId(item.setId)) {
                fixedFavoSetInfo.add(item);
            } else if (isSystemItem(item)) {
                fixedSystemSetInfo.add(item);
            } else {
                sortedSetInfo.add(item);
            }
        }

        // For each side, the scan walks rows in ascending order until the set ID matches, so li
        // and ri end up as the matching row's order. If only lhs is found it returns 1, which puts
        // sets without a saved row before saved ones. Two unsaved sets compare equal and keep
        // their order, since this sort is stable.
        Collections.sort(sortedSetInfo, (lhs, rhs) -> {
            boolean l = false, r = false;
            int li = 0, ri = 0; // item의 위치
            for (int i = 0, _len = tmpList.size(); i < _len; i++) {
                SortItem cur = tmpList.get(i);
                int curId = cur.realmGet$key();
                if (!l) {
                    li = cur.realmGet$order();
                    l = lhs.setId == curId;
                    // 비교를 위해 참조한 쿼리 데이터는 사용된 것으로 표시한다
                    if (sortedMask.get(i) != 0) {
                        // The guard means a later comparison never sets a cleared mark back to 1.
                        sortedMask.put(i, !l ? 1 : 0);
                    }
                }
                if (!r) {
                    ri = cur.realmGet$order();
                    r = rhs.setId == curId;
                    // 비교를 위해 참조한 쿼리 데이터는 사용된 것으로 표시한다
                    if (sortedMask.get(i) != 0) {
                        sortedMask.put(i, !r ? 1 : 0);
                    }
                }
                if (l && r) break;
            }

            if (!l || !r) {
                return l ? 1 : r ? -1 : 0;
            } else {
                return li > ri ? 1 : -1;
            }
        });

        // 정렬 대상 아이템과 일치하는 쿼리 데이터는 사용된 것으로 표시한다
        for (SetItemInfo item : sortedSetInfo) {
            // Clears the marks for every sortable set again, which also covers lists of fewer than
            // two sets, where the comparator never runs.
            for (int i = 0, _len = tmpList.size(); i < _len; i++) {
                if (tmpList.get(i).realmGet$key() == item.setId) {
                    sortedMask.put(i, 0);
                }
            }
        }

        // Rewrites the caller's list in place as favorites, sorted sets, then system items; rows
        // still marked after this belong to no listed set and are deleted.
        items.clear();
        items.addAll(fixedFavoSetInfo);
        items.addAll(sortedSetInfo);
        items.addAll(fixedSystemSetInfo);

        // 목록에서 사용되지 않은 정렬 아이템 삭제
        removeMarked(sortedMask, sortedItems);
    }

}
