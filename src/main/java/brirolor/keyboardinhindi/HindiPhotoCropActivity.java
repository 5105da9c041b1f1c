/*
 * Decodes the photo the home screen left in HindiStartingActivity.mFileTemp and shows it; Crop
 * writes the cut image to the file HindiKeypad.applySettings later sets as the key and emoji
 * background. A photo that will not decode ends the screen with a toast before any button is
 * wired. Cancel finishes with no result. A successful crop sets savephoto in both HindiUtils and
 * the default preferences and returns RESULT_OK.
 */
package brirolor.keyboardinhindi;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the photo saved in HindiStartingActivity.mFileTemp and crops it to the keyboard's shape,
 * as the keyboard background keyboard_image.png.
 */
public class HindiPhotoCropActivity extends Activity {
	Bitmap photo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hindi_photo_crop_activity);
		// decodeFile gives null for a missing or unreadable file; the check below stops before the
		// image view or crop() can use a null photo.
		photo = BitmapFactory.decodeFile(HindiStartingActivity.mFileTemp.getAbsolutePath());
		if (photo == null) {
			Toast.makeText(getApplicationContext(), "Load Image failed.try again", Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		((ImageView) findViewById(R.id.cropImage)).setImageBitmap(photo);
		findViewById(R.id.cancelButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.cropButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				crop();
			}
		});
	}

	/**
	 * Cuts the largest centred part of the keyboard's shape from the photo and scales it to the
	 * keyboard's size.
	 */
	void crop() {
		int width = HindiUtils.w;
		// The height is the resource default, not DynamicKeyboardHeight, so the saved image always
		// has the default keyboard height.
		int height = (int) getResources().getDimension(R.dimen.keyboard_height);
		// Keeps the keyboard's aspect ratio and narrows whichever side is too long. With a
		// 1080×600 keyboard and a 3240×600 photo, cropWidth = min(3240, 600·1080/600) = 1080 and
		// cropHeight = min(600, 1080·600/1080) = 600.
		int cropWidth = Math.min(photo.getWidth(), photo.getHeight() * width / height);
		int cropHeight = Math.min(photo.getHeight(), cropWidth * height / width);
		// In that example the cut starts at x = (3240 − 1080) / 2 = 1080 and y = 0, the middle
		// third.
		Bitmap cropped = Bitmap.createBitmap(photo, (photo.getWidth() - cropWidth) / 2, (photo.getHeight() - cropHeight) / 2, cropWidth, cropHeight);
		try {
			FileOutputStream out = new FileOutputStream(new File(getFilesDir(), "keyboard_image.png"));
			Bitmap.createScaledBitmap(cropped, width, height, true).compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			Toast.makeText(getApplicationContext(), "Exception", Toast.LENGTH_LONG).show();
			return;
		}
		// Reached only once the file is written; an IOException returns before this and leaves the
		// screen open.
		HindiUtils.savephoto = true;
		SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(this).edit();
		edit.putBoolean("savephoto", true);
		edit.commit();
		setResult(RESULT_OK);
		finish();
	}
}
