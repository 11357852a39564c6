package net.syvator.android.hoversweeper;

/* Class Score implements the Comparable interface and holds one high score entry */

public class Score implements Comparable<Score> {

	
	/**
	 * id stays null until set; getId unboxes it, so calling getId first throws
	 * NullPointerException.
	 */
	private Long id = null;
	private float time;
	
	
	private MinePool.Difficulty difficulty;		// static enum Difficulty defines the different levels of difficulty
	//    											0 NORMAL   1 HARD   2 TOUGH   3 INSANE
	
	
/* constructor taking the difficulty as a number
 * difficulty input:  0 NORMAL    1 HARD    2 TOUGH    3 INSANE, anything else NORMAL */
	Score(long id, int diff, float time) 	{ 
		this.id = id;
		switch(diff) {
		case 0 : difficulty = MinePool.Difficulty.NORMAL; break;
		case 1 : difficulty = MinePool.Difficulty.HARD; break;
		case 2 : difficulty = MinePool.Difficulty.TOUGH; break;
		case 3 : difficulty = MinePool.Difficulty.INSANE; break;
		default : difficulty = MinePool.Difficulty.NORMAL; break;
		}
		this.time = time; 
	}
	
	/* constructor */
	Score(Long id, MinePool.Difficulty difficulty, float time) 	{ this.id = id; this.difficulty = difficulty; this.time = time; }
	

	public void setId(long id) { this.id = id; }
	public long getId() { return id; }
	
	/* difficulty input:  MinePool.Difficulty.NORMAL    MinePool.Difficulty.HARD    MinePool.Difficulty.TOUGH    MinePool.Difficulty.INSANE */
	public void setDifficulty(MinePool.Difficulty difficulty) { this.difficulty = difficulty; }
	public MinePool.Difficulty getDifficulty() { return difficulty; }
	
	/* time input represents the total length of game time in seconds */
	public void setTime(float time) { this.time = time; }
	public float getTime() { return time; }
	
	
	/**
	 * Ascending by time, so a faster game compares as less. A NaN time compares greater than every
	 * time, including another NaN.
	 */
	public int compareTo(Score another) {
		return time < another.time ? -1 : time == another.time ? 0 : 1;
	}
	
}
