// Stand-in for the support library's DefaultItemAnimator (rows change without animation here).
package android.support.v7.widget;

public class DefaultItemAnimator extends RecyclerView.ItemAnimator {
}
