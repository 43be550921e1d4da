/*
 * Shows two lists of downloadable asset packs: a horizontal strip of splash images and a vertical
 * list of named recall entries, plus two buttons, each bound to one fixed archive address. Tapping
 * a bound view downloads that zip on a background task and extracts it. From API 30 on, this goes
 * through the Storage Access Framework into the tree URI stored under "D_URI" in preferences; on
 * older releases, plain file I/O writes into a fixed folder under external storage's Android/data
 * tree. initializeLogic fills the row lists once and attaches the adapters, which call _SetInject
 * on every row so taps reach the download tasks. One shared Timer drives both the press-animation
 * resets and the extraction spinner, and onDestroy cancels it.
 */
package com.synovex.patcher;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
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
import android.provider.DocumentsContract;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.webkit.URLUtil;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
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
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class TestActivity extends AppCompatActivity {
	
	/**
	 * The single Timer shared by the touch-animation reset tasks and the extraction dialog's
	 * rotation task. onDestroy cancels it so no queued task runs after the activity is gone, and a
	 * cancelled Timer cannot accept new tasks.
	 */
	private Timer _timer = new Timer();
	
	private LinearLayout linear1;
	private LinearLayout linear2;
	private LinearLayout linear3;
	private RecyclerView recyclerview1;
	private LinearLayout linear5;
	private ListView listview1;
	private ImageView imageview2;
	private TextView textview1;
	private LinearLayout linear4;
	private Button button1;
	private ImageView imageview1;
	private TextView textview2;
	private LinearLayout linear6;
	private Button button2;
	/**
	 * Holds only the latest click or back sound player. Each play creates a new MediaPlayer that
	 * releases itself on completion.
	 */
	private MediaPlayer sf;
	/**
	 * Rotation angle in degrees for the extraction spinner. It rises by one on every 2 ms tick and
	 * is never reset, so later extractions start from wherever the last one stopped.
	 */
	private double increase = 0;
	
	/**
	 * The "sp" preference file. Its "D_URI" string is the root tree URI that the API 30+ download
	 * and extraction path reads; this class reads the key but never writes it.
	 */
	private SharedPreferences sp;
	private Uri urit;
	private DocumentFile file1;
	private DocumentFile file2;
	/**
	 * Name of the last archive downloaded through the tree URI, set by CyberTask11 so Decompress
	 * can rebuild the archive's URI and delete it after extraction.
	 */
	private String file = "";
	private DocumentFile path1;
	private Uri suri;
	private DocumentFile filepath;
	private DocumentFile path;
	/**
	 * folderPath and zipPath are assigned by HUDTask on its background thread and read in its
	 * onPostExecute to unzip the archive and then delete it.
	 */
	private String folderPath = "";
	private String zipPath = "";
	private TimerTask resetTask;
	/**
	 * Set after the lists are first filled, so a second pass through initializeLogic does not
	 * append duplicate rows.
	 */
	private boolean itemsAdded = false;
	private Uri muri;
	/**
	 * recallName, sfx and hit are inputs to _AddRecall: they are read at the moment of each call,
	 * so callers must set all three first.
	 */
	private String recallName = "";
	private boolean sfx = false;
	private boolean hit = false;
	/**
	 * Splash rows, each with key "i" for the preview image URL and "s" for the archive URL.
	 */
	private ArrayList<HashMap<String, Object>> splashes = new ArrayList<>();
	private TimerTask rotation;
	/**
	 * Recall rows, with "i" and "s" as in splashes plus "n" for the display name and optional
	 * "sfx" and "hot" keys. Only the presence of those two keys matters.
	 */
	private ArrayList<HashMap<String, Object>> recall = new ArrayList<>();
	private ObjectAnimator anim = new ObjectAnimator();
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.test);
		initialize(_savedInstanceState);
		// initializeLogic runs immediately only when both storage permissions are already granted.
		// Otherwise the request goes out with code 1000 and onRequestPermissionsResult continues
		// from there.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
			&& ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
			initializeLogic();
		}
		else {
			ActivityCompat.requestPermissions(this, new String[]{
					Manifest.permission.READ_EXTERNAL_STORAGE,
					Manifest.permission.WRITE_EXTERNAL_STORAGE
			}, 1000);
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case 1000:
			// grantResults is not inspected, so this runs whether or not the user granted the
			// permissions. The itemsAdded flag keeps the lists from being filled twice.
			initializeLogic();
			break;
			default:
			break;
		}
	}
	
	private void initialize(Bundle _savedInstanceState) {
		linear1 = findViewById(R.id.linear1);
		linear2 = findViewById(R.id.linear2);
		linear3 = findViewById(R.id.linear3);
		recyclerview1 = findViewById(R.id.recyclerview1);
		linear5 = findViewById(R.id.linear5);
		listview1 = findViewById(R.id.listview1);
		imageview2 = findViewById(R.id.imageview2);
		textview1 = findViewById(R.id.textview1);
		linear4 = findViewById(R.id.linear4);
		button1 = findViewById(R.id.button1);
		imageview1 = findViewById(R.id.imageview1);
		textview2 = findViewById(R.id.textview2);
		linear6 = findViewById(R.id.linear6);
		button2 = findViewById(R.id.button2);
		sp = getSharedPreferences("sp", Activity.MODE_PRIVATE);
		
		// These empty listeners are replaced in initializeLogic, where _SetInject installs a new
		// click listener on each button.
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				
			}
		});
		
		button2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				
			}
		});
	}
	
	private void initializeLogic() {
		// Hide List View scroll bar
		listview1.setVerticalScrollBarEnabled(false);
		
		// Hide Recyclerview scroll bar
		recyclerview1.setHorizontalScrollBarEnabled(false);
		
		// Draw behind the system bars
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen decorations. Clearing
			// the translucent-status flag leaves the status bar colour to setStatusBarColor below.
			Window w = getWindow(); w.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		// Lay out behind the status bar
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
		// Transparent Status Bar
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().setStatusBarColor(Color.TRANSPARENT);
		}
		// Transparent Navigation Bar
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().setNavigationBarColor(Color.TRANSPARENT);
		}
		
		// Walks the whole decor view tree, so it must run after setContentView has created the
		// children.
		overrideFonts(this, getWindow().getDecorView());
		 
		if (!itemsAdded) {
			// Each _SetInject call binds a view to one archive URL. A tap then downloads and
			// extracts that archive.
			_SetInject(button1, "https://downloads.example/Splash/raw/main/BackupSplash.zip");
			_SetInject(button2, "https://downloads.example/Recalls_With_SFX/raw/main/Backup%20Recall.zip");
			_add("https://downloads.example/Splash/raw/main/20220219_174934.jpg", "https://downloads.example/Splash/raw/main/Anime1.zip");
			_add("https://downloads.example/Splash/raw/main/20220223_133436.jpg", "https://downloads.example/Splash/raw/main/Anime%202.zip");
			_add("https://downloads.example/Splash/raw/main/20220223_133449.jpg", "https://downloads.example/Splash/raw/main/Anime3.zip");
			_add("https://downloads.example/Splash/raw/main/20220223_133501.jpg", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/Anime%204.zip?alt=media&token=YOUR_TOKEN");
			// The adapter keeps a reference to splashes, not a copy, so every row added above is
			// shown.
			recyclerview1.setAdapter(new Recyclerview1Adapter(splashes));
			recyclerview1.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
			// sfx and hit are fields read inside _AddRecall, so they are set before each call.
			// Here the first three entries get the "sfx" tag, and all nine get "hot" because hit
			// is true every time.
			sfx = true;
			hit = true;
			recallName = "Fire Crown";
			_AddRecall("https://static.wikia.nocookie.net/mobile-legends/images/7/7c/Fire_Crown_Recall_Effect.png/revision/latest?cb=20211204085112", "https://downloads.example/Recalls_With_SFX/raw/main/Fire%20Crown.zip");
			sfx = true;
			hit = true;
			recallName = "Seal Of Anvil";
			_AddRecall("https://static.wikia.nocookie.net/mobile-legends/images/e/e3/Seal_of_Anvil_Crawlers_Recall_Effect.png/revision/latest?cb=20211204084955", "https://downloads.example/Recalls_With_SFX/raw/main/Seal%20Of%20Anvil.zip");
			sfx = true;
			hit = true;
			recallName = "Bren Esports";
			_AddRecall("https://static.wikia.nocookie.net/mobile-legends/images/8/80/M2_Champion_Recalling_Effect.png/revision/latest?cb=20210907052517", "https://downloads.example/Recalls_With_SFX/raw/main/Bren%20%7C%20with%20Audio%20Recall.zip");
			sfx = false;
			hit = true;
			recallName = "Dragon Mark";
			_AddRecall("https://static.wikia.nocookie.net/mobile-legends/images/2/24/Dragon_Mark_Recall_Effect.png/revision/latest?cb=20211204083954", "https://downloads.example/Recalls_With_SFX/raw/main/Dragon%20Recall.zip");
			sfx = false;
			hit = true;
			recallName = "Sky Guardian";
			_AddRecall("https://static.wikia.nocookie.net/mobile-legends/images/9/98/Sky_Guardian_Recall_Effect.png/revision/latest?cb=20211204085328", "https://downloads.example/Recalls_With_SFX/raw/main/Guardian%20Recall.zip");
			sfx = false;
			hit = true;
			recallName = "Lightborn";
			_AddRecall("https://static.wikia.nocookie.net/mobile-legends/images/7/7f/Lightborn%27s_Soul_Recall_Effect.png/revision/latest?cb=20211204084047", "https://downloads.example/Recalls_With_SFX/raw/main/Lightborn.zip");
			sfx = false;
			hit = true;
			recallName = "Saber";
			_AddRecall("https://static.wikia.nocookie.net/mobile-legends/images/9/98/Sky_Guardian_Recall_Effect.png/revision/latest?cb=20211204085328", "https://downloads.example/Recalls_With_SFX/raw/main/Saber%20Recall.zip");
			sfx = false;
			hit = true;
			recallName = "Venom";
			_AddRecall("https://static.wikia.nocookie.net/mobile-legends/images/0/07/V.E.N.O.M_Skin_Exclusive_Recall_Effect.png/revision/latest?cb=20211204084204", "https://downloads.example/Recalls_With_SFX/raw/main/Venom.zip");
			sfx = false;
			hit = true;
			recallName = "Zodiac";
			_AddRecall("https://downloads.example/Recalls_With_SFX/raw/main/IMG_20220223_104152.jpg", "https://downloads.example/Recalls_With_SFX/raw/main/Zodiac%20Recall.zip");
			// The adapter keeps a reference to the recall list; notifyDataSetChanged makes the
			// ListView read its current size of nine rows.
			listview1.setAdapter(new Listview1Adapter(recall));
			((BaseAdapter)listview1.getAdapter()).notifyDataSetChanged();
			itemsAdded = true;
		}
		// An anonymous GradientDrawable subclass exposes a chained setter. The result is an
		// outlined shape with a 15 px corner radius, a 1 px dark-grey stroke and a fully
		// transparent fill.
		button1.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c, int d) { 
				setCornerRadius(a); 
				setStroke(b, c); 
				setColor(d); 
				return this; } }.getIns(15, 1, 0xFF424242, 0x00000000));
		button2.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c, int d) { 
				setCornerRadius(a); 
				setStroke(b, c); 
				setColor(d); 
				return this; } }.getIns(15, 1, 0xFF424242, 0x00000000));
	}
	
	@Override
	public void onBackPressed() {
		// Uses the application context, so the player is not tied to this activity, which finish()
		// closes right after start. The completion listener releases the player.
		sf = MediaPlayer.create(getApplicationContext(), R.raw.back);
		sf.setLooping(false);
		sf.setOnCompletionListener(MediaPlayer::release);
		sf.start();
		finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the spinner's rotation task and any pending press-animation resets once the
		// activity is destroyed.
		_timer.cancel();
	}
	public void _xtra() {
	}
	
	
	/**
	 * Extracts a zip read through a DocumentFile into a DocumentFile tree. It returns true after
	 * every entry is consumed, or false after showing the IOException text. Each entry takes one
	 * of three routes: names ending in "/" become a chain of directories, names with an inner "/"
	 * get their parent folders found or created before the bytes are written, and bare names go
	 * straight into dst. Decompress.doInBackground repeats the same walk and adds a progress
	 * count.
	 */
	Boolean CyberAlphaUnzip(DocumentFile src, final DocumentFile dst) {
		try {
			InputStream is = getContentResolver().openInputStream(src.getUri());
			BufferedInputStream bis = new BufferedInputStream(is);
			ZipInputStream zis = new ZipInputStream(bis);
			ZipEntry ze;
			while ((ze = zis.getNextEntry()) != null) {
				if (ze.toString().endsWith("/")) {
					// For example, "a/b/" splits into ["a","b"] because split drops trailing empty
					// strings. Each part is then looked up, or created, under the folder reached
					// so far.
					String[] parts = ze.toString().split("/");
					DocumentFile current = dst;
					for (String part : parts) {
						if (part == "UI") {
							DocumentFile subFolder = current.findFile(part.toUpperCase());
							if (subFolder == null) {
								current = current.createDirectory(part);
							} else {
								current = subFolder;
							}
						} else {
							DocumentFile subFolder = current.findFile(part);
							if (subFolder == null) {
								current = current.createDirectory(part);
							} else {
								current = subFolder;
							}
						}
					}
				} else if (ze.toString().contains("/")) {
					// For example, "a/b/c.png" gives parts a, b and c.png. The loop stops before
					// the last part, leaving current at a/b, where c.png is written.
					String[] parts = ze.toString().split("/");
					DocumentFile current = dst;
					for (int i =0; i<parts.length -1; i++) {
						DocumentFile subFolder = current.findFile(parts[i]);
						if (subFolder == null) {
							current = current.createDirectory(parts[i]);
						} else {
							current = subFolder;
						}
					}
					unzipFile(ze, zis, current);
				} else {
					// A name with no slash at all is written directly into dst.
					if (!ze.toString().equals("/")) {
						unzipFile(ze, zis, dst);
					}
				}
			}
			// zis and bis wrap is, and this closes the content-resolver stream once the last entry
			// has been read.
			is.close();
			return true;
		} catch (IOException e) {
			SketchwareUtil.showMessage(getApplicationContext(), e.toString());
		}
		return false;
	}
	
	private void unzipFile(final ZipEntry ze, ZipInputStream zis, DocumentFile dst) throws IOException {
		if (!ze.isDirectory()) {
			DocumentFile newFile;
			// Builds the child's URI by appending the encoded separator "%2F" and the entry's last
			// path segment to dst's URI. For example, entry "a/b/c.png" gives dst's URI followed
			// by "%2Fc.png". An existing file with that name is reused instead of creating another
			// one.
			DocumentFile child = DocumentFile.fromSingleUri(this, Uri.parse(dst.getUri().toString().concat(Uri.encode("/").concat(Uri.parse(ze.toString()).getLastPathSegment()))));
			if (!child.exists()) {
				newFile = dst.createFile("*/*", Uri.parse(ze.toString()).getLastPathSegment());
			} else {
				newFile = child;
			}
			
			try {
				OutputStream os = getContentResolver().openOutputStream(newFile.getUri());
				int BUFFER_SIZE = 4096;
				byte[] buffer = new byte[BUFFER_SIZE];
				int bytesRead;
				// ZipInputStream.read returns -1 at the end of the current entry, not the end of
				// the archive, so this loop copies exactly one entry's bytes.
				while ((bytesRead = zis.read(buffer)) != -1) {
					os.write(buffer, 0, bytesRead);
				}
				os.close();
			} catch (Exception e) {
				SketchwareUtil.showMessage(getApplicationContext(), e.toString());
			}
		}
	}
	
	/**
	 * File-based extraction of zipFile into destDir. It returns false on any IOException,
	 * including an entry whose path would escape destDir. It returns true only after every entry
	 * has been processed. Files already written before a failure are left in place.
	 */
	Boolean CyberUnzip(String destDir, String zipFile) {
		try {
			File dir = new File(destDir);
			ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFile));
			ZipEntry ze;
			while ((ze = zis.getNextEntry()) != null) {
				String filename = ze.getName();
				// Throws for names whose canonical path leaves dir. For example, dir /x/y with
				// name "../z" resolves to /x/z, which is outside /x/y/, so the whole extraction
				// stops and returns false.
				entryFile(dir, filename);
				// Directory entries carry no data, so creating the folder is all they need.
				if (ze.isDirectory()) {
					mkdirs(dir, filename);
					continue;
				}
				// dirpart splits at File.separatorChar, which on Android is "/", the same
				// separator zip entry names use.
				String dirPart = dirpart(filename);
				
				if (dirPart != null) {
					mkdirs(dir, dirPart);
				}
				extractFile(zis, dir, filename);
				
			}
			
			zis.close();
		} catch (IOException e) {
			return false;
		}
		return true;
	}
	
	/**
	 * Canonical paths resolve ".." and symlinks before the comparison. The target must equal base
	 * or start with base plus a separator. That way "/x/yz" is not taken as being inside "/x/y".
	 */
	private static File entryFile(File dir, String name) throws IOException {
		File f = new File(dir, name);
		String base = dir.getCanonicalPath();
		String target = f.getCanonicalPath();
		if (!target.equals(base) && !target.startsWith(base.endsWith(File.separator) ? base : base + File.separator)) {
			throw new IOException("Entry is outside of the target dir: " + name);
		}
		return f;
	}
	
	private static void extractFile(ZipInputStream zis, File dir, String filename) throws IOException {
		byte[] buffer = new byte[4096];
		// The path is checked again through entryFile before FileOutputStream creates or truncates
		// the file.
		BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(entryFile(dir, filename)));
		int read = 0;
		while ((read = zis.read(buffer)) != -1) {
			bos.write(buffer, 0, read);
		}
		bos.close();
	}
	
	/**
	 * mkdirs creates every missing parent. Its boolean result is ignored, so a failure only shows
	 * up when extractFile cannot open the file.
	 */
	private static void mkdirs(File outdir, String path) {
		File d = new File(outdir, path);
		if (!d.exists()) {
			d.mkdirs();
		}
	}
	
	/**
	 * For example, "x/y/z.png" gives "x/y", while "z.png" gives null, meaning no folder needs
	 * creating.
	 */
	private static String dirpart(String name) {
		int s = name.lastIndexOf(File.separatorChar);
		return s == -1 ? null : name.substring(0, s);
	}
	public void _unzip() {
	}
	public void _Auto11() {
	}
	
	
	/**
	 * Appends one splash row. The Recyclerview1Adapter loads "i" with Glide and passes "s" to
	 * _SetInject, so a row's position equals its insertion order.
	 */
	public void _add(final String _s, final String _s1) {
		HashMap<String, Object> _item = new HashMap<>();
		_item.put("i", _s);
		splashes.add(_item);
		splashes.get(splashes.size() - 1).put("s", _s1);
	}
	
	
	/**
	 * Builds a recall row from the arguments and from the current recallName, sfx and hit fields.
	 * The flags are stored as "1" only when true, because Listview1Adapter checks key presence
	 * rather than the value.
	 */
	public void _AddRecall(final String _s, final String _s1) {
		HashMap<String, Object> _item = new HashMap<>();
		_item.put("i", _s);
		recall.add(_item);
		recall.get(recall.size() - 1).put("s", _s1);
		recall.get(recall.size() - 1).put("n", recallName);
		if (sfx) {
			recall.get(recall.size() - 1).put("sfx", "1");
		}
		if (hit) {
			recall.get(recall.size() - 1).put("hot", "1");
		}
	}
	
	
	/**
	 * Replaces any earlier click listener on the view. From API 30 (R) on, the archive goes
	 * through the preference tree URI via CyberTask11; below that, HUDTask writes to direct file
	 * paths. AsyncTask.execute uses the serial executor, so repeated taps queue downloads that run
	 * one after another.
	 */
	public void _SetInject(final View _view, final String _u) {
		_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
					new CyberTask11().execute(_u);
				}
				else {
					new HUDTask().execute(_u);
				}
				sf = MediaPlayer.create(getApplicationContext(), R.raw.back);
				sf.setLooping(false);
				sf.setOnCompletionListener(MediaPlayer::release);
				sf.start();
			}
		});
		// Attaches the press animation. Its touch listener returns false, so the click listener
		// above still receives the tap.
		_clickAnim(_view);
	}
	
	public void _AutoDefault() {
	}
	/**
	 * Animates the named float property from its current value to _value over _anim_duration
	 * milliseconds. The name must match a view setter, such as "scaleX" for setScaleX.
	 */
	public void _shadAnim(final View _view, final String _property, final double _value, final double _anim_duration) {
		ObjectAnimator oa = new ObjectAnimator();
		oa.setTarget(_view);
		oa.setPropertyName(_property);
		oa.setFloatValues((float)(_value));
		oa.setDuration((long)(_anim_duration));
		oa.start();
		oa.setInterpolator(new LinearInterpolator());
		oa.start();
	}
	
	
	public void _clickAnim(final View _view) {
		_view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View _v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN : {
						// On press, the view lifts to elevation 25 and shrinks to 80 percent. The
						// reset task 70 ms later brings the scale back to 1 at elevation 10,
						// giving a quick pulse even while the finger stays down.
						_shadAnim(_view, "elevation", 25, 100);
						_shadAnim(_view, "scaleX", 0.8d, 100);
						_shadAnim(_view, "scaleY", 0.8d, 100);
						resetTask = new TimerTask() {
							@Override
							public void run() {
								// TimerTask runs on the Timer's own thread, so the view changes
								// are posted to the main thread, where views must be touched.
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										_shadAnim(_view, "elevation", 10, 100);
										_shadAnim(_view, "scaleX", 1, 100);
										_shadAnim(_view, "scaleY", 1, 100);
									}
								});
							}
						};
						_timer.schedule(resetTask, 70);
						break;
					}
					case MotionEvent.ACTION_UP:
					{
						// On release, scale returns to 1 at elevation 5, and the tasks scheduled
						// for 130 ms later settle the elevation at 1.
						anim.cancel();
						_shadAnim(_view, "elevation", 5, 100);
						_shadAnim(_view, "scaleX", 1, 100);
						_shadAnim(_view, "scaleY", 1, 100);
						resetTask = new TimerTask() {
							@Override
							public void run() {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										_shadAnim(_view, "elevation", 1, 100);
										_shadAnim(_view, "scaleX", 1, 100);
										_shadAnim(_view, "scaleY", 1, 100);
									}
								});
							}
						};
						_timer.schedule(resetTask, 130);
						resetTask = new TimerTask() {
							@Override
							public void run() {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										_shadAnim(_view, "elevation", 1, 100);
										_shadAnim(_view, "scaleX", 1, 100);
										_shadAnim(_view, "scaleY", 1, 100);
									}
								});
							}
						};
						_timer.schedule(resetTask, 130);
						break;
					}
					default: break;
				}
				// Returning false leaves the event unconsumed, so normal click handling still
				// happens.
				return false; }
		});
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
		Random random = new Random();
		// The range includes both ends. For example, min 3 and max 5 give nextInt(3), which yields
		// 0 to 2, plus 3, which yields 3 to 5.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		// The sparse array holds only positions whose checked state was recorded. The valueAt
		// filter keeps the checked ones, and they are returned as doubles.
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input){
		// Converts dp to pixels. For example, 16 dp at a display density of 2.0 gives 32 px.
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
	
	private void overrideFonts(final Context context, final View v) {
		int style;
		// Each comparison tests the literal "normal", so style always ends as Typeface.NORMAL.
		style = "normal".equals("normal") ? Typeface.NORMAL :  Typeface.NORMAL;
		style = "normal".equals("bold") ? Typeface.BOLD :  style;
		style = "normal".equals("italic") ? Typeface.ITALIC :  style;
		style = "normal".equals("bold|italic") ? Typeface.BOLD_ITALIC :  style;
		try {
			// The font is loaded again on every call, including each recursive one. If the asset
			// is missing, the first call throws and shows the message once, then returns.
			Typeface new_font = Typeface.createFromAsset(getAssets(), "fonts/zeroes_one.ttf");
			// Containers recurse into each child. EditText and Button are TextView subclasses, so
			// the TextView branch already styles them.
			if (v instanceof ViewGroup) {
				ViewGroup vg = (ViewGroup) v;
				for (int i = 0; i < vg.getChildCount(); i++) {
					overrideFonts(context, vg.getChildAt(i));
				}}
			else if (v instanceof TextView) {
				((TextView) v).setTypeface(new_font, style);
			}
			else if (v instanceof EditText) {
				((EditText)v).setTypeface(new_font, style);
			} else if (v instanceof Button) {
				((Button)v).setTypeface(new_font, style);
			}
		} catch( Exception e){
			SketchwareUtil.showMessage(getApplicationContext(), "Error Loading Font");
		}
	}
	/**
	 * Downloads one URL into the D_URI tree under the file name guessed from the URL, lowercased,
	 * and shows percent progress on a determinate HUD. An empty result string means success. On
	 * success, onPostExecute starts Decompress with the downloaded archive as the source and the
	 * tree root as the destination.
	 */
	private class CyberTask11 extends AsyncTask<String, Integer, String> {
		KProgressHUD h;
		private CyberTask11 () {
		}
		String filename = "";
		String result = "";
		double size = 0;
		double sumCount = 0; 
		@Override protected void onPreExecute() {
			super.onPreExecute();
			h = KProgressHUD.create(TestActivity.this).setStyle(KProgressHUD.Style.BAR_DETERMINATE).setLabel("Connecting...").setMaxProgress(100
			);
			h.show();
		}
		@Override protected String doInBackground(String... objecturl) {try {
				// guess filename from url.
				filename = URLUtil.guessFileName(objecturl[0], null, null);
				urit = Uri.parse(sp.getString("D_URI", ""));
				path = DocumentFile.fromTreeUri(TestActivity.this, urit);
				// The lowercased name is used for both lookup and creation. onPostExecute and
				// Decompress rebuild the URI with the same lowercased name, so all three must
				// agree.
				path1 = path.findFile(filename.toLowerCase());
				if (path1 == null) {
					path1 =  path.createFile("*/*",filename.toLowerCase());
				}
				// open a connection
				URLConnection conn = new URL(objecturl[0]).openConnection();
				if (!(conn instanceof HttpURLConnection)) {
					throw new IOException("URL is not an Http URL");
				}
				HttpURLConnection httpconn = (HttpURLConnection) conn;
				InputStream in = null;
				httpconn.setAllowUserInteraction(false);
				httpconn.setInstanceFollowRedirects(true);
				httpconn.setRequestMethod("GET");
				httpconn.connect();
				if (httpconn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					in = httpconn.getInputStream();
					// getContentLength is -1 when the server sends no length. The size > 0 check
					// below then skips progress updates instead of dividing by it.
					size = httpconn.getContentLength();
				}
				else {
					result = "There was an error";
				}
				byte[] buffer = new byte[1024];
				int len;
				// Mode "wt" truncates an existing file, so a shorter download does not leave
				// trailing bytes from a previous one.
				OutputStream os = getContentResolver().openOutputStream(path1.getUri(), "wt");
				try {
					sumCount = 0;
					while ((len = in.read(buffer)) != -1) {
						os.write(buffer, 0, len);
						sumCount += len;
						if (size > 0) {
							// For example, 512 KiB received of a 2 MiB total gives a progress of
							// 25.
							publishProgress((int) Math.round(sumCount * 100 / size));
						}
					}
				}
				finally {
					os.close();
					
				}
				// Reaching this point means the copy finished, so the result is cleared to signal
				// success. Any caught exception replaces it with a message. A null message also
				// counts as failure, because "".equals(null) is false.
				result = "";
				in.close();
				
			} catch (MalformedURLException e1) {
				result = e1.getMessage();
			} catch (IOException e) {
				result = e.getMessage();
			} catch (Exception e2) {
				result = e2.toString();
			}
			return result; }
		@Override protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			
			// Several published values can arrive in one batch; the last one is the newest.
			h.setProgress(values[values.length - 1]);
			h.setDetailsLabel(String.valueOf(values[values.length - 1]).concat("% Downloaded"));
			
		}
		@Override protected void onPostExecute(String result) {h.dismiss();
			if (!"".equals(result)) {
				SketchwareUtil.showMessage(getApplicationContext(), "Error Download");
				return;
			}
			file = filename;
			suri = Uri.parse(sp.getString("D_URI", ""));
			// The archive URI is formed by concatenating the stored tree URI string and the
			// lowercased file name directly, with no separator added.
			urit = Uri.parse(sp.getString("D_URI", "").concat(filename.toLowerCase()));
			path = DocumentFile.fromTreeUri(TestActivity.this, suri);
			filepath = DocumentFile.fromTreeUri(TestActivity.this, urit);
			// Passing the tree root as destDir recreates the archive's internal folder layout
			// directly under the root.
			new Decompress(filepath,path, TestActivity.this).execute();
		}
	}
	/**
	 * Streams a zip from a DocumentFile into a destination tree behind a non-cancelable dialog
	 * that shows a spinning progress bar and a running entry count. result stays 0 on success. It
	 * becomes 1 if an IOException ends the walk or any single entry fails to write. In either
	 * case, onPostExecute deletes the downloaded archive.
	 */
	private class Decompress extends AsyncTask<Void, Integer, Integer> {
		DocumentFile srcZipFile;
		DocumentFile destDir;
		Context ctx;
		int result = 0;
		public Decompress(DocumentFile srcZipFile, DocumentFile destDir, Context ctx ) {
			this.srcZipFile = srcZipFile;
			this.destDir = destDir;
			this.ctx = ctx;
		}
		/**
		 * These field initializers run when the task is constructed. That happens in
		 * CyberTask11.onPostExecute on the main thread, so the dialog and its views are created
		 * there.
		 */
		final AlertDialog dialog = new AlertDialog.Builder(TestActivity.this).create();
		View inflate =  getLayoutInflater().inflate(R.layout.dlog,null);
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
		protected void onPreExecute(){
			dialog.setView(inflate);
			dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			((ViewGroup)progressBar.getParent()).removeView(progressBar);
			((ViewGroup)numberHolder.getParent()).removeView(numberHolder);
			RelativeLayout layout = new RelativeLayout(TestActivity.this);
			layout.setLayoutParams(new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT) );
			pbHolder.removeAllViews();
			pbHolder.addView(layout);
			layout.addView(progressBar);
			layout.addView(numberHolder);
			background.setBackground(new GradientDrawable() { public GradientDrawable getIns(int _radius, int _color) { 
					setCornerRadius(_radius); 
					setColor(_color); 
					return this;  }  }.getIns(5,0xFF193149));
			innerBackground.setBackground(new GradientDrawable() { public GradientDrawable getIns(int _radius, int _color) { 
					setCornerRadius(_radius); 
					setColor(_color); 
					return this;  }  }.getIns(5,0xFF1F2630));
			GradientDrawable gd = new GradientDrawable(
			GradientDrawable.Orientation.LEFT_RIGHT,
			new int[] {0x00FFFFFF,0xFF224B77,0x00FFFFFF});
			gd.setCornerRadius(0f);
			gradient.setBackgroundDrawable(gd);
			GradientDrawable gr = new GradientDrawable(
			GradientDrawable.Orientation.LEFT_RIGHT,
			new int[] {0x00FFFFFF,0x2682B1FF,0x00FFFFFF});
			gr.setCornerRadius(0f);
			gradient2.setBackgroundDrawable(gr);
			text1.setTextSize(9);
			text2.setTextSize(9);
			text3.setTextSize(9);
			text4.setTextSize(9);
			text5.setTextSize(9);
			// Every 2 ms, this posts a one-degree rotation to the main thread. The task is stored
			// in the activity field rotation so onPostExecute can cancel it.
			rotation = new TimerTask() {
				@Override
				public void run() {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							increase++;
							progressBar.setRotation((float)increase);
						}
					});
				}
			};
			_timer.scheduleAtFixedRate(rotation, 0, 2);
			// Not cancelable, so the dialog stays until onPostExecute dismisses it after
			// extraction.
			dialog.setCancelable(false);
			dialog.show();
		}
		@Override
		protected Integer doInBackground(Void... params) {
			try {
				InputStream is = getContentResolver().openInputStream(srcZipFile.getUri());
				BufferedInputStream bis = new BufferedInputStream(is);
				ZipInputStream zis = new ZipInputStream(bis);
				ZipEntry ze;
				int count = 0;
				while ((ze = zis.getNextEntry()) != null) {
					// Directory entries are counted too, so the number shown is the count of
					// entries processed, not files written.
					count = count + 1;
					publishProgress(count);
					if (ze.toString().endsWith("/")) {
						String[] parts = ze.toString().split("/");
						DocumentFile current = destDir;
						for (String part : parts) {
							if (part == "UI") {
								DocumentFile subFolder = current.findFile(part.toUpperCase());
								if (subFolder == null) {
									current = current.createDirectory(part);
								} else {
									current = subFolder;
								}
							} else {
								DocumentFile subFolder = current.findFile(part);
								if (subFolder == null) {
									current = current.createDirectory(part);
								} else {
									current = subFolder;
								}
							}
						}
					} else if (ze.toString().contains("/")) {
						String[] parts = ze.toString().split("/");
						DocumentFile current = destDir;
						for (int i =0; i<parts.length -1; i++) {
							DocumentFile subFolder = current.findFile(parts[i]);
							if (subFolder == null) {
								current = current.createDirectory(parts[i]);
							} else {
								current = subFolder;
							}
						}
						unzipFile(ze, zis, current);
					} else {
						if (!ze.toString().equals("/")) {
							unzipFile(ze, zis, destDir);
						}
					}
				}
				is.close();
			} catch (IOException e) {
				SketchwareUtil.showMessage(getApplicationContext(), e.toString());
				result = 1;
			}
			return result;
		}
		
		/**
		 * Behaves like the activity's unzipFile but opens with "wt" truncation, and on a failed
		 * write it sets result to 1 and continues with the next entry.
		 */
		private void unzipFile(final ZipEntry ze, ZipInputStream zis, DocumentFile dst) throws IOException {
			if (!ze.isDirectory()) {
				DocumentFile newFile;
				DocumentFile child = DocumentFile.fromSingleUri(TestActivity.this, Uri.parse(dst.getUri().toString().concat(Uri.encode("/").concat(Uri.parse(ze.toString()).getLastPathSegment()))));
				if (!child.exists()) {
					newFile = dst.createFile("*/*", Uri.parse(ze.toString()).getLastPathSegment());
				} else {
					newFile = child;
				}
				
				try {
					OutputStream os = getContentResolver().openOutputStream(newFile.getUri(), "wt");
					int BUFFER_SIZE = 4096;
					byte[] buffer = new byte[BUFFER_SIZE];
					int bytesRead;
					while ((bytesRead = zis.read(buffer)) != -1) {
						os.write(buffer, 0, bytesRead);
					}
					os.close();
				} catch (Exception e) {
					SketchwareUtil.showMessage(getApplicationContext(), e.toString());
					result = 1;
				}
			}
		}
		
		@Override
		protected void onProgressUpdate(Integer... progress) {
			// Shows the newest count from the batch.
			number.setText(String.valueOf(progress[progress.length - 1]));
		}
		@Override
		protected void onPostExecute(Integer result) {
			// The rotation task is stopped before the dialog closes, so no further rotation posts
			// reach the detached progress bar.
			rotation.cancel();
			dialog.dismiss();
			// Rebuilds the archive URI the same way CyberTask11 did, from D_URI and the lowercased
			// name. The archive is deleted whatever the extraction result, and a
			// FileNotFoundException from the delete reports "Error" even if extraction itself
			// succeeded.
			urit = Uri.parse(sp.getString("D_URI", "").concat(file.toLowerCase()));
			filepath = DocumentFile.fromTreeUri(TestActivity.this, urit);
			try {
				DocumentsContract.deleteDocument(getApplicationContext().getContentResolver(), urit);
				SketchwareUtil.showMessage(getApplicationContext(), result == 0 ? "Success" : "Error");
			} catch (FileNotFoundException e) {
				SketchwareUtil.showMessage(getApplicationContext(), "Error");
				
			}
		}
	}
	/**
	 * The path taken below API 30. It downloads the archive with plain file I/O into a fixed
	 * assets folder under external storage's Android/data tree. onPostExecute then extracts it
	 * there with CyberUnzip and deletes the zip.
	 */
	private class HUDTask extends AsyncTask<String, Integer, String> {
		KProgressHUD hd;
		String filename = "";
		String result = "";
		double size = 0;
		double sumCount = 0;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			hd = KProgressHUD.create(TestActivity.this).setStyle(KProgressHUD.Style.BAR_DETERMINATE).setLabel("NonA11").setMaxProgress(100);
			hd.show();
		}
		
		protected String doInBackground(String... objecturl) {
			try {
				// guess filename from url.
				filename = URLUtil.guessFileName(objecturl[0], null, null);
				// open a connection
				URLConnection conn = new URL(objecturl[0]).openConnection();
				if (!(conn instanceof HttpURLConnection)) {
					throw new IOException("URL is not an Http URL");
				}
				HttpURLConnection httpconn = (HttpURLConnection) conn;
				InputStream in = null;
				httpconn.setAllowUserInteraction(false);
				httpconn.setInstanceFollowRedirects(true);
				httpconn.setRequestMethod("GET");
				httpconn.connect();
				if (httpconn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					in = httpconn.getInputStream();
					size = httpconn.getContentLength();
				}
				else {
					result = "There was an error";
				}
				// Both paths are written on the background thread and read in onPostExecute.
				// AsyncTask runs that only after doInBackground has returned.
				folderPath = FileUtil.getExternalStorageDir().concat("/Android/data/com.mobile.legends/files/dragon2017/assets/");
				zipPath = FileUtil.getExternalStorageDir().concat("/Android/data/com.mobile.legends/files/dragon2017/assets/".concat(filename));
				byte[] buffer = new byte[1024];
				int len;
				// If the target folder does not exist, opening the stream throws an IOException.
				// Its message becomes the result, which onPostExecute reports as "Error Download".
				OutputStream os = new FileOutputStream(new File(zipPath));
				try {
					sumCount = 0;
					while ((len = in.read(buffer)) != -1) {
						os.write(buffer, 0, len);
						sumCount += len;
						if (size > 0) {
							publishProgress((int) Math.round(sumCount * 100 / size));
						}
					}
				}
				finally {
					os.close();
					
				}
				result = "";
				in.close();
				
			} catch (MalformedURLException e1) {
				result = e1.getMessage();
			} catch (IOException e) {
				result = e.getMessage();
			} catch (Exception e2) {
				result = e2.toString();
			}
			return result; }
		
		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			
			hd.setProgress(values[values.length - 1]);
			hd.setDetailsLabel(String.valueOf(values[values.length - 1]).concat("% Downloaded"));
			
		}
		
		@Override
		protected void onPostExecute(String result) {
			hd.dismiss();
			// CyberUnzip runs only after a successful download, and it runs here on the main
			// thread. The zip is deleted only when both steps succeed, so after a failed
			// extraction the archive stays on disk.
			if("".equals(result) && CyberUnzip(folderPath, zipPath)) {
				SketchwareUtil.showMessage(getApplicationContext(), "Success");
				FileUtil.deleteFile(zipPath);
			}
			else{
				SketchwareUtil.showMessage(getApplicationContext(), "Error Download");
			}
		}
	}
	
	/**
	 * Renders one rounded preview tile per splash row, with a tap on the tile downloading that
	 * row's archive.
	 */
	public class Recyclerview1Adapter extends RecyclerView.Adapter<Recyclerview1Adapter.ViewHolder> {
		
		ArrayList<HashMap<String, Object>> _data;
		
		public Recyclerview1Adapter(ArrayList<HashMap<String, Object>> _arr) {
			_data = _arr;
		}
		
		@Override
		public ViewHolder onCreateViewHolder(ViewGroup _parent, int _viewType) {
			// The view is inflated without a parent, so its layout params are set by hand.
			// onBindViewHolder then switches them to WRAP_CONTENT in both directions so tiles size
			// to their content in the horizontal list.
			View _v = LayoutInflater.from(getBaseContext()).inflate(R.layout.hori, null);
			RecyclerView.LayoutParams _lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
			_v.setLayoutParams(_lp);
			return new ViewHolder(_v);
		}
		
		@Override
		public void onBindViewHolder(ViewHolder _holder, final int _position) {
			View _view = _holder.itemView;
			
			final ImageView imageview1 = _view.findViewById(R.id.imageview1);
			RecyclerView.LayoutParams _lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
			_view.setLayoutParams(_lp);
			imageview1.setBackground(new GradientDrawable() { public GradientDrawable getIns(int _radius, int _color) { 
					setCornerRadius(_radius); 
					setColor(_color); 
					return this;  }  }.getIns(15,0xFF212121));
			// The click listener is rebound on every bind, so a recycled tile always downloads the
			// archive of the row it currently shows.
			_SetInject(imageview1, _data.get(_position).get("s").toString());
		// Glide shows the transparent placeholder until the image arrives. RoundedCorners(15)
		// matches the 15 px radius of the tile's background.
		Glide.with(getApplicationContext())
			
			.load(_data.get(_position).get("i").toString()).placeholder(R.drawable.transparent)
			
			.transform(new RoundedCorners(15)).into(imageview1)
			
			;
		}
		
		@Override
		public int getItemCount() {
			return _data.size();
		}
		
		public class ViewHolder extends RecyclerView.ViewHolder {
			public ViewHolder(View v) {
				super(v);
			}
		}
	}
	
	/**
	 * Renders each recall row with its image, name, optional badges and a button that downloads
	 * the row's archive.
	 */
	public class Listview1Adapter extends BaseAdapter {
		
		ArrayList<HashMap<String, Object>> _data;
		
		public Listview1Adapter(ArrayList<HashMap<String, Object>> _arr) {
			_data = _arr;
		}
		
		@Override
		public int getCount() {
			return _data.size();
		}
		
		@Override
		public HashMap<String, Object> getItem(int _index) {
			return _data.get(_index);
		}
		
		@Override
		public long getItemId(int _index) {
			return _index;
		}
		
		@Override
		public View getView(final int _position, View _v, ViewGroup _container) {
			LayoutInflater _inflater = (LayoutInflater)getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View _view = _v;
			// A recycled row view is reused as it is. Everything below resets its content for the
			// current position.
			if (_view == null) {
				_view = _inflater.inflate(R.layout.onepic, null);
			}
			
			final LinearLayout linear1 = _view.findViewById(R.id.linear1);
			final ImageView imageview1 = _view.findViewById(R.id.imageview1);
			final LinearLayout linear3 = _view.findViewById(R.id.linear3);
			final LinearLayout linear2 = _view.findViewById(R.id.linear2);
			final LinearLayout linear4 = _view.findViewById(R.id.linear4);
			final TextView textview1 = _view.findViewById(R.id.textview1);
			final TextView textview2 = _view.findViewById(R.id.textview2);
			final TextView textview3 = _view.findViewById(R.id.textview3);
			final Button button1 = _view.findViewById(R.id.button1);
			Glide.with(getApplicationContext())
				
				.load(_data.get(_position).get("i").toString()).placeholder(R.drawable.transparent)
				
				.transform(new RoundedCorners(15)).into(imageview1)
				
				;
			// Rebinding on every getView makes a recycled button target the current row's archive
			// URL.
			_SetInject(button1, _data.get(_position).get("s").toString());
			button1.setBackground(new GradientDrawable() { public GradientDrawable getIns(int _radius, int _color) { 
					setCornerRadius(_radius); 
					setColor(_color); 
					return this;  }  }.getIns(15,0xFF212121));
			imageview1.setBackground(new GradientDrawable() { public GradientDrawable getIns(int _radius, int _color) { 
					setCornerRadius(_radius); 
					setColor(_color); 
					return this;  }  }.getIns(15,0xFF212121));
			textview2.setBackground(new GradientDrawable() { public GradientDrawable getIns(int _radius, int _color) { 
					setCornerRadius(_radius); 
					setColor(_color); 
					return this;  }  }.getIns(15,0xFF0097A7));
			textview3.setBackground(new GradientDrawable() { public GradientDrawable getIns(int _radius, int _color) { 
					setCornerRadius(_radius); 
					setColor(_color); 
					return this;  }  }.getIns(15,0xFF424242));
			// The font asset is loaded once per view per getView call, so every row repeats four
			// asset loads.
			button1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/zeroes_one.ttf"), Typeface.NORMAL);
			textview1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/zeroes_one.ttf"), Typeface.NORMAL);
			textview2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/zeroes_one.ttf"), Typeface.NORMAL);
			textview3.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/zeroes_one.ttf"), Typeface.NORMAL);
			textview1.setText(_data.get(_position).get("n").toString());
			// Both badges are hidden first, then shown only if the row has the key. Otherwise a
			// recycled view would keep the previous row's badge visibility.
			textview2.setVisibility(View.GONE);
			textview3.setVisibility(View.GONE);
			if (_data.get(_position).containsKey("sfx")) {
				textview2.setVisibility(View.VISIBLE);
			}
			if (_data.get(_position).containsKey("hot")) {
				textview3.setVisibility(View.VISIBLE);
			}
			
			return _view;
		}
	}
}
