// Stand-in for the device's contacts provider, which Robolectric lacks: it answers Phone queries
// from contacts.tsv (stubs/data: name, number, starred) through an in-memory SQLite table, so the
// projection, selection and sort order given are honoured. Like the device's, it refuses a caller
// without READ_CONTACTS with a SecurityException. Register it with
// Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY).
package standin;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class ContactsProvider extends ContentProvider {

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE phone (_id INTEGER PRIMARY KEY, display_name TEXT, data1 TEXT,"
                + " photo_uri TEXT, starred INTEGER)");
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                ContactsProvider.class.getResourceAsStream("/contacts.tsv"), StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                String[] fields = line.split("\t", -1);
                ContentValues row = new ContentValues();
                row.put(Phone.DISPLAY_NAME_PRIMARY, fields[0].isEmpty() ? null : fields[0]);
                row.put(Phone.NUMBER, fields[1].isEmpty() ? null : fields[1]);
                row.put(Phone.STARRED, Integer.valueOf(fields[2]));
                db.insert("phone", null, row);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Only the exact Phone.CONTENT_URI is answered; other URIs, such as Contacts.CONTENT_URI,
        // give null here, while the device's provider returns their rows.
        if (!Phone.CONTENT_URI.equals(uri)) {
            return null;
        }
        if (getContext().checkCallingOrSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("Permission Denial: reading contacts requires READ_CONTACTS");
        }
        return db.query("phone", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        // Null here; the device's provider gives a MIME type, such as Phone.CONTENT_TYPE for the
        // phone URI.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
