/*
 * Builds a program-guide detail panel for one TV show and fills it from a network lookup. The
 * constructor first lays out the header (date block, host icon, time and title, reminder toggle or
 * WATCH LIVE button) and a list below it. It then reads the network, date and time range from the
 * intent through ProgramGuideIntentHelper and queues a Volley GSON request. The response callback
 * writes the header fields and swaps in a fresh PGDetailAdapter. UpdateIntent repeats the lookup
 * for a new intent, or hides the panel when the network is "NO TV SHOW". The last decoded detail
 * is kept in tvProgram, which the reminder toggle reads when clicked.
 */
package com.zennetor.android.library.widgets.programguide;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zennetor.android.library.R;
import com.zennetor.android.library.adapters.programguide.PGDetailAdapter;
import com.zennetor.android.library.enumerator.ImageRecipe;
import com.zennetor.android.library.enumerator.LinkType;
import com.zennetor.android.library.helpers.HSNColors;
import com.zennetor.android.library.helpers.TimeHlpr;
import com.zennetor.android.library.helpers.api.VideoHlpr;
import com.zennetor.android.library.helpers.link.LinkHlpr;
import com.zennetor.android.library.helpers.log.HSNLog;
import com.zennetor.android.library.helpers.progguide.HSNProgGuide;
import com.zennetor.android.library.helpers.screen.HSNResHlpr;
import com.zennetor.android.library.helpers.volley.VolleyHelper;
import com.zennetor.android.library.helpers.volley.VolleySingleton;
import com.zennetor.android.library.intents.ProgramGuideIntentHelper;
import com.zennetor.android.library.models.programguide.TVProgram;
import com.zennetor.android.library.models.programguide.TVProgramDetail;
import com.zennetor.android.library.models.programguide.TVProgramDetailProduct;
import com.zennetor.android.library.models.programguide.TVProgramDetailTopLevel;
import com.zennetor.android.library.models.programguide.TvShowDetail;
import com.zennetor.android.library.persistance.GsonRequest;
import com.zennetor.android.library.widgets.buttons.HSNButton;
import com.zennetor.android.library.widgets.images.HSNImage;
import com.zennetor.android.library.widgets.images.IconImage;
import com.zennetor.android.library.widgets.text.SansTextView;

import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * A vertical LinearLayout whose children are the header RelativeLayout, a 2-pixel divider and the
 * list. inflateView runs only from the constructor, so the views are built once and only their
 * content changes with each response.
 */
public class ProgGuideDetailWidget extends LinearLayout {
	public static final String LOG_TAG = "ProgGuideDetailWidget";

	/**
	 * Scale applied to mdpi sizes when _densityOnly is false. Every dimension in the class
	 * branches on _densityOnly to pick getDensityOnlyLayoutDimenInt or
	 * getScreenSizeLayoutDimenInt.
	 */
	private final float _screenSizeMultiplier2;
	private final boolean _densityOnly;
	
	/**
	 * Detail from the most recent response that carried one; null until then. The reminder
	 * toggle's click handler dereferences it, which is why that toggle stays hidden until a
	 * response arrives.
	 */
	private TVProgramDetail tvProgram;

	private HSNImage _hostImage;
	private SansTextView _showTitle;
	private SansTextView _showHosts;
	/**
	 * Vertical stack holding the REMIND ME label and the toggle; it sits inside the right-aligned
	 * holder built in inflateView.
	 */
	private LinearLayout _remindLayout;		
	private ToggleButton _reminderButton;
	private HSNButton _watchLiveButton;
	private SansTextView _reminderText;
	private SansTextView _showMonth;
	private SansTextView _showDay;
	private SansTextView _showDateTime;
	private TvShowDetail _tvShowDetail;
	/**
	 * Chooses the title's max width and whether the WATCH LIVE label wraps onto two lines. It is
	 * set at construction and by configChange.
	 */
	private boolean _isLandScape = true;
	private ListView _itemsListView = null;
	private PGDetailAdapter _programGuideDetailAdapter = null;
	private final ImageRecipe _productImageGalleryReceipe;
	private Context _ctx = null;

