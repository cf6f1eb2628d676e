// Stand-in for the support library's AppCompatActivity: a Toolbar set as the screen's action bar,
// showing the title and the options menu.
package android.support.v7.app;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.Window;

/**
 * Extends Activity directly here, while the support library's AppCompatActivity extends
 * FragmentActivity.
 */
public class AppCompatActivity extends Activity {
    private ActionBar bar;
    private Toolbar toolbar;

    public void setSupportActionBar(Toolbar toolbar) {
        this.toolbar = toolbar;
        bar = toolbar == null ? null : new ActionBar(this, toolbar);
        if (bar != null) {
            bar.setTitle(getTitle());
            // Prepares the options menu, which then shows on the toolbar.
            toolbar.post(this::openOptionsMenu);
        }
    }

    public ActionBar getSupportActionBar() {
        return bar;
    }

    /** The options menu, once prepared, shows on the toolbar. */
    @Override
    public boolean onPreparePanel(int featureId, View view, Menu menu) {
        boolean show = super.onPreparePanel(featureId, view, menu);
        if (featureId == Window.FEATURE_OPTIONS_PANEL && toolbar != null) toolbar.setMenu(show ? menu : null, this);
        return show;
    }
}
