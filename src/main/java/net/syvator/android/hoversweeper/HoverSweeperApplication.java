/*
 * Keeps the game's high scores and settings in a SQLite database and mirrors them in memory for
 * the rest of the program. When the app starts, onCreate opens the writable database, then loads
 * the settings and one score table per playable difficulty, seeding defaults where rows are
 * missing or the counts are out of range. Score rows flow from the cursor into per-difficulty
 * lists and, when at least ten were read, into the fixed ten-slot arrays held in scores. Settings
 * rows flow into currentSettings and from there into static flags on GameScreen and AndroidGame
 * and into the two default fields here. Every load, add, save and delete goes through the database
 * field, so none of them can run before onCreate has set it.
 */
package net.syvator.android.hoversweeper;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Iterator;

import net.syvator.android.implementation.AndroidGame;

/**
 * Application subclass, so one instance lives as long as the process and its state is shared by
 * every screen that reaches it.
 */
public class HoverSweeperApplication extends Application {

	/**
	 * Opened once in onCreate and used by every load, insert, update and delete below; it is never
	 * reassigned afterwards.
	 */
	private SQLiteDatabase database;

	/**
	 * Rows 0 to 3 stand for the levels NORMAL, HARD, TOUGH and INSANE, and each row has ten slots;
	 * loadScores fills a row only when its table yields ten or more records.
	 */
	Score[][] scores;
	/**
	 * Each of these is the same array object as one row of scores, so a write through
	 * scores[level][i] shows up here too.
	 */
	Score[] scoresNormal, scoresHard, scoresTough, scoresInsane;

	/**
	 * In-memory copies of the rows read from each difficulty's table; loadScores rebuilds them and
	 * addScore appends to them.
	 */
	ArrayList<Score> currentScoresNormal, currentScoresHard, currentScoresTough,
			currentScoresInsane;
	/**
	 * Rebuilt by loadSettings, then extended by addSetting whenever verifySettings or the seeding
	 * code inserts a row.
	 */
	ArrayList<Setting> currentSettings;

	/**
	 * Set only by setupSettings from the "defaultUIMode" and "defaultDifficulty" rows; both stay
	 * null until it runs.
	 */
	HoverPointers.UIMode defaultUIMode;
	MinePool.Difficulty defaultDifficulty;

	@Override
	public void onCreate() {
		super.onCreate();

        // The outer array is built with four inner arrays of ten, and the next lines swap each of
        // them for a named array, so both names point at the same storage.
        scores = new Score[4][10];
		scoresNormal = new Score[10];
		scoresHard = new Score[10];
		scoresTough = new Score[10];
		scoresInsane = new Score[10];
		scores[0] = scoresNormal;
		scores[1] = scoresHard;
		scores[2] = scoresTough;
		scores[3] = scoresInsane;

		HoverSweeperSQLiteOpenHelper dbHelper = new HoverSweeperSQLiteOpenHelper(
				this);
		// This must come before the setup calls below, because every load and seed step queries or
		// writes through database.
		database = dbHelper.getWritableDatabase();

        // Make sure the preferences have been set -
        if (currentSettings == null) {
            // The null checks only pass on the first call, because setupSettings and
            // setupHighScores always leave these fields non-null.
            setupSettings();
        }

        // Make sure all of the high scores have been set -
        if (currentScoresNormal == null) {
            // Each difficulty is set up separately so its own table is loaded and, if needed,
            // seeded with ten defaults.
            setupHighScores(MinePool.Difficulty.NORMAL);
        }
        if (currentScoresHard == null) {
            setupHighScores(MinePool.Difficulty.HARD);
        }
        if (currentScoresTough == null) {
            setupHighScores(MinePool.Difficulty.TOUGH);
        }
        if (currentScoresInsane == null) {
            setupHighScores(MinePool.Difficulty.INSANE);
        }
	}

    /**
     * ASK is skipped because it is a choice to be made at play time rather than a level, and
     * loadScores asserts that it never receives ASK.
     */
    void setupAllHighScores() {
        for (MinePool.Difficulty difficulty : MinePool.Difficulty.values()) {
            if (!difficulty.equals(MinePool.Difficulty.ASK)) {
                setupHighScores(difficulty);
            }
        }
    }

