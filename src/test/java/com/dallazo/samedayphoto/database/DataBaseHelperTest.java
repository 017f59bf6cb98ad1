/*
 * Checks that constructing DataBaseHelper leaves a byte-exact copy of the bundled
 * onohrphoto.sqlite asset at the app's database path, and that the copy is replaced from the asset
 * again once it carries an older schema version. It also checks that CSVFile turns a
 * comma-separated stream into one string array per line.
 */
package com.dallazo.samedayphoto.database;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The bundled database: copied from the assets on first use and after a version raise; the CSV reader. */
@RunWith(RobolectricTestRunner.class)
public class DataBaseHelperTest {
  @Test
  public void theAssetIsCopiedOnFirstUseAndAgainAfterAVersionRaise() throws Exception {
    Context app = RuntimeEnvironment.getApplication();
    byte[] asset = app.getAssets().open("onohrphoto.sqlite").readAllBytes();
    File copy = app.getDatabasePath("onohrphoto.sqlite");

    DataBaseHelper helper = new DataBaseHelper(app);
    assertArrayEquals(asset, Files.readAllBytes(copy.toPath()));
    assertTrue(helper.openDataBase());
    helper.close();

    // The copy is changed by adding a table and set to version 4, so its bytes differ from the
    // asset; after getReadableDatabase the copy must equal the asset again.
    SQLiteDatabase older = SQLiteDatabase.openDatabase(copy.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
    older.execSQL("CREATE TABLE notes (text TEXT)");
    older.setVersion(4);
    older.close();
    helper = new DataBaseHelper(app);
    helper.getReadableDatabase();
    helper.close();
    assertArrayEquals(asset, Files.readAllBytes(copy.toPath()));
  }

  @Test
  public void aCsvIsReadLineByLine() {
    // The header line is row 0 of the three rows. The line "2,Mug," comes back with only two
    // fields, because its empty trailing price is not kept.
    byte[] csv = "id,name,price\n1,Print 4x6,0.35\n2,Mug,\n".getBytes(StandardCharsets.UTF_8);
    List<String[]> rows = new CSVFile(new ByteArrayInputStream(csv)).read();
    assertEquals(3, rows.size());
    assertArrayEquals(new String[] {"1", "Print 4x6", "0.35"}, rows.get(1));
    assertArrayEquals(new String[] {"2", "Mug"}, rows.get(2));
  }
}
