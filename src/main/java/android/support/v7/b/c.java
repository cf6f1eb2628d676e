/*
 * Holds four int constants assigned in the static initializer rather than at declaration, so they
 * aren't compile-time constants and callers read them at run time.
 */
package android.support.v7.b;

public final class c {
    public static final int cardview_dark_background;
    public static final int cardview_light_background;
    public static final int cardview_shadow_end_color;
    public static final int cardview_shadow_start_color;

    static {
        cardview_dark_background = 2131361792;
        cardview_light_background = 2131361793;
        cardview_shadow_end_color = 2131361794;
        cardview_shadow_start_color = 2131361795;
    }
}
