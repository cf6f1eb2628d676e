// Stand-in for the support library's Toolbar: a row holding an up button, the title, the views
// of its layout and a button per options-menu item.
package android.support.v7.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Unlike the support Toolbar, a ViewGroup that lays out its own children, this is a LinearLayout
 * and shows every visible menu item on the row as a text button, with no overflow menu.
 */
public class Toolbar extends LinearLayout {
    public final TextView up, title;
    private final LinearLayout menuRow;

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        up = new TextView(context);
        up.setText("<");
        up.setPadding(24, 0, 24, 0);
        up.setVisibility(GONE);
        title = new TextView(context);
        title.setTextSize(18);
        menuRow = new LinearLayout(context);
        addView(up);
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(menuRow);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        removeView(menuRow);
        addView(menuRow);
    }

    public void setMenu(Menu menu, final Activity activity) {
        menuRow.removeAllViews();
        for (int i = 0; menu != null && i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            if (!item.isVisible()) continue;
            final TextView button = new TextView(getContext());
            button.setText(item.getTitle());
            button.setPadding(16, 0, 16, 0);
            button.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
                    button.setText(item.getTitle());
                }
            });
            menuRow.addView(button);
        }
    }
}
