/*
 * Global store of loaded bitmaps, sounds and fonts, kept in public static fields so that screens
 * draw them by name. The fields start null and must be assigned before a screen uses them.
 * AidScreen.present, for example, calls hoversweepertext.getWidth() and draws several of these
 * pixmaps every frame.
 */
package net.syvator.android.hoversweeper;

import android.graphics.Typeface;

import net.syvator.android.framework.Pixmap;
import net.syvator.android.framework.Sound;

public class Assets
{
    public static Pixmap smileybubble;
    public static Pixmap backgroundstartscreenback;
    public static Pixmap backgroundstartscreenfront;
    public static Pixmap smiley;
	public static Pixmap hoversweeperscorestitle;
	public static Pixmap hoversweeperoptionstitle;
	public static Pixmap line;
	public static Pixmap linethin;
	public static Pixmap selectyes;
	public static Pixmap selectno;
	public static Pixmap flametile;
	public static Pixmap marketlogo;
	public static Pixmap minesign;
    public static Pixmap mainMenu;
    public static Pixmap buttons;
    public static Pixmap frowney;
    public static Pixmap logo;
    public static Pixmap backgroundgamescreen;
    public static Pixmap backgroundgamescreensimple;
    public static Pixmap backgroundgeneral;
    public static Pixmap minecount;
    public static Pixmap nope;
    public static Pixmap toomanyflags;
    public static Pixmap shovel;
    public static Pixmap mineboom;
    public static Pixmap hoversweepertext;
    public static Pixmap unitednationslogo;
	public static Pixmap mine;
	/**
	 * Each array is allocated with ten slots, all null until they are assigned.
	 */
	public static Pixmap[] explodeyred = new Pixmap[10];
	public static Pixmap[] explodeyyellow = new Pixmap[10];
	public static Pixmap tile;
	public static Pixmap tileglowdig;
	public static Pixmap tileglowflag;
	public static Pixmap tileglownull;
	public static Pixmap tileglowoption;
	public static Pixmap minekablooey;
	public static Pixmap flagleft;
	public static Pixmap flagright;
	public static Pixmap newscore;
	
	
    public static Sound explode;
    public static Sound marking;
    public static Sound dig;
    
    /**
     * In AidScreen, font1 is used for the nav labels and the welcome line, and font2 for the
     * shrink-fitted body text.
     */
    public static Typeface font1;
    public static Typeface font2;
}
