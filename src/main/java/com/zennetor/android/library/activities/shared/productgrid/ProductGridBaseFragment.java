/*
 * Builds a product grid screen: a header holding either a static title, a no-results message or a
 * filter button, a product view supplied by a subclass, and a one-pixel divider. Grid data comes
 * from a page layout that is either replayed from the response stack kept on the intent by
 * HSNRefinement or requested over Volley and then pushed onto that stack. handlePageLayoutResponse
 * turns a layout into tag-manager events, promo handling, filter and sort state, product rows and
 * the paging counters takeCount and skipCount that loadMoreProductsInBackground advances. The
 * filter popup edits temporary copies of sort and filters in a ViewSwitcher, with the main list at
 * child 0 and one detail list at child 1. Apply writes the result into the intent and fetches a
 * new layout. Back first unwinds the popup, then pops stored layouts.
 */
package com.zennetor.android.library.activities.shared.productgrid;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;
import com.zennetor.android.library.R;
import com.zennetor.android.library.activities.BaseActDialog;
import com.zennetor.android.library.activities.fragments.BaseFragment;
import com.zennetor.android.library.adapters.gridfilter.GridFilterAdapter;
import com.zennetor.android.library.adapters.gridfilter.GridFilterDepartmentAdapter;
import com.zennetor.android.library.adapters.gridfilter.GridFilterSortAdapter;
import com.zennetor.android.library.adapters.productgrid.ProductGridBaseAdapter;
import com.zennetor.android.library.enumerator.GridFilterListItemType;
import com.zennetor.android.library.enumerator.PdHideOption;
import com.zennetor.android.library.enumerator.ProductGridSortType;
import com.zennetor.android.library.features.grabemail.GrabEmailDialogFragment;
import com.zennetor.android.library.helpers.AnimationHlpr;
import com.zennetor.android.library.helpers.HSNColors;
import com.zennetor.android.library.helpers.HSNTypefaces;
import com.zennetor.android.library.helpers.ProductHelper;
import com.zennetor.android.library.helpers.UrlEncodingHlpr;
import com.zennetor.android.library.helpers.api.GenHlpr;
import com.zennetor.android.library.helpers.googletagmanager.GoogleTagManagerHelper;
import com.zennetor.android.library.helpers.gridfilter.GridFilterGTMTaggingHelper;
import com.zennetor.android.library.helpers.gridfilter.GridFilterHelper;
import com.zennetor.android.library.helpers.log.HSNLog;
import com.zennetor.android.library.helpers.refinement.HSNRefinement;
import com.zennetor.android.library.helpers.screen.HSNResHlpr;
import com.zennetor.android.library.helpers.screen.HSNScreen;
import com.zennetor.android.library.helpers.volley.VolleyHelper;
import com.zennetor.android.library.helpers.volley.VolleySingleton;
import com.zennetor.android.library.helpers.wwwapi.HSNApiPathHelper;
import com.zennetor.android.library.helpers.wwwapi.PageLayoutHelper;
import com.zennetor.android.library.intents.PageLayoutIntentHelper;
import com.zennetor.android.library.intents.RefinementIntentHelper;
import com.zennetor.android.library.interfaces.BaseActListener;
import com.zennetor.android.library.interfaces.GridFilterListener;
import com.zennetor.android.library.loaders.volley.VolleyPromoLoader;
import com.zennetor.android.library.models.gridfilter.GridFilterDetailListItem;
import com.zennetor.android.library.models.gridfilter.GridFilterListItem;
import com.zennetor.android.library.models.pagelayout.CategoryChain;
import com.zennetor.android.library.models.pagelayout.Cell;
import com.zennetor.android.library.models.pagelayout.Filter;
import com.zennetor.android.library.models.pagelayout.GridFilters;
import com.zennetor.android.library.models.pagelayout.PageLayout;
import com.zennetor.android.library.models.pagelayout.ProductList;
import com.zennetor.android.library.models.pagelayout.ProductWidget;
import com.zennetor.android.library.models.pagelayout.Widget;
import com.zennetor.android.library.models.privatesale.ShowEmailPrompt;
import com.zennetor.android.library.persistance.GsonRequest;
import com.zennetor.android.library.widgets.gridfilter.GridFilterButtonWidget;
import com.zennetor.android.library.widgets.text.SansTextView;
import com.zennetor.android.library.widgets.webview.BlankHTMLWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses supply the product view and decide how product rows, pages of more products and the
 * grid promo are shown; this class drives loading, paging, the header and the filter popup.
 */
public abstract class ProductGridBaseFragment extends BaseFragment {
	private static final String LOG_TAG = "ProductGridBaseFragment";
	/**
	 * Set in onAttach only when the host activity implements BaseActListener; otherwise it stays
	 * null. Both request error listeners use it to show APP_SEARCH_ERROR_MESSAGE.
	 */
	private BaseActListener baseActListener;
	/**
	 * Filled with the widget's total count for the filter button, so 42 gives "(42 Products)".
	 */
	protected final String PRODUCT_COUNT_FORMAT = "(%s Products)";
	/**
	 * Used as the page_type value and inside the event category strings sent to the tag manager
	 * data layer.
	 */
	protected final String GRID = "Grid";
	
	/**
	 * DataMembers
	 */
	
	protected boolean mIsLoading = false;
	/**
	 * Copied from each handled layout; it is passed to every filter reload and stops department
	 * rows from drilling down while searching.
	 */
	protected boolean mIsSearch = false;
	/**
	 * True from the moment the filter popup is shown until Cancel, Apply or back dismisses it;
	 * onBackPressed uses it to decide whether back belongs to the popup.
	 */
	protected boolean mIsGridFilterDisplaying = false;
	/**
	 * Page size for the next request; reset to the API default before a fresh layout and then
	 * replaced by the widget's next take after each product widget is processed.
	 */
	protected int takeCount;
	/**
	 * Offset of the next page; starts at 0 for a fresh layout and follows the widget's next skip,
	 * and paging stops once it reaches totalProductCount.
	 */
	protected int skipCount;
	/**
	 * Created anew on each filter button press, together with the view switcher, main list and
	 * progress dialog below.
	 */
	protected PopupWindow mGridFilterPopup = null;
	protected ViewSwitcher mGridFilterViewSwitcher = null;
	protected ListView mGridFilterMainListView = null;
	protected ProgressDialog mGridFilterProgressOverlay;
	/**
	 * Page-level loading overlay found in fragment_blank; shown while a new layout is requested
	 * and hidden when any response, error or exception ends the request.
	 */
	protected View progressOverlay;
	protected String productViewName;
	protected ProductGridBaseAdapter productGridAdapter = null;
	
	/**
	 * Working filters for the open popup; replaced whenever a filter reload finishes and nulled
	 * when the popup closes.
	 */
	protected GridFilters mTempGridFilters;
	
	
	/**
	 * Temp State Management
	 */
	protected ProductGridSortType mPageLayoutSelectedSort; 
	/**
	 * Recreated empty for every handled layout, then filled with its category chain and the
	 * filters of its grid cell; the popup copies it when opened.
	 */
	protected GridFilters mPageLayoutGridFilters;
	/**
	 * Upper-cased search term for searches, otherwise the upper-cased refinement with "?VIEW=ALL"
	 * removed, so a refinement of "shoes?view=all" becomes "SHOES".
	 */
	protected String mPageLayoutSearchTerm;
	/**
	 * Department the current layout belongs to, worked out each time the filter popup opens.
	 */
	protected String mPageLayoutSelectedDepartmentId;
	
	/**
	 * Department chosen inside the popup; Clear All and filter-term building start from it.
	 */
	protected String mGridFilterSelectedDepartmentId;
	/**
	 * Refinement Apply sends; only a non-empty value starts a new request.
	 */
	protected String mFilterTerm;
	/**
	 * Last popup section opened, deciding which cancel event a back press inside the popup sends.
	 */
	protected GridFilterListItemType mCurrentGridFilterItem;
	
	/** 
	 * Abstract Methods
	 */
	
	protected abstract void populateProductView(ArrayList<ProductWidget> productWidgets);
	/**
	 * Called whenever a layout has no grid promo or its promo link is empty.
	 */
	protected abstract void removeGridPromo();
	/**
	 * Receives the promo link of a layout whose grid promo link is not empty.
	 */
	protected abstract void handleGridPromo(String gridPromoUrl);
	/**
	 * Receives each page fetched by loadMoreProductsInBackground; its result is not acted on here.
	 */
	protected abstract boolean handleProductList(ProductList productList);
	/**
	 * Called once while building the views; the returned view fills the space below the header.
	 */
	protected abstract View inflateProductView();
	
	
	/**
	 * A stored layout in the intent is replayed (false); without one a fresh layout is requested
	 * (true).
	 */
	protected boolean onNewIntent(){
		populateGrid(!HSNRefinement.hasPageLayoutResponse(getActivity().getIntent()));
		return true;
	}
	