	/**
	 * Text sizes passed straight to setTextSize, without the HSNResHlpr scaling that the widths
	 * and margins get.
	 */
	private static final int MDPI_REGULAR_TEXT_SIZE = 16;
	private static final int MDPI_PROGRAM_GUIDE_DETAIL_SHOW_NAME_TEXT_SIZE = 24;
	private static final int MDPI_PROGRAM_GUIDE_DETAIL_DAY_TEXT_SIZE = 40;
	private static final int MDPI_PROGRAM_GUIDE_DETAIL_MONTH_TEXT_SIZE = 20;

	/**
	 * Title max widths in mdpi units, scaled at use: 400 in landscape and 250 in portrait.
	 */
	private static final int MDPI_LANDSCAPE_MAX_WIDTH = 400;
	private static final int MDPI_PORTRAIT_MAX_WIDTH = 250;

	private ProgramGuideIntentHelper _programGuideIntentHelper;

	/**
	 * Order matters here: inflateView must create the views before populateDetails queues the
	 * request, since the response callback writes into them.
	 */
	public ProgGuideDetailWidget(final Context ctx, final Intent programGuideIntent, final ImageRecipe productImageGalleryReceipe, final boolean isLandScape, final boolean densityOnly, final float screenSizeMultiplier2) {
		super(ctx);
		
		_screenSizeMultiplier2 = screenSizeMultiplier2;
		_densityOnly = densityOnly;
		
		_isLandScape = isLandScape;
		_ctx = ctx;
		_programGuideIntentHelper = new ProgramGuideIntentHelper(programGuideIntent);
		_productImageGalleryReceipe = productImageGalleryReceipe;
		
		inflateView();		
		populateDetails();
	}
	
	public void onResume(){
		
	}

	/**
	 * Only redraws the existing rows and does not refetch. Before the first response there is no
	 * adapter, so nothing happens.
	 */
	public void refreshData(){
		if (_programGuideDetailAdapter != null) {
			_programGuideDetailAdapter.notifyDataSetChanged();
		}
	}

	public void onPause(){
		HSNProgGuide.onPause();
	}
	
	/**
	 * Recomputes only the title width and the button label; the view tree and the fetched data
	 * stay as they are. Example: portrait with density scaling gives
	 * getDensityOnlyLayoutDimenInt(250), and the label breaks after WATCH.
	 */
	public void configChange(final boolean isLandScape) {	
		_isLandScape = isLandScape;
		if (_isLandScape) {
			
			if(_densityOnly){
				_showTitle.setMaxWidth(HSNResHlpr.getDensityOnlyLayoutDimenInt(MDPI_LANDSCAPE_MAX_WIDTH));
			} else {
				_showTitle.setMaxWidth(HSNResHlpr.getScreenSizeLayoutDimenInt(MDPI_LANDSCAPE_MAX_WIDTH, _screenSizeMultiplier2));	
			}
			if (_watchLiveButton != null) {
				_watchLiveButton.setText("WATCH LIVE");
			}
		} else {
			
			if(_densityOnly){
				_showTitle.setMaxWidth(HSNResHlpr.getDensityOnlyLayoutDimenInt(MDPI_PORTRAIT_MAX_WIDTH));
			} else {
				_showTitle.setMaxWidth(HSNResHlpr.getScreenSizeLayoutDimenInt(MDPI_PORTRAIT_MAX_WIDTH, _screenSizeMultiplier2));		
			}
			
			if (_watchLiveButton != null) {
				_watchLiveButton.setText("WATCH \nLIVE");
			}
		}
	}

	private void populateDetails(){
		PopulateTVProgramDetails();
	}
	
