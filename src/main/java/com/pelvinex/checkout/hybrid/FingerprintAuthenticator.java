/*
 * Runs a fingerprint scan through the platform FingerprintManager, shows its progress in a
 * FingerprintDialog and reports the outcome to a FingerprintKeyStore callback. showDialog creates
 * the dialog once, links it to the callback and to this object, then shows it. The dialog's
 * onResume and onPause call startListening and stopListening, so a scan runs only while the dialog
 * is visible. A failed read only updates the dialog, errors and help messages end in
 * callback.onError, and success shows a success state, notifies the callback and dismisses the
 * dialog after a delay.
 */
package com.pelvinex.checkout.hybrid;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Handler;
import android.support.annotation.RequiresApi;

@RequiresApi(Build.VERSION_CODES.M)
final class FingerprintAuthenticator extends FingerprintManager.AuthenticationCallback {

    private Context context;
    private FingerprintManager fingerprintManager;
    /**
     * Non-null only while a scan is running; stopListening cancels it and clears it, so a second
     * call does nothing.
     */
    private CancellationSignal cancelSignal;
    private FingerprintKeyStore callback;
    private FingerprintDialog dialog;

    private static int counter = 1;
    private static final byte[] keyBytes = {0, -128, -123, -102, 85, 12, -11, 13, -4, -7, -6, -55, 65, -12, 12, -6, -5, 9, -1, -11, 5, -2, -65, 38, -3, -15, 25, -26, 2, 4, -8, -3, 12, -3, 1, -10, 4, 5, 9};

    FingerprintAuthenticator(Context context, FingerprintManager fingerprintManager, FingerprintKeyStore callback) {
        this.context = context;
        this.fingerprintManager = fingerprintManager;
        this.callback = callback;
    }

    @TargetApi(android.os.Build.VERSION_CODES.M)
    final void startListening() {
        cancelSignal = new CancellationSignal();
        // The permission name comes from decodeString; if that permission is not granted, no scan
        // starts and no callback ever fires.
        if (context.checkSelfPermission(decodeString((byte) keyBytes[0], (byte) keyBytes[0], (byte) keyBytes[34]).intern()) == PackageManager.PERMISSION_GRANTED) {
            // With a null CryptoObject the scan is not tied to a key. Results arrive on the main
            // looper, so the callbacks below can update the dialog's views.
            fingerprintManager.authenticate(null,cancelSignal, 0, this, new Handler(context.getApplicationContext().getMainLooper()));
        }
    }

    final void stopListening() {
        if (cancelSignal != null) {
            cancelSignal.cancel();
            cancelSignal = null;
        }
    }

    final void showDialog() {
        if (dialog == null) {
            dialog = new FingerprintDialog();
            dialog.setListener(callback);
            dialog.setAuthenticator(this);
        }
        // The dialog is reused across calls, so its listener and authenticator are set only when
        // it is first created. The context must be an Activity or this cast throws; the fragment
        // tag comes from decodeString.
        dialog.show(((Activity)context).getFragmentManager(), decodeString((byte) keyBytes[34], (byte) keyBytes[34], (byte) keyBytes[0]).intern());
    }

    @Override
    public final void onAuthenticationError(int errorCode, CharSequence errString) {
        callback.onError();
    }

    @Override
    public final void onAuthenticationHelp(int helpCode, CharSequence helpString) {
        // Help messages, such as a partial read, are handled the same way as hard errors.
        callback.onError();
    }

    @Override
    public final void onAuthenticationFailed() {
        // A finger that does not match leaves the scan running; only the dialog's text and icon
        // change.
        dialog.showError();
    }

    @Override
    public final void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        dialog.showSuccess();
        // This Handler uses the main looper that the callbacks run on. The 1300 ms delay keeps the
        // success state on screen before dismissal, while the callback below is told at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                dialog.dismiss();
            }
        }, 1300);
        this.callback.onSuccess();
    }

    interface FingerprintResultListener {
        void onSuccess();

        void onError();
    }

    /**
     * The output length is 34 minus mult shifted left by 5, so mult 0 gives 34 bytes and mult 1
     * gives 2. The first byte is 102 minus 5 times offset2. Each later byte adds the keyBytes
     * entry at index offset1*33+5 onward, plus 1.
     */
    private static String decodeString(int offset1, int mult, short offset2) {

        byte[] decoded = new byte[(34 - (mult << 5))];

        int index = offset1 * 33 + 5;
        int value = 102 - (offset2 * 5);
        int pos = 0;
        while (true) {
            decoded[pos] = (byte) value;
            if (++pos == decoded.length) {
                return new String(decoded, 0);
            }
            value = (value + keyBytes[index]) + 1;
            index++;
            if ((counter + 21) % 2 != 0) {
            }
        }
    }
}
