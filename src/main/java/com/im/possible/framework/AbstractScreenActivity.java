package com.im.possible.framework;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class AbstractScreenActivity extends Activity {
	private MediaPlayer bgPlayer;
	private MediaPlayer mediaPlayer;
	private ImageView imageView;
	private GridView gridView;
	private List<Animation> animationList;
	private List<Resource> resourceList;
	private boolean sleeping;


	private static final int HEIGHT_MARGIN = 10;
	private static final int HEIGHT_MARGIN_AD = 85;

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Contact the inheriting class to provide the content view ID.
		setContentView(getContentViewId());
		// Allow the inheriting classes to perform their initiation.
		onCreateInit(savedInstanceState);
		// The following initiation is common to all popular screen activities.
		// Calculate the gridview.
		initGridView();
		// Initiate the background player.
		initBgMediaPlayer();
		// Initiate the video player.
		initMediaPlayer();
		// Initiate the ImageView.
		initImageView();
		// Initiate the animation list
		initAnimations();
	}

	private void initGridView() {
		Display display = getWindowManager().getDefaultDisplay();
		double actualScreenWidth = display.getWidth();
		// Whether ads are on is read here, so enableAd must be called before this runs, e.g. in
		// onCreateInit, which runs first.
		double actualScreenHeight = display.getHeight()
				- this.getHeightMargin();
		int width = (int) (actualScreenWidth / this.getNumColumns(
				actualScreenWidth, actualScreenHeight));
		int height = (int) (actualScreenHeight / this.getNumRows(
				actualScreenWidth, actualScreenHeight));
		// The smaller side keeps every cell square and inside the grid. Example: 480x800 with ads
		// on gives 480x715; with 4 columns and 6 rows, width 120 and height 119, so the block size
		// is 119.
		int singleBlockSize = width < height ? width : height;
		// Get the grid view
		this.setGridView(findViewById(getGridViewId()));
		this.getGridView().setKeepScreenOn(true);
		this.getGridView().setNumColumns(
				this.getNumColumns(actualScreenWidth, actualScreenHeight));
		this.getGridView().setAdapter(
				new ImageAdapter(this, singleBlockSize));
	}

	/**
	 * Initiates the background player for the activity.
	 */
	private void initBgMediaPlayer() {
		if (this.getBgMusic() != null) {
			if (this.getBgPlayer() == null) {
				// Create the background music player.
				this.setBgPlayer(new MediaPlayer());
			}
			try {
				// A player that is already playing is left alone, so the music does not restart.
				if (!this.getBgPlayer().isPlaying()) {
					// Reset returns the player to idle so a new data source can be set.
					this.getBgPlayer().reset();
					this.getBgPlayer().setDataSource(
							this,
							Uri.parse("android.resource://"
									+ this.getPackageName() + "/"
									+ this.getBgMusic()));
					// Looping keeps the background music going until the activity pauses or stops.
					this.getBgPlayer().setLooping(true);
					this.getBgPlayer().prepare();
					this.getBgPlayer().start();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Initiates the media (audio/video) player for the activity.
	 */
	private void initMediaPlayer() {
		// The listeners are attached only when the player is created, so a player set through
		// setMediaPlayer has none.
		if (this.getMediaPlayer() == null) {
			this.setMediaPlayer(new MediaPlayer());
			this.getMediaPlayer().setOnCompletionListener(
					new VideoCompletionListener());
			this.getMediaPlayer().setOnErrorListener(new VideoErrorListener());
		}
	}

	/**
	 * Initiates the ImageView and the relevant layout.
	 */
	private void initImageView() {
		if (this.getImageView() == null) {
			this.setImageView(findViewById(this.getImageViewId()));
		}
		this.setImageViewHeightMargin();
	}

	/**
	 * Set the height margin of the Image view
	 */
	private void setImageViewHeightMargin() {
		// Runs only when ads are on, so the image view keeps its layout size otherwise. Its height
		// is the screen height minus 75 (85 - 10); on an 800-pixel-high display that is 725.
		if (adEnabled) {
			Display display = getWindowManager().getDefaultDisplay();
			int actualScreenWidth = display.getWidth();
			int actualScreenHeight = display.getHeight()
					- HEIGHT_MARGIN_AD + HEIGHT_MARGIN;
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					actualScreenWidth, actualScreenHeight);
			this.getImageView().setLayoutParams(layoutParams);
		}
	}

	public void initAnimations() {
		// The animations are loaded only once; after that the list is never null.
		if (this.getAnimationList() == null) {// The animation list is
												// NOT
												// initialized.
			this.setAnimationList(new ArrayList<Animation>());
			for (int animationId : this.getAnimationArray()) {
				Animation animation = AnimationUtils.loadAnimation(this, animationId);
				this.getAnimationList().add(animation);
			}
		}
	}

	private int getHeightMargin() {
		return this.adEnabled ? HEIGHT_MARGIN_AD : HEIGHT_MARGIN;
	}

	private int getNumColumns(double actualScreenWidth,
			double actualScreenHeight) {
		// In portrait the column count is used as given; in landscape columns and rows are swapped
		// so the grid follows the longer side.
		return actualScreenWidth < actualScreenHeight ? this
				.getColumnCount() : this.getRowCount();
	}

	private int getNumRows(double actualScreenWidth, double actualScreenHeight) {
		return actualScreenWidth < actualScreenHeight ? this
				.getRowCount() : this.getColumnCount();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		boolean handled = true;
		// While sleeping, every key is consumed (true) and nothing else happens.
		if (!this.isSleeping()) {
			// Back during playback stops the sound and brings the grid back instead of leaving the
			// activity.
			if ((keyCode == KeyEvent.KEYCODE_BACK)
					&& this.getMediaPlayer().isPlaying()) {
				this.getMediaPlayer().stop();
				this.stopAction();
			} else {
				handled = super.onKeyDown(keyCode, keyEvent);
			}
		}
		return handled;
	}

	public List<Resource> getResourceList() {
		if (resourceList == null) {
			resourceList = new ArrayList<Resource>();
		}
		return resourceList;
	}

	public void setResourceList(List<Resource> resourceList) {
		this.resourceList = resourceList;
	}

	protected void setResources(int[] icons, int[] images, int[] audios,
			int[] audiosAlt) {
		List<Resource> resourceList = this.getResourceList();
		// Fills the list only once; later calls leave it unchanged. The length of icons sets the
		// count; shorter or null arrays give null fields.
		if (resourceList.size() == 0) {
			for (int index = 0; index < icons.length; index++) {
				Resource resource = new Resource(getElement(icons, index),
						getElement(images, index), getElement(audios, index),
						getElement(audiosAlt, index));
				resourceList.add(resource);
			}
		}
	}

	/**
	 * Returns null when the array is null or has no element at that index.
	 */
	private Integer getElement(int[] list, int index) {
		return list != null && list.length > index ? list[index] : null;
	}

	protected void startAction(int index) {
		try {
			long current = new Date().getTime();
			// Initiate the sound action.
			this.getMediaPlayer().reset();
			Integer raw = null;
			// A resource can hold three media files.
			if (this.getResourceList().get(index).getAudioAlt() != null) {
				// There is an alternate audio file which also can be used
				// randomly for that resource.
				if (current % 2 == 0) {
					raw = this.getResourceList().get(index).getAudio();
				} else {
					raw = this.getResourceList().get(index).getAudioAlt();
				}
			} else {
				// No alternate audio file; use the main audio file if there
				// is one.
				if (this.getResourceList().get(index).getAudio() != null) {
					raw = this.getResourceList().get(index).getAudio();
				}
			}
			if (raw != null) {
				// Start playing only if there is a desired audio file to be
				// played.
				this.getMediaPlayer().setDataSource(
						this,
						Uri.parse("android.resource://" + this.getPackageName()
								+ "/" + raw));
				this.getMediaPlayer().prepare();
				this.getMediaPlayer().start();
			}
			// Initiate the animation action.
			if (this.getResourceList().get(index).getImage() != 0) {
				// This resource should display an animation.
				this.getImageView()
						.setBackgroundDrawable(
								getResources().getDrawable(
										this.getResourceList().get(index)
												.getImage()));
				this.getGridView().setVisibility(View.GONE);
				this.getImageView().setVisibility(View.VISIBLE);
				// The animation list must not be empty here, or the modulo divides by zero.
				this.getImageView().startAnimation(
						this.getAnimationList().get(
								(int) (current % this.getAnimationList().size())));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	protected void stopAction() {
		this.getGridView().setVisibility(View.VISIBLE);
		this.getImageView().setBackgroundDrawable(null);
		this.getImageView().setVisibility(View.GONE);
	}

	/**
	 * Stops the background music on the Pause event.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (this.getBgPlayer() != null && this.getBgPlayer().isPlaying()) {
			this.getBgPlayer().stop();
		}
	}

	/**
	 * Stops the background music on the STOP event.
	 */
	@Override
	public void onStop() {
		super.onStop();
		if (this.getBgPlayer() != null && this.getBgPlayer().isPlaying()) {
			this.getBgPlayer().stop();
		}
	}

	/**
	 * Releases both players on the Destroy event.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (this.getBgPlayer() != null) {
			this.getBgPlayer().release();
		}
		this.getMediaPlayer().release();
	}

	/**
	 * Starts the background music on the Resume event.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (this.getBgPlayer() != null && !this.getBgPlayer().isPlaying()) {
			this.initBgMediaPlayer();
		}
	}

	protected abstract int getContentViewId();

	protected abstract void onCreateInit(Bundle savedInstanceState);

	protected abstract int[] getAnimationArray();

	protected abstract int getColumnCount();

	protected abstract int getRowCount();

	protected abstract int getGridViewId();

	protected abstract int getImageViewId();

	protected abstract Integer getBgMusic();

	public MediaPlayer getBgPlayer() {
		return bgPlayer;
	}

	public void setBgPlayer(MediaPlayer bgPlayer) {
		this.bgPlayer = bgPlayer;
	}

	public MediaPlayer getMediaPlayer() {
		return mediaPlayer;
	}

	public void setMediaPlayer(MediaPlayer mediaPlayer) {
		this.mediaPlayer = mediaPlayer;
	}

	public ImageView getImageView() {
		return imageView;
	}

	public void setImageView(ImageView imageView) {
		this.imageView = imageView;
	}

	public GridView getGridView() {
		return gridView;
	}

	public void setGridView(GridView gridView) {
		this.gridView = gridView;
	}

	public List<Animation> getAnimationList() {
		return animationList;
	}

	public void setAnimationList(List<Animation> animationList) {
		this.animationList = animationList;
	}

	public boolean isAdEnabled() {
		return adEnabled;
	}

	public void enableAd() {
		this.adEnabled = true;
	}

	public void disableAd() {
		this.adEnabled = false;
	}

	public boolean isSleeping() {
		return sleeping;
	}

	public void setSleeping(boolean sleeping) {
		this.sleeping = sleeping;
	}

	public class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

		@Override
		public void onCompletion(MediaPlayer player) {
			// Set before the pause and cleared when it ends; the main thread keeps running, so
			// key presses come in and are ignored meanwhile.
			AbstractScreenActivity.this.setSleeping(true);
			// Pause briefly before hiding the animation box.
			AbstractScreenActivity.this.getGridView().postDelayed(() -> {
				AbstractScreenActivity.this.setSleeping(false);
				AbstractScreenActivity.this.stopAction();
			}, 1000);
		}
	}

	public class VideoErrorListener implements MediaPlayer.OnErrorListener {
		@Override
		public boolean onError(MediaPlayer player, int what, int extra) {
			// Hide the animation box.
			AbstractScreenActivity.this.stopAction();
			// Returning false lets MediaPlayer call the completion listener as well.
			return false;
		}
	}

	private boolean adEnabled;

}
