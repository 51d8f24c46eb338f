package com.zennetor.android.library.helpers.gapcommand.gapevent;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.zennetor.android.library.helpers.UrlEncodingHlpr;
import com.zennetor.android.library.helpers.gapcommand.models.GapEventCustomerData;
import com.zennetor.android.library.helpers.gapcommand.models.GapEventData;
import com.zennetor.android.library.helpers.gapcommand.models.GapEventProductData;
import com.zennetor.android.library.helpers.log.HSNLog;

public class GapEventDataParser {

	private static final String LOG_TAG = GapEventDataParser.class
			.getSimpleName();

	/**
	 * Parse event name from gap event url
	 * 
	 * @param gapEventUrl
	 *            Gap event url to obtain event name from.
	 * @return Returns event name.
	 */
	public static String parseEvent(String[] gapEventUrl) {
		// Returns null when the array is null, has fewer than four entries, or the name segment is
		// empty.
		String event = null;

		// event is 4th value after '/'s
		if (gapEventUrl != null && gapEventUrl.length > 3
				&& !TextUtils.isEmpty(gapEventUrl[3])) {
			// The segment arrives URL-encoded ("add%20to%20bag").
			event = UrlEncodingHlpr.removeUrlEncoding(gapEventUrl[3]);
		}

		return event;
	}

	/**
	 * Parse the ad event serialized object data from url.
	 * 
	 * @param gapEventUrl
	 *            Gap event URL to parse event data from.
	 * @return GapEventData parsed object data.
	 */
	public static GapEventData parseEventData(String[] gapEventUrl) {
		String eventData = null;
		GapEventData gapEventData = null;

		// Any decoding or JSON failure is logged and returned as null, so callers only need a null
		// check.
		try {
			// event is 5th value after '/'s
			if (gapEventUrl != null && gapEventUrl.length > 4
					&& !TextUtils.isEmpty(gapEventUrl[4])) {
				eventData = UrlEncodingHlpr
						.removeUrlEncoding(gapEventUrl[4]);

				// This is checked again after decoding, so an empty decoded value returns null
				// without reaching Gson.
				if (!TextUtils.isEmpty(eventData)) {
					gapEventData = new Gson().fromJson(eventData,
							GapEventData.class);
				}
			}
		} catch (Exception ex) {
			HSNLog.logErrorMessage2(LOG_TAG, ex);
		}

		return gapEventData;
	}
	
	/**
	 * Parse the ad event serialized object product data from url.
	 * 
	 * @param gapEventUrl
	 *            Gap event URL to parse event data from.
	 * @return GapEventProductData parsed object product data.
	 */
	public static GapEventProductData parseProductAttributes(String[] gapEventUrl) {
		String productAttributes = null;
		GapEventProductData gapEventAttributeData = null;

		try {
			// product attributes are 5th value after '/'s
			if (gapEventUrl != null && gapEventUrl.length > 4
					&& !TextUtils.isEmpty(gapEventUrl[4])) {
				// This reads the same segment 4 that parseEventData reads. Which model fits
				// depends on the event name, so the caller chooses the parser.
				productAttributes = UrlEncodingHlpr
						.removeUrlEncoding(gapEventUrl[4]);

				if (!TextUtils.isEmpty(productAttributes)) {
					gapEventAttributeData = new Gson().fromJson(productAttributes,
							GapEventProductData.class);
				}
			}
		} catch (Exception ex) {
			HSNLog.logErrorMessage2(LOG_TAG, ex);
		}

		return gapEventAttributeData;
	}
	
	/**
	 * Parse the ad event serialized object customer data from url.
	 * 
	 * @param gapEventUrl
	 *            Gap event URL to parse event data from.
	 * @return GapEventCustomerData parsed object customer data.
	 */
	public static GapEventCustomerData parseCustomerData(String[] gapEventUrl) {
		String customerData = null;
		GapEventCustomerData gapCustomerData = null;

		try {
			// customer data is 5th value after '/'s
			if (gapEventUrl != null && gapEventUrl.length > 4
					&& !TextUtils.isEmpty(gapEventUrl[4])) {
				customerData = UrlEncodingHlpr.removeUrlEncoding(gapEventUrl[4]);

				if (!TextUtils.isEmpty(customerData)) {
					gapCustomerData = new Gson().fromJson(customerData,
							GapEventCustomerData.class);
				}
			}
		} catch (Exception ex) {
			HSNLog.logErrorMessage2(LOG_TAG, ex);
		}

		return gapCustomerData;
	}
	
	/**
	 * Get product id. Attempt to get productId, otherwise grab matrixId.
	 * @param gapEventAttributeData GapEventProductData attributes to obtain values from.
	 * @return Returns product id.
	 */
	public static String getProductId(GapEventProductData gapEventAttributeData) {
		// A positive productId wins, then a positive matrixId, otherwise null. For example,
		// productId 0 and matrixId 4567 give "4567". The argument must not be null.
		String productId = null;
		
		// attempt to get id, otherwise attempt to get matrix
		if(gapEventAttributeData.getProductId() != null && gapEventAttributeData.getProductId() > 0) {
			productId = String.valueOf(gapEventAttributeData.getProductId());
		} else if(gapEventAttributeData.getMatrixId() != null && gapEventAttributeData.getMatrixId() > 0) {
			productId = String.valueOf(gapEventAttributeData.getMatrixId());
		}
		
		return productId;
	}
	
	/**
	 * Get product regular price. Otherwise get price.
	 * @param gapEventAttributeData GapEventProductData attributes to obtain values from.
	 * @return Returns product price.
	 */
	public static String getRegularPrice(GapEventProductData gapEventAttributeData) {
		// Falls back to getPrice() only when no regular price is set. The argument must not be
		// null.
		String regularPrice = null;
		
		if (gapEventAttributeData.getRegularPrice() != null) {
			regularPrice = String.valueOf(gapEventAttributeData
					.getRegularPrice());
		} else {
			regularPrice = String.valueOf(gapEventAttributeData
					.getPrice());
		}
		
		return regularPrice;
	}
}
