/*
 * Holds app-wide public static values that any class can read or replace: fixed name and folder
 * strings, store, privacy and service addresses, an app id, tag strings, and a shared image list
 * and device id.
 */
package brirolor.keyboardinhindi;

import java.util.ArrayList;

public class Glob {
	public static String Edit_Folder_name = "Hindi KeyBoard";
	public static String app_name = "Hindi KeyBoard";
	public static String app_link = "https://play.google.com/store/apps/details?id=com.example.keyboard&hl=en";
	public static String acc_link = "https:https://play.google.com/store/apps/developer?id=Example%20Developer&hl=en";
	public static String privacy_link = "http://privacy.example/";
	public static int appID = 411;
	public static ArrayList<String> IMAGEALLARY = new ArrayList<String>();
	public static String DEVICE_ID="";
	public static String GSM_link="http://service.example/gcm/store";
	public static String click="click";
	public static String theme="theme";
	public static String preview="preview";
	public static String help="help";
}
