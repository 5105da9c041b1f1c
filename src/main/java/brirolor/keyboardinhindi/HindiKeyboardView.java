/*
 * Draws key labels over an Android KeyboardView, shows a one-key preview popup when a key is
 * pressed, and shows a ten-button variant popup on long press. Chosen text is committed through
 * the InputConnection handed to onPressKey. The host calls onPressKey on each press; it stores the
 * connection and, for codes outside its exclusion list, finds the key in the list cached by onDraw
 * and shows a themed TextView preview. onLongPress either opens the variant popup or commits the
 * key's character at once, depending on language mode and directCommitCodeList. Both popups share
 * the single PopupWindow in HindiUtils.popup, and dismissPreviewPopup tears it down and clears
 * HindiUtils.deleteFlg.
 */
package brirolor.keyboardinhindi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputConnection;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Font, colour, language and caps state come from static fields on HindiUtils and HindiKeypad.
 * init reads the theme colour during construction, so those fields must be set before the view is
 * built.
 */
public class HindiKeyboardView extends KeyboardView{
	
	Context context;
	/**
	 * Refetched from the attached keyboard on every onDraw and searched by onPressKey and
	 * onLongPress, so it stays null until the first draw.
	 */
	List<Keyboard.Key> keys=null;
	List<Keyboard.Key> totalkey=null;
	int x=0;
    int y=0;
    /**
     * Loaded from assets only when CurrentLang is 0; otherwise it keeps whatever face was last
     * loaded, possibly null. Preview text and popup buttons reuse it.
     */
    Typeface fontstyle = null;
    /**
     * One paint is shared by every label drawn in onDraw, so its text size is reset for each key
     * before drawing.
     */
    Paint labelPaint = new Paint();
    boolean previewEnabled;
    
    /**
     * Codes whose long press commits the character directly instead of opening the variant popup;
     * matched as strings through directCommitCodeList.
     */
    String[] directCommitCodes  = { "32", "33","34", "35", "36", "37", "38", "39", "40", "41", "42",
    	     "43", "44", "45", "46","47", "48", "49", "50", "51", "52", "53", "54", "55", "56", "57", "58","59", "63","64", "126",
    	     "177", "215", "247", "8226","176", "96", "180", "123", "125",
    	     "163", "169", "8364", "94", "174", "165",
    	     "91", "93", "95","161", "60", "62", "162", "124", "92",
    	     "191", "8230","2309","2310", "2311", "2312", "2313", "2314","2315", "2316","2317","2318", "2319","2320","2321","2322","2323","2324",
    	     "2305","2306","2307","2364","2373","2377","2381","2384","2400","2401","2406","2407","2408","2409","2410","2411","2412","2413","2414","2415"};
    
    /**
     * Membership is tested by decimal string, so code 2309 matches only because
     * String.valueOf(2309) equals the entry "2309".
     */
    ArrayList<String> directCommitCodeList =new ArrayList<String> (Arrays.asList(directCommitCodes));
        
	
	/**
	 * Each theme array has seven entries indexed by HindiUtils.selectedThemeNo, so that index must
	 * stay in 0..6.
	 */
	int previewBackgrounds[]={R.drawable.preview_bg,R.drawable.preview_bg1,R.drawable.preview_bg2,
	R.drawable.preview_bg3,R.drawable.preview_bg4,R.drawable.preview_bg5,R.drawable.preview_bg6 };
	
	/**
	 * Each layout is inflated in showKeyPreview and cast straight to TextView, so its root view
	 * must be a TextView.
	 */
	int previewLayouts[]={R.layout.keypad_prev,R.layout.keypad_prev1,R.layout.keypad_prev2,
			R.layout.keypad_prev3,R.layout.keypad_prev4,R.layout.keypad_prev5,R.layout.keypad_prev6 };
	
