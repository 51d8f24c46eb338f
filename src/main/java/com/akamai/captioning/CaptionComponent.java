package com.akamai.captioning;

import android.content.Context;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.MaskFilter;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Html;
import android.text.Layout;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.akamai.media.IPlayerEventsListener;
import com.akamai.media.VideoPlayerView;
import com.akamai.media.VideoPlayerViewSoftware;
import com.akamai.webvtt.captioner.CCTextView;
import com.akamai.webvtt.captioner.Captioner;
import com.akamai.webvtt.captioner.CueTextElement;
import com.akamai.webvtt.captioner.ExtXSubtitlesMedia;
import com.akamai.webvtt.captioner.VisibleCueElement;
import com.akamai.webvtt.captioner.ui.TextPadding;
import com.akamai.webvtt.captioner.ui.UiUtils;
import com.akamai.webvtt.parser.WebVttCueSettings;
import com.akamai.webvtt.parser.WebVttLinePosition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 
 * Akamai video player captioning plugin view.
 * 
 * The caption text component shows caption text on the video player.
 * The text styles, color, font types and player positions are customizable.
 * This component should be placed as an overlay to the main video player view.
 *  
 */
public class CaptionComponent extends RelativeLayout implements IPlayerEventsListener {

	//automatic FW will detect the format
	public static final int CAPTION_FORMAT_AUTO = 0;
	public static final int CAPTION_FORMAT_WEBVTT = 1;
	public static final int CAPTION_FORMAT_CEA608 = 2;
	
	//defines the whole plugin version
	public static final String VERSION = "2.0.0b5";
	
	//defines the different caption text positions
	public static final int CAPTION_POSITION_LEFT = 1;
	public static final int CAPTION_POSITION_RIGHT = 2;
	public static final int CAPTION_POSITION_TOP = 3;
	public static final int CAPTION_POSITION_BOTTOM = 4;
	
	//defines the caption text styles
	public static final int CAPTION_TEXT_NORMAL_STYLE = 1;
	public static final int CAPTIONS_TEXT_DROP_SHADOW_STYLE = 2;
	public static final int CAPTION_TEXT_OUTLINE_STYLE = 3;
	public static final int CAPTION_TEXT_EMBOSS_STYLE = 4;
	public static final int CAPTION_TEXT_BEVEL_STYLE = 5;
	
	//defines animation style
	public static final int CAPTION_ANIMATION_POP_ON = 0;
	public static final int CAPTION_ANIMATION_PAINT_ON = 1;
	
	private final String TAG = "CCPlugin.CaptionComponent";
	
	//message sent when the display time of the caption text ends
	private static final int WEBVTT_EVENT_END_OF_CAPTION =  500;
	
	/**
	 * Video player which was overlayed.
	 */
	VideoPlayerView mVideoPlayerView;
	
	/**
	 * Commands handler for captions.
	 */
	private Handler mCommandsHandler = new CommandsHandler(this);
	
	/**
	 * Commands handler for WebVTT.
	 */
	public Handler mCommandsHandler2 = new CommandsHandler2(this);
	
	/**
	 * Last update millisecond time of the event.
	 */
	private long mLastMilliseconds = -1;
	
	/**
	 * Number of cues visible at the last update.
	 */
	private int mLastCueCount = 0;
	
	/**
	 * Padding from the parent view, used in plain captions 
	 */
	final int MARGIN = 10;
	
	/**
	 * Commands handler for CEA608.
	 */
	public Handler mCommandsHandler608 = new CommandsHandler608(this);
	
	/**
	 * External captions resource 
	 */
	String mExternalUrlResource = "";
	
	/**
	 * External captions resource to download
	 */
	String mExternalVTTResource = "";
	
	
	/**
	 * Current parsed and active caption text.
	 */
	Captioner mCaptioner = new Captioner();
	
	/**
	 * Should use automatic line break after reaching the maximum width.
	 */
	private boolean mAutomaticLineBreak = false;

	/**
	 * Set the caption text font size in SP.
	 */
	private float mTextSize = 14;
	
	/**
	 * Set the caption text color.
	 */
	int mTextColor = Color.WHITE;
	
	/**
	 * Set the caption text font type.
	 */
	private Typeface mTypeface = Typeface.SERIF;
	
	/**
	 * Set the caption text background color.
	 */
	int mTextBackgroundColor = Color.BLACK;
	
	/**
	 * Set the caption window color.
	 */
	int mTextWindowColor = Color.alpha(0);
	
	/**
	 * Caption text is enabled.
	 */
	private
	boolean mIsEnabled = true;
	
	/**
	 * null - the text is empty.
	 */
	private ArrayList<VisibleCueElement> mVisibleCueElements = null;

	/**
	 * CAPTION_POSITION_LEFT, CAPTION_POSITION_RIGHT, CAPTION_POSITION_TOP, CAPTION_POSITION_BOTTOM.
	 */
	int mPosition = CAPTION_POSITION_BOTTOM;
	
	/**
	 * Current style of the caption text.
	 */
	private
	int mTextStyle = CAPTION_TEXT_NORMAL_STYLE;
	/**
	 * Animation mode for the caption text.
	 */
	private
	int mAnimationMode = CAPTION_ANIMATION_POP_ON; 
	/**
	* Added padding for the caption text 
	*/
	private
	TextPadding mTextPadding = null;
	
	/**
	 * Add caption format for CEA608 and WEBVTT auto detect
	 */
	private
	 int mCaptionFormat = CAPTION_FORMAT_AUTO;
	
	/**
	 * {@inheritDoc}
	 */
	public CaptionComponent(Context context) {
	    this(context, null);
	}

