/*
 * Runs each screen under Robolectric with native graphics, so bitmaps written by the app can be
 * decoded and their pixels read. keyboardIs sets the system's enabled list and default keyboard,
 * and that decides which screen the home screen leads to. open clicks a home button, checks which
 * screen was started, and builds that screen with the same Intent. Several tests write HindiUtils
 * statics or preferences and then assert on both, since the screens and the keyboard read them.
 */
package brirolor.keyboardinhindi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;

/**
 * The app's screens, each opened from the home screen as a user opens it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppTest {
	Context context = RuntimeEnvironment.getApplication();
	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
	/**
	 * This is the file the theme list, the crop screen and HindiKeypad all use for the keyboard
	 * background.
	 */
	File keyboardImage = new File(context.getFilesDir(), "keyboard_image.png");
	/**
	 * The expected image height; the crop screen scales to this resource value.
	 */
	int keyboardHeight = (int) context.getResources().getDimension(R.dimen.keyboard_height);

	@Before
	public void setUp() {
		// Runs async tasks on the calling thread, so background work such as loading the
		// dictionary is done before the next assertion.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// HindiUtils state is static, so the dictionary flag and word list are reset so that each
		// test loads from empty.
		HindiUtils.dictionaryisLoad = false;
		HindiUtils.SuggestionWords.clear();
	}

	static void keyboardIs(boolean enabled, boolean chosen) {
		Context context = RuntimeEnvironment.getApplication();
		// An empty list makes the keyboard look not enabled; the test with enabled false expects
		// the home screen to start EnableKeyboardActivity.
		shadowOf((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).setEnabledInputMethodInfoList(enabled ? List.of(
				new InputMethodInfo("brirolor.keyboardinhindi", "brirolor.keyboardinhindi.HindiKeypad", "Hindi", null)) : List.of());
		// The flattened name matches the ComponentName that SetInputMethodActivity compares, so
		// chosen true makes that screen finish.
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
				chosen ? "brirolor.keyboardinhindi/.HindiKeypad" : "other.keyboard/.Ime");
	}

	HindiStartingActivity home() {
		// Enabled and chosen, so the home screen opens its buttons and does not redirect.
		keyboardIs(true, true);
		return Robolectric.buildActivity(HindiStartingActivity.class).setup().get();
	}

	/**
	 * Clicks a home button, lets the ad stand-in answer, and opens the screen it starts.
	 */
	static <T extends Activity> ActivityController<T> open(Activity from, int button, Class<T> screen) {
		from.findViewById(button).performClick();
		// The clicked screen starts only after Host.idle, so getNextStartedActivity is read
		// afterwards.
		Host.idle();
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup();
	}

	static int pixel(File file) {
		// Reading (1,1) instead of a corner tests the body of the solid image.
		return BitmapFactory.decodeFile(file.getPath()).getPixel(1, 1);
	}

	@Test
	public void homeOpensAndDoesItsFirstLaunchWork() {
		// Added before launch so the assertions below see how the dictionary load treats a list
		// that is not empty.
		HindiUtils.SuggestionWords.add("नमस्ते");
		HindiStartingActivity home = home();
		for (int id : new int[]{R.id.themeClick, R.id.ImageClick, R.id.previewClick, R.id.settingClick, R.id.helpClick}) {
			assertEquals(View.VISIBLE, home.findViewById(id).getVisibility());
		}
		Bitmap image = BitmapFactory.decodeFile(keyboardImage.getPath());
		// On first launch the home screen writes a background in the keyboard's width and default
		// height.
		assertEquals(HindiUtils.w, image.getWidth());
		assertEquals(keyboardHeight, image.getHeight());
		assertEquals(Color.parseColor("#263238"), image.getPixel(1, 1));
		assertTrue(HindiUtils.SuggestionWords.contains("घर"));
		// A set with the same size means the load added no word twice.
		assertEquals(new HashSet<String>(HindiUtils.SuggestionWords).size(), HindiUtils.SuggestionWords.size());

		View theme = home.findViewById(R.id.themeClick);
		TextView label = (TextView) home.findViewById(R.id.textView2);
		// A down event with no up: the label changes colour now and returns to white after one
		// second of main-looper time.
		theme.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertEquals(context.getResources().getColor(R.color.primary_progress_color), label.getCurrentTextColor());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(Color.WHITE, label.getCurrentTextColor());

		// The back button closes the home screen itself.
		home.findViewById(R.id.btnback).performClick();
		assertTrue(home.isFinishing());
	}

	@Test
	public void enableScreenOpensSettingsThenLeadsToTheChoice() {
		keyboardIs(false, false);
		HindiStartingActivity home = Robolectric.buildActivity(HindiStartingActivity.class).setup().get();
		// The keyboard is not enabled, so the home screen's first started activity is the enable
		// screen.
		Intent next = shadowOf(home).getNextStartedActivity();
		ActivityController<EnableKeyboardActivity> enable = Robolectric.buildActivity(EnableKeyboardActivity.class, next).setup();
		enable.get().findViewById(R.id.enableKeyboardButton).performClick();
		assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(enable.get()).getNextStartedActivity().getAction());

		keyboardIs(true, false);
		// Pausing and resuming makes the enable screen check again; once enabled it moves to the
		// choice screen and finishes.
		enable.pause().resume();
		assertEquals(SetInputMethodActivity.class.getName(), shadowOf(enable.get()).getNextStartedActivity().getComponent().getClassName());
		assertTrue(enable.get().isFinishing());

		// A fresh enable screen built on its own; the test expects backing out of it to finish the
		// home screen as well.
		Robolectric.buildActivity(EnableKeyboardActivity.class).setup().get().onBackPressed();
		assertTrue(home.isFinishing());
	}

	@Test
	public void choiceScreenShowsPickerAndClosesOnceChosen() {
		keyboardIs(true, false);
		HindiStartingActivity home = Robolectric.buildActivity(HindiStartingActivity.class).setup().get();
		ActivityController<SetInputMethodActivity> choose = Robolectric.buildActivity(SetInputMethodActivity.class,
				shadowOf(home).getNextStartedActivity()).setup();
		choose.get().findViewById(R.id.chooseKeyboardButton).performClick();
		// Focus comes back while another keyboard is still the default, so the screen stays open.
		choose.windowFocusChanged(false).windowFocusChanged(true);
		assertTrue(!choose.get().isFinishing());
		keyboardIs(true, true);
		choose.windowFocusChanged(false).windowFocusChanged(true);
		assertTrue(choose.get().isFinishing());
		assertTrue(!home.isFinishing());
	}

	@Test
	public void themePickStoresItAndWritesItsBackground() {
		HindiStartingActivity home = home();
		ActivityController<ApplyKeypadTheme> themes = open(home, R.id.themeClick, ApplyKeypadTheme.class);
		ListView list = (ListView) themes.get().findViewById(R.id.listView1);
		// Seven rows, one per theme colour in HindiUtils.
		assertEquals(7, list.getAdapter().getCount());
		assertEquals(4, markerLayer(list, 0).getChildCount());
		assertEquals(2, markerLayer(list, 1).getChildCount());

		// Row 4 stores theme_no, writes that theme's background, returns "selected" = 4 and
		// finishes the list.
		list.performItemClick(null, 4, 4);
		assertEquals(4, prefs.getInt("theme_no", 0));
		assertEquals(Color.parseColor("#F5F5F5"), pixel(keyboardImage));
		assertEquals(4, shadowOf(themes.get()).getResultIntent().getIntExtra("selected", -1));
		assertTrue(themes.get().isFinishing());

		// A keyboard built after the pick reads theme_no through setStaticVariable and paints key
		// labels in theme 4's text colour.
		HindiKeypad ime = Robolectric.setupService(HindiKeypad.class);
		ime.onCreateInputView();
		assertEquals(Color.parseColor(HindiUtils.themeTextColor[4]), ime.kv.labelPaint.getColor());
	}

	RelativeLayout markerLayer(ListView list, int row) {
		View item = list.getAdapter().getView(row, null, list);
		// Walks from the row view through three first children to the RelativeLayout being
		// counted.
		return (RelativeLayout) ((ViewGroup) ((ViewGroup) ((ViewGroup) item).getChildAt(0)).getChildAt(0)).getChildAt(0);
	}

	@Test
	public void themeAsksBeforeReplacingThePhoto() throws Exception {
		HindiStartingActivity home = home();
		// Both the preference and the static are set, so the theme screen sees a saved photo and
		// asks before replacing it.
		prefs.edit().putBoolean("savephoto", true).commit();
		HindiUtils.savephoto = true;
		ActivityController<ApplyKeypadTheme> themes = open(home, R.id.themeClick, ApplyKeypadTheme.class);
		((ListView) themes.get().findViewById(R.id.listView1)).performItemClick(null, 2, 2);
		AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
		// Negative keeps the photo: the list closes, the background keeps its first-launch colour,
		// and savephoto stays true.
		question.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Host.idle();
		assertTrue(themes.get().isFinishing());
		assertEquals(Color.parseColor("#263238"), pixel(keyboardImage));
		assertTrue(prefs.getBoolean("savephoto", false));

		themes = open(home, R.id.themeClick, ApplyKeypadTheme.class);
		((ListView) themes.get().findViewById(R.id.listView1)).performItemClick(null, 2, 2);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.idle();
		assertEquals(Color.parseColor("#1B5E20"), pixel(keyboardImage));
		assertTrue(!prefs.getBoolean("savephoto", true));
	}

	@Test
	public void photoIsCroppedToTheKeyboardAsBackground() throws Exception {
		HindiStartingActivity home = home();
		home.findViewById(R.id.ImageClick).performClick();
		LinearLayout dialog = (LinearLayout) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("Select Photo!", ((TextView) dialog.getChildAt(0)).getText().toString());
		ListView items = (ListView) dialog.getChildAt(1);
		assertEquals(3, items.getCount());
		// The first item starts the camera with EXTRA_OUTPUT pointing at mFileTemp, the file the
		// crop screen decodes.
		items.performItemClick(null, 0, 0);
		IntentForResult camera = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		assertEquals(Uri.fromFile(HindiStartingActivity.mFileTemp), camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

		// The camera's photo: red in the middle, in the keyboard's shape, with green sides.
		Bitmap photo = Bitmap.createBitmap(HindiUtils.w * 3, keyboardHeight, Bitmap.Config.ARGB_8888);
		new Canvas(photo).drawColor(Color.GREEN);
		Canvas canvas = new Canvas(photo);
		canvas.clipRect(HindiUtils.w, 0, HindiUtils.w * 2, keyboardHeight);
		canvas.drawColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(HindiStartingActivity.mFileTemp)) {
			// JPEG is lossy, so the check below uses ranges instead of an exact colour.
			photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
		// The camera result makes the home screen start the crop screen for a result, with the
		// request code checked below.
		shadowOf(home).receiveResult(camera.intent, Activity.RESULT_OK, null);
		IntentForResult crop = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(7, crop.requestCode);
		HindiPhotoCropActivity cropper = Robolectric.buildActivity(HindiPhotoCropActivity.class, crop.intent).setup().get();
		cropper.findViewById(R.id.cropButton).performClick();

		Bitmap image = BitmapFactory.decodeFile(keyboardImage.getPath());
		assertEquals(HindiUtils.w, image.getWidth());
		assertEquals(keyboardHeight, image.getHeight());
		// The point (2,2) lies in the cut, so it must be red; green there would mean the cut came
		// from a side.
		assertTrue(Color.red(image.getPixel(2, 2)) > 200 && Color.green(image.getPixel(2, 2)) < 60);
		assertTrue(prefs.getBoolean("savephoto", false));
		assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
		// The crop screen's RESULT_OK makes the home screen show its confirmation toast.
		shadowOf(home).receiveResult(crop.intent, Activity.RESULT_OK, null);
		assertEquals("Keyboard Background Set", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void previewAndHelpOpenFromHome() {
		HindiStartingActivity home = home();
		ActivityController<HindiPreviewActivity> preview = open(home, R.id.previewClick, HindiPreviewActivity.class);
		// The home screen marks this start with previewflg.
		assertTrue(preview.getIntent().getBooleanExtra("previewflg", false));
		assertNotNull((EditText) preview.get().findViewById(R.id.previewText));
		assertTrue(HindiUtils.previewActivityisOpen);
		// Pausing clears the flag that onResume set.
		preview.pause();
		assertTrue(!HindiUtils.previewActivityisOpen);

		ActivityController<HindiShowCaseActivity> help = open(home, R.id.helpClick, HindiShowCaseActivity.class);
		help.get().findViewById(R.id.gotItButton).performClick();
		assertTrue(help.get().isFinishing());
	}

	@Test
	public void settingsAreSavedAndComeBack() {
		HindiStartingActivity home = home();
		ActivityController<KeyboardSettingActivity> settings = open(home, R.id.settingClick, KeyboardSettingActivity.class);
		Activity screen = settings.get();
		CheckBox preview = (CheckBox) screen.findViewById(R.id.checkBox2);
		assertTrue(preview.isChecked());
		// One click both saves prevEnable and updates HindiUtils.isPreviewEnabled at once.
		preview.performClick();
		assertTrue(!prefs.getBoolean("prevEnable", true));
		assertTrue(!HindiUtils.isPreviewEnabled);
		SeekBar height = (SeekBar) screen.findViewById(R.id.seekBarHeight);
		height.setProgress(3);
		// The height is saved when tracking stops, so setProgress alone is not enough and the
		// listener is called directly.
		shadowOf(height).getOnSeekBarChangeListener().onStopTrackingTouch(height);
		// For step 3 the test expects the screen height less 280 dp, converted by DpToPx.
		int expected = context.getResources().getDisplayMetrics().heightPixels - HindiUtils.DpToPx(context, 280);
		assertEquals(expected, prefs.getInt("keyboardHeight", 0));
		assertEquals(expected, HindiUtils.DynamicKeyboardHeight);

		screen.findViewById(R.id.textColorBtn).performClick();
		AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
		// Child 0 is the swatch, and children 1 to 3 are the red, green and blue sliders in
		// ColorDialog's order.
		ViewGroup sliders = (ViewGroup) shadowOf(picker).getView();
		((SeekBar) sliders.getChildAt(1)).setProgress(0x12);
		((SeekBar) sliders.getChildAt(2)).setProgress(0xab);
		((SeekBar) sliders.getChildAt(3)).setProgress(0x34);
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.idle();
		// The colours are saved as a comma-joined list; the first entry takes the picked 0x12,
		// 0xab and 0x34 as lowercase hex.
		assertEquals("#12ab34", prefs.getString("textcolor", "").split(",")[0]);

		// Reloads the statics from preferences, as a new keyboard or screen would, before
		// reopening the settings.
		HindiUtils.setStaticVariable(context);
		Activity again = open(home, R.id.settingClick, KeyboardSettingActivity.class).get();
		assertTrue(!((CheckBox) again.findViewById(R.id.checkBox2)).isChecked());
		assertEquals(3, ((SeekBar) again.findViewById(R.id.seekBarHeight)).getProgress());
		// The swatch background must carry the saved text colour after the reopen.
		assertEquals(Color.parseColor("#12ab34"), ((android.graphics.drawable.GradientDrawable) again.findViewById(R.id.textColorview).getBackground()).getColor().getDefaultColor());
	}

	@Test
	public void menuSharesAndRatesTheApp() {
		HindiStartingActivity home = home();
		Activity themes = open(home, R.id.themeClick, ApplyKeypadTheme.class).get();
		themes.findViewById(R.id.menuButton).performClick();
		// The first menu item wraps a share Intent in a chooser; its text holds the app's store
		// address.
		menu().performItemClick(null, 0, 0);
		Intent chooser = shadowOf(themes).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=brirolor.keyboardinhindi"));

		Activity settings = open(home, R.id.settingClick, KeyboardSettingActivity.class).get();
		settings.findViewById(R.id.menuButton).performClick();
		// The second item opens the store page Uri for this package.
		menu().performItemClick(null, 1, 1);
		assertEquals(Uri.parse("market://details?id=brirolor.keyboardinhindi"), shadowOf(settings).getNextStartedActivity().getData());
	}

	static ListView menu() {
		// Both screens show their menu in a popup window, and the list is read from the latest
		// one.
		return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView1);
	}
}