	int keyboardkeybg[]={R.drawable.key_bg_xml,R.drawable.key_bg_xml1,R.drawable.key_bg_xml2,
			R.drawable.key_bg_xml3,R.drawable.key_bg_xml4,R.drawable.key_bg_xml5,R.drawable.key_bg_xml6 };
	
	
	/**
	 * Click listeners for buttons a to g read this field when clicked rather than capturing a
	 * copy, so they report the code of the most recently built popup.
	 */
	private int lastCode;
	/**
	 * After the variant popup is built this points at button j, and the j listener reads it to get
	 * the text it commits.
	 */
	private Button button;
	private int lastButtonCode;
	
/**
 * Every constructor turns off the framework's own key preview and runs init, so the popups built
 * here are the only previews shown.
 */
public HindiKeyboardView(Context context, AttributeSet attrs,int defStyle) {
    super(context, attrs, defStyle);
    this.context=context;
    setPreviewEnabled(false);
    init();
}

public HindiKeyboardView(Context context) {
    super(context,null);
    this.context=context;
    setPreviewEnabled(false);
    init();
}

public HindiKeyboardView(Context context, AttributeSet attrs) {
    super(context,attrs);
    this.context=context;
    setPreviewEnabled(false);
    init();
}
/**
 * Rebuilds labelPaint from global state: the asset font when CurrentLang is 0, else the default
 * face, plus the theme text colour indexed by selectedThemeNo. Color.parseColor throws
 * IllegalArgumentException on a malformed string, and that exception is caught only when init runs
 * through invalidate.
 */
public void init()
{	 
if(HindiUtils.CurrentLang==0){
			// The font file is reloaded from assets on every init, which means on every
			// invalidate.
			fontstyle = Typeface.createFromAsset(getContext().getAssets(), "fonts/"+HindiUtils.fontfilename);
			labelPaint.setTypeface(fontstyle);
	}
	else
	{
		labelPaint.setTypeface(Typeface.DEFAULT);
	}	labelPaint.setTextAlign(Paint.Align.CENTER); 
	labelPaint.setColor(Color.parseColor(HindiUtils.tmpthemeTextColor[HindiUtils.selectedThemeNo]));
	// A thin stroke combined with FILL_AND_STROKE slightly thickens each glyph.
	labelPaint.setStrokeWidth(0.3f); 
	labelPaint.setStyle(Paint.Style.FILL_AND_STROKE); 
}
@Override
public void invalidate()
{	
	// Exceptions from init are dropped so the base invalidate still runs and the view still
	// redraws.
	try {
		init();	
	} 
	catch (Exception e){}
	super.invalidate();
}
	@SuppressLint("DrawAllocation") @Override
    public void onDraw(Canvas canvas) {
		super.onDraw(canvas);	// needed to make default letters appear
		// Refetching each frame keeps keys in step with whichever keyboard is currently attached,
		// for example after a layout switch.
		keys=(this.getKeyboard()).getKeys();
		totalkey=(this.getKeyboard()).getKeys();
		for(Keyboard.Key key: keys) {         
				// Keys without a label are skipped entirely, so their repeatable flag stays as the
				// layout set it.
				if (key.label != null)
		        {  
					 // Only delete becomes auto-repeating. Enter, shift, space, -978903 and every
					 // default code are forced non-repeatable on each draw, overriding the layout.
					 switch (key.codes[0]) {
					 case Keyboard.KEYCODE_DONE :// Enter 
						 key.repeatable=false;
					 break;
					 case Keyboard.KEYCODE_SHIFT:// Shift	
						key.repeatable=false;
					 break;
					 case -978903 :
						 key.repeatable=false;
					 break;
					 case Keyboard.KEYCODE_DELETE :// Delete
						 key.repeatable=true;
					 break;
					 case 32 :// Space
						 key.repeatable=false; 
					 break;
					 // Only keys in this branch get a custom label drawn; the special codes above
					 // show only what super.onDraw painted.
					 default:
						 key.repeatable=false;						 
		        	if(key.label.toString().equals("?123"))
		        	{	        		
		        		labelPaint.setTextSize((int)getResources().getDimension(R.dimen.key123_text_size));
		        	}else if(key.label.toString().equals("sym"))
		        	{			        		
		        		labelPaint.setTextSize((int)getResources().getDimension(R.dimen.keysym_text_size));
		        	}else{			        		
		        		labelPaint.setTextSize((int)getResources().getDimension(R.dimen.key_text_size));
		        	}		            
					String s = key.label.toString();
					// Case folding by HindiKeypad.caps happens only when flg_lang_change is not 0
					// and the code is neither -2830 nor -6003. The two replacement branches are
					// reached only for those two codes. In mode 0, code -2830 shows R.string.abc,
					// and a -6003 key labelled ?123 shows R.string.num. A ?123 key with any other
					// code keeps its label in mode 0.
					if ((key.codes[0]!=-2830) && (key.codes[0]!= -6003))
	        		{
	        			if((HindiUtils.flg_lang_change!=0) && HindiKeypad.caps)
	        			{
	        				s=s.toUpperCase();
	        			}
	        			else if((HindiUtils.flg_lang_change!=0) && !HindiKeypad.caps)
	        			{
	        				s=s.toLowerCase();
	        			}
	        		}
					else if ((HindiUtils.flg_lang_change==0) && (key.codes[0]== -2830))
					{
						s=context.getResources().getString(R.string.abc);
					
					}else if((HindiUtils.flg_lang_change==0) && (key.label.toString().equals("?123")))
					{ 
						s=context.getResources().getString(R.string.num);
					}				
		            // The paint is CENTER-aligned, so x is the key's horizontal centre. The
		            // baseline is the vertical centre plus text_top_margin; for example, a key at
		            // y 100 with height 60 and a 10px margin gets baseline 140.
		            canvas.drawText(s,key.x + key.width/2, key.y + key.height/2 + (int)getResources().getDimension(R.dimen.text_top_margin), labelPaint);
		                	            
					}
		        } 
				
		} 		
	}

