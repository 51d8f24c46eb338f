package com.zennetor.android.library.activities.shared;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.tagmanager.Container;
import com.google.android.gms.tagmanager.ContainerHolder;
import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;
import com.google.firebase.FirebaseApp;
import com.zennetor.android.library.HSNShopApp2;
import com.zennetor.android.library.R;
import com.zennetor.android.library.enumerator.DeeplinkLocation;
import com.zennetor.android.library.features.branchio.BranchIoModelConverter;
import com.zennetor.android.library.helpers.GoogleAnalyticsHelper;
import com.zennetor.android.library.helpers.act.HSNAct;
import com.zennetor.android.library.helpers.api.GenHlpr;
import com.zennetor.android.library.helpers.deeplink.DeepLinker;
import com.zennetor.android.library.helpers.googletagmanager.ContainerHolderSingleton;
import com.zennetor.android.library.helpers.googletagmanager.ContainerLoadedCallback;
import com.zennetor.android.library.helpers.googletagmanager.GoogleTagManagerHelper;
import com.zennetor.android.library.helpers.log.HSNLog;
import com.zennetor.android.library.helpers.network.HSNNetwork;
import com.zennetor.android.library.helpers.prefs.HSNPrefs;
import com.zennetor.android.library.helpers.screen.HSNScreen;
import com.zennetor.android.library.helpers.settings.HSNSettings;
import com.zennetor.android.library.intents.RefinementIntentHelper;
import com.zennetor.android.library.models.branchio.BranchDeeplinkModel;
import com.localytics.android.Localytics;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class SplashAct extends Activity {
	private static final String LOG_TAG = "LoadingAct";
	private static final String BRANCH_LOG_TAG = "BranchHandler";

	/**
	 * Delay before ShowSplashTask runs. displaySplashImg schedules it on every call, so a rotation
	 * schedules it again.
	 */
	private static final int SPLASH_SHOW_TIMER_MS = 2500;
	/**
	 * Longest wait for the Tag Manager container load before setResultCallback invokes the
	 * callback anyway.
	 */
	private static final long TIMEOUT_FOR_CONTAINER_OPEN_MILLISECONDS = 2000;
	/**
	 * Format templates: displaySplashImg puts the splash override setting in place of %s to build
	 * each orientation's download URL.
	 */
	private String _splashPortraitPath = "https://img.example/images/prod/mobile_splash/Android_Splash_Portrait_%s.png";
	private String _splashLandscapePath = "https://img.example/images/prod/mobile_splash/Android_Splash_Landscape_%s.png";

	private ImageView _spashImage = null;
	/**
	 * One Timer is shared by every displaySplashImg call. After onPause cancels it, it can no
	 * longer schedule tasks.
	 */
	private Timer _timer = new Timer();
	private boolean hasHandledDeepLink = false;

	@Override
	protected void onStart() {
		super.onStart();
		String gaClientId = GoogleAnalyticsHelper.getGATracker(getApplicationContext());

		// Branch request metadata is attached only when an analytics client id is available.
		if(!TextUtils.isEmpty(gaClientId)) {
			Branch.getInstance().setRequestMetadata("$google_analytics_client_id", gaClientId);
		}

        Branch branch = Branch.getInstance();
        // The intent's data URI is passed so Branch can resolve the link that opened the activity.
        // The listener runs after onCreate has set hasHandledDeepLink.
        branch.initSession(new Branch.BranchReferralInitListener() {
            @Override
            public void onInitFinished(JSONObject referringParams, BranchError error) {

				// Branch errors are only logged, and the splash flow carries on to its timer.
				if(error == null) {
					if (!hasHandledDeepLink) {
						handleBranchLink(referringParams);
					}
				} else {
					HSNLog.logErrorMessage2(BRANCH_LOG_TAG, error.getMessage());
				}

			}
        }, getIntent().getData(), this);
    }

	@SuppressLint("MissingPermission")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		HSNSettings.init();

		if (HSNPrefs.getIsUpgradeWebViewCacheClear()) {
			// A throwaway WebView is created only to clear the shared WebView cache when the
			// upgrade preference asks for it.
			new WebView(this).clearCache(true);
		}
		// Without a network, the settings wait and all Tag Manager setup are skipped.
		if (HSNNetwork.hasNetwork()) {
			HSNSettings.waitForSettings();

			TagManager tagManager;
			tagManager = TagManager.getInstance(getApplication());

			// Modify the log level of the logger to print out not only
			// warning and error messages, but also verbose, debug, info
			// messages.
			tagManager.setVerboseLoggingEnabled(true);

			DataLayer dataLayer = tagManager.getDataLayer();
			// The analytics id is pushed before the container load starts.
			dataLayer.push(DataLayer.mapOf("google_analytics_id", HSNSettings.getAppSettings().getGoogleAnalyticsId()));

			GoogleAnalytics.getInstance(getBaseContext()).setLocalDispatchPeriod(2);

			// opens a container determined by the ID
			PendingResult<ContainerHolder> pending = tagManager.loadContainerPreferNonDefault(GoogleTagManagerHelper.getGoogleTagManagerId(), GoogleTagManagerHelper.getDefaultContainer());

			ResultCallback<ContainerHolder> callback = new ResultCallback<ContainerHolder>() {
				@Override
				public void onResult(ContainerHolder containerHolder) {

					// The holder is stored even when loading failed, so other code can still reach
					// it.
					ContainerHolderSingleton.setContainerHolder(containerHolder);
					Container container = containerHolder.getContainer();
					if (!containerHolder.getStatus().isSuccess()) {
						HSNLog.logErrorMessage2("HSNShop", "failure loading container");
					} else {
						ContainerHolderSingleton.setContainerHolder(containerHolder);
						ContainerLoadedCallback.registerCallbacksForContainer(container,  getApplicationContext());
						containerHolder.setContainerAvailableListener(new ContainerLoadedCallback());
						// The container is asked for a string keyed by the analytics id. It is
						// pushed as the property name only when non-empty.
						String googlePropertyName = container.getString(HSNSettings.getAppSettings().getGoogleAnalyticsId());
						if (googlePropertyName != null && !googlePropertyName.isEmpty()) {
							DataLayer dataLayer = TagManager.getInstance(getApplication()).getDataLayer();
							dataLayer.push(DataLayer.mapOf("google_analytics_property_name", googlePropertyName));
						}
					}
				}
			};

			pending.setResultCallback(callback, TIMEOUT_FOR_CONTAINER_OPEN_MILLISECONDS, TimeUnit.MILLISECONDS);
		}

		FirebaseApp.initializeApp(this);

		this.hasHandledDeepLink = false;

		Intent intent = getIntent();
		if (intent.getData() != null && intent.getData().toString().contains("hsnapp://")) {
			this.hasHandledDeepLink = true;
			this.deepLink(intent.getData().toString());
		} else {
			updateDisplayDimen();
			_spashImage = new ImageView(this);
			setContentView(_spashImage, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			displaySplashImg();

			HSNAct.handleSessionCountTimeout(new HSNAct.SessionListener() {
				public void onDone() {
					HSNLog.logDebugMessage2(LOG_TAG, "Handle Session Count Timeout onDone. Init Fired");
				}
			});
		}
	}

	/**
	 * A null or invalid parsed model is ignored, so the splash timer moves on to the home screen
	 * as usual.
	 */
	private void handleBranchLink(JSONObject referringParams) {
		BranchDeeplinkModel branchIoDeeplinkModel = BranchIoModelConverter.parseJSON(referringParams);

		if(branchIoDeeplinkModel != null && branchIoDeeplinkModel.isValidDeeplink()) {
			this.deepLink(branchIoDeeplinkModel.getFormattedDeepLink());
		}
	}

	@SuppressLint("MissingPermission")
	private void deepLink(String deepLinkUrl) {
		try {
			// No network or an empty URL leads to SplashNoConnectionAct, as does any exception in
			// this method.
			if (HSNNetwork.hasNetwork() && !GenHlpr.isStringEmpty(deepLinkUrl)) {
				HSNSettings.waitForSettings();
				this.tagDeeplink(deepLinkUrl);
				String[] values = deepLinkUrl.split("/");
				if (values.length <= 2 || values[2] == null) {
					updateDisplayDimen();

					_spashImage = new ImageView(this);
					setContentView(_spashImage, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

					displaySplashImg();

					HSNAct.handleSessionCountTimeout(new HSNAct.SessionListener() {
						public void onDone() {
							HSNLog.logDebugMessage2(LOG_TAG, "Handle Session Count Timeout onDone. Init Fired");
						}
					});
				} else {
					new DeepLinker().execute(this, deepLinkUrl, "", true, DeeplinkLocation.SplashScreen);
				}
			} else {
				this.startActivity(new Intent(getApplication(), SplashNoConnectionAct.class));
			}
		} catch (Exception ex) {
			HSNLog.logErrorMessage2(LOG_TAG, ex);
			this.startActivity(new Intent(getApplication(), SplashNoConnectionAct.class));
		}
	}

	@SuppressLint("MissingPermission")
	private void tagDeeplink(String deepLinkUrl) {
		try {
			Uri uri = Uri.parse(deepLinkUrl);

			// All six campaign parameters must be non-empty to be pushed. If any is missing,
			// nothing is pushed. Exceptions are only logged, so tagging never stops the deep link.
			String cd_cm_mmca1 = uri.getQueryParameter("cm_mmca1");
			String cd_cm_mmca2 = uri.getQueryParameter("cm_mmca2");
			String cd_cm_mmca3 = uri.getQueryParameter("cm_mmca3");
			String cd_cm_mmca4 = uri.getQueryParameter("cm_mmca4");
			String cd_cm_mmca5 = uri.getQueryParameter("cm_mmca5");
			String cd_cm_mmc = uri.getQueryParameter("cm_mmc");

			if(!GenHlpr.isStringEmpty(cd_cm_mmca1) && !GenHlpr.isStringEmpty(cd_cm_mmca2) && !GenHlpr.isStringEmpty(cd_cm_mmca3) && !GenHlpr.isStringEmpty(cd_cm_mmca4) && !GenHlpr.isStringEmpty(cd_cm_mmca5) && !GenHlpr.isStringEmpty(cd_cm_mmc)) {
				DataLayer dataLayer = TagManager.getInstance(this).getDataLayer();
				dataLayer.push(DataLayer.mapOf("cm_mmca1", cd_cm_mmca1, "cm_mmca2", cd_cm_mmca2, "cm_mmca3", cd_cm_mmca3, "cm_mmca4", cd_cm_mmca4, "cm_mmca5", cd_cm_mmca5, "cm_mmc", cd_cm_mmc));
			}

		} catch (Exception e) {
			HSNLog.logDebugMessage2(LOG_TAG, e.getMessage());
		}
	}

	private void displaySplashImg() {
		try {
			HSNSettings.waitForSettings();
			// A blank or whitespace-only override keeps the bundled drawable. Otherwise the cached
			// file name joins override, app version and orientation: for example "spring" and
			// "4.2" give "spring4.2portrait".
			String splashSetting = HSNSettings.getAppSettings().getSplashScreenOverride();
			if (splashSetting == null || splashSetting.trim().isEmpty()) {
				SetLocalSplashImage();
			} else {
				// Override images are fitted inside the view, while bundled images are
				// center-cropped.
				_spashImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
				if (HSNScreen.getIsLandScape()) {
					Bitmap bitmap = null;
					String imageName= splashSetting + HSNAct.getAppVersion() + "landscape";
					try {
						// openFileInput throws FileNotFoundException on a cache miss, which leads
						// to the download branch below.
						FileInputStream fis = openFileInput(imageName);
						try {
							bitmap = BitmapFactory.decodeStream(fis);
						} finally {
							fis.close();
						}
						// A cached bitmap larger than the orientation's limit is not shown; the
						// bundled image is used instead.
						if (CheckBitMapLargeSize(bitmap)) {
							  SetLocalSplashImage();
						} else {
							_spashImage.setImageBitmap(bitmap);
						}						
					} catch (FileNotFoundException e) {
						String splashScreenPath = String.format(_splashLandscapePath, splashSetting);
						String[] params = { splashScreenPath, imageName };
						// The previously saved file is deleted only when its recorded name differs
						// from the one wanted now, for example after an app version change.
						if (! GenHlpr.isStringEmpty(HSNPrefs.getSplashScreenFileName()) && !imageName.equalsIgnoreCase(HSNPrefs.getSplashScreenFileName())) {
							deletePreviousSplashScreen();
						}
						// The download runs asynchronously with the URL and the target file name.
						// The bundled image is shown meanwhile.
						new DownloadImgTask(this).execute(params);
						  SetLocalSplashImage();

					} catch (IOException e) {
						HSNLog.logErrorMessage2(LOG_TAG, e);
					}

				} else {
					Bitmap bitmap = null;
					String imageName= splashSetting + HSNAct.getAppVersion() + "portrait";
					try {
						FileInputStream fis = openFileInput(imageName);
						try {
							bitmap = BitmapFactory.decodeStream(fis);
						} finally {
							fis.close();
						}
						if (CheckBitMapLargeSize(bitmap)) {
							SetLocalSplashImage();
						} else {
							_spashImage.setImageBitmap(bitmap);
						}						
					} catch (FileNotFoundException e) {
						String splashScreenPath = String.format(_splashPortraitPath, splashSetting);
						String[] params = { splashScreenPath, imageName };
						if (! GenHlpr.isStringEmpty(HSNPrefs.getSplashScreenFileName()) && !imageName.equalsIgnoreCase(HSNPrefs.getSplashScreenFileName())) {
							deletePreviousSplashScreen();
						}
						new DownloadImgTask(this).execute(params);
						  SetLocalSplashImage();					
					} catch (IOException e) {
						HSNLog.logErrorMessage2(LOG_TAG, e);
					}
				}
			}
		} catch (OutOfMemoryError e) {
			HSNLog.logErrorMessage2(LOG_TAG, e.getMessage());
			finish();
		}

		_timer.schedule(new ShowSplashTask(), SPLASH_SHOW_TIMER_MS);
	}
	
	/**
	 * Removes the file whose name saveSplashScreen last recorded in preferences. Failures are
	 * logged, not thrown.
	 */
	public void deletePreviousSplashScreen() {
		try {
			 deleteFile(HSNPrefs.getSplashScreenFileName());
		} catch (Exception ex) {
			HSNLog.logErrorMessage2(LOG_TAG, "Unable to delete previous splash screen", ex);
		}
	}
	
	
	/**
	 * Shows the bundled drawable for the current orientation. It creates an ImageView if none
	 * exists but does not attach it to the layout.
	 */
	public void SetLocalSplashImage() {
		if (_spashImage == null) {
			_spashImage = new ImageView(this);
		}
		_spashImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		if (HSNScreen.getIsLandScape()) {
			_spashImage.setImageResource(R.drawable.splash_landscape);
		} else {
			_spashImage.setImageResource(R.drawable.splash_portrait);
		}
		
	}
	
	/**
	 * Size limits are 1024x768 in landscape and 768 wide by 1004 high in portrait, and a null
	 * bitmap counts as not large. Example: a 1080x1920 portrait image has width 1080 > 768, so it
	 * is rejected.
	 */
	public static  boolean CheckBitMapLargeSize (Bitmap bitmap) {
		if (bitmap != null) {
			if (HSNScreen.getIsLandScape()) {
				if (bitmap.getHeight() > 768 || bitmap.getWidth() > 1024) {
					return true;
				} else {
					return false;
				}					
			} else {
				if (bitmap.getHeight() > 1004 || bitmap.getWidth() > 768) {
					return true;
				} else {
					return false;
				}
			}
		} else {
			return false;
		}
	}

	/**
	 * Stores the orientation in HSNScreen, which displaySplashImg, SetLocalSplashImage and
	 * CheckBitMapLargeSize read, so it must run before them.
	 */
	private void updateDisplayDimen() {
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			HSNScreen.setIsLandScape(true);
		} else {
			HSNScreen.setIsLandScape(false);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// The orientation is refreshed first so the image and size limits match the new
		// configuration.
		updateDisplayDimen();
		displaySplashImg();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Any pause cancels the timer, scheduled or not (its thread runs from the start), and
		// finishes the activity. Leaving before the delay ends skips ShowSplashTask.
		_timer.cancel();

		// Localytics in-app messages for session start are triggered on every pause, just before
		// the activity finishes.
		Localytics.triggerInAppMessagesForSessionStart();
		finish();
	}

	/**
	 * Writes the bitmap as PNG to private storage. The quality value is ignored for this lossless
	 * format. The name is recorded in preferences only after a successful write, and a null bitmap
	 * does nothing.
	 */
	public static void saveSplashScreen(final Context ctx, final Bitmap bitmap, final String picName) {
		if (bitmap != null) {
			try {
				final FileOutputStream fos = ctx.openFileOutput(picName, Context.MODE_PRIVATE);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.close();
				HSNPrefs.setSplashScreenFileName(picName);		
				} catch (FileNotFoundException e) {
					HSNLog.logErrorMessage2(LOG_TAG, String.format("Splash Screen not found: %s", picName), e);
				} catch (IOException e) {
					HSNLog.logErrorMessage2(LOG_TAG, e);
				}
		}
	}

	/**
	 * Runs on the Timer's background thread. With a network it reports the install conversion and
	 * opens the app's home activity with the "home" refinement; otherwise it opens
	 * SplashNoConnectionAct.
	 */
	class ShowSplashTask extends TimerTask {
		@Override
		public void run() {
			if (HSNNetwork.hasNetwork()) {
				HSNSettings.waitForSettings();

				AdWordsConversionReporter.reportWithConversionId(getApplication(),
						GoogleAnalyticsHelper.getGoogleAdWordsConversionId(),
						GoogleAnalyticsHelper.getGoogleAdwordsAppInstallConversionLabel(),
						"1.00", false);

				Intent newRefinementIntent = new Intent(getApplication(),
						((HSNShopApp2) getApplication()).getAppNewActivityListener2().getHomeAct());
				RefinementIntentHelper rih = new RefinementIntentHelper(
						newRefinementIntent);
				rih.setRefinement("home");
				startActivity(newRefinementIntent);
			} else {
				startActivity(new Intent(getApplication(), SplashNoConnectionAct.class));
			}
		}
	}
}
