/*
 * Draws BTS overlays on the map canvas: a marker for each logged entry of each enabled slot,
 * optional LAC/CID labels, circles for the current and previous serving BTS with a line to the GPS
 * point, and a stacked info panel in a screen corner. Entries come from SwpNative enumeration,
 * which must be started with GPSBTSenumInit and then walked with GPSBTSenumNext or
 * GPSBTSenumNextCID. All state is static and shared between calls. DrawBTSGPS sets xposBts/yposBts
 * before drawing each slot, the im/pm/nm arrays remember current and previous cells per SIM index,
 * and UstawFonty sets rFrame and sFontLac before DrawInfoDRAWBTS reads them.
 */
package android.swp;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import java.util.Locale;

/**
 * Every member is static, so values written by one drawing pass are still there for the next pass
 * and for any other caller.
 */
public class OverlayBTS {

    /**
     * Anchor point set by UstawFonty 8 and 28 factor-scaled units in from the (w,h) it receives.
     */
    static float csqx,csqy;
    /**
     * Info-panel text size in pixels, 22*factor*fMul; for example factor 2 and fMul 1.5 give 66.
     */
    static int sFontLac;
    /**
     * Each is -1, 0 or 1 and is set by DrawBTSGPS before each slot; the sign picks the direction
     * markers are offset and labels are placed.
     */
    static int xposBts,yposBts;

    /**
     * Index 0 is the single-SIM case and 1 and 2 are the dual-SIM cases. im holds the current
     * cell, pm the previous one, nm the last cell DrawInfoDRAWBTS saw; both DrawCurrentBTS and
     * DrawInfoDRAWBTS write im and pm.
     */
    static int pmCID[]={0,0,0},imCID[]={0,0,0},nmCID[]={0,0,0};
    static int pmOPR[]={0,0,0},imOPR[]={0,0,0},nmOPR[]={0,0,0};
    static int pmLAC[]={0,0,0},imLAC[]={0,0,0},nmLAC[]={0,0,0};

    /**
     * Scratch bounds reused by every call; their contents only mean something within the call that
     * fills them.
     */
    static Rect rbCid=new Rect(),rbPid=new Rect(),rbCsq=new Rect(),rbOpr=new Rect();
    static RectF rCid=new RectF(),rPid=new RectF(), rCsq=new RectF(),rOpr=new RectF();
    /**
     * DrawInfoDRAWBTS stacks its boxes upward from rFrame.top, which UstawFonty leaves equal to
     * rFrame.bottom.
     */
    public static RectF rFrame=new RectF();
    /**
     * 255*0.19 truncates to an alpha of 48.
     */
    static int alphaBts =(int)(255.0*0.19);
    /**
     * Map offset copied from AJmbMapView at the start of a pass and subtracted from native
     * coordinates to get screen positions.
     */
    static int dx=0,dy=0;
    /**
     * Receives the bounds of a fixed sample string so label padding scales with the text size.
     */
    static Rect rTest = new Rect();
    static Rect rbBGCid = new Rect();
    static RectF rBGCid = new RectF();

    static RectF bBGCid=new RectF();
    /**
     * fMul is written by both DrawBTSGPSproc and UstawFonty, so the value in effect is the one
     * from whichever ran last; rInfoBTS ends up holding the left edge of the info panel.
     */
    static float fMul,rInfoBTS, winfoBTS, bInfoBTS, tabMul;

    /**
     * Slots are drawn in the order 1, 2, 3, 6, 0 with offsets up-left, up-right, down-left,
     * down-right and none, so slot 0 is drawn last, on top. DrawBTSGPSproc reads xposBts/yposBts,
     * so each pair must be set before its call.
     */
    public static void DrawBTSGPS(Canvas cv, Paint pa, boolean xxbOSM)
    {
        xposBts=-1; yposBts=-1;
        if(SWP.PREF_bts1Pref){DrawBTSGPSproc(cv,pa,xxbOSM,1); }
        xposBts=1; yposBts=-1;
        if(SWP.PREF_bts2Pref){DrawBTSGPSproc(cv,pa,xxbOSM,2); }
        xposBts=-1; yposBts=1;
        if(SWP.PREF_bts3Pref){DrawBTSGPSproc(cv,pa,xxbOSM,3); }
        xposBts=1; yposBts=1;
        if(SWP.PREF_bts6Pref){DrawBTSGPSproc(cv,pa,xxbOSM,6); }
        xposBts=0; yposBts=0;
        if(SWP.PREF_bts0Pref){DrawBTSGPSproc(cv,pa,xxbOSM,0); }
    }

