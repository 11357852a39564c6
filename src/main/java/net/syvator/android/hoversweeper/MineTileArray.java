/*
 * Keeps a static grid of mine tiles, lays mines at random, counts each tile's mined neighbours,
 * and draws the board each frame in ordered passes. The constructor fills the grid, places one
 * mine per true answer from minePool.getMine, then computes neighbour counts. cascade handles an
 * opened tile: it ends the game on a mine, or flood-opens a blank area through performCascade,
 * then checks for a win while play continues. draw reads the tiles, GameScreen flags and game
 * state, and advances each mine's explosion counter, so the lose animation only plays through
 * repeated draw calls.
 */
package net.syvator.android.hoversweeper;

import android.graphics.Paint;

import java.util.ArrayList;
import java.util.Random;

import net.syvator.android.framework.Game;
import net.syvator.android.framework.Graphics;
import net.syvator.android.implementation.AndroidGraphics;

public class MineTileArray {
	/**
	 * g and ag both come from game.getGraphics(); ag is the same object cast to AndroidGraphics
	 * for its shadow-layer calls.
	 */
	private static Graphics g;
	private static int yOff;
	private static boolean mineDraw;
	private static int xOff;
	private static Random rand;
	/**
	 * Static, so every instance shares one grid, and constructing a new board replaces the grid
	 * they all read.
	 */
	private static MineTile[][] mineTiles;
	static int xMax;
	static int yMax;
	/**
	 * Starts at xMax * yMax and drops by one for each tile performCascade uncovers.
	 */
	static int coveredTiles;
	/**
	 * Recomputed near the end of each draw from explodeCount and gameScreen.explodeStep; it bounds
	 * the explosion frame indices and shifts the flame pattern.
	 */
	static int explodesLeft;
	/**
	 * Frames each mine's explosion runs: 0 with explosions off, 40 in cheat mode, otherwise 10.
	 * Each mine's kablownCount is compared against it.
	 */
	static int explodeCount;
	public static MinePool minePool;
	/**
	 * Set by draw to the kablooey tile once its red cross is shown.
	 */
	MineTile kablooeyMine = null;
	private Game game;
	private GameScreen gameScreen;
	private static AndroidGraphics ag;
	private static final float shadeFactor = 1.0f;
	private static int usedTileColor = 0x990e3988;
	private static int nullTileColor = 0x88a8a8a8;
	/**
	 * Mirrors the performCascade recursion by holding the blank tiles whose neighbours are still
	 * being opened, so cascade can resume from them after a StackOverflowError.
	 */
	private ArrayList<MineTile> mineTileArrayList;
	/**
	 * Per-frame pixel offsets for a number's text, reset in draw before each use.
	 */
	static int jitterX;
	static int jitterY;
	
	/**
	 * coveredTiles starts at the tile count; each dig and performCascade lower it.
	 */
	public MineTileArray(Game game, GameScreen gs, int xMaxArg, int yMaxArg) {
		// Order matters: the grid must exist before mines are laid, and neighbour counts are only
		// right once every mine is placed.
		rand = new Random();
		this.game = game;
		g = game.getGraphics();
		ag = (AndroidGraphics) game.getGraphics();
		gameScreen = gs;
		xMax = xMaxArg;
		yMax = yMaxArg;
		coveredTiles = xMax * yMax;
		
		// The grid is indexed [x][y] everywhere below.
		mineTiles = new MineTile[xMax][yMax];
		mineTileArrayList = new ArrayList<MineTile>();
		
		if(GameScreen.explosionsOn == false)
			explodeCount = 0;
		else if(GameScreen.cheatModeOn)
			explodeCount = 40;
		else explodeCount = 10;
		
		for (int x = 0; x < xMax ; x++)
			for (int y = 0; y < yMax; y++)
				mineTiles[x][y] = new MineTile(x, y, false);
		
		// MinePool receives the tile count; how many mines get laid is decided by getMine, which
		// is asked once per mine.
		minePool = new MinePool(xMaxArg * yMaxArg);
		
		// Each pass lays exactly one mine, retrying random coordinates until it hits an unmined
		// tile, so no tile is picked twice.
		while(minePool.getMine()) {
			int xRandom, yRandom;
			boolean mineLayed;
			do {
				mineLayed = false;
				xRandom = rand.nextInt(xMax);
				yRandom = rand.nextInt(yMax);
				if(mineTiles[xRandom][yRandom].isMined() == false) {
					mineTiles[xRandom][yRandom].setMined(true);
					if(mineTiles[xRandom][yRandom].isMined() == true)
						mineLayed = true;
				}
			} while(mineLayed == false);
			}
		findNeighbourMineCount();
	}
	
