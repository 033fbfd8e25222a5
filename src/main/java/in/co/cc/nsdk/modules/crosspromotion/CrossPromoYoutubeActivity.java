/*
 * Shows one cross-promotion entry, picked by an ad id, from a JSON list of entries; both come in
 * as intent extras. onCreate parses the list and sets a YouTubePlayerView as the whole content
 * view. It then initialises the view with a key taken from string resources. When initialisation
 * succeeds, the listener finds the first entry that is active and has that id. A Play Store URL is
 * handed to ACTION_VIEW; any other URL is cut at "=" and its second part is played as a video id.
 * The static init sets the logging flag and callback that all instances share, and a player kept
 * after loading is released in onDestroy.
 */
package in.co.cc.nsdk.modules.crosspromotion;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.gson.Gson;

import in.co.cc.nsdk.utils.NLog;
import in.co.cc.nsdk.utils.ViewUtil;

import java.util.ArrayList;

public class CrossPromoYoutubeActivity extends YouTubeBaseActivity {

	/**
	 * Static, so one value governs logging for every instance; init overwrites it.
	 */
	public static boolean toShowLog = false;

	YouTubePlayer youTubePlayer;
	public static CrossPromoViewPagerImageActivity.CrossPromotionEventsObserver eCrossPromoCallBack	= null;

	String adId;
	ArrayList<CrossPromoImagesModel> imageDataList;
	CrossPromoYoutubeActivity mActivity;
	private static final String TAG = "CrossPromoYoutubeActivity";
	public static final String EXTRA_AD_ID = "ad_id";
	public static final String EXTRA_IMAGE_DATA_LIST = "image_data_list";

	/**
	 * Passed to playerView.initialize in onCreate, so it runs only after the intent extras have
	 * been parsed into adId and imageDataList.
	 */
	private YouTubePlayer.OnInitializedListener onInitializedListener = new YouTubePlayer.OnInitializedListener() {
		@Override
		public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {

			if(toShowLog)
				NLog.e(TAG + " :: Inside onInitializationSuccess()");

			try {
				// A null list, from a missing extra, or a null status, id or URL throws here or
				// below, and the catch at the end swallows it, leaving an empty player.
				for(int k = 0; k < imageDataList.size(); k++) {

					// equalsIgnoreCase, so "ACTIVE" or "active" count too; entries with any other
					// status are skipped.
					if( imageDataList.get(k).getAdStatus().equalsIgnoreCase("Active") ) {

						if( imageDataList.get(k).getAdId().equalsIgnoreCase(adId) ) {

							String url = imageDataList.get(k).getAdUrl();

							if(url != null && url.length() > 0) {

								if(toShowLog)
									NLog.e(TAG + " :: url - " + url);

								// A substring test, so any URL holding this text opens externally
								// whatever its scheme or query.
								if(url.contains("play.google.com/store")) {

									try {

										if(toShowLog)
											NLog.e(TAG + " :: Url is for Google playstore");

										// If no installed app handles the URL, the exception is
										// caught and printed and the activity stays open with no
										// video.
										mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));

									} catch (ActivityNotFoundException e) {
										e.printStackTrace();
									}

								} else {

									if(toShowLog)
										NLog.e(TAG + " :: Url is for Youtube");

									String arr[] = url.split("\\=");

									if(toShowLog)
										NLog.e(TAG + " :: videoCode - " + arr[1]);

									// The player is stored only on this path, which is why
									// onDestroy checks for null before release and why the
									// fullscreen listener can restyle it.
									youTubePlayer = player;
									youTubePlayer.setOnFullscreenListener(fullscreenListener);
									youTubePlayer.loadVideo(arr[1]);
									youTubePlayer.play();

								}

							} else {

								if(toShowLog)
									NLog.e(TAG + " :: Url is null");
							}
							// Stops at the first active entry with the matching id, even when its
							// URL is empty, so later duplicates are never tried.
							break;
						} else {

							if(toShowLog)
								NLog.e(TAG + " :: Ad Id not present :: k - " + k);

						}
					} else {

						if(toShowLog)
							NLog.e(TAG + " :: Ad status is In-Active");

					}
				}

				if(toShowLog)
					NLog.e(TAG + " :: imageDataList.size() " + imageDataList.size());

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		@Override
		public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {

			if(toShowLog)
				NLog.e(TAG + " :: Inside onInitializationFailure()");

		}
	};

	/**
	 * Attached at the line after the player is stored, so youTubePlayer is set whenever this runs.
	 * Fullscreen gets the minimal controls and windowed play the default ones.
	 */
	YouTubePlayer.OnFullscreenListener fullscreenListener = new YouTubePlayer.OnFullscreenListener() {
		@Override
		public void onFullscreen(boolean isFullscreen) {

			if(toShowLog)
				NLog.e(TAG + " :: Inside onFullscreen() :: isFullscreen - " + isFullscreen);

			if(isFullscreen) {

				youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.MINIMAL);

			} else {
				youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
			}
		}

	};

	/**
	 * Sets static state for all later instances.
	 */
	public static void init(CrossPromoViewPagerImageActivity.CrossPromotionEventsObserver eCrossPromoCallBacks, boolean toLog) {

		eCrossPromoCallBack = eCrossPromoCallBacks;
		toShowLog = toLog;

	}

	/**
	 * Extras: EXTRA_AD_ID, the id of the entry to show, and EXTRA_IMAGE_DATA_LIST, the cross-promo
	 * entries as a JSON array.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		adId = getIntent().getStringExtra(EXTRA_AD_ID);
		// The token keeps the element type that erasure would drop; without it Gson would not
		// build CrossPromoImagesModel objects.
		imageDataList = new Gson().fromJson(getIntent().getStringExtra(EXTRA_IMAGE_DATA_LIST), new CrossPromoImageListToken().getType());
		YouTubePlayerView playerView = new YouTubePlayerView(this);
		setContentView(playerView);
		// The key is the string resource named youtube_developer_key, found by name through
		// ViewUtil.getResId; the result arrives in onInitializedListener.
		playerView.initialize(getString(ViewUtil.getResId(this, "youtube_developer_key", "string")), onInitializedListener);
	}

	@Override
	public void onDestroy() {

		if(toShowLog)
			NLog.e(TAG + " :: Inside onDestroy()");

		// Null when no video was loaded: the Play Store path, no matching entry, a failed
		// initialisation or a caught exception.
		if(youTubePlayer != null)
			youTubePlayer.release();

		super.onDestroy();
	}

	@Override
	public void onBackPressed() {

		if(toShowLog)
			NLog.e(TAG + " :: Inside onBackPressed()");

		super.onBackPressed();
		finish();
	}

}
