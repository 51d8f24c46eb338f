/*
 * Builds a titled error dialog whose only content is a tappable message, and newInstance
 * constructs and shows it in one call. Neither a tap nor the back key closes the dialog here. Both
 * are handed to the ErrorListener, which decides whether to retry, dismiss or cancel.
 */
package com.zennetor.android.library.widgets.api;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennetor.android.library.R;
import com.zennetor.android.library.helpers.HSNColors;
import com.zennetor.android.library.helpers.screen.HSNResHlpr;

/**
 * A data error: the message asks to tap it to try again, or to press back to cancel; the listener
 * is told which. With feedback on, the message shows when it is pressed.
 */
public class ErrorDialog extends HSNDialog {

	public interface ErrorListener {
		void onBackPressed(HSNDialog dialog);

		void onTextTab(HSNDialog dialog);
	}

	private static final String TITLE = "Error";

	private final ErrorListener _listener;

	/**
	 * Private, so every instance goes through newInstance and is shown as soon as it is built.
	 */
	private ErrorDialog(Context context, CharSequence message, ErrorListener listener, boolean showFeedback) {
		super(context);
		_listener = listener;
		setTitle(TITLE);
		// Taps outside are ignored, so the listener's two callbacks are the only ways the dialog
		// reacts.
		setCanceledOnTouchOutside(false);

		TextView messageText = new TextView(context);
		int padding = HSNResHlpr.getPixelFromDips(16);
		messageText.setPadding(padding, padding, padding, padding);
		messageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		messageText.setTextColor(HSNColors.getHsnBlack(context));
		messageText.setText(message);
		if (showFeedback) {
			messageText.setBackgroundResource(R.drawable.selectable_item_background);
		}
		messageText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is called here and in onBackPressed without a null check, so it
				// must be given.
				_listener.onTextTab(ErrorDialog.this);
			}
		});
		setContentView(messageText, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Creates the dialog and shows it.
	 */
	public static ErrorDialog newInstance(Context context, CharSequence message, ErrorListener listener, boolean showFeedback) {
		ErrorDialog dialog = new ErrorDialog(context, message, listener, showFeedback);
		dialog.show();
		return dialog;
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed() is not called, so back does not cancel the dialog; the listener
		// has to dismiss it.
		_listener.onBackPressed(this);
	}
}
