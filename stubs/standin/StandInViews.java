/*
 * Shared by the ad SDK stand-ins in stubs/: the plain views they show and their "once on a window" hook.
 */
package standin;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

public final class StandInViews {

    private StandInViews() {
    }

    /**
     * A plain ad: its label in white on one solid colour.
     */
    public static TextView adView(Context context, String label, int color) {
        TextView view = new TextView(context);
        view.setText(label);
        view.setBackgroundColor(color);
        view.setTextColor(Color.WHITE);
        return view;
    }

    /**
     * Runs the action once the view is on a window: now if it is, else when it gets there.
     */
    public static void whenAttached(View view, Runnable action) {
        if (view.isAttachedToWindow()) {
            action.run();
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                view.removeOnAttachStateChangeListener(this);
                action.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }
}
