package brirolor.keyboardinhindi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.PopupWindow;

import java.util.ArrayList;

/**
 * Settings and keyboard state shared by the screens and the keyboard, kept in static fields and
 * filled from the default shared preferences by setStaticVariable.
 */
public class HindiUtils {
	public static int w, h;
	public static boolean isUpHoneycomb, emojisupport;
	public static boolean dictionaryisLoad;
	public static ArrayList<String> SuggestionWords = new ArrayList<String>();

	/**
	 * Key text and key preview colours of the seven themes, in the order of assets/themes.
	 */
	public static String[] themeTextColor = {"#ffffff", "#ffffff", "#ffffff", "#ffffff", "#212121", "#ffffff", "#000000"};
	public static String[] previewTextColor = {"#263238", "#0d47a1", "#1b5e20", "#b71c1c", "#ffffff", "#4a148c", "#ffeb3b"};
	public static String[] tmpthemeTextColor = themeTextColor.clone();
	public static String[] tmppreviewTextColor = previewTextColor.clone();
	public static int selectedThemeNo;

	public static boolean savephoto, isSuggestionView, isSoundOn, isVibrateOn, isPreviewEnabled, isCapsOn, isTextColorSet;
	public static int progress;
	public static float mFxVolume;
	/**
	 * Keyboard heights in pixels; -1 while never set.
	 */
	public static int DynamicKeyboardHeight = -1, DynamicKeyboardHeightLandScape = -1;
	public static int progressDefault, progressDefaultLand = 2;
	public static int suggestiontextsize;

	/**
	 * 0 while the Hindi letters show, 1 for English.
	 */
	public static int CurrentLang, flg_lang_change;
	public static boolean deleteFlg, showsugg, previewActivityisOpen;
	public static PopupWindow popup;
	public static View commonView;
	public static String fontfilename = "Lohit-Devanagari.ttf";

	public static void setStaticVariable(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		selectedThemeNo = prefs.getInt("theme_no", 0);
		tmpthemeTextColor = colors(prefs.getString("textcolor", null), themeTextColor);
		tmppreviewTextColor = colors(prefs.getString("previewtextcolor", null), previewTextColor);
		savephoto = prefs.getBoolean("savephoto", false);
		isSuggestionView = prefs.getBoolean("suggestionEnable", true);
		showsugg = isSuggestionView;
		isSoundOn = prefs.getBoolean("soundEnable", true);
		isVibrateOn = prefs.getBoolean("vibEnable", false);
		isPreviewEnabled = prefs.getBoolean("prevEnable", true);
		isCapsOn = prefs.getBoolean("capsEnable", true);
		progress = prefs.getInt("progress", 50);
		mFxVolume = prefs.getFloat("soundLevel", 0.5f);
		DynamicKeyboardHeight = prefs.getInt("keyboardHeight", -1);
		progressDefault = prefs.getInt("progressDefault", 1);
		suggestiontextsize = prefs.getInt("suggetiontextsize", 15);
		isTextColorSet = prefs.getBoolean("isTextColorSet", false);
		emojisupport = prefs.getBoolean("emojisupport", Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT);
		h = prefs.getInt("UtilHs", metrics.heightPixels);
		w = prefs.getInt("UtilWs", metrics.widthPixels);
	}

	/**
	 * Splits a comma-joined colour list as the screens save it; without one, a copy of the theme
	 * colours.
	 */
	private static String[] colors(String saved, String[] themeColors) {
		return saved == null ? themeColors.clone() : saved.split(",");
	}

	/**
	 * The largest power of two that keeps the decoded image at least reqWidth by reqHeight.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		while (options.outWidth / (inSampleSize * 2) >= reqWidth && options.outHeight / (inSampleSize * 2) >= reqHeight) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}

	public static String getRealPathFromURI(Context context, Uri contentUri) {
		return imagePath(context, contentUri, null, null);
	}

	/**
	 * For a documents-provider Uri such as image:42: its id names the media store row.
	 */
	@SuppressLint("NewApi")
	public static String getPathFromUriLolipop(Context context, Uri uri) {
		String id = DocumentsContract.getDocumentId(uri).split(":")[1];
		return imagePath(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media._ID + "=?", new String[]{id});
	}

	/**
	 * The file path of the first matching media store row; throws where there is none.
	 */
	private static String imagePath(Context context, Uri uri, String selection, String[] selectionArgs) {
		Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, selection, selectionArgs, null);
		try {
			int column = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			return cursor.getString(column);
		} finally {
			cursor.close();
		}
	}

	public static int DpToPx(Context context, int dp) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}
}
