/*
 * Fragment base whose final onActivityCreated passes the host activity's launch intent to
 * NotiManageService.handleNewVersionIntent for notification routing.
 */
package com.weldedex.zalremex.sns;

import android.os.Bundle;

import com.weldedex.zalremex.NotiManageService;
import com.weldedex.zalremex.sns.base.NestedFragment;

public abstract class NotiBaseActivity extends NestedFragment {

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Routing is skipped when getActivity() returns null.
        if (this.getActivity() != null) {
            //알림을 통한 라우팅
            NotiManageService.handleNewVersionIntent(this.getActivity(), this.getActivity().getIntent());
        }
    }
}
