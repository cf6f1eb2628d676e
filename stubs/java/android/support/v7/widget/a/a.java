// Stand-in for the support library's ItemTouchHelper (renamed members): attaches a drag callback to
// a RecyclerView, which then drags its rows on a long press.
package android.support.v7.widget.a;

import android.support.v7.widget.RecyclerView;

public class a {
    private final g callback;

    public a(g callback) {
        this.callback = callback;
    }

    public void a(RecyclerView recyclerView) {
        recyclerView.dragCallback = callback;
    }
}
