// Stand-in for the support library's ActionBar (renamed members): the bar over a Toolbar.
package android.support.v7.app;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.view.View;

public class ActionBar {
    private final Toolbar toolbar;

    ActionBar(final Activity activity, Toolbar toolbar) {
        this.toolbar = toolbar;
        toolbar.up.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) { activity.onNavigateUp(); }
        });
    }

    /** Shows or hides the home-as-up button. */
    public void a(boolean homeAsUp) {
        toolbar.up.setVisibility(homeAsUp ? View.VISIBLE : View.GONE);
    }

    /** The title. */
    public CharSequence a() {
        return toolbar.title.getText();
    }

    public void a(CharSequence title) {
        toolbar.title.setText(title);
    }

    /** Shows or hides the title. */
    public void c(boolean show) {
        toolbar.title.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