	public MineTile getMineTile(int xIdx, int yIdx) {
		return mineTiles[xIdx][yIdx];
	}
	
	/**
	 * Adds one to a tile's count for each mined tile among its in-bounds neighbours, so a corner
	 * tile reaches at most 3 and an interior tile 8. Counts add to whatever MineTile starts with,
	 * so this runs once per board.
	 */
	private void findNeighbourMineCount() {
		int xLocal;
		int xProbe;
		int yLocal;
		int yProbe;

		for (int x = 0; x < xMax; x++)
			for (int y = 0; y < yMax; y++) {
					for(xLocal = -1; xLocal < 2; xLocal++) {
						xProbe = x + xLocal;
						for(yLocal = -1; yLocal < 2; yLocal++) {
							yProbe = y + yLocal;
							if (xLocal == 0 && yLocal == 0)
								;// skip the centre tile
							else if(xProbe >= 0 && xProbe < xMax && yProbe >= 0 && yProbe < yMax) 
								if (mineTiles[xProbe][yProbe].isMined()) 
									mineTiles[x][y].setNeighbourMineCount(mineTiles[x][y].getNeighbourMineCount() + 1);
						}
					}
				}
	}
	
	/**
	 * Runs after the flag on (xIdx, yIdx) has been toggled. It reads the new flag state and adds
	 * or removes one from each in-bounds neighbour's flag count: 3 neighbours for a corner tile, 5
	 * for an edge tile, 8 inside. Calling it twice for one toggle counts the flag twice.
	 */
	void adjustNeighourFlagCounts(int xIdx, int yIdx) {
		int xProbe;
		int yLocal;
		int yProbe;
		int xLocal;

		for(xLocal = -1; xLocal < 2; xLocal++) {
			xProbe = xIdx + xLocal;
			for(yLocal = -1; yLocal < 2; yLocal++) {
				yProbe = yIdx + yLocal;
				if (xLocal == 0 && yLocal == 0)
					;// skip the centre tile
				else if(xProbe >= 0 && xProbe < xMax && yProbe >= 0 && yProbe < yMax) 
					if(mineTiles[xIdx][yIdx].isFlagged())
						mineTiles[xProbe][yProbe].flagCountAdd();
					else mineTiles[xProbe][yProbe].flagCountSubtract();
					}
		}
	}