    // When screen is touched		
	@Override
	public boolean onTouchEvent(MotionEvent me) {
		// The touch position is recorded and a redraw requested on every event, before the
		// framework does its own key detection.
		x = (int)me.getX();
        y = (int)me.getY();
        postInvalidate();         
        return super.onTouchEvent(me);
		
	}
	 
	/**
	 * Assigned only in onPressKey. The direct commit in onLongPress and every variant button
	 * commit through it, so it is always the connection from the latest press.
	 */
	InputConnection inputConnection;
	
	/**
	 * Returning true tells KeyboardView the long press was consumed. For codes outside the
	 * exclusion list, every key in keys with a matching first code is handled. In Hindi mode, a
	 * code missing from directCommitCodeList opens the variant popup; otherwise the possibly
	 * upper-cased character is committed. The return value comes from HindiUtils.deleteFlg, which
	 * flips on each call.
	 */
	@Override
	protected boolean onLongPress(Keyboard.Key popupKey) {
		try
		{
		int primaryCode=popupKey.codes[0];
		// This clears the press preview from onPressKey. If a popup existed, it also resets
		// HindiUtils.deleteFlg to false before the checks below.
		dismissPreviewPopup();
		// Same exclusion list as onPressKey. These codes get neither a popup nor a commit and go
		// straight to the deleteFlg toggle after the try.
		if 	(primaryCode !=-1 
		&& primaryCode !=Keyboard.KEYCODE_DELETE
		&& primaryCode !=-978903
		&& primaryCode !=Keyboard.KEYCODE_DONE
		&& primaryCode != 32
		&& primaryCode !=-2830
    	&& primaryCode !=-2831     	
    	&& primaryCode !=-6002 
    	&& primaryCode !=-6003 
    	&& primaryCode !=-1762
    	&& primaryCode !=-1763
    	&& primaryCode !=-97890
    	&& primaryCode !=-9789001
    	&& primaryCode !=-972550
    	&& primaryCode !=-978901
    	&& primaryCode !=-978902
    	&& primaryCode !=-9789020
    	&& primaryCode !=-99255
    	&& primaryCode !=-97255
    	&& primaryCode !=-5000)
		{			
		// Iterates the list cached by the last onDraw. The loop has no break, so only the return
		// in the popup path stops it after a match.
		Iterator<Keyboard.Key> it = keys.iterator();
		
		while(it.hasNext()) {
		Keyboard.Key key=it.next();
		if(key.codes[0]==primaryCode) 
		{
		// In Hindi mode a code missing from directCommitCodeList opens the variant popup; codes in
		// directCommitCodeList, and every code outside Hindi mode, commit the character directly.
		if( HindiUtils.flg_lang_change==0  && !directCommitCodeList.contains(String.valueOf(primaryCode)))
			{				
					showLongPressPreviewPopup(key,primaryCode);
		            if(!HindiUtils.deleteFlg)
		            {
		            	HindiUtils.deleteFlg = true;
		            	return true;
		            }
		            
			}
		  else
		  {
			  if(HindiKeypad.caps || HindiKeypad.newcapital)
			  {
					// Character.toUpperCase(int) returns codes with no upper-case form, such as
					// digits, unchanged.
					primaryCode = Character.toUpperCase(primaryCode);					
			  }
					
			  // inputConnection is set only by onPressKey, so a commit here needs an earlier press; any
			  // failure is swallowed by the catch below.
			  inputConnection.commitText(String.valueOf((char) primaryCode), 1);	
			  // When capsonoffflg is false, this commit clears caps, sets capsonoffflg and
			  // unshifts the view, so the shifted state covers just this one character.
			  if(!HindiKeypad.capsonoffflg)
			  {
				  HindiKeypad.caps=false;
				  HindiKeypad.capsonoffflg=true;
					setShifted(false);
			  }					
		  }				
		}}}}catch(Exception e){
			
		}
		// If deleteFlg is true, it becomes false and the method returns true. If false, it becomes
		// true and the method returns false. Since dismissPreviewPopup clears the flag whenever a
		// popup existed, a direct commit after a press preview sees false and returns false.
		if(HindiUtils.deleteFlg)
		{
			HindiUtils.deleteFlg = false;
		}
		else
		{
			HindiUtils.deleteFlg = true;
			return false;
		}
	return true;
	}
		