    /**
     * Gives the difficulty a fresh list, loads its table, and loads it a second time only when
     * seeding changed the table. Any value outside the four levels falls to the NORMAL list.
     */
    void setupHighScores(MinePool.Difficulty difficulty) {
        switch (difficulty) {
            case NORMAL:
                currentScoresNormal = new ArrayList<Score>();
                break;
            case HARD:
                currentScoresHard = new ArrayList<Score>();
                break;
            case TOUGH:
                currentScoresTough = new ArrayList<Score>();
                break;
            case INSANE:
                currentScoresInsane = new ArrayList<Score>();
                break;
            default:
                currentScoresNormal = new ArrayList<Score>();
                break;
        }
        // The first load fills the list that initializeHighScoresIfNeeded inspects. The reload
        // replaces that list, which after seeding still holds the old rows plus the ten defaults
        // appended by addScore.
        loadScores(difficulty);
        if (initializeHighScoresIfNeeded(difficulty)) {
            loadScores(difficulty);
        }
    }

	/**
	 * Returns true when it has wiped the difficulty's table and written ten default scores, so the
	 * caller knows the in-memory list is stale.
	 */
	boolean initializeHighScoresIfNeeded(MinePool.Difficulty difficulty) {
        boolean highScoresAreNeeded = false;
        switch (difficulty) {
            case NORMAL:
                // Fewer than ten rows or more than 10000 counts as a broken table; for example 7
                // rows gives size() < 10 and the table is wiped. An empty list is already covered
                // by the size check.
                if (currentScoresNormal.isEmpty() ||
                        currentScoresNormal.size() < 10 ||
                        currentScoresNormal.size() > 10000) {
                    // This clears only the database rows; the in-memory list keeps its old entries
                    // until setupHighScores reloads it.
                    deleteScores(difficulty);
                    highScoresAreNeeded = true;
                }
                break;
            case HARD:
                if (currentScoresHard.isEmpty() ||
                        currentScoresHard.size() < 10 ||
                        currentScoresHard.size() > 10000) {
                    deleteScores(difficulty);
                    highScoresAreNeeded = true;
                }
                break;
            case TOUGH:
                if (currentScoresTough.isEmpty() ||
                        currentScoresTough.size() < 10 ||
                        currentScoresTough.size() > 10000) {
                    deleteScores(difficulty);
                    highScoresAreNeeded = true;
                }
                break;
            case INSANE:
                if (currentScoresInsane.isEmpty() ||
                        currentScoresInsane.size() < 10 ||
                        currentScoresInsane.size() > 10000) {
                    deleteScores(difficulty);
                    highScoresAreNeeded = true;
                }
                break;
            default:
                if (currentScoresNormal.isEmpty() ||
                        currentScoresNormal.size() < 10 ||
                        currentScoresNormal.size() > 10000) {
                    deleteScores(difficulty);
                    highScoresAreNeeded = true;
                }
                break;
        }
		if (highScoresAreNeeded) {
            // Maps the difficulty to its row of scores; a value outside the four cases keeps index
            // 0.
            int index = 0;
            switch (difficulty) {
                case NORMAL:
                    index = 0;
                    break;
                case HARD:
                    index = 1;
                    break;
                case TOUGH:
                    index = 2;
                    break;
                case INSANE:
                    index = 3;
                    break;
            }
			// Fill with default high scores -
			for (int i = 0; i < 10; i++) {
				scores[index][i] = new Score(index * 10 + i,
                        index, 999.99F - i * 100);
			}

			// addScore inserts a row and overwrites the score's id with the new row id; saveScore
			// then rewrites that same row using that id, so the order of the two calls matters.
			for (int i = 0; i < 10; i++) {
				addScore(difficulty, scores[index][i]);
				saveScore(difficulty, scores[index][i]);
			}

            return true;
		}
        return false;
	}

