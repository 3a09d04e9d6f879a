/*
 * Runs ExampleActivity under Robolectric once for each of three ad files on the server named by
 * the "server" system property. For each file, it starts the activity with that file's URL and
 * idles the main looper every 50 ms until getShown is non-null or 20 seconds have passed. It fails
 * when nothing was reported, and otherwise tears the activity down before the next file.
 */
package com.my.target.example;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the example app under Robolectric, the host, once for each ad that the stand-in server
 * serves: mvn -Pexample test -Dserver=http://127.0.0.1:8080
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
    @Test
    public void run() throws Exception {
        String server = System.getProperty("server");
        for (String ad : new String[]{"promo.json", "html.json", "none.json"}) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExampleActivity.class)
                    .putExtra(ExampleActivity.EXTRA_AD_URL, server + "/" + ad);
            ActivityController<ExampleActivity> controller = Robolectric.buildActivity(ExampleActivity.class, intent).setup();
            long deadline = System.currentTimeMillis() + 20000;
            while (controller.get().getShown() == null && System.currentTimeMillis() < deadline) {
                Thread.sleep(50);
                // Idling the main looper runs tasks posted to the main thread; without it, work
                // that reports through getShown could never run.
                shadowOf(Looper.getMainLooper()).idle();
            }
            if (controller.get().getShown() == null) {
                throw new AssertionError("no answer from " + server + "/" + ad);
            }
            // Tearing the activity down here keeps one run's activity from living on into the
            // next.
            controller.pause().stop().destroy();
        }
    }
}
