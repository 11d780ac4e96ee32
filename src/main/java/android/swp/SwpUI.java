/*
 * Holds the map screen's overlay layout and status dialogs as static state that the rest of the
 * app reads directly. CountSwpDrawOverlay recomputes the button, logo, menu and toolbar rectangles
 * from the view size, screen density and the toolbar-enlarge preference, so the view must already
 * be laid out or every rectangle collapses against a zero width and height. xDrawTopInfo stacks
 * boxed status lines down the top-left corner through LineTopInfo. The dialog helpers show confirm
 * boxes whose action button calls into SwpNative or SWP, and msgClose raises bSWPmustClose for
 * other code to poll.
 */
package android.swp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;
import android.view.View;

import java.io.InputStream;

public class SwpUI {
    /**
     * Toolbar height in pixels, 54 or 108, kept both as long and as int copy iCYTOOLBAR.
     */
    static long CYTOOLBAR;
    static int iCYTOOLBAR;
    static InputStream is;
    static Bitmap mBitmapGoogle = null;
    static Bitmap mBitmapOsm    = null;
    static Bitmap mBitmapOsm96   = null;
    static Bitmap mBitmapMforge = null;
    static Bitmap mBitmapGPS16  = null;
    static int cxLaut;
    public static Rect   rLogoEmapa  = new Rect();
    public static Rect   rOpenMenu   = new Rect();
    public static Rect rSwp  = new Rect();
    public static Rect rZoomout = new Rect();
    public static Rect   rZoomin  = new Rect();
    public static Rect   rZoominGoogle = new Rect();
    public static Rect   rOsmButton  = new Rect();
    public static Rect   rSatView   = new Rect();
    public static Rect   rStreetView   = new Rect();
    public static RectF rToolbar = new RectF();
    public static RectF rFrameGoogle   = new RectF();
    public static RectF rFrameOsmLogo  = new RectF();
    public static RectF rFrameOsm      = new RectF();
    public static RectF rFrameMforge   = new RectF();
    public static RectF rOsmLogo   = new RectF();
    public static RectF rMforgeLogo   = new RectF();
    public static Rect   rTopInfo = new Rect();
    /**
     * Scratch rectangle reused by every LineTopInfo call to hold the float copy of rTopInfo for
     * drawRoundRect, avoiding an allocation per drawn line.
     */
    private static RectF tempRectF = new RectF();

    public static Rect rBmp = new Rect();
    public static Rect  rOut   = new Rect();
    public static Rect  rBmpOsm   = new Rect();
    public static Rect  rBmpM   = new Rect();
    public static Rect  rBmpG   = new Rect();
    public static Rect rGoogleLogo = new Rect();

    public static int latSV,lonSV;
    static int cxV;
    static int cyV;
    static  int mapaX2;
    static int toolbarX2;
    /**
     * Point the street view button is re-centred on when bMoveStreetView is set; offsetTo
     * subtracts 24 so the button's corner sits 24 px above and left of it.
     */
    static int xPosStreetView, yPosStreetView;
    static boolean bMoveStreetView = false;
    static long lcxV;
    static long lcyV;
    /**
     * Set by the msgClose action button; no method in this class ever clears it.
     */
    static boolean bSWPmustClose = false;
    /**
     * Copied from msgClose's arguments because the click listener runs later and reads these
     * statics, so a second msgClose or msgOutgoingCall before the click replaces the activity it
     * acts on.
     */
    static boolean bCloseGoogle;
    static boolean  bSatView = false;
    static boolean bStreetView = false;
    static String chNET;
    static Activity actG;

    public static void MsgAlert(Context cctx, String sTitle, String sMsg, int iIcon) {
        AlertDialog alertDialog = new AlertDialog.Builder(cctx).create();
        alertDialog.setTitle(sTitle);
        alertDialog.setMessage(sMsg);
        // Any icon id below 1, including 0, falls back to the app's default drawable.
        alertDialog.setIcon(iIcon < 1 ? R.drawable.swp : iIcon);
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alertDialog.show();
    }

