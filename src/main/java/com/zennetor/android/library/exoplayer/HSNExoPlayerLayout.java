/*
 * Builds a video player view entirely in code and drives an HSNExoPlayer that plays an HLS stream
 * from the URI passed to resume. The layout stacks a video frame, a surface, a black shutter, a
 * subtitle layer, a spinner and three overlay buttons: play/pause, captions and full screen. The
 * host must forward its lifecycle through resume, pause and destory: resume creates and prepares
 * the player, pause releases or backgrounds it, and destory unregisters the audio receiver and
 * releases. Caption choices are stored through ExoPlayerHelper and reapplied by showCaption, and
 * player callbacks feed cues, video size and errors back into the views.
 */
package com.zennetor.android.library.exoplayer;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.CaptioningManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.google.android.exoplayer.AspectRatioFrameLayout;
import com.google.android.exoplayer.BehindLiveWindowException;
import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.MediaCodecTrackRenderer.DecoderInitializationException;
import com.google.android.exoplayer.MediaCodecUtil.DecoderQueryException;
import com.google.android.exoplayer.audio.AudioCapabilities;
import com.google.android.exoplayer.audio.AudioCapabilitiesReceiver;
import com.google.android.exoplayer.drm.UnsupportedDrmException;
import com.google.android.exoplayer.metadata.id3.GeobFrame;
import com.google.android.exoplayer.metadata.id3.Id3Frame;
import com.google.android.exoplayer.metadata.id3.PrivFrame;
import com.google.android.exoplayer.metadata.id3.TxxxFrame;
import com.google.android.exoplayer.text.CaptionStyleCompat;
import com.google.android.exoplayer.text.Cue;
import com.google.android.exoplayer.text.SubtitleLayout;
import com.google.android.exoplayer.util.Util;
import com.zennetor.android.library.HSNShop;
import com.zennetor.android.library.R;
import com.zennetor.android.library.enumerator.DeviceType;
import com.zennetor.android.library.helpers.log.HSNLog;

import java.util.List;

/**
 * Acts as its own listener for touches, surface lifecycle, player state, captions, ID3 metadata
 * and audio capability changes, so callers supply only a full-screen listener. The Context must be
 * an Activity, because the full-screen, orientation and permission code casts getContext() to
 * Activity.
 */
