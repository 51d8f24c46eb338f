/*
 * Shows a modal dialog that collects an email address for a promotion and submits it. newInstance
 * stores the promo id and an optional prefilled address, and onViewCreated wires the close, cancel
 * and submit buttons. Submit checks the address, then sends it with the promo id through
 * VolleyPromoLoader. A successful response closes the dialog; a failure leaves it open and raises
 * a separate alert with the server's first error or a fixed message. setDisplay sizes the window
 * on each resume and configuration change.
 */
package com.zennetor.android.library.features.grabemail;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zennetor.android.library.HSNShop;
import com.zennetor.android.library.R;
import com.zennetor.android.library.enumerator.DeviceType;
import com.zennetor.android.library.helpers.StringHelper;
import com.zennetor.android.library.helpers.log.HSNLog;
import com.zennetor.android.library.helpers.screen.HSNScreen;
import com.zennetor.android.library.loaders.volley.VolleyPromoLoader;
import com.zennetor.android.library.models.privatesale.GrabEmailResult;

public class GrabEmailDialogFragment extends DialogFragment {

    /**
     * Fallback alert text, used when the server gives no usable error or the request fails.
     */
    private final String ERROR_MESSAGE = "An error occurred while saving your email address, please try again.";

    /**
     * These are set only by newInstance and are not kept in arguments or saved state, so they are
     * null in a fragment that the system recreates itself.
     */
    protected String mPrePopulateEmailAddress;
    protected String mPromoId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The style is set before the dialog is built and removes the title bar.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ThemeOverlay_AppCompat_Dialog);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The window is sized here, once the dialog and its window exist; onConfigurationChanged
        // repeats this after rotation.
        setDisplay();
    }

    public static GrabEmailDialogFragment newInstance(String emailAddress, String promoId) {
        GrabEmailDialogFragment f = new GrabEmailDialogFragment();
        f.mPrePopulateEmailAddress = emailAddress;
        f.mPromoId = promoId;
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // A touch outside the dialog does not close it.
        getDialog().setCanceledOnTouchOutside(false);

        return getActivity().getLayoutInflater().inflate(R.layout.grab_email_dialog_layout, container);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setDisplay();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Button mCloseButton = (Button) view.findViewById(R.id.grabEmailCloseButton);
        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissFragment();
            }
        });

        TextView mMessageTitleTextView = (TextView) view.findViewById(R.id.grabEmailTitleMessage);
        mMessageTitleTextView.setText(R.string.grab_email_signup_private_sale_message_title);

        TextView mMessageTextView = (TextView) view.findViewById(R.id.grabEmailTextMessage);
        mMessageTextView.setText(R.string.grab_email_signup_private_sale_message);

        final EditText mEmailAddressEditText = (EditText) view.findViewById(R.id.grabEmailTextEmailAddress);
        mEmailAddressEditText.setHint(R.string.grab_email_signup_private_sale_input_text_hint);
        // A prefilled address is shown read-only, so the user can only submit it or cancel.
        if (!TextUtils.isEmpty(mPrePopulateEmailAddress)) {
            mEmailAddressEditText.setText(mPrePopulateEmailAddress);
            mEmailAddressEditText.setEnabled(false);
        }

        Button mCancelButton = (Button) view.findViewById(R.id.grabEmailCancelButton);
        mCancelButton.setText(R.string.grab_email_signup_private_sale_cancel_button_text);
        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissFragment();
            }
        });

        Button mSubmitButton = (Button) view.findViewById(R.id.grabEmailSubmitButton);
        mSubmitButton.setText(R.string.grab_email_signup_private_sale_submit_button_text);
        final TextView mErrorTextView = (TextView) view.findViewById(R.id.grabEmailErrorMessage);
        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation runs first, and a failure shows the error text and sends nothing. A
                // valid address hides any earlier error before the request goes out.
                if (checkEmailAddress(mEmailAddressEditText.getText(), mErrorTextView)) {
                    mErrorTextView.setVisibility(View.GONE);
                            sendEmailForPromo(mEmailAddressEditText.getText().toString());
                }
            }
        });

        mEmailAddressEditText.requestFocus();

    }

    /**
     * Returns true for a null entry, so only non-null text that fails StringHelper.isValidEmail is
     * rejected. The error view is left as it is when the address is valid.
     */
    private Boolean checkEmailAddress(final Editable emailAddressEntry, final TextView errorTextView) {

        Boolean isValid = true;

        if (emailAddressEntry != null) {
            if (!StringHelper.isValidEmail(emailAddressEntry.toString())) {
                errorTextView.setVisibility(View.VISIBLE);
                errorTextView.setText(R.string.gran_email_signup_invalid_email_message);
                isValid = false;
            }
        }

        return isValid;
    }

    private void dismissFragment() {

        // Dismisses only while the dialog is still showing, so a late response or a second click
        // does not dismiss it again.
        if (getDialog() != null && getDialog().isShowing()) {
            dismiss();
        }
    }

    private void setDisplay() {
        // If getDialog returns null, the exception it causes is caught and logged, and the size is
        // left unchanged.
        try {
            Window window = getDialog().getWindow();
            if (window != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                // A portrait phone gets the full width. Elsewhere the width is a fraction of the
                // usable width: if that width were 1000 px and the fraction 0.6, the dialog would
                // be 600 px wide. The height always wraps its content.
                if (HSNShop.getDeviceType() == DeviceType.Phone && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    params.width = WindowManager.LayoutParams.MATCH_PARENT;
                } else {
                    params.width = (int)(HSNScreen.getUsableDisplayWidth2() * HSNScreen.getDialogWindowPrecentSize());
                }
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                getDialog().getWindow().setAttributes(params);
            }
        } catch (Exception ex) {
            HSNLog.logErrorMessage2("GrabEmailDialogFragment", ex);
        }
    }

    private void sendEmailForPromo(final String emailAddress) {

        VolleyPromoLoader.sendEmailForPromo(getActivity(), emailAddress, mPromoId, new Response.Listener<GrabEmailResult>() {
            @Override
            public void onResponse(GrabEmailResult response) {
                // Success closes the dialog. Otherwise the server's first error is shown if the
                // array has one that is not empty, and the fixed message is shown if not.
                if (response.getSuccess()) {
                    dismissFragment();
                } else {
                    if (response.getErrors() != null && response.getErrors().length > 0 && !TextUtils.isEmpty(response.getErrors()[0])) {
                        showErrorAlert(response.getErrors()[0]);
                    } else {
                        showErrorAlert(ERROR_MESSAGE);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors are logged and shown as ERROR_MESSAGE. The dialog stays open.
                HSNLog.logErrorMessage2("GrabEmailSendEmail", error);
                showErrorAlert(ERROR_MESSAGE);
            }
        });
    }

    private void showErrorAlert(final String errorMessage) {
        // The alert is built on the host activity and is separate from this dialog, which stays
        // open underneath it. Once the dialog has left its activity, no alert is shown.
        if (getActivity() == null) {
            return;
        }
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setTitle("Email Signup");
        alertDialog.setMessage(errorMessage);
        alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        alertDialog.show();
    }


}
