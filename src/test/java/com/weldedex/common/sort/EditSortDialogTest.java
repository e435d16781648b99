package com.weldedex.common.sort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.weldedex.camera.AppTestRunner;
import com.weldedex.camera.common.download.SetPaths;
import com.weldedex.zalremex.render.editor.decoration.SetItemInfo;
import com.weldedex.xui.R;

import io.realm.Realm;
import io.realm.RealmResults;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;

@RunWith(AppTestRunner.class)
public class EditSortDialogTest {

    @Test
    public void aDeletedSetLeavesTheListAndTheOrderLeftIsSavedOnClose() throws Exception {
        File installed = new File(SetPaths.getSetItemDir("A", "7", "102"));
        installed.mkdirs();
        assertTrue(new File(installed, "info.xml").createNewFile());
        ArrayList<SetItemInfo> items = new ArrayList<>();
        for (int id = 101; id <= 103; id++) {
            SetItemInfo set = new SetItemInfo();
            set.setId = id;
            set.setName = "Set " + id;
            set.categoryId = "7";
            items.add(set);
        }
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        EditSortDialog dialog = EditSortDialog.newInstance("A", items, false);
        dialog.show(activity.getSupportFragmentManager(), null);
        shadowOf(Looper.getMainLooper()).idle();

        View root = dialog.getView();
        root.findViewById(R.id.edit_item).performClick();
        ListView list = (ListView) root.findViewById(R.id.setting_sort_list);
        list.getAdapter().getView(1, null, list).findViewById(R.id.btn_setting_sort_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 500 && list.getAdapter().getCount() == 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(2, list.getAdapter().getCount());
        assertFalse(installed.exists());

        root.findViewById(R.id.btn_setting_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Realm realm = Realm.getDefaultInstance();
        RealmResults<SortItem> saved = realm.where(SortItem.class).equalTo("category", "A").findAllSorted("order");
        assertEquals(2, saved.size());
        assertEquals(101, saved.get(0).realmGet$key());
        assertEquals(103, saved.get(1).realmGet$key());
        realm.close();
    }
}
