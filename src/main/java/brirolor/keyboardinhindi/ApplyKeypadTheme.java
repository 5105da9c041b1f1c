/*
 * Lists keyboard themes as image previews and saves the one the user picks. onCreate reads the
 * asset names from the themes and background folders into URI lists. CustomAdapter renders each
 * theme through the shared Universal Image Loader and marks the row whose position equals
 * HindiUtils.selectedThemeNo. A click stores that position as theme_no and writes the current text
 * colours to preferences. It may also write the background asset at the same position as the
 * keyboard image, then finishes with RESULT_OK and the position as selected. An AdMob interstitial
 * is loaded on creation and shown on Back when ready.
 */
package brirolor.keyboardinhindi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ApplyKeypadTheme extends Activity implements
		OnItemClickListener {

	Button Themes;
	int h;
	int pad;
	int padding;
	ImageButton menuButton;
	SharedPreferences prefs;
	/**
	 * One editor is shared by every write in this activity, and puts only reach storage when a
	 * branch of onItemClick calls commit.
	 */
	SharedPreferences.Editor edit;
	ListView lv;
	String[] themeNames,backgroundNames;
	private InterstitialAd mInterstitialAdMob;
	/**
	 * Read from the flgbool extra; when true, leaving by Back also starts HindiStartingActivity.
	 */
	boolean openStartOnBack;
	String menuItems[] = new String[] {"Tell your friend","Rate Us"};
	ArrayList<String> themeUris = new ArrayList<String>();
	ArrayList<String> backgroundUris = new ArrayList<String>();
	
	@Override
	protected void onPause() {
		super.onPause();
	}


	@Override
	public void onBackPressed() {
		// Back may start the start screen first, then lets the activity finish; each show call
		// does nothing unless an interstitial has finished loading.
		if(openStartOnBack){
		startActivity(new Intent(getApplicationContext(), HindiStartingActivity.class));
		showAdmobInterstitial();
		}
		super.onBackPressed();
		showAdmobInterstitial();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hindi_applytheme_activity);
		
		// The ad must exist before loadAdmobAd runs, since that method calls loadAd on this field.
		mInterstitialAdMob = createAdmobFullAd();
        loadAdmobAd();
    	
		// getExtras returns null for an intent without extras, so callers must pass flgbool.
		openStartOnBack=getIntent().getExtras().getBoolean("flgbool");
		
		// Row padding by screen width: under 480 pixels gives 5, under 700 gives 7, wider gives
		// 12; a width of 600 gets 7 pixels above and below each row.
		if (HindiUtils.w < 480) {
			padding = 5;
			pad = 5;
			h = 197;
		} else if (HindiUtils.w < 700) {
			padding = 7;
			pad = 5;
			h = 290;
		} else {
			padding = 12;
			pad = 6;
			h = 430;
		}
		
		menuButton = (ImageButton) findViewById(R.id.menuButton);
		menuButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openPopupMenu(ApplyKeypadTheme.this, menuButton);
			}
		});

		((ImageView) findViewById(R.id.BackButton))
		.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});


		prefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		edit = prefs.edit();
		// The singleton loader must be configured before getView calls displayImage, so this runs
		// ahead of setAdapter.
		initImageLoader(getApplicationContext());
		// Rows show nothing while loading and a solid colour for an empty URI or on failure;
		// RGB_565 uses two bytes per pixel instead of four, halving preview memory.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(0)
		.showImageForEmptyUri(new ColorDrawable(0xff00ff00))
		.showImageOnFail(new ColorDrawable(0xff000000))
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();

		
		try {
			themeNames = listAssets("themes");
		} catch (IOException e) {
			e.printStackTrace();
		}
		for (String name : themeNames) {
			themeUris.add("assets://themes/" + name);
		}
		try {
			backgroundNames = listAssets("background");
		} catch (IOException e) {
			e.printStackTrace();
		}
		for (String backgroundName : backgroundNames) {
			backgroundUris.add("assets://background/" + backgroundName);
		}
		lv = (ListView) findViewById(R.id.listView1);
		// The adapter reads themeUris, so it is attached only after the list is filled.
		lv.setAdapter(new CustomAdapter());
		lv.setOnItemClickListener(this);
		
	}
	
    
    
    @SuppressLint("NewApi")
	public void openPopupMenu(final Context context, ImageButton menuButtons) {
		LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext()
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View mView = layoutInflater.inflate(R.layout.hindi_popup, null);
		ListView ls = (ListView) mView.findViewById(R.id.listView1);
		ls.setAdapter(new ArrayAdapter<String>(getApplicationContext(),R.layout.hindi_menu_list_items, R.id.textdata, menuItems));
		final PopupWindow mDropdown = new PopupWindow(mView,LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		// Setting a background lets the popup be dismissed by touching outside it.
		mDropdown.setBackgroundDrawable(new BitmapDrawable());
		mDropdown.showAsDropDown(menuButtons, (int) getResources().getDimension(R.dimen.popup_x), 
				(int) getResources().getDimension(R.dimen.popup_y));
		ls.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parentView, View itemView,
					int itemPosition, long itemId) {
				// Position 0 shares a store link through a chooser and position 1 opens the store
				// page; any other position leaves the popup open.
				switch (itemPosition) {
				case 0:
					// Any failure while sharing is ignored so the popup still closes.
					try {
						Intent i = new Intent(Intent.ACTION_SEND);
						i.setType("text/plain");
						i.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
						String sAux = "\nLet me recommend you this application\n\n";
						sAux = sAux + "https://play.google.com/store/apps/details?id="+ context.getPackageName() + " \n\n";
						i.putExtra(Intent.EXTRA_TEXT, sAux);
						startActivity(Intent.createChooser(i, "Choose one"));
					} catch (Exception e) {
					}
					mDropdown.dismiss();
					break;
	
				case 1:
					// The market scheme needs a store app, and when none handles it the
					// ActivityNotFoundException switches to the web page for the same package.
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+ context.getPackageName())));
					} catch (ActivityNotFoundException anfe) {
						startActivity(new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("http://play.google.com/store/apps/details?id="
										+ context.getPackageName())));
					}
					mDropdown.dismiss();
					break;
	
				default:
					break;
				}
			}
		});
	}
    
    private void openMarketPage(String packageName) {
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
	    intent.setData(Uri.parse("market://details?id="+packageName));
	    startActivity(intent);
	}


	/**
	 * Returns the entry names directly under the given assets folder; an unreadable folder throws
	 * IOException to the caller.
	 */
	private String[] listAssets(String folder) throws IOException {
		return getAssets().list(folder);
	}


	/**
	 * Workers run at priority 3 (NORM_PRIORITY 5 minus 2) and only one decoded size per URI stays
	 * in memory. Disc cache files are named by an MD5 hash of the URI, and LIFO ordering loads the
	 * newest requests first, favouring rows just scrolled into view.
	 */
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * Row positions line up with themeUris. The clicked position is also the theme number saved in
	 * prefs.
	 */
	class CustomAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return themeUris.size();
		}

		@Override
		public Object getItem(int position) {
			return themeUris.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, final ViewGroup parent) {
			// convertView is not reused, so each call builds a new tree: row, then rowBox at
			// keyboard_height, then frameBox with the theme_box frame and side margins, then
			// previewBox holding the images.
			LinearLayout row = new LinearLayout(getApplicationContext());
			row.setPadding(0, padding, 0, padding);
			RelativeLayout previewBox = new RelativeLayout(getApplicationContext());
			RelativeLayout frameBox = new RelativeLayout(getApplicationContext());
			RelativeLayout rowBox = new RelativeLayout(getApplicationContext());
			rowBox.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.keyboard_height)));
			frameBox.setBackgroundResource(R.drawable.theme_box);
			previewBox.setGravity(Gravity.CENTER);

			ImageView iv = new ImageView(getApplicationContext());
			ImageView ivtheme = new ImageView(getApplicationContext());
			iv.setScaleType(ScaleType.FIT_XY);
			ivtheme.setScaleType(ScaleType.FIT_XY);

			LayoutParams previewParams = new LayoutParams(LayoutParams.MATCH_PARENT, 
					(int) getResources().getDimension(R.dimen.keyboard_height));
			LayoutParams frameParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			// One-pixel margins leave a gap between the preview and the edges of frameBox, where
			// the theme_box background shows.
			previewParams.setMargins(1, 1, 1, 1);
			
			frameParams.setMargins((int) getResources().getDimension(R.dimen.preview_left_right_margin)
					, 0, (int) getResources().getDimension(R.dimen.preview_left_right_margin), 0);
			previewBox.setLayoutParams(previewParams);
			frameBox.setLayoutParams(frameParams);
			iv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			ivtheme.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			// Loads the preview asynchronously into iv; failure and cancel leave the drawable set
			// in options, and completion fades the view in.
			ImageLoader.getInstance().displayImage(themeUris.get(position), iv, options, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {}
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}
				@Override
				public void onLoadingComplete(String imageUri, final View view,	Bitmap loadedImage) {
					Animation anim = AnimationUtils.loadAnimation(ApplyKeypadTheme.this,android.R.anim.fade_in);
					view.setAnimation(anim);
					anim.start();
				}
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});
			
			final ImageView selectedImage = new ImageView(getApplicationContext());

			
			selectedImage.setBackgroundResource(R.drawable.selectarrow);
			LayoutParams selectedParam=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			selectedParam.addRule(RelativeLayout.CENTER_IN_PARENT);
			selectedImage.setLayoutParams(selectedParam);
			
			
			RelativeLayout mask=new RelativeLayout(getApplicationContext());
			LayoutParams maskParams=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			mask.setBackgroundColor(Color.parseColor("#66000000"));
			mask.setLayoutParams(maskParams);
			
			// Later children draw on top, so the preview covers ivtheme, the mask covers the
			// preview and the centred marker sits over the mask.
			previewBox.addView(ivtheme);
			previewBox.addView(iv);
			// The currently selected theme gets a dark mask and a selection marker
			if(position==HindiUtils.selectedThemeNo){
				previewBox.addView(mask);
				previewBox.addView(selectedImage);
			}
			frameBox.addView(previewBox);
			rowBox.addView(frameBox);
			row.addView(rowBox);
			return row;
		}
	}
	
	
	
	@Override
	public void onItemClick(AdapterView<?> parentView, View itemView, final int position,
			long itemId) {
		// This only queues the theme number, and the commit calls below write it.
		edit.putInt("theme_no",position );
		HindiUtils.selectedThemeNo=position;
		
		// The current colour values are flattened into comma-joined strings with a trailing comma,
		// so {"a","b"} becomes "a,b,".
		HindiUtils.tmpthemeTextColor=HindiUtils.themeTextColor;
		
		HindiUtils.tmppreviewTextColor=HindiUtils.previewTextColor;
		
		// Any exception here, such as a null colour array, skips the remaining colour writes but
		// not the theme selection.
		try {
					
			StringBuilder builder = new StringBuilder();
			    for(String s : HindiUtils.tmpthemeTextColor) {
			        builder.append(s+",");
			    }
			edit.putString("textcolor",builder.toString());
			
			
			StringBuilder builder1 = new StringBuilder();
		    for(String s : HindiUtils.tmppreviewTextColor) {
		        builder1.append(s+",");
		    }
		    edit.putString("previewtextcolor",builder1.toString());
		    
		} catch (Exception e) {}
		
		// Without savephoto the background is written straight away; with it, the dialog below
		// asks first.
		if(!HindiUtils.savephoto)
			setDefaultPhoto(position); 
		if(HindiUtils.savephoto){
		AlertDialog.Builder builder = new AlertDialog.Builder(ApplyKeypadTheme.this);
		// The dialog cannot be cancelled, so one of the two buttons always sets the result and
		// finishes.
		builder.setCancelable(false);
		builder.setMessage(R.string.Alert_string)
		       .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		        	    		   // Yes writes this theme's background and clears savephoto, so
		        	    		   // later picks overwrite without asking.
		        	    		   setDefaultPhoto(position);
		        	    		   HindiUtils.savephoto=false;
		        	    		   edit.putBoolean("savephoto", HindiUtils.savephoto);
		        	    		   edit.commit();	 
		        	    		   Intent it=new Intent();
		        	    		   it.putExtra("selected", position);
			    					setResult(RESULT_OK, it);
			    					finish();
		           }
		       })
		       .setNegativeButton("No", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		        	   // No keeps the current keyboard image and leaves savephoto set; this commit
		        	   // also stores theme_no and the colours queued earlier.
		        	   edit.putBoolean("savephoto",true);
		        	   edit.commit();
		        	     Intent it=new Intent();
	    		   		it.putExtra("selected", position);
		    					setResult(RESULT_OK, it);
		    					finish();
		           }
		       }).show();
		}else{
			// This commit also stores theme_no and the colour strings queued above.
			edit.putBoolean("savephoto",false);
			edit.commit();
			 Intent it=new Intent();
   		   	it.putExtra("selected", position);
						setResult(RESULT_OK, it);
						finish();
		}
	}
	// Scales the chosen background asset to keyboard size and stores it as the keyboard image
	private void setDefaultPhoto(int position) {
			// The output path is fixed, so each call overwrites the previous keyboard image.
			final File file = new File(getFilesDir() + "/keyboard_image.png");
			try {
				// Opening and closing the asset first raises IOException early if it can't be
				// opened. position must be below the number of background entries, since an index
				// past the end is not an IOException and is not caught here.
				getAssets().open("background/"+ getAssets().list("background")[position]).close();
				BitmapFactory.Options options = new BitmapFactory.Options();
				// The first pass decodes only the dimensions into options, so inSampleSize can be
				// chosen for the target size of HindiUtils.w by keyboard_height.
				options.inJustDecodeBounds = true;
				InputStream in = getAssets().open("background/"+ getAssets().list("background")[position]);
				BitmapFactory.decodeStream(in, new Rect(0, 0, 0, 0), options);
				in.close();
				options.inSampleSize = HindiUtils
						.calculateInSampleSize(options,HindiUtils.w,
								(int) getResources().getDimension(R.dimen.keyboard_height));
				// The second pass needs a fresh stream because the first was read to the end.
				// Scaling then forces the exact target size: a 1440 by 480 asset with a 720-pixel
				// width and 240-pixel keyboard height ends as 720 by 240 whatever the sample size.
				options.inJustDecodeBounds = false;
				in = getAssets().open("background/"+ getAssets().list("background")[position]);
				final Bitmap capturedBitmap = Bitmap
						.createScaledBitmap(BitmapFactory.decodeStream(
								in,
								new Rect(0, 0, 0, 0), options),HindiUtils.w, 
								(int) getResources().getDimension(R.dimen.keyboard_height), false);
				in.close();
				FileOutputStream fos = new FileOutputStream(file);
				capturedBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.close();
			} catch (IOException e) {
				// An I/O failure anywhere in this method only shows a toast.
				Toast.makeText(getApplicationContext(), "Exception", 5000).show();
			}
	}
	/**
	 * Display settings for theme previews, built in onCreate before the adapter is attached and
	 * read by every getView call.
	 */
	DisplayImageOptions options;
	
	// AdMob

    private InterstitialAd createAdmobFullAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        // Reloading after each close keeps a fresh ad ready for the next show call.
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
        AdRequest adRequest = new AdRequest.Builder().build();
        // Requires mInterstitialAdMob to be set, as onCreate does before calling this.
        mInterstitialAdMob.loadAd(adRequest);
    }

    private void showAdmobInterstitial() {
        // Showing only a loaded ad makes this a no-op while an ad is loading or after a failed
        // load.
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
        	mInterstitialAdMob.show();
        }
    }
	

	
}
