/*
 * Base activity that shows or hides a shared spinner dialog in answer to two local broadcast
 * actions, and sets App.ready while it is resumed. onCreate fills the intent filter, onStart
 * registers the receiver with it, and onStop unregisters it and dismisses any visible dialog. As a
 * result, broadcasts reach only a started activity.
 */
package app.ui;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.cyneren.acescreen.App;
import com.cyneren.acescreen.R;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public abstract class BaseActivity extends AppCompatActivity
{
    public final IntentFilter intentFilter = new IntentFilter();
    public final BroadcastReceiver progressReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if ("com.cyneren.acescreen.intent.ACTION_SHOW_PROGRESS_DIALOG".equals(intent.getAction()))
            {
                // The dialog is built on the first show request and reused after that; it cannot
                // be cancelled by the user, so only the hide action or onStop closes it.
                if (progressDialog == null)
                {
                    progressDialog = new ProgressDialog(BaseActivity.this);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setIndeterminate(true);
                    progressDialog.setCancelable(false);
                    progressDialog.setMessage(String.format(Locale.getDefault(),"%s \u2026", getString(R.string.home_loading)));
                }
                // A repeated show request while the dialog is visible is ignored.
                if (!progressDialog.isShowing())
                {
                    progressDialog.show();
                }
            }
            else if ("com.cyneren.acescreen.intent.ACTION_HIDE_PROGRESS_DIALOG".equals(intent.getAction()))
            {
                // A hide request before any show finds no dialog and does nothing.
                if (progressDialog != null && progressDialog.isShowing())
                {
                    progressDialog.dismiss();
                }
            }
        }
    };

    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        intentFilter.addAction("com.cyneren.acescreen.intent.ACTION_SHOW_PROGRESS_DIALOG");
        intentFilter.addAction("com.cyneren.acescreen.intent.ACTION_HIDE_PROGRESS_DIALOG");
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // App.ready is a shared flag, true only between onResume and onPause of whichever
        // BaseActivity last ran those callbacks.
        App.ready = false;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        App.ready = true;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        LocalBroadcastManager.getInstance(this).registerReceiver(progressReceiver, intentFilter);
    }

    @Override
    public void onStop()
    {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(progressReceiver);
        // Dismissing here keeps the dialog from staying up after the receiver that would hide it
        // is unregistered.
        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }
    }
}
