/*
 * Robolectric tests at SDK 28, where the screens write plain files under the game folder without
 * any tree grant. Each test serves a pack, taps it and waits for a toast. They mirror
 * InstallTest's install and outside-path checks, then cover the Backup Splash button and the fixer
 * screen. The fixer must remove its _extractor_ file and stop its animation once destroyed.
 */
package com.synovex.patcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/** Jobs 3, 5 and 6 on Android 10 and earlier: plain files under the game's folder. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 28)
public class LegacyInstallTest extends ScreenTest {

	/**
	 * Here the leftover zip is checked under its served, case-kept name "EMOTE RRQ.zip", unlike
	 * the lower-case name InstallTest checks.
	 */
	@Test
	public void tappingAnEmoteInstallsItsPack() throws Exception {
		serve(InstallTest.EMOTE, "Art/", "", "Art/UI/a.txt", "emote", "b.txt", "bee");
		NewEffectsActivity activity = Robolectric.buildActivity(NewEffectsActivity.class).setup().get();
		((GridView) activity.findViewById(R.id.gridview1)).getChildAt(0).findViewById(R.id.imageview1).performClick();
		waitFor(() -> "Success".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("emote", read(new File(game, "Art/UI/a.txt")));
		assertEquals("bee", read(new File(game, "b.txt")));
		assertFalse(new File(game, "EMOTE RRQ.zip").exists());
	}

	/**
	 * On this path an entry leaving the folder is reported as "Error Download", not "Error", and
	 * no x.txt may appear beside the game folder.
	 */
	@Test
	public void emotesRefusesAnEntryOutsideTheFolder() throws Exception {
		serve(InstallTest.EMOTE, "../x.txt", "evil");
		NewEffectsActivity activity = Robolectric.buildActivity(NewEffectsActivity.class).setup().get();
		((GridView) activity.findViewById(R.id.gridview1)).getChildAt(0).findViewById(R.id.imageview1).performClick();
		waitFor(() -> "Error Download".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(new File(game.getParentFile(), "x.txt").exists());
	}

	@Test
	public void failedDownloadsSayErrorDownload() throws Exception {
		serve(InstallTest.EMOTE);
		NewEffectsActivity emotes = Robolectric.buildActivity(NewEffectsActivity.class).setup().get();
		((GridView) emotes.findViewById(R.id.gridview1)).getChildAt(0).findViewById(R.id.imageview1).performClick();
		waitFor(() -> "Error Download".equals(ShadowToast.getTextOfLatestToast()));
		tapRecallTheServerLacks();
	}

	/**
	 * The Backup Splash button is reached by reflection through the activity's button1 field, and
	 * its pack must unpack under game/assets.
	 */
	@Test
	public void backupSplashInstallsIntoTheAssets() throws Exception {
		serve("https://downloads.example/Splash/raw/main/BackupSplash.zip", "Splash/s.txt", "splash");
		TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
		((View) ReflectionHelpers.getField(activity, "button1")).performClick();
		waitFor(() -> "Success".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("splash", read(new File(game, "assets/Splash/s.txt")));
		assertFalse(new File(game, "assets/BackupSplash.zip").exists());
	}

	/**
	 * The fixer must delete assets/_extractor_ during setup, then show linear3 with linear2
	 * hidden. After its button and destroy, linear2's rotation 50 ms later must equal the one read
	 * 100 ms after that, so no animation keeps turning it.
	 */
	@Test
	public void fixerDeletesTheExtractorAndShowsDone() throws Exception {
		File extractor = new File(game, "assets/_extractor_");
		extractor.createNewFile();
		ActivityController<FixerActivity> controller = Robolectric.buildActivity(FixerActivity.class).setup();
		FixerActivity activity = controller.get();
		assertFalse(extractor.exists());
		waitFor(() -> activity.findViewById(R.id.linear3).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, activity.findViewById(R.id.linear2).getVisibility());
		activity.findViewById(R.id.button1).performClick();
		controller.destroy();
		Thread.sleep(50);
		shadowOf(Looper.getMainLooper()).idle();
		float turned = activity.findViewById(R.id.linear2).getRotation();
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(turned, activity.findViewById(R.id.linear2).getRotation(), 0);
	}
}
