/*
 * Fills a RecyclerView grid with the product categories the current vendor offers, each cell
 * showing a category name and image. The vendor singleton supplies both the count and the name
 * array, so the two must agree in length. Each display name is mapped to an internal category,
 * which picks the image URL. On tap, that category becomes the vendor's selected category, and
 * ProductList opens with cards mode switched off. onCreateViewHolder sizes each cell to half the
 * parent's width, so two fit across.
 */
package com.dallazo.samedayphoto.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dallazo.samedayphoto.R;
import com.dallazo.samedayphoto.activities.ProductCategory;
import com.dallazo.samedayphoto.activities.ProductList;
import com.dallazo.samedayphoto.orders.Product;
import com.dallazo.samedayphoto.stores.VendorFactory;

public class ProductCategoryAdapter extends RecyclerView.Adapter<ProductCategoryAdapter.Holder> {

    Context context;

    /**
     * Each adapter holds an inflater from its own context.
     */
    private LayoutInflater inflater=null;

    String[] result;
    int[] imageId;

    public ProductCategoryAdapter(ProductCategory productCategory) {
        context=productCategory;

        // The inflater is taken once from the category activity and reused for every cell.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);



    }

    @Override
    public int getItemCount() {


        // The item count comes from the vendor so that it matches the length of the category array
        // indexed in onBindViewHolder.
        return VendorFactory.getInstance().getProductCategoryAsPerVendorSize();
    }


    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder privateHolder, int i) {

        // The raw vendor name becomes the label, while the mapped category drives both the image
        // and the click target.
        String category = Product.getProductCategoryFromFirebaseCategoryName(VendorFactory.getInstance().getProductCategoryAsPerVendor()[i]);

        privateHolder.tv.setText(VendorFactory.getInstance().getProductCategoryAsPerVendor()[i]);

        try{
                // DATA caches the fetched source on disk, so the category image is not downloaded
                // again on later binds.
                Glide.with(context).load(Product.getProductImageURLAsPerCategory(category)).apply(new RequestOptions
                        ()
                        .placeholder(R.drawable.loading)
                        .error(R.drawable.cross)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)

                )
                        .into(privateHolder.img);


        }catch(Exception e){
            e.printStackTrace();
        }




        privateHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Cards mode is cleared before the category is stored, so ProductList starts from
                // a non-cards vendor state.
                VendorFactory.getInstance().setCards(false);

               VendorFactory.getInstance().setProductCategory(category);


                Intent i =new Intent(context,ProductList.class);


                context.startActivity(i);

            }
        });





    }




    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View row = inflater.inflate(R.layout.category_cell, null);
        int width = viewGroup.getWidth();
        int margin = 5;
        // Each cell is half the parent width less 10 dp. For example, a 1080 px parent at density
        // 2.625 gives 540 − 26 = 514 px, and the row is 70 dp (184 px) taller for the label,
        // making it 698 px.
        int imgWidth = (width / 2) - convertDpToPixels(row.getContext(), 2 * margin);
        RelativeLayout.LayoutParams fl = new RelativeLayout.LayoutParams(imgWidth, imgWidth + convertDpToPixels(row.getContext(), 70));
        row.setLayoutParams(fl);

        ImageView imageView = (ImageView) row.findViewById(R.id.category_image);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)imageView.getLayoutParams();
        params.height = imgWidth;
        // The image height is set to the cell width so the picture stays square.
        imageView.setLayoutParams(params);


        Holder holder = new Holder(row);

        return holder;


    }

    private int convertDpToPixels(Context context, int dp) {
        float scale = context.getResources().getDisplayMetrics()
                .density;

        // Adding 0.5 before truncating rounds to the nearest pixel; for example, 10 dp at density
        // 2.625 is 26.25 + 0.5 = 26.75, which gives 26.
        int pixels = (int) (dp * scale + 0.5f);
        return pixels;
    }


    /**
     * Holds the label and image views, looked up once per cell, so binding skips the findViewById
     * calls.
     */
    public class Holder extends RecyclerView.ViewHolder {
        TextView tv;
        ImageView img;

        public Holder(@NonNull View itemView) {
            super(itemView);

            tv=(TextView) itemView.findViewById(R.id.category_name);
            img=(ImageView) itemView.findViewById(R.id.category_image);

        }
    }
}
