/*
 * A retained dialog fragment that shows fingerprint status while a FingerprintAuthenticator scans.
 * Its lifecycle drives the scan: onResume starts listening and onPause stops it, so
 * setAuthenticator must be called before the dialog is shown. The authenticator calls showError
 * and showSuccess to change the icon and status text. After an error, resetHintTask brings back
 * the hint after a delay. The password button dismisses the dialog and hands control to the
 * PasswordListener; cancel only dismisses.
 */
package com.pelvinex.checkout.hybrid;

import android.annotation.TargetApi;
import android.app.DialogFragment;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

@TargetApi(Build.VERSION_CODES.M)
public final class FingerprintDialog extends DialogFragment {

    private FingerprintAuthenticator authenticator;
    private Runnable resetHintTask;
    private ImageView iconView;
    private TextView statusText;
    private PasswordListener listener;

    public FingerprintDialog() {
        // Created once per fragment so that the same instance can be removed with removeCallbacks
        // before it is posted again or when success is shown.
        resetHintTask = new Runnable(){
            @Override
            public final void run() {
                // Runs only after onCreateView has set statusText and iconView, and restores the
                // default hint look after an error.
                statusText.setTextColor(statusText.getResources().getColor(R.color.hint_color, null));
                statusText.setText(statusText.getResources().getString(R.string.vco_fingerprint_hint));
                iconView.setImageResource(R.drawable.ic_fp_40px);
            }
        };
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the authenticator and listener across configuration
        // changes, because they are set through setters and are not restored from a Bundle.
        setRetainInstance(true);
        setStyle(STYLE_NORMAL, android.R.style.Theme_Material_Light_Dialog);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fingerprint_dialog_container, container);

        // The title is set from onCreateView, where getDialog() is non-null because the fragment
        // is shown as a dialog.
        getDialog().setTitle(getString(R.string.vco_fingerprint_sign_in));

        Button passwordButton = (Button) view.findViewById(R.id.password_button);
        Button cancelButton = (Button) view.findViewById(R.id.cancel_button);
        iconView = (ImageView) view.findViewById(R.id.fingerprint_icon);
        statusText = (TextView) view.findViewById(R.id.fingerprint_status);

        passwordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Dismissing first ends the fragment, whose onPause stops the scan. The listener
                // must have been set, or the next call throws.
                FingerprintDialog.this.dismiss();
                FingerprintDialog.this.listener.onPasswordRequested();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                FingerprintDialog.this.dismiss();
            }
        });

        return view;
    }

    public final void setAuthenticator(FingerprintAuthenticator authenticator) {
        this.authenticator = authenticator;
    }

    public final void setListener(PasswordListener listener) {
        this.listener = listener;
    }

    public final void showSuccess() {
        // Dropping a pending reset keeps a late hint reset from overwriting the success state.
        statusText.removeCallbacks(resetHintTask);
        iconView.setImageResource(R.drawable.ic_fingerprint_success);
        statusText.setTextColor(statusText.getResources().getColor(R.color.success_color, null));
        statusText.setText(statusText.getResources().getString(R.string.vco_fingerprint_success));
    }

    public final void showError() {

        String errorFP = getResources().getString(R.string.vco_fingerprint_not_recognized);

        iconView.setImageResource(R.drawable.ic_fingerprint_error);
        statusText.setText(errorFP);
        statusText.setTextColor(statusText.getResources().getColor(R.color.warning_color, null));
        // Removing the pending reset before posting a new one restarts the timer on repeated
        // failures, so the hint returns 1600 ms after the last failure rather than after the
        // first.
        statusText.removeCallbacks(resetHintTask);
        statusText.postDelayed(resetHintTask, 1600);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Starting here and stopping in onPause ties the scan to the dialog being visible; a null
        // authenticator would throw here.
        authenticator.startListening();
    }

    @Override
    public final void onPause() {
        super.onPause();
        authenticator.stopListening();
    }

    public interface PasswordListener {
        void onPasswordRequested();
    }
}