    public static void DrawBTSGPSproc(Canvas cv, Paint pa, boolean xxbOSM, int opr)
    {
        // A single Path is reused and rewound after each draw, so each shape starts empty.
        Path path = new Path();
        int ico,kp,kt;
        float hdot,sx,sy,x,y, depow,kMul=1.0f;

        if(SWP.PREF_powiekszajTabliczki){fMul=1.5f;}else{fMul=1.0f;}

        if(SWP.PREF_powiekszajKropkiLog)
        {
            kMul=1.5f;
        }

        // Marker dimensions are taken from SWP.iF entries 4, 6, 7 and 8, times kMul (1.5 when the
        // enlarge-dots preference is set).
        float wdot4=SWP.iF[ 4]*kMul;
        float wdot6=SWP.iF[ 6]*kMul;
        float wdot7=SWP.iF[ 7]*kMul;
        float wdot8=SWP.iF[ 8]*kMul;
        dx=AJmbMapView.dxMap;
        dy=AJmbMapView.dyMap;

        // When the dBm state is off, triangles are drawn in two passes, a coloured fill and then a
        // black outline. Enumeration is re-initialised between the passes; if init fails the
        // method returns and the labels are skipped too.
        if(!SwpNative.GPSBTSstanDbm(false,false))
        {
            if(!SwpNative.GPSBTSenumInit(opr)){return;}

            pa.setAntiAlias(false);
            pa.setStyle(Paint.Style.FILL);

            // pk caches the colour last set so setARGB runs only on change. Because kp always
            // carries the 0xFF alpha byte it never equals the starting pk, so the first entry
            // always sets its own colour.
            int pk=0xFF0000; pa.setARGB(0xFF,0xFF,0x00,0x00);
            while(SwpNative.GPSBTSenumNext(opr))
            {
                ico = SwpNative.GPSBTSenumCID();
                // Entries whose raw X is below -30 are skipped before the map offset is applied.
                if((x = SwpNative.GPSBTSenumX()) < -30.0f ) continue;
                y = SwpNative.GPSBTSenumY();
                x -= dx;
                y -= dy;
                // The slot direction moves the marker by wdot6 per axis; for slot 2 (x 1, y -1),
                // sx = +wdot6 and sy = -wdot6.
                if(xposBts<0){sx = (-1.0f)*wdot6; }else if(xposBts>0){sx=wdot6;}else{sx = 0.0f; }
                if(yposBts<0){sy = (-1.0f)*wdot6; }else if(yposBts>0){sy=wdot6;}else{sy = 0.0f; }
                // The colour index is masked to five bits so it always falls within the 32-entry
                // koloryB table; for example index 37 becomes 5.
                ico = SwpNative.GPSBTSenumKolorNdx(ico);
                kp = 0xFF000000 | koloryB[ico & 0x1F];
                if(kp != pk){pk = kp; pa.setARGB(0xFF, (kp >> 16) & 0xFF, (kp >> 8) & 0xFF, kp & 0xFF); }
                // Rotating by the map heading around the marker point keeps the shape aligned with
                // the map; restore undoes the rotation for the next entry.
                cv.save();
                cv.rotate(AJmbMapView.mapHeader, x, y);
                // The base runs from x-wdot8 to x+wdot8 (plus sx+wdot6) at height wdot4+wdot8 and
                // the apex is at wdot4-wdot8. With wdot4=4, wdot6=6, wdot8=8, point (100,50) and
                // slot 0, the base is (98,62)-(114,62) and the apex (106,46).
                path.moveTo(x+sx+wdot6-wdot8,y+sy+wdot4+wdot8);
                path.lineTo(x+sx+wdot6+wdot8,y+sy+wdot4+wdot8);
                path.lineTo(x+sx+wdot6,y+sy+wdot4-wdot8);
                path.close();
                cv.drawPath(path,pa); path.rewind();
                cv.restore();
            }
            if(!SwpNative.GPSBTSenumInit(opr)){return;}

            pa.setAntiAlias(true);
            // Same geometry as the fill pass, stroked in black with antialiasing so the outline
            // sits over the fill.
            pa.setStrokeWidth(1.0f);  pa.setARGB(0xFF,0x00,0x00,0x00); pa.setStyle(Paint.Style.STROKE);
            while(SwpNative.GPSBTSenumNext(opr))
            {
                if((x = SwpNative.GPSBTSenumX()) < -30.0f ) continue;
                y = SwpNative.GPSBTSenumY();
                x -= dx;
                y -= dy;
                if(xposBts<0){sx = (-1.0f)*wdot6; }else if(xposBts>0){sx=wdot6;}else{sx = 0.0f; }
                if(yposBts<0){sy = (-1.0f)*wdot6; }else if(yposBts>0){sy=wdot6;}else{sy = 0.0f; }
                cv.save();
                cv.rotate(AJmbMapView.mapHeader, x, y);
                path.moveTo(x+sx+wdot6-wdot8,y+sy+wdot4+wdot8);
                path.lineTo(x+sx+wdot6+wdot8,y+sy+wdot4+wdot8);
                path.lineTo(x+sx+wdot6,y+sy+wdot4-wdot8);
                path.close();
                cv.drawPath(path,pa); path.rewind();
                cv.restore();
            }
        } else {
            // With the dBm state on, each entry becomes a bar whose height follows the value from
            // GPSBTSenumCSQ.
            if(!SwpNative.GPSBTSenumInit(opr)){return;}

            pa.setAntiAlias(false); pa.setStrokeWidth(1.0f);
            while(SwpNative.GPSBTSenumNext(opr))
            {
                ico = SwpNative.GPSBTSenumCID();
                // The +6 and +4 shifts are added to the raw coordinates first, so the skip test
                // applies to X+6.
                if((x = SwpNative.GPSBTSenumX() + 6.0f) < -30.0f ) continue;
                x -= dx;
                y = SwpNative.GPSBTSenumY() + 4.0f - dy;
                ico = SwpNative.GPSBTSenumKolorNdx(ico);
                kp = 0xFF000000 | koloryB[ico & 0x1F];
                depow = SwpNative.GPSBTSenumCSQ(); // dbm lub csq !?
                // Values below 2 are raised to 2 and values above 31 skip the entry; 0 draws as 2
                // and 99 is not drawn.
                if(depow < 2.0f)depow = 2.0f;if(depow > 31.0f)continue;
                cv.save();
                cv.rotate(AJmbMapView.mapHeader, x, y);
                // With factor 2, depow 10 and kMul 1, hdot is 20. The bar top is y+wdot6-hdot, so
                // for lower slots the bar grows upward by 20; for upper slots the sign flips and
                // it grows downward.
                hdot=SWP.factor * depow *kMul; if(yposBts<0){hdot=SWP.factor * depow *kMul*(-1.0f);}

                // Bars shift only in X, by wdot7; the vertical direction comes from the sign of
                // hdot.
                if(xposBts<0){sx = (-1.0f)*wdot7; }else if(xposBts>0){sx=wdot7;}else{sx = 0.0f; }
                x+=sx;

                // Fill and outline use the same rectangle, from x-wdot8 to x+wdot7 and from
                // y+wdot7 to y+wdot6-hdot.
                pa.setARGB(0xFF, (kp >> 16) & 0xFF, (kp >> 8) & 0xFF, kp & 0xFF); pa.setStyle(Paint.Style.FILL);
                path.moveTo(x-wdot8,y+wdot7); path.lineTo(x+wdot7,y+wdot7); path.lineTo(x+wdot7,y+wdot6-hdot); path.lineTo(x-wdot8,y+wdot6-hdot); path.close();
                cv.drawPath(path,pa); path.rewind();
                pa.setARGB(0xFF,0x00,0x00,0x00); pa.setStyle(Paint.Style.STROKE);
                path.moveTo(x-wdot8,y+wdot7); path.lineTo(x+wdot7,y+wdot7); path.lineTo(x+wdot7,y+wdot6-hdot); path.lineTo(x-wdot8,y+wdot6-hdot); path.close();
                cv.drawPath(path,pa); path.rewind();
                cv.restore();
            }
        }

        // Labels are drawn when either the CID or the LAC display state is on; the enumeration is
        // restarted for them.
        if((SwpNative.GPSBTSstanCid(false,false))||(SwpNative.GPSBTSstanLac(false,false)))
        {
            if(!SwpNative.GPSBTSenumInit(opr)){return;}
            boolean dLac = SwpNative.GPSBTSstanLac(false,false);
            boolean dCid = SwpNative.GPSBTSstanCid(false,false);
            int cid,iicid,iilac,iiopr,ndx;

            pa.setAntiAlias(false);
            pa.setARGB(0xFF,0xFF,0x00,0x00);
            pa.setTextSize(16*SWP.factor * fMul); pa.setTextAlign(Paint.Align.LEFT);
            if((dLac)&&(dCid))
            { if(SWP.PREF_LacCidHex){pa.getTextBounds("AAAA:AAAA",0,9,rbBGCid); }
              else { pa.getTextBounds("66666:66666",0,11,rbBGCid); } }
            else
            { if(SWP.PREF_LacCidHex){pa.getTextBounds("AAAA",0,4,rbBGCid); }
              else { pa.getTextBounds("66666",0,5,rbBGCid); } }

            // Walked with GPSBTSenumNextCID instead of GPSBTSenumNext, so this loop visits the
            // entries that native side yields for labels.
            while(SwpNative.GPSBTSenumNextCID(opr))
            {
                if(SWP.PREF_powiekszajTabliczki){tabMul=1.5f;}else{tabMul=1.0f;}
                cid = SwpNative.GPSBTSenumCID();
                iicid = SwpNative.GPSBTSenumCIDi(); iilac = SwpNative.GPSBTSenumLACi();
                iiopr = SwpNative.GPSBTSenumOPRi();
                if((x = SwpNative.GPSBTSenumX()) < -30.0f ) continue;
                y = SwpNative.GPSBTSenumY();
                x -= dx;
                y -= dy;
                // The same masked index picks the box colour from koloryB and the text colour from
                // koloryT, so each pair stays matched.
                ndx = SwpNative.GPSBTSenumKolorNdx(cid); kp = 0xFF000000 | koloryB[ndx & 0x1F];
                ndx = SwpNative.GPSBTSenumKolorNdx(cid);
                kt = 0xFF000000 | koloryT[ndx & 0x1F];
                // center is false, so the label's corner sits at the point and the slot direction
                // decides which side it extends to.
                TabliczkaBTS(cv,pa,false,xposBts,yposBts,x,y,iicid,iilac,iiopr,dLac,dCid,kt,kp,true);
            }
        }
    }

