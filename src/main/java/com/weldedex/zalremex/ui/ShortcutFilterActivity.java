package com.weldedex.zalremex.ui;

import android.content.Intent;
import android.os.Bundle;

import com.weldedex.camera.analytics.Analytics;
import com.weldedex.zalremex.ZalremexCamera;
import com.weldedex.zalremex.SafeBackActivity;
import com.weldedex.zalremex.sns.setting.data.BasicInformationService;

/**
 * Forwards the launching intent with its extras to ZalremexCamera in filter mode. setFlags replaces
 * any copied flags with SINGLE_TOP only.
 */
public class ShortcutFilterActivity extends SafeBackActivity {
        
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Analytics.logEvent("external_filter");
        
        Intent i = new Intent( getIntent() );
        i.setClass(this, ZalremexCamera.class);
        i.putExtra("workingType", "filter");
        i.putExtra("fromClass", "shorcut");
        i.setFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP );
        startActivity( i );
        startService(new Intent(this, BasicInformationService.class));
        
        finish();
    }       
}
