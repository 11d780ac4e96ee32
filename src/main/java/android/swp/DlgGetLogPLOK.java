/*
 * Dialog that picks a start date and a length of one to seven days, then asks the native layer for
 * the archive log of the current object. onCreate restores the last date and length from the SWP
 * preferences, falling back to today, and wires seven radio buttons whose clicks go through
 * UncheckRadio, which stores the length and updates LV_interval and the label. OK runs
 * DoWorkGETLV, which saves the date, calls PLOKgetLog and then either shows the native info text
 * in an alert or switches the list mode and redraws the list. Meanwhile refreshTimer polls
 * LVpobrany and closes the dialog once the log has arrived.
 */
package android.swp;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.Calendar;

public class DlgGetLogPLOK extends Activity {

    /**
     * Passed as the third argument of nativeLFneedText to get the object name for the title;
     * DoWorkGETLV asks for SwpConst.FIG_TEXT_CHID instead.
     */
    private static final long FIG_TEXT_CHNAME = 0;
    static TextView textTITLE;
    static TextView textNAME;
    static RadioButton  radio1;
    static RadioButton  radio2;
    static RadioButton  radio3;
    static RadioButton  radio4;
    static RadioButton  radio5;
    static RadioButton  radio6;
    static RadioButton  radio7;
    /**
     * Guards DoWorkGETLV so the native request is made at most once per opening; being static, it
     * is reset in onCreate.
     */
    static boolean inProc;

    static boolean PREV_GetLvOneDay;
    /**
     * Length of the chosen span in seconds, set only by UstawTekstDoby; for example 3 days gives
     * 72*3600 = 259200.
     */
    static long LV_interval;

    static DatePicker datePicker;


    /**
     * One handler shared by every instance of this dialog; refreshTimer is posted on it and
     * removed again in onDestroy.
     */
    private static Handler mHandler = new Handler();

    @Override
    protected void onDestroy() {
        Log.i("GetLogDlg", "onDestroy ");
        // Without this the runnable would keep reposting itself every 250 ms after the dialog is
        // gone.
        mHandler.removeCallbacks(refreshTimer);
        finish();
        Log.i("GetLogDlg", "super");
        super.onDestroy();
    }


    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature( Window.FEATURE_NO_TITLE );
        setContentView(R.layout.get_logplok);
        Log.e("GetLogDlg", "onCreate");
        // Static fields keep their values between openings, so a request flag left from an earlier
        // dialog must be cleared here.
        inProc = false;
        SwpNative.LVtekstInfo(true);

        // The arguments 0 and 9 are passed through as they stand; the returned text is the object
        // name used in both titles.
        String nstring = SwpNative.nativeLFneedText(0,9,FIG_TEXT_CHNAME);
        setTitle("Archiwum dla: "+nstring);


        textTITLE = (TextView) findViewById(R.id.chtitle);
        textTITLE.setText("Archiwum dla: "+nstring);

        textNAME = (TextView) findViewById(R.id.chname);



        radio1 = (RadioButton) findViewById(R.id.radioButton1);
        radio2 = (RadioButton) findViewById(R.id.radioButton2);
        radio3 = (RadioButton) findViewById(R.id.radioButton3);
        radio4 = (RadioButton) findViewById(R.id.radioButton4);
        radio5 = (RadioButton) findViewById(R.id.radioButton5);
        radio6 = (RadioButton) findViewById(R.id.radioButton6);
        radio7 = (RadioButton) findViewById(R.id.radioButton7);

        Calendar c = Calendar.getInstance();

        // Day 0 means no date was stored yet, so today's day of month is used.
        logPlokDay = SWP.preferencesSwp.getInt("PREF_logPlokDay", 0 );
        if( logPlokDay==0 )  logPlokDay = c.get(Calendar.DAY_OF_MONTH);

        // January is stored as 0, so an unset month is marked with -1
        logPlokMon = SWP.preferencesSwp.getInt("PREF_logPlokMon", -1 );
        if( logPlokMon<0 )  logPlokMon = c.get(Calendar.MONTH);

        // Year 0 likewise means unset and falls back to the current year.
        logPlokYer = SWP.preferencesSwp.getInt("PREF_logPlokYer", 0 );
        if( logPlokYer==0 )  logPlokYer = c.get(Calendar.YEAR);

        // The stored length is clamped to 1..7; a stored 9 becomes 7 and a stored 0 becomes 1.
        logPlokLen = SWP.preferencesSwp.getInt("PREF_logPlokLen", 1);
        if(logPlokLen<1) logPlokLen=1;
        if(logPlokLen>7) logPlokLen=7;

        // CheckRadio marks the matching button and, through UncheckRadio, also sets LV_interval
        // and the label and writes the clamped length back to the preferences.
        CheckRadio(logPlokLen);
        UstawTekstDoby(logPlokLen);


