/*
 * Queues the feature-introduction slides in a fixed order, adding the holding-in-hand and tilting
 * slides only when the static AccelerationState and OrientationSensor availability flags are set.
 * SensorService.updateSensorAvailability writes those flags, so the slides shown depend on the
 * last availability check made before this fragment is created. Leaving goes through navigateAway
 * rather than closing the host activity.
 */
package com.cyneren.acescreen.ui;

import android.os.Bundle;

import com.cyneren.acescreen.R;

import app.splash.SplashSlideFragment;

import app.ui.splash.SplashFragment;

import sensors.AccelerationState;
import sensors.OrientationSensor;

public class IntroSplashFragment extends SplashFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SplashSlideFragment slide = SplashSlideFragment.newInstance(getString(R.string.appintro_piece_of_mind_title),
                getString(R.string.appintro_piece_of_mind_description),
                R.drawable.ic_appintro_piece_of_mind);
        slides.add(slide);

        slide = SplashSlideFragment.newInstance(getString(R.string.appintro_no_more_poking_title),
                getString(R.string.appintro_no_more_poking_description),
                R.drawable.ic_appintro_no_more_poking);
        slides.add(slide);

        slide = SplashSlideFragment.newInstance(getString(R.string.appintro_auto_mode_title),
                getString(R.string.appintro_auto_mode_description),
                R.drawable.ic_appintro_auto_mode);
        slides.add(slide);

        // Set only when an accelerometer was found and not switched off by preference.
        if (AccelerationState.available) {
            slide = SplashSlideFragment.newInstance(getString(R.string.appintro_holding_in_hand_title),
                    getString(R.string.appintro_holding_in_hand_description),
                    R.drawable.ic_appintro_holding_in_hand);
            slides.add(slide);
        }

        // True with either a rotation vector sensor or the accelerometer and magnetometer pair.
        if (OrientationSensor.available) {
            slide = SplashSlideFragment.newInstance(getString(R.string.appintro_tilting_the_phone_title),
                    getString(R.string.appintro_tilting_the_phone_description),
                    R.drawable.ic_appintro_tilting_the_phone);
            slides.add(slide);
        }

        slide = SplashSlideFragment.newInstance(getString(R.string.appintro_lying_down_title),
                getString(R.string.appintro_lying_down_description),
                R.drawable.ic_appintro_lying_down);
        slides.add(slide);

        slide = SplashSlideFragment.newInstance(getString(R.string.appintro_manual_mode_title),
                getString(R.string.appintro_manual_mode_description),
                R.drawable.ic_appintro_manual_mode);
        slides.add(slide);

        // The rocket slide is added last, after both conditional ones.
        slide = SplashSlideFragment.newInstance(getString(R.string.appintro_rocket_outline_title),
                getString(R.string.appintro_rocket_outline_description),
                R.drawable.ic_appintro_rocket_outline);
        slides.add(slide);
    }

    @Override
    public void exitSplash() {
        navigateAway();
    }

    @Override
    public boolean isSplashFinished() {
        return true;
    }
}
