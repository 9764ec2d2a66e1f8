/*
 * Runs the whole alphabet screen on a 480 by 800 dp portrait display. Tests tap grid cells and
 * send back keys. They advance the main looper's clock so sounds end, and they move the controller
 * through lifecycle states. Checks cover the views and the two players: getBgPlayer for the music
 * and getMediaPlayer for letter sounds. Within a test, state carries over from each tap to the
 * next back, so order matters.
 */
package com.im.possible.theabcbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class AbcBookActivityTest {
	private ActivityController<AbcBookActivity> controller;
	private AbcBookActivity activity;

	@Before
	public void launch() {
		// Robolectric's MediaPlayer stands in for the device's: every sound lasts 500 ms.
		ShadowMediaPlayer.setMediaInfoProvider(
				source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		// setup runs create, start and resume, and lays out the views, so the cells have real
		// sizes.
		this.controller = Robolectric.buildActivity(AbcBookActivity.class).setup();
		this.activity = this.controller.get();
	}

	private DataSource raw(int id) {
		return DataSource.toDataSource(this.activity,
				Uri.parse("android.resource://com.im.possible.theabcbook/" + id));
	}

	private GridView grid() {
		return this.activity.findViewById(R.id.gridview);
	}

	private void tap(int letter) {
		// The index is the alphabet position, 0 being a. getChildAt sees only cells that are laid
		// out, so only letters currently on screen can be tapped.
		this.grid().getChildAt(letter).performClick();
	}

	private void back() {
		// A back press needs both the down and the up event.
		this.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		this.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	private void assertGridShows() {
		assertEquals(View.VISIBLE, this.grid().getVisibility());
		assertEquals(View.GONE, this.activity.getImageView().getVisibility());
	}

	@Test
	public void startShowsTheLetterGridWithMusic() {
		GridView grid = this.grid();
		// One cell per letter, 26 in all.
		assertEquals(26, grid.getAdapter().getCount());
		assertEquals(4, grid.getNumColumns());
		View cell = grid.getChildAt(0);
		assertEquals(119, cell.getWidth());
		assertEquals(119, cell.getHeight());
		assertTrue(grid.getKeepScreenOn());
		MediaPlayer music = this.activity.getBgPlayer();
		assertTrue(music.isPlaying());
		assertTrue(music.isLooping());
		assertEquals(this.raw(R.raw.bgmusic), shadowOf(music).getDataSource());
	}

	@Test
	public void tapPlaysTheLettersSoundAndShowsItsPicture() {
		// Positions 1 and 6 are b and g.
		int[] letters = { 1, 6 };
		int[] sounds = { R.raw.b_aud, R.raw.g_aud };
		int[] pictures = { R.drawable.b_img, R.drawable.g_img };
		for (int i = 0; i < letters.length; i++) {
			this.tap(letters[i]);
			MediaPlayer player = this.activity.getMediaPlayer();
			assertTrue(player.isPlaying());
			assertEquals(this.raw(sounds[i]), shadowOf(player).getDataSource());
			assertEquals(pictures[i], shadowOf(this.activity.getImageView().getBackground())
					.getCreatedFromResId());
			assertEquals(View.GONE, this.grid().getVisibility());
			assertEquals(View.VISIBLE, this.activity.getImageView().getVisibility());
			assertSame(this.activity.getAnimationList().get(0),
					this.activity.getImageView().getAnimation());
			// Back returns to the grid between taps, so the next cell can be clicked.
			this.back();
		}
	}

	@Test
	public void soundEndOrErrorBringsTheGridBack() {
		this.tap(0);
		// 500 ms equals the reported duration, so the sound completes here.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		// For 1 s after the sound the picture stays and keys are ignored, without blocking.
		this.back();
		assertFalse(this.activity.isFinishing());
		assertEquals(View.VISIBLE, this.activity.getImageView().getVisibility());
		// Once the further second has passed, the grid returns by itself.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		this.assertGridShows();

		this.tap(2);
		// An error returns the grid at once, with no one-second hold.
		shadowOf(this.activity.getMediaPlayer()).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		this.assertGridShows();
	}

	@Test
	public void backStopsTheSoundThenLeaves() {
		this.tap(3);
		// The first back only stops the sound and restores the grid. The second back, from the
		// grid, finishes the activity.
		this.back();
		assertFalse(this.activity.getMediaPlayer().isPlaying());
		this.assertGridShows();
		assertFalse(this.activity.isFinishing());
		this.back();
		assertTrue(this.activity.isFinishing());
	}

	@Test
	public void pauseStopsTheMusicResumePlaysItAgainAndDestroyReleasesThePlayers() {
		MediaPlayer music = this.activity.getBgPlayer();
		MediaPlayer sound = this.activity.getMediaPlayer();
		// As on a device, start after stop is an error unless the player is prepared again.
		shadowOf(music).setInvalidStateBehavior(InvalidStateBehavior.EMULATE);
		// Under EMULATE, music that plays again after resume shows the player was prepared again
		// after pause stopped it.
		this.controller.pause();
		assertFalse(music.isPlaying());
		this.controller.resume();
		assertTrue(music.isPlaying());
		// Destroy must release both players, which leaves each in the END state.
		this.controller.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(sound).getState());
	}

	@Test
	public void theAdSlotKeepsTheBottom75Pixels() {
		// 800 minus the 75-pixel ad slot gives 725, with one pixel per dp at the default density.
		assertEquals(725, this.activity.getImageView().getLayoutParams().height);
		assertEquals(725, this.grid().getHeight());
	}

	@Test
	@Config(qualifiers = "w800dp-h480dp")
	public void landscapeSwapsColumnsAndRows() {
		// With the screen wider than tall, the 6 becomes the column count.
		assertEquals(6, this.grid().getNumColumns());
	}
}
