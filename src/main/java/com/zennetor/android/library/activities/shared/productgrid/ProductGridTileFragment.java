/*
 * Builds a multi-column product grid with a web-page promo header and endless scrolling, on top of
 * state it shares with ProductGridBaseFragment. inflateProductView creates the HeaderGridView.
 * populateProductView sets the column count and a ProductGridTileAdapter, and handleProductList
 * appends later pages with the next take and skip values. The column count follows orientation and
 * device type and is worked out again on each configuration change. The promo page can call resize
 * through the "HSNShopApp" JavaScript object to set the header's height on the UI thread.
 */
package com.zennetor.android.library.activities.shared.productgrid;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zennetor.android.library.HSNShop;
import com.zennetor.android.library.adapters.productgrid.ProductGridTileAdapter;
import com.zennetor.android.library.enumerator.DeviceType;
import com.zennetor.android.library.enumerator.ImageRecipe;
import com.zennetor.android.library.helpers.UrlEncodingHlpr;
import com.zennetor.android.library.helpers.api.GenHlpr;
import com.zennetor.android.library.helpers.prefs.HSNPrefsPreview;
import com.zennetor.android.library.helpers.screen.HSNResHlpr;
import com.zennetor.android.library.helpers.screen.HSNScreen;
import com.zennetor.android.library.models.pagelayout.ProductList;
import com.zennetor.android.library.models.pagelayout.ProductWidget;
import com.zennetor.android.library.widgets.HeaderGridView;
import com.zennetor.android.library.widgets.webview.BlankHTMLWebView;

import java.util.ArrayList;

public class ProductGridTileFragment extends ProductGridBaseFragment
{
	/******************
	 * PRIVATE FIELDS *
	 ******************/
	
	private HeaderGridView 		_gridView 				= null;
	/**
	 * Holds the last count returned by getGridColumns; it starts at 1.
	 */
	private int 				_numColumns				= 1;
	private float 				_screenSizeMultiple 	= (float)1.0;

	public ProductGridTileFragment()
	{
		// Starting page size; each response's next take replaces it.
		takeCount = 36;
		productViewName = "Tile";
	}

	/**
	 * Will create and return a new fragment
	 *
	 * @return ProductGridTileFragment
	 */
	public static ProductGridTileFragment newInstance()	{return new ProductGridTileFragment();}

	@Override
	protected View inflateProductView() 
	{
		// This multiple comes from the app's screen size, not from a fixed design size as in the
		// list layout.
		_screenSizeMultiple = HSNResHlpr.getAppScreenSizeMultipler2();

		// Two density-scaled units separate both the rows and the columns.
		int spacing = HSNResHlpr.getDensityOnlyLayoutDimenInt(2);
		
		_gridView = new HeaderGridView(getActivity());
		_gridView.setVerticalSpacing(spacing);
		_gridView.setHorizontalSpacing(spacing);
		_gridView.setBackgroundColor(-3487030);
		
		_gridView.setOnItemClickListener(getOnItemClickListener());
		
		return _gridView;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// HSNScreen is refreshed first, so getIsLandScape reports the new orientation before the
		// columns are counted again; the adapter is then told its data changed, so the cells are
		// redrawn for the new count.
		HSNScreen.onConfigurationChanged();

		if(_gridView != null){_gridView.setNumColumns(getGridColumns());}

		if(productGridAdapter != null){productGridAdapter.notifyDataSetChanged();}
	}

	/**
	 * Landscape gives 3 columns, or 4 on a tablet; portrait gives 2, or 3 on a tablet. The result
	 * is also kept in _numColumns.
	 */
	private int getGridColumns()
	{
		int columns = 1;
		
		if(HSNScreen.getIsLandScape())
		{
			columns = 3;
			if(HSNShop.getDeviceType() == DeviceType.Tablet){columns = 4;}
		}
		else
		{
			columns = 2;
			if(HSNShop.getDeviceType() == DeviceType.Tablet){columns = 3;}
		}
		
		_numColumns = columns;
		return columns;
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
						// The response's paging window is kept for the next load, and its widgets
						// go after the current ones; if the adapter or any part of the result is
						// null, the method returns false and mIsLoading stays as it was.
						takeCount = result.getProducts().getNextTake();
						skipCount = result.getProducts().getNextSkip();

						productGridAdapter.addAll(result.getProducts().getProductWidgets());
						
						// As in the list layout, a complete page lets the next one load.
						mIsLoading = false;
						handled = true;
					}
				}
			}
		}
		
		return handled;
	}

	@Override
	protected void handleGridPromo(String gridPromoUrl) 
	{
		if(!GenHlpr.isStringEmpty(gridPromoUrl))
		{
			boolean addHeader = false;

			String previewDate = HSNPrefsPreview.getPageLayoutPreviewDateString();
			String previewABCode = HSNPrefsPreview.getPreviewABCode();
			
			// Parameters take "?" when the URL has no query yet and "&" otherwise; e.g. "/promo"
			// becomes "/promo?preview_dt=D" and then "/promo?preview_dt=D&ab_cd=C".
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

			// The web view is created and registered with the page only once; later calls just
			// reload its WebView.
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
				_gridView.setAdapter(null);
				// The header cannot be selected, and the grid has no adapter until
				// populateProductView sets one.
				_gridView.addHeaderView(_gridPromoWebView, null, false);
			}
		}
	}

	/**
	 * Does nothing, so once the promo header is added it stays on the grid.
	 */
	@Override
	protected void removeGridPromo() 
	{
	}

	@Override
	protected void populateProductView(ArrayList<ProductWidget> productWidgets) 
	{
		// The column count is set before the adapter. Each call also makes a new scroll listener,
		// which resets priorFirst to -1.
		_gridView.setNumColumns(getGridColumns());
		productGridAdapter = new ProductGridTileAdapter(getActivity(), productWidgets, ImageRecipe.icn126, _screenSizeMultiple);
		_gridView.setAdapter(productGridAdapter);
		_gridView.setOnScrollListener(getOnScrollListener());
	}
	
	private AbsListView.OnScrollListener getOnScrollListener() 
	{
		return new AbsListView.OnScrollListener() 
		{
			private int priorFirst = -1;
			private boolean scrolling = false;
			
			@Override
			public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) 
			{
				// Same trigger as the list layout; e.g. with 36 items, 9 visible and first row 10,
				// the sum is 19 >= 18, so it fires, and the next load needs a first row above 19.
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

	@Override
	@JavascriptInterface
	public void resize(final float height)
	{
		// Calls from the page arrive off the UI thread, and view layout must change on it. Nothing
		// happens once the fragment is detached.
		Activity activity = getActivity();
		if(activity == null || !isAdded())
		{
			return;
		}
		activity.runOnUiThread(new Runnable() 
		{

			@Override
			public void run() 
			{
				// The field is checked again on the UI thread, because the runnable runs some time
				// after the call.
				if(_gridPromoWebView != null)
				{
					// The height is scaled by screen density and the width spans the full display;
					// e.g. a height of 150 at density 2.0 gives a header 300 pixels tall.
					_gridPromoWebView.setLayoutParams(new FrameLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels, (int) (height * getResources().getDisplayMetrics().density)));
				}
			}
		});
	}
}
