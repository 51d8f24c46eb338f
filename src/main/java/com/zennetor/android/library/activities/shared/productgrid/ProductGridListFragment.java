/*
 * Builds a single-column product list with a web-page promo header and endless scrolling, on top
 * of state it shares with ProductGridBaseFragment. inflateProductView creates the ListView.
 * populateProductView attaches a ProductGridListAdapter and a scroll listener, and
 * handleProductList appends each later page and keeps the next take and skip values. The scroll
 * listener calls loadMoreProductsInBackground once the view passes the middle of the loaded items.
 * handleGridPromo and removeGridPromo add and tear down the promo web view as a list header
 * through the shared _gridPromoWebView field.
 */
package com.zennetor.android.library.activities.shared.productgrid;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zennetor.android.library.adapters.productgrid.ProductGridListAdapter;
import com.zennetor.android.library.enumerator.ImageRecipe;
import com.zennetor.android.library.enumerator.ScreenSize;
import com.zennetor.android.library.helpers.UrlEncodingHlpr;
import com.zennetor.android.library.helpers.api.GenHlpr;
import com.zennetor.android.library.helpers.log.HSNLog;
import com.zennetor.android.library.helpers.prefs.HSNPrefsPreview;
import com.zennetor.android.library.helpers.screen.HSNResHlpr;
import com.zennetor.android.library.models.pagelayout.ProductList;
import com.zennetor.android.library.models.pagelayout.ProductWidget;
import com.zennetor.android.library.widgets.webview.BlankHTMLWebView;

import java.util.ArrayList;

public class ProductGridListFragment extends ProductGridBaseFragment
{
	private String 					LOG_TAG 				= "ProductGridListFragment";
	private static final ScreenSize VIEW_DESIGN_SIZE		= ScreenSize.PHONE_BASE;

	private ListView 				_listView 				= null;
	/**
	 * Set in inflateProductView and passed to each new adapter; it stays 1.0 until then.
	 */
	private float 					_screenSizeMultiple 	= (float)1.0;

	public ProductGridListFragment()
	{
		// Starting page size; handleProductList replaces it with each response's next take.
		takeCount = 12;
		productViewName = "List";
	}
	
	public static ProductGridListFragment newInstance()
	{
		return new ProductGridListFragment();
	}

	@Override
	protected View inflateProductView() 
	{
		// Must run before populateProductView, which hands this multiple to the adapter.
		_screenSizeMultiple = HSNResHlpr.getDesignScreenSizeMultipler2(VIEW_DESIGN_SIZE);

		// Two density-scaled units, used as the divider height and as the padding on every side.
		int spacing = HSNResHlpr.getDensityOnlyLayoutDimenInt(2);
		GradientDrawable divShape = new GradientDrawable();
		// This colour value is reused below for the background, cache hint and drawing cache.
		divShape.setColor(-3487030);
		divShape.setSize(LinearLayout.LayoutParams.MATCH_PARENT, spacing);

		_listView = new ListView(getActivity());
		_listView.setDivider(divShape); 
		_listView.setDrawSelectorOnTop(true);
		_listView.setBackgroundColor(-3487030);
		_listView.setCacheColorHint(-3487030);
		_listView.setDrawingCacheBackgroundColor(-3487030);
		_listView.setDrawingCacheEnabled(true);
		_listView.setPadding(spacing, spacing, spacing, spacing);

		_listView.setOnItemClickListener(getOnItemClickListener());
		
		return _listView;
	}

	@Override
	protected boolean handleProductList(ProductList result) 
	{
		boolean handled = false;
		
		if(productGridAdapter != null)
		{
			if(result != null)
			{
				if(result.getProducts() != null)
				{
					if(result.getProducts().getProductWidgets() != null)
					{
						// The response supplies the paging window for the next background load,
						// and its widgets are appended after the current ones.
						takeCount = result.getProducts().getNextTake();
						skipCount = result.getProducts().getNextSkip();

						productGridAdapter.addAll(result.getProducts().getProductWidgets());
						
						// The flag is cleared only on this path; if the adapter or any part of the
						// result is null, the method returns false and leaves mIsLoading
						// unchanged.
						mIsLoading = false;
						handled = true;
					}
				}
			}
		}
		
		return handled;
	}

