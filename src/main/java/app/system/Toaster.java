/*
 * Resolves a string resource and posts a short toast to the main looper, so showToast can be
 * called from any thread.
 */
package app.system;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.cyneren.acescreen.App;

public class Toaster {
    
    public static void showToast(int resId) {
        String text = App.getApp().getString(resId);
        App app = App.getApp();
        
        if (app != null) {
            Handler uiHandler = new Handler(Looper.getMainLooper());
            ToastRunnable toastRunnable = new ToastRunnable(app, text, Toast.LENGTH_SHORT);
            uiHandler.post(toastRunnable);
        }
    }

}
