/*
 * Stand-in for the analytics service's Tracker: it sends nothing and writes each event to
 * android.util.Log under the tag "Tracker", so that it can be seen.
 */
package tracking;

import android.util.Log;

public class Tracker {
    public static void trackEvent(String event) {
        Log.i("Tracker", event);
    }
}
