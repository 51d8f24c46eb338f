/*
 * Turns a split command array into Localytics analytics calls. The event name and its JSON
 * attribute string sit at indexes 3 and 4, or one slot later when goto_command is true. Account
 * events set the customer's identity fields and, on registration, a creation date. Checkout and
 * product-view events first copy values from the decoded attribute map into profile attributes,
 * then tag the event. Other events are tagged with their map unchanged, and exceptions are logged
 * rather than thrown.
 */
package com.zennetor.android.library.helpers.gapcommand;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zennetor.android.library.enumerator.CustomerState;
import com.zennetor.android.library.helpers.StringHelper;
import com.zennetor.android.library.helpers.UrlEncodingHlpr;
import com.zennetor.android.library.helpers.api.GenHlpr;
import com.zennetor.android.library.helpers.log.HSNLog;
import com.localytics.android.Localytics;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class GapCommandHelper {

	private static final String LOG_CAT = "GapCommandHelper";
	
	/**
	 * goto_command shifts the name and attributes one slot right, so the attribute JSON is read
	 * from index 5 instead of 4.
	 */
	public static void handleTagLocalytics(String[] gapCommand, boolean goto_command) {
		try {
			
			// Arrays of three or fewer segments, or blank name or attribute segments, produce no
			// analytics call at all.
			if (gapCommand.length <= 3 || GenHlpr.isStringEmpty(gapCommand[3]) || GenHlpr.isStringEmpty(gapCommand[4])) {
				return;
			}
			
			// The segments arrive URL-encoded ("completed%20checkout"), so the name is decoded
			// before it is compared.
			String eventName = null; 
			if (goto_command) {
				eventName = UrlEncodingHlpr.removeUrlEncoding(gapCommand[4]);
			} else {
				eventName = UrlEncodingHlpr.removeUrlEncoding(gapCommand[3]);
			}
			
			// Account events only update the customer profile; they carry no attribute map
			if (eventName.equalsIgnoreCase("registered") || eventName.equalsIgnoreCase("logged in")) {
				  
				// Customer ID, email and first name come from indexes 5, 6 and 7 regardless of
				// goto_command and are not URL-decoded; with five or fewer segments no profile
				// call or event is sent.
				if (gapCommand.length > 5)
				{
					String custId = gapCommand[5];
					if (gapCommand.length > 6) {
						String customerEmail = gapCommand[6];
						Localytics.setCustomerEmail(customerEmail);
					}
					
					if (gapCommand.length > 7) {
						String customerName = gapCommand[7];
						Localytics.setCustomerFirstName(customerName);
					}
					
					Localytics.setCustomDimension(0, CustomerState.Hot.toString());
					
					Localytics.setCustomerId(custId);
					Localytics.tagEvent(UrlEncodingHlpr.removeUrlEncoding(eventName));
				}
				
				if (eventName.equalsIgnoreCase("registered")) {
					
					// Uses the device's current date and default time zone, so a registration
					// shortly after midnight is stored as the new day.
					Calendar cal = Calendar.getInstance();
					
					try {
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
						String createDate = sdf.format(cal.getTime());
						
						Localytics.setProfileAttribute("Account Created Date", createDate);
					}
					catch (Exception ex) {
						HSNLog.logErrorMessage2(LOG_CAT, ex);
					}
				}
				return;
			}
			
			String attributes = null;
			if (goto_command) {
				attributes = UrlEncodingHlpr.removeUrlEncoding(gapCommand[5]);
			}
			else {
				attributes = UrlEncodingHlpr.removeUrlEncoding(gapCommand[4]);
			}
			
			if (GenHlpr.isStringEmpty(attributes)) {
				return;
			}
			
			// A payload such as {"Name":"Lamp","Category":"Home"} becomes a string-to-string map
			// that every tagEvent call below receives.
			Map<String, String> attributesMap = new Gson().fromJson(attributes, new TypeToken<HashMap<String, String>>(){}.getType());
			
			if (eventName.equalsIgnoreCase("completed checkout")) {
				
				// The count is parsed with a fallback of 0 and added only when positive, so a
				// missing or non-numeric count leaves the running total untouched.
				if (attributesMap.containsKey("Total Item Count")) {
					String totalItemCount = attributesMap.get("Total Item Count");
					int totalProductCount = StringHelper.tryParseInt(totalItemCount, 0);
					
					if (totalProductCount > 0) {
						Localytics.incrementProfileAttribute("Total Items Purchased", totalProductCount);
					}
				}
				
				Long subTotal;
				
				// -1 marks a subtotal that is absent or fails to parse, which sends the event
				// without a value below.
				if (!attributesMap.containsKey("Subtotal")) {
					subTotal = -1L;
				}
				else {
					subTotal = StringHelper.tryParseLong(attributesMap.get("Subtotal"), -1L);
				}
				
				// For example, a subtotal parsed as 25 adds 25 to the purchase total and tags the
				// event with value 2500.
				if (subTotal > 0) {
					Localytics.incrementProfileAttribute("Total Value of Purchases", subTotal);
					Localytics.tagEvent(UrlEncodingHlpr.removeUrlEncoding(eventName), attributesMap, subTotal * 100);
				} else {
					Localytics.tagEvent(UrlEncodingHlpr.removeUrlEncoding(eventName), attributesMap);
				}
			} else if (eventName.equalsIgnoreCase("product viewed") || eventName.equalsIgnoreCase("ts product viewed")) {
				
				// Each "last browsed" attribute is overwritten only when its key is present, so
				// earlier values survive in payloads that omit it.
				if (attributesMap.containsKey("Name")) {
					String product = attributesMap.get("Name");
					Localytics.setProfileAttribute("Last Product Browsed", product);
				}
				
				if (attributesMap.containsKey("Storefront")) {
					String storeFront = attributesMap.get("Storefront");
					Localytics.setProfileAttribute("Last Storefront Browsed", storeFront);
				}
				
				if (attributesMap.containsKey("Category")) {
					String category = attributesMap.get("Category");
					Localytics.setProfileAttribute("Last Category Browsed", category);
				}
				
				Localytics.tagEvent(UrlEncodingHlpr.removeUrlEncoding(eventName), attributesMap);
			} else {
				Localytics.tagEvent(UrlEncodingHlpr.removeUrlEncoding(eventName), attributesMap);
			} 
			
		} catch(Exception ex) {
			// Also catches index and JSON parse failures from short arrays or malformed payloads;
			// they are logged and the event is dropped.
			HSNLog.logErrorMessage2(LOG_CAT, ex);
		}
	}
}
