package com.welviro.android.util;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

import com.welviro.android.views.ChatActionSpan;

import timber.log.Timber;

/**
 * Custom {@link MovementMethod} implementation to allow slightly different
 * click behavior from the standard {@link LinkMovementMethod}. The new conditions are:
 *  - <p> A release less than 1000ms after the press is a regular click.
 *  - <p> A later release, with less than 10x10 pixels of movement, is a long click,
 *  passed to the span's secondary click.
 */
public class ChatLinkMovementMethod extends LinkMovementMethod {

    /**
     * The instance is shared, so this timestamp is shared by every TextView that uses it.
     */
    private Long lastClickTime = 0L;
    /**
     * Where the last press on a span was, in view coordinates; a release is measured from it.
     */
    private int downX, downY;

    private static ChatLinkMovementMethod instance;

    /**
     * Created on first call and reused for every later call.
     */
    public static MovementMethod getInstance() {
        if (instance == null) {
            instance = new ChatLinkMovementMethod();
        }
        return instance;
    }

    @Override
    public boolean onGenericMotionEvent(TextView widget, Spannable buffer, MotionEvent event) {
        Timber.d("CHATCLICK Generic motion event");
        return super.onGenericMotionEvent(widget, buffer, event);
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        // Only press and release are handled here. Everything else goes to LinkMovementMethod.
        if(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {

            int x = (int)event.getX();
            int moveX = x - downX;
            int y = (int)event.getY();
            int moveY = y - downY;
            boolean couldBeClick = Math.abs(moveX) < 10 && Math.abs(moveY) < 10;

            // Converts view coordinates to layout coordinates. A touch at x 50 with 10 px left
            // padding and no scroll maps to x 40.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // Spans that cover the touched character offset. Only the first one is used.
            ChatActionSpan[] links = buffer.getSpans(off, off, ChatActionSpan.class);
            Timber.d("CHATCLICK x %s y %s action %s spannable %s link length %s offset %s", x, y, action, buffer, links.length, off);
            if (links.length == 0) {
                // A touch outside any span clears the selection, then falls through to super.
                Selection.removeSelection(buffer);
            } else {
                ChatActionSpan link = links[0];
                if(link == null) return false;
                if(action == MotionEvent.ACTION_UP) {
                    // A release within 1000 ms of the last press on a span counts as a click. A
                    // later release counts as a long click only when couldBeClick holds.
                    if(System.currentTimeMillis() - lastClickTime < 1000) {
                        Timber.d("CHATCLICK Released a regular click");
                        link.onClick(widget);
                    } else if(couldBeClick){
                        Timber.d("CHATCLICK Released a long click");
                        link.onSecondaryClick(widget);
                    }
                } else if(action == MotionEvent.ACTION_DOWN) {
                    Timber.d("CHATCLICK Started a click");
                    // The press highlights the span's whole range and starts the timer for the
                    // release check.
                    Selection.setSelection(buffer, buffer.getSpanStart(link), buffer.getSpanEnd(link));
                    lastClickTime = System.currentTimeMillis();
                    downX = (int)event.getX();
                    downY = (int)event.getY();
                }
                // The event is consumed so LinkMovementMethod does not also handle the span.
                return true;
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
