/*
 * A settings screen for the keyboard. Each checkbox, slider and color choice is written to the
 * default SharedPreferences and is also copied into a static field on HindiUtils, so the keyboard
 * can read the new value without reloading preferences. onCreate measures the display and opens a
 * preferences editor. It then calls findSwitches and findSlidersAndColors, which look up the
 * widgets and set them from HindiUtils, and only after that attaches the listeners that save
 * changes. The color buttons open ColorDialog, and displayColor stores the chosen color for the
 * selected theme. An interstitial ad is loaded at start, reloaded after it closes, and shown when
 * the user goes back.
 */
package brirolor.keyboardinhindi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import brirolor.keyboardinhindi.adapter.ColorDialog;

public class KeyboardSettingActivity extends Activity 
{
	ImageView btnBack ;
	ImageButton btnSetting ;
	
	/**
	 * The positions in this array are the 0 and 1 cases in openPopupMenu's click listener, so
	 * reordering the labels changes which action each one runs.
	 */
	String menuItems[] =  { "Tell Your Friend" , "Rate Us" };  
	CheckBox chkCapsOnOff ;
	CheckBox chkPreviewOnOff ;
	CheckBox chkVibrateOnOff ;  
	CheckBox chkSoundOnOff ;
	CheckBox chkSuggestionOnOff;
	SeekBar soundVolume , heightSeeker, landheightSeeker,SuggetionTextSize;
	
	/**
	 * Working color shared by the color buttons, openDialog and displayColor. A button sets it to
	 * the theme's current color before the dialog opens, and onOk replaces it with the chosen
	 * color.
	 */
	int color = Color.YELLOW;
	View textColorview ,previewTextColorview;
	SharedPreferences prefs;
    /**
     * A single editor is reused by every listener, and each change is committed right away, which
     * writes synchronously.
     */
    SharedPreferences.Editor edit;	
    
    /**
     * Filled in onCreate: portrait uses one third of the screen height and landscape uses half the
     * screen width. On a 1080x1920 display these are 640 and 540.
     */
    int  defaultKeyboardHeight = 0 , defaultKeyboardHeightland = 0; 
    boolean openStartOnBack = false;	
	private String colorText ;
    /**
     * Raw display sizes in pixels; screenHieght is the base for every case in the height slider.
     */
    int landscapeKeyboardHeight = 0, screenHieght=0;
    
	@Override
	protected void onPause()
	{
		super.onPause();
	}
	
	@Override
	public void onBackPressed() 
	{
		// openStartOnBack comes from the "backflg" extra. When it is set, HindiStartingActivity is
		// started in a new task before this activity finishes.
		if(openStartOnBack)
		{

			Intent flgIntent = new Intent(getApplicationContext(), HindiStartingActivity.class) ; 
			flgIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) ; 
			startActivity(flgIntent) ;
   
			showAdmobInterstitial() ;
		}
		super.onBackPressed();
		// showAdmobInterstitial may run twice when openStartOnBack is set, but it only shows an ad
		// that has finished loading.
		showAdmobInterstitial() ;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
    	setContentView(R.layout.keypad_setting_activity);	
    	   	 
		mInterstitialAdMob = createAdmobFullAd() ;
		loadAdmobAd() ;

