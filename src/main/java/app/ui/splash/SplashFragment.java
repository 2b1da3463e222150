/*
 * Base for a splash screen of paged slides. Subclasses supply the slides and decide
 * isSplashFinished and exitSplash, while this class binds the layout, drives the ViewPager2
 * through SlidesAdapter, and keeps swiping and the buttons in line with the current slide.
 * updateNavigation recomputes that state on each page selection, on each resume and on an
 * UPDATE_SPLASH_NAVIGATION local broadcast; NAV_TO_NEXT_SPLASH_SLIDE advances the pager. The back
 * key, button clicks and broadcasts all route into goToPreviousSlide, goToNextSlide, exitSplash or
 * navigateAway.
 */
package app.ui.splash;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.activity.OnBackPressedCallback;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.Navigation;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.cyneren.acescreen.App;
import com.cyneren.acescreen.R;

import app.splash.SplashStepBase;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import layoutbinding.SplashBinding;
import timber.log.Timber;
import androidx.viewbinding.ViewBindings;

import java.util.ArrayList;
import java.util.List;

public abstract class SplashFragment extends BaseScreenFragment {

    public SlidesAdapter pagerAdapter;
    public SplashBinding binding;
    public IntentFilter slideFilter;
    /**
     * Created empty in onCreate and handed to the adapter as the same list object, so the pager
     * shows whatever this list holds.
     */
    public List<Fragment> slides;

    public static final int DEFAULT_INDEX = 0;

    /**
     * Serves pages straight from the given list: the item count is its size, and createFragment
     * returns the stored instance at that position instead of building a new one.
     */
    public static class SlidesAdapter extends FragmentStateAdapter {

        public List<Fragment> slides;

        public SlidesAdapter(FragmentActivity activity, List<Fragment> slides) {
            super(activity);
            this.slides = slides;
        }

        @Override
        public int getItemCount() {
            return slides.size();
        }

        @Override
        public Fragment createFragment(int position) {
            return slides.get(position);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Enabled from the start and registered with this fragment as lifecycle owner, so back
        // runs goToPreviousSlide only while the fragment is started and the callback is removed
        // when it is destroyed.
        OnBackPressedCallback callback =
                new OnBackPressedCallback(true) {
                    @Override
                    public void handleOnBackPressed() {
                        goToPreviousSlide();
                    }
                };

        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only these two actions reach navigationReceiver, and only while it is registered between
        // onResume and onPause.
        slideFilter = new IntentFilter();
        slideFilter.addAction("com.cyneren.acescreen.intent.NAV_TO_NEXT_SPLASH_SLIDE");
        slideFilter.addAction("com.cyneren.acescreen.intent.UPDATE_SPLASH_NAVIGATION");

        slides = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_splash, container, false);
        // id tracks the view being looked up, so the exception at the end names the first required
        // child that was missing.
        int id = R.id.back;

        Button backButton = (Button) ViewBindings.findChildViewById(root, R.id.back);

        if (backButton != null) {
            id = R.id.bottom_navigation_placeholder;
            View placeholder = ViewBindings.findChildViewById(root, R.id.bottom_navigation_placeholder);

            if (placeholder != null) {
                id = R.id.done;
                Button doneButton = (Button) ViewBindings.findChildViewById(root, R.id.done);

                if (doneButton != null) {
                    id = R.id.next;
                    Button nextButton = (Button) ViewBindings.findChildViewById(root, R.id.next);

                    if (nextButton != null) {
                        id = R.id.pager;
                        ViewPager2 pager = (ViewPager2) ViewBindings.findChildViewById(root, R.id.pager);

                        if (pager != null) {
                            id = R.id.skip;
                            Button skipButton = (Button) ViewBindings.findChildViewById(root, R.id.skip);

                            if (skipButton != null) {
                                binding = new SplashBinding(
                                        (ConstraintLayout) root,
                                        backButton,
                                        placeholder,
                                        doneButton,
                                        nextButton,
                                        pager,
                                        skipButton
                                );
                                return binding.getRoot();
                            }
                        }
                    }
                }
            }
        }

        String name = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

