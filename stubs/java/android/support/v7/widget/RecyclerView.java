// Stand-in for the support library's RecyclerView: a LinearLayout holding one row per adapter item
// (no recycling); rows follow the adapter's notifications; a long press then a move over another
// row drags the row through an attached drag callback (ItemTouchHelper.Callback), in the
// directions that its drag flags allow.
package android.support.v7.widget;

import android.content.Context;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * This stub extends LinearLayout, while the support library's RecyclerView extends ViewGroup
 * directly.
 */
public class RecyclerView extends LinearLayout {
    private Adapter adapter;
    private LayoutManager layoutManager;
    private ItemAnimator itemAnimator;
    private final ArrayList<ViewHolder> rows = new ArrayList<>();
    public ItemTouchHelper.Callback dragCallback;
    private ViewHolder pressed, dragged;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setLayoutManager(LayoutManager manager) {
        layoutManager = manager;
        if (manager instanceof LinearLayoutManager) setOrientation(((LinearLayoutManager) manager).orientation);
        layoutRows();
    }

    /**
     * This stub stores the animator and never reads it; the real view animates row changes with
     * it.
     */
    public void setItemAnimator(ItemAnimator animator) {
        itemAnimator = animator;
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) this.adapter.recyclerView = null;
        this.adapter = adapter;
        rows.clear();
        if (adapter != null) adapter.recyclerView = this;
        rebind();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    /** Creates the rows missing, drops the surplus and binds every row to its item again. */
    void rebind() {
        int count = adapter == null ? 0 : adapter.getItemCount();
        while (rows.size() > count) rows.remove(rows.size() - 1);
        for (int i = 0; i < count; i++) {
            // This stub always passes view type 0; the real view passes the adapter's
            // getItemViewType for the position.
            if (i == rows.size()) rows.add(adapter.onCreateViewHolder(this, 0));
            rows.get(i).position = i;
            adapter.onBindViewHolder(rows.get(i), i);
        }
        layoutRows();
    }

    /** Moves the row as its item moved, without binding it again. */
    void moved(int from, int to) {
        if (from < 0 || to < 0 || from >= rows.size() || to >= rows.size()) { rebind(); return; }
        rows.add(to, rows.remove(from));
        for (int i = 0; i < rows.size(); i++) rows.get(i).position = i;
        layoutRows();
    }

    private void layoutRows() {
        boolean reverse = layoutManager instanceof LinearLayoutManager && ((LinearLayoutManager) layoutManager).reverse;
        removeAllViews();
        for (ViewHolder row : rows) {
            ViewGroup parent = (ViewGroup) row.itemView.getParent();
            if (parent != null) parent.removeView(row.itemView);
            addView(row.itemView, reverse ? 0 : getChildCount());
        }
        if (getWidth() > 0) {  // rows take their new places at once (a drag reads them)
            measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
            layout(getLeft(), getTop(), getRight(), getBottom());
        }
    }

    private ViewHolder rowAt(float x, float y) {
        for (ViewHolder row : rows) {
            View v = row.itemView;
            if (x >= v.getLeft() && x < v.getRight() && y >= v.getTop() && y < v.getBottom()) return row;
        }
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (dragCallback == null) return super.dispatchTouchEvent(e);
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) { pressed = rowAt(e.getX(), e.getY()); dragged = null; }
        // This stub starts a drag on the first move after the long-press timeout and never asks
        // isLongPressDragEnabled. The real ItemTouchHelper starts the drag on the long press
        // itself, and only when that method returns true.
        if (action == MotionEvent.ACTION_MOVE && dragged == null && pressed != null
                && e.getEventTime() - e.getDownTime() >= ViewConfiguration.getLongPressTimeout()
                && (dragCallback.getMovementFlags(this, pressed) >> 16) != 0) {
            dragged = pressed;
            MotionEvent cancel = MotionEvent.obtain(e);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancel);
            cancel.recycle();
            dragCallback.onSelectedChanged(dragged, 2);
        }
        if (dragged == null) return super.dispatchTouchEvent(e);
        if (action == MotionEvent.ACTION_MOVE) {
            ViewHolder target = rowAt(e.getX(), e.getY());
            if (target != null && target != dragged && allows(target) && dragCallback.onMove(this, dragged, target)) {
                dragCallback.onMoved(this, dragged, dragged.position, target, target.position, (int) e.getX(), (int) e.getY());
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            dragged = pressed = null;
            dragCallback.onSelectedChanged(null, 0);
        }
        return true;
    }

    /** Whether the dragged row's drag flags lead to target. */
    private boolean allows(ViewHolder target) {
        boolean back = target.position < dragged.position;
        int toward = getOrientation() == HORIZONTAL
                ? (back ? ItemTouchHelper.LEFT | ItemTouchHelper.START : ItemTouchHelper.RIGHT | ItemTouchHelper.END)
                : (back ? ItemTouchHelper.UP : ItemTouchHelper.DOWN);
        return ((dragCallback.getMovementFlags(this, dragged) >> 16) & toward) != 0;
    }

    /**
     * Unlike the real Adapter<VH>, this one is not generic, and it offers only the full-change and
     * move notifications.
     */
    public abstract static class Adapter {
        RecyclerView recyclerView;

        public abstract ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(ViewHolder holder, int position);

        public abstract int getItemCount();

        public void notifyDataSetChanged() {
            if (recyclerView != null) recyclerView.rebind();
        }

        public void notifyItemMoved(int from, int to) {
            if (recyclerView != null) recyclerView.moved(from, to);
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = -1;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return position;
        }
    }

    public abstract static class LayoutManager {
    }

    public abstract static class ItemAnimator {
    }
}
