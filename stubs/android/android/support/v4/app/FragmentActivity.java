// Stand-in for android.support.v4.app.FragmentActivity (Android support library v4).
// The app hosts framework fragments only, so this is the framework Activity under the support name.
package android.support.v4.app;

import android.app.Activity;

/**
 * Unlike the library's, this has no getSupportFragmentManager; fragments go through
 * getFragmentManager.
 */
public class FragmentActivity extends Activity {
}
