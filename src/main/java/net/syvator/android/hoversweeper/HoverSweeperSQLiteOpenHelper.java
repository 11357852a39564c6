/*
 * Defines the SQLite schema for game settings and for four high-score tables, one per difficulty,
 * and creates all five tables when SQLiteOpenHelper first makes the database file. Other code uses
 * the public name constants and whichHighScoreTable to address these tables.
 */
package net.syvator.android.hoversweeper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class HoverSweeperSQLiteOpenHelper extends SQLiteOpenHelper {
	public static final int VERSION = 1;
	public static final String DB_NAME = "hoversweeper.db.sqlite";
	public static final String SETTINGS_TABLE = "gamesettings";
	public static final String HIGHSCORES_NORMAL_TABLE = "highscoresnormal";
	public static final String HIGHSCORES_HARD_TABLE = "highscoreshard";
	public static final String HIGHSCORES_TOUGH_TABLE = "highscorestough";
	public static final String HIGHSCORES_INSANE_TABLE = "highscoresinsane";
	
	public static final String SETTINGS_ID = "id";
	public static final String SETTINGS_NAME = "settingname";
	public static final String SETTINGS_OPTION = "settingoption";
	
	public static final String HIGHSCORES_ID = "id";
	public static final String HIGHSCORES_LEVEL = "level";
	public static final String HIGHSCORES_TIME = "time";
	
	public HoverSweeperSQLiteOpenHelper(Context context) {
		// A null cursor factory means the default cursor is used; the file is only opened when a
		// readable or writable database is first requested.
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createSettingsTable(db);
		createHighScoresTable(db, MinePool.Difficulty.NORMAL);
		createHighScoresTable(db, MinePool.Difficulty.HARD);
		createHighScoresTable(db, MinePool.Difficulty.TOUGH);
		createHighScoresTable(db, MinePool.Difficulty.INSANE);
	}
	
	private void createHighScoresTable(SQLiteDatabase db, MinePool.Difficulty difficulty) {
		String table;
		
		table = whichHighScoreTable(difficulty);
		// Each high-score row holds an auto-increment id, an integer level and a float time,
		// spelled to match the HIGHSCORES_ID, HIGHSCORES_LEVEL and HIGHSCORES_TIME constants.
		db.execSQL("create table " + table + " (id integer primary key autoincrement not null," + 
		"level integer," +
		"time float);");
	}
	
	/**
	 * Maps a difficulty to its table name, for table creation and for outside callers; any
	 * unlisted value falls back to the normal table.
	 */
	public static String whichHighScoreTable(MinePool.Difficulty difficulty) {
		String s;
		
		switch (difficulty) {
		case NORMAL:
			s = HIGHSCORES_NORMAL_TABLE;
			break;
		case HARD:
			s = HIGHSCORES_HARD_TABLE;
			break;
		case TOUGH:
			s = HIGHSCORES_TOUGH_TABLE;
			break;
		case INSANE:
			s = HIGHSCORES_INSANE_TABLE;
			break;
		default:
			s = HIGHSCORES_NORMAL_TABLE;
			break;
		}
		return s;
	}
	
	private void createSettingsTable(SQLiteDatabase db) {
		db.execSQL("create table " + SETTINGS_TABLE + " (id integer primary key autoincrement not null," + 
				SETTINGS_NAME + " text not null," + 
				SETTINGS_OPTION + " text not null" + 
                ");");
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
