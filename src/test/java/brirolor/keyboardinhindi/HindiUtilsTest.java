/*
 * Exercises three HindiUtils helpers under Robolectric. setStaticVariable reloads its static
 * settings from the default shared preferences. calculateInSampleSize picks a decode factor for a
 * 4000x3000 image. The two URI-to-path lookups are answered by MediaStoreProvider, which serves a
 * single row through Robolectric's content resolver.
 */
package brirolor.keyboardinhindi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HindiUtilsTest {
	/**
	 * Robolectric builds a fresh application for each test, so the default shared preferences
	 * start empty here.
	 */
	Context context = RuntimeEnvironment.getApplication();

	@Test
	public void settingsWrittenByTheScreensComeBackAfterARestart() {
		// With no preferences saved, this first load must yield the defaults.
		HindiUtils.setStaticVariable(context);
		assertEquals(-1, HindiUtils.DynamicKeyboardHeight);
		assertArrayEquals(HindiUtils.themeTextColor, HindiUtils.tmpthemeTextColor);
		// The loaded colours must equal the defaults but sit in a different array, so later edits
		// to tmpthemeTextColor leave themeTextColor untouched.
		assertTrue(HindiUtils.tmpthemeTextColor != HindiUtils.themeTextColor);

		// The keys are written as the settings screens write them. The colour list ends in a
		// comma.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("theme_no", 5)
				.putString("textcolor", "#111111,#222222,#333333,#444444,#555555,#666666,#777777,")
				.putBoolean("savephoto", true).putBoolean("suggestionEnable", false).putBoolean("soundEnable", false)
				.putInt("progress", 80).putFloat("soundLevel", 0.8f).putInt("keyboardHeight", 333)
				.putInt("progressDefault", 3).putInt("suggetiontextsize", 17).putInt("UtilWs", 700).commit();
		HindiUtils.setStaticVariable(context);
		assertEquals(5, HindiUtils.selectedThemeNo);
		assertEquals("#666666", HindiUtils.tmpthemeTextColor[5]);
		// The trailing comma must not add an eighth, empty colour.
		assertEquals(7, HindiUtils.tmpthemeTextColor.length);
		// suggestionEnable=false must clear both isSuggestionView and showsugg, and
		// soundEnable=false must clear isSoundOn.
		assertTrue(HindiUtils.savephoto && !HindiUtils.isSuggestionView && !HindiUtils.showsugg && !HindiUtils.isSoundOn);
		assertEquals(80, HindiUtils.progress);
		assertEquals(0.8f, HindiUtils.mFxVolume, 0);
		assertEquals(333, HindiUtils.DynamicKeyboardHeight);
		assertEquals(3, HindiUtils.progressDefault);
		assertEquals(17, HindiUtils.suggestiontextsize);
		assertEquals(700, HindiUtils.w);
	}

	@Test
	public void sampleSizeKeepsTheImageNoSmallerThanAsked() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.outWidth = 4000;
		options.outHeight = 3000;
		// Factor 4 decodes to 1000x750, which still covers 1000x700, while 8 would give 500x375.
		// With 751 asked, 4 gives only 750 rows, so 2 (2000x1500) wins. When the full 4000 width
		// is asked, only 1 keeps it.
		assertEquals(4, HindiUtils.calculateInSampleSize(options, 1000, 700));
		assertEquals(2, HindiUtils.calculateInSampleSize(options, 1000, 751));
		assertEquals(1, HindiUtils.calculateInSampleSize(options, 4000, 100));
	}

	/**
	 * The media store, with one image: row 42 at /sdcard/DCIM/photo.jpg.
	 */
	public static class MediaStoreProvider extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			// Columns follow the caller's projection, and the single path goes into the first one.
			MatrixCursor cursor = new MatrixCursor(projection);
			// A media URI matches by its last segment. A document URI cannot match that way,
			// because its last segment is "image:42". It arrives instead as a media query whose
			// first selection argument is "42".
			if (uri.getLastPathSegment().equals("42") || (selection != null && selectionArgs[0].equals("42"))) {
				cursor.addRow(new Object[]{"/sdcard/DCIM/photo.jpg"});
			}
			// An id other than 42 gets an empty cursor, which the last test expects to end in an
			// exception.
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	@Test
	public void pickedImagePathsComeFromTheMediaStore() {
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
		Uri picked = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "42");
		assertEquals("/sdcard/DCIM/photo.jpg", HindiUtils.getRealPathFromURI(context, picked));
		// The id "image:42" carries the row number after the colon.
		Uri document = DocumentsContract.buildDocumentUri("com.android.providers.media.documents", "image:42");
		assertEquals("/sdcard/DCIM/photo.jpg", HindiUtils.getPathFromUriLolipop(context, document));
		try {
			HindiUtils.getRealPathFromURI(context, Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7"));
			// AssertionError is an Error, not a RuntimeException, so it escapes the catch and
			// fails the test when no exception is thrown.
			throw new AssertionError("no row, no path");
		} catch (RuntimeException expected) {
		}
	}
}
