/*
 * Robolectric tests of how the emotes screen gets its folder grant through the storage access
 * framework. Each test builds NewEffectsActivity, whose setup shows the "Android11 SAF" dialog.
 * allow() taps that dialog's positive button and captures the folder-picker intent, and pick()
 * answers the intent with a tree URI served by SharedStorageProvider. The tests then check the
 * "sp" preferences, the persisted URI permission, the probe file and the toast. They also cover a
 * cancelled picker, a pick of the volume root and missing all-files access.
 */
package com.synovex.patcher;

import static android.Manifest.permission.MANAGE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Job 2: granting the game's folder through the system folder picker on Android 11+. */
@RunWith(RobolectricTestRunner.class)
public class GrantTest extends ScreenTest {

	/**
	 * The picker must open at the game folder's document inside the "primary:Android" tree, with
	 * ':' escaped as %3A and '/' as %2F. After the pick, FOLDER_URI must hold the tree and D_URI
	 * the game folder's document under it, with a trailing slash. The first persisted permission
	 * must be for that tree, and no SafProbe.tmp may be left in the folder.
	 */
	@Test
	public void emotesGrantStoresTheFolderAndDeletesTheProbe() {
		NewEffectsActivity activity = Robolectric.buildActivity(NewEffectsActivity.class).setup().get();
		assertEquals("Android11 SAF", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		Intent picker = allow(activity);
		assertEquals(Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AAndroid/document/primary%3AAndroid%2Fdata%2Fcom.mobile.legends%2Ffiles%2Fdragon2017"),
				picker.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI));
		Uri tree = pick(activity, picker, GAME);
		SharedPreferences sp = activity.getSharedPreferences("sp", Activity.MODE_PRIVATE);
		assertEquals(tree.toString(), sp.getString("FOLDER_URI", ""));
		assertEquals(DocumentsContract.buildDocumentUriUsingTree(tree, "primary:" + GAME + "/").toString(), sp.getString("D_URI", ""));
		assertEquals(tree, activity.getContentResolver().getPersistedUriPermissions().get(0).getUri());
		assertFalse(new File(game, "SafProbe.tmp").exists());
		assertEquals("Granted", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Picking "" gives the tree "primary:", the volume root. The screen must refuse it, start the
	 * picker again and persist no permission.
	 */
	@Test
	public void pickedVolumeRootOpensThePickerAgain() {
		NewEffectsActivity activity = Robolectric.buildActivity(NewEffectsActivity.class).setup().get();
		pick(activity, allow(activity), "");
		assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
		assertTrue(activity.getContentResolver().getPersistedUriPermissions().isEmpty());
	}

	/**
	 * The negative button must close the dialog. A RESULT_CANCELED answer to the picker must then
	 * recreate the screen, so controller.get() returns a different instance.
	 */
	@Test
	public void cancelClosesTheDialogAndACancelledPickerRecreatesTheScreen() {
		ActivityController<NewEffectsActivity> controller = Robolectric.buildActivity(NewEffectsActivity.class).setup();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		NewEffectsActivity activity = controller.get();
		shadowOf(activity).receiveResult(allow(activity), Activity.RESULT_CANCELED, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertNotSame(activity, controller.get());
	}

	/**
	 * With all-files access set to MODE_IGNORED, setup must request permissions with
	 * MANAGE_EXTERNAL_STORAGE second. Its second started-for-result activity must be this
	 * package's all-files-access settings page; the first is skipped at 124. Once the mode is
	 * allowed and settings returns, even cancelled, the SAF dialog must appear.
	 */
	@Test
	public void withoutAllFilesAccessTheScreenOpensItsSettingsFirst() {
		AppOpsManager appOps = RuntimeEnvironment.getApplication().getSystemService(AppOpsManager.class);
		int uid = RuntimeEnvironment.getApplication().getApplicationInfo().uid;
		shadowOf(appOps).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, uid, "com.synovex.patcher", AppOpsManager.MODE_IGNORED);
		ActivityController<NewEffectsActivity> controller = Robolectric.buildActivity(NewEffectsActivity.class).setup();
		assertEquals(MANAGE_EXTERNAL_STORAGE, shadowOf(controller.get()).getLastRequestedPermission().requestedPermissions[1]);
		shadowOf(controller.get()).getNextStartedActivityForResult();
		Intent settings = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
		assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.getAction());
		assertEquals(Uri.parse("package:com.synovex.patcher"), settings.getData());
		shadowOf(appOps).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, uid, "com.synovex.patcher", AppOpsManager.MODE_ALLOWED);
		shadowOf(controller.get()).receiveResult(settings, Activity.RESULT_CANCELED, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Android11 SAF", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}
}
