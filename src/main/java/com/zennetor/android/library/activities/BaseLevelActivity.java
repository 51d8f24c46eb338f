package com.zennetor.android.library.activities;

import android.app.Activity;
import android.os.Bundle;

public class BaseLevelActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set the layout before the transaction below so the fragment's container is in the view
        // hierarchy when it runs.
        this.setContentView(com.zennetor.android.library.h.nav_drawer);

        // Only add the page fragment on first creation; on restore the framework re-attaches it.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(com.zennetor.android.library.g.content_frame, com.zennetor.android.library.activities.a.j.h(),
                            "pagelayout").commit();
        }
    }
}
