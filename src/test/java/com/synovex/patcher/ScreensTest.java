/*
 * Robolectric tests of what each screen shows when opened and how it closes, with no downloads
 * involved. They cover the emotes grid and font, the storage request when permissions are denied,
 * and the Splash & Recall lists and badges. They also cover the back key and the fixer's close
 * button with their sound.
 */
package com.synovex.patcher;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1, 4 and 7: each screen opens with its packs, and leaving it. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends ScreenTest {

	/**
	 * The grid adapter must hold 43 packs and the first tile an image; after idling, no "Error
	 * Loading Font" toast may have appeared.
	 */
	@Test
	public void emotesShowsItsPacksInTheAppFont() {
		NewEffectsActivity activity = Robolectric.buildActivity(NewEffectsActivity.class).setup().get();
		GridView grid = activity.findViewById(R.id.gridview1);
		assertEquals(43, grid.getAdapter().getCount());
		assertNotNull(((ImageView) grid.getChildAt(0).findViewById(R.id.imageview1)).getDrawable());
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ShadowToast.showedToast("Error Loading Font"));
	}

	/**
	 * With both storage permissions denied, setup must request them in this order and lay out no
	 * tiles.
	 */
	@Test
	public void emotesAsksForStorageWhenNotGranted() {
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
		NewEffectsActivity activity = Robolectric.buildActivity(NewEffectsActivity.class).setup().get();
		assertArrayEquals(new String[] {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
		assertEquals(0, ((GridView) activity.findViewById(R.id.gridview1)).getChildCount());
	}

	/**
	 * The RecyclerView must hold 4 items and the recall list 9 rows. Only rows 0 to 2 show
	 * textview2, every row shows textview3, and row 0 is "Fire Crown".
	 */
	@Test
	public void splashAndRecallShowsPacksAndBadges() {
		TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
		assertEquals(4, ((RecyclerView) activity.findViewById(R.id.recyclerview1)).getAdapter().getItemCount());
		ListView recall = activity.findViewById(R.id.listview1);
		assertEquals(9, recall.getAdapter().getCount());
		for (int i = 0; i < 9; i++) {
			View row = recall.getAdapter().getView(i, null, recall);
			assertEquals(i < 3 ? View.VISIBLE : View.GONE, row.findViewById(R.id.textview2).getVisibility());
			assertEquals(View.VISIBLE, row.findViewById(R.id.textview3).getVisibility());
		}
		assertEquals("Fire Crown", ((TextView) recall.getAdapter().getView(0, null, recall).findViewById(R.id.textview1)).getText().toString());
	}

	/**
	 * The two screens keep their player in differently named fields, sfx and sf, which
	 * assertPlayedBack reads by reflection.
	 */
	@Test
	public void backKeyPlaysTheSoundAndClosesEmotesAndSplashAndRecall() {
		Activity emotes = Robolectric.buildActivity(NewEffectsActivity.class).setup().get();
		emotes.onBackPressed();
		assertPlayedBack(emotes, "sfx");
		assertTrue(emotes.isFinishing());
		Activity splash = Robolectric.buildActivity(TestActivity.class).setup().get();
		splash.onBackPressed();
		assertPlayedBack(splash, "sf");
		assertTrue(splash.isFinishing());
	}

	/**
	 * onBackPressed must leave the fixer open; only button1 finishes it, after starting the back
	 * sound.
	 */
	@Test
	public void fixerIgnoresBackAndClosesFromItsButton() {
		FixerActivity fixer = Robolectric.buildActivity(FixerActivity.class).setup().get();
		fixer.onBackPressed();
		assertFalse(fixer.isFinishing());
		fixer.findViewById(R.id.button1).performClick();
		assertPlayedBack(fixer, "sfx");
		assertTrue(fixer.isFinishing());
	}
}
