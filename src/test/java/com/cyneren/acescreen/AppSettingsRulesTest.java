package com.cyneren.acescreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import app.system.AppSettings;
import app.system.ScreenOffSupport;

/** AppSettings' stored list of excluded apps, and the bounds put on stored numbers. */
@RunWith(RobolectricTestRunner.class)
public class AppSettingsRulesTest {

    @Before
    public void setUp() throws Exception {
        SetUpApp.prepare();
    }

    /** What a new process reads: nothing parsed yet. */
    private static ArrayList<String> readAfresh() {
        // Clearing both caches forces loadList to parse the stored text again.
        AppSettings.storedList = null;
        AppSettings.lastLoadedJson = null;
        return AppSettings.loadList();
    }

    @Test
    public void theExcludedAppsAreKeptAsAJsonArray() {
        assertFalse(AppSettings.hasExcludedItems());
        AppSettings.saveStringList(new ArrayList<>(Arrays.asList("a.b", "c \"d\"")));
        // Quotes inside names are escaped in the stored JSON and restored on read.
        assertEquals("[\"a.b\",\"c \\\"d\\\"\"]", AppSettings.getStringPref(AppSettings.listKey, null));
        assertEquals(Arrays.asList("a.b", "c \"d\""), readAfresh());
        assertTrue(AppSettings.hasExcludedItems());

        // A list changed elsewhere (another writer of the preference) is read anew.
        AppSettings.saveString(AppSettings.listKey, "[\"e.f\"]");
        assertEquals(Arrays.asList("e.f"), AppSettings.loadList());

        // Unparseable text and JSON null both read as empty, and the preference is rewritten as
        // "[]".
        for (String broken : new String[]{"{not a list", "null"}) {
            AppSettings.saveString(AppSettings.listKey, broken);
            assertTrue(broken, readAfresh().isEmpty());
            assertEquals("[]", AppSettings.getStringPref(AppSettings.listKey, null));
            assertFalse(AppSettings.hasExcludedItems());
        }
    }

    @Test
    public void storedNumbersAreKeptInBounds() {
        // Screen-off delay while idle: 3..60 s.
        int[][] idle = {{1, 3}, {20, 20}, {75, 60}};
        for (int[] c : idle) {
            AppSettings.saveInt(AppSettings.minTimeoutKey, c[0]);
            assertEquals(c[1], ScreenOffSupport.getScreenOffDelay());
        }
        // While the device counts as in use: 10..60 s, from its own preference.
        App.getApp().dataStore.active = true;
        int[][] active = {{5, 10}, {30, 30}, {90, 60}};
        for (int[] c : active) {
            AppSettings.saveInt(AppSettings.maxTimeoutKey, c[0]);
            assertEquals(c[1], ScreenOffSupport.getScreenOffDelay());
        }
        // Modes stored as text: 0..3, anything unreadable is 0.
        String[][] modes = {{"7", "3"}, {"-2", "0"}, {"2", "2"}, {"x", "0"}};
        for (String[] c : modes) {
            AppSettings.saveString(AppSettings.usageModeKey, c[0]);
            assertEquals(c[0], Integer.parseInt(c[1]), AppSettings.getClampedInt(AppSettings.usageModeKey));
        }
    }
}