	/**
	 * Replaces the intent helper first so that the fetch reads the new intent's network, date and
	 * times. The "NO TV SHOW" check ignores case. A matching intent only hides the panel without
	 * fetching, and the earlier content stays in the views.
	 */
	public void UpdateIntent(Intent programGuideIntent){
		_programGuideIntentHelper = new ProgramGuideIntentHelper(programGuideIntent);
		if(_programGuideIntentHelper.getNetwork().equalsIgnoreCase("NO TV SHOW")){
			clearDetails();
		} else {
			populateDetails();
		}
	}
	
	private void clearDetails(){
		this.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * The URL is built from the network's display text (from HSNProgGuide.getNetworkText) plus the
	 * raw url date and the start and end times taken from the intent. A failed request is only
	 * logged, and the panel keeps whatever it showed before.
	 */
	private void PopulateTVProgramDetails() {		
    	
    	String showNetwork = HSNProgGuide.getNetworkText(_programGuideIntentHelper.getNetwork());
    	String urlDate = _programGuideIntentHelper.getUrlDate();    	
    	String startDate = _programGuideIntentHelper.getStartTime();
    	String endDate = _programGuideIntentHelper.getEndTime();				
		String resourceRequestString = HSNProgGuide.getGuideDetailUrl(showNetwork, urlDate, startDate, endDate);

		GsonRequest<TVProgramDetailTopLevel> programDetailsRequest = new GsonRequest<TVProgramDetailTopLevel>(resourceRequestString, TVProgramDetailTopLevel.class, VolleyHelper.getApiHeadersWithCookies(), new Response.Listener<TVProgramDetailTopLevel>()
		{
			@Override
			public void onResponse(final TVProgramDetailTopLevel response) {	
				
				handleTVProgramDetail(response);

			}	
			
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(final VolleyError error) {
				
				HSNLog.logErrorMessage2(LOG_TAG, error);				
			}
		});

		// Volley delivers the listener callbacks on the main thread by default, so
		// handleTVProgramDetail can touch views directly.
		VolleySingleton.getInstance(getContext()).addToRequestQueue(programDetailsRequest);

	}
	
	/**
	 * Fills the header and rebuilds the list from one response; a null detail hides the whole
	 * panel instead. The result is always true, and the shown caller ignores it.
	 */
	private boolean handleTVProgramDetail(final TVProgramDetailTopLevel topLevel) {

		tvProgram =  topLevel.tvProgamDetail;
		
		if (tvProgram != null) {

			this.setVisibility(View.VISIBLE);
		    	
			try {
				// The show date is a string in the form yyyy-MM-dd'T'HH:mm:ss with no zone. A
				// ParseException skips the rest of the header, including the button resets below,
				// but the list is still rebuilt afterwards.
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");			
				Date date = formatter.parse(tvProgram.getTvProgramDetailShowHeader().getShowDate());

				// The parsed instant goes through TimeHlpr.getTimeZoneDate, and every label and
				// live check below uses this Calendar.
				Calendar showDate = TimeHlpr.getTimeZoneDate(Long.valueOf(date.getTime()));
				
				Calendar endTime = Calendar.getInstance();
				endTime.setTime(showDate.getTime());
				// Each show is treated as one hour long: the end is always start plus one hour,
				// which drives both the time label and the live window.
				endTime.add(Calendar.HOUR, 1);
				 				 
				Format monthFormatter = new SimpleDateFormat("MMM");
				String monthString = String.format("%s", monthFormatter.format(showDate.getTime()));
	 			_showMonth.setText(monthString.toUpperCase());
	 			
	 			Format dayFormatter = new SimpleDateFormat("d");
	 			String dayNumString = String.format("%s", dayFormatter.format(showDate.getTime()));
	 			_showDay.setText(dayNumString);
	 				
	 			Format startTimeFormatter = new SimpleDateFormat("h");			
				Format endTimeFormatter = new SimpleDateFormat("h a");
				// Example: a start at 14:00 gives "2", and the end at 15:00 gives "3 PM", so the
				// label reads "2-3 PM". Only the end hour carries AM/PM, so a show at 11:00 reads
				// "11-12 PM".
				String showTimeString = String.format("%s-%s", startTimeFormatter.format(showDate.getTime()), endTimeFormatter.format(endTime.getTime()) );
				_showDateTime.setText(showTimeString);
	 			
				// Both hidden up front, as the widget is reused across UpdateIntent calls: the
				// reminder appears only for a show still upcoming, WATCH LIVE only for one on air.
				_remindLayout.setVisibility(View.GONE);
				_watchLiveButton.setVisibility(View.GONE);
				// A null or blank title shows fallback text and leaves both the reminder and the
				// live button hidden.
				if (tvProgram.getTvProgramDetailShowHeader().getShowTitle() != null && tvProgram.getTvProgramDetailShowHeader().getShowTitle().trim().length() != 0) {
					_showTitle.setText(Html.fromHtml(tvProgram.getTvProgramDetailShowHeader().getShowTitle()));
					
					Calendar currentTime = Calendar.getInstance();
					
					boolean liveWatch = false;
					
					// Live means now lies in the window from start to start plus one hour, ends
					// included. The equals checks cover the exact endpoints that after and before
					// exclude.
					if (currentTime.equals(showDate) || currentTime.equals(endTime)) {
						//live 
						liveWatch = true;
					} else if(currentTime.after(showDate) && currentTime.before(endTime)) {
						//in between is live
						liveWatch = true;
					}
					
					if (liveWatch){
						_remindLayout.setVisibility(View.GONE);						
						_watchLiveButton.setVisibility(View.VISIBLE);
					} else if (currentTime.compareTo(showDate) < 0) {
						_reminderButton.setChecked(false);
						if (HSNProgGuide.getHasAlarmSet(tvProgram.getTvProgramDetailShowHeader().getShowDate())) {
							_reminderButton.setChecked(true);
						}	
						_remindLayout.setVisibility(View.VISIBLE);				
						_watchLiveButton.setVisibility(View.GONE);
					}				 				 				 				 				 	
				} else {
					_showTitle.setText("Show Information Not Available");
				}	 				 			
	 			
	 		} catch (ParseException e) {
	 			HSNLog.logErrorMessage2(LOG_TAG, e);
		    }
			
			// The host icon is hidden after every response, even though inflateView lays it out
			// and gives it an image recipe.
			_hostImage.setVisibility(View.INVISIBLE);
			
			// Rows in display order: a leading row, then the in-show, hosts, guests, models and
			// on-set product lists, tagged 0 to 5 in that order. Each list is passed on exactly as
			// the detail returns it.
			ArrayList<ProgramGuideDetailsItem> programDetailItems = new ArrayList<ProgramGuideDetailsItem>();
			
			programDetailItems.add(new ProgramGuideDetailsItem(0, null, "", null, null));			
			
			ArrayList<TVProgramDetailProduct> products = tvProgram.getTVProgramDetailProductsInShow();
			programDetailItems.add(new ProgramGuideDetailsItem(1, "", "", products, null));			
			
			products = tvProgram.getTVProgramDetailProductsHosts();
			programDetailItems.add(new ProgramGuideDetailsItem(2, "", "", products, null));			
			
			products = tvProgram.getTVProgramDetailProductsGuests();
			programDetailItems.add(new ProgramGuideDetailsItem(3, "", "", products, null));			
			
			products = tvProgram.getTVProgramDetailProductsModels();
			programDetailItems.add(new ProgramGuideDetailsItem(4, "", "", products, null));			
			
			products = tvProgram.getTVProgramDetailProductsOnSet();
			programDetailItems.add(new ProgramGuideDetailsItem(5, "", "", products, null));			
			
		
			// The upcoming section appears only when there are upcoming shows: one row tagged 6,
			// then one tagged 7 per show. Example: 3 upcoming shows give 6 + 1 + 3 = 10 rows, and
			// none gives just the first 6.
			int total = tvProgram.getTVUpcomingShows().size();
			if (total > 0) {
				programDetailItems.add(new ProgramGuideDetailsItem(6, null, "", null, null));			
				for (int i = 0; i < total; i++) {
					programDetailItems.add(new ProgramGuideDetailsItem(7, null, "", null, tvProgram.getTVUpcomingShows().get(i)));
				}			
			}
						
			// When an earlier response already set an adapter, the list's current child views are
			// cleared first. A new adapter is built each time rather than the old one being
			// updated.
			if (_itemsListView.getAdapter() != null) {
				_itemsListView.removeAllViewsInLayout();
			}
			
			_programGuideDetailAdapter = new PGDetailAdapter(this.getContext(), programDetailItems, _productImageGalleryReceipe, true, _tvShowDetail, _itemsListView, _densityOnly, _screenSizeMultiplier2);
			_itemsListView.setAdapter(_programGuideDetailAdapter);					
		}else {
			
			this.setVisibility(View.INVISIBLE);
		}

		return true;
	}
	
	/**
	 * Builds the whole view tree in code. The numeric ids let RelativeLayout rules point at
	 * siblings: 561257 (date block), 561260 (host icon) and 561265 (reminder holder) are named by
	 * other rules. A rule may name a sibling that is added later, because RelativeLayout resolves
	 * ids at layout time.
	 */
	private void inflateView() {

		this.setOrientation(LinearLayout.VERTICAL);
		this.setBackgroundColor(0xFFCACACA);
		
		// Each size is an mdpi value passed through one of the two HSNResHlpr scalers, chosen by
		// _densityOnly.
		int headerTopBottomPadding;
		if(_densityOnly){
			headerTopBottomPadding = HSNResHlpr.getDensityOnlyLayoutDimenInt(8);
		} else {
			headerTopBottomPadding = HSNResHlpr.getScreenSizeLayoutDimenInt(8, _screenSizeMultiplier2);
		}
		
		RelativeLayout headerLayout = new RelativeLayout(getContext());
		headerLayout.setId(561256);		
		headerLayout.setBackgroundColor(0xFFCACACA);
		if(_densityOnly){
			headerLayout.setPadding(0, headerTopBottomPadding, HSNResHlpr.getDensityOnlyLayoutDimenInt(15), headerTopBottomPadding);
		} else {
			headerLayout.setPadding(0, headerTopBottomPadding, HSNResHlpr.getScreenSizeLayoutDimenInt(15, _screenSizeMultiplier2), headerTopBottomPadding);
		}
				
		RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		addView(headerLayout, headerParams);
		
			
		RelativeLayout dateInfoLayout = new RelativeLayout(getContext());
		dateInfoLayout.setId(561257);		
		dateInfoLayout.setBackgroundColor(Color.WHITE);
		
		RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		relParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		headerLayout.addView(dateInfoLayout, relParams);
		
		LinearLayout dateLayout = new LinearLayout(getContext());
		dateLayout.setBackgroundColor(Color.WHITE);		
		dateLayout.setOrientation(LinearLayout.VERTICAL);		
				
		LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.FILL_PARENT);
		
		int spacePixels;
		if(_densityOnly){
			spacePixels = HSNResHlpr.getDensityOnlyLayoutDimenInt(7);
		} else {
			spacePixels = HSNResHlpr.getScreenSizeLayoutDimenInt(7, _screenSizeMultiplier2);
		}
		// relParams is the same object that was handed to headerLayout.addView, so these margins
		// still reach dateInfoLayout even though they are set after it was added.
		relParams.setMargins(spacePixels, spacePixels, spacePixels, spacePixels);
		
		dateInfoLayout.addView(dateLayout);
		

		_showMonth = new SansTextView(_ctx, true);
		_showMonth.setBackgroundColor(Color.WHITE);
		_showMonth.setId(561258);
	    _showMonth.setTextColor(HSNColors.getHsnGray(_ctx));
	    _showMonth.setTextSize(MDPI_PROGRAM_GUIDE_DETAIL_MONTH_TEXT_SIZE);	    
	    _showMonth.setText("");
	    _showMonth.setTypeface(_showMonth.getTypeface(), Typeface.BOLD);
	    _showMonth.setVisibility(View.VISIBLE);
	    _showMonth.setGravity(Gravity.CENTER_HORIZONTAL); 
	    _showMonth.setPadding(spacePixels, spacePixels, spacePixels, spacePixels);
	    linParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	    linParams.weight = 1;
	    dateLayout.addView(_showMonth, linParams);
	    
	    _showDay = new SansTextView(_ctx, true);
		_showDay.setId(561259);
		_showDay.setBackgroundColor(Color.WHITE);
	    _showDay.setTextColor(HSNColors.getHsnGray(_ctx));
	    _showDay.setTextSize(MDPI_PROGRAM_GUIDE_DETAIL_DAY_TEXT_SIZE);
	    
	    _showDay.setText("");
	    _showDay.setTypeface(_showDay.getTypeface(), Typeface.BOLD);
	    _showDay.setVisibility(View.VISIBLE);
	    _showDay.setGravity(Gravity.CENTER_HORIZONTAL); 
	    int dayPadding;
		if(_densityOnly){
			// A negative top padding of -10 mdpi pulls the large day number up toward the month
			// label.
			dayPadding = HSNResHlpr.getDensityOnlyLayoutDimenInt(-10);
		} else {
			dayPadding = HSNResHlpr.getScreenSizeLayoutDimenInt(-10, _screenSizeMultiplier2);
		}
	    _showDay.setPadding(spacePixels, dayPadding, spacePixels, spacePixels);
	    linParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	    linParams.weight = 1;
	    dateLayout.addView(_showDay, linParams);
	    
		
		_hostImage = new IconImage(getContext(), _densityOnly, _screenSizeMultiplier2);
		_hostImage.setId(561260);
		RelativeLayout.LayoutParams hostImageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		hostImageParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		hostImageParams.addRule(RelativeLayout.RIGHT_OF, 561257);
		hostImageParams.setMargins(spacePixels, spacePixels, spacePixels, spacePixels);
		headerLayout.addView(_hostImage, hostImageParams);
		
		_hostImage.setImageReceipe(ImageRecipe.icn45);	

		RelativeLayout showLayout = new RelativeLayout(getContext());
		showLayout.setId(561261);
		
		relParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		relParams.addRule(RelativeLayout.RIGHT_OF, 561260);
		// Stretches the time, title and hosts block between the host icon and the reminder holder,
		// which is added later under id 561265.
		relParams.addRule(RelativeLayout.LEFT_OF, 561265);
		relParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		relParams.setMargins(spacePixels, spacePixels, spacePixels, spacePixels);
		headerLayout.addView(showLayout, relParams);

		LinearLayout storeInfoLayout = new LinearLayout(getContext());								
		storeInfoLayout.setOrientation(LinearLayout.VERTICAL);		
				
		linParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.FILL_PARENT);
		
