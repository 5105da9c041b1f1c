/*
 * Shows the help layout and closes when its got-it button is pressed, returning no result.
 */
package brirolor.keyboardinhindi;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * Shows how to enable, choose and use the keyboard.
 */
public class HindiShowCaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hindi_showcase_activity);
		findViewById(R.id.gotItButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
