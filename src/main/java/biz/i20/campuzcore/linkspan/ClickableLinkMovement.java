/*
 * Turns touches on a TextView into a press-and-release interaction with SelectableSpan links.
 * ACTION_DOWN finds the span under the finger, marks it selected and selects its text range; a
 * move that leaves that span cancels the press; any other action ends it and, if a press is still
 * active, passes the event to LinkMovementMethod. activeSpan carries the pressed span from one
 * event to the next.
 */
package biz.i20.campuzcore.linkspan;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

public class ClickableLinkMovement extends LinkMovementMethod {
    private SelectableSpan activeSpan;

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            activeSpan = findSpan(widget, buffer, event);
            if (activeSpan != null) {
                activeSpan.setSelected(true);
                Selection.setSelection(buffer, buffer.getSpanStart(activeSpan),
                        buffer.getSpanEnd(activeSpan));
            }
        }
        else if (event.getAction() == MotionEvent.ACTION_MOVE){
            SelectableSpan span = findSpan(widget, buffer, event);
            // Moving off the pressed span, or onto a different one, clears activeSpan, so the
            // later release finds no active press and is not passed on.
            if (activeSpan != null && span != activeSpan){
                activeSpan.setSelected(false);
                activeSpan = null;
                Selection.removeSelection(buffer);
            }
        }
        else {
            if(activeSpan != null) {
                activeSpan.setSelected(false);
                // Only an ending event that still has an active press reaches LinkMovementMethod.
                super.onTouchEvent(widget, buffer, event);
            }
            activeSpan = null;
            Selection.removeSelection(buffer);
        }
        // Every event is consumed, including ones that hit no span.
        return true;
    }

    /**
     * Maps the touch point to a character offset in the layout and returns the first
     * SelectableSpan covering that offset, or null when none does.
     */
    private SelectableSpan findSpan(TextView widget, Spannable buffer, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        x -= widget.getTotalPaddingLeft();
        y -= widget.getTotalPaddingTop();

        // Take into account that the scroll amount could be changed.
        x += widget.getScrollX();
        y += widget.getScrollY();

        Layout layout = widget.getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);

        SelectableSpan[] link = buffer.getSpans(off, off, SelectableSpan.class);
        if (link.length > 0){
            return link[0];
        }
        else {
            return null;
        }
    }
}