		// From here on spacePixels holds the 5-unit value, and the remaining margins, including
		// the list's, use it.
		if(_densityOnly){
			spacePixels = HSNResHlpr.getDensityOnlyLayoutDimenInt(5);
		} else {
			spacePixels = HSNResHlpr.getScreenSizeLayoutDimenInt(5, _screenSizeMultiplier2);
		}
		
		// relParams now refers to showLayout's params, so this replaces the 7-unit margins set at
		// creation with 5-unit ones.
		relParams.setMargins(spacePixels, spacePixels, spacePixels, spacePixels);
		showLayout.addView(storeInfoLayout);
		
		_showDateTime = new SansTextView(_ctx, true);
		_showDateTime.setId(561262);
	    _showDateTime.setTextColor(HSNColors.getHsnBlue(_ctx));
	    _showDateTime.setTextSize(MDPI_REGULAR_TEXT_SIZE);
	    
	    _showDateTime.setText("");
	    _showDateTime.setTypeface(_showDateTime.getTypeface(), Typeface.BOLD);
	    _showDateTime.setVisibility(View.VISIBLE);
	    linParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.FILL_PARENT);
	    storeInfoLayout.addView(_showDateTime, linParams);
	    
		_showTitle = new SansTextView(_ctx, true);
		_showTitle.setId(561263);
		_showTitle.setTextColor(Color.BLACK);
		_showTitle.setTextSize(MDPI_PROGRAM_GUIDE_DETAIL_SHOW_NAME_TEXT_SIZE);
		_showTitle.setSingleLine(false);
		
		int mdpiMaxWidth;
		if(_isLandScape){
			mdpiMaxWidth = MDPI_LANDSCAPE_MAX_WIDTH;
		} else {
			mdpiMaxWidth = MDPI_PORTRAIT_MAX_WIDTH;
		}
		
		if(_densityOnly){
			_showTitle.setMaxWidth(HSNResHlpr.getDensityOnlyLayoutDimenInt(mdpiMaxWidth));		
		} else {
			_showTitle.setMaxWidth(HSNResHlpr.getScreenSizeLayoutDimenInt(mdpiMaxWidth, _screenSizeMultiplier2));		
		}		
		
		_showTitle.setText("Show Title");
	    _showTitle.setTypeface(_showTitle.getTypeface(), Typeface.BOLD);	    
	    linParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.FILL_PARENT);
	    storeInfoLayout.addView(_showTitle, linParams);
	    
	    _showHosts = new SansTextView(_ctx, true);
	    _showHosts.setId(561264);
	    _showHosts.setTextColor(HSNColors.getHsnBlack(getContext()));
	    _showHosts.setTextSize(MDPI_REGULAR_TEXT_SIZE);	    
	    _showHosts.setText("");
	    _showHosts.setVisibility(View.VISIBLE);
	    linParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.FILL_PARENT);
	    storeInfoLayout.addView(_showHosts, linParams);
		
		// Right-aligned holder for both the reminder stack and the WATCH LIVE button; a response
		// makes at most one of them visible.
		RelativeLayout remindLayout = new RelativeLayout(getContext());
		remindLayout.setId(561265);
					
		relParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		relParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		relParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		
		int remindMarginPixels;
		if(_densityOnly){
			remindMarginPixels = HSNResHlpr.getDensityOnlyLayoutDimenInt(10);
		} else {
			remindMarginPixels = HSNResHlpr.getScreenSizeLayoutDimenInt(10, _screenSizeMultiplier2);
		}
		relParams.setMargins(spacePixels, spacePixels, remindMarginPixels, spacePixels);
		headerLayout.addView(remindLayout, relParams);

		_remindLayout = new LinearLayout(getContext());			
		_remindLayout.setOrientation(LinearLayout.VERTICAL);		
		// Hidden until a response shows an upcoming show, whose detail the toggle's click reads.
		_remindLayout.setVisibility(View.GONE);
				
		linParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);		
		
		if(_densityOnly){
			spacePixels = HSNResHlpr.getDensityOnlyLayoutDimenInt(5);
		} else {
			spacePixels = HSNResHlpr.getScreenSizeLayoutDimenInt(5, _screenSizeMultiplier2);
		}
		
		relParams.setMargins(spacePixels, spacePixels, remindMarginPixels, spacePixels);
		remindLayout.addView(_remindLayout);
		
		_reminderText = new SansTextView(_ctx, true);
		_reminderText.setId(561266);
	    _reminderText.setTextColor(Color.BLACK);
	    _reminderText.setTextSize(MDPI_REGULAR_TEXT_SIZE);
	    
	    _reminderText.setText("REMIND ME");
	    _reminderText.setTypeface(_reminderText.getTypeface(), Typeface.BOLD);
	    _reminderText.setVisibility(View.VISIBLE);
	    _reminderText.setGravity(Gravity.CENTER_HORIZONTAL); 
	    linParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	    linParams.weight = 1;
	    _remindLayout.addView(_reminderText, linParams);

		_reminderButton = new ToggleButton(getContext());
		_reminderButton.setId(561269);
	    _reminderButton.setTextColor(Color.WHITE);
	    _reminderButton.setBackgroundColor(HSNColors.getHsnBlue(_ctx));
	    _reminderButton.setTypeface(_reminderButton.getTypeface(), Typeface.BOLD);
	    _reminderButton.setTextSize(20);	    	   
	    _reminderButton.setTextOn("ON");
	    _reminderButton.setTextOff("OFF");
	    
	    // ToggleButton flips its state before calling the click listener, so isChecked gives the
	    // new state: on sets an alarm and off cancels it. The alarm target is a TVProgram built
	    // from the header's show date, range and title. LinkHlpr is then told of the change with
	    // an empty Intent.
	    _reminderButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View view) {
				
				TVProgram showItem = new TVProgram();			
				showItem.setStartTime(tvProgram.getTvProgramDetailShowHeader().getShowDate());
				showItem.setShowRange(tvProgram.getTvProgramDetailShowHeader().getShowRange());
                showItem.setTitle(tvProgram.getTvProgramDetailShowHeader().getShowTitle());    		
          
	    		boolean checked = ((ToggleButton) view).isChecked();

	    		if (checked) { 	    		    		
	    			HSNProgGuide.setAlarm(showItem);	    	       
	    		} else {
	    			HSNProgGuide.cancelAlarm(showItem);	    
	    		}			
				
				LinkHlpr.processLink(_ctx, LinkType.PGDetailReminderChange, false, new Intent());
			}
	    });	
		
	    linParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	    linParams.weight = 1;
	    _remindLayout.addView(_reminderButton, linParams);
		
		
		// Shares the right-aligned holder with the reminder stack. The portrait label breaks after
		// WATCH, the same text configChange uses.
		_watchLiveButton = new HSNButton(getContext());		
		_watchLiveButton.setId(561267);
		_watchLiveButton.setTextColor(Color.BLACK);
		_watchLiveButton.setTextSize(20);		
		if(_isLandScape){
			_watchLiveButton.setText("WATCH LIVE");
		} else {
			_watchLiveButton.setText("WATCH \nLIVE");
		}		
		_watchLiveButton.setVisibility(View.GONE);
		// Not focusable in either mode, so a tap acts as a click at once instead of first taking
		// focus.
		_watchLiveButton.setFocusable(false);
		_watchLiveButton.setFocusableInTouchMode(false);
		linParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);		
		remindLayout.addView(_watchLiveButton, linParams);
		
		_watchLiveButton.setOnClickListener(new OnClickListener(){
			@Override 
			public void onClick(final View view) { 	
				
				// Hands off to VideoHlpr for live playback in this widget's context.
				VideoHlpr.handleLiveHSNVideo(getContext(), true);
			}
	    });		
		
		View div = new View(getContext());
		div.setId(561270);
		div.setBackgroundColor(Color.WHITE);    
		// A white line between the header and the list; its height is 2 raw pixels, not scaled
		// like the other sizes.
		this.addView(div, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 2));
		
		_itemsListView = new ListView(getContext());
		_itemsListView.setId(561268);
		_itemsListView.setBackgroundColor(0xFFCACACA);
		_itemsListView.setCacheColorHint(Color.WHITE);
		_itemsListView.setDrawingCacheBackgroundColor(Color.WHITE);
		_itemsListView.setDrawingCacheEnabled(true);
		_itemsListView.setDrawSelectorOnTop(true);		
		_itemsListView.setFooterDividersEnabled(false);
		_itemsListView.setHeaderDividersEnabled(false);
	    ColorDrawable divider = new ColorDrawable(getContext().getResources().getColor(R.color.divider_color));
	    _itemsListView.setDivider(divider);
	    _itemsListView.setDividerHeight(1);
	    
		// The list's top and bottom margins use the 5-unit spacePixels left over from the reminder
		// block.
		RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		listParams.addRule(RelativeLayout.BELOW, 561256);
		
		listParams.topMargin = spacePixels;
		listParams.bottomMargin = spacePixels;
		
		this.addView(_itemsListView, listParams);

	}

	

}
