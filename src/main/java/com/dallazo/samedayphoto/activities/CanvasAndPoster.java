/*
 * Lets the user pick an image for a canvas or poster. onCreate opens the gallery picker straight
 * away, and the chosen URI is stored in the Canvas singleton and shown in the preview image with
 * Glide. A list of canvas and poster options is shown below the image. The Next menu item is
 * hidden, and Up goes back to ProductList.
 */
package com.dallazo.samedayphoto.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;

import com.dallazo.samedayphoto.R;
import com.dallazo.samedayphoto.adapters.CanvasAndPosterListAdapter;
import com.dallazo.samedayphoto.canvas.Canvas;

public class CanvasAndPoster extends AppCompatActivity {

  ImageView iv;
  ListView lv;
  Uri uri;

  /**
   * The request code used for the gallery pick; onActivityResult accepts a result only when it
   * carries this code.
   */
  @SuppressWarnings("SameReturnValue")
  private static int RESULT_LOAD_IMAGE = 1;
  MenuItem item;

  @Override
  public void onActivityResult(int reqCode, int resultCode, Intent data) {
    super.onActivityResult(reqCode, resultCode, data);

    // A cancelled pick or a result without data leaves the Canvas URI and the image unchanged.
    if (resultCode == RESULT_OK) {
      if (reqCode == RESULT_LOAD_IMAGE) {
        if (data != null) {
          Uri pickedUri = data.getData();
          Canvas.getInstance().setUri(pickedUri);

          // Shows the loading drawable while the image loads and the cross drawable if it fails.
          Glide.with(this)
              .load(pickedUri)
              .fitCenter()
              .placeholder(R.drawable.loading)
              .centerCrop()
              .error(R.drawable.cross)
              .into(iv);
        }
      }
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_canvas_and_poster);

    Toolbar toolbar = findViewById(R.id.toolbar_canvas_poster);
    setSupportActionBar(toolbar);
    toolbar.setLogo(R.mipmap.ic_launcher);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    iv = findViewById(R.id.iv_canvas_poster_size);

    lv = findViewById(R.id.canvas_poster_listView);
    CanvasAndPosterListAdapter adapter = new CanvasAndPosterListAdapter(this);
    lv.setAdapter(adapter);

    // The picker is launched from onCreate, so every new instance of this screen opens it,
    // including the one started by Up from the preview screen.
    Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    startActivityForResult(i, RESULT_LOAD_IMAGE);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.menu_testing_tabbed, menu);
    // The Next item is kept in a field and hidden on this screen.
    item = menu.findItem(R.id.action_next);
    item.setVisible(false);
    return true;
  }


  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        Intent upIntent = new Intent(this, ProductList.class);
        // CLEAR_TASK with NEW_TASK leaves ProductList as the only activity in a fresh task.
        upIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(upIntent);
        return true;
    }
    return super.onOptionsItemSelected(item);
  }

}
