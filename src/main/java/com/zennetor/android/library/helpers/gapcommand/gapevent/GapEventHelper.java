package com.zennetor.android.library.helpers.gapcommand.gapevent;

import android.text.TextUtils;

import com.zennetor.android.library.features.branchio.BranchAnalyticsHelper;
import com.zennetor.android.library.features.localytics.LocalyticsAnalyticsHelper;
import com.zennetor.android.library.helpers.gapcommand.models.GapEventCustomerData;
import com.zennetor.android.library.helpers.gapcommand.models.GapEventData;
import com.zennetor.android.library.helpers.gapcommand.models.GapEventProductData;

/**
 * Routes one gap event to the analytics helpers and hands any next url from its payload to the
 * listener.
 */
public class GapEventHelper {

	private GapEventListener gapEventListener = null;

	/**
	 * Constructor; processes the given gap event right away.
	 * 
	 * @param gapEvent
	 *            Gap event we're processing.
	 * @param gapListener
	 *            Listener notified of a next url.
	 */
	public GapEventHelper(String[] gapEvent, GapEventListener gapListener) {
		// Assigned before handling, because the event is processed inside the constructor and
		// onNextUrl can fire before the constructor returns.
		this.gapEventListener = gapListener;
		handleGapEvent(gapEvent);
	}

	/**
	 * Handle current gap event.
	 * 
	 * @param gapEvent
	 *            Gap event we wish to process.
	 */
	private void handleGapEvent(String[] gapEvent) {

		// parse event we're handling
		String event = GapEventDataParser.parseEvent(gapEvent);

		// we have a valid event, process it by type
		if (!TextUtils.isEmpty(event)) {
			// Matching ignores case. This switch only picks the payload parser. A name added here
			// must also appear in the inner switch of processProductEvents or
			// processCustomerEvent, or it is parsed but only its next url is acted on. Unknown
			// names are dropped and nothing reaches the listener.
			switch (event.toLowerCase()) {
			case "product viewed":
			case "ts product viewed":
			case "add to bag":
			case "completed checkout":
				processProductEvents(event, gapEvent);
				break;
			case "registered":
			case "logged in":
				processCustomerEvent(event, gapEvent);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Separate out product event data and determine which type of event we're
	 * handling. Once type of event is determined, pass data to class for
	 * processing.
	 * 
	 * @param event
	 *            Gap event we wish to process.
	 * @param gapEvent
	 *            Gap event url we parse and pass along.
	 */
	private void processProductEvents(String event, String[] gapEvent) {

		// parse out gap event data
		GapEventData gapEventData = GapEventDataParser
				.parseEventData(gapEvent);

		// A missing or unparsable payload stops everything, including the next url.
		if (gapEventData != null) {
			switch (event.toLowerCase()) {
			case "product viewed":
			case "ts product viewed":
				processProductViewedEvent(event, gapEventData);
				break;
			case "add to bag":
				processAddToBagEvent(event, gapEventData);
				break;
			case "completed checkout":
				processCompletedCheckout(event, gapEventData);
				break;
			default:
				break;
			}

			// Check if the gap event provided a next url and pass it to the listener.
			if (!TextUtils.isEmpty(gapEventData.getNextUrl())
					&& gapEventListener != null) {
				// Forwarded even when tagging was skipped for lack of a single product. The event
				// name is passed in its original case.
				gapEventListener.onNextUrl(gapEventData.getNextUrl(), event);
			}

		}
	}

	/**
	 * Separate out customer event data and determine which type of event we're
	 * handling. Once type of event is determined, pass data to class for
	 * processing.
	 * 
	 * @param event
	 *            Gap event we wish to process.
	 * @param gapEvent
	 *            Gap event url we parse and pass along.
	 */
	private void processCustomerEvent(String event, String[] gapEvent) {

		// parse out gap event data
		GapEventCustomerData gapCustomerData = GapEventDataParser
				.parseCustomerData(gapEvent);

		if (gapCustomerData != null) {
			switch (event.toLowerCase()) {
			case "registered":
			case "logged in":
				processRegisteredAndLoggedIn(event, gapCustomerData);
				break;
			default:
				break;
			}

			// Check if the gap event provided a next url and pass it to the listener.
			if (!TextUtils.isEmpty(gapCustomerData.getNextUrl())
					&& gapEventListener != null) {
				gapEventListener
						.onNextUrl(gapCustomerData.getNextUrl(), event);
			}

		}
	}

	/**
	 * Process product viewed.
	 * 
	 * @param event
	 *            Product viewed gap event name.
	 * @param gapEventData
	 *            Product viewed event data.
	 */
	private void processProductViewedEvent(String event,
			GapEventData gapEventData) {

		// product info is nested within data
		GapEventProductData productAttributes = gapEventData
				.getSingleProduct();

		// Without a single product nothing is tagged, but the caller still forwards the next url.
		if (productAttributes != null) {
			LocalyticsAnalyticsHelper.tagProductViewed(event,
					productAttributes);

			BranchAnalyticsHelper.tagProductViewed(productAttributes);

		}
	}

	/**
	 * Process add to bag event.
	 * 
	 * @param event
	 *            Add to bag gap event name.
	 * @param gapEventData
	 *            Add to bag event data.
	 */
	private void processAddToBagEvent(String event, GapEventData gapEventData) {
		// product info is nested within data
		GapEventProductData productAttributes = gapEventData
				.getSingleProduct();

		if (productAttributes != null) {
			LocalyticsAnalyticsHelper.tagAddToBag(event, productAttributes);

			BranchAnalyticsHelper.tagAddToBag(productAttributes);

		}
	}

	/**
	 * Process completed checkout event.
	 * 
	 * @param event
	 *            Completed checkout gap event name.
	 * @param gapEventData
	 *            Completed checkout event data.
	 */
	private void processCompletedCheckout(String event,
			GapEventData gapEventData) {
		if (gapEventData != null) {
			LocalyticsAnalyticsHelper.tagCompletedCheckout(event, gapEventData);
			
			BranchAnalyticsHelper.tagCompletedCheckout(gapEventData);
		}
	}
	
	/**
	 * Process registered and logged in.
	 * 
	 * @param event
	 *            Customer registered or logged in gap event name.
	 * @param gapCustomerData
	 *            Customer event data.
	 */
	private void processRegisteredAndLoggedIn(String event,
			GapEventCustomerData gapCustomerData) {
		// Customer events are tagged in Localytics only; no Branch tag is sent for them.
		if (gapCustomerData != null) {
			LocalyticsAnalyticsHelper.tagCustomerRegisteredAndLoggedIn(event, gapCustomerData);
		}
	}
}
