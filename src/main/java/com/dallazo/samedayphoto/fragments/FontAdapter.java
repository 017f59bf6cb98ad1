package com.dallazo.samedayphoto.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Font list of the card text dialog: one row per font file in assets/fonts, showing the font's
 * name in that font. Each item is the file name, which the dialogs read back on a tap.
 */
public class FontAdapter extends ArrayAdapter<String> {

    public FontAdapter(Context context, List<String> fonts) {
        super(context, android.R.layout.simple_list_item_1, fonts);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) super.getView(position, convertView, parent);
        String fontFile = getItem(position);
        row.setText(fontFile.contains(".") ? fontFile.substring(0, fontFile.lastIndexOf('.')) : fontFile);
        try {
            row.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/" + fontFile));
        } catch (RuntimeException e) {
            row.setTypeface(Typeface.DEFAULT);
        }
        return row;
    }
}
