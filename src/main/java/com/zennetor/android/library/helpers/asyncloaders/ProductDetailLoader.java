/*
 * The constructor builds the product-detail URL with the id URL-encoded and forces a load at once.
 * loadInBackground parses the answer into a ProductDetail, or records in the base loader why it
 * failed.
 */
package com.zennetor.android.library.helpers.asyncloaders;

import android.content.Context;

import com.zennetor.android.library.exceptions.DataException;
import com.zennetor.android.library.exceptions.PathUrlException;
import com.zennetor.android.library.helpers.UrlEncodingHlpr;
import com.zennetor.android.library.helpers.prefs.HSNPrefsUrl;
import com.zennetor.android.library.models.products.ProductDetail;
import com.zennetor.android.library.persistance.JsonParser;

/**
 * Loads a product's detail from the API; it starts loading when it is made.
 */
public class ProductDetailLoader extends HSNBaseLoader<ProductDetail> {

	private static final String PRODUCT_DETAIL_URL_FORMAT = "%s/api/product-detail/%s";

	private final String _url;

	public ProductDetailLoader(Context context, String webPID) {
		super(context);

		// The id is form-encoded first; for example "12 34" gives
		// "<base>/api/product-detail/12+34".
		_url = String.format(PRODUCT_DETAIL_URL_FORMAT, HSNPrefsUrl.getHSNApiUrl(), UrlEncodingHlpr.addUrlEncoding(webPID));
		onForceLoad();
	}

	public ProductDetailLoader(Context context, int webPID) {
		// A numeric id is turned into its decimal text; for example 42 becomes "42".
		this(context, String.valueOf(webPID));
	}

	@Override
	public ProductDetail loadInBackground() {
		ProductDetail productDetail = null;

		try {
			productDetail = JsonParser.forClass(ProductDetail.class).parseJSON(new ProductDetail(), _url);
			clearException();
		} catch (PathUrlException ex) {
			setPathUrlException(ex);
		} catch (DataException ex) {
			setDataException(ex);
		}
		// Null after a caught exception. getHasException tells a failure apart from a successful
		// load.
		return productDetail;
	}
}
