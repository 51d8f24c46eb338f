/*
 * Reports shopping events from gap event data to the Branch analytics SDK: a product view, an
 * add-to-bag and a completed purchase. Each public method builds BranchUniversalObject items whose
 * metadata holds the product SKU and its USD price, plus a quantity where one applies. It then
 * logs a standard Branch event against the application context. Checkout goes through
 * parseCheckoutProducts, which makes one item per ordered product with a formatted line subtotal.
 * Each method catches any exception and logs it, so failures never reach the caller.
 */
package com.zennetor.android.library.features.branchio;

import android.text.TextUtils;

import com.zennetor.android.library.HSNShop;
import com.zennetor.android.library.helpers.gapcommand.gapevent.GapEventDataParser;
import com.zennetor.android.library.helpers.gapcommand.models.GapEventData;
import com.zennetor.android.library.helpers.gapcommand.models.GapEventProductData;
import com.zennetor.android.library.helpers.log.HSNLog;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.util.BRANCH_STANDARD_EVENT;
import io.branch.referral.util.BranchEvent;
import io.branch.referral.util.ContentMetadata;
import io.branch.referral.util.CurrencyType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BranchAnalyticsHelper {
    private static final String LOG_TAG = BranchAnalyticsHelper.class.getSimpleName();

    /**
     * Sends VIEW_ITEM with the list price as the price and the regular price as custom metadata.
     * Nothing is sent when product is null or its id is empty.
     */
    public static void tagProductViewed(GapEventProductData product) {
        try {
            if (product != null) {
                Double listPrice = product.getPrice();
                String regularPrice = GapEventDataParser.getRegularPrice(product);
                String productId = GapEventDataParser.getProductId(product);

                if (!TextUtils.isEmpty(productId)) {
                    BranchUniversalObject buo = new BranchUniversalObject()
                            .setContentMetadata(new ContentMetadata()
                                            .addCustomMetadata("regular_price", regularPrice)
                                            .setPrice(listPrice, CurrencyType.USD)
                                            .setSku(productId)
                            );
                    new BranchEvent(BRANCH_STANDARD_EVENT.VIEW_ITEM)
                            .setCurrency(CurrencyType.USD)
                            .addContentItems(buo)
                            .logEvent(HSNShop.getApp().getApplicationContext());
                }
            }
        } catch (Exception ex) {
            HSNLog.logErrorMessage2(LOG_TAG, ex);
        }
    }

    /**
     * A null product or a null quantity raises an exception inside the try; it is logged and no
     * event is sent.
     */
    public static void tagAddToBag(GapEventProductData product) {
        try {
            Double listPrice = product.getPrice();
            String productId = GapEventDataParser.getProductId(product);

            if (!TextUtils.isEmpty(productId)) {
                BranchUniversalObject buo = new BranchUniversalObject()
                        .setContentMetadata(new ContentMetadata()
                                        .setPrice(listPrice, CurrencyType.USD)
                                        .setSku(productId)
                                        .setQuantity((double) product.getQuantity().intValue())
                        );
                new BranchEvent(BRANCH_STANDARD_EVENT.ADD_TO_CART)
                        .setCurrency(CurrencyType.USD)
                        .addContentItems(buo)
                        .logEvent(HSNShop.getApp().getApplicationContext());
            }
        } catch (Exception ex) {
            HSNLog.logErrorMessage2(LOG_TAG, ex);
        }
    }

    /**
     * Logs PURCHASE with the order subtotal as revenue and the order id as transaction id. It logs
     * only when parseCheckoutProducts yields at least one item, so a null order or an empty
     * product list sends nothing.
     */
    public static void tagCompletedCheckout(GapEventData gapEventData) {
        try {
            List<BranchUniversalObject> branchUniversalObjects = parseCheckoutProducts(gapEventData);
            if (branchUniversalObjects != null && branchUniversalObjects.size() >= 1) {
                new BranchEvent(BRANCH_STANDARD_EVENT.PURCHASE)
                        .setCurrency(CurrencyType.USD)
                        .setRevenue(gapEventData.getSubtotal())
                        .setTransactionID(String.valueOf(gapEventData.getOrderId()))
                        .addContentItems(branchUniversalObjects)
                        .logEvent(HSNShop.getApp().getApplicationContext());
            }
        } catch (Exception ex) {
            HSNLog.logErrorMessage2(LOG_TAG, ex);
        }
    }

    /**
     * Returns null, not an empty list, when there is no data. An exception on any product also
     * abandons the whole list and returns null.
     */
    private static List<BranchUniversalObject> parseCheckoutProducts(GapEventData gapEventData) {
        try {
            if (gapEventData != null && gapEventData.getProducts() != null && gapEventData.getProducts().size() >= 1) {
                List<BranchUniversalObject> branchUniversalObjects = new ArrayList<>();
                for (GapEventProductData product : gapEventData.getProducts()) {
                    BranchUniversalObject buo = new BranchUniversalObject();
                    // Truncating to an int first means a quantity of 2 gives 2.0, and that value
                    // also feeds the subtotal.
                    Double productQuantity = (double) product.getQuantity().intValue();
                    String productId = GapEventDataParser.getProductId(product);
                    buo.setContentMetadata(new ContentMetadata()
                            .setSku(productId)
                            .setPrice(product.getPrice(), CurrencyType.USD)
                            .setQuantity(productQuantity)
                            .addCustomMetadata("product_subtotal", getProductSubtotal(productQuantity, product.getPrice()))
                    );
                    branchUniversalObjects.add(buo);
                }
                return branchUniversalObjects;
            }
        } catch (Exception ex) {
            HSNLog.logErrorMessage2(LOG_TAG, ex);
        }
        return null;
    }

    /**
     * Returns null when either value is null or the price is 0 or below. The amount has two
     * decimals: quantity 2.0 and price 19.99 give "39.98", quantity 3.0 and price 1.10 give "3.30".
     */
    private static String getProductSubtotal(Double quantity, Double listPrice) {
        String productSubtotal = null;
        if (quantity != null && listPrice != null && !(listPrice <= 0.0))
            productSubtotal = String.format(Locale.US, "%.2f", quantity * listPrice);
        return productSubtotal;
    }

}