	/**
	 * {@inheritDoc}
	 */
	public CaptionComponent(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
    
	/**
	 * Calculates the height of each line and return an arrayList containing the height of each line
	 * 
	 * @param textList
	 * @param maxLineWidth
	 * @return linesHeight
	 */
	private ArrayList<Integer> calculateLinesHeight(List<String> textList, int maxLineWidth) {
		
		ArrayList<Integer> linesHeight = new ArrayList<Integer>(textList.size());
		StaticLayout sl;
		
		for (int i = 0; i < textList.size(); i++) {
			
			String text = textList.get(i);
			
			// The throwaway CEA-608 view supplies a paint with the current text size, typeface and
			// padding settings.
			TextPaint tempPaint = createTextViewFor608(text).getPaint();
			
			sl = measure(tempPaint, text.toString(), maxLineWidth);
		
			// An empty layout counts as height 0, so indexes still line up with textList.
			if (sl.getLineCount() == 0) {
				linesHeight.add(0);
				continue;
			}
			
			linesHeight.add(sl.getHeight());
			
		}
		
		return linesHeight;
	}

	private void calculateTopLeftPosition(RelativeLayout.LayoutParams layoutParams, int[] locationVideoOnScreen, int[] locationRootOnScreen, VisibleCueElement visibleCueElement, int viewPortWidth) {
		if (CAPTION_POSITION_TOP == mPosition) {
			
			// Margins are relative to this layout, so the root's screen position is subtracted
			// from the video's. Only the top position adds MARGIN; the others subtract it.
			layoutParams.topMargin = locationVideoOnScreen[1] - locationRootOnScreen[1] + MARGIN;
			layoutParams.leftMargin = visibleCueElement.getXPos() + locationVideoOnScreen[0] - locationRootOnScreen[0];
			
		}
		else if (CAPTION_POSITION_LEFT == mPosition) {
			layoutParams.topMargin = visibleCueElement.getYPos() + locationVideoOnScreen[1] - locationRootOnScreen[1] - MARGIN;
			layoutParams.leftMargin = locationVideoOnScreen[0] - locationRootOnScreen[0] + MARGIN;
		
		}
		else if (CAPTION_POSITION_RIGHT == mPosition) {
			layoutParams.topMargin = visibleCueElement.getYPos() + locationVideoOnScreen[1] - locationRootOnScreen[1] - MARGIN;
			// This left margin is not offset by the video's screen position.
			layoutParams.leftMargin = viewPortWidth - visibleCueElement.getWidth();
		
		}
		else { //Default to CAPTION_POSITION_BOTTOM
			layoutParams.topMargin = visibleCueElement.getYPos() + locationVideoOnScreen[1] - locationRootOnScreen[1] - MARGIN;
			layoutParams.leftMargin = visibleCueElement.getXPos() + locationVideoOnScreen[0] - locationRootOnScreen[0];
		}
	}

	private CCTextView createTextView(Spanned text) {
		CCTextView textView = new PlainCaptionTextView(this, getContext());
	
		// Color.alpha(0) evaluates to 0, which is a fully transparent color.
		textView.setTextColor(Color.alpha(0));
		textView.setBackgroundColor(Color.alpha(0));
		textView.setTextSize(mTextSize);
		textView.setTypeface(mTypeface);
		
		if (!mAutomaticLineBreak) {
			// Without automatic line breaks the view itself does not wrap lines.
			textView.setHorizontallyScrolling(true);
		}
		
		if (null != mTextPadding) {
			textView.setPadding(mTextPadding.left, mTextPadding.top, mTextPadding.right, mTextPadding.bottom);
		}
		// In paint-on mode the text goes only to the typewriter. In pop-on mode the typewriter is
		// cleared and the text is set at once.
		if(mAnimationMode == CAPTION_ANIMATION_PAINT_ON) {
			textView.setTypewriterText(text);
		}
		else {
			textView.setTypewriterText(null);
			textView.setText(text);
		}
		return textView;
	}
	
	private CCTextView createTextViewFor608(String text) {
		
		CCTextView textView = new CaptionTextView608(this, getContext());
	
		textView.setTextColor(mTextColor);
		textView.setBackgroundColor(mTextBackgroundColor);
		textView.setTextSize(mTextSize);
		textView.setTypeface(mTypeface);
		
		textView.setHorizontallyScrolling(true);
		
		if (null != mTextPadding) {
			textView.setPadding(mTextPadding.left, mTextPadding.top, mTextPadding.right, mTextPadding.bottom);
		}
		
		textView.setText(text);
		
		return textView;
	}
	
	final void delayedSetPosition(long milliseconds, long delayMs) {
		// Arguments are passed as {milliseconds, delayMs} in that order.
		new DelayedPositionTask(this).execute(new Long[] { milliseconds, delayMs });
	}
	
	/**
	 * Append the HTML of the cue's text elements to the given text.
	 * 
	 * @param visibleCueElement
	 * @param text
	 * @return formatted text
	 */
	private String getFormattedText(VisibleCueElement visibleCueElement, String text) {
		// Element HTML is appended in element order to the given prefix.
		for (CueTextElement cueTextElement : visibleCueElement.getTextElements()) {
			text = text.concat(cueTextElement.toHtml());
		}
		
		return text;
	}

	/**
	 * Get the actual video locations.
	 * 
	 * @return video x and y locations.
	 */
	final int[] getLocationVideoOnScreen() {
		int[] locationVideoOnScreen = mVideoPlayerView.getLocationOnScreen();
		
		if (mVideoPlayerView instanceof VideoPlayerViewSoftware) {
			int vpRight = ((VideoPlayerViewSoftware) mVideoPlayerView).getRight();
			int vpBottom = ((View)mVideoPlayerView).getBottom();
			
			// A Software player taller than it is wide is treated as letterboxed vertically, and
			// getRight() stands in for its width. With getRight() 720, getBottom() 1280 and a
			// 1920x1080 video, the picture height is 405 and its top is (1280 - 405) / 2 = 437
			// plus the status bar height.
			if (vpRight < vpBottom) {
				
				int statusBarHeight = UiUtils.getStatusBarHeight(getContext());
				
				int videoHeight = mVideoPlayerView.getVideoHeight();
				
				float videoViewPortHeight = (float)vpRight / mVideoPlayerView.getVideoWidth() * videoHeight;
				
				locationVideoOnScreen[1] = (int) ((vpBottom - videoViewPortHeight) / 2f) + statusBarHeight;
			}
		}

		return locationVideoOnScreen;
	}
	
	/**
	 * Get the actual video view port height.
	 * 
	 * @return space that the video is allowed to show
	 */
	private int getViewPortHeight() {
		int viewPortHeight = ((View)mVideoPlayerView).getHeight();
		
		if (mVideoPlayerView instanceof VideoPlayerViewSoftware) {
			int vpRight = ((VideoPlayerViewSoftware) mVideoPlayerView).getRight();
			int vpBottom = ((View)mVideoPlayerView).getBottom();
			
			// Same portrait case as getLocationVideoOnScreen(). With getRight() 720 and a
			// 1920x1080 video, the height is 1080 * 720 / 1920 = 405.
			if (vpRight < vpBottom) {	
				viewPortHeight = (int)(mVideoPlayerView.getVideoHeight() * ((float)vpRight / mVideoPlayerView.getVideoWidth()));
			}
		}
		
		return viewPortHeight;
	}

	/**
	 * Asynchronously trying to load media web resource.
	 * 
	 * @param webResourceUrl
	 */
	final void loadUrl(String webResourceUrl) {
		new ExternalUrlTask(this).execute(webResourceUrl);
	}
  
	/**
	 * Helper method to measure the text before placing the element.
	 * 
	 * @param paint
	 * @param sourceText
	 * @param widthConstraints
	 * @return measured StaticLayout
	 */
    @SuppressWarnings("deprecation")
	private StaticLayout measure(TextPaint paint, String sourceText, Integer widthConstraints) {
        
    	int width;
    	
    	// A null or non-positive constraint means no limit, so lines break only at explicit line
    	// breaks.
    	if (widthConstraints == null || widthConstraints <= 0) {
    		width = Integer.MAX_VALUE; 
    	} else {
    		width = widthConstraints;
    	}
    	
        // Line spacing multiplier 1, no extra spacing and no font padding, so the height is the
        // sum of the line heights alone.
        return new StaticLayout(sourceText,
                        paint,
                        width,
                        Layout.Alignment.ALIGN_NORMAL,
                        1.0f,
                        0.0f,
                        false);
    }

	/**
	 * Set the current caption text base on the current milliseconds.
	 * 
	 * @param milliseconds
	 */
	final void setPosition(long milliseconds) {
		
		// Cue lookup runs only in auto and WebVTT format, so this method does nothing in CEA-608
		// format.
		if (mCaptionFormat == CAPTION_FORMAT_AUTO || mCaptionFormat == CAPTION_FORMAT_WEBVTT) {
			mVisibleCueElements = mCaptioner.getTextForPosition(milliseconds);
		
			if (mVisibleCueElements == null || mVisibleCueElements.size() <= 0) {
			
				// -1 means nothing is on screen. Returning here avoids clearing the views again on
				// every tick with no cue.
				if (mLastMilliseconds == -1) {
					return;
				}
			
				mLastMilliseconds = -1;
				
				removeAllViews();
				
			} else {
			
				// A cue that starts raises the latest start time and a cue that ends lowers the
				// count, so the view is rebuilt whenever either changes. Repeated ticks with the
				// same cues return early here.
				long latestStart = -1;
				for (VisibleCueElement visibleCueElement : mVisibleCueElements) {
					latestStart = Math.max(latestStart, visibleCueElement.getCue().getCueTimings().getStartTime().getMilliseconds());
				}
				if (mLastMilliseconds == latestStart && mLastCueCount == mVisibleCueElements.size()) {
					return;
				}

			
				Log.d(TAG, "Setting: " + latestStart);
				
				mLastMilliseconds = latestStart;
				mLastCueCount = mVisibleCueElements.size();
			
			}
			
			// In the empty case this still resizes the layout, then returns before adding views.
			showVisibleElements();	
		}
		
	}
	
	/**
	 * Show cue elements after their calculation.
	 */
	@SuppressWarnings("deprecation")
	final void showVisibleElements() {
		
		// Resizing happens before the empty check so the overlay follows the player even with no
		// cues. The views are removed only after that check, so an empty list leaves existing
		// children in place.
		updateLayoutDimensions();
		
		if (mVisibleCueElements == null || mVisibleCueElements.size() == 0) {
			return;
		}

		removeAllViews();
		
		int viewPortWidth = ((View)mVideoPlayerView).getWidth() - MARGIN;
		int viewPortHeight = getViewPortHeight();
		
		int[] locationVideoOnScreen = getLocationVideoOnScreen();
		
		int[] locationRootOnScreen = new int[2];
		
		getLocationOnScreen(locationRootOnScreen);
		
		for (VisibleCueElement visibleCueElement : mVisibleCueElements) {
			
			for (CueTextElement cueTextElement : visibleCueElement.getTextElements()) {
	    	    Log.d(TAG, "[" + cueTextElement.getText() + "]");
	    	}

			WebVttCueSettings settings = visibleCueElement.getCue().getCueSettings();
			
			Spanned html = Html.fromHtml(getFormattedText(visibleCueElement, new String()));

			CCTextView view = createTextView(html);
			
			// The cue size setting is a percentage of the viewport width. For example, 630 * 80 /
			// 100 = 504. A result of 0 or less makes measure() lay the text out without a width
			// limit.
			StaticLayout sl = measure(view.getPaint(), html.toString(), viewPortWidth * settings.getSize() / 100);
			
			int linesCount = sl.getLineCount();
			
	    	// Returns from the whole method. Views were already removed above, so no cue is shown
	    	// for this call, not even cues measured earlier.
	    	if (linesCount == 0) {
	    		Log.w(TAG, "Lines count is zero");
	    		
	    		return;
	    	}
	    	
	    	int width = 0;
	    	
	    	for (int i = 0; i < linesCount; i++) {
	    		// The widest line sets the element width.
	    		int tempWidth = (int) sl.getLineWidth(i);
	    		
	    		if (tempWidth > width) {
	    		    width = tempWidth;	
	    		}
	    	}
	    	
	    	// Snap-to-line positions use only the first line's height.
	    	int lineHeight = sl.getLineBottom(0) - sl.getLineTop(0);
	    	
			
			visibleCueElement.setHeight(sl.getHeight());
			visibleCueElement.setWidth(width);
			// The text position is a percentage of the horizontal free space. A viewport width of
			// 630, a cue width of 230 and position 50 give 200.
			visibleCueElement.setXPos((viewPortWidth - visibleCueElement.getWidth()) * settings.getTextPosition() / 100);
			
			WebVttLinePosition linePosition = visibleCueElement.getCue().getCueSettings().getLinePosition();
			
			if (!linePosition.isAuto()) {
				if (linePosition.isSnapToLine()) {
					if (linePosition.getPosition() >= 0) {
						// Non-negative snap-to-line positions count whole lines down from the top.
						// Position 2 with a line height of 30 gives 60.
						visibleCueElement.setYPos(linePosition.getPosition() * lineHeight);
					} else {
						// Negative snap-to-line positions count from the bottom, where -1 is the
						// last line. With a viewport height of 400 and a line height of 30, -1
						// gives 399 and -3 gives 399 - 2 * 30 = 339.
						visibleCueElement.setYPos(viewPortHeight - 1 - (-1 - linePosition.getPosition()) * lineHeight);
					}
				} else {
					// A percentage position spreads the cue over the space left below it. A
					// viewport height of 400, a cue height of 60 and position 50 give 340 * 50 /
					// 100 = 170.
					visibleCueElement.setYPos((viewPortHeight - visibleCueElement.getHeight()) * linePosition.getPosition() / 100);
				}
			} else {
				visibleCueElement.setYPos((viewPortHeight - visibleCueElement.getHeight()) * linePosition.getPosition() / 100);
			}
			
			switch (settings.getAlignment()) {
			
			case START:
				view.setGravity(Gravity.LEFT);
				break;
			case MIDDLE:
				view.setGravity(Gravity.CENTER_HORIZONTAL);
				break;	
			case END:
				view.setGravity(Gravity.RIGHT);
				break;
			default:	
			}
			
			visibleCueElement.setTextView(view);
			
		}

		// This must run after every cue has been measured, because stacking reads each element's
		// final height and Y position.
		sortElements(mVisibleCueElements, viewPortHeight);
		
		RelativeLayout.LayoutParams layoutParams;
		
		for (VisibleCueElement visibleCueElement : mVisibleCueElements) {
			LinearLayout row = new LinearLayout(getContext());
			CCTextView textView = visibleCueElement.getTextView();
			textView.setGravity(Gravity.BOTTOM);
			ApplyTextStyle(textView);
			// The text view fills its row.
			row.addView(visibleCueElement.getTextView(), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			layoutParams = new RelativeLayout.LayoutParams(visibleCueElement.getWidth(), RelativeLayout.LayoutParams.WRAP_CONTENT);
			calculateTopLeftPosition(layoutParams, locationVideoOnScreen, locationRootOnScreen, visibleCueElement, viewPortWidth);
			addView(row, layoutParams);
		}
		
	}

	private void sortElements(ArrayList<VisibleCueElement> visibleCueElements, int viewPortHeight) {
		
		// Clamping and stacking below depend on this order, so the sort must run first.
		Collections.sort(visibleCueElements, new CueOrderComparator(this));
		
		for (VisibleCueElement visibleCueElement : visibleCueElements) {
			
			// First pass: keep every element start inside [0, viewPortHeight - 2 * MARGIN].
			if (visibleCueElement.getYPos() < 0) {
				
				visibleCueElement.setYPos(0);
				
			} else {
				
				if (visibleCueElement.getYPos() > viewPortHeight - MARGIN * 2) {
					
					visibleCueElement.setYPos(viewPortHeight - MARGIN * 2);
					
				}
				
			}
			
		}
		
		int maxY = viewPortHeight - MARGIN * 2;
		
		// Walks from the last element to the first so that each element ends at or above the top
		// of the one after it. With a viewport height of 400, maxY starts at 380. An element at y
		// 370 with height 40 moves to 340, and the next one at 350 with height 40 moves to 300.
		// The clamp to 0 can still leave elements overlapping when they do not all fit.
		for (int i = visibleCueElements.size() - 1; i >= 0; i--) {

			VisibleCueElement visibleCueElement = visibleCueElements.get(i);
			
			int yPos = visibleCueElement.getYPos();
			
			if (yPos + visibleCueElement.getHeight() > maxY) {
				yPos = maxY - visibleCueElement.getHeight();
			}
			
			if (yPos < 0) {
				yPos = 0;
			}
			
			visibleCueElement.setYPos(yPos);
			
			maxY = yPos;
			
		}
		
	}
	
	/**
	 * Set the captions layout dimensions to the size of the player view.
	 */
    private void updateLayoutDimensions() 
	{
		try
		{
			ViewGroup.LayoutParams layoutParams = getLayoutParams();

			int[] playerLocationPos   = mVideoPlayerView.getLocationOnScreen();
			int[] captionsLocationPos = new int[2];

			getLocationOnScreen(captionsLocationPos);

			// The overlay is sized to reach the player's right and bottom edges measured from its
			// own origin. For example, a player at x 100 and 600 wide, with the overlay at x 0,
			// gives a width of 700.
			int widthPos = playerLocationPos[0] - captionsLocationPos[0];
			layoutParams.width  = ((View) mVideoPlayerView).getWidth() + widthPos;
			
			int heightPos = playerLocationPos[1] - captionsLocationPos[1];
			layoutParams.height = ((View) mVideoPlayerView).getHeight() + heightPos;

			
			this.setLayoutParams(layoutParams);
		}
		catch (Exception e)
		{
			// Any failure, such as layout params not yet assigned or no player view set, is only
			// logged, and the size stays unchanged.
			Log.e(TAG, "updateLayoutDimensions exception: " + e.getMessage());
		}

		
	}

	/**
	 * This method clears the view's child widgets and scheduler events.
	 */
	public void clearCaptionText() {	
  
		// Drops the pending end-of-caption message scheduled by showCaptionText() or
		// showAnimatedCaptionText().
		mCommandsHandler.removeMessages(WEBVTT_EVENT_END_OF_CAPTION);
		
		updateLayoutDimensions();
		
		removeAllViews();
	}
	
	/**
	 * Toggle the state of the component to enabled and disabled. 
	 * When enabled the text will be shown.
	 * 
	 * @param isTextEnabled
	 */
	public
	void enableCaptioning(boolean isTextEnabled) {
		
		mIsEnabled = isTextEnabled;
		
		if (!mIsEnabled) {
			setVisibility(View.GONE);
		} else {
			setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Get WebVTT text languages.
	 * 
	 * @return a list of available languages
	 */
	public ArrayList<String> getAvailableLanguages() {
		return mCaptioner != null ? mCaptioner.getLanguages() : new ArrayList<String>();
	}
	
	
	/**
	 * Get Animation mode for the caption text.
	 * 
	 * @return the caption animation mode
	 * @see #CAPTION_ANIMATION_PAINT_ON
	 * @see #CAPTION_ANIMATION_POP_ON
	 */
	public int getCaptionAnimationMode() {
		return mAnimationMode;
	}

	/**
	 * Get captions format.
	 * 
	 * @return the current CaptionFormat value
	 * @see #CAPTION_FORMAT_AUTO
	 * @see #CAPTION_FORMAT_CEA608
	 * @see #CAPTION_FORMAT_WEBVTT
	 */
	public int getCaptionFormat() {
		return mCaptionFormat;
	}
	
	/**
	 * Get the current caption language.
	 * 
	 * @return the current caption language
	 */
	public String getCurrentLanguage() {
		return mCaptioner != null ? mCaptioner.getCurrentLanguage() : null; 
	}
	
	/**
	 * Get caption index in captioner collection of subtitles texts.
	 * 
	 * @param language
	 * @return index of the language, -1 is default
	 */
	public int getIndexByLanguage(String language) {
		return mCaptioner != null ? mCaptioner.getIndexByLanguage(language) : -1;
	}
	
	/**
	 * Load m3u8 resource for WEBVTT parsing. Usually contains multiple texts slices.
	 * 
	 * @param m3u8Url
	 */
	public
	void loadExternalM3u8Resource(String m3u8Url) {
		
		mExternalUrlResource = m3u8Url;
		
		loadUrl(mExternalUrlResource);
	}
	
	/**
	 * Load VTT caption resource for parsing.
	 * 
	 * @param name
	 * @param language
	 * @param vttUrl
	 */
	public
	void loadExternalVTTResource(String name, String language, String vttUrl) {
		
		mExternalVTTResource = vttUrl;
		
		ExtXSubtitlesMedia vttSubtitlesMedia = new ExtXSubtitlesMedia();
		vttSubtitlesMedia.setName(name);
		vttSubtitlesMedia.setLanguage(language);
		vttSubtitlesMedia.setUri(mExternalVTTResource);
		
		// The single file is wrapped as a subtitles media entry so it loads through the same path
		// as playlist entries.
		mCaptioner.loadVTTUrl(vttSubtitlesMedia);			
	}
	
	/**
	 * {@inheritDoc}
	 */
	// player events
    @Override
	public boolean onPlayerEvent(int event) 
  	{	    	
    	// Only the event code is forwarded; the handler processes it later, not inside this
    	// callback.
    	mCommandsHandler.sendEmptyMessage(event);
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
    @Override
	public boolean onPlayerExtendedEvent(int event, int data1, int data2)
	{		
		// data1 and data2 are dropped; only the event code reaches the handler.
		mCommandsHandler.sendEmptyMessage(event);    	
		return true;
	}
    
	/**
	 * No-op.
	 */
	public boolean onPlayerExtendedEvent(int event, String data1, int data2) {
		// no-op
		return false;
	}

	/**
	 * No-op.
	 */
	public boolean onPlayerExtendedEvent(int event, String data1, byte[] data2) {
		// no-op
		return false;
	}

	/**
	 * This method will set automatic line brake if the text reach a specific width.
	 * 
	 * @param isAutomatic
	 */
	public void setAutomaticLineBreak(boolean isAutomatic) {
		mAutomaticLineBreak = isAutomatic;
	}

	/**
	 * (Pre-defined animation) This method will set animation for text 
	 * 
	 * @param animationMode
	 * @see #CAPTION_ANIMATION_PAINT_ON
	 * @see #CAPTION_ANIMATION_POP_ON
	 */
	public void setCaptionAnimationMode(int animationMode) {
		this.mAnimationMode = animationMode;
		// Re-renders the current WebVTT cues. With no cues, existing views stay as they are.
		showVisibleElements();
	}
	
	/**
	 * Customize the caption format, for auto detection use CAPTION_FORMAT_AUTO.
	 * 
	 * @param captionFormat
	 * @see #CAPTION_FORMAT_AUTO
	 * @see #CAPTION_FORMAT_CEA608
	 * @see #CAPTION_FORMAT_WEBVTT
	 */
	public void setCaptionFormat(int captionFormat) {
		this.mCaptionFormat = captionFormat;
	}
	
	/**
	 * (Pre-defined style) This method will set the new style of the caption text.
	 * 
	 * @param style
	 * @see #CAPTION_TEXT_NORMAL_STYLE
	 * @see #CAPTIONS_TEXT_DROP_SHADOW_STYLE
	 * @see #CAPTION_TEXT_OUTLINE_STYLE
	 * @see #CAPTION_TEXT_EMBOSS_STYLE
	 * @see #CAPTION_TEXT_BEVEL_STYLE
	 */
	public void setCaptionTextStyle(int style) {
		
		mTextStyle = style;
		
		showVisibleElements();
		
	}
	
	/**
	 * (Pre-defined position) Set the default position of the player 
	 * 
	 * @param position
	 * @see #CAPTION_POSITION_LEFT
	 * @see #CAPTION_POSITION_RIGHT
	 * @see #CAPTION_POSITION_TOP
	 * @see #CAPTION_POSITION_BOTTOM
	 */
	public void setScreenPosition(int position) {
		
		mPosition = position;
		
		showVisibleElements();
		
	}
	
	/**
	 * (Customized value) Set the caption text background color.
	 *  
	 * @param color
	 */
	public void setTextBackgroundColor(int color) {
		
		// Only stored; it affects CEA-608 text views created after this call.
		mTextBackgroundColor = color;
		
	}
	
	/**
	 * (Customized value) Set the caption text color.
	 * 
	 * @param color
	 */
	public void setTextColor(int color) {
		
		mTextColor = color;
		
		for(int i=0; i<getChildCount(); i++){
			
			try{
				// Each child is expected to be a LinearLayout whose first child is the text view.
				// Any other shape is logged and skipped.
				CCTextView tv = (CCTextView)((LinearLayout)getChildAt(i)).getChildAt(0);
				tv.setTextColor(mTextColor);
			}
				catch (ClassCastException e){
					Log.e(TAG, e.getMessage());}
				catch (IndexOutOfBoundsException e){
					Log.e(TAG, e.getMessage());}
			}
		}
		

	
	/**
	 * (Customized value) Set the caption font size, the size will be effect immediately.
	 * 
	 * @param size
	 */
	public void setTextSize(float size) {
		
		mTextSize = size;
		
		for(int i=0; i<getChildCount(); i++){
			
			try{
				CCTextView tv = (CCTextView)((LinearLayout)getChildAt(i)).getChildAt(0);
				tv.setTextSize(mTextSize);
			}
				catch (ClassCastException e){
					Log.e(TAG, e.getMessage());}
				catch (IndexOutOfBoundsException e){
					Log.e(TAG, e.getMessage());}
			}
	}
	

	/**
	 * (Customized value) Set the caption window color.
	 * 
	 * @param color
	 */
	public void setTextWindowColor(int color) {
		
		mTextWindowColor = color;
		
	}

	/**
	 * (Customized value) Set the caption font type, the type will be effect immediately.
	 * 
	 * @param typeface
	 */
	public void setTypeface(Typeface typeface) {
		
		mTypeface = typeface;
		
		for(int i=0; i<getChildCount(); i++){
			
			try{
				CCTextView tv = (CCTextView)((LinearLayout)getChildAt(i)).getChildAt(0);
				tv.setTypeface(typeface);
			}
				catch (ClassCastException e){
					Log.e(TAG, e.getMessage());}
				catch (IndexOutOfBoundsException e){
					Log.e(TAG, e.getMessage());}
			}
	}

	/**
	 * Set player view to be overlayed and register this component as its events listener.
	 * 
	 * @param videoPlayerView
	 */
	public void setVideoPlayerView(VideoPlayerView videoPlayerView) {
		
		mVideoPlayerView = videoPlayerView;
		
		if (mVideoPlayerView != null) {
			// Sizes the overlay before registering for player events.
			updateLayoutDimensions();
			mVideoPlayerView.setEventsListener(this);
		}
	}
    /**
     * Show animated caption text
     * 
     * @param textList
     * @param duration - text display time in milisecond, if zero or less it won't disappear
     * @param priority
     * @see #setCaptionAnimationMode
     */
	public void showAnimatedCaptionText(List<String> textList, int duration,  int priority) 
	{ 
		if (textList.size()>1){
		}
		mCommandsHandler.removeMessages(WEBVTT_EVENT_END_OF_CAPTION);  
		
		updateLayoutDimensions();
		
		removeAllViews();
		
		int viewPortWidth = ((View) mVideoPlayerView).getWidth() - MARGIN;
		int viewPortHeight = getViewPortHeight() - MARGIN;
		
		int[] locationVideoOnScreen = getLocationVideoOnScreen();
		
		// One height per text entry, at the same index as textList.
		ArrayList<Integer> textViewTopSpace  = calculateLinesHeight(textList, viewPortWidth);
		
		LinearLayout row = new LinearLayout(getContext());
		CCTextView textView;
		
		List<Integer> txtViewWidth  = new ArrayList<Integer>(textList.size());
		StaticLayout sl;
		
		for (int i = 0; i < textList.size(); i++) {
			
			String text = textList.get(i);
				
			textView = createTextViewFor608(text);
			
			// only the last row is typed out
			if (mAnimationMode == CAPTION_ANIMATION_PAINT_ON && i == textList.size()-1){
				textView.setTypewriterText(text);
			}
			
			sl = measure(textView.getPaint(), text, viewPortWidth);
			
			int linesCount = sl.getLineCount();
			
	    	if (linesCount == 0) {
	    		Log.w(TAG, "Lines count is zero");
	    		
	    		// Views are already removed and no end-of-caption message is scheduled, so nothing
	    		// is shown and the component stays clear.
	    		return;
	    	}
	    	
	    	int width = 0;
	    	
	    	for (int j = 0; j < linesCount; j++) {
	    		int tempWidth = (int) sl.getLineWidth(j);
	    		
	    		if (tempWidth > width) {
	    		    width = tempWidth;	
	    		}
	    	}
	    	
	    	// The measured width is widened by MARGIN before it is used for both the layout width
	    	// and the position.
	    	width += MARGIN; 
	    	
	    	txtViewWidth.add(width);
	    	
	    	// Centering offset. A viewport of 630 and a width of 240 give 195.
	    	int tempXPos = (viewPortWidth - width) / 2;
	    	
	    	ApplyTextStyle(textView);
	    	
	    	int[] locationRootOnScreen = new int[2];
	    	getLocationOnScreen(locationRootOnScreen);
	    	
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
			
			
			if (CAPTION_POSITION_TOP == mPosition) {
				
				layoutParams.topMargin = locationVideoOnScreen[1] - locationRootOnScreen[1] + MARGIN;
				
				// Row i's top is the base plus the heights of rows 1 through i.
				for (int j=1; j <= i; j++){
					layoutParams.topMargin	+= textViewTopSpace.get(j);
				}
				
				if (i==0) {
					layoutParams.leftMargin = tempXPos + locationVideoOnScreen[0] - locationRootOnScreen[0];
				} else {
					// Children of a horizontal LinearLayout are placed after the previous child. A
					// negative margin equal to the previous row's width makes each row start at
					// the same x as the row before. leftMargin starts at 0 on these new params.
					layoutParams.leftMargin -= txtViewWidth.get(i-1);
				}
			}
			else if (CAPTION_POSITION_LEFT == mPosition) {
				layoutParams.topMargin = locationVideoOnScreen[1] + viewPortHeight - locationRootOnScreen[1] - MARGIN - (textViewTopSpace.get(0) * textViewTopSpace.size() - 1);
				
				for (int j=1; j <= i; j++){
					layoutParams.topMargin	+= textViewTopSpace.get(j);
				}
				
				if (i==0) {
					layoutParams.leftMargin = MARGIN;
				} else {
					layoutParams.leftMargin -= txtViewWidth.get(i-1);
				}

			}
			else if (CAPTION_POSITION_RIGHT == mPosition) {
				layoutParams.topMargin = locationVideoOnScreen[1] + viewPortHeight - locationRootOnScreen[1] - MARGIN - (textViewTopSpace.get(0) * textViewTopSpace.size() - 1);
				
				for (int j=1; j <= i; j++){
					layoutParams.topMargin	+= textViewTopSpace.get(j);
				}
				
				if (i==0) {
					layoutParams.leftMargin = viewPortWidth - width - MARGIN;
				} else {
					// On the right side the row is pulled back by its own width, so it ends where
					// the previous row ended.
					layoutParams.leftMargin -= width;
				}
			}
			else { //Default to CAPTION_POSITION_BOTTOM
				// The base leaves room for all rows using the first row's height. With a video and
				// root top of 0, viewPortHeight 390, MARGIN 10, a first-row height of 40 and 3
				// rows, this gives 390 - 10 - (40 * 3 - 1) = 261.
				layoutParams.topMargin = locationVideoOnScreen[1] + viewPortHeight - locationRootOnScreen[1] - MARGIN - (textViewTopSpace.get(0) * textViewTopSpace.size() - 1);
				
				for (int j=1; j <= i; j++){
					layoutParams.topMargin	+= textViewTopSpace.get(j);
				}
				
				if (i==0) {
					layoutParams.leftMargin = viewPortWidth / 4;
				} else {
					layoutParams.leftMargin -= txtViewWidth.get(i-1);
				}
			}
			
			row.addView(textView, layoutParams);				
		}

		addView(row);
		
		// A duration of zero or less schedules no removal, so the text stays until it is replaced
		// or cleared.
		if (duration > 0) {
			mCommandsHandler.sendEmptyMessageDelayed(WEBVTT_EVENT_END_OF_CAPTION, duration);	
		}
	}

	/**
	 * Show simple caption with infinite duration
	 * @param text
	 * @see #showCaptionText(String, int)
	 */
	public void showCaptionText(String text) 
	{
		// -1 means the caption never expires on its own.
		showCaptionText(text, -1);
	}
	
	/**
	 * Show simple caption.
	 * 
	 * @param text
	 * @param duration - text display time in milisecond, if zero or less it won't disappear
	 * @see #setCaptionTextStyle
	 */
	@SuppressWarnings("deprecation")
	public void showCaptionText(String text, int duration) 
	{ 
		// Drops a pending end-of-caption message from an earlier caption, so its timer cannot act
		// on this one.
		mCommandsHandler.removeMessages(WEBVTT_EVENT_END_OF_CAPTION);  
		
		updateLayoutDimensions();
		
		removeAllViews();
		
		int viewPortWidth = ((View) mVideoPlayerView).getWidth() - MARGIN;
		int viewPortHeight = getViewPortHeight() - MARGIN;
		
		
		Spanned html = Html.fromHtml(text);
		
		CCTextView textView = createTextView(html);
		
		StaticLayout sl = measure(textView.getPaint(), html.toString(), viewPortWidth);
		
		int linesCount = sl.getLineCount();
		
    	if (linesCount == 0) {
    		Log.w(TAG, "Lines count is zero");
    		
    		return;
    	}
    	
    	int width = 0;
    	
    	for (int i = 0; i < linesCount; i++) {
    		int tempWidth = (int) sl.getLineWidth(i);
    		
    		if (tempWidth > width) {
    		    width = tempWidth;	
    		}
    	}
    	
    	int height = sl.getHeight();
    	// Centered across the viewport and at its bottom. A width of 630 and a text width of 230
    	// give 200.
    	int xPos = (viewPortWidth - width) / 2;
		int yPos = viewPortHeight - height;
		
		int[] locationVideoOnScreen = getLocationVideoOnScreen();
		int[] locationRootOnScreen = new int[2];
		getLocationOnScreen(locationRootOnScreen);
		
		LinearLayout layout = new LinearLayout(getContext());
		ApplyTextStyle(textView);
		layout.addView(textView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);	    	
		
		RelativeLayout.LayoutParams layoutParams = 	new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);

		if (CAPTION_POSITION_TOP == mPosition) {
			
			layoutParams.topMargin = locationVideoOnScreen[1] - locationRootOnScreen[1] + MARGIN;
			layoutParams.leftMargin = xPos + locationVideoOnScreen[0] - locationRootOnScreen[0];
			
		}
		else if (CAPTION_POSITION_LEFT == mPosition) {
			layoutParams.topMargin = yPos + locationVideoOnScreen[1] - locationRootOnScreen[1] - MARGIN;
			layoutParams.leftMargin = locationVideoOnScreen[0] - locationRootOnScreen[0] + MARGIN;
		
		}
		else if (CAPTION_POSITION_RIGHT == mPosition) {
			layoutParams.topMargin = yPos + locationVideoOnScreen[1] - locationRootOnScreen[1] - MARGIN;
			layoutParams.leftMargin = viewPortWidth - width - MARGIN;
		}
		else { //Default to CAPTION_POSITION_BOTTOM
			layoutParams.topMargin = yPos + locationVideoOnScreen[1] - locationRootOnScreen[1] - MARGIN;
			layoutParams.leftMargin = xPos + locationVideoOnScreen[0] - locationRootOnScreen[0];
		}
		
		addView(layout, layoutParams);
		
		if (duration > 0) {
			mCommandsHandler.sendEmptyMessageDelayed(WEBVTT_EVENT_END_OF_CAPTION, duration);	
		}
	}

	/**
	 * Set WebVTT text language.
	 * 
	 * @param language
	 */
	public
	void switchToLanguage(String language) {
		if (mCaptioner != null) {
			mCaptioner.selectLanguage(language);
			Log.d(TAG, "Switching to " + language);
		}
	}
	
	/**
	 * Apply the current text style to the text view.
	 * 
	 * @param textView
	 */
	@SuppressWarnings("deprecation")
	private void ApplyTextStyle(CCTextView textView) 
	{
		// Resets the shadow and mask filter first, so a style applied earlier to the same view
		// does not carry over.
		textView.setShadowLayer(0, 0, 0, Color.WHITE);
		textView.getPaint().setMaskFilter(new MaskFilter());

		if(CAPTIONS_TEXT_DROP_SHADOW_STYLE == mTextStyle)
		{
			// right down shadow and no inner
			textView.setShadowLayer(3, 1, 1, Color.BLACK);
		}	
		else
		if(CAPTION_TEXT_EMBOSS_STYLE == mTextStyle)
		{	
			textView.setShadowLayer(0, 0, 0, Color.WHITE);
			textView.getPaint().setMaskFilter(new MaskFilter());
			EmbossMaskFilter emboss_mf = new EmbossMaskFilter(new float[] {0, -1, .7f}, .7f, 7.6f, 3.7f);						
			textView.getPaint().setMaskFilter(emboss_mf);
		}
		else
		if(CAPTION_TEXT_BEVEL_STYLE == mTextStyle)
		{
			textView.setShadowLayer(0, 0, 0, Color.WHITE);
			textView.getPaint().setMaskFilter(new MaskFilter());
			EmbossMaskFilter emboss_mf = new EmbossMaskFilter(new float[] {0, -1, .5f}, .8f, 15, 1);						
			textView.getPaint().setMaskFilter(emboss_mf);
		}											
		else		
		if(CAPTION_TEXT_OUTLINE_STYLE == mTextStyle)
		{						
			// all 4 sides shadow and no inner
			textView.setShadowLayer(6, 0, 0, Color.BLACK);
		}
		else// default is no  shadow or inner glow
		{
			textView.setShadowLayer(0, 0, 0, Color.WHITE);
			textView.getPaint().setMaskFilter(new MaskFilter());
		}		
	}	   
	

}