	/**
	 * Each pass covers the whole grid and paints over the earlier ones: shadows, covered tile
	 * images, opened-tile backgrounds and numbers, lose-state mine outlines, mine and cheat
	 * images, explosion frames, then flags.
	 */
	public void draw() {
		jitterX = 0;
		jitterY = 0;
	    Paint pnt = new Paint();
		pnt.setStrokeWidth(1);
		pnt.setTypeface(Assets.font1);
	    pnt.setColor(0xaa222222);
	    pnt.setTextSize(28);
	    pnt.setAntiAlias(true);
	    pnt.setTextAlign(Paint.Align.CENTER);
	    g.setPaintStrokeWidth(2f);

	    for (int x = 0; x < xMax ; x++)
			for (int y = 0; y < yMax; y++) {
				xOff = x * 40; //defaultTileSize
				yOff = y * 40; //defaultTileSize
				// Only a covered tile with at least one opened neighbour casts a shadow. With
				// accelShadowOn the offset also follows gameScreen.accelShadowX and accelShadowY.
				if(GameScreen.accelShadowOn == true && mineTiles[x][y].isCovered() && allNeighboursTiled(x, y) == false ) {
					ag.setShadowLayer(2, (int) (3f * gameScreen.accelShadowX + 2 * (x - xMax/2f)/(1f*xMax)), (int)(-3f * gameScreen.accelShadowY - (2 * (y - yMax))/(1f*yMax)), 0xaa000000);
					g.drawRect(xOff, yOff, 40, 40, 0x00000000, Paint.Style.FILL_AND_STROKE);
				} else if(GameScreen.accelShadowOn == false && mineTiles[x][y].isCovered() && allNeighboursTiled(x, y) == false) {
					// The offset grows with distance from the centre column and from the bottom
					// edge. For example, with xMax = yMax = 10, the tile at x = 0, y = 0 gets
					// (int) -1 and (int) 2, while at y = 9 the vertical part, 0.2, truncates to 0.
					ag.setShadowLayer(2, (int) (2 * (x - xMax/2f)/(1f*xMax)), (int)(-2 * (y - yMax)/(1f*yMax)), 0xaa000000);
					g.drawRect(xOff, yOff, 40, 40, 0x00000000, Paint.Style.FILL_AND_STROKE);
				}
			}//for y
	    // Cleared before the tile images are drawn so they don't inherit the shadow.
	    ag.clearShadowLayer();
		for (int x = 0; x < xMax ; x++)
			for (int y = 0; y < yMax; y++) {
				xOff = x * 40; //defaultTileSize
				yOff = y * 40; //defaultTileSize
				if(mineTiles[x][y].isCovered() == true)
					g.drawPixmap(Assets.tile, xOff, yOff);
			}//for y
		
		for (int x = 0; x < xMax ; x++)
			for (int y = 0; y < yMax; y++) {
			xOff = x * 40; //defaultTileSize
			yOff = y * 40; //defaultTileSize
			// With high-end graphics an opened tile glows from a shadow whose colour ORs alpha
			// 0x44 into nullTileColor, giving 0xcca8a8a8. The fill colour itself is 0.
			if(GameScreen.highEndGraphicsOn == true && mineTiles[x][y].isCovered() == false && (mineTiles[x][y].getNeighbourMineCount() <= 0 || mineTiles[x][y].isMined() == false)) {
				if(GameScreen.highEndGraphicsOn == true)
					ag.setShadowLayer(3, 0, 0, 0x44000000 | nullTileColor);
				g.setPaintStrokeWidth(1f);
				g.drawRect(xOff + 1, yOff + 1, 38, 38, 0, Paint.Style.FILL);
				if(GameScreen.highEndGraphicsOn == true)
					ag.clearShadowLayer();
			}

			if(mineTiles[x][y].isCovered() == false && mineTiles[x][y].getNeighbourMineCount() > 0 && mineTiles[x][y].isMined() == false) {
				if(GameScreen.highEndGraphicsOn == true)
					ag.setShadowLayer(3, 3, 3, 0x33000000);
				g.setPaintStrokeWidth(1);
				g.drawRect(xOff, yOff, 40, 40, usedTileColor , Paint.Style.FILL);
				if(GameScreen.highEndGraphicsOn == true)
					ag.clearShadowLayer();
			}
		
			// Numbers show on opened tiles that have a count, unless the tile is flagged; after a
			// loss they show on flagged tiles too.
			if(mineTiles[x][y].isCovered() == false && mineTiles[x][y].getNeighbourMineCount() > 0 && (mineTiles[x][y].isFlagged() == false || gameScreen.getGameState().equals(GameScreen.GameState.GAMEOVERLOSE)&& mineTiles[x][y].isFlagged() == true)) {//draw number
					int neighbourMines = mineTiles[x][y].getNeighbourMineCount();

					// During play, when more flags surround the tile than it has adjacent mines,
					// the number is drawn in black over the too-many-flags image.
					if(neighbourMines < mineTiles[x][y].getNeighbourFlagCount() && gameScreen.getGameState().equals(GameScreen.GameState.PLAYING)) {
						pnt.setColor(0xff000000);
						g.drawPixmap(Assets.toomanyflags, x*40, y*40, 0, 0, 40, 40);
						g.getCanvas().drawText(Integer.toString(neighbourMines) , x*40 + 20, y*40 + 30, pnt);
					} else {
						switch(neighbourMines) {
							case 0:
								pnt.setColor(0xff000000);
								break;
							case 1:
								pnt.setColor(0xffffff00);
								break;
							case 2:
								pnt.setColor(0xffffffff);
								break;
							case 3:
								pnt.setColor(0xff00ff00);
								break;
							case 4:
								pnt.setColor(0xffff0000);
								break;
							case 5:
								pnt.setColor(0xffffa500);
								break;
							case 6:
								pnt.setColor(0xffcccccc);
								break;
							case 7:
								pnt.setColor(0xff444444);
								break;
							case 8:
								pnt.setColor(0xffff0000);
								break;
							default:
								pnt.setColor(0xaaff44ff);
						}
						
						jitterX = 0;
						jitterY = 0;
						pnt.setTextSize(28);
						// After a loss the number shakes while no adjacent mine has finished
						// exploding: text size 27 to 29, x offset -3 to 3, y offset -2 to 2.
						if(gameScreen.gameState.equals(GameScreen.GameState.GAMEOVERLOSE) && neighbourMinesDoneExploding(x, y) == false) {
							
							pnt.setTextSize(28 + rand.nextInt(3) - 1);
							jitterX = rand.nextInt(7) - 3;
							jitterY = rand.nextInt(5) - 2;
						}
					
						if(GameScreen.accelShadowOn == true) {
							pnt.setShadowLayer(2, 1.3f * gameScreen.accelShadowX + .8f * (x - xMax/2f)/(1.0f*xMax), -1.3f * gameScreen.accelShadowY - .8f * (y - yMax)/(1.0f*yMax), 0xaa000000);
							// Moves the text a quarter of its shadow offset the other way,
							// truncating the float into the int field. For example, x = xMax/2 and
							// accelShadowX = 4 give shadow dx 5.2 and jitterX (int)(-1.3) = -1.
							jitterX -= (1.3f * gameScreen.accelShadowX + .8f * (x - xMax/2f)/(1.0f*xMax))/4;
							jitterY += -(-1.3f * gameScreen.accelShadowY - .8f * (y - yMax)/(1.0f*yMax))/4;
						} else {
							pnt.setShadowLayer(2, .8f * (x - xMax/2f)/(1.0f*xMax), -.8f * (y - yMax)/(1.0f*yMax), 0xaa000000);
							jitterX -= (.8f * (x - xMax/2f)/(1.0f*xMax))/4;
							jitterY += -(-.8f * (y - yMax)/(1.0f*yMax))/4;
						}
						g.getCanvas().drawText(Integer.toString(neighbourMines) , x*40 + 20 + jitterX, y*40 + 30 + jitterY , pnt);
					}
					// Clears the text shadow so the next tile's number starts without one.
					pnt.setShadowLayer(0f, 0f, 0f, 0x00000000);
			}
		}
		for (int x = 0; x < xMax ; x++)
			for (int y = 0; y < yMax; y++) {
				xOff = x * 40; //defaultTileSize
				yOff = y * 40; //defaultTileSize
			// After a loss each mine gets up to three outlines, each chosen at random, with a
			// random stroke width from 0 to 7, so they flicker from frame to frame.
			if(mineTiles[x][y].isMined() && gameScreen.getGameState().equals(GameScreen.GameState.GAMEOVERLOSE)) {
				g.setPaintStrokeWidth(rand.nextInt(8));

				if(rand.nextBoolean())
					g.drawRect(x*40 + 4, y*40 + 5, 32, 30, 0x99ff0000, Paint.Style.STROKE);
				if(rand.nextBoolean())
					g.drawRect(x*40 + 4, y*40 + 3, 30, 32, 0xaaffff00, Paint.Style.STROKE);
				if(rand.nextBoolean())
					g.drawRect(x*40 + 6, y*40 + 5, 28, 28, 0x6644ff00, Paint.Style.FILL_AND_STROKE);
			}
		}
		
		for (int x = 0; x < xMax ; x++)
			for (int y = 0; y < yMax; y++) {
				xOff = x * 40; //defaultTileSize
				yOff = y * 40; //defaultTileSize
				if(mineTiles[x][y].isCovered() == false && mineTiles[x][y].isMined() && !gameScreen.getGameState().equals(GameScreen.GameState.GAMEOVERLOSE)) {
					g.drawPixmap(Assets.mine, xOff, yOff, 0, 0, 40, 40);
				} else if(mineTiles[x][y].isCovered() == false && mineTiles[x][y].isMined() && gameScreen.getGameState().equals(GameScreen.GameState.GAMEOVERLOSE)) {
					// A mine still exploding shows flames only where explodesLeft + 3x + 5y is a
					// multiple of 7, a pattern that shifts as explodesLeft changes. It reads
					// explodesLeft from the previous draw, since the value is recomputed below.
					if(mineTiles[x][y].kablownCount < explodeCount && (explodesLeft + x * 3 + y * 5) % 7 == 0) {
						if(GameScreen.explosionsOn)
							g.drawPixmap(Assets.flametile, xOff, yOff, 0, 0, 40, 40);
					} else if(mineTiles[x][y].kablownCount >= explodeCount) {
						if(GameScreen.explosionsOn)
							g.drawPixmap(Assets.mineboom, xOff, yOff, 0, 0, 40, 40);
						else g.drawPixmap(Assets.mineboom, xOff, yOff, 0, 0, 40, 40);
					}
				}
				// The kablooey tile gets its red cross once its explosion has run out, or at once
				// when explosions are off.
				if(mineTiles[x][y].isKablooey() && (mineTiles[x][y].kablownCount >= explodeCount || GameScreen.explosionsOn == false)) {
					pnt.setColor(0xaaff0000);
					g.setPaintStrokeWidth(5f);
					if(GameScreen.highEndGraphicsOn)
						ag.setShadowLayer(4, 0, 2, 0x55000000);
					g.drawLine((xOff+2), y*40 + 2, (xOff+37),y*40 + 37, 0xffff0000);
					g.drawLine((xOff+37), y*40 + 2, (xOff+2),y*40 + 37, 0xffff0000);
					if(GameScreen.highEndGraphicsOn)
						ag.clearShadowLayer();
					if(GameScreen.explosionsOn)
						g.drawPixmap(Assets.minekablooey, xOff, yOff, 0, 0, 40, 40);
					kablooeyMine = mineTiles[x][y];
				}
				// In cheat mode covered mines are marked with the minecount image, and
				// explodeCount is set to 40 again.
				if(GameScreen.cheatModeOn && mineTiles[x][y].isMined() && mineTiles[x][y].isCovered()) {
					if(GameScreen.explosionsOn)
						explodeCount = 40;
					g.drawPixmap(Assets.minecount, xOff + 2, yOff + 2);
				}
			}
		
		// Java's % keeps the sign, so the value can fall below 5. For example, explodeCount 10 and
		// explodeStep 3 give 7 % 6 + 5 = 6, while explodeStep 13 gives -3 + 5 = 2.
		explodesLeft = ((explodeCount - gameScreen.explodeStep) % 6) + 5;

		for (int x = 0; x < xMax ; x++)
			for (int y = 0; y < yMax; y++) {
			xOff = x * 40; //defaultTileSize
			yOff = y * 40; //defaultTileSize
			// Staggers each tile's animation phase within 0..4; for example, x = 1, y = 2 gives 13
			// % 5 = 3.
			int offSet = ((x*7) + (y * 3)) % 5;
			
	    	// False only when all three booleans are true, so the mine image drops out about one
	    	// frame in eight.
	    	mineDraw = (rand.nextBoolean() && rand.nextBoolean() && rand.nextBoolean()) == false;

			// Each frame, a lost mine gets explosion sprites and its kablownCount rises by one, so
			// its animation lasts explodeCount + 1 frames.
			if(GameScreen.explosionsOn && mineTiles[x][y].kablownCount <= explodeCount && gameScreen.getGameState().equals(GameScreen.GameState.GAMEOVERLOSE) && mineTiles[x][y].isMined()) {
		    	if(mineDraw)
		    		g.drawPixmap(Assets.mine, xOff, yOff, 0, 0, 40, 40);
				// Sprites are drawn 120 pixels up and left of the tile. Indices mix the explosion
				// step, the tile phase and random noise modulo explodesLeft; with explodesLeft 6
				// the first index stays in 0..5.
				g.drawPixmap(Assets.explodeyred[(gameScreen.explodeStep + offSet + rand.nextInt(10)) % explodesLeft], xOff - 120, yOff - 120);
				g.drawPixmap(Assets.explodeyyellow[(gameScreen.explodeStep + offSet + rand.nextInt(10)) % explodesLeft], xOff - 120, yOff - 120);
				
				g.drawPixmap(Assets.explodeyred[((gameScreen.explodeStep + offSet + 3 + rand.nextInt(10)) % explodesLeft) % Math.abs(explodesLeft-2)], xOff - 120, yOff - 120);
				g.drawPixmap(Assets.explodeyyellow[((gameScreen.explodeStep + offSet + rand.nextInt(10)) % explodesLeft) % Math.abs(explodesLeft-4)], xOff - 120, yOff - 120);
				mineTiles[x][y].kablownCount += 1;
			}
		}

		//draw all flags after mines
		for (int x = 0; x < xMax ; x++)
			for (int y = 0; y < yMax; y++) {
			xOff = x * 40; //defaultTileSize
			yOff = y * 40; //defaultTileSize
			// Flags come last so they sit above every other layer; the 60-pixel-wide image starts
			// 10 pixels left of its tile.
			if(mineTiles[x][y].isCovered() == true && mineTiles[x][y].isFlagged() == true) {
				g.setPaintStrokeWidth(1);
				g.drawPixmap(Assets.minesign, xOff - 10, yOff + 2, 0, 0, 60, 37);
			}
		}		
	}

