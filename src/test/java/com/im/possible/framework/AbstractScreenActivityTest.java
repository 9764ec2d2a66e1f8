/*
 * Drives the framework base class through AbcBookActivity under Robolectric. Most tests replace
 * its resource list with one hand-made entry, so that startAction(0) reaches exactly that entry.
 * playing() reads the sound player's current data source. raw() builds the data source expected
 * for a raw id, so comparing the two shows which sound was loaded.
 */
package com.im.possible.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;

import com.im.possible.theabcbook.AbcBookActivity;
import com.im.possible.theabcbook.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class AbstractScreenActivityTest {
	private AbstractScreenActivity activity;

	@Before
	public void launch() {
		// Every source reports a 500 ms duration and no preparation delay, so any resource id can
		// be prepared and played.
		ShadowMediaPlayer.setMediaInfoProvider(
				source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		this.activity = Robolectric.setupActivity(AbcBookActivity.class);
	}

	private void useOnly(Resource resource) {
		// Replaces the whole list, so index 0 is the only entry a tap can reach.
		this.activity.setResourceList(new ArrayList<Resource>(Arrays.asList(resource)));
	}

	private DataSource playing() {
		return shadowOf(this.activity.getMediaPlayer()).getDataSource();
	}

	private DataSource raw(int id) {
		// The URI must match the one the activity uses for its sound, or the equality checks fail.
		return DataSource.toDataSource(this.activity,
				Uri.parse("android.resource://com.im.possible.theabcbook/" + id));
	}

	@Test
	public void setResourcesFillsTheListOnceWithNullsForShortArrays() {
		// The list starts empty. The first call makes two entries, and the second call leaves the
		// size at 2, showing that an already filled list is not extended. Entry 1 gets icon b but
		// a null picture, because the picture array has length 1.
		this.activity.setResourceList(new ArrayList<Resource>());
		this.activity.setResources(new int[] { R.drawable.a, R.drawable.b },
				new int[] { R.drawable.a_img }, null, null);
		this.activity.setResources(new int[] { R.drawable.c }, null, null, null);
		assertEquals(2, this.activity.getResourceList().size());
		Resource second = this.activity.getResourceList().get(1);
		assertEquals(R.drawable.b, second.getIcon().intValue());
		assertNull(second.getImage());
		assertNull(second.getAudio());
		assertNull(second.getAudioAlt());
	}

	@Test
	public void anAlternateSoundPlaysOneOfTheTwo() throws InterruptedException {
		this.useOnly(new Resource(R.drawable.a, R.drawable.a_img, R.raw.a_aud, R.raw.b_aud));
		Set<DataSource> played = new HashSet<DataSource>();
		// The sound is chosen at random per tap, so the loop taps up to 100 times and stops as
		// soon as both sounds have been seen.
		for (int i = 0; i < 100 && played.size() < 2; i++) {
			this.activity.startAction(0);
			played.add(this.playing());
			Thread.sleep(1);
		}
		assertEquals(new HashSet<DataSource>(Arrays.asList(this.raw(R.raw.a_aud),
				this.raw(R.raw.b_aud))), played);
	}

	@Test
	public void noSoundPlaysNothingAndPictureZeroShowsNone() {
		this.useOnly(new Resource(R.drawable.a, R.drawable.a_img, null, null));
		// With no sound, nothing plays, but the picture is still shown.
		this.activity.startAction(0);
		assertFalse(this.activity.getMediaPlayer().isPlaying());
		assertEquals(View.VISIBLE, this.activity.getImageView().getVisibility());
		// Resets the screen before the second case.
		this.activity.stopAction();

		// With picture 0, the sound still plays, but the grid stays and the big picture is hidden.
		this.useOnly(new Resource(R.drawable.a, 0, R.raw.a_aud, null));
		this.activity.startAction(0);
		assertTrue(this.activity.getMediaPlayer().isPlaying());
		assertEquals(this.raw(R.raw.a_aud), this.playing());
		assertEquals(View.VISIBLE, this.activity.getGridView().getVisibility());
		assertEquals(View.GONE, this.activity.getImageView().getVisibility());
	}
}
