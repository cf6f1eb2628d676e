// Stand-in for the design library's BottomSheetBehavior: a sheet view that is expanded (shown) or
// hidden (gone). Its state is the view's visibility, so the layout decides the initial state.
package android.support.design.widget;

import android.view.View;

public class BottomSheetBehavior<V extends View> {
    public static final int STATE_EXPANDED = 3, STATE_HIDDEN = 5;
    private final V view;

    private BottomSheetBehavior(V view) {
        this.view = view;
    }

    /**
     * This stub accepts any view, while the design library's from throws unless the view's parent
     * is a CoordinatorLayout.
     */
    public static <V extends View> BottomSheetBehavior<V> from(V view) {
        return new BottomSheetBehavior<V>(view);
    }

    public int getState() {
        return view.getVisibility() == View.VISIBLE ? STATE_EXPANDED : STATE_HIDDEN;
    }

    public void setState(int state) {
        view.setVisibility(state == STATE_HIDDEN ? View.GONE : View.VISIBLE);
    }
}
