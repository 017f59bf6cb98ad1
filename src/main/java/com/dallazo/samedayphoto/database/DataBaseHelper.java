package com.dallazo.samedayphoto.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Serves a prebuilt SQLite file shipped in assets under DB_NAME. It is copied into the app's
 * databases folder on first run, which is why onCreate adds no tables.
 */
public class DataBaseHelper extends SQLiteOpenHelper {
  private static String TAG = "DataBaseHelper"; // Tag just for the log
  private static String DB_PATH = ""; // Set in the constructor from the package name
  private static String DB_NAME = "onohrphoto.sqlite";
  /**
   * Raising this makes onUpgrade delete the device copy and copy the asset again, so rows written
   * on the device are lost.
   */
  private static final int DB_VERSION = 5;

  private SQLiteDatabase mDataBase;
  private final Context mContext;
  private boolean mNeedUpdate = false;

  public DataBaseHelper(Context context) {
    super(context, DB_NAME, null, DB_VERSION);
    // DB_PATH is static and only assigned here. Before any instance exists, the file helpers
    // resolve to DB_NAME alone.
    DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
    this.mContext = context;
    createDataBase();
  }

  /**
   * Check if the database already exist to avoid re-copy the file each time you open the application.
   *
   * @return true if it exists, false if it doesn't
   */
  private boolean checkDataBase() {
    File dbFile = new File(DB_PATH + DB_NAME);
    return dbFile.exists();
  }

  /**
   * Copies your database from your local assets-folder to the just created empty database in the
   * system folder, from where it can be accessed and handled.
   * This is done by transferring bytestream.
   */
  private void copyDataBase() throws IOException {
    //Open your local db as the input stream
    InputStream myInput = mContext.getAssets().open(DB_NAME);
    try {
      // Path to the just created empty db
      String outFileName = DB_PATH + DB_NAME;

      //Open the empty db as the output stream
      OutputStream myOutput = new FileOutputStream(outFileName);
      try {
        //transfer bytes from the inputfile to the outputfile
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at end of stream. Each pass copies up to 1024 bytes, so a 2500-byte asset
        // takes three passes.
        while ((length = myInput.read(buffer)) > 0) {
          myOutput.write(buffer, 0, length);
        }
        //Close the streams
        myOutput.flush();
      } finally {
        myOutput.close();
      }
    } finally {
      myInput.close();
    }
  }

  @Override
  public synchronized void close() {
    if (mDataBase != null) mDataBase.close();
    super.close();
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    Log.d(TAG, String.format("SQLiteDatabase.onUpgrade(%d -> %d)",
        oldVersion, newVersion));
    if (newVersion > oldVersion) {
      mNeedUpdate = true;
      try {
        upgradeDataBase();
      } catch (IOException e) {
        throw new Error("ErrorCopyingDataBase");
      }
    }
  }

  public void createDataBase() {
    boolean dbExist = checkDataBase();
    if (dbExist) {
      //do nothing - database already exists
    } else {
      //By calling this method and empty database will be created into the default system path
      //of your application so we are going to be able to overwrite that database with our database.
      this.getWritableDatabase();
      // Closes the handle on the empty file before copyDataBase overwrites it.
      this.close();
      try {
        copyDataBase();
        Log.e(TAG, "createDatabase database created");
      } catch (IOException e) {
        // A failed copy is raised as Error, so catch blocks for Exception do not stop it.
        throw new Error("ErrorCopyingDataBase");
      }
    }
  }

  public boolean openDataBase() {
    mDataBase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
    return mDataBase != null;
  }

  /**
   * Copy database if needed
   *
   * @throws IOException something went wrong with copying
   */
  public void upgradeDataBase() throws IOException {
    // Set only by onUpgrade when the version rises, so calling this at any other time does
    // nothing.
    if (mNeedUpdate) {
      File dbFile = new File(DB_PATH + DB_NAME);
      if (dbFile.exists()) dbFile.delete();

      copyDataBase();

      mNeedUpdate = false;
    }
  }
}
