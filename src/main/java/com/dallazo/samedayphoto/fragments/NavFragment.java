package com.dallazo.samedayphoto.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dallazo.samedayphoto.R;
import com.dallazo.samedayphoto.activities.BaseActivity;
import com.dallazo.samedayphoto.cart.Cart;

/**
 * The Back/Next bar of the photo screens. Its buttons call the host's backButtonClicked and
 * nextButtonClicked; its info line shows how many photos are chosen. It is placed in the layout
 * with a fragment tag, so its views exist once the host's setContentView returns.
 */
public class NavFragment extends Fragment {
    private Button backButton;
    private Button nextButton;
    private TextView infoText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nav, container, false);
        backButton = view.findViewById(R.id.nav_back_button);
        nextButton = view.findViewById(R.id.nav_next_button);
        infoText = view.findViewById(R.id.nav_info);
        backButton.setOnClickListener(v -> ((BaseActivity) requireActivity()).backButtonClicked(v));
        nextButton.setOnClickListener(v -> ((BaseActivity) requireActivity()).nextButtonClicked(v));
        return view;
    }

    public void setButtonTitles(int leftRes, int rightRes) {
        backButton.setText(leftRes);
        nextButton.setText(rightRes);
    }

    public void updateInfo() {
        updateSelectedPhotos(Cart.getInstance().getPhotoCount());
    }

    public void updateSelectedPhotos(int count) {
        infoText.setText(getString(R.string.nav_selected_photos, count));
    }
}
