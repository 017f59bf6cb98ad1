/*
 * Source-picker screen that sends the user to PhotosActivity, either with a chosen SourceType
 * extra (Facebook or Gallery) or, from the Next button, with none. The nav fragment's button
 * titles are set once in onCreate, and updateNav refreshes it on each resume.
 */
package com.dallazo.samedayphoto.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dallazo.samedayphoto.R;
import com.dallazo.samedayphoto.fragments.NavFragment;
import com.dallazo.samedayphoto.imagesources.SourceImage;

public class SourcesActivity extends BaseActivity  {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sources);

        NavFragment nav = (NavFragment) getSupportFragmentManager().findFragmentById(R.id.sources_nav_fragment);
        nav.setButtonTitles(R.string.nav_home_button_title, R.string.nav_photos_button_title);
        nav.updateInfo();

        setToolbarTitle(R.string.toolbar_title_sources, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the nav fragment every time the screen returns to the foreground, not just at
        // creation.
        updateNav(R.id.sources_nav_fragment);
    }

    /**
     * on click back button, go back to the previous page.
     * @param  view
     * */
    @Override
    public void backButtonClicked(View view) {
        onBackPressed();
    }

    /**
     * on click next button, go to photos page.
     * @param  view
     * */
    @Override
    public void nextButtonClicked(View view) {
        // Opens PhotosActivity with no SourceType extra, unlike the source buttons.
        startActivity(new Intent(this, PhotosActivity.class));
    }


    private Intent createIntentForSource(SourceImage.SourceType type) {
        Intent intent = new Intent(this, PhotosActivity.class);
        // Enums are Serializable, so the receiving activity can read the type back as a
        // serializable extra under "SourceType".
        intent.putExtra("SourceType", type);
        return intent;
    }

    public void facebookButtonClicked(View view) {
        startActivity(createIntentForSource(SourceImage.SourceType.Facebook));
    }

    public void galleryButtonClicked(View view) {
        startActivity(createIntentForSource(SourceImage.SourceType.Gallery));
    }
}