	/**
	 * Builds the ten-button variant popup from popup_lay and shows it at the key position shifted
	 * by show_preview_x and show_preview_y. Each button commits its own text, may ask
	 * HindiKeypad.ims for suggestions, and closes the popup. Any exception during building or
	 * showing is swallowed and no popup appears.
	 */
	private void showLongPressPreviewPopup(Keyboard.Key key, int primaryCode) {
		// Dismissing first nulls HindiUtils.popup, so the null check further down creates a new
		// PopupWindow holding this popupView.
		dismissPreviewPopup();
		try{
			
			String defaultchar;
			LayoutInflater inflater =(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View popupView = inflater.inflate(R.layout.popup_lay,null, false);
			LinearLayout linearhandwrite=(LinearLayout)popupView.findViewById(R.id.popup_linear1);
			final Button a = (Button) popupView.findViewById(R.id.buttona);
			final Button b = (Button) popupView.findViewById(R.id.buttonb);
			final Button c = (Button) popupView.findViewById(R.id.buttonc);
			final Button d = (Button) popupView.findViewById(R.id.buttond);
			final Button e = (Button) popupView.findViewById(R.id.buttone);
			final Button f = (Button) popupView.findViewById(R.id.buttonf);
			final Button g = (Button) popupView.findViewById(R.id.buttong);
			final Button h = (Button) popupView.findViewById(R.id.buttonh);
			final  Button i = (Button) popupView.findViewById(R.id.buttoni);
			final  Button j = (Button) popupView.findViewById(R.id.buttonj);
			Button close=(Button)popupView.findViewById(R.id.buttonclose);
			
			 // Buttons get the asset font only in CurrentLang 0, using whatever face init last
			 // loaded.
			 if(HindiUtils.CurrentLang==0){	
				 a.setTypeface(fontstyle);
				 b.setTypeface(fontstyle);
				 c.setTypeface(fontstyle);
				 d.setTypeface(fontstyle);
				 e.setTypeface(fontstyle);
				 f.setTypeface(fontstyle);
				 g.setTypeface(fontstyle);
				 h.setTypeface(fontstyle);
				 i.setTypeface(fontstyle);
				 j.setTypeface(fontstyle);
			 }
			 
			 // For 2366 the ten buttons show ch11..ch20 alone; otherwise button a shows the base
			 // character and b..j append ch11..ch19 to it.
			 if(primaryCode == 2366)
			 {								 
				 a.setText(context.getResources().getString(R.string.ch11));
				 b.setText(context.getResources().getString(R.string.ch12));
				 c.setText(context.getResources().getString(R.string.ch13));
				 d.setText(context.getResources().getString(R.string.ch14));
				 e.setText(context.getResources().getString(R.string.ch15));
				 f.setText(context.getResources().getString(R.string.ch16));
				 g.setText(context.getResources().getString(R.string.ch17));
				 h.setText(context.getResources().getString(R.string.ch18));
				 i.setText(context.getResources().getString(R.string.ch19));
				 j.setText(context.getResources().getString(R.string.ch20));
			 }			 
			 else
			 {								 
				 // The negative codes take the base text from the key label rather than a char cast
				 // of the code.
				 if(primaryCode == -2363 || primaryCode == -2364 || primaryCode == -2365 || primaryCode == -2366)
					 defaultchar =key.label.toString();
				 else
					 defaultchar= String.valueOf((char)primaryCode);
				 // For an ordinary code the base text is a char cast of the code. For example,
				 // code 65 gives "A", so button b shows "A" followed by ch11.
				 a.setText(defaultchar);
				 b.setText(defaultchar + context.getResources().getString(R.string.ch11));
				 c.setText(defaultchar + context.getResources().getString(R.string.ch12));
				 d.setText(defaultchar + context.getResources().getString(R.string.ch13));
				 e.setText(defaultchar + context.getResources().getString(R.string.ch14));
				 f.setText(defaultchar + context.getResources().getString(R.string.ch15));
				 g.setText(defaultchar + context.getResources().getString(R.string.ch16));
				 h.setText(defaultchar + context.getResources().getString(R.string.ch17));
				 i.setText(defaultchar + context.getResources().getString(R.string.ch18));
				 j.setText(defaultchar + context.getResources().getString(R.string.ch19));
			 }
			 
			 close.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {						
						dismissPreviewPopup();
					}

				});

			lastCode = primaryCode;
			a.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// Only button a skips the suggestion call while
					// HindiUtils.previewActivityisOpen is set; buttons b to j ask for hints
					// whenever showsugg is on.
					inputConnection.commitText(a.getText(), 1);
					
					if(HindiUtils.showsugg){				
						if(!HindiUtils.previewActivityisOpen)
						{	
							((HindiKeypad) HindiKeypad.ims).showhintnewkeyboard(lastCode, inputConnection);
						}										
					}					
					dismissPreviewPopup();					 

				}

			});

			lastCode = primaryCode;
			b.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					inputConnection.commitText(b.getText(), 1);
					if(HindiUtils.showsugg)
					{	
						((HindiKeypad) HindiKeypad.ims).showhintnewkeyboard(lastCode, inputConnection);
					}
					dismissPreviewPopup();					

				}

			});

			lastCode = primaryCode;
			c.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					inputConnection.commitText(c.getText(), 1);					
					if(HindiUtils.showsugg)
					{	
						((HindiKeypad) HindiKeypad.ims).showhintnewkeyboard(lastCode, inputConnection);
					}
					dismissPreviewPopup();					

				}

			});

			
			lastCode = primaryCode;
			d.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					inputConnection.commitText(d.getText(), 1);					
					if(HindiUtils.showsugg){	
						((HindiKeypad) HindiKeypad.ims).showhintnewkeyboard(lastCode, inputConnection);
					}
					dismissPreviewPopup();					 
				}				
			});


			lastCode = primaryCode;
			e.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					inputConnection.commitText(e.getText(), 1);					
					if(HindiUtils.showsugg)
					{	
						((HindiKeypad) HindiKeypad.ims).showhintnewkeyboard(lastCode, inputConnection);
					}
					dismissPreviewPopup();					 

				}

			});


			lastCode = primaryCode;
			f.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					inputConnection.commitText(f.getText(), 1);					
					if(HindiUtils.showsugg)
					{	
						((HindiKeypad) HindiKeypad.ims).showhintnewkeyboard(lastCode, inputConnection);
					}
					dismissPreviewPopup();					 

				}

			});


			lastCode = primaryCode;
			g.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					inputConnection.commitText(g.getText(), 1);					
					if(HindiUtils.showsugg)
					{	
						((HindiKeypad) HindiKeypad.ims).showhintnewkeyboard(lastCode, inputConnection);
					}
					dismissPreviewPopup();					 

				}

			});


			// lastButtonCode serves the h, i and j listeners and holds the same value as lastCode.
			lastButtonCode = primaryCode;
			button=h;
			button.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					inputConnection.commitText(h.getText(), 1);					
					if(HindiUtils.showsugg)
					{	
						((HindiKeypad) HindiKeypad.ims).showhintnewkeyboard(lastButtonCode, inputConnection);
					}					
					dismissPreviewPopup();									 
				}
			});


			lastButtonCode = primaryCode;
			button=i;
			button.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					inputConnection.commitText(i.getText(), 1);					
					if(HindiUtils.showsugg)
					{	
						((HindiKeypad) HindiKeypad.ims).showhintnewkeyboard(lastButtonCode, inputConnection);
					}					
					dismissPreviewPopup();					 
				}
			});


			lastButtonCode = primaryCode;
			button=j;
			button.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Reads the shared button field rather than j itself; after setup that field
					// points at j.
					inputConnection.commitText(button.getText(), 1);					
					if(HindiUtils.showsugg)
					{	
						((HindiKeypad) HindiKeypad.ims).showhintnewkeyboard(lastButtonCode, inputConnection);
					}				
					dismissPreviewPopup();	
				}
			});

			// The value is a dp count later scaled to pixels. 28 stays in place for any densityDpi
			// not matched by a case below.
			double popupKeySize = 28;
			switch (getResources().getDisplayMetrics().densityDpi) {
			case DisplayMetrics.DENSITY_LOW://120  small
				popupKeySize = 18;
				break;
			case DisplayMetrics.DENSITY_MEDIUM://160  Normal)
				popupKeySize = 20;
				break;
			case DisplayMetrics.DENSITY_HIGH:
				popupKeySize = 22;//240
				break;
			case DisplayMetrics.DENSITY_XHIGH://320
				popupKeySize = 26;
				break;
			case DisplayMetrics.DENSITY_XXHIGH://480
				popupKeySize = 28;
				break;
			case DisplayMetrics.DENSITY_XXXHIGH://640
				popupKeySize = 30;
				break;
			}		
			
			// HindiUtils.popup is normally null here because of the dismiss at the start, so a
			// fresh window holding popupView is created.
			if(HindiUtils.popup==null){
				// Width is DpToPx of popupKeySize times 13.8; at DENSITY_XHIGH popupKeySize is 26, giving
				// DpToPx(context, 26) * 13.8 truncated to int.
				HindiUtils.popup =new PopupWindow(popupView,(int)(HindiUtils.DpToPx(context, (int)popupKeySize )*13.8), (int)getResources().getDimension(R.dimen.show_preview_height));
			}
			int popupPreviewX = key.x + (int)getResources().getDimension(R.dimen.show_preview_x) ;
			int popupPreviewY = key.y + (int)getResources().getDimension(R.dimen.show_preview_y) ;		        
			// Gravity 0 is no gravity, so the two coordinates are offsets from the top-left of
			// commonView's window.
			HindiUtils.popup.showAtLocation(HindiUtils.commonView, 0, popupPreviewX, popupPreviewY);
			
			}catch(Exception ex)
			{
				
			}
	}
	
	
