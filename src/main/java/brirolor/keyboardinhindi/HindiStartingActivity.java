/*
 * Serves as the home screen for an input method. On creation it sends the user to enable or select
 * the keyboard when needed, records screen size and emoji support in HindiUtils statics and
 * preferences, starts a background dictionary load, and writes a default keyboard background from
 * assets the first time it runs. Five menu tiles share one touch handler, which highlights the
 * tile and schedules a reset, and one click handler, which dispatches the action. Theme, preview
 * and help store the choice in Glob.click and request a Facebook interstitial; whichever ad
 * callback ends that flow reads Glob.click to open the matching screen. The image tile takes a
 * photo from the camera or the gallery, normalizes it into mFileTemp and then opens the crop
 * screen.
 */
package brirolor.keyboardinhindi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.gc.materialdesign.utils.OnOperItemClickL;
import com.gc.materialdesign.views.NormalListDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Set;

public class HindiStartingActivity extends Activity implements View.OnClickListener, View.OnTouchListener, InterstitialAdListener {

    /**
     * Request codes for the camera and the gallery. The crop screen uses the literal 7 and the
     * theme screen uses 6; onActivityResult has cases for 3, 4 and 7 only.
     */
    public static final int RESULT_FROM_PIP_CAMERA = 3;
    public static final int RESULT_FROM_PIP_GALLERY = 4;
    public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpeg";
    /**
     * Chosen in onCreate: external storage when it is mounted, otherwise the app's files
     * directory. The camera writes into it, and both the camera and gallery paths overwrite it
     * with the rotated, downsampled JPEG before the crop screen opens.
     */
    public static File mFileTemp;
    Context c;
    LinearLayout themeclick, imageclick, previewclick, settingclick,
            helpClick;
    ImageView themeimg, imageimg, previewimg, settingimg, helpimg;
    TextView themetxt, imagetxt, previewtxt, settingtxt,
            helptxt;
    SharedPreferences prefs;
    SharedPreferences.Editor edit;
    View showcaseView;
    ViewStub vs;
    /**
     * Static reference to the running instance, assigned in onCreate.
     */
    public static Activity act;
    String[] menuItems = new String[]{"Tell your friend", "Rate Us"};
    /**
     * View id of the tile touched most recently, set on ACTION_DOWN. ACTION_UP, the MOVE block and
     * the delayed reset runnable all read it to decide which tile to recolour.
     */
    int id;
    int downx, downy, movex, movey;
    /**
     * Non-cancelable, so only the Facebook ad callbacks close it once showFbFullAd has opened it.
     */
    private ProgressDialog progressDialog;

    private com.google.android.gms.ads.InterstitialAd mInterstitialAdMob;
    /**
     * interstitialAd holds the most recent Facebook request and is replaced on every call to
     * showFbFullAd.
     */
    private InterstitialAd interstitialAd, interstitialAdFB;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // These checks run before super.onCreate. The setup screen is launched, but this activity
        // still finishes creating itself and stays underneath. KeyboardIsSet is tested only when
        // the keyboard is already enabled.
        if (!KeyboardIsEnabled()) {
            startActivity(new Intent(getApplicationContext(), EnableKeyboardActivity.class));
        } else if (!KeyboardIsSet()) {
            startActivity(new Intent(getApplicationContext(), SetInputMethodActivity.class));
        }

