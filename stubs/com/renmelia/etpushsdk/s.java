// Stand-in for a missing internal of the bundled push SDK (com.renmelia.etpushsdk.s): the landing
// page's DONE button closes it.
package com.renmelia.etpushsdk;

import android.view.View;

public final class s implements View.OnClickListener {

    private final ETLandingPagePresenter mActivity;

    public s(ETLandingPagePresenter activity) {
        mActivity = activity;
    }

    @Override
    public void onClick(View v) {
        mActivity.finish();
    }
}