    /**
     * Draws one label box with one or two right-aligned lines of text, rotated with the map about
     * (x,y). ks, the shadow colour, is black when the text is white and white otherwise.
     */
    public static void TabliczkaBTS(Canvas cv, Paint pa, boolean center, int xpos, int shft, float x, float y,
                                    int iicid, int iilac, int iiopr, boolean dLac, boolean dCid, int kt, int kp, boolean kpa)
    {
        int ks;

        if(kt==Color.WHITE){ks=Color.BLACK;}else{ks=Color.WHITE;}
        String sbts1=null, sbts2=null;
        // With both flags on, line one is operator:LAC and line two is CID. In hex, operator 3,
        // LAC 0x1A2B and CID 0xFF give "03:1A2B" and "00FF"; in decimal LAC 6699 gives "03:06699".
        // With only one flag on there is one line, LAC if dLac, otherwise CID.
        if(SWP.PREF_LacCidHex)
        {
            if((dLac)&&(dCid)){sbts1= String.format(Locale.US, "%02d:%04X",iiopr,iilac); sbts2= String.format(Locale.US, "%04X",iicid);}
            else { if(dLac){sbts1= String.format(Locale.US, "%04X",iilac); }else{sbts1= String.format(Locale.US, "%04X",iicid);}}
        }
        else
        {
            if((dLac)&&(dCid)){sbts1= String.format(Locale.US, "%02d:%05d",iiopr,iilac); sbts2= String.format(Locale.US, "%05d",iicid);}
            else { if(dLac){sbts1= String.format(Locale.US, "%05d",iilac); }else{sbts1= String.format(Locale.US, "%05d",iicid);}}
        }

        pa.getTextBounds(sbts1,0,sbts1.length(),rbBGCid);
        float sx,sy;
        // The padding comes from integer division of the sample bounds: a width of 160 gives sx 5
        // and a height of 12 gives sy 3.
        pa.getTextBounds("ABCDEF0123456789",0,16,rTest); sx=rTest.width()/32; sy=rTest.height()/4;
        // The box starts at (x,y). With text right edge 60, line height 12, sx 5 and sy 3, one
        // line gives 70 by 18 and two lines give 70 by 33.
        if(sbts2==null){rBGCid.set(x,y,x + rbBGCid.right + 2*sx,y + rbBGCid.height() +2*sy);}else{rBGCid.set(x,y,x + rbBGCid.right + 2*sx,y + rbBGCid.height()*2 +3*sy);}

        float ww=rBGCid.width(); float wh=rBGCid.height();

        // center moves the box up-left by half its size. A negative xpos moves it a full width to
        // the left. shft above 0 raises it half a height and below 0 lowers it half a height,
        // which is how two labels at one point are stacked.
        if(center){ rBGCid.left-=ww/2; rBGCid.top-=wh/2; rBGCid.right-=ww/2; rBGCid.bottom-=wh/2;}
        if(xpos<0){rBGCid.left-=ww; rBGCid.right-=ww;}
        if(shft >0){rBGCid.top-=wh/2; rBGCid.bottom-=wh/2;}else if(shft<0){rBGCid.top+=wh/2; rBGCid.bottom+=wh/2;}

        // Rotation about the original anchor, so the box and text turn together with the map.
        cv.save(); cv.rotate(AJmbMapView.mapHeader,x,y);
        pa.setARGB(0xFF, (kp >> 16) & 0xFF, (kp >> 8) & 0xFF, kp & 0xFF);pa.setStyle(Paint.Style.FILL); cv.drawRect(rBGCid,pa);
        pa.setARGB(0xFF,0xA0,0xA0,0xA0); pa.setStyle(Paint.Style.STROKE); cv.drawRoundRect(rBGCid,3,3,pa);

        pa.setAntiAlias(true);
        pa.setTextAlign(Paint.Align.RIGHT);
        pa.setStyle(Paint.Style.FILL);

        // The same vertical shifts are applied to y so the text baselines land inside the moved
        // box.
        if(center)y-=wh/2;
        if(xpos<0)x-=ww/2; if(xpos>0)x+=ww/2;
        if(shft >0)y-=wh/2;if(shft<0)y+=wh/2;

        // rx is the right text edge, sx in from the box edge. ty and ty2 are the shadow baselines
        // and tz and tz2 sit 1px lower; line two is one line height plus sy below line one.
        float rx=rBGCid.right-sx, ty=y + rbBGCid.height(), tz=y + rbBGCid.height()+1, ty2=y + rbBGCid.height()*2 + sy, tz2=y + rbBGCid.height()*2 + 1 + sy;

        // Text is drawn first in ks at rx-1 and ty, then in kt at rx and tz, so a one-pixel offset
        // copy shows behind it.
        pa.setARGB(0xFF, (ks >> 16) & 0xFF, (ks >> 8) & 0xFF, ks & 0xFF);
        cv.drawText(sbts1,rx-1,ty,pa);
        pa.setARGB(0xFF, (kt >> 16) & 0xFF, (kt >> 8) & 0xFF, kt & 0xFF);
        cv.drawText(sbts1,rx,tz,pa);
        if(sbts2!=null)
        {
            pa.setARGB(0xFF, (ks >> 16) & 0xFF, (ks >> 8) & 0xFF, ks & 0xFF);
            cv.drawText(sbts2,rx-1,ty2,pa);
            pa.setARGB(0xFF, (kt >> 16) & 0xFF, (kt >> 8) & 0xFF, kt & 0xFF);
            cv.drawText(sbts2,rx,tz2,pa);
        }
        cv.restore();
    }

