/*
 * Shared, mutable static values with no methods; of these, Group reads the link list and the
 * offline exit link when the splash screen's centre image is tapped.
 */
package com.norvinia.game.loveclock.heart;

import java.util.ArrayList;

public class Constant {

	public static String Massage = "";
	public static String My_Name = "";
	public static double PITCH = 0.0;
	public static double SPEECHRATE = 0.0;
	public static boolean isOn = true;
	public static boolean isFirst = false;
	public static String EXIT_URL = "http://exitlinks.example/data/e.txt";
	
	public static ArrayList<String> link = new ArrayList<String>();
	
	public static String OFFLINE_EXIT_LINK = "https://play.google.com/store/apps/details?id=com.example.app.lock";
}
