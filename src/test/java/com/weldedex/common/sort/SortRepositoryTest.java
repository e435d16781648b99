/*
 * Checks that SortRepository orders a category's sets by the SortItem rows saved for it. Each test
 * saves rows with saveItems, sorts an ArrayList of SetItemInfo in place with sortItems, and closes
 * the repository before checking the list's order.
 */
package com.weldedex.common.sort;

import static org.junit.Assert.assertEquals;

import com.weldedex.zalremex.render.editor.decoration.SetItemInfo;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.weldedex.camera.AppTestRunner;

@RunWith(AppTestRunner.class)
public class SortRepositoryTest {

    /**
     * Builds a saved row: the category, the set id as key, an item id joined as category-setId
     * such as "sticker-7", and the set's position.
     */
    private static SortItem row(String category, int setId, int order) {
        SortItem item = new SortItem();
        item.realmSet$category(category);
        item.realmSet$key(setId);
        item.setItemId(category + "-" + setId);
        item.realmSet$order(order);
        return item;
    }

    private static SetItemInfo set(int setId) {
        SetItemInfo info = new SetItemInfo();
        info.setId = setId;
        return info;
    }

    /**
     * The order saved for a category, as the sort dialog saves it, orders that category's sets.
     */
    @Test
    public void savedOrderSortsTheCategorysSets() {
        SortRepository repository = new SortRepository();
        ArrayList<SortItem> rows = new ArrayList<>();
        // Saved orders are 7 at 1, 5 at 2 and 9 at 3, so the list given as 9, 5, 7 must come back
        // as 7, 5, 9.
        rows.add(row("sticker", 7, 1));
        rows.add(row("sticker", 5, 2));
        rows.add(row("sticker", 9, 3));
        repository.saveItems(rows);

        ArrayList<SetItemInfo> sets = new ArrayList<>();
        sets.add(set(9));
        sets.add(set(5));
        sets.add(set(7));
        repository.sortItems("sticker", sets, false);
        repository.close();

        assertEquals(7, sets.get(0).setId);
        assertEquals(5, sets.get(1).setId);
        assertEquals(9, sets.get(2).setId);
    }

    /**
     * A category whose list holds a single sortable set keeps that set's saved order.
     */
    @Test
    public void aLoneSetKeepsItsSavedOrder() {
        SortRepository repository = new SortRepository();
        ArrayList<SortItem> rows = new ArrayList<>();
        // Set 7 is saved at order 2 and sorted alone; the second save holds only set 5 at order 1.
        // The final order 5, 7 needs set 7's row from the first save to still be there after the
        // second.
        rows.add(row("frame", 7, 2));
        repository.saveItems(rows);
        ArrayList<SetItemInfo> sets = new ArrayList<>();
        sets.add(set(7));
        repository.sortItems("frame", sets, false);

        rows.clear();
        rows.add(row("frame", 5, 1));
        repository.saveItems(rows);
        sets.add(set(5));
        repository.sortItems("frame", sets, false);
        repository.close();

        assertEquals(5, sets.get(0).setId);
        assertEquals(7, sets.get(1).setId);
    }
}
