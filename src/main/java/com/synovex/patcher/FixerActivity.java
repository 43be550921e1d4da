/*
 * Prepares a fixed asset folder and then plays a short spin-and-fade sequence. On Android R and
 * later it needs storage-access-framework (SAF) access to a hard-coded tree URI. Once it has that
 * access, CyberTask11 downloads a zip into the folder, Decompress extracts it and deletes the zip,
 * and _fixbug runs the animation. Below R it deletes one fixed path under external storage and
 * goes straight to _fixbug. The "D_URI" preference, written in onActivityResult, is shared state
 * read by both tasks, and one Timer drives every animation until onDestroy cancels it.
 */
package com.synovex.patcher;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;

import com.cyberalpha.darkIOS.iOSDark;
import com.cyberalpha.darkIOS.iOSDarkBuilder;
import com.cyberalpha.darkIOS.iOSDarkClickListener;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FixerActivity extends AppCompatActivity {

	/**
	 * Request code for the folder picker; onActivityResult does not check request codes, so every
	 * result takes the same path.
	 */
	private static final int NEW_FOLDER_REQUEST_CODE = 43;
	
	/**
	 * Every TimerTask in this activity runs on this single Timer, so cancelling it in onDestroy
	 * stops all animations together.
	 */
	private Timer _timer = new Timer();
	
	private LinearLayout linear1;
	private LinearLayout linear2;
	private LinearLayout linear3;
	private TextView textview1;
	private TextView textview2;
	private TextView textview3;
	private Button button1;
	
	private DocumentFile path, file1;
	private SharedPreferences sp;
	/**
	 * Set to the downloaded zip name in CyberTask11.onPostExecute and read again in
	 * Decompress.onPostExecute to rebuild the zip's URI for deletion.
	 */
	private String file = "";
	/**
	 * urit is reused for three things in turn: the marker file URI, the zip URI in both tasks, and
	 * the zip URI to delete.
	 */
	private Uri suri, urit;
	private DocumentFile path1, file2;
	private DocumentFile filepath;
	private MediaPlayer sfx;
	/**
	 * spin and delay are owned by _fixbug; rotation spins the extraction dialog's progress bar.
	 */
	private TimerTask spin, delay, rotation;
	/**
	 * Rotation angles in degrees that are never reset: increase grows by 1 on every 2 ms tick, and
	 * textRotation shrinks by 1 on every 10 ms tick.
	 */
	private double increase = 0;
	private double textRotation = 0;
	/**
	 * Picker intent built by _permision; onActivityResult later masks its flags, so the grant bits
	 * come from whatever _permision added.
	 */
	private Intent it = new Intent();
	private Uri muri;

	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.fixer);
		initialize(_savedInstanceState);
		int f = 0;
		if (ContextCompat.checkSelfPermission(FixerActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
				== PackageManager.PERMISSION_DENIED) {
			f--;
		}
		if (ContextCompat.checkSelfPermission(FixerActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
				== PackageManager.PERMISSION_DENIED) {
			f--;
		}
		if (f == 0) {
			initializeLogic();
		} else {
			ActivityCompat.requestPermissions(FixerActivity.this, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
		}
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == 1000) {
			initializeLogic();
		}
	}
	
	private void initialize(Bundle _savedInstanceState) {
		linear1 = findViewById(R.id.linear1);
		linear2 = findViewById(R.id.linear2);
		linear3 = findViewById(R.id.linear3);
		textview1 = findViewById(R.id.textview1);
		textview2 = findViewById(R.id.textview2);
		textview3 = findViewById(R.id.textview3);
		button1 = findViewById(R.id.button1);
		// Private preferences file "sp", which both background tasks read for the stored "D_URI"
		// prefix.
		sp = getSharedPreferences("sp", Activity.MODE_PRIVATE);
		
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// The player releases itself on completion, so the sound can finish after finish()
				// closes the activity.
				sfx = MediaPlayer.create(getApplicationContext(), R.raw.back);
				sfx.setLooping(false);
				sfx.setOnCompletionListener(MediaPlayer::release);
				sfx.start();
				finish();
			}
		});
	}
	
	private void initializeLogic() {
		// hasManageExternalStoragePermission can itself start the all-files-access settings
		// screen, so this may open that screen and also post a runtime permission request.
		if (!hasManageExternalStoragePermission()) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
				ActivityCompat.requestPermissions(FixerActivity.this,
						new String[] {
							Manifest.permission.WRITE_EXTERNAL_STORAGE,
							Manifest.permission.MANAGE_EXTERNAL_STORAGE},
						1);
				
			} else {
				ActivityCompat.requestPermissions(FixerActivity.this,
						new String[] {
							Manifest.permission.WRITE_EXTERNAL_STORAGE,
							Manifest.permission.READ_EXTERNAL_STORAGE},
						1);
			}
		} else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
				// The spinner stays hidden until extraction succeeds; Decompress.onPostExecute
				// makes it visible again.
				linear2.setVisibility(View.GONE);
				try {
					muri = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AAndroid/document/primary%3AAndroid%2Fdata%2Fcom.mobile.legends%2Ffiles%2Fdragon2017%2Fassets");
					file2 = DocumentFile.fromTreeUri(FixerActivity.this, muri);
					// Access counts only if the fixed tree is both readable and writable;
					// otherwise the user is offered the picker, and any exception while checking
					// opens the picker directly.
					if (!(file2.canRead() && file2.canWrite())) {
						new iOSDarkBuilder(this)
						.setTitle("Android11 SAF")
						.setSubtitle("Android11 requires SAF to access tae")
						.setPositiveListener("Allow", new iOSDarkClickListener() {
							@Override
							public void onClick(iOSDark dialog) {
								_permision(linear1);
								dialog.dismiss();
							}
						})
						.setNegativeListener("Cancel", new iOSDarkClickListener() {
							@Override
							public void onClick(iOSDark dialog) {
								dialog.dismiss();
							}
						})
						.build().show();
					} else {
						// This path relies on a "D_URI" prefix saved by an earlier
						// onActivityResult in this or a previous launch.
						new CyberTask11().execute("https://patcher.example/fix-2/raw/main/assets.zip");
					}
				} catch (Exception e) {
					_permision(linear1);
				}
			} else {
				// Below R the folder is reached through a plain file path, so no download or
				// extraction runs; only the deletion and the animation.
				FileUtil.deleteFile(FileUtil.getExternalStorageDir().concat("/Android/data/com.mobile.legends/files/dragon2017/assets/_extractor_"));
				_fixbug();
			}
		}
		// The styling below runs on every branch, including while a permission request is pending.
		linear3.setVisibility(View.GONE);
		// Anonymous GradientDrawable subclass whose getIns sets corner radius and fill inline:
		// radius 15 px, opaque dark grey.
		button1.setBackground(new GradientDrawable() {
			public GradientDrawable getIns(int a, int b) {
				this.setCornerRadius(a);
				this.setColor(b);
				return this;
			}
		}.getIns(15, 0xff212121));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window w = getWindow();
			w.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		getWindow().getDecorView().setSystemUiVisibility(
		View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			getWindow().setStatusBarColor(Color.TRANSPARENT);}if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			getWindow().setNavigationBarColor(Color.TRANSPARENT);}
		overrideFonts(FixerActivity.this,getWindow().getDecorView());
	}
	
	
	/**
	 * Walks the view tree depth first and applies the asset font to each TextView leaf; the
	 * literal comparisons always leave style at Typeface.NORMAL. A font-loading failure throws
	 * before any recursion, so it shows one message for the whole call.
	 */
	private void overrideFonts(final Context context,final View v) {
		int style = Typeface.NORMAL;
	    try {
	        if("normal".equals("normal")) {
	            style = Typeface.NORMAL;
	        }
	        if("normal".equals("bold")) {
	            style = Typeface.BOLD;
	        }
	        if("normal".equals("italic")) {
	            style = Typeface.ITALIC;
	        }
	        if("normal".equals("bold|italic")) {
	            style = Typeface.BOLD_ITALIC;
	        }
	        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/zeroes_one.ttf");
	        if (v instanceof ViewGroup) {
	            ViewGroup vg = (ViewGroup) v;
	            for (int i = 0; i < vg.getChildCount(); i++) {
	                overrideFonts(context, vg.getChildAt(i));
	            }
	        } else if (v instanceof TextView) {
	            ((TextView) v).setTypeface(typeface, style);
	        }else if (v instanceof EditText) {
	            ((EditText) v).setTypeface(typeface, style);
	        }else if (v instanceof Button) {
	            ((Button) v).setTypeface(typeface, style);
	        }
	    } catch (Exception e) {
	        SketchwareUtil.showMessage(getApplicationContext(), "Error Loading Font");
	    }
	}
	
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
		
		if (_resultCode == Activity.RESULT_OK) {
			if (_data != null) {
				muri = _data.getData();
				// A tree URI whose decoded form ends in ":" names a volume root with no folder
				// after it, so the picker is shown again.
				if (Uri.decode(muri.toString()).endsWith(":")) {
					_permision(linear1);
				} else {
					// Keeps only the read and write grant bits of the picker intent, as
					// takePersistableUriPermission needs, so access survives restarts.
					final int takeFlags = it.getFlags()
					& (Intent.FLAG_GRANT_READ_URI_PERMISSION
					| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					getContentResolver().takePersistableUriPermission(muri, takeFlags);
					// commit() writes synchronously, so the tasks started below can read the value
					// at once.
					sp.edit().putString("FOLDER_URI", muri.toString()).commit();
					file1 = DocumentFile.fromTreeUri(FixerActivity.this, muri);
					// a throwaway file reveals the document URI prefix of the chosen folder
					file2 = file1.createFile("*/*", "Marker.PH");
					urit = file2.getUri();
					// Stripping the marker name leaves a prefix that ends in the folder's encoded
					// separator, e.g. "…%2FMarker.PH" becomes "…%2F"; appending a child name then
					// gives that child's document URI.
					sp.edit().putString("D_URI", urit.toString().replace("Marker.PH", "")).commit();
					try {
						// The marker is deleted before the download starts; if deletion throws
						// FileNotFoundException the download is skipped silently.
						DocumentsContract.deleteDocument(getApplicationContext().getContentResolver(), urit);
						new CyberTask11().execute("https://patcher.example/fix-2/raw/main/assets.zip");
						SketchwareUtil.showMessage(getApplicationContext(), "Granted");
					} catch (FileNotFoundException e) {
						
					}
				}
			}
		} else {
			// Any non-OK result, including one from the settings screen, restarts the activity and
			// the whole permission flow from onCreate.
			recreate();
		}
	}
	
	@Override
	public void onBackPressed() {	
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		_timer.cancel();
	}
	
	
	/**
	 * spin runs every 10 ms, turning linear2 by +1° and the two texts by -1° per tick, so after
	 * one second linear2 stands at +100° and the texts at -100°. At 4000 ms delay fades linear2
	 * out over 500 ms, and 500 ms later it hides linear2 and fades linear3 in. spin keeps running
	 * until the timer is cancelled.
	 */
	public void _fixbug() {
		spin = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						linear2.setRotation(linear2.getRotation() + 1);
						textRotation = textRotation - 1;
						textview1.setRotation((float)(textRotation));
						textview2.setRotation((float)(textRotation));
					}
				});
			}
		};
		_timer.scheduleAtFixedRate(spin, 0, 10);
		delay = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						_Animator(linear2, "Alpha", 0, 500);
						// Reassigning delay here does not affect the outer task, which is already
						// running.
						delay = new TimerTask() {
							@Override
							public void run() {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										linear2.setVisibility(View.GONE);
										linear3.setVisibility(View.VISIBLE);
										// A zero-length animation to alpha 0 comes first so the
										// fade-in starts from fully transparent.
										_Animator(linear3, "Alpha", 0, 0);
										_Animator(linear3, "Alpha", 1, 500);
									}
								});
							}
						};
						_timer.schedule(delay, 500);
					}
				});
			}
		};
		_timer.schedule(delay, 4000);
	}
	
	public void _xtra() {
	}
	
	
	//Unzipping Files
	
	Boolean CyberAlphaUnzip(DocumentFile zipFile, DocumentFile targetDirectory) {
		
		// open the zip file stream
		InputStream inputStream = null;
		try {
			// The input stream comes from the content resolver, so this works on document URIs
			// rather than file paths.
			inputStream = getContentResolver().openInputStream(zipFile.getUri());
			
			BufferedInputStream b = new BufferedInputStream(inputStream);
			ZipInputStream zipFileStream = new ZipInputStream(b);
			
			ZipEntry entry;
			
			// now iterate through each item in the stream. The get next
			// entry call will return a ZipEntry for each file in the
			// stream
			while((entry = zipFileStream.getNextEntry())!=null) {
				
				
				if(entry.toString().endsWith("/")) {
					String[] ss = entry.toString().split("/");
					// Directory entries such as "a/b/" are walked segment by segment, reusing a
					// child that exists and creating one that doesn't, so repeated entries add no
					// duplicate folders.
					DocumentFile file = targetDirectory;
					for (String string : ss) {
						if(Arrays.toString(ss) == "Ui"){
							DocumentFile dir = file.findFile(Arrays.toString(ss).toUpperCase());
							if(dir == null){
								file = file.createDirectory(string);
							} else{
								file = dir;
							}
						} else {
							DocumentFile dir = file.findFile(string);
							if(dir == null){
								file = file.createDirectory(string);
							} else{
								file = dir;
							}
						} 
					}
				} else if(entry.toString().contains("/")) {
					
					// For a file entry such as "x/y/z.png", every segment but the last is resolved
					// or created as a folder, and the bytes go into the last folder.
					String[] ss = entry.toString().split("/");
					
					// The zipentry represents a file, so we copy it to the
					// target
					
					DocumentFile file = targetDirectory;
					for (int cc = 0; cc < ss.length - 1; cc++){
						DocumentFile dir = file.findFile(ss[cc]);
						if(dir == null){
							file = file.createDirectory(ss[cc]);
						} else{
							file = dir;
						}
					}
					
					// get the output stream for a specified file
					unzipFile(entry,zipFileStream,file);
					
				} else if(!entry.toString().equals("/")) {
					// The zipentry represents a file, so we copy it to the
					// target
					// get the output stream for a specified file
					unzipFile(entry,zipFileStream,targetDirectory);
					
				}
			}
			
			// Only the underlying stream is closed; the wrappers hold nothing beyond it. The
			// method returns false after showing the error on IOException, and true otherwise.
			inputStream.close();
			
			
		} catch (IOException e) {
			SketchwareUtil.showMessage(getApplicationContext(), e.toString());
			return false;
		} 
		return true;
	}
	
	/**
	 * Builds the child's document URI by appending an encoded "/" and the entry's last segment to
	 * the folder URI, e.g. ".../document/A" gives ".../document/A%2Fb.png". If no such document
	 * exists it creates one. It copies until read returns -1, which marks the end of the current
	 * entry, not the whole zip.
	 */
	private void unzipFile(ZipEntry entry,ZipInputStream zipFileStream, DocumentFile targetDirectory) throws IOException {
		if(!entry.isDirectory()) {
			DocumentFile foundFile = DocumentFile.fromSingleUri(FixerActivity.this, Uri.parse(targetDirectory.getUri().toString().concat(Uri.encode("/").concat(Uri.parse(entry.toString()).getLastPathSegment()))));
			DocumentFile finalFile;
			if(!foundFile.exists()){
				finalFile = targetDirectory.createFile("*/*", Uri.parse(entry.toString()).getLastPathSegment());
			} else{
				finalFile = foundFile;
			}
			try{
				OutputStream outputStream = getContentResolver().openOutputStream(finalFile.getUri());
				byte [] buffer=new byte[4096];
				int len;
				while ((len = zipFileStream.read(buffer)) != -1){
					outputStream.write(buffer, 0, len);
				}
				outputStream.close();
			} catch(Exception e){
				// A write failure is only shown as a message; the outer loop keeps going with the
				// next entry.
				SketchwareUtil.showMessage(getApplicationContext(), e.toString());
				
			}
			
		}
	}
	
	
	/**
	 * Returns true on R+ when the app is storage manager or legacy, on Q when legacy, and below Q.
	 * In the other R+ and Q cases it starts the all-files-access settings screen under code 1 and
	 * returns false; on Q a failure to start that screen returns true.
	 */
	boolean hasManageExternalStoragePermission() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			if (!Environment.isExternalStorageManager() && !Environment.isExternalStorageLegacy()) {
				
				try {
					Intent intent = new Intent();
					intent.setAction(android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
					Uri uri = Uri.parse("package:".concat(getApplicationContext().getPackageName().toString()));
					intent.setData(uri);
					
					startActivityForResult(intent, 1);
				} catch (Exception e) {
					
					return false;
				}
				return false;
				
			} else {
				return true;
				
			}
		} else {
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
				
				if (!Environment.isExternalStorageLegacy()) {
					
					try {
						Intent intent = new Intent();
						intent.setAction(android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
						Uri uri = Uri.parse("package:".concat(getApplicationContext().getPackageName().toString()));
						intent.setData(uri);
						
						startActivityForResult(intent, 1);
					} catch (Exception e) {
						
						return true;
					}
					return false;
				}if (Environment.isExternalStorageLegacy()) {return true;}
			} else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
				return true;
				
			}
			
			return false;
		}
	}
	
	
	/**
	 * File-path version of extraction: folder entries are created directly, and each file entry
	 * gets its parent folders created before extractFile writes it. try-with-resources closes the
	 * zip stream; any IOException gives false.
	 */
	Boolean CyberUnzip(String path, String zipFilePath) 
	{
		File destinationFolder = new File(path);
		try (ZipInputStream inputStream = new ZipInputStream(new FileInputStream(zipFilePath)))
		{
			for (ZipEntry entry = inputStream.getNextEntry(); entry != null; entry = inputStream.getNextEntry())
			{
				String entryName = entry.getName();
				if (entry.isDirectory())
				{
					mkdirs(destinationFolder, entryName);
					continue;
				}
				String directory = dirpart(entryName);
				if (directory != null)
				{
					mkdirs(destinationFolder, directory);
				}
				extractFile(inputStream, destinationFolder, entryName);
			}
		} catch (IOException e) {
			return false;
		}
		return true;
	}
	
	
 	/**
 	 * Writes the current entry's bytes to outdir/name, replacing an existing file, and stops at
 	 * the entry's end.
 	 */
 	private static void extractFile(ZipInputStream in, File outdir, String name) throws IOException
	{
		byte[] buffer = new byte[4096];
		BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(new File(outdir, name)));
		int count = -1;
		while ((count = in.read(buffer)) != -1)
		{
			out.write(buffer, 0, count);
		}
		out.close();
	}
	
	
	private static void mkdirs(File outdir, String path)
	{
		// mkdirs also creates missing parents, so nested entries need no separate calls.
		File d = new File(outdir, path);
		if (!d.exists())
		{
			d.mkdirs();
		}
	}
	
	
	/**
	 * Returns the part before the last separator, e.g. "a/b/c.txt" gives "a/b"; a bare name such
	 * as "c.txt" gives null, and the caller then creates no folder.
	 */
	private static String dirpart(String name)
	{
		int s = name.lastIndexOf(File.separatorChar);
		return s == -1 ? null : name.substring(0, s);
	}
	
	
	/**
	 * Opens the system folder picker preset to the fixed tree URI, asking for read and write
	 * grants; the result comes back through onActivityResult.
	 */
	public void _permision(final View _view) {
		it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
		| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		it.setAction(Intent.ACTION_OPEN_DOCUMENT_TREE);
		muri = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AAndroid/document/primary%3AAndroid%2Fdata%2Fcom.mobile.legends%2Ffiles%2Fdragon2017%2Fassets");
		it.putExtra(DocumentsContract.EXTRA_INITIAL_URI, muri);
		startActivityForResult(it, NEW_FOLDER_REQUEST_CODE);
	}
	
	
	public void _Auto11() {
		
	}
	
	
	public void _unzip() {
	}
	
	
	/**
	 * With a single value, ObjectAnimator animates from the property's current value to __value
	 * over __dur milliseconds; "Alpha" resolves to the view's setAlpha.
	 */
	public void _Animator(final View __view, final String __prop, final double __value, final double __dur) {
		ObjectAnimator anim = new ObjectAnimator();
		anim.setTarget(__view);
		anim.setPropertyName(__prop);
		anim.setFloatValues((float)(__value));
		anim.setDuration((long)__dur);
		anim.start();
	}
	
	
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[0];
	}
	
	@Deprecated
	public int getLocationY(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[1];
	}
	
	@Deprecated
	public int getRandom(int _min, int _max) {
		java.util.Random random = new java.util.Random();
		// Both ends are inclusive: min 1 and max 6 give nextInt(6) + 1, so 1 to 6; max below min
		// makes nextInt throw.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		// Only positions whose checked flag is true are added, as doubles, in the array's key
		// order.
		ArrayList<Double> _result = new ArrayList<Double>(); 
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input){
		// Converts dp to pixels using the current display density.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels(){
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels(){
		return getResources().getDisplayMetrics().heightPixels;
	}
	/**
	 * Downloads params[0] into the SAF folder named by "D_URI", showing percent progress in a HUD.
	 * An empty result string means success, and any other text is an error.
	 */
	private class CyberTask11 extends AsyncTask<String, Integer, String> {
		
		String filename = "", result = "";
		/**
		 * Taken from Content-Length; when that is unknown (-1), no progress is published and the
		 * bar stays at 0.
		 */
		double size = 0;
		double sumCount = 0;
		KProgressHUD hud;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			hud = KProgressHUD.create(FixerActivity.this)
			.setStyle(KProgressHUD.Style.BAR_DETERMINATE)
			.setLabel("Preparing Fixer")
			.setMaxProgress(100);
			
			hud.show();
			
		}
		
		@Override
		protected String doInBackground(String[] params) {
			try {               
				// The name comes from the URL's last path segment, e.g. ".../assets.zip" gives
				// "assets.zip"; it is lowercased everywhere so later lookups match.
				filename =  URLUtil.guessFileName(params[0], null, null);
				urit = Uri.parse(sp.getString("D_URI", ""));
				path = DocumentFile.fromTreeUri(FixerActivity.this, urit);
				// An existing file of the same name is reused rather than duplicated.
				path1 = path.findFile(filename.toLowerCase());
				if (path1 == null) {
					path1 = path.createFile("*/*", filename.toLowerCase());
				}
				URL url = new URL(params[0]);
				URLConnection connection = url.openConnection();
				if (connection instanceof HttpURLConnection) {
					HttpURLConnection httpConn = (HttpURLConnection) connection;
					httpConn.setAllowUserInteraction(false);
					httpConn.setInstanceFollowRedirects(true);
					httpConn.setRequestMethod("GET");
					httpConn.connect();
					InputStream inputStream=null;
					// On any other status inputStream stays null; the read below then throws, and
					// the catch-all replaces result with that exception's text, so onPostExecute
					// still sees an error.
					if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK){
						inputStream = httpConn.getInputStream();
						size = httpConn.getContentLength();
					} else {
						result = "There was an error";
					}
					@SuppressWarnings("ConstantConditions")
					OutputStream output = getContentResolver().openOutputStream(path1.getUri(), "wt");
					try {
						sumCount = 0;
						byte[] data = new byte[1024];
						int count;
						while ((count = inputStream.read(data)) != -1) {
							output.write(data, 0, count);
							sumCount += count;
							if (size > 0){
								// Percent of bytes so far, e.g. 524288 of 2097152 bytes gives 25.
								publishProgress((int) Math.round((sumCount * 100.00)/size));
							}
						}
						result = "";
					} finally {
						// The output is closed even when copying fails; the input is closed only
						// on success.
						output.close();
					}
					inputStream.close();
				} else {
					throw new IOException("URL is not an Http URL");
				}
			} catch(MalformedURLException e){  
				result = e.getMessage();
			} catch (IOException e){
				result = e.getMessage();
			} catch (Exception e){
				result = e.toString();
			}
			return result;
		}
		@Override
		protected void onProgressUpdate(Integer[] values) {
			super.onProgressUpdate(values);
			// Only the newest value of a batch is shown.
			hud.setProgress(values[values.length - 1]);
			hud.setDetailsLabel(String.valueOf(values[values.length - 1]).concat("% Downloaded"));
		}
		
		
		
		@Override
		protected void onPostExecute(String result) {
			
			hud.dismiss();
			// Any non-empty result ends the activity, so extraction never runs on a partial
			// download.
			if (!"".equals(result)) {
				SketchwareUtil.showMessage(getApplicationContext(), "Error");
				finish();
				return;
			}
			// Kept for Decompress.onPostExecute, which deletes the zip by this name.
			file = filename;
			suri = Uri.parse(sp.getString("D_URI", ""));
			// Prefix plus lowercased name gives the same document URI that doInBackground wrote
			// to.
			urit = Uri.parse(sp.getString("D_URI", "").concat(filename.toLowerCase()));
			path = DocumentFile.fromTreeUri(FixerActivity.this, suri);
			filepath = DocumentFile.fromTreeUri(FixerActivity.this, urit);
			(new Decompress(filepath, path, FixerActivity.this)).execute();
		}
	}
	/**
	 * Extracts the downloaded zip into the SAF folder behind a non-cancelable dialog showing an
	 * entry count and a spinning bar, then deletes the zip and starts _fixbug. Its view fields are
	 * built when the task is constructed, in CyberTask11.onPostExecute on the UI thread.
	 */
	private class Decompress extends AsyncTask<Void, Integer, Integer> {
		public Decompress(DocumentFile _zipFile, DocumentFile _dest, Context _context){
			zipFile = _zipFile;
			dest = _dest;
			context = _context;
		}
		
		/**
		 * 0 means success; it becomes 1 on an IOException or on any failed entry write, and
		 * extraction of later entries still goes on.
		 */
		int result = 0;
		Context context;
		DocumentFile zipFile;
		DocumentFile dest;
		final AlertDialog dialog = new AlertDialog.Builder(FixerActivity.this).create();
		View inflate = getLayoutInflater().inflate(R.layout.dlog, null);
		final LinearLayout background = inflate.findViewById(R.id.background);
		final LinearLayout gradient = inflate.findViewById(R.id.gradient);
		final LinearLayout innerBackground = inflate.findViewById(R.id.innerBackground);
		final LinearLayout numberHolder = inflate.findViewById(R.id.numberHolder);
		final LinearLayout gradient2 = inflate.findViewById(R.id.gradient2);
		final LinearLayout pbHolder = inflate.findViewById(R.id.pbHolder);
		final ProgressBar progressBar = inflate.findViewById(R.id.progressBar);
		final TextView title = inflate.findViewById(R.id.title);
		final TextView filesExtracted = inflate.findViewById(R.id.filesExtracted);
		final TextView number = inflate.findViewById(R.id.number);
		final TextView text1 = inflate.findViewById(R.id.text1);
		final TextView text2 = inflate.findViewById(R.id.text2);
		final TextView text3 = inflate.findViewById(R.id.text3);
		final TextView text4 = inflate.findViewById(R.id.text4);
		final TextView text5 = inflate.findViewById(R.id.text5);
		
		
		@Override
		protected void onPreExecute()
		{
			// progressBar and numberHolder are moved out of their parents into one RelativeLayout,
			// where, without layout rules, they overlap, so the count sits over the bar.
			dialog.setView(inflate);
			dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			((ViewGroup)progressBar.getParent()).removeView(progressBar);
			((ViewGroup)numberHolder.getParent()).removeView(numberHolder);
			RelativeLayout layout=new RelativeLayout(FixerActivity.this);
			layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			pbHolder.removeAllViews();
			pbHolder.addView(layout);
			layout.addView(progressBar);
			layout.addView(numberHolder);
			background.setBackground(new GradientDrawable() {public GradientDrawable getIns(int a, int b){this.setCornerRadius(a);this.setColor(b);return this;}}.getIns(5,0xff193149));
			innerBackground.setBackground(new GradientDrawable() {public GradientDrawable getIns(int a, int b){this.setCornerRadius(a);this.setColor(b);return this;}}.getIns(5,0xff1f2630));
			// Horizontal gradient from transparent through blue back to transparent, used as a
			// thin accent line.
			GradientDrawable g = new GradientDrawable( GradientDrawable.Orientation.LEFT_RIGHT, new int[] { 0x00FFFFFF, 0xff224b77, 0x00FFFFFF});
			g.setCornerRadius(0f);
			gradient.setBackgroundDrawable(g);
			gradient2.setBackgroundDrawable(new GradientDrawable( GradientDrawable.Orientation.LEFT_RIGHT, new int[] { 0x00FFFFFF, 0x2682B1FF, 0x00FFFFFF}){{setCornerRadius(0);}});
			text1.setTextSize(9);
			text2.setTextSize(9);
			text3.setTextSize(9);
			text4.setTextSize(9);
			text5.setTextSize(9);
			// Turns the bar 1° every 2 ms while extraction runs; the angle carries over between
			// runs because increase is a field.
			rotation = new TimerTask() {
				@Override
				public void run() {
					runOnUiThread(new Runnable(){
						@Override
						public void run() {
							increase ++;
							progressBar.setRotation((float)increase);
						}
					});
				}
			};
			_timer.scheduleAtFixedRate(rotation, 0, 2);
			dialog.setCancelable(false);
			dialog.show();
		}
		@Override
		protected Integer doInBackground(Void... params) {
			InputStream inputStream = null;
			try {
				inputStream = getContentResolver().openInputStream(zipFile.getUri());
				
				BufferedInputStream b = new BufferedInputStream(inputStream);
				ZipInputStream zipFileStream = new ZipInputStream(b);
				
				ZipEntry entry;
				// Every entry is counted, folders included, so the number shown is entries read
				// rather than files written.
				int count = 0;
				while((entry = zipFileStream.getNextEntry())!=null) {
					    count++;
						publishProgress(count);
					// Same folder-walking rules as CyberAlphaUnzip: folder entries resolve or
					// create each segment, and file entries create their parent chain before
					// writing.
					if(entry.toString().endsWith("/")) {
						String[] ss = entry.toString().split("/");
						DocumentFile file = dest;
						for (String string : ss) {
							if(string == "UI"){
								DocumentFile dir = file.findFile(string.toUpperCase());
								if(dir == null){
									file = file.createDirectory(string);
								} else{
									file = dir;
								}
							}else{
								DocumentFile dir = file.findFile(string);
								if(dir == null){
									file = file.createDirectory(string);
								} else{
									file = dir;
								}
							}
						}
					} else if(entry.toString().contains("/")) {
						
						String[] ss = entry.toString().split("/");
						
						// The zipentry represents a file, so we copy it to the
						// target
						
						DocumentFile file = dest;
						for (int cc = 0; cc < ss.length - 1; cc++){
							DocumentFile dir = file.findFile(ss[cc]);
							if(dir == null){
								file = file.createDirectory(ss[cc]);
							} else{
								file = dir;
							}
						}
						
						// get the output stream for a specified file
						unzipFile(entry,zipFileStream,file);
						
					} else if(!entry.toString().equals("/")) {
						// The zipentry represents a file, so we copy it to the
						// target
						// get the output stream for a specified file
						unzipFile(entry,zipFileStream,dest);
						
					}
				}
				
				inputStream.close();
				
				
			} catch (IOException e) {
				SketchwareUtil.showMessage(getApplicationContext(), e.toString());
				result = 1;
			} 
			return result;
		}
		/**
		 * Same as the outer unzipFile, but opens with "wt" so existing files are truncated, and
		 * marks the task as failed on a write error.
		 */
		private void unzipFile(ZipEntry entry,ZipInputStream zipFileStream, DocumentFile targetDirectory) throws IOException {
			if(!entry.isDirectory()) {
				DocumentFile foundFile = DocumentFile.fromSingleUri(FixerActivity.this, Uri.parse(targetDirectory.getUri().toString().concat(Uri.encode("/").concat(Uri.parse(entry.toString()).getLastPathSegment()))));
				DocumentFile finalFile;
				
				if(!foundFile.exists()){
					finalFile = targetDirectory.createFile("*/*", Uri.parse(entry.toString()).getLastPathSegment());
				} else{
					finalFile = foundFile;
				}
				try{
					OutputStream outputStream = getContentResolver().openOutputStream(finalFile.getUri(), "wt");
					byte [] buffer=new byte[4096];
					int len;
					while ((len = zipFileStream.read(buffer)) != -1){
						outputStream.write(buffer, 0, len);
					}
					outputStream.close();
				} catch(Exception e){
					
					SketchwareUtil.showMessage(getApplicationContext(), e.toString());
					result = 1;
					
				}
				
			}
		}
		
		@Override
		protected void onProgressUpdate(Integer[] values)
		{
			// Shows the newest entry count from the batch.
			number.setText(String.valueOf(values[values.length - 1]));
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			rotation.cancel();
			dialog.dismiss();
			urit = Uri.parse(sp.getString("D_URI", "").concat(file.toLowerCase()));
			filepath = DocumentFile.fromTreeUri(FixerActivity.this, urit);
			try {
			DocumentsContract.deleteDocument(getApplicationContext().getContentResolver(), urit);
			if (result != 0) {
				SketchwareUtil.showMessage(getApplicationContext(), "Error");
				finish();
				return;
			}
			linear2.setVisibility(View.VISIBLE);
			_Animator(linear2, "Alpha", 0, 0);
			_Animator(linear2, "Alpha", 1, 500);
			_fixbug();
			} catch (FileNotFoundException e) {
				SketchwareUtil.showMessage(getApplicationContext(), "Error");
				finish();
				
			}
			
		}
	}
}
