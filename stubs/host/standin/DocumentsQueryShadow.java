/*
 * Host set-up for the storage stand-in (SharedStorageProvider): Robolectric's ContentResolver
 * calls a provider's pre-Android-O query form, which DocumentsProvider refuses; as a phone's
 * ContentResolver does, this hands the query to the Bundle form. Named in robolectric.properties.
 */
package standin;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.DocumentsProvider;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(DocumentsProvider.class)
public class DocumentsQueryShadow {

	@RealObject
	private DocumentsProvider provider;

	@Implementation
	protected Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// Selection, its arguments and the sort order are dropped here; only uri and projection
		// reach the Bundle form.
		return provider.query(uri, projection, (Bundle) null, null);
	}
}