        datePicker = (DatePicker) findViewById(R.id.datePicker);
        // The month is 0-based as Calendar gives it; no change listener is set, so the picked date
        // is only read back in DoWorkGETLV.
        datePicker.init(logPlokYer, logPlokMon, logPlokDay, null);


        // Each radio button passes its own number to UncheckRadio; the clicked button has already
        // checked itself, and UncheckRadio clears the other six by hand.
        radio1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v )
            { Log.e("radio", "1"); UncheckRadio(1); }
        });

        radio2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v )
            { Log.e("radio", "2"); UncheckRadio(2); }
        });
            
        radio3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v )
            { Log.e("radio", "3"); UncheckRadio(3); }
        });
        radio4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v )
            { Log.e("radio", "4"); UncheckRadio(4); }
        });
            
        radio5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v )
            { Log.e("radio", "5"); UncheckRadio(5); }
        });
            
        radio6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v )
            { Log.e("radio", "6"); UncheckRadio(6); }
        });
            
        radio7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v )
            { Log.e("radio", "7"); UncheckRadio(7); }
        });



        Button btnOk = (Button) findViewById( R.id. ok );
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v )
            {
                // The result is set even when inProc blocks a new request.
                setResult(RESULT_OK);
                // When a request is already running nothing else happens and the dialog stays open
                // until refreshTimer sees the log.
                if( !inProc ) {
                    DoWorkGETLV();
                    finish();
                }
            }
        });

        Button btnCancel = (Button) findViewById( R.id. cancel );
        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick( View v )
            {
                // Cancel makes no native call; the polling timer is dropped in onDestroy.
                setResult(RESULT_CANCELED);
                finish();
            }
        });


        Button btnWczoraj = (Button) findViewById( R.id. wczoraj );
        btnWczoraj.setOnClickListener(new View.OnClickListener() {
            public void onClick( View v )
            {
                Calendar c = Calendar.getInstance();
                    // Calendar.add carries over month and year boundaries, so on the first of a
                    // month this gives the last day of the previous month.
                    c.add(Calendar.DATE,-1);
                       int mYear = c.get(Calendar.YEAR);
                       int mMonth = c.get(Calendar.MONTH);
                       int mDay = c.get(Calendar.DAY_OF_MONTH);
                // The month is shown 1-based only in this log text; the picker still gets the
                // 0-based value.
                String ss = mDay+"-"+(mMonth+1)+"-"+mYear;
                Log.i("wczoraj",ss);
                // Only moves the picker; the date is saved to the preferences when OK runs
                // DoWorkGETLV.
                datePicker.init(mYear, mMonth, mDay, null);

            }
        });


        Button btnDzisiaj = (Button) findViewById( R.id. dzisiaj );
        btnDzisiaj.setOnClickListener(new View.OnClickListener() {
            public void onClick( View v )
            {
                Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);
                String ss = mDay+"-"+(mMonth+1)+"-"+mYear;
                Log.i("dzisiaj",ss);
                datePicker.init(mYear, mMonth, mDay, null);
            }
        });


        // The first poll runs 100 ms after creation. After that refreshTimer reposts itself every
        // 250 ms until the log has been downloaded.
        mHandler.removeCallbacks(refreshTimer);
        mHandler.postDelayed(refreshTimer, 100);
        

    }

    /**
     * Last chosen length (1..7) and start date, month 0-based; kept in static fields and persisted
     * under the PREF_logPlok keys.
     */
    static int  logPlokLen;
    static int  logPlokDay;
    static int  logPlokMon;
    static int  logPlokYer;




    // Closes the dialog once the log has been downloaded
    private Runnable refreshTimer = new Runnable(){
    public void run() {
        // LVpobrany is polled every 250 ms; on success the list is switched and redrawn only if
        // STANDpodajIlosc reports at least one entry, and the dialog closes without reposting.
        if(SwpNative.LVpobrany()){
             if(SwpNative.STANDpodajIlosc() > 0) {
                 SwpNative.TrybListaAut(1,true);
                 SWP.swpview.PozycjonujOkna(true);
                 SWP.listaPostojow.invalidate();
             }
             finish();
             return;
        }
        // Reposted only while the log is not yet downloaded, so this branch is the only thing that
        // keeps the loop alive.
        mHandler.postDelayed(this, 250);
    }};

    /**
     * Clamps item to 1..7, makes it the current length, clears every other button, refreshes the
     * label and interval, and saves the length. It does not check the item's own button;
     * CheckRadio does that.
     */
    public void UncheckRadio(int item) {
        if(item<1) item=1;
        if(item>7) item=7;
        logPlokLen = item;
        if(item!=1) radio1.setChecked(false);
        if(item!=2) radio2.setChecked(false);
        if(item!=3) radio3.setChecked(false);
        if(item!=4) radio4.setChecked(false);
        if(item!=5) radio5.setChecked(false);
        if(item!=6) radio6.setChecked(false);
        if(item!=7) radio7.setChecked(false);

        UstawTekstDoby(item);
        // commit writes at once, so the length survives even if the dialog is cancelled.
        SWP.preferencesEditorSwp.putInt("PREF_logPlokLen", item);
        SWP.preferencesEditorSwp.commit();

    }
    /**
     * Used at start-up to show a stored length: UncheckRadio clears the others and saves, then the
     * matching button is checked here.
     */
    public void CheckRadio(int item) {
        if(item<1) item=1;
        if(item>7) item=7;
        UncheckRadio(item);
        if(item==1) radio1.setChecked(true);
        if(item==2) radio2.setChecked(true);
        if(item==3) radio3.setChecked(true);
        if(item==4) radio4.setChecked(true);
        if(item==5) radio5.setChecked(true);
        if(item==6) radio6.setChecked(true);
        if(item==7) radio7.setChecked(true);

        SWP.preferencesEditorSwp.putInt("PREF_logPlokLen", item);
        SWP.preferencesEditorSwp.commit();
    }

    /**
     * Sets LV_interval to i days in seconds and shows the matching text; for i=5 that is 120*3600
     * = 432000. A value outside 1..7 leaves both unchanged.
     */
    void UstawTekstDoby (int i) {
        if(i==1) {
            LV_interval = 24*3600;
            textNAME.setText("Pobrana zostanie jedna doba");
        }
        else
        if(i==2) {
            LV_interval = 48*3600;
            textNAME.setText("Pobrane zostaną dwie doby");
        }
        else
        if(i==3) {
            LV_interval = 72*3600;
            textNAME.setText("Pobrane zostaną trzy doby");
        }
        else
        if(i==4) {
            LV_interval = 96*3600;
            textNAME.setText("Pobrane zostaną cztery doby");
        }
        else
        if(i==5) {
            LV_interval = 120*3600;
            textNAME.setText("Pobranych zostanie pięć dób");
        }
        else
        if(i==6) {
            LV_interval = 144*3600;
            textNAME.setText("Pobranych zostanie sześć dób");
        }
        else
        if(i==7) {
            LV_interval = 168*3600;
            textNAME.setText("Pobranych zostanie siedem dób");
        }
    }



    /**
     * Reads the picked date, saves day, month and year (each committed), and, if no request is
     * running yet, starts one through PLOKgetLog.
     */
    void DoWorkGETLV() {

        logPlokDay = datePicker.getDayOfMonth();
        logPlokMon = datePicker.getMonth();
        logPlokYer = datePicker.getYear();

        SWP.preferencesEditorSwp.putInt("PREF_logPlokDay", logPlokDay );
        SWP.preferencesEditorSwp.commit();
        SWP.preferencesEditorSwp.putInt("PREF_logPlokMon", logPlokMon );
        SWP.preferencesEditorSwp.commit();
        SWP.preferencesEditorSwp.putInt("PREF_logPlokYer", logPlokYer );
        SWP.preferencesEditorSwp.commit();

        if( !inProc ) {
            inProc = true;

            Log.i("pobierany:",logPlokDay+"-"+(logPlokMon+1)+"-"+logPlokYer);

            // Re-initialises the picker with the values just read, so it shows exactly the date
            // that is sent.
            datePicker.init(logPlokYer, logPlokMon, logPlokDay, null);


            ((Button) findViewById(R.id. ok)).setText("Zamknij");

            // This is the same call as for the title but for FIG_TEXT_CHID, the object id. This result
            // is what PLOKgetLog and the alert title receive.
            String chid = SwpNative.nativeLFneedText(0,9,SwpConst.FIG_TEXT_CHID);

            // The month is sent 1-based: picker month 0 goes out as 1. logPlokLen is the number of
            // days from 1 to 7.
            boolean res = SwpNative.PLOKgetLog(chid,logPlokLen,logPlokDay,logPlokMon+1,logPlokYer);

            Log.e("LOGPLOK","res:"+res);

            // Info text comes back as UTF-8 bytes and is converted for the alert.
            byte[] bb = SwpNative.PLOKgetInfo();
            String k  = SwpProcs.ByteArrayUtf8toString(bb);

            int ico = res ? R.drawable.ico_info_small : R.drawable.ico_error_small;

            // The alert is shown on SwpMenu.actM rather than this activity, which the OK handler
            // finishes right after this method returns.
            if(!res)
                SwpUI.MsgAlert(SwpMenu.actM,"Archiwum dla: "+chid, k, ico );
            else {
                // Same list switch and redraw as in refreshTimer, here without the STANDpodajIlosc
                // check.
                SwpNative.TrybListaAut(1,true);
                SWP.swpview.PozycjonujOkna(true);
                SWP.listaPostojow.invalidate();
            }

        }
    }



    /**
     * Builds a local-time Calendar from the parts (month 0-based, hour 0-23, seconds and millis
     * zeroed) and returns epoch seconds narrowed to int.
     */
    int componentTimeToTimestamp(int year, int month, int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();

        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month);
        c.set(Calendar.DAY_OF_MONTH, day);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);

        return (int) (c.getTimeInMillis() / 1000L);
    }



}
