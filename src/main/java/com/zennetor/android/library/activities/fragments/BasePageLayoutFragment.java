/*
 * Gets a page layout as JSON and hands it to the subclass. The JSON comes either from the fragment
 * arguments or from an asynchronous PageLayoutLoader, is stored in _pageLayoutJson, and then
 * getDisplayData is called. The views are built in code as a vertical LinearLayout inside a
 * ScrollView. onCreateView must run before parsePageLayout, because onCreateView creates
 * _cellsLayout. Loader errors go to the host activity when it implements BaseActListener.
 */
package com.zennetor.android.library.activities.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.zennetor.android.library.R;
import com.zennetor.android.library.enumerator.ImageRecipe;
import com.zennetor.android.library.helpers.ProductHelper;
import com.zennetor.android.library.helpers.api.GenHlpr;
import com.zennetor.android.library.helpers.asyncloaders.PageLayoutLoader;
import com.zennetor.android.library.helpers.navigation.PageLayoutOrGrid;
import com.zennetor.android.library.helpers.screen.HSNResHlpr;
import com.zennetor.android.library.helpers.screen.HSNScreen;
import com.zennetor.android.library.intents.PageLayoutIntentHelper;
import com.zennetor.android.library.interfaces.BaseActListener;
import com.zennetor.android.library.models.pagelayout.Cell;
import com.zennetor.android.library.models.pagelayout.PageLayout;
import com.zennetor.android.library.models.pagelayout.ProductWidget;
import com.zennetor.android.library.models.pagelayout.Widget;
import com.zennetor.android.library.widgets.productgrid.ProductGridTileView;
import com.zennetor.android.library.widgets.webview.BlankHTMLWebView;

import org.json.JSONObject;

import java.util.List;

/**
 * Base of the fragments that show a page layout. It takes the layout JSON that PageLayoutOrGrid
 * hands on, or else loads the layout that the host's intent names (its refinement; none, or "all",
 * is the home page), and keeps it for the subclass's getDisplayData. parsePageLayout shows the
 * cells one below the other: a cell with products as a row of product tiles, a cell with a link as
 * the page it names.
 */
public abstract class BasePageLayoutFragment extends BaseFragment {

	/**
	 * Each product tile gets a third of the usable display width, so three fit on screen and a
	 * longer row scrolls sideways. For example, a usable width of 1080 gives tiles 360 wide.
	 */
	private static final int TILES_PER_SCREEN = 3;

	/**
	 * Raw JSON of the current layout, set just before each getDisplayData call.
	 */
	protected String _pageLayoutJson;
	private LinearLayout _cellsLayout = null;
	/**
	 * Stays null when the host does not implement BaseActListener; a loader exception then gets no
	 * network error handling from this class.
	 */
	private BaseActListener _baseActListener = null;