	// LOAD/SAVE/DELETE SCORES
	void loadScores(MinePool.Difficulty difficulty) {
        // Reloads one difficulty's table into memory. Each row's level column, not the difficulty
        // argument, decides which list the row joins and which row of scores is filled.
        assert MinePool.Difficulty.ASK != difficulty;

        long counter = 0;
        int level = 0;
        // The list starts empty, so it holds just the rows read here.
        setHighScores(difficulty, new ArrayList<Score>());
        // Rows come back sorted by level and then by ascending time, so within one level the
        // fastest times come first. After seeding, for example, 99.99 is read first and 999.99
        // last.
        Cursor cursor = database.query(HoverSweeperSQLiteOpenHelper.whichHighScoreTable(difficulty), new String[] { "id", "level",
                "time" }, null, null, null, null, String.format("%s,%s", "level", "time"));

        // When the table is empty, moveToFirst leaves the cursor after the last row, so the loop
        // body is skipped and counter stays 0.
        cursor.moveToFirst();
        if (!cursor.isAfterLast()) {
            do {
                long id = cursor.getLong(0);
                level = cursor.getInt(1);
                float time = cursor.getFloat(2);
                MinePool.Difficulty difficultyForScore = MinePool.Difficulty.NORMAL;
                // Level numbers 0 to 3 match the numbers addScore writes; any other number is read
                // as NORMAL.
                switch (level) {
                    case 0:
                        difficultyForScore = MinePool.Difficulty.NORMAL;
                        break;
                    case 1:
                        difficultyForScore = MinePool.Difficulty.HARD;
                        break;
                    case 2:
                        difficultyForScore = MinePool.Difficulty.TOUGH;
                        break;
                    case 3:
                        difficultyForScore = MinePool.Difficulty.INSANE;
                        break;
                    default:
                        difficultyForScore = MinePool.Difficulty.NORMAL;
                        break;
                }
                Score score = new Score(id, difficultyForScore, time);
                // A row whose level belongs to another difficulty lands in that difficulty's list,
                // even though it was read from this table.
                switch (score.getDifficulty()) {
                    case NORMAL:
                        currentScoresNormal.add(score);
                        break;
                    case HARD:
                        currentScoresHard.add(score);
                        break;
                    case TOUGH:
                        currentScoresTough.add(score);
                        break;
                    case INSANE:
                        currentScoresInsane.add(score);
                        break;
                    default:
                        currentScoresNormal.add(score);
                        break;
                }

                counter++;
            } while (cursor.moveToNext());
        }
        cursor.close();

        // Needs at least ten rows; it then copies the first ten entries of the list for the level
        // of the last row read into that row of scores. With the ten seeded NORMAL rows,
        // scores[0][0] gets the 99.99 score and scores[0][9] the 999.99 one. With nine rows or
        // fewer, the arrays are left unchanged.
        if (counter >= 10) {
            int j = 0;
            for (int i = 0; i < 10; i++) {
                switch (level) {
                    case 0:
                        scores[level][i] = currentScoresNormal.get(j);
                        break;
                    case 1:
                        scores[level][i] = currentScoresHard.get(j);
                        break;
                    case 2:
                        scores[level][i] = currentScoresTough.get(j);
                        break;
                    case 3:
                        scores[level][i] = currentScoresInsane.get(j);
                        break;
                    default:
                        scores[level][i] = currentScoresNormal.get(j);
                        break;
                }
                j++;
            }
        }
	}

	/**
	 * Inserts a new row for the score into the difficulty's table, gives the score the generated
	 * row id, and appends it to the in-memory list for the score's own difficulty.
	 */
	void addScore(MinePool.Difficulty difficulty, Score score) {
		assert score != null;
        assert MinePool.Difficulty.ASK != difficulty;

		ContentValues values = new ContentValues();
        // Writes 0 to 3 for the four levels, the same numbers loadScores reads back; any other
        // difficulty is stored as 1.
        int level = 1;
        switch (score.getDifficulty()) {
            case NORMAL:
                level = 0;
                break;
            case HARD:
                level = 1;
                break;
            case TOUGH:
                level = 2;
                break;
            case INSANE:
                level = 3;
                break;
            default:
                level = 1;
                break;
        }
		values.put("level", Integer.valueOf(level));
		values.put("time", Float.valueOf(score.getTime()));

		// SQLiteDatabase.insert returns the new row id, or -1 when the insert fails, and that
		// value becomes the score's id either way.
		long id = database.insert(HoverSweeperSQLiteOpenHelper.whichHighScoreTable(difficulty), null, values);
		score.setId(id);
		// The list is picked by the score's difficulty, not by the table argument, in the same way
		// loadScores picks it.
		switch (score.getDifficulty()) {
            case NORMAL:
                currentScoresNormal.add(score);
                break;
            case HARD:
                currentScoresHard.add(score);
                break;
            case TOUGH:
                currentScoresTough.add(score);
                break;
            case INSANE:
                currentScoresInsane.add(score);
                break;
            default:
                currentScoresNormal.add(score);
                break;
		}
	}

