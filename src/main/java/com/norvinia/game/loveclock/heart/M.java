package com.norvinia.game.loveclock.heart;

public class M {
	
	public static float ScreenWidth = 0;
	public static float ScreenHieght = 0;
	
	public static final String MY_AD_UNIT_ID = " "; // Replace quotes with AD_ID of Top Ads

	public static final String MY_AD_UNIT_ID_INT = " "; // Replace quotes with AD_ID of Interstantial Ads
	
	/**
	 * Reference layout size of 480 by 800; the mMaxX1/mMaxY1 pair holds the same values.
	 */
	public static final float mMaxX1 =480;
	public static final float mMaxY1 =800;
	
	public static final float mMaxY = 800;
	public static final float mMaxX = 480;

	public static final int GameLogo = 0;//zero
	public static final int GamePlay = 1;//one
	public static final int GameOver = 2;//two
	public static final int GameCarSelection = 3;//three
	public static final int GameSplash = 4;//Four
	public static final int GameADD = 5;//Five
	public static final int GameHelp = 6;//six
	public static final int GameBulk = 7;//Seven 
	public static final int GameMenu = 8;//Eight
	public static final int GamePause = 9;//Nine
	public static final int GameSetting = 10;//ten
	public static final int GameChallenge = 11;//Eleven (11)
	
	
	/**
	 * Holds one of the screen codes above; until assigned it is 0, which equals GameLogo.
	 */
	public static int GameScreen;

}