	/**
	 * The host activity is checked against BaseActListener here; a ClassCastException is swallowed
	 * and leaves baseActListener null.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			baseActListener = (BaseActListener) activity;
		} catch (ClassCastException e) {

		}
	}
	
	/**
	 * Screen metrics are refreshed before screenRotated reloads the promo so it is sized for the
	 * new orientation.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)  {
		super.onConfigurationChanged(newConfig);
		HSNScreen.onConfigurationChanged();
		screenRotated();
	}

	/**
	 * Data Members
	 */
	
	protected BlankHTMLWebView _gridPromoWebView = null;
	
	/**
	 * Header row that holds the title or filter button; populateGrid empties it to show the
	 * no-results messages instead.
	 */
	private RelativeLayout _menuHeader = null;
	/**
	 * Read in onCreate, which runs before onCreateView, so it is ready when the header text views
	 * are built.
	 */
	private float _screenSizeMultiplier;
	protected SansTextView _headerMessage = null;
	protected GridFilterButtonWidget mGridFilterButtonWidget = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		_screenSizeMultiplier = HSNResHlpr.getAppScreenSizeMultipler2();
	}
		
	/**
	 * fragment_blank supplies the frame for the built layout and the progress overlay that
	 * showProgressBar and hideProgressBar animate.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View rootView = inflater.inflate(R.layout.fragment_blank, container, false);
		FrameLayout _frameLayout = (FrameLayout) rootView.findViewById(R.id.mainlayout);
		progressOverlay = rootView.findViewById(R.id.progress_overlay);
		
		_frameLayout.addView(attachViews());		
		return rootView;
	}
	
	/**
	 * The grid is populated here because it needs both the activity's intent and the header row
	 * built in onCreateView.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		populateGrid(!HSNRefinement.hasPageLayoutResponse(getActivity().getIntent()));
	}


	/**
	 * The header gets PRODUCT_GRID_HEADER_ID so that the product view and the divider can be laid
	 * out below it; the divider is added last and so is drawn over the top edge of the product
	 * view.
	 */
	protected RelativeLayout attachViews() {
		//Main Layout that everything sits in
		RelativeLayout mainLayout = new RelativeLayout(getActivity());
		mainLayout.setBackgroundColor(0xFFCACACA);
		
		//Create the header
		LinearLayout header = new LinearLayout(getActivity()); 
		header.setOrientation(LinearLayout.VERTICAL);
		header.setBackgroundColor(0xFFEFEFEF);
		
		RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Both BELOW rules in this method and in inflateGridView anchor to this id.
		header.setId(R.id.PRODUCT_GRID_HEADER_ID);
		mainLayout.addView(header, relParams);
		
		//Add the filter menu as header to header
		_menuHeader  = new RelativeLayout(getActivity());
		_menuHeader.setBackgroundColor(HSNColors.getHsnWhite(getActivity()));
		header.addView(_menuHeader, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		inflateRefinementMenu(_menuHeader);
				
		
		inflateGridView(mainLayout);
		
		ImageView image = new ImageView(getActivity());
		// The divider is one pixel tall and full width.
		RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
		image.setBackgroundColor(Color.WHITE);
		dividerParams.addRule(RelativeLayout.BELOW, R.id.PRODUCT_GRID_HEADER_ID);
		mainLayout.addView(image, dividerParams);
		
		return mainLayout;
	}
	
	/**
	 * Asks the subclass for its view and stretches it to fill everything under the header.
	 */
	private void inflateGridView(RelativeLayout mainLayout){
		View _listChildView = inflateProductView();
		_listChildView.setBackgroundColor(0xFFCACACA);
		RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		relParams.addRule(RelativeLayout.BELOW, R.id.PRODUCT_GRID_HEADER_ID);
		mainLayout.addView(_listChildView, relParams);
	}

	/**
	 * Shows either a fixed "Items Recently Aired" title or the filter button; no button is added
	 * when a stored layout says it has no products, leaving mGridFilterButtonWidget null, which
	 * processProductWidgets checks for.
	 */
	@SuppressLint("RtlHardcoded")
	private void inflateRefinementMenu(RelativeLayout menuHeader){
		//If coming from items recenlty aired click
		if(getActivity().getIntent().getBooleanExtra("INTENT_ITEMS_RECENTLY_AIRED", false) == true){
			RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			relParams.addRule(RelativeLayout.CENTER_VERTICAL);
			relParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					
			_headerMessage = new SansTextView(getActivity(), true, _screenSizeMultiplier);
			_headerMessage.setTextSize(20);
			_headerMessage.setTypeface(HSNTypefaces.getHsnFontBold(getActivity()));
			_headerMessage.setTextColor(HSNColors.getHsnBlack(getActivity()));
			_headerMessage.setGravity(Gravity.LEFT);
			_headerMessage.setClickable(false);
			_headerMessage.setFocusable(false);
			_headerMessage.setText("Items Recently Aired");
		
			int leftRightPadding = HSNResHlpr.getDensityOnlyLayoutDimenInt(10);
			int topBottomPadding = HSNResHlpr.getDensityOnlyLayoutDimenInt(12);
			_headerMessage.setFocusableInTouchMode(false);
			_headerMessage.setPadding(leftRightPadding, topBottomPadding, leftRightPadding, topBottomPadding);
			
			RelativeLayout.LayoutParams headerMessageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			headerMessageParams.addRule(RelativeLayout.CENTER_VERTICAL);
			menuHeader.addView(_headerMessage, headerMessageParams);
			
			// The flag is cleared once used, so the next time the menu is built for this intent
			// the filter button path runs.
			getActivity().getIntent().putExtra("INTENT_ITEMS_RECENTLY_AIRED", false);
		}
		else{
			PageLayout pageLayout = null;
			// The host's _gridIntent, when set, takes precedence over the activity's own intent;
			// populateGrid, handleNewRefinement, loadMoreProductsInBackground, onBackPressed and
			// getIntent repeat the same choice.
			BaseActDialog baseActDialogActivity = (BaseActDialog)getActivity();
			if(baseActDialogActivity != null && baseActDialogActivity._gridIntent != null){
				pageLayout = HSNRefinement.getPageLayoutResponse(baseActDialogActivity._gridIntent);
			}else {
				pageLayout = HSNRefinement.getPageLayoutResponse(getActivity().getIntent());
			}
			if(pageLayout != null && !pageLayout.getHasProducts()){
			
			}else{
				mGridFilterButtonWidget = new GridFilterButtonWidget(getActivity());
				int sideMargin = HSNResHlpr.getPixelFromDips(6);
				int topBottomMargin = HSNResHlpr.getPixelFromDips(10);
				
				RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				relParams.addRule(RelativeLayout.CENTER_IN_PARENT,
						RelativeLayout.TRUE);
				relParams.setMargins(sideMargin, topBottomMargin, sideMargin,
						topBottomMargin);

				// Stays disabled until processProductWidgets enables it, so the popup cannot open
				// before handlePageLayoutResponse has created mPageLayoutGridFilters.
				mGridFilterButtonWidget.setEnabled(false);
				// The 10 dp top and bottom margin value is reused as padding on all four sides.
				mGridFilterButtonWidget.setPadding(topBottomMargin,
						topBottomMargin, topBottomMargin, topBottomMargin);
				mGridFilterButtonWidget.setBackgroundResource(R.drawable.rounded_fill_button);
				mGridFilterButtonWidget.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								filterButtonClick();
							}
						});

				menuHeader.addView(mGridFilterButtonWidget, relParams);
			}
		}
	}
	
	/**
	 * Reads the current stored layout, swaps the header for no-results messages if the layout asks
	 * for them, and then either replays the stored layout or requests a new one.
	 */
	@SuppressLint("RtlHardcoded")
	protected void populateGrid(boolean isNewRefinement){
		PageLayout pageLayout = null;
		BaseActDialog baseActDialogActivity = (BaseActDialog)getActivity();
		if(baseActDialogActivity != null && baseActDialogActivity._gridIntent != null){
			pageLayout = HSNRefinement.getPageLayoutResponse(baseActDialogActivity._gridIntent);
		}else {
			pageLayout = HSNRefinement.getPageLayoutResponse(getActivity().getIntent());
		}
		
		if(pageLayout != null && pageLayout.getIsNoResultsGrid()) {
				// Drops the filter button or title so that only the two no-results messages remain
				// in the header row.
				_menuHeader.removeAllViews();
				RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				relParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		
				_headerMessage = new SansTextView(getActivity(), false,
						_screenSizeMultiplier);
				// The id lets the second message be placed below this one with a BELOW rule.
				_headerMessage.setId(R.id.PRODUCT_GRID_NO_RESULTS_HEADER);
				_headerMessage.setTextSize(9);
				_headerMessage.setTextColor(Color.WHITE);
				_headerMessage.setGravity(Gravity.LEFT);
				_headerMessage.setClickable(false);
				_headerMessage.setFocusable(false);
				_headerMessage.setText(String.format("NO RESULTS FOUND FOR \"%s\"",
						UrlEncodingHlpr.removeUrlEncoding(pageLayout.getSearchTerm())));

				int leftRightPadding = HSNResHlpr.getDensityOnlyLayoutDimenInt(10);
				int topBottomPadding = HSNResHlpr.getDensityOnlyLayoutDimenInt(12);
				_headerMessage.setFocusableInTouchMode(false);
				_headerMessage.setPadding(leftRightPadding, topBottomPadding,
						leftRightPadding, topBottomPadding);
				_menuHeader.addView(_headerMessage, relParams);
				
				SansTextView noResultsMessage = new SansTextView(getActivity(), false, _screenSizeMultiplier);
				RelativeLayout.LayoutParams relParamsResult = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);				
				relParamsResult.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				
				noResultsMessage.setTextSize(9);
				noResultsMessage.setGravity(Gravity.LEFT);
				noResultsMessage.setClickable(false);
				noResultsMessage.setFocusable(false);
				Spannable span = new SpannableString("WE CAN'T FIND WHAT YOU ARE SEARCHING FOR BUT HERE ARE OUR BEST-SELLERS WE COULDN'T LET YOU MISS.");
				// The range 0 to 40 covers "WE CAN'T FIND WHAT YOU ARE SEARCHING FOR", which is
				// drawn red while the rest keeps the default color.
				span.setSpan(new ForegroundColorSpan(HSNColors.getHsnRed(getActivity())), 0, 40, Spannable.SPAN_INCLUSIVE_INCLUSIVE);			
				noResultsMessage.setText(span);
				noResultsMessage.setBackgroundColor(HSNColors.getHsnWhite(getActivity()));
				
				int leftRightPaddingResult = HSNResHlpr.getDensityOnlyLayoutDimenInt(10);
				int topBottomPaddingResult = HSNResHlpr.getDensityOnlyLayoutDimenInt(12);
				noResultsMessage.setFocusableInTouchMode(false);
				noResultsMessage.setPadding(leftRightPaddingResult, topBottomPaddingResult,
						leftRightPaddingResult, topBottomPaddingResult);
				
				relParamsResult.addRule(RelativeLayout.BELOW, R.id.PRODUCT_GRID_NO_RESULTS_HEADER);
				_menuHeader.addView(noResultsMessage, relParamsResult);
		}
		
		// Replay path: the stored layout's promo id is reported first, and an email capture dialog
		// tagged "fragment_email" is shown when the response asks for it. A null layout falls
		// through to a new request even when isNewRefinement is false.
		if(!isNewRefinement && pageLayout != null){	
			// Kept in the field so later URLs and product taps carry the same promo id.
			promoId = pageLayout.getPromoId();
			VolleyPromoLoader.sendPromoId(getActivity(), promoId, new Response.Listener<ShowEmailPrompt>() {
					@Override
					public void onResponse(ShowEmailPrompt response) {
						if (response != null && response.getShowEmailCapture()){
							FragmentManager fm = getFragmentManager();
				        	GrabEmailDialogFragment fragmentGrabEmail = GrabEmailDialogFragment.newInstance(response.getEmailAddress(), promoId);
				        	fragmentGrabEmail.show(fm, "fragment_email");
						}
					}
				}
				,new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {					
						HSNLog.logErrorMessage2(LOG_TAG, error);
					}
				});
				// The layout is already stored, so it is not stored again (false), and a result
				// with a single product may open that product directly (true).
				handlePageLayoutResponse(pageLayout, false, true);		
		}else{
			handleNewRefinement();
		}
	}
	
	/***********************
	 * PROMOID - set to null unless populated from PL response in intent.
	 */
	protected String promoId = null;
	
	/**
	 * Requests a fresh layout for the refinement, sort and search term held by the current intent,
	 * starting again at the first page.
	 */
	private void handleNewRefinement(){
		try{
			resetTakeSkip();
			PageLayoutIntentHelper pageLayoutIntentHelper = null;;
			BaseActDialog baseActDialogActivity = (BaseActDialog)getActivity();
			if(baseActDialogActivity != null && baseActDialogActivity._gridIntent != null){
				pageLayoutIntentHelper = new PageLayoutIntentHelper(baseActDialogActivity._gridIntent);				
			}else {
				pageLayoutIntentHelper = new PageLayoutIntentHelper(getActivity().getIntent());
			}
			
			String taxonomy = pageLayoutIntentHelper.getRefinement();			
			ProductGridSortType productGridSortType = pageLayoutIntentHelper.getProductGridSortType();			
			// By default the view-all layout URL is built for the refinement; a search with a
			// non-empty term replaces it below.
			String url = HSNApiPathHelper.getPageLayoutViewAllUrl(taxonomy, takeCount, skipCount,	productGridSortType, promoId);
			
			if(pageLayoutIntentHelper.getIsSearchRequest() && !GenHlpr.isStringEmpty(pageLayoutIntentHelper.getSearchTermValue())){
				taxonomy = pageLayoutIntentHelper.getSearchTermValue();
				String store = "";
				// The store is the refinement unless it is empty or "all" in any case, so a
				// refinement of "All" searches with an empty store.
				if(!GenHlpr.isStringEmpty(pageLayoutIntentHelper.getRefinement()) && !pageLayoutIntentHelper.getRefinement().equalsIgnoreCase("all")){
					store = pageLayoutIntentHelper.getRefinement();
				}
				url = HSNApiPathHelper.getSearchAPIUrl(taxonomy, store, takeCount, skipCount, productGridSortType, promoId);
			}
			
			// taxonomy holds the search term for searches and the refinement otherwise; when it is
			// null or empty no request is sent.
			if(taxonomy != null && !taxonomy.equalsIgnoreCase("")){
				GsonRequest<PageLayout> gsonRequest = new GsonRequest<PageLayout>(url, PageLayout.class, VolleyHelper.getApiHeadersWithCookies(), 
					new Response.Listener<PageLayout>() {
						@Override
						public void onResponse(PageLayout pageLayout) {
							// Responses without a layout or grid are ignored apart from hiding the
							// overlay.
							if (pageLayout != null && pageLayout.getLayout() != null && pageLayout.getHasGrid()) {
								//Add intent here to pageLayout Response
									if(getActivity() != null && getActivity().getIntent() != null){
										// The intent is saved on the layout so that a later
										// single-product jump can put it back on the activity.
										pageLayout.setPageLayoutIntent(getActivity().getIntent());
									}
									// Storing the layout here (true) is what lets the
									// populateGrid(false) call below find it; no single-product
									// jump is made from a fresh request (false).
									handlePageLayoutResponse(pageLayout, true, false);
									// Only a stored layout shows the no-results header, so a
									// search that found nothing is shown again from storage.
									if (pageLayout.getIsNoResultsGrid()) {
										populateGrid(false);
									}
							}
							// Runs for every successful response, including ones that were
							// ignored.
							hideProgressBar();
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							hideProgressBar();
							baseActListener.showDataErrorDialog(APP_SEARCH_ERROR_MESSAGE);
						}
				});
				VolleySingleton.getInstance(getActivity()).addToRequestQueue(gsonRequest);
			}
		}catch(Exception e) {
			hideProgressBar();
		}
	}
	
	/**
	 * Subclasses attach this to their product view; the tapped row must be a ProductWidget, and
	 * any exception, such as a row of another type, is logged instead of thrown.
	 */
	protected AdapterView.OnItemClickListener getOnItemClickListener() {			
		return new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				try{
					ProductWidget productWidget = (ProductWidget) parent.getAdapter().getItem(position);
					if (productWidget != null) {
						ProductHelper.goToProduct(getActivity(), productWidget, null, getPdHideOptions(), null, promoId);
					}
				}catch(Exception ex){
					HSNLog.logErrorMessage2(LOG_TAG, ex);
				}
				
			}
		};
	}
	
	/**
	 * addPageLayoutResponse pushes the layout onto the intent's stored responses, which back
	 * navigation later pops; goToSingleProduct lets a one-product layout open that product instead
	 * of the grid.
	 */
	private void handlePageLayoutResponse(PageLayout pageLayoutResponse, Boolean addPageLayoutResponse, boolean goToSingleProduct){
		if(pageLayoutResponse != null){	
			// A new instance for each layout, so filters and category chain from an earlier layout
			// never carry over.
			mPageLayoutGridFilters = new GridFilters();
			if(addPageLayoutResponse){		
				Intent intent = null;
				BaseActDialog baseActDialogActivity = (BaseActDialog)getActivity();
				if(baseActDialogActivity != null && baseActDialogActivity._gridIntent != null){
					intent = baseActDialogActivity._gridIntent;
				}else if( mActivity != null && mActivity.getIntent() != null){
					intent = mActivity.getIntent();
				} else {
					// With neither intent available the layout goes into a new, unattached Intent,
					// so it is not kept for back navigation.
					intent = new Intent();
				}
				HSNRefinement.addPageLayoutResponse(pageLayoutResponse,intent);
			}
			hideProgressBar();
			// Only the replay path passes goToSingleProduct, so a layout with exactly one product
			// opens it after the layout's own intent is restored on the activity.
			if(goToSingleProduct && pageLayoutResponse.getHasProducts() && pageLayoutResponse.getProductCount() == 1){
				Intent pageLayoutIntent = pageLayoutResponse.getPageLayoutIntent();
				if(pageLayoutIntent != null){
					getActivity().setIntent(pageLayoutIntent);
				}
				ProductHelper.goToProduct(getActivity(), pageLayoutResponse.getProductWidgets().get(0), null, ProductHelper.getPdHideOptions(), pageLayoutResponse.getLayout().getTaxonomyName());
			}
			else{
              // The last chain entry gives the category id and page name; the first four entries
              // by position fill storefront, department, category and subcategory, and missing
              // levels stay "None". For a chain [Home, Kitchen] the action becomes
              // "D:Kitchen|C:None".
              if(pageLayoutResponse.getCategoryChain() != null && !pageLayoutResponse.getCategoryChain().isEmpty()){
	
                mPageLayoutGridFilters.setCategoryChains(pageLayoutResponse.getCategoryChain());
                
                DataLayer dataLayer = TagManager.getInstance(getActivity()).getDataLayer();
        
	            String _categoryId = pageLayoutResponse.getCategoryChain().get(pageLayoutResponse.getCategoryChain().size() -1).getId();
                String _pageName = pageLayoutResponse.getCategoryChain().get(pageLayoutResponse.getCategoryChain().size() -1).getName();
                
	            String storeFrontName = "None";
	            String departmentName = "None";
	            String categoryName = "None";
	            String subCategoryName = "None";
	            // No brand is read from the layout, so the brand stays "None" and is sent as an
	            // empty string.
	            String brandName = "None";
	        
	            if (pageLayoutResponse.getCategoryChain().size() > 0) {
		            storeFrontName = pageLayoutResponse.getCategoryChain().get(0).getName();
	            }
	            if (pageLayoutResponse.getCategoryChain().size() > 1) {
		            departmentName = pageLayoutResponse.getCategoryChain().get(1).getName();
	            }
	            if (pageLayoutResponse.getCategoryChain().size() > 2) {
		            categoryName = pageLayoutResponse.getCategoryChain().get(2).getName();
	            }
	            if (pageLayoutResponse.getCategoryChain().size() > 3) {
		            subCategoryName = pageLayoutResponse.getCategoryChain().get(3).getName();
	            }
	
	            // With a storefront of "Home" this yields "RE:Grid|SF:Home"; the second event
	            // below uses the same value with "PT:" in place of "RE:".
	            String eventCategory = String.format("RE:%s|SF:%s", GRID, storeFrontName);
	            String eventAction = String.format("D:%s|C:%s", departmentName, categoryName);
	            String eventLabel = String.format("SC:%s|B:%s", subCategoryName, brandName);
	
	        // Hit-level custom dimensions are purged before the openScreen event and session-level
	        // ones before the metric event; each "None" placeholder is sent as an empty string.
	        GoogleTagManagerHelper.purgeHitCustomDimensions(mActivity);
	        dataLayer.pushEvent("openScreen", DataLayer.mapOf(
		        "page_name", _pageName,
		        "page_type", GRID,
		        "metrics_event_category", eventCategory,
		        "metrics_event_action", eventAction,
		        "metrics_event_label", eventLabel,
		        "metrics_event_value", "0",
		        "product_brand_id", "0",
		        "product_primary_category_id", _categoryId,                                     
		        "metrics_event_is_non_interaction", "1",
		        "storefront_name", storeFrontName.equalsIgnoreCase("none") ? "" : storeFrontName,
		        "department_name", departmentName.equalsIgnoreCase("none") ? "" : departmentName,
		        "category_name", categoryName.equalsIgnoreCase("none") ? "" : categoryName,
		        "subcategory_name", subCategoryName.equalsIgnoreCase("none") ? "" : subCategoryName,
		        "product_brand_name", brandName.equalsIgnoreCase("none") ? "" : brandName
                ));

                GoogleTagManagerHelper.purgeSessionCustomDimensions(mActivity);
	            eventCategory = String.format("PT:%s|SF:%s", GRID, storeFrontName);   
	            dataLayer.pushEvent("metric", DataLayer.mapOf(
		            "metrics_event_category", eventCategory,
                    "metrics_event_action", eventAction,
                    "metrics_event_label", eventLabel,
                    "metrics_event_value", "0",
                    "product_brand_id", "0",
                    "product_primary_category_id", _categoryId,
                    "metrics_event_is_non_interaction", "1",
    	            "page_type", GRID,
                    "page_name", _pageName,
                    "storefront_name", storeFrontName.equalsIgnoreCase("none") ? "" : storeFrontName,
                    "department_name", departmentName.equalsIgnoreCase("none") ? "" : departmentName,
                    "category_name", categoryName.equalsIgnoreCase("none") ? "" : categoryName,
                    "subcategory_name", subCategoryName.equalsIgnoreCase("none") ? "" : subCategoryName,
                    "product_brand_name", brandName.equalsIgnoreCase("none") ? "" : brandName
                ));  
              }

	          // Set from every handled layout, including ones that open a single product are
	          // excluded since that branch returns before here.
	          mIsSearch = pageLayoutResponse.getIsSearchRequest();
			  if (pageLayoutResponse.getIsSearchRequest()) {
				  mPageLayoutSearchTerm = pageLayoutResponse.getSearchTerm().toUpperCase();
			  } else {
					mPageLayoutSearchTerm = pageLayoutResponse.getRefinement().toUpperCase().replace("?VIEW=ALL", "");
			  }
	            
	            // A promo is handed to the subclass only when its link is not empty; every other
	            // case removes any promo shown before.
	            if(pageLayoutResponse.getHasGridPromo()){
	            	Widget gridPromoWidget = pageLayoutResponse.getGridPromo();
	            	String url = gridPromoWidget.getLink().getUri();            	            	
	            	if(!GenHlpr.isStringEmpty(url)){
	            		handleGridPromo(url);
	            	}else{
	            		removeGridPromo();
	            	}
	            }else{
	            	removeGridPromo();
	            }
	            
	            // Only cells of type "grid" or "noresultsgrid" (any case) with a widget are used;
	            // when several match, each populates products and the last one's filters, sort and
	            // total count win.
	            List<Cell> cells = pageLayoutResponse.getLayout().getCells();
	         	for(int i = 0; i < cells.size(); i ++){
					Cell cell = cells.get(i);
					if((cell.getType().equalsIgnoreCase("noresultsgrid") || cell.getType().equalsIgnoreCase("grid")) && cell.getWidget() != null){
						
						if(cell.getWidget().getFilters() != null){	            	
			               mPageLayoutGridFilters.setFilters(cell.getWidget().getFilters());
			            }
						
	        			if(cell.getWidget().getSort() != null){
							// A grid cell without a sort leaves the previous layout's sort in
							// place.
							mPageLayoutSelectedSort = ProductGridSortType.fromSort(cell.getWidget().getSort());
						}
							       			
		            	if(cell.getWidget().getProductWidgets() != null){
		            		processProductWidgets(cell.getWidget());
		        			// Set after processProductWidgets, so the paging bound follows the
		        			// widget just shown.
		        			totalProductCount = cell.getWidget().getTotalProductCount();
		            	}
					}
				}
			}
		}
	}
	
	/**
	 * Total products of the current grid; loadMoreProductsInBackground pages only while skipCount
	 * is below it.
	 */
	protected int totalProductCount;
	/**
	 * Page size comes from PageLayoutHelper and the offset restarts at 0 so a new layout begins at
	 * its first page.
	 */
	private void resetTakeSkip(){
		takeCount = PageLayoutHelper.getAPITakeValue();
		skipCount = 0;
	}
	
	/**
	 * Advances the paging counters to the widget's next take and skip before handing the rows to
	 * the subclass, then enables the filter button with the total count.
	 */
	private void processProductWidgets(Widget widget){
		takeCount = widget.getNextTake();
		skipCount = widget.getNextSkip();
		populateProductView(widget.getProductWidgets());
		
		if(mGridFilterButtonWidget != null){
			mGridFilterButtonWidget.setEnabled(true);
			mGridFilterButtonWidget.setResultsCount(String.format(PRODUCT_COUNT_FORMAT, widget.getTotalProductCount()));
		}
	}
	
	/**
	 * Options hidden on the product page opened from a grid tap: share, more and the expanded
	 * description.
	 */
	private PdHideOption[] getPdHideOptions(){
		return new PdHideOption[] {PdHideOption.share, PdHideOption.more, PdHideOption.expanddesc};
	}
	
	protected void loadMoreProductsInBackground() {
		try{
			// Paging runs only while the server's next skip is below the total count and no page
			// load is in flight. mIsLoading is set here and cleared here when no request goes out
			// or it fails; a complete page clears it in the subclass.
			if(skipCount < totalProductCount && !mIsLoading) {
				mIsLoading = true;
				PageLayoutIntentHelper pageLayoutIntentHelper = null;;
				BaseActDialog baseActDialogActivity = (BaseActDialog)getActivity();
				if(baseActDialogActivity != null && baseActDialogActivity._gridIntent != null){
					pageLayoutIntentHelper = new PageLayoutIntentHelper(baseActDialogActivity._gridIntent);				
				}else {
					pageLayoutIntentHelper = new PageLayoutIntentHelper(getActivity().getIntent());
				}
				ProductGridSortType productGridSortType = pageLayoutIntentHelper.getProductGridSortType();
				
				String taxonomy =  pageLayoutIntentHelper.getRefinement();
				// Uses the product-list endpoint by refinement, or the more-products search
				// endpoint for searches, both with the current take, skip and sort.
				String url = HSNApiPathHelper.getProductListUrl(taxonomy, takeCount, skipCount, productGridSortType, promoId);
				
				if(pageLayoutIntentHelper.getIsSearchRequest()){
					taxonomy = pageLayoutIntentHelper.getSearchTermValue();
					String store = "";
					// Same store rule as in handleNewRefinement: empty or "all" refinements give
					// an empty store.
					if(!GenHlpr.isStringEmpty(pageLayoutIntentHelper.getRefinement()) && !pageLayoutIntentHelper.getRefinement().equalsIgnoreCase("all")){
						store = pageLayoutIntentHelper.getRefinement();
					}
					url = HSNApiPathHelper.getSearchAPIMoreProductsUrl(taxonomy, store, takeCount, skipCount, productGridSortType, promoId);
				}
	
				//Check for AllProds or no results found
				if(taxonomy != null && !taxonomy.equalsIgnoreCase("") && !taxonomy.equalsIgnoreCase("all")){
					// taxonomy here is the search term for searches, so an empty search term also
					// ends in the else branch below.
					GsonRequest<ProductList> gsonRequest = new GsonRequest<ProductList>(url, ProductList.class, VolleyHelper.getApiHeadersWithCookies(), 
							new Response.Listener<ProductList>() {
								@Override
								public void onResponse(ProductList productList) {
										if (!handleProductList(productList)) {
										}
								}
					},new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// A failed page clears the flag so the next scroll can retry, and the
							// error dialog is shown.
							mIsLoading = false;
							baseActListener.showDataErrorDialog(APP_SEARCH_ERROR_MESSAGE);
						}
					});
					// Pages bypass Volley's response cache, so each page is fetched from the
					// network; the first-page request in handleNewRefinement keeps the default.
					gsonRequest.setShouldCache(false);
					VolleySingleton.getInstance(getActivity()).addToRequestQueue(gsonRequest);
				} else {
					// No request goes out for an empty taxonomy or "all", so the flag is cleared
					// here.
					mIsLoading = false;
				}
			}
		}catch(Exception ex){
			HSNLog.logErrorMessage2(LOG_TAG, ex);
		}
	}
	
	/**
	 * Shown by both request error listeners through baseActListener.
	 */
	protected String APP_SEARCH_ERROR_MESSAGE = "Sorry, there was an error while searching. Please try again again.";
	

	/**
	 * Methods responsible for back button
	 */
	
	public boolean onBackPressed() {
		// Returns true when back was handled here. Order: an open detail list returns to the main
		// popup list; the main popup list closes the popup and discards its edits; otherwise a
		// stored earlier layout is restored; else false leaves back to the host.
		if(mIsGridFilterDisplaying && mGridFilterPopup != null) {
			if (mGridFilterViewSwitcher != null && mGridFilterViewSwitcher.getDisplayedChild() == 1) {
				mGridFilterViewSwitcher.showPrevious();
				// showPrevious runs first so the main list is displayed before the detail view at
				// index 1 is removed.
				mGridFilterViewSwitcher.removeViewAt(1);
				handleGTMBackButton();
				return true;
			}
			else {			
				GridFilterGTMTaggingHelper.buttonCancelClicked(getActivity());
				mGridFilterPopup.dismiss();
				mIsGridFilterDisplaying = false;
				// Temporary sort and filters are dropped, so reopening starts again from the
				// current layout.
				clearOutTempData();
				return true;
			}
		}
		else {
			Intent intent = null;
			BaseActDialog baseActDialogActivity = (BaseActDialog)getActivity();
			if(baseActDialogActivity != null && baseActDialogActivity._gridIntent != null){
				intent = baseActDialogActivity._gridIntent;
			}else {
				intent = getActivity().getIntent(); 
			}
			if(HSNRefinement.hasPageLayoutResponse(intent)) {
				// With a stored-response index of zero nothing is popped and back goes to the
				// host.
				if(HSNRefinement.getPageLayoutResponseIndex() > 0) {
					// Show the progress 
					showProgressBar();
					// remove the previous item off the top, so we can use the same code above to get the pageLayout.
					HSNRefinement.removePageLayoutResponse(intent);
					//Get next PageLayoutResponse and populate grid again
					PageLayout pageLayout = HSNRefinement.getPageLayoutResponse(intent);
					// The search flag, sort, refinement and term of the now-top layout are copied
					// onto a helper for the same intent, so requests built from it match the
					// layout shown again.
					PageLayoutIntentHelper helper = new PageLayoutIntentHelper(intent);
					helper.setIsSearchRequest(pageLayout.getIsSearchRequest());
					helper.setProductGridSortType(pageLayout.getProductGridSortType());
					helper.setRefinement(pageLayout.getRefinement());
					helper.setSearchTerm(pageLayout.getSearchTerm());
					// Replays the restored layout from storage, which also reports its promo id
					// again and may open a single product.
					populateGrid(false);
					return true;
				}
			} 
			
			return false;
		}
	}
	
	/**
	 * Methods responsible for show/hiding pageview progress bar
	 */
	
	private void showProgressBar() {
		// bringToFront keeps the overlay drawn above the grid inside its frame.
		if (progressOverlay != null) {
			progressOverlay.bringToFront();
			AnimationHlpr.animateView(progressOverlay, View.VISIBLE, 0.6f, 200);
		}
	}

		
	private void hideProgressBar(){
		if (progressOverlay != null) {
			AnimationHlpr.animateView(progressOverlay, View.GONE, 0, 200);
		}
		
	}
	
	/**
	 * Shows the popup's spinner dialog only if it exists, is not already showing and the activity
	 * is not finishing; any failure is logged.
	 */
	private void showGridFilterProgressBar() {
		try
		{
			if(mGridFilterProgressOverlay != null && !mGridFilterProgressOverlay.isShowing() && !getActivity().isFinishing()) {
				mGridFilterProgressOverlay.setMessage("Loading...");
				mGridFilterProgressOverlay.show();
			}
		} catch (Exception ex) {
			HSNLog.logErrorMessage2(LOG_TAG, "ShowProgress Error", ex);
		}
	}
	
	/**
	 * Dismisses the spinner only while it is showing; failures are logged.
	 */
	private void hideGridFilterProgressBar(){
		try {
			if(mGridFilterProgressOverlay != null && mGridFilterProgressOverlay.isShowing()) {
				mGridFilterProgressOverlay.dismiss();
			}
		} catch (Exception e) {
			HSNLog.logErrorMessage2(LOG_TAG, e);
		}
	}
	
	/**
	 * Called from script in the promo page, off the UI thread, so the resize is posted to the UI
	 * thread and skipped when the fragment is detached. The height is in CSS pixels and is scaled
	 * by density, so 150 at density 2.0 gives 300 px at full screen width.
	 */
	@JavascriptInterface
	public void resize(final float height) {
		Activity activity = getActivity();
		if(activity != null && isAdded()){
		getActivity().runOnUiThread(new Runnable() {
			public void run() {
				if(_gridPromoWebView != null){
					_gridPromoWebView.setLayoutParams(new AbsListView.LayoutParams(getResources().getDisplayMetrics().widthPixels, (int) (height * getResources().getDisplayMetrics().density)));
					}
				}
		});
		}
	}
	
	/**
	 * Reloads the promo page, then runs script that lets its content height go auto and passes
	 * that height to resize.
	 */
	protected void screenRotated(){
		if(_gridPromoWebView != null){
		_gridPromoWebView.getWebView().reload();
		_gridPromoWebView.getWebView().loadUrl("javascript:HSNShopApp.resize($('#content-wrapper').css('height','auto').height())");
		}
	}
	
	/**
	 * Start of Methods for GridFilters
	 */
	
	private void filterButtonClick(){
		// Builds the filter popup from scratch each time: a new spinner dialog, the Cancel, title
		// and Apply header, the main list from temporary copies of the current sort and filters,
		// and a full-screen PopupWindow with its own back handling.
		GridFilterGTMTaggingHelper.gridFilterButtonClick(getActivity());
		
		LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View popupView = layoutInflater.inflate(R.layout.grid_filter_popup_view, null);
		RelativeLayout grid_filter_layout = (RelativeLayout) popupView.findViewById(R.id.grid_filter_layout);
		
		mGridFilterProgressOverlay = new ProgressDialog(getActivity());
		mGridFilterProgressOverlay.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		
		mGridFilterViewSwitcher = (ViewSwitcher) popupView.findViewById(R.id.grid_filter_view_switcher);
		
		TextView clearAllButton = (TextView) popupView.findViewById(R.id.grid_filter_clearall_button);
		{
			if(clearAllButton != null)
			{
				clearAllButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Clear All sets the filter term to the popup's department id, so an Apply
						// right after clearing keeps only the department; handleClearAll then
						// reloads its filters.
						mFilterTerm = mGridFilterSelectedDepartmentId;
						
						handleClearAll();
						GridFilterGTMTaggingHelper.buttonClearAllClicked(getActivity());
					}
				});
			}
		}

		View headerView = grid_filter_layout.findViewById(R.id.grid_filter_header_layout);
		{
			TextView headerLeftText = (TextView) headerView.findViewById(R.id.grid_filter_header_left_text);
			{
				if(headerLeftText != null)
				{
					headerLeftText.setText("Cancel");
										
					try{
						headerLeftText.setTypeface(HSNTypefaces.getHsnFontMedium(getActivity()));
					}
					catch(Exception ex){
						HSNLog.logErrorMessage2(LOG_TAG, "Unable to set font", ex);
					}
					
					headerLeftText.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Cancel discards the temporary sort and filters without changing the
							// grid.
							mGridFilterPopup.dismiss();
							mIsGridFilterDisplaying = false;
							
							GridFilterGTMTaggingHelper.buttonCancelClicked(getActivity());
						
							clearOutTempData();
						}
					});
				}
			}
			
			TextView headerCenterText = (TextView) headerView.findViewById(R.id.grid_filter_header_center_text);
			{
				if(headerCenterText != null)
				{
					headerCenterText.setText("FILTER & SORT");
					
					try{
						headerCenterText.setTypeface(HSNTypefaces.getHsnFontMedium(getActivity()));
					}
					catch(Exception ex){
						HSNLog.logErrorMessage2(LOG_TAG, "Unable to set font", ex);
					}
				}
				
			}
			
			TextView headerRightText = (TextView) headerView.findViewById(R.id.grid_filter_header_right_text);
			{
				if(headerRightText != null)
				{
					headerRightText.setText(R.string.grid_filter_apply_text);
					
					try{
						headerRightText.setTypeface(HSNTypefaces.getHsnFontMedium(getActivity()));
					}
					catch(Exception ex){
						HSNLog.logErrorMessage2(LOG_TAG, "Unable to set font", ex);
					}
					
					headerRightText.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Apply closes the popup and requests a layout for the chosen filter
							// term and sort.
							processSelectedFilterSort();
							
							GridFilterGTMTaggingHelper.buttonApplyClick(getActivity());
						}
					});
				}
			}
		}
		
		{
			mGridFilterMainListView = (ListView) grid_filter_layout.findViewById(R.id.grid_filter_main_listview);
			

			// The department is the id of the last category chain entry; without a chain it is the
			// first "-" piece of the search term after "NONE" is removed, so "1234-NONE" gives
			// "1234", and a term that splits into nothing, such as "-", is used whole.
			mPageLayoutSelectedDepartmentId = "";
	        if(mPageLayoutGridFilters.getCategoryChains() != null && mPageLayoutGridFilters.getCategoryChains().size() > 0){
	        	mPageLayoutSelectedDepartmentId = mPageLayoutGridFilters.getCategoryChains().get(mPageLayoutGridFilters.getCategoryChains().size() -1).getId();
	        }else{
			String[] items = mPageLayoutSearchTerm.toUpperCase().replace("NONE", "").split("-");
	
			if (items.length > 0) {
				mPageLayoutSelectedDepartmentId = items[0];
			} else {
				mPageLayoutSelectedDepartmentId = mPageLayoutSearchTerm;
				}
			}

			
			// Popup state starts from the last page layout, a layout without a sort in the default
			// sort. Filters are copied, so popup edits leave mPageLayoutGridFilters unchanged until
			// Apply loads a new layout.
			mGridFilterSelectedDepartmentId = mPageLayoutSelectedDepartmentId;
			mTempSelectedSort = mPageLayoutSelectedSort != null ? mPageLayoutSelectedSort : ProductGridSortType.getDefault();
			mTempGridFilters = mPageLayoutGridFilters.createCopy();
			mFilterTerm = mPageLayoutSearchTerm;
			
			// The main list starts with no department name, built from the temporary filters and
			// sort.
			GridFilterAdapter gridFilterAdapter = new GridFilterAdapter(getActivity(),GridFilterHelper.getGridFilterItems(mTempGridFilters, mTempSelectedSort, null));
			mGridFilterMainListView.setAdapter(gridFilterAdapter);
			mGridFilterMainListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					// Row 0 is the sort section and row 1 does nothing; rows from 2 are filters,
					// whose item position indexes mTempGridFilters' filter list. A filter named
					// "departments" in any case opens the department list instead of the option
					// list.
					if(position == 0) {
						handleSortSectionClicked();
						mCurrentGridFilterItem = GridFilterListItemType.Sort;
					}
					else if (position > 1) {
						mCurrentGridFilterItem = GridFilterListItemType.Filter;
						GridFilterListItem selectedGridFilterListItem = (GridFilterListItem) parent.getAdapter().getItem(position);
						if(selectedGridFilterListItem != null) {
							GridFilterGTMTaggingHelper.filterSelected(getActivity(), selectedGridFilterListItem.getDisplayName());
							if(selectedGridFilterListItem.getDisplayName().equalsIgnoreCase("departments")) {
								handleDepartmentSectionItemClicked(mTempGridFilters.getFilters().get(selectedGridFilterListItem.getPosition()));
							}
							else {
								handleFilterItemClicked(mTempGridFilters.getFilters().get(selectedGridFilterListItem.getPosition()));
							}
						}
					}
				}
			});
		}		
		
		// Full-screen popup; its key listener handles back on key release the same way as
		// onBackPressed and reports every key as consumed.
		mGridFilterPopup = new PopupWindow(popupView, ListView.LayoutParams.MATCH_PARENT, ListView.LayoutParams.MATCH_PARENT);
		mGridFilterPopup.getContentView().setOnKeyListener(new View.OnKeyListener() {			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
					HSNLog.logDebugMessage2(LOG_TAG, "Back Key");
					if(mGridFilterViewSwitcher != null && mGridFilterViewSwitcher.getDisplayedChild() == 1) {
						mGridFilterViewSwitcher.showPrevious();
						mGridFilterViewSwitcher.removeViewAt(1);
						
						handleGTMBackButton();
					}
					else {
						mIsGridFilterDisplaying = false;
						clearOutTempData();
						mGridFilterPopup.dismiss();
						
						GridFilterGTMTaggingHelper.buttonCancelClicked(getActivity());
					}
						
				}
				return true;
			}
		});
		mGridFilterPopup.setAnimationStyle(android.R.style.Animation_Dialog);
		// Centered over the fragment's root view; the flag is set only after the popup is shown.
		mGridFilterPopup.showAtLocation(this.getView(), Gravity.CENTER, 0, 0);
		
		mIsGridFilterDisplaying = true;
	}
	
	/**
	 * Lists one row per sort type, naming each by toString and storing its sort value, with the
	 * current temporary sort passed to the adapter by name. Done writes the checked sort into row
	 * 0 of the main list and mTempSelectedSort, then returns to the main list; errors are logged
	 * and leave the sort view open.
	 */
	private void handleSortSectionClicked() {
		LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View viewLayout = layoutInflater.inflate(R.layout.grid_filter_sort_widget, null);
		
		ProductGridSortType[] sortTypes = ProductGridSortType.values();
		
		ArrayList<GridFilterDetailListItem> productGridSortTypes = new ArrayList<GridFilterDetailListItem>();
		
		for(ProductGridSortType sortType: sortTypes) {
			GridFilterDetailListItem sortGridFilterDetailListIem = new GridFilterDetailListItem();
			sortGridFilterDetailListIem.setDisplayName(sortType.toString());
			sortGridFilterDetailListIem.setRefinement(sortType.getSort());
			productGridSortTypes.add(sortGridFilterDetailListIem);
		}

		GridFilterSortAdapter gridFilterSortAdapter = new GridFilterSortAdapter(getActivity(), productGridSortTypes, mTempSelectedSort.toString());
		
		setupGridFilterSelectionHeaderView(viewLayout, "SORT", GridFilterListItemType.Sort, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					ListView gridFilterSortListView = (ListView) viewLayout.findViewById(R.id.grid_filter_sort_list_view);
					GridFilterDetailListItem selectedSortType = (GridFilterDetailListItem) gridFilterSortListView.getAdapter().getItem(gridFilterSortListView.getCheckedItemPosition());
					if(mGridFilterMainListView != null && selectedSortType != null) {
						GridFilterListItem selectedGridFilterItem = (GridFilterListItem) mGridFilterMainListView.getAdapter().getItem(0);
						if(selectedGridFilterItem != null) {
							selectedGridFilterItem.setSelectedItems(selectedSortType.getDisplayName());
							selectedGridFilterItem.setSelectedValues(selectedSortType.getRefinement());
							((GridFilterAdapter) mGridFilterMainListView.getAdapter()).notifyDataSetChanged();
							// fromSort maps the stored sort value back to its enum, keeping
							// mTempSelectedSort in step with the label just set.
							mTempSelectedSort = ProductGridSortType.fromSort(selectedSortType.getRefinement());
							GridFilterGTMTaggingHelper.buttonSortSelected(getActivity(), mTempSelectedSort.toString());
						}
					}
					if(mGridFilterViewSwitcher != null) {
						mGridFilterViewSwitcher.removeViewAt(1);
						mGridFilterViewSwitcher.showPrevious();
					}
				} catch (Exception ex) {
					HSNLog.logErrorMessage2(LOG_TAG, "Error on Sort Done Click", ex);
				}
			}
		});
		
		ListView gridFilterSortListView = (ListView) viewLayout.findViewById(R.id.grid_filter_sort_list_view);
		gridFilterSortListView.setAdapter(gridFilterSortAdapter);
		gridFilterSortListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		
		// The detail view always goes in at index 1, above the main list at index 0, and is shown
		// at once.
		mGridFilterViewSwitcher.addView(viewLayout, 1);
		mGridFilterViewSwitcher.showNext();
	}

	/**
	 * Shows department rows for the given filter. Done with nothing checked just returns;
	 * otherwise it selects that department, resets the sort to Featured, uses the department's
	 * refinement as the filter term and reloads the filters to rebuild the main list under that
	 * department's name.
	 */
	private void handleDepartmentSectionItemClicked(final Filter departmentFilter) {
		LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View viewLayout = layoutInflater.inflate(R.layout.grid_filter_sort_widget, null);
		
		List<GridFilterDetailListItem> departmentFilterItems = GridFilterHelper.getDepartmentListItems(departmentFilter, mGridFilterSelectedDepartmentId, mFilterTerm, mTempGridFilters.getCategoryChains());
		
		final GridFilterDepartmentAdapter departmentAdapter = new GridFilterDepartmentAdapter(getActivity(), departmentFilterItems, true);
		
		final View.OnClickListener btnRightOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ListView filterListView = (ListView) viewLayout.findViewById(R.id.grid_filter_sort_list_view);
				if (filterListView.getCheckedItemCount() == 0) {
					showMainGridFilterView();
				} 
				else {	
					GridFilterDetailListItem selectedDepartment = departmentAdapter.getItem(filterListView.getCheckedItemPosition());
					if(mGridFilterMainListView != null && selectedDepartment != null) {
							mGridFilterSelectedDepartmentId = selectedDepartment.getId();
							mTempSelectedSort = ProductGridSortType.Featured;
							mFilterTerm = selectedDepartment.getRefinement();
						
							GridFilterGTMTaggingHelper.buttonFilterDone(getActivity());
							showMainGridFilterView();
							
							showGridFilterProgressBar();
							GridFilterHelper.loadGridFilters(mActivity, mFilterTerm, mPageLayoutSearchTerm, mIsSearch, new GridFilterListener() {
								@Override
								public void onDataLoaded(GridFilters gridFilters) {
									mTempGridFilters = gridFilters;
								
									// The main list's spinner dialog is closed by
									// setupGridFilterAdapter; the hideProgressBar call below acts
									// on the page overlay.
									List<GridFilterListItem> gridFilterListItemList = GridFilterHelper.getGridFilterItems(mTempGridFilters, mTempSelectedSort, selectedDepartment.getDisplayName());
									setupGridFilterAdapter(gridFilterListItemList);

									hideProgressBar();
								}

								@Override
								public void onError(VolleyError error) {
									HSNLog.logErrorMessage2(LOG_TAG, error);

									hideGridFilterProgressBar();
								}
							});
						}
					}
			}
		};
		
		setupGridFilterSelectionHeaderView(viewLayout, "DEPARTMENTS", GridFilterListItemType.Filter, btnRightOnClickListener);
		
		ListView departmentListView = (ListView) viewLayout.findViewById(R.id.grid_filter_sort_list_view);
		departmentListView.setAdapter(departmentAdapter);
		// Tapping a row with a refinement drills into that department's children through
		// handleDepartmentSelection.
		departmentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				GridFilterDetailListItem gridFilterDetailListItem = (GridFilterDetailListItem) parent.getAdapter().getItem(position);
				if(gridFilterDetailListItem != null && gridFilterDetailListItem.getRefinement() != null){	
					handleDepartmentSelection(parent, gridFilterDetailListItem.getRefinement(), gridFilterDetailListItem.getId());
				}
			}
		});
		departmentListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		
		mGridFilterViewSwitcher.addView(viewLayout, 1);
		mGridFilterViewSwitcher.showNext();
	}
	
	/**
	 * Only outside searches: reloads filters for the tapped department and replaces the rows of
	 * the same list with the department rows found in the result, kept selected by id. A result
	 * with no selected department or no rows leaves the list as it was.
	 */
	private void handleDepartmentSelection(final AdapterView<?> parent, final String refinement, final String selectedDepartmentId ){
	
		if(!mIsSearch){
			showGridFilterProgressBar();
			GridFilterHelper.loadGridFilters(mActivity, refinement, mPageLayoutSearchTerm, mIsSearch, new GridFilterListener() {
					@Override
					public void onDataLoaded(GridFilters gridFilters) {
						hideGridFilterProgressBar();
						Filter selectedDepartmentFilter = GridFilterHelper.getSelectedDeparmentFromGridFilters(gridFilters);
						if(selectedDepartmentFilter != null){
							List<GridFilterDetailListItem> departmentFilterItems = GridFilterHelper.getDepartmentListItems(selectedDepartmentFilter, selectedDepartmentId, refinement, gridFilters.getCategoryChains());
							if(departmentFilterItems != null){
								GridFilterDepartmentAdapter departmentAdapter = (GridFilterDepartmentAdapter) parent.getAdapter();
								if(departmentAdapter != null){
									departmentAdapter.clear();
									departmentAdapter.addAll(departmentFilterItems);
								}
							}
						}
					}
					@Override
					public void onError(VolleyError error) {
						HSNLog.logErrorMessage2(LOG_TAG, error);
						hideGridFilterProgressBar();
					}
				});
			}
	}
			
	/**
	 * Shows the options of one filter as a multi-choice list; each tap toggles that option inside
	 * mTempGridFilters by filter position and row. Done returns to the main list, builds the
	 * filter term from the toggled options and the popup's department, and reloads filters to
	 * rebuild the main list.
	 */
	private void handleFilterItemClicked(final Filter selectedFilterItem) {
		LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View viewLayout = layoutInflater.inflate(R.layout.grid_filter_sort_widget, null);
		
		List<GridFilterDetailListItem> filterOptionItems =  GridFilterHelper.getGridFilterListItems(selectedFilterItem);
		GridFilterDepartmentAdapter filterOptionAdapter = new GridFilterDepartmentAdapter(getActivity(), filterOptionItems, false);
		ListView filterListView = (ListView) viewLayout.findViewById(R.id.grid_filter_sort_list_view);
		
		setupGridFilterSelectionHeaderView(viewLayout, selectedFilterItem.getFilterName().toUpperCase(), GridFilterListItemType.Filter, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The spinner is shown before the detail view is removed; setupGridFilterAdapter
				// or the error path closes it.
				showGridFilterProgressBar();
				showMainGridFilterView();

				GridFilterGTMTaggingHelper.buttonFilterDone(getActivity());
				mFilterTerm = GridFilterHelper.getFilterTerm(mTempGridFilters, mGridFilterSelectedDepartmentId);
				GridFilterHelper.loadGridFilters(mActivity, mFilterTerm, mPageLayoutSearchTerm, mIsSearch, new GridFilterListener() {
					@Override
					public void onDataLoaded(GridFilters gridFilters) {
						mTempGridFilters = gridFilters;
						List<GridFilterListItem> gridFilterListItemList = GridFilterHelper.getGridFilterItems(mTempGridFilters, mTempSelectedSort, null);
						setupGridFilterAdapter(gridFilterListItemList);
					}
					@Override
					public void onError(VolleyError error) {
						HSNLog.logErrorMessage2(LOG_TAG, error);
						hideGridFilterProgressBar();
					}
				});
			}
		});

		filterListView.setAdapter(filterOptionAdapter);
		filterListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				GridFilterHelper.toggleSelectedGridFilter(mTempGridFilters, selectedFilterItem.getPosition(), position);
			}
		});
		filterListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		
		mGridFilterViewSwitcher.addView(viewLayout, 1);
		mGridFilterViewSwitcher.showNext();
	}
	
	/**
	 * Sets up a detail view's header: Back sends a sort or filter cancel event by type and returns
	 * to the main list only when a detail view is present; Done runs the listener passed in.
	 */
	private View setupGridFilterSelectionHeaderView(View viewLayout, String headerText, final GridFilterListItemType gridFilterListItemType, View.OnClickListener btnRightOnClickListener) {
		View headerView = viewLayout.findViewById(R.id.grid_filter_header_layout);
		TextView headerLeftText = (TextView) headerView.findViewById(R.id.grid_filter_header_left_text);
		{
			if(headerLeftText != null)
			{
				headerLeftText.setText("Back");
				
				try{
					headerLeftText.setTypeface(HSNTypefaces.getHsnFontMedium(getActivity()));
				} catch (Exception ex) {
					HSNLog.logErrorMessage2(LOG_TAG, "Unable to set font", ex);
				}
				
				headerLeftText.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {						
						if(gridFilterListItemType == GridFilterListItemType.Sort) {
							GridFilterGTMTaggingHelper.sortCancel(getActivity());
						}
						else {
							GridFilterGTMTaggingHelper.filterCancel(getActivity());
						}
						
						if(mGridFilterViewSwitcher != null && mGridFilterViewSwitcher.getChildCount() > 1){
							mGridFilterViewSwitcher.removeViewAt(1);
							mGridFilterViewSwitcher.showPrevious();
						}
					}
				});
			}
		}
		
		TextView headerCenterText = (TextView) headerView.findViewById(R.id.grid_filter_header_center_text);
		{
			if(headerCenterText != null)
			{
				headerCenterText.setText(headerText);
				
				try{
					headerCenterText.setTypeface(HSNTypefaces.getHsnFontMedium(getActivity()));
				} catch (Exception ex) {
					HSNLog.logErrorMessage2(LOG_TAG, "Unable to set font", ex);
				}
			}
		}
		
		TextView headerRightText = (TextView) headerView.findViewById(R.id.grid_filter_header_right_text);
		{
			if(headerRightText != null)
			{	
				headerRightText.setText(R.string.grid_filter_done_text);
				headerRightText.setTypeface(HSNTypefaces.getHsnFontMedium(getActivity()));
				headerRightText.setOnClickListener(btnRightOnClickListener);
			}
		}
		
		return viewLayout;
	}
	
	/**
	 * Starts at the default sort, is set from the current layout each time the popup opens, and is
	 * nulled when the popup closes.
	 */
	protected ProductGridSortType mTempSelectedSort = ProductGridSortType.getDefault();
	
	/**
	 * filterButtonClick sets both fields again before any popup code reads them.
	 */
	private void clearOutTempData() {
		// NULL THESE SO WE CAN'T USE THEM
		mTempGridFilters = null;
		mTempSelectedSort = null;
	}
	
	/**
	 * Closes the popup, shows the page overlay and puts the chosen sort, refinement and promo id
	 * on the helper for the intent that handleNewRefinement reads, which is why these setters come
	 * first. An empty filter term sends no request and only hides the overlay.
	 */
	private void processSelectedFilterSort() {
		
		mGridFilterPopup.dismiss();
		mIsGridFilterDisplaying = false;
		
		showProgressBar();
		RefinementIntentHelper refinementIntentHelper = new RefinementIntentHelper(getIntent());
		refinementIntentHelper.setProductGridSortType(mTempSelectedSort);
		// Set the dataMembers for refinement
		if(mFilterTerm != null && mFilterTerm.length() > 0){
			refinementIntentHelper.setRefinement(mFilterTerm);
			refinementIntentHelper.setPromoID(promoId);
			handleNewRefinement();

		} else {
			handleFilterError();
		}

		clearOutTempData();
	}
	
	/**
	 * Replaces the main list rows in place and closes the spinner; nothing happens when the list
	 * has no adapter.
	 */
	public void setupGridFilterAdapter(List<GridFilterListItem> gridFilterItemsList) {
		GridFilterAdapter gridFilterAdapter = (GridFilterAdapter) mGridFilterMainListView.getAdapter();
		if(gridFilterAdapter != null) {
			gridFilterAdapter.clear();
			gridFilterAdapter.addAll(gridFilterItemsList);
			hideGridFilterProgressBar();
		}
	}
	
	/**
	 * Removes the detail view and shows the main list, only when a detail view exists.
	 */
	private void showMainGridFilterView() {
		if(mGridFilterViewSwitcher != null && mGridFilterViewSwitcher.getChildCount() > 1){
			mGridFilterViewSwitcher.removeViewAt(1);
			mGridFilterViewSwitcher.showPrevious();
		}
	}
	
	/**
	 * Returns the host's _gridIntent when set, otherwise the activity's intent;
	 * processSelectedFilterSort writes the new refinement through it.
	 */
	public Intent getIntent() {
		Intent intent = null;
		BaseActDialog baseActDialogActivity = (BaseActDialog)getActivity();
		if(baseActDialogActivity != null && baseActDialogActivity._gridIntent != null){
			intent = baseActDialogActivity._gridIntent;
		}else {
			intent = getActivity().getIntent(); 
		}
		return intent;
	}

	/**
	 * Called when Apply has no filter term; only the page overlay is hidden.
	 */
	public void handleFilterError() {
		hideProgressBar();
	}
	
	/**
	 * Reloads the filters for the popup's department alone and rebuilds the main list with the
	 * current temporary sort; errors are only logged, and no spinner is shown.
	 */
	protected void handleClearAll() {
		GridFilterHelper.loadGridFilters(mActivity, mGridFilterSelectedDepartmentId, mPageLayoutSearchTerm, mIsSearch, new GridFilterListener() {
			public void onDataLoaded(GridFilters gridFilters) {
				mTempGridFilters = gridFilters;
				List<GridFilterListItem> gridFilterListItemList = GridFilterHelper.getGridFilterItems(mTempGridFilters, mTempSelectedSort, null);
				setupGridFilterAdapter(gridFilterListItemList);
			}

			@Override
			public void onError(VolleyError error) {
				HSNLog.logErrorMessage2(LOG_TAG, error);
			}
		});
	}
	
	/**
	 * Sends the cancel event for the section last opened; when none has been opened nothing is
	 * sent.
	 */
	private void handleGTMBackButton() {
		if(mCurrentGridFilterItem == GridFilterListItemType.Sort) {
			GridFilterGTMTaggingHelper.sortCancel(getActivity());
		}
		else if(mCurrentGridFilterItem == GridFilterListItemType.Filter){
			GridFilterGTMTaggingHelper.filterCancel(getActivity());
		}
	}
}