    public static void msgKasujSladGPS(Context c, String sTitle, String sMsg) {
        AlertDialog alertDialog = new AlertDialog.Builder(c).create();
        alertDialog.setTitle(sTitle);
        alertDialog.setMessage(sMsg);
        alertDialog.setIcon(R.drawable.swp);
        alertDialog.setButton("Nie", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        // setButton fills the positive slot and setButton2 the negative one, so the native call
        // here runs from the second button, not from the one labelled by setButton.
        alertDialog.setButton2("Skasuj", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SwpNative.KasujSladGPS();
            }
        });
        alertDialog.show();
    }

    public static void xDrawTopInfo(Paint p, Canvas canvas, View view) {
        // cy is the top of the next line, starting 3 px below the canvas edge.
        int cy = 3, hy;
        int ts=18;
        p.setTextSize(ts);
        // Measures "Cy" once to fix a common box bottom hy for every line; getTextBounds gives a
        // small positive bottom (descent below the baseline), so hy is that plus 2.
        p.getTextBounds("Cy",0,2,rTopInfo);
        hy = rTopInfo.bottom+2;
        // Only the second line always appears; each +2 leaves a gap so boxes do not touch.
        if(SwpNative.SGinit())
            cy =LineTopInfo(cy,p,canvas,view,SwpNative.InfoSocket(),hy,ts,0xff0000dd)+2;
        cy =LineTopInfo(cy, p, canvas, view, SwpNative.InfoPLOK(), hy,ts, 0xff009900)+2;
        if(SwpNative.GPSwlaczony())
            cy=LineTopInfo(cy,p,canvas,view,SwpNative.InfoGPS(),hy,ts,0xff990000)+2;
    }

    /**
     * Draws one line and returns its box bottom for the caller to chain. If ti's bounds are top
     * -13 and hy is 6 at cy 3, the box is 19 px tall, moved to (4,4), and 23 is returned, so the
     * next line starts at 25.
     */
    public static int LineTopInfo(int cy, Paint p, Canvas canvas, View view, String ti, int hy,float ts,int ktxt) {

        p.setTextSize(ts);
        p.setTextAlign(Paint.Align.LEFT);
        p.getTextBounds(ti,0,ti.length(),rTopInfo);
        // Widens the box by 5 px, which together with the 6 px text inset keeps text off the
        // border.
        rTopInfo.right += 5;
        // Uses the shared hy instead of ti's own descent, so lines with and without descenders get
        // equal bottoms.
        rTopInfo.bottom = hy;
        rTopInfo.offsetTo(4,cy+1);
        // SRC mode overwrites destination pixels instead of blending, and it stays on the passed
        // Paint after return, as do the smaller text size and FILL style.
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        tempRectF.set(rTopInfo);
        p.setARGB(255, 255, 255, 255);
        p.setStyle(Paint.Style.FILL);
        canvas.drawRect(rTopInfo, p);
        p.setARGB(255, 0, 0, 0);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(1);
        canvas.drawRoundRect(tempRectF,1,1,p);
        p.setStyle(Paint.Style.FILL);
        p.setColor(ktxt);
        p.setTextSize(ts-2);
        // Baseline sits 3 px above the box bottom with the text 2 units smaller than the measured
        // size, so it fits inside the measured box.
        canvas.drawText(ti, rTopInfo.left+2+4, rTopInfo.bottom-3, p);
        return rTopInfo.bottom;
    }

    public static void CountSwpDrawOverlay(Paint p, final View view,boolean bGoogle) {
float fMul = 1.0f;

        // Enlarges only the sizes scaled by fMul; the rectangles based on toolbarX2 ignore this
        // preference.
        if (SWP.PREF_powiekszajToolbar)
            fMul = 1.5f;

        cxV = view.getWidth(); lcxV = cxV;
        cyV = view.getHeight(); lcyV = cyV;

//pozycje kontrolek
        if (SwpNative.StanMapaX2(false,false))
            mapaX2 = 2;
        else
            mapaX2 = 1;

        // Density above 240 dpi doubles the fixed-pixel sizes of zoom-in, menu bar and toolbar.
        if( SWP.screen_densitydpi > 240)
            toolbarX2 = 2;
        else
            toolbarX2 = 1;

        //przyciski zoom
        cxLaut  = 0;



        // With width 1080, factor 2 and fMul 1.5: left 1080-156=924, right 924+144=1068, top 9,
        // bottom 153.
        rZoomout.left   = cxV - (int)(52 * SWP.factor * fMul); rZoomout.right  = rZoomout.left + (int)(48 * SWP.factor * fMul);
        rZoomout.top    = (int)(3 * SWP.factor * fMul); rZoomout.bottom = rZoomout.top + (int)(48 * SWP.factor * fMul);
        rOsmButton.set(rZoomout); rOsmButton.top += SWP.iF[4];
        // Only the top of rOsmButton comes from the zoom-out copy; its left and size come from
        // SWP.iF entries 4, 8 and 52.
        rOsmButton.left = SWP.iF[8]; rOsmButton.right = rOsmButton.left + SWP.iF[52]; rOsmButton.bottom = rOsmButton.top + SWP.iF[52];
        rZoomin.left    = cxV - toolbarX2 * 50; rZoomin.right   = rZoomin.left + toolbarX2 * 48;
        rZoomin.top     = cyV - toolbarX2 * 50; rZoomin.bottom  = rZoomin.top + toolbarX2 * 48;
        // Same button lifted 22 px for the Google map view.
        rZoominGoogle.set(rZoomin); rZoominGoogle.top -= 22;rZoominGoogle.bottom -= 22;

        rSwp.left    = toolbarX2 * 2;            rSwp.right   = rSwp.left + toolbarX2 * 48;
        rSwp.top     = cyV - toolbarX2 * 50;     rSwp.bottom  = rSwp.top + toolbarX2 * 48;


        // With toolbarX2 2 this shifts left by 288 px, and street view then sits 128 px right of
        // it.
        rSatView.set(rZoomout); rSatView.offset(toolbarX2*-72*2,0);
        rStreetView.set(rSatView); rStreetView.offset(toolbarX2*64,0);
        if(bMoveStreetView)
             rStreetView.offsetTo(xPosStreetView-24,yPosStreetView-24);

        //logo na mapie
        rBmp.left = 0;
        rBmp.top = 0;
        rBmp.right = 124;
        rBmp.bottom = 38;

        // The logo keeps a fixed 124x38 size; with height 800 it spans y 750 to 788, 12 px above
        // the bottom.
        rLogoEmapa.left   = 4;
        rLogoEmapa.top    = cyV - 38 - 12;
        rLogoEmapa.right  = rLogoEmapa.left + rBmp.right;
        rLogoEmapa.bottom = rLogoEmapa.top + rBmp.bottom;

        //przcisk MENU
        rOpenMenu.left=0;
        rOpenMenu.bottom=cyV;
        // With factor 1 and fMul 1 this gives a 72 px square flush with the bottom-left corner.
        rOpenMenu.right=(int)(96*SWP.factor*fMul*0.75f);
        rOpenMenu.top=cyV-(int)(96*SWP.factor*fMul*0.75f);

        //pasek górny i dolny
        CYTOOLBAR=54 * toolbarX2;
        iCYTOOLBAR= (int) CYTOOLBAR;
        // Full-width bottom strip inset 1 px on each side, reaching up CYTOOLBAR from the bottom.
        rToolbar.set(1, cyV - CYTOOLBAR, cxV - 1, cyV);
    }

    public static void msgZerujDst(Context context, String sTitle, String sMsg) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(sTitle);
        alertDialog.setMessage(sMsg);
        alertDialog.setIcon(R.drawable.swp);
        alertDialog.setButton("Nie", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        // Confirming passes 1 and true to SwpNative.GPSdst; the other button only dismisses.
        alertDialog.setButton2("Zeruj", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SwpNative.GPSdst(1,true);
            }
        });
        alertDialog.show();
    }

    public static void msgKasujSladLAUT(Context cctx, String sTitle, String sMsg) {
        AlertDialog alertDialog = new AlertDialog.Builder(cctx).create();
        alertDialog.setTitle(sTitle);
        alertDialog.setMessage(sMsg);
        alertDialog.setIcon(R.drawable.swp);
        alertDialog.setButton("Nie", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alertDialog.setButton2("Skasuj", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SwpNative.LAKasujSlad();
            }
        });
        alertDialog.show();
    }

    public static void msgInfo(Context context, boolean bError, String sTitle, String sMsg) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(sTitle);
        alertDialog.setMessage(sMsg);
        // bError picks the error drawable; otherwise the app's default icon.
        if(bError)
            alertDialog.setIcon(R.drawable.error);
        else
            alertDialog.setIcon(R.drawable.swp);
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alertDialog.show();
    }

    public static void msgClose( Activity act, String sTitle, String sMsg,boolean bGoogle) {
        bCloseGoogle = bGoogle;actG = act;
        AlertDialog alertDialog = new AlertDialog.Builder(act).create();
        alertDialog.setTitle(sTitle);
        alertDialog.setMessage(sMsg);
        alertDialog.setIcon(R.drawable.error);
        alertDialog.setButton(" Nie ", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alertDialog.setButton2("Wyłącz", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // finish() runs only when the dialog was opened with bGoogle true, but the close
                // flag below is raised either way.
                if(bCloseGoogle)
                {
                    Log.i("Google","activity.finish()");
                    actG.finish();

                }
                bSWPmustClose=true;
            }
        });
        alertDialog.show();
    }

    public static void msgOutgoingCall(Activity act, String sTitle, String sMsg) {
        actG = act;
        AlertDialog alertDialog = new AlertDialog.Builder(act).create();
        alertDialog.setTitle(sTitle);
        alertDialog.setMessage(sMsg);
        alertDialog.setIcon(R.drawable.ico_help_small);
        alertDialog.setButton(" Nie ", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alertDialog.setButton2("Połącz", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The text is fetched when the button is clicked, not when the dialog opens, and
                // goes with the stored activity to SWP.CallDataTx.
                String idstring = SwpNative.nativeLFneedText(0, 9, SwpConst.FIG_TEXT_CHID);
                SWP.CallDataTx(actG,idstring);
            }
        });
        alertDialog.show();
    }
    /**
     * Returns a new rectangle grown by offX on both sides and offY top and bottom, leaving ri
     * unchanged; (10,10,20,20) with 5 and 3 gives (5,7,25,23), and negative offsets shrink it.
     */
    public static Rect InflateRect(Rect ri, int offX, int offY) {
        Rect r = new Rect(0, 0, 0, 0);
        r.set(ri);
        r.left = r.left - offX; r.top = r.top - offY; r.right = r.right + offX; r.bottom = r.bottom + offY;
        return r;
    }

}
