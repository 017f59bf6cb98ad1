package com.dallazo.samedayphoto.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dallazo.samedayphoto.R;
import com.dallazo.samedayphoto.cart.Cart;

/**
 * The Back/Next bar of the photo screens. Its buttons call the host's backButtonClicked and
 * nextButtonClicked (android:onClick of its layout); its info line shows how many photos are
 * chosen. The host may set the titles and the count before the bar's views exist, so both are
 * kept and shown once the views are there.
 */
public class NavFragment extends Fragment {
    private Button backButton;
    private Button nextButton;
    private TextView infoText;
    private int leftRes;
    private int rightRes;
    private String info = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nav, container, false);
        backButton = view.findViewById(R.id.nav_back_button);
        nextButton = view.findViewById(R.id.nav_next_button);
        infoText = view.findViewById(R.id.nav_info_text);
        show();
        return view;
    }

    public void setButtonTitles(int leftRes, int rightRes) {
        this.leftRes = leftRes;
        this.rightRes = rightRes;
        show();
    }

    public void updateInfo() {
        updateSelectedPhotos(Cart.getInstance().getPhotoCount());
    }

    public void updateSelectedPhotos(int count) {
        info = getString(R.string.nav_selected_photos, count);
        show();
    }

    private void show() {
        if (infoText == null) {
            return;
        }
        if (leftRes != 0) {
            backButton.setText(leftRes);
            nextButton.setText(rightRes);
        }
        infoText.setText(info);
    }
}
