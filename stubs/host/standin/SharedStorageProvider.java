/*
 * Stand-in for the phone's external-storage documents provider (authority
 * com.android.externalstorage.documents), which Robolectric lacks. It serves the shared storage
 * root (Environment.getExternalStorageDirectory()) as the volume "primary", with document ids
 * "primary:<path under the root>" read from the normalised file path. As the system does on a
 * phone, it answers through a tree URI only when the app has taken that tree's permission.
 * Tests register it with install(); DocumentsQueryShadow routes Robolectric's queries to it.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.UriPermission;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.provider.DocumentsProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class SharedStorageProvider extends DocumentsProvider {

	public static final String AUTHORITY = "com.android.externalstorage.documents";
	private static final String VOLUME = "primary:";
	private static final String[] COLUMNS = {Document.COLUMN_DOCUMENT_ID, Document.COLUMN_MIME_TYPE,
			Document.COLUMN_DISPLAY_NAME, Document.COLUMN_FLAGS, Document.COLUMN_SIZE, Document.COLUMN_LAST_MODIFIED};

	/** Lists this provider in the package manager as the system lists the phone's. */
	public static void install(Context context) {
		ProviderInfo info = new ProviderInfo();
		info.authority = AUTHORITY;
		info.name = SharedStorageProvider.class.getName();
		info.packageName = context.getPackageName();
		info.exported = true;
		info.grantUriPermissions = true;
		info.readPermission = info.writePermission = Manifest.permission.MANAGE_DOCUMENTS;
		shadowOf(context.getPackageManager()).addOrUpdateProvider(info);
		shadowOf(context.getPackageManager()).addIntentFilterForProvider(
				new ComponentName(info.packageName, info.name), new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor queryRoots(String[] projection) {
		// Throws instead of listing roots, unlike the phone's provider.
		throw new UnsupportedOperationException("the app lists no roots");
	}

	@Override
	public Cursor queryDocument(String documentId, String[] projection) throws FileNotFoundException {
		MatrixCursor cursor = new MatrixCursor(projection != null ? projection : COLUMNS);
		addRow(cursor, file(documentId));
		return cursor;
	}

	@Override
	public Cursor queryChildDocuments(String parentDocumentId, String[] projection, String sortOrder) throws FileNotFoundException {
		MatrixCursor cursor = new MatrixCursor(projection != null ? projection : COLUMNS);
		File[] children = file(parentDocumentId).listFiles();
		if (children != null) {
			for (File child : children) {
				addRow(cursor, child);
			}
		}
		return cursor;
	}

	@Override
	public String createDocument(String parentDocumentId, String mimeType, String displayName) throws FileNotFoundException {
		File file = new File(file(parentDocumentId), displayName);
		try {
			// An existing name makes this fail with FileNotFoundException, whereas the phone's
			// provider picks a unique name such as "name (1)".
			if (Document.MIME_TYPE_DIR.equals(mimeType) ? file.mkdir() : file.createNewFile()) {
				return id(file);
			}
		} catch (IOException e) {
		}
		throw new FileNotFoundException("Failed to create " + displayName + " in " + parentDocumentId);
	}

	@Override
	public void deleteDocument(String documentId) throws FileNotFoundException {
		// File.delete fails on a folder that still holds entries, so this throws; the phone's
		// provider deletes the contents first.
		if (!file(documentId).delete()) {
			throw new FileNotFoundException("Failed to delete " + documentId);
		}
	}

	@Override
	public ParcelFileDescriptor openDocument(String documentId, String mode, CancellationSignal signal) throws FileNotFoundException {
		return ParcelFileDescriptor.open(file(documentId), ParcelFileDescriptor.parseMode(mode));
	}

	@Override
	public boolean isChildDocument(String parentDocumentId, String documentId) {
		try {
			String parent = file(parentDocumentId).getPath();
			String child = file(documentId).getPath();
			return granted(parentDocumentId) && (child.equals(parent) || child.startsWith(parent + "/"));
		} catch (FileNotFoundException e) {
			return false;
		}
	}

	private boolean granted(String treeId) {
		for (UriPermission permission : getContext().getContentResolver().getPersistedUriPermissions()) {
			if (DocumentsContract.isTreeUri(permission.getUri()) && DocumentsContract.getTreeDocumentId(permission.getUri()).equals(treeId)) {
				return true;
			}
		}
		return false;
	}

	private static File root() {
		return Environment.getExternalStorageDirectory();
	}

	private static File file(String documentId) throws FileNotFoundException {
		if (!documentId.startsWith(VOLUME)) {
			throw new FileNotFoundException("No volume for " + documentId);
		}
		return new File(root(), documentId.substring(VOLUME.length()));
	}

	private static String id(File file) {
		return VOLUME + file.getPath().substring(root().getPath().length()).replaceFirst("^/", "");
	}

	private static void addRow(MatrixCursor cursor, File file) throws FileNotFoundException {
		if (!file.exists()) {
			throw new FileNotFoundException("Missing file " + file);
		}
		MatrixCursor.RowBuilder row = cursor.newRow();
		row.add(Document.COLUMN_DOCUMENT_ID, id(file));
		// Every file is typed application/octet-stream, unlike the phone's provider, which guesses
		// the type from the extension.
		row.add(Document.COLUMN_MIME_TYPE, file.isDirectory() ? Document.MIME_TYPE_DIR : "application/octet-stream");
		row.add(Document.COLUMN_DISPLAY_NAME, file.getName());
		// No rename, copy or move flag is set, and this provider doesn't implement those
		// operations.
		row.add(Document.COLUMN_FLAGS, Document.FLAG_SUPPORTS_DELETE | (file.isDirectory() ? Document.FLAG_DIR_SUPPORTS_CREATE : Document.FLAG_SUPPORTS_WRITE));
		row.add(Document.COLUMN_SIZE, file.length());
		row.add(Document.COLUMN_LAST_MODIFIED, file.lastModified());
	}
}