	/**
	 * Overwrites the level and time of the row whose id the score carries, so the score must
	 * already have an id from addScore or loadScores; if no row has that id, nothing changes.
	 */
	void saveScore(MinePool.Difficulty difficulty, Score score) {
		assert score != null;
        assert MinePool.Difficulty.ASK != difficulty;

		ContentValues values = new ContentValues();
        int level = 1;
        switch (score.getDifficulty()) {
            case NORMAL:
                level = 0;
                break;
            case HARD:
                level = 1;
                break;
            case TOUGH:
                level = 2;
                break;
            case INSANE:
                level = 3;
                break;
            default:
                level = 1;
                break;
        }
		values.put("level", Integer.valueOf(level));
		values.put("time", Float.valueOf(score.getTime()));

		long id = score.getId();
		// The id is passed as a bound argument rather than spliced into the SQL text.
		String where = String.format("%s = ?", "id");
		database.update(HoverSweeperSQLiteOpenHelper.whichHighScoreTable(difficulty), values, where,
                new String[] { id + "" });
	}

	/**
	 * Joins the ids with commas into one IN clause; for example {4, 7} gives "id in (4,7)". Unlike
	 * saveScore, the values are written into the SQL text itself.
	 */
	void deleteScores(MinePool.Difficulty difficulty, Long[] idsToDelete) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < idsToDelete.length; i++) {
			sb.append(idsToDelete[i]);
			if (i < idsToDelete.length - 1) {
				sb.append(",");
			}
		}
		String where = String.format("%s in (%s)", "id", sb);
		database.delete(HoverSweeperSQLiteOpenHelper.whichHighScoreTable(difficulty), where, null);
	}

    /**
     * Walks every difficulty value including ASK, which the single-difficulty deleteScores
     * ignores. Only table rows are removed, and the in-memory lists and arrays keep their entries.
     */
    void deleteAllScores() {
        for (MinePool.Difficulty difficulty : MinePool.Difficulty.values()) {
            deleteScores(difficulty);
        }
    }

	/**
	 * Deletes every row of the difficulty's table by passing a null where clause; ASK is ignored.
	 */
	void deleteScores(MinePool.Difficulty difficulty) {
        if (!difficulty.equals(MinePool.Difficulty.ASK)) {
            database.delete(HoverSweeperSQLiteOpenHelper.whichHighScoreTable(difficulty), null, null);
        }
	}

	// HANDLE IN-MEMORY DATA
	ArrayList<Score> getCurrentScores(MinePool.Difficulty difficulty) {
        // Returns the stored list itself, so changes made by the caller are changes to this
        // object's state. Values outside the four levels get the NORMAL list.
        ArrayList<Score> currentScores = this.currentScoresNormal;
        switch (difficulty) {
            case NORMAL:
                currentScores = this.currentScoresNormal;
                break;
            case HARD:
                currentScores = this.currentScoresHard;
                break;
            case TOUGH:
                currentScores = this.currentScoresTough;
                break;
            case INSANE:
                currentScores = this.currentScoresInsane;
                break;
            default:
                currentScores = this.currentScoresNormal;
                break;
        }
		return currentScores;
	}

	/**
	 * Replaces the list reference for one difficulty without touching the database; loadScores
	 * uses it to start from an empty list.
	 */
	void setHighScores(MinePool.Difficulty difficulty, ArrayList<Score> highScores) {
        switch (difficulty) {
            case NORMAL:
                this.currentScoresNormal = highScores;
                break;
            case HARD:
                this.currentScoresHard = highScores;
                break;
            case TOUGH:
                this.currentScoresTough = highScores;
                break;
            case INSANE:
                this.currentScoresInsane = highScores;
                break;
            default:
                this.currentScoresNormal = highScores;
                break;
        }
	}

	// SETTINGS
	void setupSettings() {
		// Loads the settings rows, seeding them if the table turned out empty, and then pushes
		// each recognised setting into the matching field or static flag.
		currentSettings = new ArrayList<Setting>();
		loadSettings();
		if (initializeAllSettingsIfNeeded()) {
			loadSettings();
		}
		// Names not listed below are ignored. If a name appears more than once, the last one
		// iterated wins. For each name, an unrecognised option falls back to the same value that
		// verifySettings seeds for it.
		Iterator<Setting> settingsIter = currentSettings.iterator();
		while (settingsIter.hasNext()) {
			Setting setting = settingsIter.next();
			// Stored as text, so "true" and "false" are compared as strings; anything else counts
			// as true, the seeded default.
			if(setting.getName().equals("firstRunBoolean")) {
				if (setting.getOption().equals("true")) {
					AndroidGame.firstRunBoolean = true;
				} else if (setting.getOption().equals("false")) {
					AndroidGame.firstRunBoolean = false;
				} else {
					AndroidGame.firstRunBoolean = true;
				}
			} else if (setting.getName().equals("defaultUIMode")) {
				// Translates the stored words "tilt", "drag", "dragdual", "expert", "touch" and
				// "ask" into UIMode values; any other text becomes ASK.
				if (setting.getOption().equals("tilt")) {
					defaultUIMode = HoverPointers.UIMode.HOVERACCELUIMODE;
				} else if (setting.getOption().equals("drag")) {
					defaultUIMode = HoverPointers.UIMode.HOVERSINGLEUIMODE;
				} else if (setting.getOption().equals("dragdual")) {
					defaultUIMode = HoverPointers.UIMode.HOVERMULTIUIMODE;
				} else if (setting.getOption().equals("expert")) {
					defaultUIMode = HoverPointers.UIMode.EXPERTUIMODE;
				} else if (setting.getOption().equals("touch")) {
					defaultUIMode = HoverPointers.UIMode.TOUCHUIMODE;
				} else if (setting.getOption().equals("ask")) {
					defaultUIMode = HoverPointers.UIMode.ASK;
				} else {
					defaultUIMode = HoverPointers.UIMode.ASK;
				}
			} else if (setting.getName().equals("defaultDifficulty")) {
                // Same pattern for the difficulty; unknown text becomes ASK, which leaves the
                // choice to the player.
                if (setting.getOption().equals("normal")) {
                    defaultDifficulty = MinePool.Difficulty.NORMAL;
                } else if (setting.getOption().equals("hard")) {
                    defaultDifficulty = MinePool.Difficulty.HARD;
                } else if (setting.getOption().equals("tough")) {
                    defaultDifficulty = MinePool.Difficulty.TOUGH;
                } else if (setting.getOption().equals("insane")) {
                    defaultDifficulty = MinePool.Difficulty.INSANE;
                } else if (setting.getOption().equals("ask")) {
                    defaultDifficulty = MinePool.Difficulty.ASK;
                } else {
                    defaultDifficulty = MinePool.Difficulty.ASK;
                }
			} else if (setting.getName().equals("accelManualFlipXAxis")) {
				// The flags from here on are static fields on GameScreen, so they take effect for
				// every GameScreen without passing through an instance.
				if (setting.getOption().equals("true")) {
					GameScreen.accelManualFlipXAxis = true;
				} else if (setting.getOption().equals("false")) {
					GameScreen.accelManualFlipXAxis = false;
				} else {
					GameScreen.accelManualFlipXAxis = false;
				}
			} else if (setting.getName().equals("accelManualFlipYAxis")) {
				if (setting.getOption().equals("true")) {
					GameScreen.accelManualFlipYAxis = true;
				} else if (setting.getOption().equals("false")) {
					GameScreen.accelManualFlipYAxis = false;
				} else {
					GameScreen.accelManualFlipYAxis = false;
				}
			} else if (setting.getName().equals("accelManualSwitchXYAxis")) {
				if (setting.getOption().equals("true")) {
					GameScreen.accelManualSwitchXYAxis = true;
				} else if (setting.getOption().equals("false")) {
					GameScreen.accelManualSwitchXYAxis = false;
				} else {
					GameScreen.accelManualSwitchXYAxis = false;
				}
            } else if (setting.getName().equals("accelShadowOn")) {
                if (setting.getOption().equals("true")) {
                    GameScreen.accelShadowOn = true;
                } else if (setting.getOption().equals("false")) {
                    GameScreen.accelShadowOn = false;
                } else {
                    GameScreen.accelShadowOn = true;
                }
            } else if (setting.getName().equals("expertModeTiltFirstOn")) {
                if (setting.getOption().equals("true")) {
                    GameScreen.expertModeTiltFirstOn = true;
                } else if (setting.getOption().equals("false")) {
                    GameScreen.expertModeTiltFirstOn = false;
                } else {
                    GameScreen.expertModeTiltFirstOn = false;
                }
            } else if (setting.getName().equals("explosionsOn")) {
                if (setting.getOption().equals("true")) {
                    GameScreen.explosionsOn = true;
                } else if (setting.getOption().equals("false")) {
                    GameScreen.explosionsOn = false;
                } else {
                    GameScreen.explosionsOn = true;
                }
            } else if (setting.getName().equals("flagAndSweepUIHintsOn")) {
                if (setting.getOption().equals("true")) {
                    GameScreen.flagAndSweepUIHintsOn = true;
                } else if (setting.getOption().equals("false")) {
                    GameScreen.flagAndSweepUIHintsOn = false;
                } else {
                    GameScreen.flagAndSweepUIHintsOn = true;
                }
            } else if (setting.getName().equals("rateGamePleaseDone")) {
                if (setting.getOption().equals("true")) {
                    GameScreen.rateGamePleaseDone = true;
                } else if (setting.getOption().equals("false")) {
                    GameScreen.rateGamePleaseDone = false;
                } else {
                    GameScreen.rateGamePleaseDone = false;
                }
            } else if (setting.getName().equals("recalibrationWarnOn")) {
                if (setting.getOption().equals("true")) {
                    GameScreen.recalibrationWarnOn = true;
                } else if (setting.getOption().equals("false")) {
                    GameScreen.recalibrationWarnOn = false;
                } else {
                    GameScreen.recalibrationWarnOn = true;
                }
            } else if (setting.getName().equals("simpleBackgroundOn")) {
                if (setting.getOption().equals("true")) {
                    GameScreen.simpleBackgroundOn = true;
                } else if (setting.getOption().equals("false")) {
                    GameScreen.simpleBackgroundOn = false;
                } else {
                    GameScreen.simpleBackgroundOn = false;
                }
            } else if (setting.getName().equals("splitControlVerticalOn")) {
                if (setting.getOption().equals("true")) {
                    GameScreen.splitControlVerticalOn = true;
                } else if (setting.getOption().equals("false")) {
                    GameScreen.splitControlVerticalOn = false;
                } else {
                    GameScreen.splitControlVerticalOn = false;
                }
            } else if (setting.getName().equals("soundOn")) {
                if (setting.getOption().equals("true")) {
                    GameScreen.soundOn = true;
                } else if (setting.getOption().equals("false")) {
                    GameScreen.soundOn = false;
                } else {
                    GameScreen.soundOn = true;
                }
            } else if (setting.getName().equals("touchDigFirstOn")) {
                if (setting.getOption().equals("true")) {
                    GameScreen.touchDigFirstOn = true;
                } else if (setting.getOption().equals("false")) {
                    GameScreen.touchDigFirstOn = false;
                } else {
                    GameScreen.touchDigFirstOn = true;
                }
            } else if (setting.getName().equals("vibratorOn")) {
                if (setting.getOption().equals("true")) {
                    GameScreen.vibratorOn = true;
                } else if (setting.getOption().equals("false")) {
                    GameScreen.vibratorOn = false;
                } else {
                    GameScreen.vibratorOn = true;
                }
			}
		}
	}

	/**
	 * Seeds seventeen settings only when currentSettings is empty and returns true when it did so,
	 * so the caller knows to reload. The defaults match those in verifySettings name for name.
	 */
	boolean initializeAllSettingsIfNeeded() {
		if (currentSettings.isEmpty()) {
			Setting setting = null;
			// Each setting is passed to addSetting first, which inserts the row and sets the id,
			// and then to saveSetting, which updates by that id.
			setting = new Setting(null, "firstRunBoolean", "true");
            addSetting(setting);
            saveSetting(setting);
			setting = new Setting(null, "defaultUIMode", "ask");
            addSetting(setting);
            saveSetting(setting);
            setting = new Setting(null, "defaultDifficulty", "ask");
            addSetting(setting);
            saveSetting(setting);
			setting = new Setting(null, "accelManualFlipXAxis", "false");
            addSetting(setting);
            saveSetting(setting);
			setting = new Setting(null, "accelManualFlipYAxis", "false");
            addSetting(setting);
            saveSetting(setting);
			setting = new Setting(null, "accelManualSwitchXYAxis", "false");
            addSetting(setting);
            saveSetting(setting);
            setting = new Setting(null, "accelShadowOn", "true");
            addSetting(setting);
            saveSetting(setting);
            setting = new Setting(null, "expertModeTiltFirstOn", "false");
            addSetting(setting);
            saveSetting(setting);
            setting = new Setting(null, "explosionsOn", "true");
            addSetting(setting);
            saveSetting(setting);
            setting = new Setting(null, "flagAndSweepUIHintsOn", "true");
            addSetting(setting);
            saveSetting(setting);
            setting = new Setting(null, "rateGamePleaseDone", "false");
            addSetting(setting);
            saveSetting(setting);
            setting = new Setting(null, "recalibrationWarnOn", "true");
            addSetting(setting);
            saveSetting(setting);
            setting = new Setting(null, "simpleBackgroundOn", "false");
            addSetting(setting);
            saveSetting(setting);
            setting = new Setting(null, "splitControlVerticalOn", "false");
            addSetting(setting);
            saveSetting(setting);
            setting = new Setting(null, "soundOn", "true");
            addSetting(setting);
            saveSetting(setting);
            setting = new Setting(null, "touchDigFirstOn", "true");
            addSetting(setting);
            saveSetting(setting);
            setting = new Setting(null, "vibratorOn", "true");
            addSetting(setting);
            saveSetting(setting);
            return true;
		} else {
            return false;
        }
	}

	/**
	 * Replaces currentSettings with a new list of every row in the settings table, then calls
	 * verifySettings so any missing name is inserted with its default.
	 */
	void loadSettings() {
		currentSettings = new ArrayList<Setting>();
		// No order is requested, so the list follows whatever order the cursor returns the rows
		// in.
		Cursor cursor = database.query("gamesettings", new String[] { "id",
				"settingname", "settingoption" }, null, null, null, null,
				null);
		cursor.moveToFirst();
		if (!cursor.isAfterLast()) {
			do {
				long id = cursor.getLong(0);
				String name = cursor.getString(1);
				String option = cursor.getString(2);
				Setting setting = new Setting(id, name, option);
				currentSettings.add(setting);
			} while (cursor.moveToNext());
		}
		cursor.close();
		// This runs after the cursor is closed, because verifySettings inserts rows and appends
		// them to the list just built.
		verifySettings();
	}

	/**
	 * Checks the seventeen expected names one by one and inserts each absent one with its default.
	 * Each addSetting grows currentSettings, so later isSettingWithName checks see it.
	 */
	void verifySettings() {
		if (! isSettingWithName("firstRunBoolean")) {
			Setting setting = new Setting(null, "firstRunBoolean", "true");
            addSetting(setting);
            saveSetting(setting);
		}
		if (! isSettingWithName("defaultUIMode")) {
			Setting setting = new Setting(null, "defaultUIMode", "ask");
            addSetting(setting);
            saveSetting(setting);
		}
		if (! isSettingWithName("defaultDifficulty")) {
            Setting setting = new Setting(null, "defaultDifficulty", "ask");
            addSetting(setting);
            saveSetting(setting);
        }
        if (! isSettingWithName("accelManualFlipXAxis")) {
			Setting setting = new Setting(null, "accelManualFlipXAxis", "false");
            addSetting(setting);
            saveSetting(setting);
		}
		if (! isSettingWithName("accelManualFlipYAxis")) {
			Setting setting = new Setting(null, "accelManualFlipYAxis", "false");
            addSetting(setting);
            saveSetting(setting);
		}
		if (! isSettingWithName("accelManualSwitchXYAxis")) {
			Setting setting = new Setting(null, "accelManualSwitchXYAxis", "false");
            addSetting(setting);
            saveSetting(setting);
        }
		if (! isSettingWithName("accelShadowOn")) {
			Setting setting = new Setting(null, "accelShadowOn", "true");
            addSetting(setting);
            saveSetting(setting);
		}
		if (! isSettingWithName("expertModeTiltFirstOn")) {
			Setting setting = new Setting(null, "expertModeTiltFirstOn", "false");
            addSetting(setting);
            saveSetting(setting);
		}
		if (! isSettingWithName("explosionsOn")) {
			Setting setting = new Setting(null, "explosionsOn", "true");
            addSetting(setting);
            saveSetting(setting);
		}
		if (! isSettingWithName("flagAndSweepUIHintsOn")) {
			Setting setting = new Setting(null, "flagAndSweepUIHintsOn", "true");
            addSetting(setting);
            saveSetting(setting);
		}
		if (! isSettingWithName("rateGamePleaseDone")) {
			Setting setting = new Setting(null, "rateGamePleaseDone", "false");
            addSetting(setting);
            saveSetting(setting);
		}
		if (! isSettingWithName("recalibrationWarnOn")) {
			Setting setting = new Setting(null, "recalibrationWarnOn", "true");
            addSetting(setting);
            saveSetting(setting);
		}
		if (! isSettingWithName("simpleBackgroundOn")) {
			Setting setting = new Setting(null, "simpleBackgroundOn", "false");
            addSetting(setting);
            saveSetting(setting);
		}
		if (! isSettingWithName("splitControlVerticalOn")) {
			Setting setting = new Setting(null, "splitControlVerticalOn", "false");
            addSetting(setting);
            saveSetting(setting);
		}
		if (! isSettingWithName("soundOn")) {
			Setting setting = new Setting(null, "soundOn", "true");
            addSetting(setting);
            saveSetting(setting);
		}
		if (! isSettingWithName("touchDigFirstOn")) {
			Setting setting = new Setting(null, "touchDigFirstOn", "true");
            addSetting(setting);
            saveSetting(setting);
		}
		if (! isSettingWithName("vibratorOn")) {
			Setting setting = new Setting(null, "vibratorOn", "true");
            addSetting(setting);
            saveSetting(setting);
		}
	}

	/**
	 * Inserts the name and option as a new row, stores the generated row id on the setting, and
	 * appends the setting to currentSettings; nothing stops duplicate names.
	 */
	void addSetting(Setting setting) {
		assert setting != null;
		ContentValues values = new ContentValues();
		values.put("settingname", setting.getName());
		values.put("settingoption", setting.getOption());
		long id = database.insert("gamesettings", null, values);
		setting.setId(id);
		currentSettings.add(setting);
	}

	/**
	 * Rewrites the name and option of the row whose id the setting holds, so it relies on an id
	 * assigned by addSetting or loadSettings.
	 */
	void saveSetting(Setting setting) {
		assert setting != null;
		ContentValues values = new ContentValues();
		values.put("settingname", setting.getName());
		values.put("settingoption", setting.getOption());

		long id = setting.getId();
		String where = String.format("%s = ?", "id");
		database.update("gamesettings", values, where, new String[] { id + "" });
	}

	/**
	 * Replaces the in-memory list only; the settings table is left as it was.
	 */
	void setSettings(ArrayList<Setting> settings) {
		this.currentSettings = settings;
	}

	/**
	 * Hands out the live list, not a copy.
	 */
	ArrayList<Setting> getCurrentSettings() {
		return currentSettings;
	}

	/**
	 * Linear scan returning the first setting with an equal name, or null when none matches or the
	 * list is empty.
	 */
	Setting getSettingWithName(String name) {
		for (Setting setting : currentSettings) {
			if (setting.getName().equals(name)) {
				return setting;
			}
		}
		return null;
	}

	/**
	 * The same scan as getSettingWithName, reduced to whether a match exists.
	 */
	boolean isSettingWithName(String name) {
		for (Setting setting : currentSettings) {
			if (setting.getName().equals(name)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Removes every settings row from the database, but currentSettings and the static flags keep
	 * their values.
	 */
	void deleteAllSettings() {
		database.delete("gamesettings", null, null);
	}

	/**
	 * Same comma-joined IN clause as the score version; for example {2, 5, 9} gives "id in
	 * (2,5,9)". currentSettings is not changed.
	 */
	void deleteSettings(Long[] idsToDelete) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < idsToDelete.length; i++) {
			sb.append(idsToDelete[i]);
			if (i < idsToDelete.length - 1) {
				sb.append(",");
			}
		}
		String where = String.format("%s in (%s)", "id", sb);
		database.delete("gamesettings", where, null);
	}
}
