/*
 * Small helpers for theme lookups and view state; visibility and text helpers skip a null view,
 * while setOnItemSelected needs a real one.
 */
package app.ui.util.helpers;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import app.ui.util.AppUtils;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Null-safe view helpers.
 */
public class ViewUtils {

    public static int getThemeResource(Context context, int attr) {
        TypedValue value = new TypedValue();
        // resolveRefs is true, so references are followed to the final value; an attribute that
        // does not resolve leaves the fresh TypedValue at zero, so 0 is returned.
        context.getTheme().resolveAttribute(attr, value, true);
        return value.resourceId;
    }

    public static int getThemeColor(Context context, int attr) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        return value.data;
    }

    /**
     * false means GONE, not INVISIBLE, so the view gives up its space in the layout.
     */
    public static void setVisibleIf(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public static void setVisible(View view) {
        setVisibleIf(view, true);
    }

    public static void setInvisible(View view) {
        if (view != null) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    public static void applyText(TextView view, CharSequence text) {
        if (view != null) {
            view.setText(text);
        }
    }

    /**
     * Shows the text, or hides the view when there is none.
     */
    public static void setTextOrGone(TextView view, CharSequence text) {
        applyText(view, text);
        // Only null hides: an empty string is applied and the view stays visible, just blank.
        setVisibleIf(view, text != null);
    }

    /**
     * Hands each selected position to the consumer.
     */
    public static void setOnItemSelected(AdapterView<?> view, Consumer<Integer> listener) {
        // Replaces any earlier listener; positions are boxed to Integer and passed to
        // acceptSafely, and a cleared selection is ignored.
        view.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View item, int position, long id) {
                AppUtils.AppHelpers.acceptSafely(listener, position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
}
