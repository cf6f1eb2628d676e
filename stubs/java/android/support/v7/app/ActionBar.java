// Stand-in for the support library's ActionBar: the bar over a Toolbar.
package android.support.v7.app;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 * A concrete class in this stub; the support library's ActionBar is abstract.
 */
public class ActionBar {
    private final Toolbar toolbar;

    ActionBar(final Activity activity, Toolbar toolbar) {
        this.toolbar = toolbar;
        toolbar.up.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) { activity.onNavigateUp(); }
        });
    }

    /** Shows or hides the home-as-up button. */
    public void setDisplayHomeAsUpEnabled(boolean homeAsUp) {
        toolbar.up.setVisibility(homeAsUp ? View.VISIBLE : View.GONE);
    }

    /** The title. */
    public CharSequence getTitle() {
        return toolbar.title.getText();
    }

    public void setTitle(CharSequence title) {
        toolbar.title.setText(title);
    }

    /** Shows or hides the title. */
    public void setDisplayShowTitleEnabled(boolean show) {
        toolbar.title.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
