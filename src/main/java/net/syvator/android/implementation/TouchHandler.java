/*
 * Combines touch and long-click listening with per-pointer down-state and coordinate queries, plus
 * a list of buffered touch events.
 */
package net.syvator.android.implementation;

import android.view.View;

import java.util.List;

import net.syvator.android.framework.Input;

public interface TouchHandler extends View.OnTouchListener, View.OnLongClickListener {
	public boolean isTouchDown(int pointer);

	public int getTouchX(int pointer);

	public int getTouchY(int pointer);

	public List<Input.TouchEvent> getTouchEvents();
}
