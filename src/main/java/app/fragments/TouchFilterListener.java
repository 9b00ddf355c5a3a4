/*
 * Consumes down, move and up touches by returning true, which keeps them from reaching the view's
 * own touch handling; cancel, pointer and other actions return false and pass on.
 */
package app.fragments;

import android.view.MotionEvent;
import android.view.View;

public final class TouchFilterListener
    implements View.OnTouchListener {
    // Consumes move, down and up events
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        int rotation = PdfViewerFragment.INITIAL_VALUE;
        return event.getActionMasked() == MotionEvent.ACTION_MOVE
                || event.getActionMasked() == MotionEvent.ACTION_DOWN
                || event.getActionMasked() == MotionEvent.ACTION_UP;
    }
}
