// Stand-in for the Android support library's AppCompatActivity (appcompat-v7), which is served only as an AAR:
// an Activity whose support action bar is the activity's own action bar.
package android.support.v7.app;

import android.app.ActionBar;
import android.app.Activity;

/**
 * The support action bar here is the platform action bar, unlike appcompat, which gives its own
 * android.support.v7.app.ActionBar.
 */
public class AppCompatActivity extends Activity {
    public ActionBar getSupportActionBar() {
        return getActionBar();
    }
}
