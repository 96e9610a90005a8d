// Stand-in for the Android support library's ActionBarActivity (not on Maven Central).
// The framework's Activity already gives the action bar and options menu that the screens use.
package android.support.v7.app;

import android.app.Activity;

/**
 * Unlike the library class, adds nothing to Activity.
 */
public class ActionBarActivity extends Activity {
}