	/**
	 * Handles a tile the player has opened; mt itself is neither uncovered nor counted here.
	 */
	public void cascade(MineTile mt) {
		if(mt.isMined() == true) {
			// Opening a mine ends the game: it records the end time, sets the lost state and
			// uncovers every mined, flagged or numbered tile. With the state no longer PLAYING,
			// the flood and the win check below are skipped.
			gameScreen.setEndGameTimeLength(game.getFastRenderView().getDeltaTime() - GameScreen.startGameTime);
			gameScreen.setGameState(GameScreen.GameState.GAMEOVERLOSE);

			if(GameScreen.soundOn && GameScreen.explosionsOn)
				Assets.explode.play(1);
			
			for(int x = 0; x < xMax; x++)
				for(int y = 0; y < yMax; y++) 
					if(mineTiles[x][y].isMined() || mineTiles[x][y].isFlagged()|| mineTiles[x][y].getNeighbourMineCount() > 0)
						mineTiles[x][y].setCovered(false);
						
			HoverPointers.uiMode = HoverPointers.UIMode.TOUCHUIMODE;
		}
		
		// A numbered tile opens only itself; the area opens from a tile with no adjacent mine.
		if(mt.isMined() == false && mt.getNeighbourMineCount() == 0 && gameScreen.getGameState().equals(GameScreen.GameState.PLAYING)) {
			try {
			// Cleared before each flood so the list reflects only this recursion.
			mineTileArrayList.clear();
			performCascade(mt);
			} catch (StackOverflowError e) {
				// continue the cascade from the tiles still pending when the recursion overflowed
				do {
					MineTile pendingTile = mineTileArrayList.get(0);
					mineTileArrayList.remove(0);
					performCascade(pendingTile);
				} while(mineTileArrayList.isEmpty() == false);	
			}
		}
		if(gameScreen.getGameState().equals(GameScreen.GameState.PLAYING))
			checkForWin();
	}

