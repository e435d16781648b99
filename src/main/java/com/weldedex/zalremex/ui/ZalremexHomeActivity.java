package com.weldedex.zalremex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.weldedex.camera.common.imageutil.EventPopupManager;
import com.weldedex.zalremex.permission.Intents;
import com.weldedex.zalremex.sns.PendingPathManager;
import com.weldedex.zalremex.sns.setting.data.BasicInformationService;
import com.weldedex.xui.R;

/**
 * Home screen: hosts ZalremexHomeFragment under a bar whose shop button opens the item shop.
 * Links kept by the launcher (PendingPathManager) are opened once home is on screen. Home hands
 * the item check on to BasicInformationService, saying whether the launcher already loads the items.
 */
public class ZalremexHomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        findViewById(R.id.home_itemshop).setOnClickListener(new HomeActivityClickListener(this));

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.home_container, new ZalremexHomeFragment())
                    .commit();
            EventPopupManager.showEventPopup(this);
            startService(new Intent("com.weldedex.camera.init.CHECK_MY_ITEM_INFO", null, this, BasicInformationService.class)
                    .putExtra("isAlreadyLoadingItemNewInstance", getIntent().getBooleanExtra("isAlreadyLoadingItemNewInstance", false)));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        PendingPathManager.getInstance().dispatchPending(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventPopupManager.onPause();
    }

    final void handleClick() {
        startActivity(Intents.createItemShopIntent(this));
    }
}
