package com.zennetor.android.library.activities.shared;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;

import com.zennetor.android.library.activities.fragments.VideoAlertDialogFragment;

public class DialogFragmentActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The activity has no content view of its own; it only hosts this alert. A recreated
        // activity gets its alert back from the fragment manager.
        if (savedInstanceState == null) {
            showAlertDialog();
        }

    }
    private void showAlertDialog() {
    	String title = "HSN Live Video";
    	String description = "We're sorry, we no longer support Live Video on Android version 4.0.4 or lower. If possible please upgrade to a newer version of Android.";
    	String okButtonText = "Continue";
        DialogFragment newFragment = VideoAlertDialogFragment.newInstance(title, description, okButtonText);
        // The fragment is registered in the fragment manager under the tag "dialog".
        newFragment.show(getFragmentManager(), "dialog");
    }
}