	/**
	 * When minePool reports a win, this sets the won state, records the end time, uncovers every
	 * tile and switches to touch mode. It returns whether that happened.
	 */
	boolean checkForWin() {
		if(minePool.checkForWin() == true) {
			gameScreen.setGameState(GameScreen.GameState.GAMEOVERWIN);
			gameScreen.setEndGameTimeLength(game.getFastRenderView().getDeltaTime() - GameScreen.startGameTime);
			
			for(int x = 0; x < xMax; x++)
				for(int y = 0; y < yMax; y++) 
						mineTiles[x][y].setCovered(false);
			HoverPointers.uiMode = HoverPointers.UIMode.TOUCHUIMODE;
			
			
			return true;
		}
		return false;
	}
	
	/**
	 * Opens every covered, unmined, unflagged in-bounds neighbour and lowers coveredTiles once for
	 * each. It recurses into any opened neighbour with no adjacent mines. A tile is uncovered
	 * before the recursion, so none is opened twice, but recursion depth grows with the size of
	 * the blank region.
	 */
	private void performCascade(MineTile cmt) {
		for(int xLocal = -1; xLocal < 2; xLocal++) {
			int xProbe = cmt.x + xLocal;
			for(int yLocal = -1; yLocal < 2; yLocal++) {
				int yProbe = cmt.y + yLocal;
				if (xLocal == 0 && yLocal == 0)
					;// skip the centre tile
				else if(xProbe >= 0 && xProbe < xMax && yProbe >= 0 && yProbe < yMax) {
					if(mineTiles[xProbe][yProbe].isCovered() && mineTiles[xProbe][yProbe].isMined() == false && mineTiles[xProbe][yProbe].isFlagged() == false) {
						if(mineTiles[xProbe][yProbe].getNeighbourMineCount() > 0)  {
							mineTiles[xProbe][yProbe].setCovered(false);
							coveredTiles -= 1;
						} else {
							mineTiles[xProbe][yProbe].setCovered(false);
							coveredTiles -= 1;
							// Added before the recursion and removed after it, so the list holds
							// exactly the tiles whose recursion is unfinished.
							mineTileArrayList.add(mineTiles[xProbe][yProbe]);
							performCascade(mineTiles[xProbe][yProbe]);
							mineTileArrayList.remove(mineTiles[xProbe][yProbe]);
						}
					}
				}
			}
		}
	}
	
