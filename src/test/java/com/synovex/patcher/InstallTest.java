/*
 * Robolectric tests that tap a pack on the emotes, Splash & Recall or fixer screen and check what
 * is unpacked into the granted game folder. Each test stages a zip with serve(), grants the folder
 * through allow() and pick(), taps, then polls with waitFor() until a toast or view shows the
 * background work ended. The checks cover unpacked contents, removal of the downloaded zip,
 * rejected "../" entries, missing and truncated downloads, and every dialog closing afterwards.
 */
package com.synovex.patcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Jobs 3, 5 and 6 on Android 11+: download a pack and unpack it into the granted folder. */
@RunWith(RobolectricTestRunner.class)
public class InstallTest extends ScreenTest {

	static final String EMOTE = "https://github.com/uploader-a/1.34/raw/main/EMOTE%20RRQ.zip";
	static final String ASSETS = "https://patcher.example/fix-2/raw/main/assets.zip";

	/**
	 * Picks the game folder itself as the tree, so writes land in game. Screens built later in the
	 * same test find this grant already stored, as recallAndBackupRecallInstallOverEachOther
	 * relies on.
	 */
	NewEffectsActivity grantedEmotes() {
		NewEffectsActivity activity = Robolectric.buildActivity(NewEffectsActivity.class).setup().get();
		pick(activity, allow(activity), GAME);
		return activity;
	}

