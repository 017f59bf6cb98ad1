/*
 * Shows the order-submitted screen. Its continue button starts the activity that
 * VendorFactory.nextActivityAfterHome returns.
 */
package com.dallazo.samedayphoto.fragments;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dallazo.samedayphoto.R;
import com.dallazo.samedayphoto.stores.VendorFactory;

public class SubmitOrder extends Fragment implements View.OnClickListener{


    public SubmitOrder() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_submit_order, container, false);
        Button btn = (Button) view.findViewById(R.id.order_continue_btn_2);
        btn.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view){
        Intent intent = new Intent(getActivity(), VendorFactory.nextActivityAfterHome());
        // With CLEAR_TOP, if that activity is already in the task, the activities above it are
        // finished and it comes to the front.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