	/**
	 * Called once _pageLayoutJson holds a layout: either directly in onActivityCreated, or later
	 * when the loader completes.
	 */
	protected abstract void getDisplayData();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof BaseActListener) {
			_baseActListener = (BaseActListener) activity;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_blank, container, false);

		// Built with mActivity, which BaseFragment set in onAttach, an earlier lifecycle step.
		_cellsLayout = new LinearLayout(mActivity);
		_cellsLayout.setOrientation(LinearLayout.VERTICAL);
		ScrollView scrollView = new ScrollView(mActivity);
		scrollView.addView(_cellsLayout);
		((FrameLayout) rootView.findViewById(R.id.mainlayout)).addView(scrollView);

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// PageLayoutOrGrid hands on the layout it has loaded.
		if (getArguments() != null && getArguments().containsKey(PageLayoutOrGrid.ARG_PAGE_LAYOUT_JSON)) {
			_pageLayoutJson = getArguments().getString(PageLayoutOrGrid.ARG_PAGE_LAYOUT_JSON);
			// Returning here skips the loader entirely, so handed-on JSON is shown at once and
			// nothing is fetched.
			getDisplayData();
			return;
		}

		String taxonomy = new PageLayoutIntentHelper(mActivity.getIntent()).getRefinement();
		// The comparison ignores case, so "ALL" or "All" also picks the constructor without a
		// taxonomy.
		PageLayoutLoader pageLayoutLoader = (GenHlpr.isStringEmpty(taxonomy) || taxonomy.equalsIgnoreCase("all"))
				? new PageLayoutLoader(mActivity) : new PageLayoutLoader(mActivity, taxonomy);

		// The callback is registered under id 110. The JSON arrives asynchronously and may come
		// after the fragment has left its activity.
		pageLayoutLoader.registerListener(110, new Loader.OnLoadCompleteListener<JSONObject>() {
			@Override
			public void onLoadComplete(Loader<JSONObject> loader, JSONObject pageLayout) {
				// On an exception the loader first gets the chance to show its own data error. The
				// host is asked to handle a network error only when showDataError returns false.
				if (((PageLayoutLoader) loader).getHasException()) {
					if (!((PageLayoutLoader) loader).showDataError() && _baseActListener != null) {
						_baseActListener.handleNetworkError();
					}
				} else if (pageLayout != null && isAdded()) {
					_pageLayoutJson = pageLayout.toString();
					getDisplayData();
				}
			}
		});
	}

	protected void parsePageLayout(PageLayout pageLayout) {
		// Old cells are removed first, so calling this again with a new layout replaces the cells
		// rather than appending to them.
		_cellsLayout.removeAllViews();
		// A layout without cells leaves the screen empty rather than failing.
		if (pageLayout.getLayout() == null || pageLayout.getLayout().getCells() == null) {
			return;
		}

		for (Cell cell : pageLayout.getLayout().getCells()) {
			Widget widget = cell.getWidget();
			if (widget == null) {
				continue;
			}
			// Products take precedence. A widget with both products and a link shows only the
			// product row, and a widget with neither adds nothing.
			if (widget.getProductWidgets() != null && !widget.getProductWidgets().isEmpty()) {
				_cellsLayout.addView(getProductRow(widget.getProductWidgets(), pageLayout.getLayout().getTaxonomyName()));
			} else if (widget.getLink() != null && !GenHlpr.isStringEmpty(widget.getLink().getUri())) {
				// Each link cell gets its own web view, which fills the width and wraps its
				// height.
				BlankHTMLWebView linkView = new BlankHTMLWebView(mActivity, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
				linkView.loadUrl(widget.getLink().getUri());
				_cellsLayout.addView(linkView);
			}
		}
	}

	// A tapped tile opens its product, as a tile of the product grid does.
	private View getProductRow(List<ProductWidget> productWidgets, final String taxonomyName) {
		LinearLayout row = new LinearLayout(mActivity);
		// Integer division drops the remainder, so up to two pixels can stay unused at the right
		// of a screen's worth of tiles.
		int tileWidth = HSNScreen.getUsableDisplayWidth2() / TILES_PER_SCREEN;

		for (int i = 0; i < productWidgets.size(); i++) {
			final ProductWidget productWidget = productWidgets.get(i);
			ProductGridTileView tile = new ProductGridTileView(mActivity, ImageRecipe.icn126, HSNResHlpr.getAppScreenSizeMultipler2(), row);
			tile.PopulateView(tile, productWidget, i);
			// productWidget and taxonomyName are final, so each listener captures its own tile's
			// product and the layout's taxonomy name.
			tile.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ProductHelper.goToProduct(mActivity, productWidget, null, ProductHelper.getPdHideOptions(), taxonomyName);
				}
			});
			// Each tile gets a fixed width and a wrapped height. A new LinearLayout is horizontal
			// by default, so the tiles line up left to right.
			row.addView(tile, new LinearLayout.LayoutParams(tileWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
		}

		// Wrapping the row lets rows wider than the screen be swiped sideways.
		HorizontalScrollView rowScroll = new HorizontalScrollView(mActivity);
		rowScroll.addView(row);
		return rowScroll;
	}
}
