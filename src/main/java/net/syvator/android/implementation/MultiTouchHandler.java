/*
 * Each MotionEvent is turned into TouchEvents under the handler's lock, while per-pointer down
 * state and last position are kept in arrays indexed by pointer id. getTouchEvents swaps in an
 * empty list, so the caller owns the returned list and later events go into the new one.
 */
package net.syvator.android.implementation;

import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import net.syvator.android.framework.Input.TouchEvent;

/**
 * Follows up to MAX_POINTERS fingers. Positions are scaled from view pixels into the framebuffer,
 * and every down, move and up is queued as a TouchEvent until the next getTouchEvents().
 */
public class MultiTouchHandler implements TouchHandler {
	static final int MAX_POINTERS = 10;
	boolean[] isTouched = new boolean[MAX_POINTERS];
	int[] touchX = new int[MAX_POINTERS];
	int[] touchY = new int[MAX_POINTERS];
	List<TouchEvent> touchEventsBuffer = new ArrayList<TouchEvent>();
	float scaleX;
	float scaleY;

	public MultiTouchHandler(View view, float scaleX, float scaleY) {
		view.setOnTouchListener(this);
		view.setOnLongClickListener(this);
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}

	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getActionMasked();
		synchronized (this) {
			for (int i = 0; i < event.getPointerCount(); i++) {
				int pointerId = event.getPointerId(i);
				// Pointer ids of MAX_POINTERS and above are skipped, so an eleventh finger gives
				// no events and no state.
				if (pointerId >= MAX_POINTERS)
					continue;
				// Down and up concern only the pointer at the action index; a move concerns all.
				boolean actionPointer = i == event.getActionIndex();
				int type;
				// For a second finger going down, the event is ACTION_POINTER_DOWN with action
				// index 1: index 1 gets TOUCH_DOWN and index 0 reaches the continue below.
				if ((action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) && actionPointer) {
					type = TouchEvent.TOUCH_DOWN;
					isTouched[pointerId] = true;
				} else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP
						|| action == MotionEvent.ACTION_CANCEL) && actionPointer) {
					// ACTION_CANCEL is handled like an up, so a cancelled gesture leaves no
					// pointer marked as touched.
					type = TouchEvent.TOUCH_UP;
					isTouched[pointerId] = false;
				} else if (action == MotionEvent.ACTION_MOVE) {
					type = TouchEvent.TOUCH_DRAGGED;
				} else {
					continue;
				}
				TouchEvent touchEvent = new TouchEvent();
				touchEvent.type = type;
				// The scale maps view pixels into the framebuffer and the cast truncates: with
				// scaleX 0.5, x 1001 becomes 500.
				touchEvent.x = touchX[pointerId] = (int) (event.getX(i) * scaleX);
				touchEvent.y = touchY[pointerId] = (int) (event.getY(i) * scaleY);
				touchEventsBuffer.add(touchEvent);
			}
		}
		// Consuming the event keeps the view receiving the gesture's later events.
		return true;
	}

	public boolean onLongClick(View v) {
		return false;
	}

	public synchronized boolean isTouchDown(int pointer) {
		// Out-of-range pointers read as not touched instead of indexing past the array.
		return pointer >= 0 && pointer < MAX_POINTERS && isTouched[pointer];
	}

	public synchronized int getTouchX(int pointer) {
		return touchX[pointer];
	}

	public synchronized int getTouchY(int pointer) {
		return touchY[pointer];
	}

	public synchronized List<TouchEvent> getTouchEvents() {
		List<TouchEvent> touchEvents = touchEventsBuffer;
		// The swap hands over the events queued so far; they are not copied.
		touchEventsBuffer = new ArrayList<TouchEvent>();
		return touchEvents;
	}
}
