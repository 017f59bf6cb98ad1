/*
 * Shows a review prompt with three buttons. "Yes" opens the app's store page and flags the user as
 * having reviewed, "No thanks" only sets that flag, and "Not now" leaves it unset. Every choice
 * hides this fragment's view and switches the hosting OrderActivity to its submit fragment; the
 * "Yes" button does this through goToPlayStore. The host must be an OrderActivity, because each
 * path casts getActivity().
 */
package com.dallazo.samedayphoto.fragments;

import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dallazo.samedayphoto.R;
import com.dallazo.samedayphoto.activities.OrderActivity;
import com.dallazo.samedayphoto.orders.User;

public class ReviewFragment
        extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_review, container, false);

        final Button yesButton = (Button) view.findViewById(R.id.reviewOKButton);
        final Button notNowButton = (Button) view.findViewById(R.id.reviewNotNowButton);
        final Button noThanksButton = (Button) view.findViewById(R.id.reviewNoThanksButton);

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToPlayStore();
                User.getInstance().flagHasReviewed(getActivity());
                getView().setVisibility(View.GONE);
            }
        });
        notNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "Not now" does not set the reviewed flag.
                getView().setVisibility(View.GONE);
                ((OrderActivity)getActivity()).selectSubmitFragment();
            }
        });
        noThanksButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                User.getInstance().flagHasReviewed(getActivity());
                getView().setVisibility(View.GONE);
                ((OrderActivity)getActivity()).selectSubmitFragment();
            }
        });
        return view;
    }

    /**
     * Moves the host to its submit fragment first, then opens the store listing for this app's
     * package name.
     */
    private void goToPlayStore() {
        ((OrderActivity)getActivity()).selectSubmitFragment();
        // The market: scheme targets an installed store app.
        Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY keeps the store activity out of the back history; NEW_DOCUMENT together with
        // MULTIPLE_TASK opens it in a task of its own.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            // If no app handles market: links, the same listing opens as a web URL.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getActivity()
                            .getPackageName())));
        }

    }

}
