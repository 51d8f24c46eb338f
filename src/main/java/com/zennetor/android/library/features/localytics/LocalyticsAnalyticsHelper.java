/*
 * Sends gap events to Localytics: product views and bag adds with product attributes, checkouts
 * with totals that also raise two profile counters, and registration or login with the customer's
 * identity. Attribute values are stored as strings through putAttribute, which leaves null values
 * out. Callers pass in the event name to tag.
 */
package com.zennetor.android.library.features.localytics;

import com.localytics.android.Localytics;
import com.zennetor.android.library.enumerator.CustomerState;
import com.zennetor.android.library.helpers.gapcommand.gapevent.GapEventDataParser;
import com.zennetor.android.library.helpers.gapcommand.models.GapEventCustomerData;
import com.zennetor.android.library.helpers.gapcommand.models.GapEventData;
import com.zennetor.android.library.helpers.gapcommand.models.GapEventProductData;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Tags gap events in Localytics: the event with its attributes, and the customer profile values
 * it changes.
 */
public class LocalyticsAnalyticsHelper {

    public static void tagProductViewed(String event, GapEventProductData product) {
        Localytics.tagEvent(event, getProductAttributes(product));
    }

    public static void tagAddToBag(String event, GapEventProductData product) {
        Map<String, String> attributes = getProductAttributes(product);
        // Quantity is added on top of the product attributes; a null quantity is left out.
        putAttribute(attributes, "Quantity", product.getQuantity());
        Localytics.tagEvent(event, attributes);
    }

    /**
     * The item count adds to the profile's items purchased and the subtotal to its value of
     * purchases; the event carries the subtotal in cents as the customer value.
     */
    public static void tagCompletedCheckout(String event, GapEventData data) {
        // Example: quantities 2, null and 3 count 2 + 1 + 3 = 6, since a product without a
        // quantity counts as one item; a null product list gives 0.
        int totalItemCount = 0;
        if (data.getProducts() != null) {
            for (GapEventProductData product : data.getProducts()) {
                totalItemCount += product.getQuantity() != null ? product.getQuantity() : 1;
            }
        }

        Map<String, String> attributes = new HashMap<>();
        putAttribute(attributes, "Order ID", data.getOrderId());
        putAttribute(attributes, "Subtotal", data.getSubtotal());
        putAttribute(attributes, "Total Item Count", totalItemCount);

        // A count of zero leaves the profile counter untouched.
        if (totalItemCount > 0) {
            Localytics.incrementProfileAttribute("Total Items Purchased", totalItemCount);
        }

        Double subtotal = data.getSubtotal();
        if (subtotal != null && subtotal > 0) {
            // Example: a subtotal of 49.99 adds 50 to Total Value of Purchases and tags the event
            // with value 4999; a null or zero subtotal tags the event without a value and changes
            // no profile value.
            Localytics.incrementProfileAttribute("Total Value of Purchases", Math.round(subtotal));
            Localytics.tagEvent(event, attributes, Math.round(subtotal * 100));
        } else {
            Localytics.tagEvent(event, attributes);
        }
    }

    /**
     * Without a customer id only the event is tagged. A registration also records the creation
     * date, in the device's time zone.
     */
    public static void tagCustomerRegisteredAndLoggedIn(String event, GapEventCustomerData customer) {
        // Identity is set before tagging, so the event is credited to the customer; custom
        // dimension 0 is set to Hot.
        if (customer.getCustomerId() != null) {
            Localytics.setCustomerId(customer.getCustomerId());
            Localytics.setCustomerEmail(customer.getEmail());
            Localytics.setCustomerFirstName(customer.getFirstName());
            Localytics.setCustomDimension(0, CustomerState.Hot.toString());
        }
        Localytics.tagEvent(event);

        // Only the event name registered, in any case, records the date; a login does not.
        if (event.equalsIgnoreCase("registered")) {
            String createDate = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
            Localytics.setProfileAttribute("Account Created Date", createDate);
        }
    }

    private static Map<String, String> getProductAttributes(GapEventProductData product) {
        Map<String, String> attributes = new HashMap<>();
        // The product id and regular price come from GapEventDataParser, and the price straight
        // from the product.
        putAttribute(attributes, "Product ID", GapEventDataParser.getProductId(product));
        putAttribute(attributes, "Price", product.getPrice());
        putAttribute(attributes, "Regular Price", GapEventDataParser.getRegularPrice(product));
        return attributes;
    }

    /**
     * Values that are not set are left out.
     */
    private static void putAttribute(Map<String, String> attributes, String name, Object value) {
        if (value != null) {
            attributes.put(name, String.valueOf(value));
        }
    }
}