	/**
	 * "Art/UI/a.txt" has no folder entry for Art/UI, so the unpacker must create missing folders
	 * on its own. No "emote rrq.zip" may be left behind. The dialog's number must read 3, matching
	 * the three zip entries.
	 */
	@Test
	public void tappingAnEmoteInstallsItsPack() throws Exception {
		serve(EMOTE, "Art/", "", "Art/UI/a.txt", "emote", "b.txt", "bee");
		NewEffectsActivity activity = grantedEmotes();
		((GridView) activity.findViewById(R.id.gridview1)).getChildAt(0).findViewById(R.id.imageview1).performClick();
		assertPlayedBack(activity, "sfx");
		waitFor(() -> "Success".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("emote", read(new File(game, "Art/UI/a.txt")));
		assertEquals("bee", read(new File(game, "b.txt")));
		assertFalse(new File(game, "emote rrq.zip").exists());
		assertEquals("3", ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.number)).getText().toString());
		assertNoDialogShowing();
	}

	/**
	 * "../evil.txt" would resolve beside the game folder. The install must fail with an
	 * IOException naming that entry, shown as a toast, with no Success and nothing written
	 * outside.
	 */
	@Test
	public void emotesRefusesAnEntryOutsideTheFolder() throws Exception {
		serve(EMOTE, "a.txt", "ok", "../evil.txt", "evil");
		NewEffectsActivity activity = grantedEmotes();
		((GridView) activity.findViewById(R.id.gridview1)).getChildAt(0).findViewById(R.id.imageview1).performClick();
		waitFor(() -> "Error".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(ShadowToast.showedToast("java.io.IOException: Entry is outside of the target dir: ../evil.txt"));
		assertFalse(ShadowToast.showedToast("Success"));
		assertFalse(new File(game.getParentFile(), "evil.txt").exists());
	}

	/**
	 * Both packs write Recall/fx.txt, so the second install must replace the existing document
	 * rather than keep the first one's content.
	 */
	@Test
	public void recallAndBackupRecallInstallOverEachOther() throws Exception {
		serve("https://downloads.example/Recalls_With_SFX/raw/main/Fire%20Crown.zip", "Recall/fx.txt", "fire crown");
		serve("https://downloads.example/Recalls_With_SFX/raw/main/Backup%20Recall.zip", "Recall/fx.txt", "backup");
		grantedEmotes();
		TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
		((ListView) activity.findViewById(R.id.listview1)).getChildAt(0).findViewById(R.id.button1).performClick();
		waitFor(() -> "Success".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("fire crown", read(new File(game, "Recall/fx.txt")));
		ShadowToast.reset();
		activity.findViewById(R.id.button2).performClick();
		waitFor(() -> "Success".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("backup", read(new File(game, "Recall/fx.txt")));
		assertFalse(new File(game, "backup recall.zip").exists());
		assertNoDialogShowing();
	}

	/**
	 * EMOTE is never served, so its URL answers 404 and the screen must toast "Error Download"
	 * even with the SAF dialog cancelled. serve(ASSETS) with no entries also gives a 404; the
	 * fixer must then toast "Error", finish, and keep linear2 hidden.
	 */
	@Test
	public void failedDownloadsAreReportedAndInstallNothing() throws Exception {
		NewEffectsActivity emotes = Robolectric.buildActivity(NewEffectsActivity.class).setup().get();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		((GridView) emotes.findViewById(R.id.gridview1)).getChildAt(0).findViewById(R.id.imageview1).performClick();
		waitFor(() -> "Error Download".equals(ShadowToast.getTextOfLatestToast()));
		serve(ASSETS);
		FixerActivity fixer = Robolectric.buildActivity(FixerActivity.class).setup().get();
		pick(fixer, allow(fixer), GAME + "/assets");
		waitFor(fixer::isFinishing);
		assertEquals("Error", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, fixer.findViewById(R.id.linear2).getVisibility());
		tapRecallTheServerLacks();
	}

	/**
	 * linear2 is visible while the assets install and is replaced by linear3 when done; assets.zip
	 * must not remain in the assets folder.
	 */
	@Test
	public void fixerAfterTheGrantInstallsTheAssetsAndShowsDone() throws Exception {
		serve(ASSETS, "Data/", "", "Data/fix.txt", "fixed");
		FixerActivity activity = Robolectric.buildActivity(FixerActivity.class).setup().get();
		pick(activity, allow(activity), GAME + "/assets");
		waitFor(() -> activity.findViewById(R.id.linear2).getVisibility() == View.VISIBLE);
		assertEquals("fixed", read(new File(game, "assets/Data/fix.txt")));
		assertFalse(new File(game, "assets/assets.zip").exists());
		waitFor(() -> activity.findViewById(R.id.linear3).getVisibility() == View.VISIBLE);
		assertTrue(activity.findViewById(R.id.linear2).getVisibility() == View.GONE);
		assertNoDialogShowing();
	}

	/**
	 * Both truncated zips must end in an "Error" toast and never in Success: on the fixer screen,
	 * and on the first recall of the Splash & Recall screen.
	 */
	@Test
	public void packsCutShortAreReportedAsErrors() throws Exception {
		cutShort(serve(ASSETS, "Data/fix.txt", "fixed"));
		FixerActivity fixer = Robolectric.buildActivity(FixerActivity.class).setup().get();
		pick(fixer, allow(fixer), GAME + "/assets");
		waitFor(fixer::isFinishing);
		assertEquals("Error", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, fixer.findViewById(R.id.linear2).getVisibility());
		cutShort(serve("https://downloads.example/Recalls_With_SFX/raw/main/Fire%20Crown.zip", "Recall/fx.txt", "fire crown"));
		ShadowToast.reset();
		TestActivity splash = Robolectric.buildActivity(TestActivity.class).setup().get();
		((ListView) splash.findViewById(R.id.listview1)).getChildAt(0).findViewById(R.id.button1).performClick();
		waitFor(() -> "Error".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowToast.showedToast("Success"));
	}

	/**
	 * Picking "Android", an ancestor of the game folder, must be enough. A second fixer, finding
	 * the grant stored, must start installing with no picker.
	 */
	@Test
	public void fixerRunsAtOnceWhereTheFolderIsAlreadyGranted() throws Exception {
		serve(ASSETS, "Data/fix.txt", "fixed");
		FixerActivity first = Robolectric.buildActivity(FixerActivity.class).setup().get();
		pick(first, allow(first), "Android");
		waitFor(() -> first.findViewById(R.id.linear2).getVisibility() == View.VISIBLE);
		FixerActivity again = Robolectric.buildActivity(FixerActivity.class).setup().get();
		waitFor(() -> again.findViewById(R.id.linear2).getVisibility() == View.VISIBLE);
	}
}