public class HSNExoPlayerLayout extends RelativeLayout implements
        View.OnTouchListener, DialogInterface.OnCancelListener,
        SurfaceHolder.Callback, HSNExoPlayer.Listener,
        HSNExoPlayer.CaptionListener, HSNExoPlayer.Id3MetadataListener,
        AudioCapabilitiesReceiver.Listener {
	private final String TAG = "HSNExoPlayerLayout";
	/**
	 * Called at the end of every fullScreen call without a null check, so the constructor argument
	 * must be non-null.
	 */
	private final HSNExoPlayerLayoutListener _hsnExoPlayerLayoutListener;
    /**
     * These three panels are added to the layout only below KitKat; on newer levels they stay
     * detached and hidden.
     */
    private final RelativeLayout _closedCaptionSettingsLayout;
    private final RelativeLayout _choseTextSizeLayout;
    private final RelativeLayout _choseForegroundColorLayout;
	
    /**
     * Assigned only in addViewCaptionSettings, so it is set only below KitKat, which is the only
     * branch that calls setCaptionButtonText.
     */
    private Button _captionOnOff;
    private ImageButton _captionTextSize;
    private ImageButton _captionForeColor;
    /**
     * Null before the first resume and after releasePlayer. onPlayPause, and showControlsBar when
     * it shows controls, dereference it without a check, so they need a live player.
     */
    private HSNExoPlayer _hsnExoPlayer;
    private EventLogger _eventLogger;
    
    private AspectRatioFrameLayout _videoFrame;
    private ProgressBar _progressBar;
    private SurfaceView _surfaceView;
    private SubtitleLayout _subtitleLayout;
    private View _shutterView;
    private ImageButton _playPauseBtn;    
    private ImageView _ccImageView;
    private ImageView _fullScreenImageView;
    
    /**
     * Read by pause to choose between releasing the player (false) and only backgrounding it
     * (true).
     */
    private boolean _enableBackgroundAudio;
    private Uri _contentUri;
    /**
     * Set when a player is created and after every error; preparePlayer consumes it by calling
     * prepare and clearing it.
     */
    private boolean _playerNeedsPrepare;
    private boolean _isFullScreen = false;
    /**
     * Remembers whether the overlay was last shown, so each ACTION_DOWN asks for the opposite
     * state.
     */
    private Boolean _showingControlBar = false;
    /**
     * True after the user paused. onPlayPause passes it as playWhenReady before flipping it: from
     * false it calls setPlayWhenReady(false), shows the play icon and becomes true.
     */
    private boolean _isPaused = false;
    private AudioCapabilitiesReceiver _audioCapabilitiesReceiver;    
    
    public static interface HSNExoPlayerLayoutListener {
		void onFullScreenBtnClick(final boolean isFullscreen);
	}
    
	public HSNExoPlayerLayout(Context context, final HSNExoPlayerLayoutListener hsnExoPlayerLayoutListener) {
		super(context);
	    this._hsnExoPlayerLayoutListener = hsnExoPlayerLayoutListener;
	    
	    // Registered here and unregistered only in destory; capability changes arrive in
	    // onAudioCapabilitiesChanged, which rebuilds the player.
	    _audioCapabilitiesReceiver = new AudioCapabilitiesReceiver(getContext(), this);
	    _audioCapabilitiesReceiver.register();	
	    
	    // These layouts are created on every API level, even when never added, so showControlsBar
	    // can read and hide them without null checks. They start hidden, as no panel is open.
	    _closedCaptionSettingsLayout = new RelativeLayout(context);
        _choseTextSizeLayout = new RelativeLayout(context);
        _choseForegroundColorLayout = new RelativeLayout(context);
        _closedCaptionSettingsLayout.setVisibility(GONE);
        _choseTextSizeLayout.setVisibility(GONE);
        _choseForegroundColorLayout.setVisibility(GONE);
    
		// RelativeLayout draws later children on top, so the controls are added before the caption
		// panels to keep the panels above the video and buttons.
		this.addControls(context);
		
		// CaptioningManager style settings exist only from KitKat, so older devices get their own
		// in-layout panels for caption on/off, text size and colours.
		if(android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			this.addViewCaptionSettings();
	        this.addViewChoseTextSize();
	        this.addViewChoseForegroundColor();
		}
	}

	private void addControls(final Context context) {
		// The add order fixes the stacking: video frame, surface, shutter, subtitles, then the
		// spinner and buttons, which stay above the picture.
		this.addVideoFrame(context);
		this.addViewProgressBar(context);
		this.addViewPlayPauseButton(context);		
		this.addViewCCIcon(context);
		this.addViewFullScreenIcon(context);
	}
	
	private void addVideoFrame(final Context context) {
		_videoFrame = new AspectRatioFrameLayout(context);
		_videoFrame.setId(561404);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		this.addView(_videoFrame, layoutParams);
		
		// SurfaceView
		_surfaceView = new SurfaceView(context);
		_surfaceView.setId(561405);
		// Registering this callback lets surfaceCreated and surfaceDestroyed attach the player to
		// each new surface and detach it before the surface goes away.
		_surfaceView.getHolder().addCallback(this);
		layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		this.addView(_surfaceView, layoutParams);
		
		// Shutterview
		_shutterView = new View(context);
		_shutterView.setId(561406);
		layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The opaque shutter covers the surface until onVideoSizeChanged hides it, and pause shows
		// it again.
		_shutterView.setBackgroundColor(Color.BLACK);
		this.addView(_shutterView, layoutParams);
	    
		// SubtitleLayout
	    _subtitleLayout = new SubtitleLayout(context);
	    _subtitleLayout.setId(561407);
	    layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	    this.addView(_subtitleLayout, layoutParams);	    
	}
	
	private void addViewProgressBar(final Context context) {
    	// Visible from construction until preparePlayer hides it.
    	_progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleLarge);
		RelativeLayout.LayoutParams relParams  = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		relParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		this.addView(_progressBar, relParams);
	}
	
	private void addViewPlayPauseButton(final Context context) {
		// PlayPause
		_playPauseBtn = new ImageButton(context);
		// Starts with the pause icon because resume prepares the player with playWhenReady true.
		_playPauseBtn.setImageResource(R.drawable.player_controls_pause);
		_playPauseBtn.setBackgroundResource(R.drawable.hsn_button_background);
	    _playPauseBtn.setPadding(2, 2, 2, 2);
		RelativeLayout.LayoutParams relParams  = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		relParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		this.addView(_playPauseBtn, relParams);
		// Hidden until showControlsBar(true) reveals it together with the other overlay buttons.
		_playPauseBtn.setVisibility(GONE);
		_playPauseBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onPlayPause();
			}
		});
	}
	
	private void addViewCCIcon(final Context context) {
		// CC-icon
		RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		_ccImageView = new ImageView(context);
		relParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		relParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		_ccImageView.setBackgroundResource(R.drawable.hsn_button_background);
		_ccImageView.setPadding(4, 4, 4, 4);
		// The icon reflects the stored caption flag at construction, and each toggle updates it
		// afterwards.
		Boolean isCaptionOn = ExoPlayerHelper.getCaptionSettings(getContext());
		_ccImageView.setImageResource(isCaptionOn ? R.drawable.player_cc__on_icon : R.drawable.player_cc_icon);
		_ccImageView.setVisibility(GONE);
		_ccImageView.setOnClickListener(new View.OnClickListener() {
			public void onClick (View v) {
		        // Below KitKat a click hides the overlay and opens the settings panel, with the
		        // on/off button labelled for the action it will take. On newer levels a click
		        // flips the stored flag directly.
		        if(android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
		        	showControlsBar(false);
		        	setCaptionButtonText(ExoPlayerHelper.getCaptionSettings(getContext()));
			        _closedCaptionSettingsLayout.setVisibility(VISIBLE);
		        } else {
		        	Boolean showCaptioning = ExoPlayerHelper.getCaptionSettings(getContext());
		        	ExoPlayerHelper.setCaptionSettings(getContext(), !showCaptioning);
		        	// The icon uses the new value (!showCaptioning), because the flag was stored
		        	// as negated on the line above.
		        	_ccImageView.setImageResource( !showCaptioning ? R.drawable.player_cc__on_icon : R.drawable.player_cc_icon);
		        	showCaption();
		        }
			}
		});
		this.addView(_ccImageView, relParams);
	}
	
	private void addViewFullScreenIcon(final Context context) {
		_fullScreenImageView = new ImageView(context);
		// Phones get a cross icon and other device types a resize icon; the click action is the
		// same for both.
		if(HSNShop.getDeviceType() == DeviceType.Phone) {
			_fullScreenImageView.setImageResource(R.drawable.cross);
		} else {
			_fullScreenImageView.setImageResource(R.drawable.player_controls_resize);
		}
		_fullScreenImageView.setBackgroundResource(R.drawable.hsn_button_background);
		_fullScreenImageView.setPadding(2, 2, 2, 2);
		RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		relParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		relParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		this.addView(_fullScreenImageView, relParams);
		_fullScreenImageView.setVisibility(GONE);
		_fullScreenImageView.setOnClickListener(new View.OnClickListener() {
			public void onClick (View v) {
				fullScreen(!_isFullScreen);					
			}
		});		
	}
	
	private void addViewCaptionSettings() {
		RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        relParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The container is added before inflation, so the inflated views become its children
        // through the attach-to-root form of inflate.
        this.addView(_closedCaptionSettingsLayout, relParams);
	    LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.akamai_caption_controls, _closedCaptionSettingsLayout);
        
	    _captionOnOff = (Button) _closedCaptionSettingsLayout.findViewById(R.id.btnOnOff);
        _closedCaptionSettingsLayout.setVisibility(GONE);
        
        if(android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
        	_captionOnOff.setOnClickListener(new View.OnClickListener() {
    			public void onClick(View v) {
    				// The panel closes first. The stored flag is then flipped, the icon updated
    				// and the track selection reapplied through showCaption.
    				_closedCaptionSettingsLayout.setVisibility(GONE);
    				Boolean showCaptioning = ExoPlayerHelper.getCaptionSettings(getContext());
    				ExoPlayerHelper.setCaptionSettings(getContext(), !showCaptioning);
    				_ccImageView.setImageResource( !showCaptioning ? R.drawable.player_cc__on_icon : R.drawable.player_cc_icon);
    				showCaption();
    			}
    		});
    		
            // The text size and colour buttons replace this panel with their sub-panels instead of
            // changing settings themselves.
            _captionTextSize = (ImageButton) _closedCaptionSettingsLayout.findViewById(R.id.btnTextSize);
            _captionForeColor = (ImageButton) _closedCaptionSettingsLayout.findViewById(R.id.btnForegroundColor);
            _captionTextSize.setVisibility(VISIBLE);
            _captionForeColor.setVisibility(VISIBLE);
            
    		_captionTextSize.setOnClickListener(new View.OnClickListener() {
    			public void onClick(View v) {
    				_closedCaptionSettingsLayout.setVisibility(GONE);
    				_choseTextSizeLayout.setVisibility(VISIBLE);
    			}
    		});
    		
    		_captionForeColor.setOnClickListener(new View.OnClickListener() {
    			public void onClick(View v) {
    	        	_closedCaptionSettingsLayout.setVisibility(GONE);
    				_choseForegroundColorLayout.setVisibility(VISIBLE);
    			}
    		});
        }
	}
	
	private void addViewChoseTextSize() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated without a parent and then wrapped in the container with its own centred
        // LayoutParams, unlike the other panels, which inflate directly into their container.
        View textSizePanel = inflater.inflate(R.layout.akamai_textsize_controls, null);
        RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        relParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.addView(_choseTextSizeLayout, relParams);
        relParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        relParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        _choseTextSizeLayout.addView(textSizePanel, relParams);
        _choseTextSizeLayout.setVisibility(GONE);
        
        // findViewById searches this whole layout, so the radio group is found only because the
        // panel was added to the tree above.
        RadioGroup rg = (RadioGroup) findViewById(R.id.radiogroup_textsize);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Maps the checked id to a stored text size key. An unmatched id stores nothing,
				// but the panel still closes and the caption style is reapplied.
				if(checkedId == R.id.text_small) {
					ExoPlayerHelper.setTextSize(getContext(), "text_size_small");
				} else if(checkedId == R.id.text_normal) {
					ExoPlayerHelper.setTextSize(getContext(), "text_size_normal");
				} else if(checkedId == R.id.text_large) {
					ExoPlayerHelper.setTextSize(getContext(), "text_size_large");
				} 
				_choseTextSizeLayout.setVisibility(GONE);
				showCaption();
			}
		});
	}
	
	private void addViewChoseForegroundColor() {
        RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        relParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.addView(_choseForegroundColorLayout, relParams);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.akamai_foreground_color, _choseForegroundColorLayout);
        _choseForegroundColorLayout.setVisibility(GONE);
        
        // These lookups search this layout's whole tree, so they only succeed after the colour
        // panel has been inflated into it above.
        Button btn_fg_Black = (Button) findViewById(R.id.btn_fg_Black);
        Button btn_fg_Magenta = (Button) findViewById(R.id.btn_fg_Magenta);
        Button btn_fg_Yellow = (Button) findViewById(R.id.btn_fg_Yellow);
        Button btn_fg_White = (Button) findViewById(R.id.btn_fg_White);
        Button btn_bg_Black = (Button) findViewById(R.id.btn_bg_Black);
        Button btn_bg_Magenta = (Button) findViewById(R.id.btn_bg_Magenta);
        Button btn_bg_Yellow = (Button) findViewById(R.id.btn_bg_Yellow);
        Button btn_bg_White = (Button) findViewById(R.id.btn_bg_White);
        
        // Each button passes one colour and whether it sets the background (true) or the text
        // (false). The panel stays open, so several colours can be chosen in a row.
        btn_fg_Black.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) { onChooseColor(Color.BLACK, false); }
        });
        
        btn_fg_Magenta.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) { onChooseColor(Color.MAGENTA, false); }
        });
        
        btn_fg_Yellow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) { onChooseColor(Color.YELLOW, false); }
        });
        
        btn_fg_White.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) { onChooseColor(Color.WHITE, false); }
        });
        
        btn_bg_Black.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) { onChooseColor(Color.BLACK, true); }
        });
        
        btn_bg_Magenta.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) { onChooseColor(Color.MAGENTA, true); }
        });
        
        btn_bg_Yellow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) { onChooseColor(Color.YELLOW, true); }
        });
        
        btn_bg_White.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) { onChooseColor(Color.WHITE, true); }
        });
	}
	
	/**
	 * Stores the colour, then lets showCaption rebuild the subtitle style. Below KitKat,
	 * configureSubtitleView reads the colour back, so a choice of white text takes effect at once.
	 */
	private void onChooseColor(int color, boolean background) {
        if(background) {
        	ExoPlayerHelper.setBackGroundColor(getContext(), color);
        } else {
        	ExoPlayerHelper.setForeGroundColor(getContext(), color);
        }
        showCaption();
	}
	
    /**
     * Required by DialogInterface.OnCancelListener; cancelling needs no action here.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
    }

    // Toggles playback, called from the play/pause button
    public void onPlayPause() {
    	// Passing the pause flag as playWhenReady resumes a paused player and pauses a playing
    	// one. The icon is set to match before the flag is flipped.
    	_hsnExoPlayer.setPlayWhenReady(_isPaused);
    	setStatusPlayerPauseBtn(_isPaused);
    	_isPaused = !_isPaused;
    }
	   
    /**
     * Any visible CC icon or open panel forces show to false, so a touch while controls are up
     * hides them. The CC click uses this same path to clear the overlay before opening a panel.
     */
    public void showControlsBar(Boolean show) {
        if(_ccImageView.getVisibility() == VISIBLE)
        	show = false;
        else if(_choseForegroundColorLayout.getVisibility() == VISIBLE)
        	show = false;
        else if(_choseTextSizeLayout.getVisibility() == VISIBLE)
        	show = false;
        else if(_closedCaptionSettingsLayout.getVisibility() == VISIBLE)
        	show = false;
        
        _showingControlBar = show;
    	// All panels are closed on every call, whichever state is chosen.
    	_closedCaptionSettingsLayout.setVisibility(GONE);
	    _choseForegroundColorLayout.setVisibility(GONE);
	    _choseTextSizeLayout.setVisibility(GONE);
    	
    	if(_showingControlBar) {
            // The pause/play icon is synced with the player's real state each time the controls
            // appear, which needs a non-null player.
            setStatusPlayerPauseBtn(_hsnExoPlayer.getPlayerControl().isPlaying());
	    	_ccImageView.setVisibility(VISIBLE);
	        _playPauseBtn.setVisibility(VISIBLE);
	        _fullScreenImageView.setVisibility(VISIBLE);
        } else {
        	_ccImageView.setVisibility(GONE);
	        _playPauseBtn.setVisibility(GONE);
	        _fullScreenImageView.setVisibility(GONE);
        }
    }
    
    /**
     * Reapplies the subtitle style first, then enables or disables the text renderer according to
     * the stored flag. With no player, only the style is applied and an error is logged.
     */
    private void showCaption(){
    	Boolean show = ExoPlayerHelper.getCaptionSettings(getContext());
		configureSubtitleView();
		if(_hsnExoPlayer==null) Log.e(TAG, "ExoPlayer is null");
		// Renderer index 2 is the text track
		if(show&&_hsnExoPlayer !=null){
			// Selects the first track of that renderer; TRACK_DISABLED on the next branch turns
			// text output off.
			_hsnExoPlayer.setSelectedTrack(2,0);
		}else if(_hsnExoPlayer !=null){
			_hsnExoPlayer.setSelectedTrack(2,ExoPlayer.TRACK_DISABLED);
		}
    }
    
	/**
	 * A null Boolean would throw on unboxing, so callers must pass a real value.
	 */
	public void setStatusPlayerPauseBtn(Boolean playing) {
		if(playing) {
        	_playPauseBtn.setImageResource(R.drawable.player_controls_pause);
        } else {
        	_playPauseBtn.setImageResource(R.drawable.player_controls_play);
        }
	}
    
	/**
	 * The label names the action the button will perform: "OFF" while captions are on, "ON" while
	 * they are off.
	 */
	private void setCaptionButtonText(Boolean show) {
    	if(show) {
    		_captionOnOff.setText("OFF");
    	} else {
    		_captionOnOff.setText("ON");
    	}
	}
    
	/**
	 * Records the state, adjusts orientation and the window's full-screen flag, then notifies the
	 * listener with the new state.
	 */
	public void fullScreen(boolean isFullScreen) {
		_isFullScreen = isFullScreen;
		Activity act = (Activity) getContext();
		if(isFullScreen) {
			setScreenOrientation();	
		} else {
			// Leaving full screen returns orientation control to the sensor. The full-screen
			// window flag below is set or cleared to match.
			act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}
		act.getWindow().setFormat(PixelFormat.TRANSLUCENT);
		// With FLAG_FULLSCREEN as the mask, setFlags sets the flag when entering and clears it
		// when leaving, and leaves all other window flags untouched.
		act.getWindow().setFlags(isFullScreen ? WindowManager.LayoutParams.FLAG_FULLSCREEN : 0, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		_hsnExoPlayerLayoutListener.onFullScreenBtnClick(_isFullScreen);
	}
	
	// Picks a landscape orientation based on the current rotation and the device's natural orientation
	private void setScreenOrientation() {
		Activity act = (Activity) getContext();
	    // The current rotation and display size together show whether the device's natural
	    // orientation is portrait.
	    final int rotation = act.getWindowManager().getDefaultDisplay().getRotation();
	    DisplayMetrics dm = new DisplayMetrics();
	    act.getWindowManager().getDefaultDisplay().getMetrics(dm);   
	    int width = dm.widthPixels;
	    int height = dm.heightPixels;

	    // True for portrait-natural devices: a 1080x1920 phone at ROTATION_0 takes this branch and
	    // gets LANDSCAPE. A 2560x1600 tablet at ROTATION_0 takes the else branch.
	    if (((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) && height > width) || ((rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) && width > height)) {
	        switch (rotation) {
		        case Surface.ROTATION_0:
		            act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		            break;
		        case Surface.ROTATION_90:
		            act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		            break;
		        case Surface.ROTATION_180:
		            act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		            break;
		        case Surface.ROTATION_270:
		            // On portrait-natural devices, only ROTATION_270 maps to reverse landscape.
		            act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
		            break;
		        default:
		            act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		    }
	    } else {
	        switch (rotation) {
		        case Surface.ROTATION_0:
		            act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		            break;
		        case Surface.ROTATION_90:
		            act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		            break;
		        case Surface.ROTATION_180:
		            // On landscape-natural devices, only ROTATION_180 maps to reverse landscape;
		            // every other rotation keeps plain landscape.
		            act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
		            break;
		        case Surface.ROTATION_270:
		            act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		            break;
		        default:
		            act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		    }
	    }
	}
	
	// Required activity-lifecycle-methods
	public void resume(String url) {
        // The URI feeds getRendererBuilder and the permission check. An existing player is only
        // un-backgrounded, so a new url takes effect only after the player has been released.
        _contentUri = Uri.parse(url);

        configureSubtitleView();
        if (_hsnExoPlayer == null) {
            // When a storage permission request is issued, no player is created on this call.
            if (!this.maybeRequestPermission()) {
                preparePlayer(true);
            }
        } else {
        	_hsnExoPlayer.setBackgrounded(false);
        }	
	}
	
	public void pause() {
        // Since _enableBackgroundAudio defaults to false, pause releases the player unless the
        // flag has been set; otherwise the player keeps running in the background.
        if (!_enableBackgroundAudio) {
        	releasePlayer();
        } else {
        	_hsnExoPlayer.setBackgrounded(true);
        }
        
        // Covers the surface so no stale frame shows; the next onVideoSizeChanged hides the
        // shutter again.
        _shutterView.setVisibility(View.VISIBLE);
	}
	
	public void destory() {
		// After this the receiver no longer reports changes, and the player and its logger session
		// are gone.
		_audioCapabilitiesReceiver.unregister();
		releasePlayer();
	}
    

    // Internal methods
    private void preparePlayer(boolean playWhenReady) {
        if (_hsnExoPlayer == null) {
        	// A new player reports state, errors, captions and metadata to this layout, and its
        	// events also go to a fresh EventLogger session.
        	_hsnExoPlayer = new HSNExoPlayer(getRendererBuilder());
        	_hsnExoPlayer.addListener(this);
        	_hsnExoPlayer.setCaptionListener(this);
        	_hsnExoPlayer.setMetadataListener(this);
        	// The start position is set to zero before the first prepare.
        	_hsnExoPlayer.seekTo(0);
            _playerNeedsPrepare = true;
            _eventLogger = new EventLogger();
            _eventLogger.startSession();
            _hsnExoPlayer.addListener(_eventLogger);
            _hsnExoPlayer.setInfoListener(_eventLogger);
            _hsnExoPlayer.setInternalErrorListener(_eventLogger);
        }
        
        // prepare runs once per new player, or again after an error has set the flag.
        if (_playerNeedsPrepare) {
        	_hsnExoPlayer.prepare();
            _playerNeedsPrepare = false;
        }
        // The current holder surface is attached on every call; surfaceCreated reattaches whenever
        // the holder creates a new one.
        _hsnExoPlayer.setSurface(_surfaceView.getHolder().getSurface());
        _hsnExoPlayer.setPlayWhenReady(playWhenReady);
        
        // The pause flag follows playWhenReady, so after a rebuild the button toggle starts from
        // the state the player was given.
        _isPaused = !playWhenReady;
        // The spinner is hidden once preparation has been requested, not when playback actually
        // starts.
        _progressBar.setVisibility(View.GONE);
	    // Applies the stored caption style and track selection to the new or reused player.
	    this.showCaption();

	}

    private void releasePlayer() {
        if (_hsnExoPlayer != null) {
            // The field is cleared after release so resume and preparePlayer build a fresh player;
            // the logger session ends with it.
            _hsnExoPlayer.release();
            _hsnExoPlayer = null;
            _eventLogger.endSession();
            _eventLogger = null;
        }
    }

    private HSNExoPlayer.RendererBuilder getRendererBuilder() {
        // Every player built here uses an HLS renderer for _contentUri, so resume must have set
        // the URI first.
        String userAgent = Util.getUserAgent(getContext(), "hsnshopapp");
        return new HlsRendererBuilder(getContext(), userAgent, _contentUri.toString());
    }

	private void configureSubtitleView() {
		CaptionStyleCompat style;
		float fontScale;
	    // From KitKat, style and scale come from the system caption settings. Below it, the stored
	    // foreground and background colours are used with the default window, edge and typeface
	    // values, and the stored text size is used as the scale.
	    if (Util.SDK_INT >= Build.VERSION_CODES.KITKAT) {
	      style = getUserCaptionStyleV19();
	      fontScale = getUserCaptionFontScaleV19();
	    } else {
	    	style = new CaptionStyleCompat(
			ExoPlayerHelper.getForeGroundColor(getContext()), 
			ExoPlayerHelper.getBackGroundColor(getContext()), 
	    		CaptionStyleCompat.DEFAULT.windowColor,
	    		CaptionStyleCompat.DEFAULT.edgeType,
	    		CaptionStyleCompat.DEFAULT.edgeColor,
	    		CaptionStyleCompat.DEFAULT.typeface);
	    	fontScale = ExoPlayerHelper.getTextSizeInDP(getContext());
	    }
	    
	    _subtitleLayout.setStyle(style);
	    // The scale multiplies the default fraction, so a font scale of 1.5 makes captions 1.5
	    // times the default size.
	    _subtitleLayout.setFractionalTextSize(SubtitleLayout.DEFAULT_TEXT_SIZE_FRACTION * fontScale);
	 }

	 @TargetApi(Build.VERSION_CODES.KITKAT)
	 private float getUserCaptionFontScaleV19() {
	    CaptioningManager captioningManager =
	        (CaptioningManager) getContext().getSystemService(Context.CAPTIONING_SERVICE);
	    // Returns the user's system caption font scale, used only on KitKat and above.
	    return captioningManager.getFontScale();
	 }

	 @TargetApi(Build.VERSION_CODES.KITKAT)
	 private CaptionStyleCompat getUserCaptionStyleV19() {
	    CaptioningManager captioningManager =
	        (CaptioningManager) getContext().getSystemService(Context.CAPTIONING_SERVICE);
	    // Converts the user's system caption style into ExoPlayer's compatible style type.
	    return CaptionStyleCompat.createFromCaptionStyle(captioningManager.getUserStyle());
	 }
    
    // OnTouchListener methods
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN toggles the overlay. Returning false leaves the event unconsumed, so
        // other handlers still receive it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            showControlsBar(!_showingControlBar);
        }
        return false;
    }
    
    /**
     * A variant for callers that forward touches: it toggles only when the touched view is this
     * layout itself.
     */
    public void touch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
        	if(v == this)
        		showControlsBar(!_showingControlBar);
        }        
    }
    
    // SurfaceHolder.Callback implementation
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // With no player yet, nothing is attached here; preparePlayer attaches the surface when
        // the player is built.
        if (_hsnExoPlayer != null) {
        	_hsnExoPlayer.setSurface(holder.getSurface());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Do nothing.
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (_hsnExoPlayer != null) {
        	// Detaches the player from the surface before the holder destroys it.
        	_hsnExoPlayer.blockingClearSurface();
        }
    }
    
    // HSNExoPlayer.CaptionListener implementation
    @Override
    public void onCues(List<Cue> cues) {
        // Hands each batch of caption cues from the player straight to the subtitle layer.
        _subtitleLayout.setCues(cues);
    }
    
    // HSNExoPlayer.Id3MetadataListener implementation
    @Override
    public void onId3Metadata(List<Id3Frame> id3Frames) {
        // Logs each ID3 frame with the fields of its known subtype. Unknown frame types log only
        // their id, and nothing else is done with the metadata.
        for (Id3Frame id3Frame : id3Frames) {
            if (id3Frame instanceof TxxxFrame) {
                TxxxFrame txxxFrame = (TxxxFrame) id3Frame;
                Log.i(TAG, String.format("ID3 TimedMetadata %s: description=%s, value=%s", txxxFrame.id,
                    txxxFrame.description, txxxFrame.value));
            } else if (id3Frame instanceof PrivFrame) {
                PrivFrame privFrame = (PrivFrame) id3Frame;
                Log.i(TAG, String.format("ID3 TimedMetadata %s: owner=%s", privFrame.id, privFrame.owner));
            } else if (id3Frame instanceof GeobFrame) {
                GeobFrame geobFrame = (GeobFrame) id3Frame;
                Log.i(TAG, String.format("ID3 TimedMetadata %s: mimeType=%s, filename=%s, description=%s", geobFrame.id,
                    geobFrame.mimeType, geobFrame.filename, geobFrame.description));
            } else {
                Log.i(TAG, String.format("ID3 TimedMetadata %s", id3Frame.id));
            }
        }
    }
    
    // AudioCapabilitiesReceiver.Listener methods
    @Override
    public void onAudioCapabilitiesChanged(AudioCapabilities audioCapabilities) {
        // Without a player there is nothing to rebuild. Otherwise the player is recreated while
        // its playWhenReady and backgrounded states are carried over.
        if (_hsnExoPlayer == null) {
            return;
        }
        boolean backgrounded = _hsnExoPlayer.getBackgrounded();
        boolean playWhenReady = _hsnExoPlayer.getPlayWhenReady();
        releasePlayer();
        preparePlayer(playWhenReady);
        _hsnExoPlayer.setBackgrounded(backgrounded);
    }
    
    // HSNExoPlayer.Listener implementation
	@Override
	public void onError(Exception e) {
		// Builds a readable message for DRM and decoder failures and logs it. A fall behind the
		// live window instead restarts playback at once.
		String errorString = null;
		if (e instanceof UnsupportedDrmException) {
			// Special case DRM failures.
			UnsupportedDrmException unsupportedDrmException = (UnsupportedDrmException) e;
			// Before JELLY_BEAN_MR2 the message always says DRM is unsupported. From that level it
			// depends on whether the reason is an unsupported scheme.
			errorString = getContext().getString(
					Util.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2 ? R.string.error_drm_not_supported
							: unsupportedDrmException.reason == UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME ? R.string.error_drm_unsupported_scheme
									: R.string.error_drm_unknown);
		} else if (e instanceof ExoPlaybackException
				&& e.getCause() instanceof DecoderInitializationException) {		
			// Special case for decoder initialization failures.
			DecoderInitializationException decoderInitializationException = (DecoderInitializationException) e.getCause();
			// With no decoder name, the cause decides the message: a query failure, a missing
			// secure decoder or a missing decoder for the mime type. With a name, instantiating
			// that decoder failed.
			if (decoderInitializationException.decoderName == null) {
				if (decoderInitializationException.getCause() instanceof DecoderQueryException) {
					errorString = getContext().getString(R.string.error_querying_decoders);
				} else if (decoderInitializationException.secureDecoderRequired) {
					errorString = getContext().getString(R.string.error_no_secure_decoder, decoderInitializationException.mimeType);
				} else {
					errorString = getContext().getString(R.string.error_no_decoder, decoderInitializationException.mimeType);
				}
			} else {					
				errorString = getContext().getString(R.string.error_instantiating_decoder, decoderInitializationException.decoderName);
			}
		} else if (e instanceof ExoPlaybackException && e.getCause() instanceof BehindLiveWindowException) {
			// Special case for BehindLiveWindowException, when the live window
			// moves past the
			// playback head. Restart playback from the new live window position.
			HSNLog.logErrorMessage2(TAG, "BehindLiveWindowException occurred, preparing player.");
			// Forces a fresh prepare on the current player so playback restarts from the live
			// window's new position.
			_playerNeedsPrepare = true;
			preparePlayer(true);
		}
		
		if (errorString != null) {
			HSNLog.logErrorMessage2(TAG, errorString);
		}
		// Every error, including the restart case above, leaves the flag set, so the next
		// preparePlayer call prepares the player again.
		_playerNeedsPrepare = true;
	}
    
    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        // The first size report shows that video is arriving, so the shutter is removed.
        _shutterView.setVisibility(View.GONE);
        // Width is scaled by the pixel aspect ratio, so 1280x720 at ratio 1.0 gives about 1.78. A
        // zero height falls back to 1 instead of dividing by zero.
        _videoFrame.setAspectRatio(height == 0 ? 1 : (width * pixelWidthHeightRatio) / height);
    }
    
    @Override
    public void onStateChanged(boolean playWhenReady, int playbackState) {
      // Only builds and logs a readable state line; playback is not affected.
      String text = "playWhenReady=" + playWhenReady + ", playbackState=";
      switch(playbackState) {
        case ExoPlayer.STATE_IDLE:
          text += "idle";
          break;
        case ExoPlayer.STATE_PREPARING:
          text += "preparing";
          break;
        case ExoPlayer.STATE_BUFFERING:
          text += "buffering";
          break;
        case ExoPlayer.STATE_READY:
          text += "ready";
          break;
        case ExoPlayer.STATE_ENDED:
          text += "ended";
          break;
        default:
          text += "unknown";
          break;
      }
      Log.d(TAG, text);
    }
	    
	@TargetApi(Build.VERSION_CODES.M)
	private boolean maybeRequestPermission() {
		Activity act = (Activity) getContext();
		if (this.requiresPermission(_contentUri)) {
			act.requestPermissions(new String[] { android.Manifest.permission.READ_EXTERNAL_STORAGE }, 0);
			return true;
		} else {
			return false;
		}
	}

	@TargetApi(Build.VERSION_CODES.M)
	private boolean requiresPermission(Uri uri) {
		// A request is needed only on Marshmallow or later, for a local file URI, while
		// READ_EXTERNAL_STORAGE is not granted.
		return Util.SDK_INT >= Build.VERSION_CODES.M && Util.isLocalFileUri(uri) && getContext().checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
	}

}
