package net.syvator.android.implementation;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import net.syvator.android.framework.Input;

/**
 * Input of the render view: touches through a TouchHandler, tilt through the AccelerometerHandler
 * that AndroidGame registers, and the Back and Menu keys, which are queued for the screens and
 * consumed so that the activity does not act on them. Menu also recalibrates the tilt control.
 */
public class AndroidInput implements Input, View.OnKeyListener {
	AccelerometerHandler accelHandler;
	TouchHandler touchHandler;
	List<KeyEvent> keyEventsBuffer = new ArrayList<KeyEvent>();

	public AndroidInput(Context context, View view, float scaleX, float scaleY) {
		accelHandler = new AccelerometerHandler(context);
		touchHandler = new MultiTouchHandler(view, scaleX, scaleY);
		view.setOnKeyListener(this);
		view.setFocusableInTouchMode(true);
		view.requestFocus();
	}

	public boolean onKey(View v, int keyCode, android.view.KeyEvent event) {
		if (keyCode != android.view.KeyEvent.KEYCODE_BACK && keyCode != android.view.KeyEvent.KEYCODE_MENU)
			return false;
		KeyEvent keyEvent = new KeyEvent();
		keyEvent.keyCode = keyCode;
		if (event.getAction() == android.view.KeyEvent.ACTION_DOWN) {
			keyEvent.type = KeyEvent.KEY_DOWN;
			// The next reading becomes the rest position.
			if (keyCode == android.view.KeyEvent.KEYCODE_MENU)
				AccelerometerHandler.accelSetup = false;
		} else if (event.getAction() == android.view.KeyEvent.ACTION_UP) {
			keyEvent.type = KeyEvent.KEY_UP;
		} else {
			return true;
		}
		synchronized (this) {
			keyEventsBuffer.add(keyEvent);
		}
		return true;
	}

	public List<TouchEvent> getTouchEvents() {
		return touchHandler.getTouchEvents();
	}

	public synchronized List<KeyEvent> getKeyEvents() {
		List<KeyEvent> keyEvents = keyEventsBuffer;
		keyEventsBuffer = new ArrayList<KeyEvent>();
		return keyEvents;
	}

	public float getAccelX() {
		return accelHandler.getAccelX();
	}

	public float getAccelY() {
		return accelHandler.getAccelY();
	}

	public float getAccelZ() {
		return accelHandler.getAccelZ();
	}
}
