/*
 * Defines a flat table of public static final int identifiers, one per name, with no methods.
 * Every field but one has a literal initializer. That makes it a compile-time constant, which the
 * Java compiler copies into each class that uses it, so a changed value reaches callers only when
 * they are recompiled. No two fields share a value, and the values do not follow the order of the
 * names.
 */
package android.support.v7.e;

public final class c {
    public static final int action_container = 2131558720;
    public static final int action_divider = 2131558727;
    public static final int action_image = 2131558721;
    public static final int action_text = 2131558722;
    public static final int actions = 2131558735;
    public static final int all = 2131558456;
    public static final int async = 2131558436;
    public static final int blocking = 2131558437;
    public static final int bottom = 2131558441;
    public static final int center = 2131558442;
    public static final int center_horizontal = 2131558443;
    public static final int center_vertical = 2131558444;
    public static final int chronometer = 2131558732;
    public static final int clip_horizontal = 2131558445;
    public static final int clip_vertical = 2131558446;
    public static final int end = 2131558447;
    public static final int fill = 2131558448;
    public static final int fill_horizontal = 2131558449;
    public static final int fill_vertical = 2131558450;
    public static final int forever = 2131558438;
    public static final int icon = 2131558517;
    public static final int icon_group = 2131558736;
    public static final int info = 2131558592;
    public static final int italic = 2131558439;
    /**
     * Declared blank final and assigned in the static block below. Unlike its neighbours it is not
     * a compile-time constant, so callers load it from this class at run time.
     */
    public static final int item_touch_helper_previous_elevation;
    public static final int left = 2131558451;
    public static final int line1 = 2131558400;
    public static final int line3 = 2131558401;
    public static final int none = 2131558455;
    public static final int normal = 2131558440;
    public static final int notification_background = 2131558734;
    public static final int notification_main_column = 2131558729;
    public static final int notification_main_column_container = 2131558728;
    public static final int right = 2131558452;
    public static final int right_icon = 2131558733;
    public static final int right_side = 2131558730;
    public static final int start = 2131558453;
    public static final int tag_transition_group = 2131558402;
    public static final int tag_unhandled_key_event_manager = 2131558403;
    public static final int tag_unhandled_key_listeners = 2131558404;
    public static final int text = 2131558405;
    public static final int text2 = 2131558406;
    public static final int time = 2131558731;
    public static final int title = 2131558407;
    public static final int top = 2131558454;

    static {
        // Runs once, when the class is initialized; a blank final must be assigned exactly once
        // here or the class will not compile.
        item_touch_helper_previous_elevation = 2131558408;
    }
}
