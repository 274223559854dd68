// Stand-in for android.support.v4.app.ListFragment (Android support library v4).
// The framework ListFragment does the work; it is added through the activity's getFragmentManager().
package android.support.v4.app;

public class ListFragment extends android.app.ListFragment {
}