	/**
	 * True as soon as any in-bounds neighbour is a mine whose kablownCount has reached
	 * explodeCount.
	 */
	private boolean neighbourMinesDoneExploding(int x, int y) {
		for(int xLocal = -1; xLocal < 2; xLocal++) {
			int xProbe = x + xLocal;
			for(int yLocal = -1; yLocal < 2; yLocal++) {
				int yProbe = y + yLocal;
				if (xLocal == 0 && yLocal == 0)
					;// skip the centre tile
				else if(xProbe >= 0 && xProbe < xMax && yProbe >= 0 && yProbe < yMax) 
					if(mineTiles[xProbe][yProbe].isMined() && mineTiles[xProbe][yProbe].kablownCount >= explodeCount)
						return true;
			}
		}
		return false;
	}
	
	/**
	 * True when every in-bounds neighbour is still covered; returns false at the first opened one.
	 */
	private boolean allNeighboursTiled(int x, int y) {
		for(int xLocal = -1; xLocal < 2; xLocal++) {
			int xProbe = x + xLocal;
			for(int yLocal = -1; yLocal < 2; yLocal++) {
				int yProbe = y + yLocal;
				if (xLocal == 0 && yLocal == 0)
					;// skip the centre tile
				else if(xProbe >= 0 && xProbe < xMax && yProbe >= 0 && yProbe < yMax) 
					if(mineTiles[xProbe][yProbe].isCovered() == false)
						return false;
			}
		}
		return true;
	}