/**
 * Called by the input method for each key press. It stores ic for all later commits, clears any
 * popup, then previews the first key in keys whose code matches, unless the code is excluded. keys
 * must already have been filled by onDraw.
 */
public void onPressKey(int primaryCode,InputConnection ic,boolean previewEnabled)
{
	inputConnection=ic;
	this.previewEnabled=previewEnabled;	
	dismissPreviewPopup();
	if(primaryCode !=-1 
	&& primaryCode !=Keyboard.KEYCODE_DELETE
	&& primaryCode !=-978903
	&& primaryCode !=Keyboard.KEYCODE_DONE
	&& primaryCode !=32
	&& primaryCode !=-2830
	&& primaryCode !=-2831
	&& primaryCode !=-6002
	&& primaryCode !=-6003
	&& primaryCode !=-1762
	&& primaryCode !=-1763
	&& primaryCode !=-97890
	&& primaryCode !=-9789001
	&& primaryCode !=-972550
	&& primaryCode !=-978901
	&& primaryCode !=-978902
	&& primaryCode !=-9789020
	&& primaryCode !=-99255
	&& primaryCode !=-97255
	&& primaryCode !=-5000)
	{
	Iterator<Keyboard.Key> it = keys.iterator();
	while(it.hasNext()) {
	Keyboard.Key key=it.next();

		if(key.codes[0]==primaryCode) 
		{				
			showPreviewPopup(primaryCode,key);
			break;
		}
	
	}
	}		
}
	
	
/**
 * The extra dismiss guarantees showKeyPreview finds HindiUtils.popup null and builds a new window.
 */
