/*
 * Lists the gallery newest first by DATE_ADDED, skipping rows without a file path. A click on a
 * fixed image flips its check back, and a check that lifts the count past MAX_IMAGE_COUNT (default
 * 100) is undone, so with 2 allowed a third check is cleared. Done and Back both broadcast and
 * then finish; Done has id button1 and the list has android.R.id.list.
 */
package com.example.ffimagepicker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.example.ffimagepicker.models.SelectionSource;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Stand-in for the image picker library's album screen (not served): a plain list of the device
 * gallery's images (the MediaStore's image files), checked ones selected, at most MAX_IMAGE_COUNT;
 * the images in ImagesToUpload start checked, those in ImagesToDisallowChangeOfState stay as they
 * are; EXTRA_CUSTOM_HEADER_TEXT is its title. Done answers with the local broadcast
 * ALBUMS_ACTION_PHOTOS_SELECTED, ImagesToUpload holding each checked image's path as LOCAL; Back
 * answers it with EXTRA_USER_CANCELLED.
 */
public class FFAlbumsViewActivity extends Activity {
    private final List<String> paths = new ArrayList<>();
    private ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                if (cursor.getString(0) != null) {
                    paths.add(cursor.getString(0));
                }
            }
        }
        list = new ListView(this);
        list.setId(android.R.id.list);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, paths));
        Serializable given = getIntent().getSerializableExtra("ImagesToUpload");
        for (int i = 0; given instanceof HashMap && i < paths.size(); i++) {
            list.setItemChecked(i, ((HashMap<?, ?>) given).containsKey(paths.get(i)));
        }
        final ArrayList<String> fixed = getIntent().getStringArrayListExtra("ImagesToDisallowChangeOfState");
        final int max = getIntent().getIntExtra("MAX_IMAGE_COUNT", 100);
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (fixed != null && fixed.contains(paths.get(position))) {
                list.setItemChecked(position, !list.isItemChecked(position));
            } else if (list.getCheckedItemCount() > max) {
                list.setItemChecked(position, false);
            }
        });
        if (getIntent().getStringExtra("EXTRA_CUSTOM_HEADER_TEXT") != null) {
            setTitle(getIntent().getStringExtra("EXTRA_CUSTOM_HEADER_TEXT"));
        }
        Button done = new Button(this);
        done.setId(android.R.id.button1);
        done.setText("Done");
        done.setOnClickListener(v -> answer(false));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(done);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    @Override
    public void onBackPressed() {
        answer(true);
    }

    private void answer(boolean cancelled) {
        Intent intent = new Intent("ALBUMS_ACTION_PHOTOS_SELECTED");
        intent.putExtra("EXTRA_USER_CANCELLED", cancelled);
        if (!cancelled) {
            HashMap<String, SelectionSource> selected = new HashMap<>();
            for (int i = 0; i < paths.size(); i++) {
                if (list.isItemChecked(i)) {
                    selected.put(paths.get(i), SelectionSource.LOCAL);
                }
            }
            intent.putExtra("ImagesToUpload", selected);
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        finish();
    }
}
