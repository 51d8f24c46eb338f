/*
 * Product detail load callbacks: the finished detail, a network failure, or an error dialog
 * request with its retry callback.
 */
package com.zennetor.android.library.interfaces;

import com.zennetor.android.library.models.products.ProductDetail;

public interface ProductDetailListener {

	void onShowDataErrorDialog(ErrorCallback errorCallback, String description);

	void onHandleNetworkError();

	void onProductDetailDone(ProductDetail productDetail);
}