private void showPreviewPopup(int code, Keyboard.Key key) {
	
dismissPreviewPopup();
showKeyPreview(code, key);
		
}
	
	
/**
 * Inflates the theme's preview layout as a TextView and sets its theme colour, label text and
 * typeface. It then installs the TextView in the shared popup and hands it to showKey with 40px
 * extra height and 15px extra width.
 */
@SuppressWarnings("deprecation")
private void showKeyPreview(int code, Keyboard.Key key) {
	
try
{
	TextView previewText = (TextView) ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
	.inflate(previewLayouts[HindiUtils.selectedThemeNo], null, false);
	previewText.setTextColor(Color.parseColor(HindiUtils.tmppreviewTextColor[HindiUtils.selectedThemeNo]));
		
	// Only CurrentLang 1 folds the label case by HindiKeypad.caps; other languages show the label
	// unchanged.
	if((HindiUtils.CurrentLang!=1))
	{	
	previewText.setText(key.label.toString());
	}
	else if(HindiKeypad.caps)
	{
		previewText.setText(key.label.toString().toUpperCase());
	}
	else
	{
		previewText.setText(key.label.toString().toLowerCase());
	}
	
	// CurrentLang 0 uses the asset font; any other value uses the bold default face.
	if(HindiUtils.CurrentLang==0)
	{	
		previewText.setTypeface(fontstyle);
	}
	else
	{
		previewText.setTypeface(Typeface.DEFAULT_BOLD);
	}
	if(HindiUtils.popup==null)
	{
		HindiUtils.popup = new PopupWindow(context);
	}
		HindiUtils.popup.setContentView(previewText);
		HindiUtils.popup.setBackgroundDrawable(null);
						
		showKey(previewText, key, 40, 15); // display Preview
	 } catch (Exception ex) {
		
	}
}
	
