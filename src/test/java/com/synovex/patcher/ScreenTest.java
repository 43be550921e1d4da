/*
 * Base for the screen tests. Before each test it grants the legacy storage permissions, gives
 * media a 100 ms duration, registers "primary" as an external dir, and installs
 * SharedStorageProvider. It also starts DownloadServer and creates the game's assets folder.
 * Subclasses stage packs with serve(), answer the SAF dialog and picker with allow() then pick(),
 * poll for background results with waitFor(), and check sounds and dialogs with the assert
 * helpers.
 */
package com.synovex.patcher;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.widget.ListView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import standin.DownloadServer;
import standin.SharedStorageProvider;

/** The phone the screens run on: storage access, the storage and download stand-ins, the game's folder. */
abstract class ScreenTest {

	/**
	 * Path under the storage root. pick() turns it into the document id "primary:" + GAME, which
	 * SharedStorageProvider maps back to this folder.
	 */
	static final String GAME = "Android/data/com.mobile.legends/files/dragon2017";
	File game;

	@Before
	public void phone() throws IOException {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
		// MediaInfo(100, 0) gives every data source a 100 ms duration and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		ShadowEnvironment.addExternalDir("primary");
		SharedStorageProvider.install(RuntimeEnvironment.getApplication());
		// Called here so the https redirect is in place before any screen opens a URL; later calls
		// only return the folder.
		DownloadServer.folder();
		game = new File(Environment.getExternalStorageDirectory(), GAME);
		// mkdirs also creates the game folder itself, so tests can pick it or write the legacy
		// _extractor_ file straight away.
		new File(game, "assets").mkdirs();
	}

	/** Puts a zip at the URL for the download stand-in and returns it; entries are name, content pairs ("dir/" names a folder); none: the URL answers 404. */
	static File serve(String url, String... entries) throws IOException {
		URI uri = URI.create(url);
		// URI.getPath() decodes escapes, so ".../EMOTE%20RRQ.zip" is stored as "EMOTE RRQ.zip"
		// under folder/HOST, the same path the server builds from the decoded request.
		File zip = new File(DownloadServer.folder(), uri.getHost() + uri.getPath());
		zip.getParentFile().mkdirs();
		if (entries.length == 0) {
			// Removing any zip an earlier call left makes the URL answer 404 again.
			zip.delete();
			return zip;
		}
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			// Entries come in name, content pairs; an odd count throws
			// ArrayIndexOutOfBoundsException on the last name.
			for (int i = 0; i < entries.length; i += 2) {
				out.putNextEntry(new ZipEntry(entries[i]));
				out.write(entries[i + 1].getBytes());
			}
		}
		return zip;
	}

	/** Cuts the served zip short inside its first entry's data, as a broken-off upload leaves it. */
	static void cutShort(File zip) throws IOException {
		// Keeps the first 45 bytes. For "Data/fix.txt" that is the 30-byte local header plus the
		// 12-byte name, then 3 bytes of compressed data.
		Files.write(zip.toPath(), Arrays.copyOf(Files.readAllBytes(zip.toPath()), 45));
	}

	/** Taps Allow on the screen's SAF dialog; returns the folder picker it opens. */
	static Intent allow(Activity activity) {
		// idle() runs the click's posted work, so the picker has been started before it is read.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
		return picker;
	}

	/** Answers the picker with FOLDER's tree URI, as the user picking it; returns that URI. */
	static Uri pick(Activity activity, Intent picker, String folder) {
		Uri tree = DocumentsContract.buildTreeDocumentUri(SharedStorageProvider.AUTHORITY, "primary:" + folder);
		shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(tree));
		shadowOf(Looper.getMainLooper()).idle();
		return tree;
	}

	/** Runs the main looper, as the phone does, until the background work shows its result. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// At most 1500 rounds of idle plus a 10 ms sleep, roughly 15 seconds. The last assert
		// fails the test if the condition never held.
		for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(done.getAsBoolean());
	}

	/** Asserts that every dialog the screens showed (progress HUD, unpack dialog, SAF dialog) is gone. */
	static void assertNoDialogShowing() {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			assertFalse(dialog.isShowing());
		}
	}

	/** Taps a recall whose pack the server lacks on a new Splash & Recall screen: "Error Download", no success, no dialog left. */
	static void tapRecallTheServerLacks() throws Exception {
		// With no entries, serve() makes this recall's URL answer 404. The toast history is
		// cleared so an earlier Success can't satisfy the checks. Row 1 is the second recall.
		serve("https://downloads.example/Recalls_With_SFX/raw/main/Seal%20Of%20Anvil.zip");
		ShadowToast.reset();
		TestActivity splash = Robolectric.buildActivity(TestActivity.class).setup().get();
		((ListView) splash.findViewById(R.id.listview1)).getChildAt(1).findViewById(R.id.button1).performClick();
		waitFor(() -> "Error Download".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowToast.showedToast("Success"));
		assertNoDialogShowing();
	}

	static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()));
	}

	/** Asserts that the screen's player FIELD holds R.raw.back and was started. */
	static void assertPlayedBack(Activity activity, String field) {
		ShadowMediaPlayer player = shadowOf((MediaPlayer) ReflectionHelpers.getField(activity, field));
		assertEquals(DataSource.toDataSource("android.resource://" + activity.getPackageName() + "/" + R.raw.back), player.getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
	}
}
