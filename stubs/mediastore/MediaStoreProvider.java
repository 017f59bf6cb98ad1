/*
 * Stand-in for the device's MediaStore (the gallery), not the platform's code: a ContentProvider for
 * the "media" authority, registered by the start helper and the tests. It lists the image files under
 * the folder of system property app.photos (default stubs/data/photos), one bucket per sub-folder,
 * added in the order of their paths (the last one newest); it answers queries of the images
 * collection from an in-memory SQLite table (selection, sort, offset and limit as the platform does)
 * and opens an image's file by its id.
 */
package mediastore;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.Arrays;
import java.util.Locale;

public class MediaStoreProvider extends ContentProvider {
  private SQLiteDatabase db;

  @Override
  public boolean onCreate() {
    return true;
  }

  /** Lists the photos folder into the table: one row per image file, ids and dates in path order. */
  private synchronized SQLiteDatabase scan() {
    if (db == null) {
      db = SQLiteDatabase.create(null);
      db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT,"
          + " bucket_display_name TEXT, bucket_id INTEGER, date_added INTEGER, mime_type TEXT)");
    }
    // one transaction, so that a query on another thread (a thumbnail's) never sees half a table
    db.beginTransaction();
    try {
      fill();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
    return db;
  }

  private void fill() {
    db.delete("images", null, null);
    File[] buckets =
        new File(System.getProperty("app.photos", "stubs/data/photos")).listFiles(File::isDirectory);
    if (buckets == null) return;
    Arrays.sort(buckets);
    long id = 0;
    for (File bucket : buckets) {
      File[] files = bucket.listFiles((dir, name) -> mimeType(name) != null);
      Arrays.sort(files);
      for (File file : files) {
        ContentValues row = new ContentValues();
        row.put("_id", ++id);
        row.put("_data", file.getAbsolutePath());
        row.put("_display_name", file.getName());
        row.put("bucket_display_name", bucket.getName());
        row.put("bucket_id", bucket.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode());
        row.put("date_added", id);
        row.put("mime_type", mimeType(file.getName()));
        db.insert("images", null, row);
      }
    }
  }

  private static String mimeType(String name) {
    String lower = name.toLowerCase(Locale.ROOT);
    if (lower.endsWith(".png")) return "image/png";
    return lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "image/jpeg" : null;
  }

  /** The images collection (external/images/media), or one image of it when the uri ends in an id. */
  private static boolean isImages(Uri uri) {
    return uri.getPathSegments().size() >= 3 && uri.getPathSegments().get(1).equals("images")
        && uri.getPathSegments().get(2).equals("media");
  }

  @Override
  public Cursor query(Uri uri, String[] projection, Bundle args, CancellationSignal signal) {
    if (!isImages(uri)) return null;
    args = args == null ? Bundle.EMPTY : args;
    String selection = args.getString(ContentResolver.QUERY_ARG_SQL_SELECTION);
    String[] selectionArgs = args.getStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS);
    if (uri.getPathSegments().size() > 3) {
      selection = "_id = " + ContentUris.parseId(uri) + (selection == null ? "" : " AND (" + selection + ")");
    }
    String order = args.getString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER);
    if (order == null && args.containsKey(ContentResolver.QUERY_ARG_SORT_COLUMNS)) {
      order = String.join(", ", args.getStringArray(ContentResolver.QUERY_ARG_SORT_COLUMNS))
          + (args.getInt(ContentResolver.QUERY_ARG_SORT_DIRECTION)
              == ContentResolver.QUERY_SORT_DIRECTION_DESCENDING ? " DESC" : " ASC");
    }
    String limit = args.getString(ContentResolver.QUERY_ARG_SQL_LIMIT);
    if (limit == null && args.containsKey(ContentResolver.QUERY_ARG_LIMIT)) {
      limit = args.getInt(ContentResolver.QUERY_ARG_OFFSET, 0) + ","
          + args.getInt(ContentResolver.QUERY_ARG_LIMIT);
    }
    return scan().query("images", projection, selection, selectionArgs, null, null, order, limit);
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
    Bundle queryArgs = new Bundle();
    queryArgs.putString(ContentResolver.QUERY_ARG_SQL_SELECTION, selection);
    queryArgs.putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, args);
    queryArgs.putString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER, order);
    return query(uri, projection, queryArgs, null);
  }

  private String path(Uri uri) {
    if (!isImages(uri) || uri.getPathSegments().size() < 4) return null;
    try (Cursor row = query(uri, new String[] {"_data"}, null, null, null)) {
      return row.moveToFirst() ? row.getString(0) : null;
    }
  }

  @Override
  public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
    String path = path(uri);
    if (path == null) throw new FileNotFoundException(uri.toString());
    return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
  }

  @Override
  public String getType(Uri uri) {
    String path = path(uri);
    return path == null ? null : mimeType(path);
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    return null;
  }

  @Override
  public int delete(Uri uri, String selection, String[] args) {
    return 0;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] args) {
    return 0;
  }
}