	/**
	 * Moves the mine from mt to a random unmined tile whose row and column both differ from mt's.
	 * It then adds one to the counts around the new spot and subtracts one around the old. Centre
	 * tiles are skipped, so each tile's own count stays untouched. If the two spots are diagonal
	 * neighbours, mt gains one and the new tile loses one, matching the moved mine.
	 */
	public void relocateMine(MineTile mt) {
		int xRandom, yRandom;
		mt.setMined(false);
		boolean mineLayed = false;
		do {
			xRandom = rand.nextInt(xMax);
			yRandom = rand.nextInt(yMax);
			if(mt.x != xRandom && mt.y != yRandom) {
				if(mineTiles[xRandom][yRandom].isMined() == false) {
					mineTiles[xRandom][yRandom].setMined(true);
					if(mineTiles[xRandom][yRandom].isMined() == true)
						mineLayed = true;
				}
			}
		} while(mineLayed == false);
		//update neighbour counts around the new and the old mine position
		
		int xProbe;
		int yLocal;
		int yProbe;
		int xLocal;

		for(xLocal = -1; xLocal < 2; xLocal++) {
			xProbe = xRandom + xLocal;
			for(yLocal = -1; yLocal < 2; yLocal++) {
				yProbe = yRandom + yLocal;
				if (xLocal == 0 && yLocal == 0)
					;// skip the centre tile
				else if(xProbe >= 0 && xProbe < xMax && yProbe >= 0 && yProbe < yMax)
					mineTiles[xProbe][yProbe].setNeighbourMineCount(mineTiles[xProbe][yProbe].getNeighbourMineCount() + 1);
			}
		}									
		
		for(xLocal = -1; xLocal < 2; xLocal++) {
			xProbe = mt.x + xLocal;
			for(yLocal = -1; yLocal < 2; yLocal++) {
				yProbe = mt.y + yLocal;
				if (xLocal == 0 && yLocal == 0)
					;// skip the centre tile
				else if(xProbe >= 0 && xProbe < xMax && yProbe >= 0 && yProbe < yMax)
					mineTiles[xProbe][yProbe].setNeighbourMineCount(mineTiles[xProbe][yProbe].getNeighbourMineCount()- 1);
			}
		}
	}
}