    /**
     * 32 RGB values with no alpha byte; callers OR in 0xFF000000 and mask the index with 0x1F.
     */
    static public final int[] koloryB=
            {0xFF3030,0x00FF00,0x3030FF,0xFFFF00,0xFF00FF,0x00FFFF,0xF0F0F0,0xB0B0B0,
                    0xFF8888,0x80FF80,0x8888FF,0xFFFF80,0xFF80FF,0x80FFFF,0xFFFF80,0x888888,
                    0xFFC0C0,0xC0FFC0,0xC0C0FF,0xFFFFC0,0xFFC0FF,0xC0FFFF,0xFFFFC0,0xC6C6C6,
                    0xFF6060,0x40FF40,0x6060FF,0xFFFF40,0xFF40FF,0x40FFFF,0xFFFF40,0x606060};

    /**
     * Text colours matched by index to koloryB, each either black or white; with the alpha byte
     * added, the white entries equal Color.WHITE, which TabliczkaBTS tests.
     */
    static public final int[] koloryT=
            {0xFFFFFF,0x000000,0xFFFFFF,0x000000,0x000000,0x000000,0x000000,0xFFFFFF,
                    0xFFFFFF,0x000000,0xFFFFFF,0x000000,0x000000,0x000000,0x000000,0xFFFFFF,
                    0x000000,0x000000,0x000000,0x000000,0x000000,0x000000,0x000000,0xFFFFFF,
                    0xFFFFFF,0x000000,0xFFFFFF,0x000000,0xFFFFFF,0x000000,0x000000,0xFFFFFF };

