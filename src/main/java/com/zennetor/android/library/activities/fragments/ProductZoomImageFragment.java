/*
 * Shows a product's images in a zoom and flip widget, filled from the launching activity's intent.
 * When the intent carries a web product id above zero, the images come from a product-detail
 * request made through ProductHlpr. That request's listener forwards errors to the host activity's
 * BaseActListener. Otherwise the image list is built from the raw image data in the intent.
 */
package com.zennetor.android.library.activities.fragments;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zennetor.android.library.R;
import com.zennetor.android.library.helpers.ProductHlpr;
import com.zennetor.android.library.helpers.screen.HSNResHlpr;
import com.zennetor.android.library.helpers.screen.HSNScreen;
import com.zennetor.android.library.intents.ProdZoomIntentHlpr;
import com.zennetor.android.library.interfaces.BaseActListener;
import com.zennetor.android.library.interfaces.ErrorCallback;
import com.zennetor.android.library.interfaces.ProductDetailListener;
import com.zennetor.android.library.models.products.ProductDetail;
import com.zennetor.android.library.models.products.ProductDetailImage;
import com.zennetor.android.library.widgets.product.altimages.AltImgZoomFlipperWithVideoWidget;

import java.util.ArrayList;

/**
 * Fragment for zooming into product images.
 */
public class ProductZoomImageFragment extends BaseFragment {

	/**
	 * Created in onCreateView; onConfigurationChanged and showProductZoom use it, so they rely on
	 * that having run.
	 */
	private AltImgZoomFlipperWithVideoWidget _altImgZoomFlipperWithVideoWidget;
    private BaseActListener baseActListener;

    public static ProductZoomImageFragment newInstance() {

        return new ProductZoomImageFragment();
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Stays null when the host activity does not implement BaseActListener; the
            // product-detail error callbacks below use it.
            baseActListener = (BaseActListener) activity;
        } catch (ClassCastException e) {
            // activity does not implement interface
        }

    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
		// apply screen parameters from constructor
        _altImgZoomFlipperWithVideoWidget = new AltImgZoomFlipperWithVideoWidget(getActivity(), HSNResHlpr.getAppScreenSizeMultipler2());

		_altImgZoomFlipperWithVideoWidget.setBackgroundColor(0xffcacaca);

		View rootView = inflater.inflate(R.layout.fragment_blank, container, false);

		FrameLayout _frameLayout = (FrameLayout) rootView.findViewById(R.id.mainlayout);
		_frameLayout.addView(_altImgZoomFlipperWithVideoWidget);


		ProdZoomIntentHlpr intHlpr = new ProdZoomIntentHlpr(getActivity().getIntent());
		if (intHlpr.getWebPID() > 0) {
			// we do not have image list, get via product detail call
			ProductHlpr.getProductDetail(getActivity(), intHlpr.getWebPID(), new ProductDetailListener() {

				@Override
				public void onShowDataErrorDialog(ErrorCallback errorCallback, String description) {
					baseActListener.showDataErrorDialog(errorCallback, description);
				}

				@Override
				public void onHandleNetworkError() {
					baseActListener.handleNetworkError();
				}

				@Override
				public void onProductDetailDone(ProductDetail productDetail) {
					// A null image list from the detail response is skipped here, and an empty one
					// is skipped in showProductZoom.
					if (productDetail.getImages() != null)
						showProductZoom(productDetail.getImages());
				}
			});
		} else {
			// pass raw data
			showProductZoom(ProductHlpr.getProductImages(intHlpr.getImageList(), intHlpr.getImageName(), intHlpr.getWebPID()));
		}

		return rootView;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// The screen size values are recalculated before the widget's onRotation is called.
		HSNScreen.onConfigurationChanged();// screen size calculations

		_altImgZoomFlipperWithVideoWidget.onRotation();// rotate widget

	}

	@Override
	public void onPause() {
		super.onPause();
		ProductHlpr.onPause();
	}

    private void showProductZoom(ArrayList<ProductDetailImage> imageList) {

        // A null or empty list leaves the widget unpopulated, showing only its background color.
        if (imageList != null && imageList.size() > 0) {
            _altImgZoomFlipperWithVideoWidget.populate(imageList);
        }
    }
}
