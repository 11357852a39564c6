package net.syvator.android.hoversweeper;

/**
 * All counters are static, so each game shares one pool and every construction resets it.
 */
public class MinePool {
	

	private static int flaggedTiles; //number of tiles currently flagged
	private static int totalMines; //number of mines hidden in the field
	private static int foundMines; //number of mines that have been found
	private static int unallocatedMines; //number of mines left to hide
	private static float percentMined;
	public static Difficulty difficulty = Difficulty.NORMAL;
	
	
	public MinePool (int size) {
		// Example: size 80 on NORMAL gives round(80 × 0.1) = 8 mines.
		MinePool.percentMined = determinePercentMined(MinePool.difficulty); 
		MinePool.totalMines = Math.round(size * MinePool.percentMined); 
		MinePool.unallocatedMines = MinePool.totalMines;
		MinePool.foundMines = 0;
		MinePool.flaggedTiles = 0;
	}
	
	/**
	 * Setting the static difficulty here also changes later one-argument constructions.
	 */
	public MinePool (Difficulty difficulty, int size) {
		MinePool.difficulty = difficulty;
		MinePool.percentMined = determinePercentMined(MinePool.difficulty); 
		MinePool.totalMines = Math.round(size * MinePool.percentMined); 
		MinePool.unallocatedMines = MinePool.totalMines;
		MinePool.foundMines = 0;
		MinePool.flaggedTiles = 0;
	}
	
	
	 protected static float determinePercentMined(Difficulty difficulty) {
		    float mp = 0.1f;
		    switch (difficulty) {
		    case NORMAL:
		      mp = 0.1f;
		      break;
		    case HARD:
		      mp = 0.15f;
		      break;
		    case TOUGH:
		      mp = 0.20f;
		      break;
		    case INSANE:
		      mp = 0.25f;
		      break;
		    case ASK:
		    	// ASK yields 0%, so no mines are placed.
		    	mp = 0.00f;
		    	break;
		    }
		    return mp;
		  }

	
	
	public static boolean getMine(){
		// This keeps unallocatedMines between 0 and totalMines, matching the check in freeMine.
		if (unallocatedMines > 0){
			unallocatedMines--;
			return true; //true - a mine was handed out
		} else {
			return false; //false - no mines left to hide
		}
	}
		

	public static boolean freeMine(){
		if (unallocatedMines < totalMines){
			unallocatedMines++;
			return true; //true - a mine was returned to the pool
		} else {
			return false; //false - all mines are already unallocated
		}
	}
		
	
	public static int getTotalMines(){
		return totalMines;
	}
	
	public static int getHiddenMineCount(){
		return totalMines - foundMines;
	}
	
	public static int getFoundMineCount(){
		return foundMines;
	}
	
	public static boolean mineFound(){
		if (foundMines < totalMines){
			foundMines++;
			return true; //true - found count increased
		} else {
			return false; //false - all mines already found
		}
	}
	
	public static boolean mineUnfound(){
		if (foundMines > 0 ){
			foundMines--;
			return true; //true - found count decreased
		} else {
			return false; //false - apparently no found mines to unfound
		}
	}
	
	public static int getFlaggedMineCount(){
		return flaggedTiles;
	}
	
	/**
	 * The count rises even past totalMines. A false return tells the caller there are now more
	 * flags than mines.
	 */
	public static boolean tileFlagged(){
		if (flaggedTiles < totalMines){
			flaggedTiles++;
			return true; //true - flag count still within mine count
		} else {
			flaggedTiles++;
			return false; //false - more flags than mines
		}
	}
	
	/**
	 * The count drops in both branches. The return value only reports whether it was above zero
	 * first.
	 */
	public static boolean tileUnflagged(){ 
		if (flaggedTiles > 0 ){
			flaggedTiles--;
			return true; //true - a flag was removed
		} else {
			flaggedTiles--;
			return false; //false - apparently no flags to remove
		}
	}
	
	public static int getMinesLeftEstimate(){
		// Clamps at 0 so excess flags never show a negative estimate.
		if (flaggedTiles > totalMines){
			return 0;
		} else return totalMines - flaggedTiles;
	}

	public static boolean checkForWin(){
		if (MineTileArray.coveredTiles == totalMines){
			return true;
		} else {
			return false;
		}
	}
	
	
	  public static enum Difficulty {
		    NORMAL, HARD, TOUGH, INSANE, ASK
	  }
	
	
}