	@Override
	protected void removeGridPromo() 
	{
		try
		{
			BlankHTMLWebView oldGridPromoWebView;

			// Acts only when a header is attached and the promo exists. Clearing the field
			// afterwards makes the next handleGridPromo build a new web view and add it as a
			// header again.
			if(_listView.getHeaderViewsCount() > 0)
			{
				if(_gridPromoWebView != null)
				{
					oldGridPromoWebView = _gridPromoWebView;
					_listView.removeHeaderView(oldGridPromoWebView);
					
					if(oldGridPromoWebView.getWebView() != null)
					{
						oldGridPromoWebView.removeAllViews();
						// The child views are removed before the WebView is destroyed.
						oldGridPromoWebView.getWebView().destroy();
					}

					_gridPromoWebView = null;
				}
			}
		}
		catch(Exception ex)
		{
			HSNLog.logErrorMessage2(LOG_TAG, ex);
		}
	}

	@Override
	protected void handleGridPromo(String gridPromoUrl) 
	{
		try
		{
			if(!GenHlpr.isStringEmpty(gridPromoUrl))
			{
				boolean addHeader = false;
				String previewDate = HSNPrefsPreview.getPageLayoutPreviewDateString();
				String previewABCode = HSNPrefsPreview.getPreviewABCode();

				// Parameters take "?" when the URL has no query yet and "&" otherwise, with
				// URL-encoded values; e.g. "/promo" becomes "/promo?preview_dt=D" and then
				// "/promo?preview_dt=D&ab_cd=C".
				if(!GenHlpr.isStringEmpty(previewDate) && !GenHlpr.isStringEmpty(gridPromoUrl))
				{
					String token = "%s&preview_dt=%s";
					if(!gridPromoUrl.contains("?")){token = "%s?preview_dt=%s";}
					gridPromoUrl = String.format(token, gridPromoUrl, UrlEncodingHlpr.addUrlEncoding(previewDate));
				}

				if(!GenHlpr.isStringEmpty(previewABCode))
				{
					String tokenab = "%s&ab_cd=%s";
					if(!gridPromoUrl.contains("?")){tokenab = "%s?ab_cd=%s";}
					gridPromoUrl = String.format(tokenab, gridPromoUrl, UrlEncodingHlpr.addUrlEncoding(previewABCode));
				}

				// The web view is built only once and exposes this fragment to the page as
				// "HSNShopApp"; later calls just reload the existing WebView with the new URL.
				if(_gridPromoWebView == null)
				{
					addHeader = true;
					_gridPromoWebView = new BlankHTMLWebView(getActivity(), LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
					_gridPromoWebView.setIsGridPromo(true);
					_gridPromoWebView.getWebView().addJavascriptInterface(this, "HSNShopApp");
					_gridPromoWebView.loadUrl(gridPromoUrl);
				}
				else
				{
					_gridPromoWebView.getWebView().loadUrl(gridPromoUrl);
				}

				if(addHeader)
				{
					// remove existing adapter
					_listView.setAdapter(null);
					// The header is not selectable, and the list has no adapter until
					// populateProductView sets a new one.
					_listView.addHeaderView(_gridPromoWebView, null, false);
				}
			}
		}
		catch(Exception ex)
		{
			HSNLog.logErrorMessage2(LOG_TAG, "HandleGrid Promo with url" + gridPromoUrl , ex);
		}
	}

	@Override
	protected void populateProductView(ArrayList<ProductWidget> productWidgets) 
	{
		if(getActivity() != null)
		{
			productGridAdapter = new ProductGridListAdapter(getActivity(), productWidgets, ImageRecipe.icn126, _screenSizeMultiple);
			_listView.setAdapter(productGridAdapter);
			// Each call installs a fresh listener, so priorFirst starts again at -1 for the new
			// adapter.
			_listView.setOnScrollListener(getOnScrollListener());
		}
	}

	protected AbsListView.OnScrollListener getOnScrollListener() 
	{
		return new AbsListView.OnScrollListener() 
		{
			private int priorFirst = -1;
			// Becomes true on the first scroll-state change, so onScroll calls made before that
			// never load.
			private boolean scrolling = false;
			
			@Override
			public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) 
			{
				// Fires when the visible end reaches half the loaded items and the first row is
				// more than a screenful past the last trigger; e.g. with 24 items, 6 visible and
				// first row 7, the sum is 13 >= 12, so it fires, and the next load waits for first
				// row 14 or later.
				if (firstVisibleItem + visibleItemCount >= (totalItemCount/2) 
						&& scrolling 
						&& priorFirst != firstVisibleItem 
						&& (priorFirst == -1 || (firstVisibleItem > priorFirst+visibleItemCount)))
				{
					//Load data in background
					priorFirst = firstVisibleItem;
					loadMoreProductsInBackground();
				}
			}
			@Override public void onScrollStateChanged(AbsListView view, int scrollState) {scrolling = true;}
		};
	}
}
