/*
 * Displays bundled open-source license text, read from an asset file on a background thread and
 * shown once loading finishes.
 */
package com.weldedex.zalremex.sns.setting;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.weldedex.zalremex.sns.SnsBaseActivity;
import com.weldedex.xui.R;

import java.io.InputStream;

public class SettingOpenSourceInfoActivity extends SnsBaseActivity {
    TextView licenseView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.setting_menu_opensource_title);
		setContentView(R.layout.activity_setting_opensource_info);
        licenseView = (TextView)findViewById(R.id.setting_license_contents);


        new LicenseLoadTask().execute(new String[0]);

	}

	private final class LicenseLoadTask extends AsyncTask{
        String licenseText;
        @Override
        protected final Object doInBackground(Object[] params) {

            // Runs on a worker thread; onPostExecute does not use the returned value.
            return readLicense();
        }

        @Override
        protected final void onPostExecute(Object o) {

            // Runs on the UI thread, where touching licenseView is permitted.
            showLicense();
        }
		
        private Integer readLicense(){
        	InputStream inputStream = null;
        	try {
        		
        		inputStream = getAssets().open("license_zalremex.txt");
        		// The buffer is sized by available() and filled by a single read; the bytes are
        		// decoded with the platform's default charset.
        		int size = inputStream.available();
        		byte[] buffer = new byte[size];
        		inputStream.read(buffer);
        		licenseText = new String(buffer);
        		
        	} catch (Exception e) {
			} finally {
        		// Closing errors are ignored, and the stream is closed whether or not reading
        		// succeeded.
        		try {
        			if (inputStream != null) {
        				inputStream.close();
        			}
        		} catch (Exception e) { }
        	}
        	
        	return 0;
        }
        
        private void showLicense(){
            // A failed or empty read leaves licenseText null or empty, so the view keeps the text
            // the layout gave it.
            if(!TextUtils.isEmpty(licenseText)){
                licenseView.setText(licenseText);
            }
        }
    }


	
	

}
