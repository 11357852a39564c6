/*
 * Holds the state of one minefield cell: its grid position, whether it is mined, covered, flagged
 * or blown up, and the counts of mined and flagged neighbours. Flag changes are mirrored into the
 * static MinePool flag counter, and one tile size is shared by all tiles through a static field.
 */
package net.syvator.android.hoversweeper;

public class MineTile {
	int x;
	int y;
	int kablownCount = 0; 
	int kablownSpeed = 1;
	private boolean mined;	//boolean value to store if a tile is mined
	private boolean kablooey;
	private boolean covered;
	private int neighbourFlagCount;
	private int neighbourMineCount;
	private boolean flagged;
	/**
	 * Shared by every tile; each constructor resets it to 40, so a value set through setSize is
	 * lost once a new tile is created.
	 */
	private static int tileSize;

	
	
	public MineTile(int x, int y) {
		this.x = x;
		this.y = y;
		this.mined = false;
		this.kablooey = false;
		this.kablownCount = 0;
		this.covered = true;
		this.neighbourFlagCount = 0;
		this.neighbourMineCount = 0;
		this.flagged = false;
		tileSize = 40;
	}
	
	public MineTile(int x, int y, boolean mined) {
		this.x = x;
		this.y = y;
		this.mined = mined;
		this.kablooey = false;
		this.kablownCount = 0;
		this.covered = true;
		this.neighbourFlagCount = 0;
		this.neighbourMineCount = 0;
		this.flagged = false;
		tileSize = 40;
	}

	public boolean isMined() {
		return mined;
	}

	public void setMined(boolean mined) {
		this.mined = mined;
	}

	public boolean isCovered() {
		return covered;
	}

	public void setCovered(boolean covered) {
		this.covered = covered;
	}

	public boolean isFlagged() {
		return flagged;
	}

	/**
	 * Ignored on uncovered tiles. MinePool is told only when the flag actually changes, so calling
	 * setFlagged(true) twice counts a single flag.
	 */
	public void setFlagged(boolean flagged) {
		if (this.covered) {
			if (this.flagged != flagged){ //if this is called but it doesn't change tile state, don't change
				if (flagged){ // flag being placed
					MinePool.tileFlagged();
				} else MinePool.tileUnflagged(); 
				
			}
			this.flagged = flagged;
		}
	}

	public boolean isKablooey() {
		return kablooey;
	}

	public void setKablooey(boolean kablooey) {
		this.kablooey = kablooey;
	}

	public int getNeighbourFlagCount() {
		return neighbourFlagCount;
	}

	public void setNeighbourFlagCount(int neighbourFlagCount) {
		this.neighbourFlagCount = neighbourFlagCount;
	}
	
	/**
	 * No bounds check; callers must pair each add with a subtract so the count stays in step with
	 * the flags placed on neighbouring tiles.
	 */
	public void flagCountAdd() {
		this.neighbourFlagCount++;
	}

	public void flagCountSubtract() {
		this.neighbourFlagCount--;
	}

	public int getNeighbourMineCount() {
		return neighbourMineCount;
	}

	public void setNeighbourMineCount(int neighbourMineCount) {
		this.neighbourMineCount = neighbourMineCount;
	}

	public static int getSize() {
		return tileSize;
	}

	public static void setSize(int tileSize) {
		MineTile.tileSize = tileSize;
	}
	


}