/**
 * Measures the text unconstrained. The popup is as wide as the larger of the text and the key plus
 * padding, then KeyW wider, and keyH taller than the key. For a key at x 100 with width 80, text
 * 60 wide and 10px padding on each side, the width is max(60, 100) + 15 = 115 and x is 100 - (115
 * - 80) / 2 = 83.
 */
private void showKey(TextView mPreviewText, Keyboard.Key keyToShow,int keyH,int KeyW)  {

if (keyToShow != null) {
	mPreviewText.measure(
			MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 
			MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

	int popupWidth = Math.max(mPreviewText.getMeasuredWidth(), keyToShow.width + mPreviewText.getPaddingLeft() + mPreviewText.getPaddingRight())+KeyW;
	int popupHeight = keyToShow.height+keyH;

	ViewGroup.LayoutParams lp = mPreviewText.getLayoutParams();
	// previewText was inflated with a null root, so it normally has no LayoutParams and the size goes
	// through setWidth and setHeight below.
	if (lp != null) {
		lp.width = popupWidth;
		lp.height = popupHeight;
	}

	int popupPreviewX = keyToShow.x - (popupWidth - keyToShow.width) / 2;				

	// The popup's bottom sits at the key's top plus mPreviewOffset; with height 60 + 40 = 100, y
	// is key.y - 100.
	int popupPreviewY = keyToShow.y - popupHeight + mPreviewOffset;		
	// The window offset is computed on the first preview and then cached for the life of this
	// view.
	if (mOffsetInWindow == null) {
		mOffsetInWindow = new int[2];
		getLocationInWindow(mOffsetInWindow);
		mOffsetInWindow[0] += mPopupPreviewOffsetX; // Offset may be zero
		mOffsetInWindow[1] += mPopupPreviewOffsetY; // Offset may be zero
		int[] windowLocation = new int[2];
		getLocationOnScreen(windowLocation);
		mWindowY = windowLocation[1];
	}
	
	popupPreviewX += mOffsetInWindow[0];
	popupPreviewY += mOffsetInWindow[1];
					
	if (mWindowY + popupPreviewY < 0) {
		// The popup doesn't fit above the parent window, so show
				// it in an alternate position, either to the right or the left
						// of the key, depending on which key it is.
						if (keyToShow.x + keyToShow.width <= getWidth() / 2) {
								 // With a key width of 80 the popup moves int(80 * 2.5) = 200px
								 // sideways, and the line below moves it down by its own height.
								 popupPreviewX += (int) (keyToShow.width * 2.5);
							} else {
							 popupPreviewX -= (int) (keyToShow.width * 2.5);
						}
						popupPreviewY += popupHeight;
					}

	// Since showKeyPreview has just created a new window after a dismiss, the popup is usually not
	// yet showing and the else branch runs.
	if (HindiUtils.popup.isShowing()) {
	HindiUtils.popup.update(popupPreviewX, popupPreviewY, popupWidth, popupHeight);
	} else {
		HindiUtils.popup.setWidth(popupWidth);
		HindiUtils.popup.setHeight(popupHeight);
		HindiUtils.popup.showAtLocation(this, 0, popupPreviewX, popupPreviewY);
		
	}

	}
	
}
	/**
	 * Hides and discards the shared popup, resetting HindiUtils.deleteFlg only when a popup object
	 * existed; with no popup, deleteFlg is left unchanged. If dismiss throws, the reference and
	 * the flag are left unchanged too.
	 */
	public void dismissPreviewPopup() {
		try
		{
		 if(HindiUtils.popup!=null){
			if(HindiUtils.popup.isShowing()) {
				HindiUtils.popup.dismiss();				
			}			
			HindiUtils.popup=null;
			HindiUtils.deleteFlg  = false;	
		 }
		}
		catch (Exception e){}
	}

	/**
	 * Filled once by showKey from this view's window location plus the popup offset fields.
	 */
	int[] mOffsetInWindow = null;
	
	/**
	 * Added to the preview's y in showKey; at 0 the popup's bottom is level with the key's top.
	 */
	int mPreviewOffset = 0;
	
	/**
	 * Added to the cached window x offset; nothing in this class assigns it, so it stays 0.
	 */
	int mPopupPreviewOffsetX;
	
	/**
	 * Added to the cached window y offset; nothing in this class assigns it, so it stays 0.
	 */
	int mPopupPreviewOffsetY;
	
	/**
	 * Screen y of this view, used by showKey to tell whether the preview's top would fall above
	 * the screen.
	 */
	int mWindowY;
		
}