		Display display = ((WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
          
        // getMetrics reports the size of the default display as seen by the application context,
        // and every derived keyboard height is based on it.
        defaultKeyboardHeight = outMetrics.heightPixels / 3; 
        defaultKeyboardHeightland = outMetrics.widthPixels / 2;
        
        landscapeKeyboardHeight = outMetrics.widthPixels;
        screenHieght=outMetrics.heightPixels;
        
	    prefs = PreferenceManager.getDefaultSharedPreferences(this) ;	
	    edit = prefs.edit();
	    
	    // getExtras is dereferenced directly, so the starting intent must carry extras; if the
	    // backflg extra is absent it reads as false.
	    openStartOnBack = getIntent().getExtras().getBoolean("backflg");
     
		// These calls must come before the listeners below. They assign the widget fields, which
		// the listeners need to exist, and their setChecked and setProgress calls then run while
		// no saving listener is attached yet.
		findSwitches();
		findSlidersAndColors();
		
		// Each checkbox listener follows the same pattern: it saves its own preference key,
		// commits, and mirrors the value into a HindiUtils flag that findSwitches reads the next
		// time the screen opens.
		chkSuggestionOnOff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	            edit.putBoolean("suggestionEnable", isChecked);
	            edit.commit();
	            HindiUtils.isSuggestionView= isChecked;
			}
		});
		
		chkSoundOnOff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
			{
	            edit.putBoolean("soundEnable", isChecked);
	            edit.commit();
	            HindiUtils.isSoundOn= isChecked;

			}
		});
		
		
		chkVibrateOnOff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
		{
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
			{
	            edit.putBoolean("vibEnable", isChecked);
	            edit.commit();
	            HindiUtils.isVibrateOn= isChecked; 
			}
		});
		
		
		chkPreviewOnOff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
			{
	            edit.putBoolean("prevEnable", isChecked);
	            edit.commit();
	            HindiUtils.isPreviewEnabled= isChecked; 
			}
		});
		
		
		chkCapsOnOff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) 
			{
	            edit.putBoolean("capsEnable", isChecked);
	            edit.commit();
	            HindiUtils.isCapsOn= isChecked; 
			}
		});

		
		soundVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() 
		{
			@Override
			public void onStopTrackingTouch(SeekBar seekBar)  
			{
				// The value is read only when the thumb is released, so one drag causes one write.
				// Progress 0 to 100 becomes a volume factor from 0.0 to 1.0, for example 75
				// becomes 0.75. Both numbers are saved.
				HindiUtils.progress= soundVolume.getProgress();
				float volume = HindiUtils.progress / 100f;
				HindiUtils.mFxVolume = volume ;
				
	            edit.putInt("progress", HindiUtils.progress);
	            edit.putFloat("soundLevel", volume);
	            edit.commit();
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)  
			{
		 
			}
		});

		
		btnBack.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				onBackPressed();
			}
		});
		
		heightSeeker.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() 
		{
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) 
			{
				// Progress runs from 0 to 4, the maximum set in findSlidersAndColors. Position 1 is
				// the one-third default. Positions 2 to 4 subtract a fixed dp margin from the screen
				// height, so a higher position gives a taller keyboard. On a short screen these
				// results can be small or negative.
				int progress = heightSeeker.getProgress();
				int keyboardHeight=0;
				
				switch(progress)
				{
				case 0:
					// Worked example for a 1920-pixel screen where 140, 240, 280 and 350 dp
					// convert to 420, 720, 840 and 1050 px: positions 0 to 4 give 600, 640, 870,
					// 1080 and 1200.
					keyboardHeight= (int)((screenHieght-HindiUtils.DpToPx(getApplicationContext(), 140))/2.5);
					break;
				case 1:
					keyboardHeight= defaultKeyboardHeight ; 
					break;
					
				case 2:
					keyboardHeight= screenHieght-HindiUtils.DpToPx(getApplicationContext(), 350);
					break;
					
				case 3:
					keyboardHeight= screenHieght-HindiUtils.DpToPx(getApplicationContext(), 280);
					break;
					
				case 4:
					keyboardHeight= screenHieght-HindiUtils.DpToPx(getApplicationContext(), 240);
					break;
					
				default:
					keyboardHeight= defaultKeyboardHeight ;
					break;
				}    
				// The new height takes effect through the shared HindiUtils field as well as the
				// saved key.
				HindiUtils.DynamicKeyboardHeight = keyboardHeight ;
				// The slider position is saved together with the height, so that findSlidersAndColors
				// can restore the same position next time.
				HindiUtils.progressDefault=progress;
				
				
				
	            edit.putInt("keyboardHeight", HindiUtils.DynamicKeyboardHeight);
	            edit.putInt("progressDefault", HindiUtils.progressDefault);
	            edit.commit();
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) 
			{
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser)
			{
				
			}
		});

		btnSetting.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				openPopupMenu(KeyboardSettingActivity.this, btnSetting);
			}
		});

		// This looks up the same BackButton view that findSwitches stored in btnBack, so this
		// listener replaces the one set above; both call onBackPressed.
		ImageView goback=(ImageView) findViewById(R.id.BackButton);
		goback.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				onBackPressed();
			}
		});
		
		// Landscape height changes are not applied.
		landheightSeeker.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				
			}
		});

		
		SuggetionTextSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() 
		{

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) 
			{
				// Positions 0 to 9 map to sizes 10 to 19. findSlidersAndColors restores the
				// position with modulo 10, so a saved size of 14 puts the thumb back at 4.
				HindiUtils.suggestiontextsize = SuggetionTextSize.getProgress()+10;
						 
				edit.putInt("suggetiontextsize", HindiUtils.suggestiontextsize);
				edit.commit();
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				
			}
		});
	} 

	/**
	 * Inflates the popup layout, fills its list from menuItems, and shows it as a focusable
	 * dropdown below btnSetting, offset by the popup_x and popup_y dimensions. The context
	 * argument is used only for the package name in the share text and the store links.
	 */
	@SuppressLint("NewApi")
	public void openPopupMenu(final Context context, ImageButton v) 	
	{
	        LayoutInflater menuInflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        View layout = menuInflater.inflate(R.layout.hindi_popup, null);
	        
	        ListView ls = (ListView)layout.findViewById(R.id.listView1) ;
	        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.hindi_menu_list_items,R.id.textdata, menuItems);
	        ls.setAdapter(adapter); 
	         
	        final PopupWindow mDropdown = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);	        
	        // On older platform versions a PopupWindow closes on an outside touch or on back only
	        // when it has a background, which is why an empty BitmapDrawable is set.
	        mDropdown.setBackgroundDrawable(new BitmapDrawable());
	        
	    	mDropdown.showAsDropDown(btnSetting,(int) (getResources().getDimension(R.dimen.popup_x)),(int) (getResources().getDimension(R.dimen.popup_y))) ;
	        ls.setOnItemClickListener(new AdapterView.OnItemClickListener() 
	        {

				@Override
				public void onItemClick( AdapterView<?> adapterView, View view, int pos, long id) 
				{
					switch(pos)
					{
						case 0 :
							// Any failure while sharing is swallowed, so the popup is still
							// dismissed afterwards.
							try 
							{
								Intent shareIntent = new Intent(Intent.ACTION_SEND);
								shareIntent.setType("text/plain");
								shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
								shareIntent.putExtra(Intent.EXTRA_TEXT, "\nLet me recommend you this application\n\n"+"https://play.google.com/store/apps/details?id="+context.getPackageName()+" \n\n");
								startActivity(Intent.createChooser(shareIntent, "Choose one"));
							} 
							catch(Exception e)
							{}
							mDropdown.dismiss();
							break;

						case 1 :
							// The market scheme opens the store app. If no activity can handle it,
							// the web store page is opened instead.
							try
							{ 
								startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
							}
							catch (ActivityNotFoundException anfe) 
							{
								startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
							}
							mDropdown.dismiss();
							break;
					} 
				} 
			});	        
	}
	
	/**
	 * Binds the checkbox and volume widgets and sets them from the HindiUtils flags, which hold
	 * the in-memory copies of the saved settings.
	 */
	private void findSwitches() 
	{
		btnBack = (ImageView)findViewById(R.id.BackButton) ;  
		btnSetting = (ImageButton)findViewById(R.id.menuButton) ;
		chkCapsOnOff = (CheckBox)findViewById(R.id.checkBox1) ;
		chkPreviewOnOff = (CheckBox)findViewById(R.id.checkBox2) ;
		chkVibrateOnOff = (CheckBox)findViewById(R.id.checkBox3) ;
		chkSoundOnOff = (CheckBox)findViewById(R.id.checkBox4) ;
		chkSuggestionOnOff = (CheckBox)findViewById(R.id.checkBox5);
		soundVolume = (SeekBar)findViewById(R.id.seekBar1) ;
		
		if(HindiUtils.isSuggestionView)
		{
			chkSuggestionOnOff.setChecked(true);
		}else{
			chkSuggestionOnOff.setChecked(false);
		}
		
		if(HindiUtils.isSoundOn)
		{
			chkSoundOnOff.setChecked(true);
		}else
		{
			chkSoundOnOff.setChecked(false);
		}
		
		if(HindiUtils.isVibrateOn) 
		{
			chkVibrateOnOff.setChecked(true);
		}else
		{
			chkVibrateOnOff.setChecked(false);
		} 
		
		if(HindiUtils.isPreviewEnabled)
		{
			chkPreviewOnOff.setChecked(true);
		}else{
			chkPreviewOnOff.setChecked(false);
		}
		
		if(HindiUtils.isCapsOn)
		{
			chkCapsOnOff.setChecked(true);
		}else
		{
			chkCapsOnOff.setChecked(false);
		}

		// The maximum of 100 matches the divide by 100 in the volume listener.
		soundVolume.setMax(100);
		soundVolume.setProgress(HindiUtils.progress);
	}
	
	private void findSlidersAndColors() 
	{
		heightSeeker = (SeekBar)findViewById(R.id.seekBarHeight) ;
		heightSeeker.setMax(4);
		// A value of -1 means no height has been chosen yet. In that case the one-third default is
		// applied and the thumb is placed at position 1, which is the height listener's default
		// case.
		if(HindiUtils.DynamicKeyboardHeight==-1)
		{
			HindiUtils.DynamicKeyboardHeight=defaultKeyboardHeight;
			heightSeeker.setProgress(1);
		}else
			heightSeeker.setProgress(HindiUtils.progressDefault);
		landheightSeeker = (SeekBar)findViewById(R.id.seekBarLandHeight) ;
		landheightSeeker.setMax(4);
		// Landscape uses the same -1 rule, applying the half-width default with the thumb at
		// position 2.
		if(HindiUtils.DynamicKeyboardHeightLandScape==-1)
		{
			HindiUtils.DynamicKeyboardHeightLandScape=defaultKeyboardHeightland;
			landheightSeeker.setProgress(2); 
		}else
			landheightSeeker.setProgress(HindiUtils.progressDefaultLand);
		SuggetionTextSize = (SeekBar)findViewById(R.id.seekBarTextSize) ;
		SuggetionTextSize.setMax(9);
		SuggetionTextSize.setProgress(HindiUtils.suggestiontextsize%10);
		 
   
		textColorview = findViewById(R.id.textColorview);
		previewTextColorview = findViewById(R.id.previewColorview);
   
		// Both swatches show the selected theme's entry from the tmp color arrays. mutate gives
		// each swatch its own drawable state, so coloring one does not recolor other views that
		// use roundrect.
		textColorview.setBackgroundResource(R.drawable.roundrect); 
		((GradientDrawable) textColorview.getBackground().mutate()).setColor(Color.parseColor(HindiUtils.tmpthemeTextColor[HindiUtils.selectedThemeNo]));
		 
		previewTextColorview.setBackgroundResource(R.drawable.roundrect); 
		((GradientDrawable) previewTextColorview.getBackground().mutate()).setColor(Color.parseColor(HindiUtils.tmppreviewTextColor[HindiUtils.selectedThemeNo]));
 

		ImageButton btnTextColor = (ImageButton) findViewById(R.id.textColorBtn);
		btnTextColor.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{  
				// The dialog starts from the themeTextColor entry, not from the tmp array that the
				// swatch displays.
				color =  Color.parseColor(HindiUtils.themeTextColor[HindiUtils.selectedThemeNo]);
				// Alpha is turned off, and the second argument true sends the result to the key
				// text color.
				openDialog(false, true); 
			} 
		});
		
		ImageButton ChngePreviewColorBtn = (ImageButton) findViewById(R.id.ChngePreviewColorBtn);
		ChngePreviewColorBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				color =  Color.parseColor(HindiUtils.previewTextColor[HindiUtils.selectedThemeNo]);
				openDialog(false, false);
			}
		});
	}

	/**
	 * keyTextColor selects the target: true edits the key text color and false edits the preview
	 * text color.
	 */
	void openDialog(boolean supportsAlpha, final boolean keyTextColor) 
	{
		ColorDialog dialog = new ColorDialog(this, color, supportsAlpha,new ColorDialog.OnAmbilWarnaListener() 
																		{
																				@Override
																				public void onOk(ColorDialog dialog, int color) 
																				{  
																					Toast.makeText(getApplicationContext(), "Color Successfully Set",  Toast.LENGTH_SHORT).show();
																					// The qualified name is needed because the
																					// callback's color parameter hides the field;
																					// displayColor then reads the field.
																					KeyboardSettingActivity.this.color = color;
																					displayColor(keyTextColor);
																				}
									
																				@Override
																				public void onCancel(ColorDialog dialog) {
																				
																				}
																					});
		dialog.show();
	}
	
	/**
	 * Formats the color as eight hex digits and keeps the last six, which drops alpha. For example
	 * 0xFF3366CC becomes ff3366cc and is stored as #3366cc for the selected theme. The prefix text
	 * does not matter because only the tail is kept. The whole array is then joined with a comma
	 * after each entry, such as #ffffff,#3366cc, and saved so that every theme keeps its own
	 * entry.
	 */
	void displayColor(boolean keyTextColor) 
	{
		
		    if(keyTextColor){
			    colorText = String.format("Current color: %08x", color);
			    HindiUtils.tmpthemeTextColor[HindiUtils.selectedThemeNo]="#"+colorText.substring(colorText.length()-6, colorText.length());
			    StringBuilder sb = new StringBuilder();
			    for (String e : HindiUtils.tmpthemeTextColor) 
			    {
			      sb.append(e).append(",");
			    }
			    // Only the key text color sets isTextColorSet; a preview color change saves its
			    // string alone.
			    edit.putBoolean("isTextColorSet", true);
			    HindiUtils.isTextColorSet = true ;
			    edit.putString("textcolor", sb.toString());
			    edit.commit(); 
				((GradientDrawable) textColorview.getBackground()).setColor(Color.parseColor(HindiUtils.tmpthemeTextColor[HindiUtils.selectedThemeNo]));
		    }
		    else 
		    {
		    	colorText = String.format("Current color: %08x", color);
		    	HindiUtils.tmppreviewTextColor[HindiUtils.selectedThemeNo]="#"+colorText.substring(colorText.length()-6, colorText.length()); 
			    StringBuilder sb = new StringBuilder();
			    for (String e :  HindiUtils.tmppreviewTextColor) 
			    {
			      sb.append(e).append(",");
			    }
			    edit.putString("previewtextcolor", sb.toString());	
			    edit.commit();
			    ((GradientDrawable) previewTextColorview.getBackground()).setColor(Color.parseColor(HindiUtils.tmppreviewTextColor[HindiUtils.selectedThemeNo]));
	     } 

	}

	/**
	 * This is assigned in onCreate before loadAdmobAd runs, because loadAdmobAd uses it without a
	 * null check.
	 */
	private InterstitialAd mInterstitialAdMob ;
	private InterstitialAd createAdmobFullAd(){

		InterstitialAd interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
		interstitialAd.setAdListener(new AdListener(){
			@Override
			public void onAdClosed(){

				// After an ad is closed, a new one is requested so that the next
				// showAdmobInterstitial has something to show.
				loadAdmobAd() ;
			}

			@Override
			public void onAdLoaded() {
			}

			@Override
			public void onAdOpened() {
				
			}
		});
		return interstitialAd ;
	} 

	private void loadAdmobAd(){

		AdRequest adRequest = new AdRequest.Builder()
								.build();

		mInterstitialAdMob.loadAd(adRequest);
	}
	
	private void showAdmobInterstitial(){

		// Nothing happens until a load has finished, so calling this early or more than once only
		// shows an ad that is ready.
		if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
			mInterstitialAdMob.show();
		}
	}
}
