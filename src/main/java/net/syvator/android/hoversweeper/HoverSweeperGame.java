/*
 * Supplies a LoadScreen as the first screen and exposes the application object cast to
 * HoverSweeperApplication.
 */
package net.syvator.android.hoversweeper;

import net.syvator.android.framework.Screen;
import net.syvator.android.implementation.AndroidGame;

public class HoverSweeperGame extends AndroidGame {
	
	@Override
	public Screen getStartScreen() {
		return new LoadScreen(this);
	}
	
	protected HoverSweeperApplication getHoverSweeperApplication() {
		// The cast fails at runtime for any other application class.
		return (HoverSweeperApplication) this.getApplication();
	}
}
