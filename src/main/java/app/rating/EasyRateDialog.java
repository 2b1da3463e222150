/*
 * Builds and shows a full-screen rating dialog with five emoji images, a close button and a prompt
 * that names the app. The constructor sets nothing, so context must be assigned before show().
 * show() inflates the layout, binds every view field, greys all five images, gives each image and
 * the close button a listener that holds this dialog, and then stretches the window to fill the
 * screen. The static helpers work on views bound by show(). resetRatingPrefs rewrites three stored
 * rating fields in the apprater preferences.
 */
package app.rating;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyneren.acescreen.R;

/**
 * Dialog asking the user to rate the app by picking one of
 * five emoji review images.
 */
public class EasyRateDialog {
    /**
     * Rating values, both defaulted to `3`
     */
    public int ratingStars = 3;
    public int maxRating = 3;

    /**
     * A new Dialog is created on each call to show(), so this field refers to the most recent one.
     */
    public Dialog dialog;

    /**
     * Context of the caller, used to build and show the dialog
     */
    public Context context;

    /**
     * The five review `ImageView`s the user can pick from
     */
    public ImageView rev1Img, rev2Img, rev3Img, rev4Img, rev5Img;

    /**
     * The app's avatar icon (top left of dialog) and the
     * `TextView`s which appear next to it
     */
    public ImageView avatarImg;
    public TextView avatarTxt, avatarMsg;

    public Button ctaBtn;

    public TextView loveApp;

    public ImageView closeBtn;

    public SharedPreferences.Editor editor;

    public RateListener rateListener;

    public RateCallback rateCallback;

    /**
     * Leaves every field unset; callers assign context, and optionally the callbacks, before
     * show().
     */
    public EasyRateDialog() { }

    public void show() {
        // The dialog is created before the inflater check, so an early return leaves an unshown
        // dialog in this field.
        dialog = new Dialog(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Without an inflater, show() returns before binding views, leaving every view field null.
        if (inflater == null) return;
        // A throwaway LinearLayout supplies layout parameters for the root view, and attachToRoot
        // false keeps the view detached until setContentView.
        View dialogView = inflater.inflate(R.layout.view_easy_rate, new LinearLayout(context), false);
        rev1Img = dialogView.findViewById(R.id.rev1_img);
        rev2Img = dialogView.findViewById(R.id.rev2_img);
        rev3Img = dialogView.findViewById(R.id.rev3_img);
        rev4Img = dialogView.findViewById(R.id.rev4_img);
        rev5Img = dialogView.findViewById(R.id.rev5_img);
        avatarImg = dialogView.findViewById(R.id.avatar_img);
        avatarTxt = dialogView.findViewById(R.id.avatar_txt);
        avatarMsg = dialogView.findViewById(R.id.avatar_msg);
        ctaBtn = dialogView.findViewById(R.id.cta_btn);
        closeBtn = dialogView.findViewById(R.id.close_btn);
        loveApp = dialogView.findViewById(R.id.love_app);

        // Utilize application name
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        // A labelRes of 0 means the app label is a literal rather than a resource, so
        // nonLocalizedLabel is used. Otherwise the resource is resolved for the current locale.
        int labelRes = applicationInfo.labelRes;
        String appName = labelRes == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(labelRes);
        // Builds the love_string text, a space, the app name and a question mark; with a name N
        // the text ends in " N?".
        loveApp.setText(context.getString(R.string.love_string) + " " + appName + "?");

        // Pre-load grayscales for each of the review images
        grayscale(rev1Img, rev2Img, rev3Img, rev4Img, rev5Img);

        // Click listeners for each of the review images and the close button
        rev1Img.setOnClickListener(new Rev1ClickListener(this));
        rev2Img.setOnClickListener(new Rev2ClickListener(this));
        rev3Img.setOnClickListener(new Rev3ClickListener(this));
        rev4Img.setOnClickListener(new Rev4ClickListener(this));
        rev5Img.setOnClickListener(new Rev5ClickListener(this));

        closeBtn.setOnClickListener(new CloseClickListener(this));

        dialog.setContentView(dialogView);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            // Transparent window background
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Starts from the window's current attributes so only width and height change when
            // they are applied back.
            params.copyFrom(dialogWindow.getAttributes());
            // Let the dialog fill the whole window
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(params);
        }
        dialog.show();
    }

    /**
     * Saturation 0 maps every colour to its grey level; one shared filter object is set on all
     * given views, and no views means nothing is changed.
     */
    public final void grayscale(ImageView... imgs) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);

        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
        for (ImageView img : imgs) img.setColorFilter(filter);
    }

    public static void resetRatingPrefs(Context context) {
        // Resets the stored state: dontshowagain goes to false and the two launch fields to 0;
        // apply() writes in the background without blocking.
        SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("dontshowagain", false);
        editor.putLong("date_firstlaunch", 0);
        editor.putLong("launch_count", 0);
        editor.apply();
    }

    /**
     * The same Drawable instance is set on every view in the array.
     */
    public static void setAllDrawables(EasyRateDialog rateDialog, Drawable drawable, ImageView[] imageViews) {
        for (ImageView imageView : imageViews) imageView.setImageDrawable(drawable);
    }

    /**
     * A null filter removes the grayscale set in show(), restoring the images' own colours.
     */
    public static void clearFilters(EasyRateDialog rateDialog, ImageView[] imageViews) {
        for (ImageView imageView : imageViews) imageView.setColorFilter(null);
    }

    /**
     * Requires show() to have bound the views first; the images go in a fixed order from crying on
     * rev1 through angry, thinking and happy to in love on rev5.
     */
    public static void loadEmojis(EasyRateDialog rateDialog, Context context) {
        rateDialog.rev1Img.setImageDrawable(context.getResources().getDrawable(R.drawable.emoji_crying));
        rateDialog.rev2Img.setImageDrawable(context.getResources().getDrawable(R.drawable.emoji_angry));
        rateDialog.rev3Img.setImageDrawable(context.getResources().getDrawable(R.drawable.emoji_thinking));
        rateDialog.rev4Img.setImageDrawable(context.getResources().getDrawable(R.drawable.emoji_happy));
        rateDialog.rev5Img.setImageDrawable(context.getResources().getDrawable(R.drawable.emoji_in_love));

    }

    public interface RateListener {
    }

    /**
     * CallbackDispatcher implements this, sending feedback through its Context target when onRated
     * is called.
     */
    public interface RateCallback {
        void onRated();
    }
}