        super.onCreate(savedInstanceState);
        // Created early so that showFbFullAd always has a dialog to show.
        createProgressDialog();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.hindi_starting_activity);

        //--------------Init Admob Full ad ----------
        mInterstitialAdMob = createAdmobFullAd();
        // Has to come after the assignment, because loadAdmobAd reads mInterstitialAdMob.
        loadAdmobAd();

        c = this;

        // Set before the dictionary task chooses its executor and before emojiSupported chooses
        // apply or commit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            HindiUtils.isUpHoneycomb = true;
        }

        // "mounted" is the value of Environment.MEDIA_MOUNTED, so the temp photo goes to external
        // storage only when it is writable.
        if ("mounted".equals(Environment.getExternalStorageState())) {
            mFileTemp = new File(Environment.getExternalStorageDirectory(),
                    TEMP_PHOTO_FILE_NAME);
        } else {
            mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
        }

        prefs = PreferenceManager.getDefaultSharedPreferences(HindiStartingActivity.this);
        edit = prefs.edit();

        HindiStartingActivity.act = HindiStartingActivity.this;

        HindiUtils.setStaticVariable(getApplicationContext());

        initImageLoader(getApplicationContext());

        DisplayMetrics metrics = new DisplayMetrics();
        HindiStartingActivity.this.getWindowManager().getDefaultDisplay()
                .getMetrics(metrics);

        // The camera and gallery decoding later uses these screen dimensions as targets. They are
        // also saved under "UtilHs" and "UtilWs", and commit writes them synchronously.
        HindiUtils.h = metrics.heightPixels;
        HindiUtils.w = metrics.widthPixels;

        edit.putInt("UtilHs", HindiUtils.h);
        edit.putInt("UtilWs", HindiUtils.w);
        edit.commit();

        // The back button finishes the activity without the ad shown by onBackPressed.
        ImageView btnback = (ImageView) findViewById(R.id.btnback);
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        themeclick = (LinearLayout) findViewById(R.id.themeClick);
        imageclick = (LinearLayout) findViewById(R.id.ImageClick);
        previewclick = (LinearLayout) findViewById(R.id.previewClick);
        settingclick = (LinearLayout) findViewById(R.id.settingClick);
        helpClick = (LinearLayout) findViewById(R.id.helpClick);

        themeclick.setOnClickListener(this);
        imageclick.setOnClickListener(this);
        previewclick.setOnClickListener(this);
        settingclick.setOnClickListener(this);
        helpClick.setOnClickListener(this);

        // onTouch always returns false, so the touch listener only recolours the tile and onClick
        // still receives the tap.
        themeclick.setOnTouchListener(this);
        imageclick.setOnTouchListener(this);
        previewclick.setOnTouchListener(this);
        settingclick.setOnTouchListener(this);
        helpClick.setOnTouchListener(this);

        themeimg = (ImageView) findViewById(R.id.imageView1);
        imageimg = (ImageView) findViewById(R.id.imageView2);
        previewimg = (ImageView) findViewById(R.id.imageView3);
        settingimg = (ImageView) findViewById(R.id.imageView4);
        helpimg = (ImageView) findViewById(R.id.imageView5);

        themetxt = (TextView) findViewById(R.id.textView2);
        imagetxt = (TextView) findViewById(R.id.textView3);
        previewtxt = (TextView) findViewById(R.id.textView4);
        settingtxt = (TextView) findViewById(R.id.textView5);
        helptxt = (TextView) findViewById(R.id.textView6);

        // The static flag is set only in onPostExecute. While a load is still running, another
        // onCreate finds it false and starts a second task; the dedupe in onPostExecute merges any
        // repeated words.
        if (!HindiUtils.dictionaryisLoad) {
            DictionaryLoad load = new DictionaryLoad();
            if (HindiUtils.isUpHoneycomb) {
                // From Honeycomb on, execute() runs tasks one after another on a single serial
                // queue. THREAD_POOL_EXECUTOR lets this load run in parallel with other
                // AsyncTasks.
                load.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "load");
            } else {
                load.execute("load");
            }
        }

        // The file's existence is the only marker, so the asset is scaled and written once and
        // later launches skip this block.
        File file = new File(getFilesDir() + "/keyboard_image.png");

        if (!file.exists()) {

            try {
                // Uses the first name that AssetManager lists under background. Opening and
                // closing that asset first makes a missing or unreadable file throw IOException
                // here, before any decoding.
                String arrimg[] = getAssets().list("background");
                getAssets().open("background/" + arrimg[0]).close();

                BitmapFactory.Options options = new BitmapFactory.Options();
                // First pass: with inJustDecodeBounds the decoder fills only outWidth and
                // outHeight and returns no bitmap. Those sizes feed calculateInSampleSize.
                options.inJustDecodeBounds = true;
                InputStream in = getAssets().open("background/" + arrimg[0]);
                Bitmap bitmap = BitmapFactory.decodeStream(in, new Rect(0, 0, 0, 0), options);
                in.close();

                // The target is the full screen width by the keyboard_height dimension. The stream
                // is reopened below because the bounds pass has already consumed it.
                options.inSampleSize = HindiUtils.calculateInSampleSize(options,
                        HindiUtils.w, (int) getResources().getDimension(R.dimen.keyboard_height));
                options.inJustDecodeBounds = false;
                in = getAssets().open("background/" + arrimg[0]);
                bitmap = BitmapFactory.decodeStream(in, new Rect(0, 0, 0, 0), options);
                in.close();
                // Stretches to exactly screen width × keyboard height, whatever the aspect ratio.
                // For example, a 1080-pixel-wide screen with a 250 px keyboard height gives
                // 1080×250.
                bitmap = Bitmap.createScaledBitmap(bitmap, HindiUtils.w, (int) getResources().getDimension(R.dimen.keyboard_height), false);

                FileOutputStream fos = new FileOutputStream(file);
                // PNG is lossless, so the quality argument of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.close();

            } catch (IOException e) {
                // No file is written on failure, so the next launch tries again.
                Toast.makeText(getApplicationContext(), "Exception", 5000).show();
            }
        }

        // The stub has to be inflated before its view exists; it then starts hidden.
        vs = (ViewStub) findViewById(R.id.stub_import);
        showcaseView = vs.inflate();
        showcaseView.setVisibility(View.GONE);

        emojiSupported();
    }

    private void createProgressDialog() {

        progressDialog = new ProgressDialog(HindiStartingActivity.this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait... Ad is Loading...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    }

    /**
     * Sets HindiUtils.emojisupport to true from API 19 (KitKat) on and false below, then saves it
     * under "emojisupport". apply writes in the background and commit writes synchronously.
     */
    @SuppressLint("NewApi")
    private void emojiSupported() {

        TextView textView = new TextView(getApplicationContext());

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                HindiUtils.emojisupport = true;
            } else {
                HindiUtils.emojisupport = false;
            }

        } catch (Exception e) {
            HindiUtils.emojisupport = false;
        }

        edit.putBoolean("emojisupport", HindiUtils.emojisupport);
        if (HindiUtils.isUpHoneycomb) {
            edit.apply();
        } else {
            edit.commit();
        }

    }

    /**
     * Turns the whole list of enabled InputMethodInfo objects into one string and looks for the
     * package name in it. Any enabled entry whose text contains that name counts as this keyboard
     * being enabled.
     */
    private boolean KeyboardIsEnabled() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        return imm.getEnabledInputMethodList().toString().contains(getApplicationContext().getPackageName());
    }

    /**
     * The activity finishes first; the AdMob ad then shows only if one has already loaded.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        showAdmobInterstitial();
    }

    /**
     * Reads the system default input method as a flattened component name and compares it with the
     * HindiKeypad component in this package.
     */
    private boolean KeyboardIsSet() {
        String defIME = Settings.Secure.getString(getApplicationContext()
                        .getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD);
        return new ComponentName(getApplicationContext(), HindiKeypad.class)
                .equals(ComponentName.unflattenFromString(defIME));
    }

    /**
     * Runs on the DictionaryLoad background thread and appends each line of the asset as one word
     * to HindiUtils.SuggestionWords. On an IOException the words read before it stay in the list
     * and the error passes silently.
     */
    public void AddDictionaryWord() {

        BufferedReader reader = null;
        try {
            reader = new BufferedReader(
                    new InputStreamReader(
                            getAssets().open("gujaratidictionary.txt")));

            //read dictionary words
            String line = null;
            while ((line = reader.readLine()) != null) {
                HindiUtils.SuggestionWords.add(line);
            }
            reader.close();

        } catch (IOException ex) {
        }
    }

    /**
     * Image and settings act at once and then show an AdMob ad if one is ready. Theme, preview and
     * help wait to navigate until the Facebook ad flow ends in one of its callbacks.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.ImageClick:

                selectPhoto();
                showAdmobInterstitial();
                break;

            case R.id.helpClick:

                // Glob.click stores which screen to open once the ad flow ends; the three ad
                // callbacks compare it against Glob.theme, Glob.preview and Glob.help.
                Glob.click = Glob.help;
                showFbFullAd();

                break;

            case R.id.previewClick:

                Glob.click = Glob.preview;
                showFbFullAd();

                break;

            case R.id.settingClick:

                Intent settingIntent = new Intent(getApplicationContext(), KeyboardSettingActivity.class);
                settingIntent.putExtra("backflg", false);
                startActivity(settingIntent);
                showAdmobInterstitial();
                break;

            case R.id.themeClick:

                Glob.click = Glob.theme;
                showFbFullAd();

                break;

        }

    }

    /**
     * Configures the Universal Image Loader singleton. Its threads run at priority 3
     * (NORM_PRIORITY 5 minus 2), LIFO serves the newest requests first, the memory cache keeps one
     * size per image, and disk-cache file names are MD5 hashes.
     */
    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }

    /**
     * Opens a list dialog, and each choice is matched by the text at the clicked position. The
     * camera choice asks the camera app to write the full-size photo straight into mFileTemp
     * through EXTRA_OUTPUT.
     */
    private void selectPhoto() {

        final String[] items = new String[]{"Take Photo",
                "Choose from Gallery", "Cancel"};

        final NormalListDialog dialog = new NormalListDialog(HindiStartingActivity.this, items);
        dialog.title("Select Photo!").titleBgColor(getResources().getColor(R.color.colorPrimary))
                .showAnim("a").dismissAnim("b")
                .show();

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {

            }
        });
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Any exception thrown while starting an intent, for example when no app handles
                // it, ends in the "Not Supported Device" toast and leaves the dialog open.
                try {
                    if (items[position].equals("Take Photo")) {

                        Intent intent = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                Uri.fromFile(mFileTemp));

                        startActivityForResult(intent, RESULT_FROM_PIP_CAMERA);
                        dialog.dismiss();

                    } else if (items[position].equals("Choose from Gallery")) {

                        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        photoPickerIntent.setType("image/*");
                        startActivityForResult(photoPickerIntent, RESULT_FROM_PIP_GALLERY);
                        dialog.dismiss();

                    } else if (items[position].equals("Cancel")) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Not Supported Device", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, and so is any request code without a case here,
        // such as 6 from the theme screen.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case RESULT_FROM_PIP_CAMERA: {

                    try {
                        // Two-pass decode toward a target of screen width × (height − 100). On a
                        // 1080×1920 screen the target is 1080×1820, and calculateInSampleSize
                        // picks the subsampling from the bounds read in the first pass.
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        Bitmap bitmap = BitmapFactory.decodeFile(mFileTemp.getAbsolutePath(), options);

                        options.inSampleSize = HindiUtils.calculateInSampleSize(options,
                                HindiUtils.w, HindiUtils.h - 100);
                        options.inJustDecodeBounds = false;
                        bitmap = BitmapFactory.decodeFile(mFileTemp.getAbsolutePath(), options);

                        // Rotation is taken from the EXIF data of the file the camera wrote. If
                        // this returns null, the compress call below throws and the catch shows
                        // the toast.
                        bitmap = adjustImageOrientation(mFileTemp, bitmap);

                        FileOutputStream fos = new FileOutputStream(mFileTemp);
                        try {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                            fos.flush();
                        } finally {
                            fos.close();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Load Image failed.try again", Toast.LENGTH_LONG).show();
                        // This break leaves the switch, so the crop screen opens only after
                        // mFileTemp has been rewritten.
                        break;
                    }

                    Intent photocropintent = new Intent(HindiStartingActivity.this, HindiPhotoCropActivity.class);
                    startActivityForResult(photocropintent, 7);

                    break;

                }

                case RESULT_FROM_PIP_GALLERY: {
                    Uri imageUri = data.getData();
                    String picturePath = null;

                    try {
                        // Tries getRealPathFromURI first and falls back to getPathFromUriLolipop
                        // only if that throws. If both throw, the toast shows and the case ends.
                        picturePath = HindiUtils.getRealPathFromURI(getApplicationContext(), imageUri);
                    } catch (Exception e) {
                        try {
                            picturePath = HindiUtils.getPathFromUriLolipop(getApplicationContext(), imageUri);
                        } catch (Exception e2) {
                            Toast.makeText(getApplicationContext(), "Load Image failed.try again", Toast.LENGTH_LONG).show();
                            break;
                        }
                    }


                    try {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        // If no path was resolved, picturePath stays null and this block fails
                        // into the catch, which ends here without opening the crop screen.
                        Bitmap bitmap = BitmapFactory.decodeFile(picturePath, options);

                        options.inSampleSize = HindiUtils.calculateInSampleSize(options,
                                HindiUtils.w, HindiUtils.h - 100);
                        options.inJustDecodeBounds = false;
                        bitmap = BitmapFactory.decodeFile(picturePath, options);

                        // EXIF is read from the original gallery file, while the corrected JPEG
                        // goes to mFileTemp. That way the crop screen reads the same file
                        // whichever source was used.
                        bitmap = adjustImageOrientation(new File(picturePath), bitmap);
                        FileOutputStream fos = new FileOutputStream(mFileTemp);
                        try {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                            fos.flush();
                        } finally {
                            fos.close();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Load Image failed.try again", Toast.LENGTH_LONG).show();
                        break;
                    }

                    Intent gallerycrop = new Intent(HindiStartingActivity.this, HindiPhotoCropActivity.class);
                    startActivityForResult(gallerycrop, 7);

                    break;

                }

                // The crop screen's result here only shows a confirmation toast; no data is read
                // from it.
                case 7:
                    Toast.makeText(HindiStartingActivity.this, "Keyboard Background Set", Toast.LENGTH_LONG).show();
                    break;
            }

        }

    }

    /**
     * Reads the EXIF orientation from the file and rotates the bitmap to match. Only the 90, 180
     * and 270 tags rotate; mirrored or transposed tags fall to default and are left unrotated.
     */
    public static Bitmap adjustImageOrientation(File image, Bitmap bitmap) {
        int rotate = 0;
        Bitmap bmRotated;
        try {

            ExifInterface exif = new ExifInterface(image.getAbsolutePath());
            int orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
                case ExifInterface.ORIENTATION_NORMAL:
                default:
                    rotate = 0;
                    break;
            }

            // For example, ROTATE_90 on an 800×600 bitmap makes createBitmap return a 600×800
            // image.
            if (rotate != 0) {

                // Getting width & height of the given image.
                int w = bitmap.getWidth();
                int h = bitmap.getHeight();
                // Setting pre rotate
                Matrix mtx = new Matrix();
                mtx.preRotate(rotate);
                // Rotating Bitmap
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, false);
            }

            // Every path that succeeds returns a new mutable ARGB_8888 copy, even when no rotation
            // took place.
            bmRotated = bitmap.copy(Bitmap.Config.ARGB_8888, true);

            return bmRotated;

        } catch (IOException e) {
            // An unreadable EXIF header gives null instead of the bitmap, and callers must handle
            // that.
            return null;
        }
    }

    /**
     * Loads the dictionary off the UI thread. onPostExecute runs on the UI thread, so the flag and
     * the deduplicated list are published there, after the reading has finished.
     */
    private class DictionaryLoad extends AsyncTask<String, String, String> {
        private String resp = "load";

        @Override
        protected String doInBackground(String... params) {
            AddDictionaryWord();
            // The result string is a constant and onPostExecute does not use it.
            return resp;
        }

        @Override
        protected void onPostExecute(String result) {
            // The flag is set only here, so onCreate starts no new load after the first one has
            // finished in this process.
            HindiUtils.dictionaryisLoad = true;

            // Remove duplicate words
            Set<String> hs = new HashSet<>();
            // Copying through a HashSet removes duplicates, but the words lose their file order,
            // because a HashSet keeps no order.
            hs.addAll(HindiUtils.SuggestionWords);
            HindiUtils.SuggestionWords.clear();
            HindiUtils.SuggestionWords.addAll(hs);

        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(String... text) {

        }
    }

    /**
     * A Handler built on the UI thread runs the reset one second (1000 ms) later. It reads id at
     * that moment, so if another tile is touched within the second, the newer tile is reset.
     */
    private void resetHighlightLater() {

        try {

            new android.os.Handler().postDelayed(
                    new Runnable() {
                        public void run() {
                            // The highlighted and reset states set the same drawable, so only the
                            // text colour visibly changes.
                            switch (id) {

                                case R.id.themeClick:
                                    themetxt.setTextColor(getResources().getColor(R.color.white));
                                    themeimg.setImageResource(R.drawable.im_theam);
                                    break;

                                case R.id.ImageClick:
                                    imagetxt.setTextColor(getResources().getColor(R.color.white));
                                    imageimg.setImageResource(R.drawable.im_background);
                                    break;

                                case R.id.previewClick:
                                    previewtxt.setTextColor(getResources().getColor(R.color.white));
                                    previewimg.setImageResource(R.drawable.im_preview);
                                    break;

                                case R.id.settingClick:
                                    settingtxt.setTextColor(getResources().getColor(R.color.white));
                                    settingimg.setImageResource(R.drawable.im_settings);
                                    break;

                                case R.id.helpClick:
                                    helptxt.setTextColor(getResources().getColor(R.color.white));
                                    helpimg.setImageResource(R.drawable.im_help);
                                    break;
                            }

                        }
                    },
                    1000);
        } catch (Exception e) {

        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Only event coordinates are stored here; which tile to recolour is decided by id.
        movex = (int) event.getX();
        movey = (int) event.getY();

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:

                downx = (int) event.getX();
                downy = (int) event.getY();
                // id is stored so that later ACTION_UP and MOVE events, and the delayed reset,
                // know which tile the gesture began on.
                id = v.getId();
                switch (v.getId()) {
                    case R.id.themeClick:
                        themetxt.setTextColor(getResources().getColor(R.color.primary_progress_color));
                        themeimg.setImageResource(R.drawable.im_theam);

                        break;

                    case R.id.ImageClick:

                        imagetxt.setTextColor(getResources().getColor(R.color.primary_progress_color));
                        imageimg.setImageResource(R.drawable.im_background);
                        break;

                    case R.id.previewClick:

                        previewtxt.setTextColor(getResources().getColor(R.color.primary_progress_color));
                        previewimg.setImageResource(R.drawable.im_preview);

                        break;

                    case R.id.settingClick:

                        settingtxt.setTextColor(getResources().getColor(R.color.primary_progress_color));
                        settingimg.setImageResource(R.drawable.im_settings);

                        break;

                    case R.id.helpClick:

                        helptxt.setTextColor(getResources().getColor(R.color.primary_progress_color));
                        helpimg.setImageResource(R.drawable.im_help);

                        break;

                }
                // The reset still fires if the gesture is cancelled or never sends ACTION_UP, so a
                // tile cannot stay highlighted.
                resetHighlightLater();

                // Returning false lets the view's own handling go on, so onClick still fires when
                // the finger lifts.
                return false;

            case MotionEvent.ACTION_MOVE:

                // Breaks out of the switch into the shared code below rather than returning like
                // the other actions.
                break;

            case MotionEvent.ACTION_UP:

                switch (id) {
                    case R.id.themeClick:
                        themetxt.setTextColor(getResources().getColor(R.color.white));
                        themeimg.setImageResource(R.drawable.im_theam);

                        break;

                    case R.id.ImageClick:

                        imagetxt.setTextColor(getResources().getColor(R.color.white));
                        imageimg.setImageResource(R.drawable.im_background);
                        break;

                    case R.id.previewClick:

                        previewtxt.setTextColor(getResources().getColor(R.color.white));
                        previewimg.setImageResource(R.drawable.im_preview);

                        break;

                    case R.id.settingClick:

                        settingtxt.setTextColor(getResources().getColor(R.color.white));
                        settingimg.setImageResource(R.drawable.im_settings);

                        break;

                    case R.id.helpClick:

                        helptxt.setTextColor(getResources().getColor(R.color.white));
                        helpimg.setImageResource(R.drawable.im_help);

                        break;

                }
                return false;
            // Other actions, such as ACTION_CANCEL, change nothing; only the delayed reset
            // restores the colour.
            default:
                return false;
        }

        movex = (int) event.getX();
        movey = (int) event.getY();

        // Only MOVE reaches this block, which reapplies the highlight colour. UP or the delayed
        // reset started on ACTION_DOWN turns it white again.
        switch (id) {
            case R.id.themeClick:
                themetxt.setTextColor(getResources().getColor(R.color.primary_progress_color));
                themeimg.setImageResource(R.drawable.im_theam);

                break;

            case R.id.ImageClick:

                imagetxt.setTextColor(getResources().getColor(R.color.primary_progress_color));
                imageimg.setImageResource(R.drawable.im_background);
                break;

            case R.id.previewClick:

                previewtxt.setTextColor(getResources().getColor(R.color.primary_progress_color));
                previewimg.setImageResource(R.drawable.im_preview);

                break;

            case R.id.settingClick:

                settingtxt.setTextColor(getResources().getColor(R.color.primary_progress_color));
                settingimg.setImageResource(R.drawable.im_settings);

                break;

            case R.id.helpClick:

                helptxt.setTextColor(getResources().getColor(R.color.primary_progress_color));
                helpimg.setImageResource(R.drawable.im_help);

                break;

        }

        return false;

    }

    //--------------------------Admob Full Screen Ad------------------------------

    private com.google.android.gms.ads.InterstitialAd createAdmobFullAd() {

        // The ad unit id comes from string resources. After each close the listener loads a fresh
        // ad, so showAdmobInterstitial has a ready ad the next time it is called.
        com.google.android.gms.ads.InterstitialAd interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadAdmobAd();
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
            }
        });

        return interstitialAd;
    }

    private void loadAdmobAd() {

        // A default request with no targeting; its result arrives through the listener set in
        // createAdmobFullAd.
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAdMob.loadAd(adRequest);
    }

    private void showAdmobInterstitial() {
        // When no ad has loaded yet, nothing is shown and the caller goes on as usual.
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }

    // ------------------------Facebook Full Add Display---------------------------------
    private void showFbFullAd() {
        // The dialog covers the wait for the ad. Every call builds a new ad object, and this
        // activity is its listener, so one of onAdLoaded, onError or onInterstitialDismissed later
        // closes the dialog.
        progressDialog.show();
        interstitialAd = new InterstitialAd(this, getString(R.string.fb_interstitial));
        // Set the listener to use the callbacks below
        interstitialAd.setAdListener(this);
        // Initiate a request to load the ad.
        interstitialAd.loadAd();

    }

    /**
     * Navigation waits for onInterstitialDismissed, so a displayed ad needs no handling here.
     */
    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // After the user closes the ad, the screen recorded in Glob.click opens. The theme screen
        // is opened for request code 6 with "flgbool" false, and preview receives "previewflg"
        // true.
        progressDialog.dismiss();
        if (Glob.click.equals(Glob.theme)) {
            Intent itTheme = new Intent(getApplicationContext(), ApplyKeypadTheme.class);
            itTheme.putExtra("flgbool", false);
            startActivityForResult(itTheme, 6);
        } else if (Glob.click.equals(Glob.preview)) {
            Intent previewThemes = new Intent(this, HindiPreviewActivity.class);
            previewThemes.putExtra("previewflg", true);
            startActivity(previewThemes);
        } else if (Glob.click.equals(Glob.help)) {
            startActivity(new Intent(getApplicationContext(), HindiShowCaseActivity.class));
        }
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // A failed load still opens the chosen screen, so the user is never stuck behind the
        // dialog when no ad is available.
        progressDialog.dismiss();
        if (Glob.click.equals(Glob.theme)) {
            Intent itTheme = new Intent(getApplicationContext(), ApplyKeypadTheme.class);
            itTheme.putExtra("flgbool", false);
            startActivityForResult(itTheme, 6);
        } else if (Glob.click.equals(Glob.preview)) {
            Intent previewThemes = new Intent(this, HindiPreviewActivity.class);
            previewThemes.putExtra("previewflg", true);
            startActivity(previewThemes);
        } else if (Glob.click.equals(Glob.help)) {
            startActivity(new Intent(getApplicationContext(), HindiShowCaseActivity.class));
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // When the ad reports itself loaded, it is shown and navigation waits for
        // onInterstitialDismissed. Otherwise navigation happens right away, the same as on error.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            progressDialog.dismiss();
            interstitialAd.show();
        } else {
            progressDialog.dismiss();
            if (Glob.click.equals(Glob.theme)) {
                Intent itTheme = new Intent(getApplicationContext(), ApplyKeypadTheme.class);
                itTheme.putExtra("flgbool", false);
                startActivityForResult(itTheme, 6);
            } else if (Glob.click.equals(Glob.preview)) {
                Intent previewThemes = new Intent(this, HindiPreviewActivity.class);
                previewThemes.putExtra("previewflg", true);
                startActivity(previewThemes);
            } else if (Glob.click.equals(Glob.help)) {
                startActivity(new Intent(getApplicationContext(), HindiShowCaseActivity.class));
            }
        }
    }

    /**
     * Clicks on the ad change nothing; the flow still ends in onInterstitialDismissed.
     */
    @Override
    public void onAdClicked(Ad ad) {

    }

    /**
     * Impressions are not tracked by this activity.
     */
    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
