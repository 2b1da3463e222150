/*
 * Base slide that inflates fragment_splash_slide and copies its string fields and image into the
 * views in bindViews, hiding each view whose field is null. Subclasses set the fields in onCreate,
 * which runs before onViewCreated, so the first bind shows them; later changes need another
 * bindViews call. If arguments were set, as newInstance does, onViewCreated overwrites heading and
 * explanation from them. By default both buttons broadcast the next slide and the step counts as
 * complete.
 */
package app.splash;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyneren.acescreen.App;
import com.cyneren.acescreen.R;

/**
 * One of the splash slides.
 *
 * This default implementation of the Fragment displays heading, image, error, explanation, plea and
 * two buttons for user to click. Fields left null are hidden.
 *
 * Subclasses customize the text fields, button texts and button actions.
 */
public class SplashSlideFragment extends SplashStepBase  {

    /**
     * Zero is never a valid Android resource id, so it marks a slide with no image of its own.
     */
    private static final int NO_ID = 0;

    public TextView headingView, explanationView, pleaView, successView, errorView;
    public Button yesButton, noButton;
    public ImageView imageView;

    /**
     * A null field hides its view; a null yesText or noText hides that button.
     */
    public String heading, explanation, plea, error, yesText, noText;
    /* One of R.drawable.xxx image resource ids */
    public int resId;
    /*
     * Construct a new splash slide with the parameters heading, explaination and image resource
     */
    public static SplashSlideFragment newInstance(String heading, String explanation, int resId){
        // Values go into the argument Bundle so they survive the fragment being recreated;
        // onViewCreated reads them back.
        SplashSlideFragment fragment = new SplashSlideFragment();
        Bundle args = new Bundle();
        args.putString("heading", heading);
        args.putString("explanation", explanation);
        args.putInt("resId", resId);
        fragment.setArguments(args);
        return fragment;
    }
    // Called to have the fragment instantiate its user interface view.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_splash_slide, container, false);
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        this.rootView = rootView;

        final Bundle extras = getArguments();
        if (extras != null) {
            this.heading = extras.getString("heading");
            this.explanation = extras.getString("explanation");
            this.resId = extras.getInt("resId", NO_ID);
        }
        this.imageView = rootView.findViewById(R.id.image);
        this.headingView = rootView.findViewById(R.id.heading);
        this.errorView = rootView.findViewById(R.id.error);
        this.explanationView = rootView.findViewById(R.id.explanation);
        this.pleaView = rootView.findViewById(R.id.plea);
        this.successView = rootView.findViewById(R.id.success);
        this.yesButton = rootView.findViewById(R.id.button_yes);
        this.noButton = rootView.findViewById(R.id.button_no);

        // make sure the buttons are the same height
        if (this.yesText != null && this.noText != null && yesButton.getHeight() != noButton.getHeight()) {
            final int largestButtonHeight = Math.max(yesButton.getHeight(), noButton.getHeight());
            yesButton.setHeight(largestButtonHeight);
            noButton.setHeight(largestButtonHeight);
        }

        bindViews();
    }
    public void onNegativeClick() {
        broadcastNextSlide();
    }

    /**
     * Needs the views found in onViewCreated. A later bindViews hides the success view and
     * restores the other views.
     */
    public void showSuccess() {
        explanationView.setVisibility(View.GONE);
        pleaView.setVisibility(View.GONE);
        yesButton.setVisibility(View.GONE);
        noButton.setVisibility(View.GONE);
        successView.setVisibility(View.VISIBLE);
    }

    public void onPositiveClick() {
        broadcastNextSlide();
    }
    /*
     * Update the state of displayed fields and buttons
     */
    public void bindViews() {
        // On the first bind, a slide without an image gets the logo and its background; resId is
        // then non-zero, so later binds skip this.
        if (resId == NO_ID) {
            resId = R.drawable.ic_logo;  // Default image
            imageView.setBackgroundResource(R.drawable.bg_logo);
        }
        App.getApp().loadImage(this.imageView, resId);
        // The image only shows on screens with a density of 1.5 or more, and showLogo can still
        // hide it.
        imageView.setVisibility((getResources().getDisplayMetrics().density >= 1.5) ? View.VISIBLE : View.GONE);

        if (!showLogo()) {
            imageView.setVisibility(View.GONE);
        }

        headingView. setVisibility((this.heading != null) ? View.VISIBLE : View.GONE);
        if(this.heading != null){
            headingView .setText(this.heading);
        }
        errorView. setVisibility((this.error != null) ? View.VISIBLE : View.GONE);
        if(this.error != null){
            errorView .setText(this.error);
        }
        explanationView. setVisibility((this.explanation != null) ? View.VISIBLE : View.GONE);
        if(this.explanation != null){
            explanationView .setText(this.explanation);
        }
        pleaView. setVisibility((this.plea != null) ? View.VISIBLE : View.GONE);
        if(this.plea != null){
            pleaView .setText(this.plea);
        }
        yesButton. setVisibility((this.yesText != null) ? View.VISIBLE : View.GONE);
        if(this.yesText != null){
            yesButton .setText(this.yesText);
            // Each bind sets a new listener, replacing the previous one on the button.
            yesButton.setOnClickListener(new SlideClickListener(this, 0));
        }
        noButton. setVisibility((this.noText != null) ? View.VISIBLE : View.GONE);
        if(this.noText != null){
            noButton .setText(this.noText);
            noButton.setOnClickListener(new SlideClickListener(this, 1));
        }
        successView.setVisibility(View.GONE);
    }

    @Override
    public boolean isStepComplete() {
        return true;
    }

    public boolean showLogo(){
        // All slides show the logo by default except DeviceNameSlide; subclasses can override
        // this.
        return !(this instanceof DeviceNameSlide);
    }

}
