/*
 * Edits one node's name, colour and symbol in a dialog-style activity, reading the starting values
 * from the native layer and writing them back only when OK is pressed. The state sits in static
 * fields shared by the listeners and by UstawKolorBkg, which renders the current symbol into a
 * bitmap sized to the image view. The size is unknown during onCreate, so a pre-draw listener
 * records it and triggers the first real render. After that, each click on the colour or symbol
 * view advances that value and renders again.
 */
package android.swp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DlgSymbolLaut extends Activity
{
	static ImageView imageLAUT;
	static ImageView imageCOLOR;
	static TextView textNAME;
	static TextView textTITLE;

	static Bitmap imgSymbol = null;
	static int 		curColor = 0;
	static int 		curSymbol = 0;
	public static Rect rc = new Rect(); // obszar rysowania symbolu
	static LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,0);	
	static int imgLautW = 0;
	static int imgLautH = 0;
	/**
	 * The previous size starts at -1, so the first pre-draw pass always counts as a change, even
	 * when that first measurement is zero.
	 */
	static int imgLautWp = -1;
	static int imgLautHp = -1;
	/**
	 * This is set once the first non-zero size has been rendered; being static, it keeps its value
	 * for the life of the class rather than one activity instance.
	 */
	static boolean measured=false;

	
	@Override protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.laut_symbol);  //---------
        Log.e("LautSymbolDlg","onCreate");

		String nstring = SwpNative.nativeLFneedText(0,9,SwpConst.FIG_TEXT_CHNAME);
		String idstring = SwpNative.nativeLFneedText(0,9,SwpConst.FIG_TEXT_CHID);
		this.setTitle("ID: "+idstring);  //---------
		curColor = (int)SwpNative.nativeLFneedData(0,9,SwpConst.FIG_DATA_COLOR,0); // kolor do kwadratu obwódki
		// Colours above 6 read from native data start at 0, as in UstawKolorBkg.
		if(curColor>6) curColor=0;
		curSymbol = (int)SwpNative.nativeLFneedData(0,9,SwpConst.FIG_DATA_SYMBOL,0); // Znak/ka do kwadratu obwódki
		
		textTITLE =(TextView)findViewById(R.id.chtitle);//---------
		textTITLE.setText("ID: "+idstring);       // text na górze.

		textNAME =(TextView)findViewById(R.id.chname);//---------
		textNAME.setText(nstring);  // nazwa węzła

		imageCOLOR =(ImageView)findViewById(R.id.imageColor);//---------
        imageLAUT =(ImageView)findViewById(R.id.imageLaut);
        Log.i("LautSymbolDlg", "onCreate end");
        
        // This draws nothing until imgLautW and imgLautH are both at least 1, so here it only has
        // effect if a size is already stored.
        UstawKolorBkg();
        // rysowanie dopiero po poznaniu rzeczywistego rozmiaru widoku obrazka
	    ViewTreeObserver vto = imageLAUT.getViewTreeObserver(); 
	    vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
	        public boolean onPreDraw() { 
	        	imgLautW  = imageLAUT.getMeasuredWidth();
	            imgLautH = imageLAUT.getMeasuredHeight();
		        // Later size changes update the stored size without redrawing, and the next click
		        // renders at the new size.
		        if(imgLautW != imgLautWp  || imgLautH != imgLautHp){
		            imgLautWp = imgLautW;
		            imgLautHp = imgLautH; 
		   		    if(measured==false) // pierwszy pomiar z niezerowym rozmiarem
		  	        	if(imgLautW >0 && imgLautH >0){
		  	  	    		measured=true;
		  	        		UstawKolorBkg();
		  	        	}	
		        } // p != h,w
	        // OK zwraca true, platform dalej kontynuuje zwraca false to runda jeszcze raz.	            
	            return true;
	        }
	    });

       Button btnOk = (Button)findViewById(R.id.ok); 
        btnOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                DlgSymbolLaut.this.setResult(RESULT_OK); // sets result for forms activity.
                // The name edited in the text view is written along with the current colour and
                // symbol, then the main view is invalidated so that it redraws with them.
                String str = textNAME.getText().toString();
                SwpNative.nativeLFsetText(SwpConst.FIG_TEXT_CHNAME,str); // Ustawiam nazwę wezła.
                SwpNative.nativeLFsetData(curColor,SwpConst.FIG_DATA_COLOR);
                SwpNative.nativeLFsetData(curSymbol,SwpConst.FIG_DATA_SYMBOL);
              	SWP.swpview.invalidate();
                DlgSymbolLaut.this.finish();
       		}
        });
       Button btnCancel = (Button)findViewById(R.id.cancel); 
       btnCancel.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View arg0) {
	        	// Nothing is written to the native layer, so the edited name, colour and symbol
	        	// are discarded.
	        	DlgSymbolLaut.this.setResult(RESULT_CANCELED);
	        	finish();	
	        }
        });

    imageCOLOR.setOnClickListener(new View.OnClickListener() {
        public void onClick(View arg0) {
        	// The value may pass its range here; UstawKolorBkg wraps it to 0, but only once a size
        	// is known.
        	curColor++;
        	UstawKolorBkg();
           }
        });

    imageLAUT.setOnClickListener(new View.OnClickListener() {
        public void onClick(View arg0) {
        	curSymbol++;
        	UstawKolorBkg();
        	}
        });
    }
protected void onDestroy(){
	super.onDestroy();
	Log.i("LautSymbolDlg", "onDestroy ");
    finish();
	Log.i("LautSymbolDlg", "super");
}

public void UstawKolorBkg(){
	Log.i("LautSymbolDlg", "UstawKolorBkg()");
	int w = imgLautW ; // pobranie rzeczywistego rozmiaru w px. view image;
	int h = imgLautH;
	// Without a measured size nothing is drawn, and the wrap of curColor and curSymbol below is
	// skipped too.
	if(w >= 1 && h >= 1){
		if(curColor > 6) curColor = 0;
		if(curSymbol > 9) curSymbol = 0;
		Bitmap tempBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        Canvas cv = new Canvas(tempBitmap);
       	int cxi;
    	// The symbol square has a side of six eighths of the shorter side and is centred: for
    	// w=400 and h=240, cxi is 30 and rc becomes (110,30,290,210), a 180 px square.
    	if(h < w)cxi = h; else cxi = w;
    	cxi=cxi / 8;
    	rc.set(w/2-(cxi*3),h/2-(cxi*3),w/2+(cxi*3),h/2+(cxi*3));
    	float dximg = 64.0f;
       	if(curSymbol==9){
           	dximg = 24.0f;
       	}
    	// Symbols 1 to 8 map to indices 0 to 7 in the last branch, while 0 and 9 pass a fixed
    	// index 6 with different flags.
    	if(curSymbol==0){ // strzałka
    		OverlayLAUT.DrawImageLaut(cv,false,false,6,curColor,rc,(int)dximg);
    	}
    	else if(curSymbol==9){ // "Schowek" pusty 
    		OverlayLAUT.DrawImageLaut(cv,true,false,6,curColor,rc,(int)dximg);
    	}
    	else{
    		OverlayLAUT.DrawImageLaut(cv,false,true,curSymbol-1,curColor,rc,(int)dximg);        	
    	}
   		imageLAUT.setImageDrawable(new BitmapDrawable(this.getResources(),tempBitmap));
   		// The symbol sits on an opaque dark grey background, and the swatch view takes the RGB
   		// value for curColor.
   		imageLAUT.setBackgroundColor(0xFF222222);
   		imageCOLOR.setBackgroundColor(SwpProcs.LautRGB(curColor));
	}
	}
}