    /**
     * A bmcx of -1 means the size is taken from SwpView. Nothing is drawn unless PREF_bDrawBTS is
     * set; in working dual-SIM mode the panel routine runs for SIM 1 and then SIM 2, otherwise
     * once for index 0.
     */
    public static void DrawINFO_BTS(Canvas cv, int bmcx, int bmcy, int offs)
    {
        Paint p = new Paint();
        Typeface tf;
        float ts = 14;

        winfoBTS=0;  bInfoBTS=0;
        tf = Typeface.create("Helvetica", Typeface.NORMAL);
        ts *= SWP.factor;

        if (bmcx == -1) {
            bmcy = SwpView.bmcy;
            bmcx = SwpView.bmcx;
        }

        p.setTypeface(tf);
        p.setTextSize(ts);

        if(SWP.PREF_bDrawBTS)
        {
            rInfoBTS=bmcx;

            if(SWP.isDualSIM && SWP.okDualSIM)
            {
                DrawInfoDRAWBTS(cv, p, rInfoBTS, bmcy,1);
                DrawInfoDRAWBTS(cv, p, rInfoBTS, bmcy,2);
            }
            else
            {
                DrawInfoDRAWBTS(cv, p, rInfoBTS, bmcy,0);
            }
        }
    }

    /**
     * DARKEN blending is used for circles and lines so overlapping translucent shapes darken; SRC
     * is switched on only for labels so they cover what is beneath, then DARKEN is restored.
     */
    public static boolean DrawCurrentBTS(Paint pa, Canvas cv)
    {
        int dx,dy,cBTS,pBTS,cBTS2=0,pBTS2=0,skala;
        int[] xc={0,0,0},yc={0,0,0},xp={0,0,0},yp={0,0,0};
        int shift=0;
        float rad;

        pa.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DARKEN));
        dx=AJmbMapView.dxMap;dy=AJmbMapView.dyMap;
        // The radius falls with the map scale: above 5 gives 32, 4 or 5 gives 48, otherwise 64,
        // times factor; scale 4 with factor 2 gives 96.
        skala=SwpNative.SkalaMapy();if(skala>5){rad=32;}else if(skala>3){rad=48;}else{rad=64;}rad*=SWP.factor;
        pa.setStyle(Paint.Style.FILL);

        pa.setAntiAlias(true); pa.setStrokeWidth(3);

        if(SWP.isDualSIM && SWP.okDualSIM)
        {
            // A cell change is detected on the LAC and CID masked to 16 bits (CID 0x12345 compares
            // as 0x2345); on change the old current values move into pm before im is refreshed.
            if((imLAC[1]!=(SWP.mLAC[1] & 0xFFFF))||(imCID[1]!=(SWP.mCID[1] & 0xFFFF)))
            {
                pmLAC[1]=imLAC[1];
                pmCID[1]=imCID[1];
                pmOPR[1]=imOPR[1];
                imLAC[1]=(SWP.mLAC[1] & 0xFFFF);
                imCID[1]=(SWP.mCID[1] & 0xFFFF);
                imOPR[1]=SWP.mNET[1];
            }
            if((imLAC[2]!=(SWP.mLAC[2] & 0xFFFF))||(imCID[2]!=(SWP.mCID[2] & 0xFFFF)))
            {
                pmLAC[2]=imLAC[2];
                pmCID[2]=imCID[2];
                pmOPR[2]=imOPR[2];
                imLAC[2]=(SWP.mLAC[2] & 0xFFFF);
                imCID[2]=(SWP.mCID[2] & 0xFFFF);
                imOPR[2]=SWP.mNET[2];
            }

            // Lookups use the last two decimal digits of mNET; 26002 is passed as 2. A negative
            // result means no match.
            cBTS = SwpNative.BTSSfind(imLAC[1],imCID[1],imOPR[1]%100);
            cBTS2 = SwpNative.BTSSfind(imLAC[2],imCID[2],imOPR[2]%100);
            if(cBTS >= 0){ xc[1] = SwpNative.BTSSx(cBTS)-dx; yc[1] = SwpNative.BTSSy(cBTS)-dy;}
            if(cBTS2 >= 0){ xc[2] = SwpNative.BTSSx(cBTS2)-dx; yc[2] = SwpNative.BTSSy(cBTS2)-dy;}

            if(cBTS >= 0)
            {
                // The line to OverlayGPS.pGPS is drawn only when GPS is on or the map is
                // GPS-centred.
                if(SwpNative.GPSwlaczony() || SwpNative.nativeCentrowanyGPS())
                {
                    pa.setARGB(170,0x00,0x00,0xFF);
                    cv.drawLine(xc[1],yc[1], OverlayGPS.pGPS.x,OverlayGPS.pGPS.y, pa);
                }
                pa.setARGB(alphaBts,0x00,0x00,0xFF); cv.drawCircle(xc[1], yc[1], rad, pa);
                OverlayGPS.pBTS1.x=xc[1]; OverlayGPS.pBTS1.y=yc[1];
                // When both SIMs resolve to one point, SIM 1 gets shift -1 (box lowered) and SIM 2
                // gets shift 1 (box raised), so the two labels don't overlap.
                if((xc[1]==xc[2])&&(yc[1]==yc[2]))
                { if(cBTS2>=0){shift=-1;} else {shift=0;} }  else { shift=0; }
                pa.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                TabliczkaBTS(cv,pa,true,0,shift,xc[1],yc[1],imCID[1],imLAC[1],imOPR[1] % 100, true, true,Color.BLACK, Color.WHITE, false);
            } else { xc[1]=-1000; yc[1]=-1000;}

            pa.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DARKEN));
            if(cBTS2 >= 0)
            {
                OverlayGPS.pBTS2.x=xc[2]; OverlayGPS.pBTS2.y=yc[2];
                if(SwpNative.GPSwlaczony()|| SwpNative.nativeCentrowanyGPS())
                {
                    pa.setARGB(170,0x00,0x00,0xFF);
                    cv.drawLine(xc[2],yc[2], OverlayGPS.pGPS.x,OverlayGPS.pGPS.y, pa);
                }
                // At a shared point SIM 2 draws no second circle, so the spot isn't darkened
                // twice.
                if((xc[1]==xc[2])&&(yc[1]==yc[2]))
                { if(cBTS >= 0){shift=1;} else  {shift=0;} } else { pa.setARGB(alphaBts,0x00,0x00,0xFF); cv.drawCircle(xc[2], yc[2], rad, pa); shift=0; }
                pa.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                TabliczkaBTS(cv,pa,true,0,shift,xc[2],yc[2],imCID[2],imLAC[2],imOPR[2] % 100, true, true,Color.BLACK, Color.WHITE, false);
            } else { xc[2]=-1000; yc[2]=-1000;}
            pa.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DARKEN));

            // The previous tower is looked up with the current operator digits, not pmOPR.
            pBTS = SwpNative.BTSSfind(pmLAC[1],pmCID[1],imOPR[1]%100);
            if(pBTS >= 0)
            {
                xp[1] = SwpNative.BTSSx(pBTS)-dx; yp[1] = SwpNative.BTSSy(pBTS)-dy;
                // The red previous-tower circle is skipped when it coincides with either current
                // tower.
                if(((xp[1]!=xc[1])||(yp[1]!=yc[1]))&&((xp[1]!=xc[2])||(yp[1]!=yc[2])))
                { pa.setARGB(alphaBts,0xFF,0x00,0x00); cv.drawCircle(xp[1], yp[1], rad, pa); }
            } else  { xp[1]=-1000; yp[1]=-1000;}

            pBTS2 = SwpNative.BTSSfind(pmLAC[2],pmCID[2],imOPR[2]%100);
            if(pBTS2 >= 0)
            {
                xp[2] = SwpNative.BTSSx(pBTS2)-dx; yp[2] = SwpNative.BTSSy(pBTS2)-dy;
                // SIM 2's previous circle is also skipped when it coincides with SIM 1's previous
                // circle.
                if(((xp[2]!=xc[1])||(yp[2]!=yc[1]))&&((xp[2]!=xc[2])||(yp[2]!=yc[2]))
                        &&((xp[2]!=xp[1])||(yp[2]!=yp[1])))
                { pa.setARGB(alphaBts,0xFF,0x00,0x00); cv.drawCircle(xp[2], yp[2], rad, pa); }
            } else {xp[2]=-1000; yp[2]=-1000;}
        }
        else
        {
            if((imLAC[0]!=(SWP.mLAC[0] & 0xFFFF))||(imCID[0]!=(SWP.mCID[0] & 0xFFFF)))
            {
                pmLAC[0]=imLAC[0];
                pmCID[0]=imCID[0];
                pmOPR[0]=imOPR[0];
                imLAC[0]=(SWP.mLAC[0] & 0xFFFF);
                imCID[0]=(SWP.mCID[0] & 0xFFFF);
                imOPR[0]=SWP.mNET[0];
            }

            pa.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DARKEN));

            cBTS = SwpNative.BTSSfind(imLAC[0],imCID[0],imOPR[0]%100);
            if(cBTS >= 0)
            {
                xc[0] = SwpNative.BTSSx(cBTS)-dx; yc[0] = SwpNative.BTSSy(cBTS)-dy;
                OverlayGPS.pBTS1.x=xc[0]; OverlayGPS.pBTS1.y=yc[0];
                if(SwpNative.GPSwlaczony() || SwpNative.nativeCentrowanyGPS())
                {
                    pa.setARGB(170,0x00,0x00,0xFF);
                    cv.drawLine(xc[0],yc[0], OverlayGPS.pGPS.x,OverlayGPS.pGPS.y, pa);
                }
                pa.setARGB(alphaBts,0x00,0x00,0xFF); cv.drawCircle(xc[0], yc[0], rad, pa);
                pa.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                // Only one label exists here, so shift stays 0.
                TabliczkaBTS(cv,pa,true,0,shift,xc[0],yc[0],imCID[0],imLAC[0],imOPR[0] % 100, true, true,Color.BLACK, Color.WHITE, false);
            }
            pa.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DARKEN));

            pBTS = SwpNative.BTSSfind(pmLAC[0],pmCID[0],imOPR[0]%100);
            if(pBTS >= 0)
            {
                xp[0] = SwpNative.BTSSx(pBTS)-dx;  yp[0] = SwpNative.BTSSy(pBTS)-dy;
                // Drawn with alpha 0x34 (52), slightly stronger than alphaBts (48).
                if((xc[0]!=xp[0])||(yc[0]!=yp[0]))
                { pa.setARGB(0x34,0xFF,0x00,0x00); cv.drawCircle(xp[0], yp[0], rad, pa); }
            }
        }
        // Returns false on every path.
        return false;
    }

    /**
     * Stacks boxes upward from rFrame.top: signal, operator, current LAC:CID, and a previous
     * LAC:CID box when there is one. UstawFonty must run first to set rFrame and sFontLac; a sim
     * outside 0..2 returns after that.
     */
    public static void DrawInfoDRAWBTS(Canvas cv, Paint pa, float w, float h, int sim)
    {
        int ctry,iopr;
        int cBTS,pBTS;
        String opr,snet,sopr,scid,scsq,spid;

        UstawFonty(w,h);
        if(sim < 0 || sim > 2) return;

        pa.setStyle(Paint.Style.STROKE); pa.setStrokeWidth(2 * SWP.factor);
        pa.setAntiAlias(true);
        pa.setStrokeWidth(2 * SWP.factor);
        pa.setStyle(Paint.Style.FILL);

        pa.setARGB(255, 0xFF, 0x80, 0x00);
        Typeface tf = Typeface.create("Helvetica", Typeface.BOLD);
        pa.setTypeface(tf);
        pa.setTextSize(sFontLac);
        pa.setTextAlign(Paint.Align.CENTER);

        imCID[sim]=(SWP.mCID[sim] & 0xFFFF);
        imLAC[sim]=(SWP.mLAC[sim] & 0xFFFF);
        imOPR[sim]=SWP.mNET[sim];

        cBTS = SwpNative.BTSSfind(imLAC[sim],imCID[sim],imOPR[sim]%100);

        // Only a CID change compared to nm moves the previously seen cell into pm, so a change of
        // LAC alone with the same CID keeps the old previous cell.
        if(imCID[sim]!=nmCID[sim]){pmCID[sim]=nmCID[sim]; pmLAC[sim]=nmLAC[sim]; pmOPR[sim]=nmOPR[sim]; nmCID[sim]=imCID[sim]; nmLAC[sim]=imLAC[sim]; nmOPR[sim]=imOPR[sim];}
        pBTS = SwpNative.BTSSfind(pmLAC[sim],pmCID[sim],pmOPR[sim]%100);
        // mNET splits into two parts: 26003 gives ctry 260 and iopr 3, padded to "03".
        ctry=imOPR[sim]/100;
        iopr=imOPR[sim]%100;

        if(iopr<10){opr="0"+iopr;} else { opr=""+iopr; }
        // For ctry 260 the operator text is the native name plus " PL:03"; for any other value it
        // is SWP.mOPERS for this SIM and snet is not used. " R" is appended when mROM is set.
        if(ctry==260){snet=" PL:"+opr;} else {snet=" "+ctry+":"+opr;}
        if(ctry==260){sopr=SwpNative.NazwaOperatoraGSM(iopr,true)+snet;} else {sopr=SWP.mOPERS[sim];}
        if(SWP.mROM[sim])sopr+=" R";

        // Hex shows LAC 0x1A2B and CID 0xFF as "1A2B : 00FF"; decimal pads each to five digits.
        if(SWP.PREF_LacCidHex)
        {
            scid=String.format(Locale.US,"%04X : %04X",imLAC[sim],imCID[sim]);
            spid=String.format(Locale.US,"%04X : %04X",pmLAC[sim],pmCID[sim]);
        }
        else
        {
            scid=String.format(Locale.US,"%05d : %05d",imLAC[sim],imCID[sim]);
            spid=String.format(Locale.US,"%05d : %05d",pmLAC[sim],pmCID[sim]);
        }

        // "--" marks a cell that BTSSfind did not find.
        if(cBTS<0)scid+="--";
        if(pBTS<0)spid+="--";


        // The formatted signal text from NapiszDBM, followed by the raw value in parentheses.
        scsq=String.format(Locale.US,"%s (%d)",SwpProcs.NapiszDBM(SWP.mCSQ[sim]),SWP.mCSQ[sim]);

        // tw is the widest of the four strings, each plus the SWP.iF[1] padding, so every box
        // shares one width.
        pa.getTextBounds(scid,0,scid.length(),rbCid); int cw=rbCid.width()+SWP.iF[ 1]; int tw=cw;
        pa.getTextBounds(spid,0,spid.length(),rbPid); int pw=rbPid.width()+SWP.iF[ 1]; if(pw>tw) tw=pw;
        pa.getTextBounds(scsq,0,scsq.length(),rbCsq); int qw=rbCsq.width()+SWP.iF[ 1]; if(qw>tw) tw=qw;
        pa.getTextBounds(sopr,0,sopr.length(),rbOpr); int iw=rbOpr.width()+SWP.iF[ 1]; if(iw>tw) tw=iw;
        // Box height is the signal text height plus SWP.iF[2], used for all boxes.
        float ht=(float)(rbCsq.bottom-rbCsq.top);

        pa.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        ht+=(float)SWP.iF[ 2];
        // The bottom box ends SWP.fF[3] above rFrame.top; the right edge is w-fF[4] and the left
        // edge is tw+fF[8] further left.
        float box = rFrame.top-SWP.fF[ 3];
        float tox = box - ht;
        float rix = w-SWP.fF[ 4]; float lex=rix-tw-SWP.fF[ 8];

        rCsq.set(lex,tox,rix,box);
        rInfoBTS=lex;
        pa.setARGB(0xFF,0xFF,0xFF,0xFF); pa.setStyle(Paint.Style.FILL);
        cv.drawRect(rCsq,pa);
        pa.setARGB(0xFF,0xA0,0xA0,0xA0); pa.setStyle(Paint.Style.STROKE);
        cv.drawRoundRect(rCsq,SWP.iF[ 3],SWP.iF[ 3],pa);

        // Each box sits above the last with a gap of SWP.iF[3]. With height 30, gap 4 and bottom
        // 500: signal 470-500, operator 436-466, current 402-432, previous 368-398.
        rOpr.set(rCsq);rOpr.bottom=rCsq.top-SWP.iF[ 3];rOpr.top=rOpr.bottom-ht;
        pa.setARGB(0xFF,0xFF,0xFF,0xFF); pa.setStyle(Paint.Style.FILL);
        cv.drawRect(rOpr,pa);
        pa.setARGB(0xFF,0xA0,0xA0,0xA0); pa.setStyle(Paint.Style.STROKE);
        cv.drawRoundRect(rOpr,SWP.iF[ 3],SWP.iF[ 3],pa);

        rCid.set(rOpr);rCid.bottom=rOpr.top-SWP.iF[ 3];rCid.top=rCid.bottom-ht;
        pa.setARGB(0xFF,0xFF,0xFF,0xFF); pa.setStyle(Paint.Style.FILL);
        cv.drawRect(rCid,pa);
        pa.setARGB(0xFF,0xA0,0xA0,0xA0); pa.setStyle(Paint.Style.STROKE);
        cv.drawRoundRect(rCid,SWP.iF[ 3],SWP.iF[ 3],pa);

        // A previous box is drawn only when a previous CID exists (non-zero) and differs from the
        // current one.
        if((pmCID[sim]!=0)&&(imCID[sim]!=pmCID[sim]))
        {
            rPid.set(lex,tox,rix,box);rPid.bottom=rCid.top-SWP.iF[ 3];rPid.top=rPid.bottom-ht;
            pa.setARGB(0xFF,0xFF,0xFF,0xFF); pa.setStyle(Paint.Style.FILL);
            cv.drawRect(rPid,pa);
            pa.setARGB(0xFF,0xA0,0xA0,0xA0); pa.setStyle(Paint.Style.STROKE);
            cv.drawRoundRect(rPid,SWP.iF[ 3],SWP.iF[ 3],pa);
        }

        pa.setStyle(Paint.Style.FILL); pa.setStrokeWidth(0);
        pa.setColor(0xFF000055); pa.setAntiAlias(true);
        pa.setTextSize(sFontLac);
        pa.setTextAlign(Paint.Align.CENTER);
        // Text is centred horizontally with its baseline SWP.iF[3] above the box bottom; the
        // previous line reuses rCid's centre, which matches because both boxes share lex and rix.
        cv.drawText(scid,rCid.left+(rCid.right-rCid.left)/2,rCid.bottom-SWP.iF[ 3],pa);

        if((pmCID[sim]!=0)&&(imCID[sim]!=pmCID[sim]))
        { pa.setColor(0xFF880000);cv.drawText(spid,rCid.left+(rCid.right-rCid.left)/2,rPid.bottom-SWP.iF[ 3],pa); }

        pa.setColor(0xFF000055);
        cv.drawText(sopr,rOpr.left+(rOpr.right-rOpr.left)/2,rOpr.bottom-SWP.iF[ 3],pa);

        // A zero signal reading shows "(0)" in red; box widths were measured earlier from the full
        // string.
        if(SWP.mCSQ[sim]==0){scsq="(0)"; pa.setColor(Color.RED);}
        cv.drawText(scsq,rCid.left+(rCid.right-rCid.left)/2,rCsq.bottom-SWP.iF[ 3],pa);
    }

    /**
     * Scales the info text by 1.5 when the speed-enlarge preference is set and places the anchor
     * and frame relative to (w,h).
     */
    static void UstawFonty(float w, float h)
    {
        if(SWP.PREF_powiekszajSpeedGPS){fMul=1.5f;}else{fMul=1.0f;}
        csqx=w- 8*SWP.factor;csqy=h- 28*SWP.factor;

        rFrame.left=csqx-SWP.factor* 258f;
        rFrame.right=csqx+SWP.factor* 4f;
        rFrame.top=csqy-SWP.factor* 36f;
        rFrame.bottom=csqy+SWP.factor* 2f;

        sFontLac = (int)(22 *SWP.factor * fMul);

        rFrame.left=csqx-SWP.factor* 258f;
        rFrame.right=csqx+SWP.factor* 4f;
        rFrame.top=csqy-SWP.factor* 36f;
        rFrame.bottom=csqy+SWP.factor* 2f;
        // The frame collapses to zero height, so the top read by DrawInfoDRAWBTS is csqy+2*factor;
        // with h 1000 and factor 2 that is 948.
        rFrame.top=rFrame.bottom;
    }
}