    public final ViewPager2.OnPageChangeCallback pageChangeListener =
            new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    updateNavigation();
                }
            };

    /**
     * Dispatches on the action; NAV_TO_NEXT_SPLASH_SLIDE advances like the next button but without
     * checking whether the current slide is complete.
     */
    public final BroadcastReceiver navigationReceiver =
            new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if ("com.cyneren.acescreen.intent.UPDATE_SPLASH_NAVIGATION".equals(intent.getAction())) {
                        updateNavigation();
                    } else if ("com.cyneren.acescreen.intent.NAV_TO_NEXT_SPLASH_SLIDE".equals(intent.getAction())) {
                        goToNextSlide();
                    }
                }
            };

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so broadcasts sent while paused are not
        // received.
        LocalBroadcastManager.getInstance(App.getApp()).unregisterReceiver(navigationReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(App.getApp())
                .registerReceiver(navigationReceiver, slideFilter);
        // Recomputed on each resume because state may have changed while the receiver was
        // unregistered.
        updateNavigation();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Each button's click index matches the visibility rule it gets in updateNavigation: the
        // skip-rule view 0 (exit), the back-rule view 1, the next-rule view 2, and the done-rule
        // view 3 (navigate up).
        rootView = view;

        ((Button) binding.thirdView).setOnClickListener(new SlideClickListener(this, 0));
        ((Button) binding.fifthView).setOnClickListener(new SlideClickListener(this, 1));
        ((Button) binding.fourthView).setOnClickListener(new SlideClickListener(this, 2));
        ((Button) binding.secondView).setOnClickListener(new SlideClickListener(this, 3));

        // Without an activity, the pager gets no adapter and pagerAdapter stays null.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            pagerAdapter = new SlidesAdapter(activity, slides);
            ((ViewPager2) binding.sixthView).registerOnPageChangeCallback(pageChangeListener);
            ((ViewPager2) binding.sixthView).setAdapter(pagerAdapter);
        }
    }

    /**
     * Returns the current slide's isStepComplete, or false when anything throws; for example, with
     * an empty slides list get(0) throws, and the same happens if the slide is not a
     * SplashStepBase or pagerAdapter is null.
     */
    public final boolean isCurrentSlideSwipeable() {
        boolean swipeable;
        try {
            int currentItem = ((ViewPager2) binding.sixthView).getCurrentItem();
            SplashStepBase currentSlide = (SplashStepBase) pagerAdapter.slides.get(currentItem);
            swipeable = currentSlide.isStepComplete();
        } catch (Exception ex) {
            Timber.e(ex);
            swipeable = false;
        }

        return swipeable;
    }

    /**
     * While this returns false, back exits the splash, swiping is off, and every navigation view
     * is hidden.
     */
    public abstract boolean isSplashFinished();

    public abstract void exitSplash();

    public void goToPreviousSlide() {
        // Before the splash is finished, back runs the exit action and nothing else.
        if (!isSplashFinished()) {
            exitSplash();
            return;
        }

        // On the first slide, back also exits instead of moving the pager.
        if (((ViewPager2) binding.sixthView).getCurrentItem() == DEFAULT_INDEX) {
            exitSplash();
            return;
        }

        ((ViewPager2) binding.sixthView).setCurrentItem(((ViewPager2) binding.sixthView).getCurrentItem() - 1);
    }

    public void navigateAway() {
        Navigation.findNavController(rootView).navigateUp();
    }

    /**
     * Advances while a later slide exists, otherwise navigates up; with 3 slides, index 2 fails 2
     * < 2 and navigates away, and with no slides 0 < -1 fails too.
     */
    public void goToNextSlide() {
        if (((ViewPager2) binding.sixthView).getCurrentItem() < pagerAdapter.getItemCount() - 1) {
            ((ViewPager2) binding.sixthView).setCurrentItem(((ViewPager2) binding.sixthView).getCurrentItem() + 1);
        } else {
            navigateAway();
        }
    }

    /**
     * Swiping needs both a finished splash and a complete current slide. All visibilities start
     * GONE and are set only when finished: back on later slides or skip on the first, and next
     * before the last or done on it. An incomplete slide then hides next and done but keeps back
     * or skip; for example, finished with three slides, index 0 and incomplete shows only skip.
     */
    public void updateNavigation() {
        ((ViewPager2) binding.sixthView).setUserInputEnabled(isSplashFinished() && isCurrentSlideSwipeable());

        int skipVisibility = View.GONE;
        int backVisibility = View.GONE;
        int nextVisibility = View.GONE;
        int doneVisibility = View.GONE;

        if (isSplashFinished()) {
            if (((ViewPager2) binding.sixthView).getCurrentItem() > DEFAULT_INDEX) {
                backVisibility = View.VISIBLE;
            } else {
                skipVisibility = View.VISIBLE;
            }

            if (((ViewPager2) binding.sixthView).getCurrentItem() < pagerAdapter.getItemCount() - 1) {
                nextVisibility = View.VISIBLE;
            } else {
                doneVisibility = View.VISIBLE;
            }
        }

        if (!isCurrentSlideSwipeable()) {
            nextVisibility = View.GONE;
            doneVisibility = View.GONE;
        }

        ((Button) binding.thirdView).setVisibility(skipVisibility);
        ((Button) binding.fifthView).setVisibility(backVisibility);
        ((Button) binding.fourthView).setVisibility(nextVisibility);
        ((Button) binding.secondView).setVisibility(doneVisibility);
        ((View) binding.firstView).setVisibility(isSplashFinished() ? View.VISIBLE :
                View.GONE);
    }
}
