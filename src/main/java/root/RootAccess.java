package root;

import androidx.lifecycle.MutableLiveData;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import timber.log.Timber;

/**
 * Root (su) access of the app: suFound tells whether an su binary was found on the device,
 * isActive whether the last su request was granted; liveState publishes each request's result.
 */
public class RootAccess {
    /**
     * Common su locations; finding any one file is enough, and none is run here.
     */
    public static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sbin/su",
            "/vendor/bin/su", "/su/bin/su", "/data/local/xbin/su", "/data/local/bin/su"
    };

    /**
     * Volatile so the double-checked locking below never hands out a half-built instance.
     */
    public static volatile RootAccess instance;

    /**
     * Null means su has not been looked for yet; requestRoot runs init first in that case.
     */
    public volatile Boolean suFound;
    public volatile boolean granted;
    public final MutableLiveData<Boolean> liveState = new MutableLiveData<>();

    public static RootAccess getInstance() {
        if (instance == null) {
            synchronized (RootAccess.class) {
                if (instance == null) {
                    instance = new RootAccess();
                }
            }
        }
        return instance;
    }

    public boolean isActive() {
        return granted;
    }

    /**
     * Looks for an su binary; if one is there, asks it for root. Runs off the main thread.
     */
    public void init() {
        boolean found = false;
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                found = true;
                break;
            }
        }
        suFound = found;
        if (found) {
            // Root is requested only when a binary exists, so devices without su never start a
            // process.
            requestRoot();
        }
    }

    /**
     * Requests root by running "id" through su; granted only when it reports uid 0. Runs off the
     * main thread (su may wait for the user's answer).
     */
    public void requestRoot() {
        // Not looked for yet: init finds su and calls back here if found, so return rather than
        // asking twice.
        if (suFound == null) {
            init();
            return;
        }
        boolean result = false;
        if (suFound) {
            Process process = null;
            try {
                // id reports "uid=0" only when run as root, e.g. "uid=0(root) gid=0(root)".
                process = Runtime.getRuntime().exec(new String[]{"su", "-c", "id"});
                StringBuilder output = new StringBuilder();
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        output.append(line);
                    }
                }
                // Needs both a zero exit code and uid=0 in the output; any exception leaves the
                // result false.
                result = process.waitFor() == 0 && output.toString().contains("uid=0");
            } catch (Exception e) {
                Timber.e(e);
            } finally {
                if (process != null) {
                    process.destroy();
                }
            }
        }
        // Set before posting, so isActive already holds the result when observers are told.
        granted = result;
        // postValue, because this runs off the main thread.
        liveState.postValue(result);
        Timber.i("Root access granted: %s", result);
    }
}
