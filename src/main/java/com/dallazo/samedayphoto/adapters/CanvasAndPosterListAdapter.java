/*
 * Shows the canvas and poster sizes held by the VendorFactory singleton as rows, each with a size
 * label and the unit price for one copy. getCount and getView read the same size list, so its
 * order fixes each row's position. Tapping a row stores that size on the Canvas singleton and then
 * starts the preview activity.
 */
package com.dallazo.samedayphoto.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dallazo.samedayphoto.R;
import com.dallazo.samedayphoto.activities.CanvasAndPoster;
import com.dallazo.samedayphoto.activities.CanvasAndPosterPreview;
import com.dallazo.samedayphoto.canvas.Canvas;
import com.dallazo.samedayphoto.orders.Product;
import com.dallazo.samedayphoto.stores.VendorFactory;

public class CanvasAndPosterListAdapter extends BaseAdapter{

	// Declare Variables
	Context context;
	int[] imageId;
	String[] result;
	/**
	 * Each adapter holds an inflater from its own context.
	 */
	private LayoutInflater inflater = null;

	public CanvasAndPosterListAdapter(CanvasAndPoster mainActivity) {
		context = mainActivity;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return VendorFactory.getInstance().getCanvasPosterProductSizes().size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Inflates a new row on every call and ignores convertView, so no row view is reused.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = new Holder();
		View row;
		row = inflater.inflate(R.layout.canvas_poster_row, null);

		holder.size = (TextView) row.findViewById(R.id.canvas_poster_row_size);
		holder.price = (TextView) row.findViewById(R.id.canvas_poster_row_price);

		// Getting product size & unit price to be displayed in canvas poster grid rows
		final Product.ProductSize productSize = VendorFactory.getInstance().getCanvasPosterProductSizes().get(position);
		holder.size.setText(Product.sizeStringForSizeQty(productSize));
		String productId = VendorFactory.getProductIdForSize(productSize);
		// The price is for a quantity of 1 and uses plain double-to-string formatting, so 12.5
		// shows as "$ 12.5" and 12.0 as "$ 12.0".
		double unitPrice = Product.unitPriceForProductID(productId, 1);
		holder.price.setText("$ " + unitPrice);

		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The size is stored before the activity starts, so the selection for this row is
				// already set when the preview opens.
				Canvas.getInstance().setSelectedSize(productSize);
				Intent intent = new Intent(context, CanvasAndPosterPreview.class);
				context.startActivity(intent);
			}
		});

		return row;
	}

	public class Holder {
		TextView size, price;
	}

}
