/*
 * Dialog that sends IMMO control commands for the current object through
 * SwpNative.SterowanieImmoServis and shows its state. onCreate warns when there is no server link,
 * starts immoUpdateTimeTask, sends code 99 and sets the title; four buttons then send the fixed
 * codes 11, 12, 1 and 2. The task runs every 250 ms on a shared static handler and rewrites the
 * info label from TekstStanIMMO, until onDestroy removes it.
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
import android.widget.TextView;

public class DlgImmo extends Activity {

    /**
     * Passed to nativeLFneedText to get the object name shown in both titles.
     */
    private static final long FIG_TEXT_CHNAME = 0;

    static TextView textTITLE;
    /**
     * Public and static so code outside this class can reach the label; the timer checks it for
     * null.
     */
    public static
    TextView textInfoImmoDlg;

    static boolean PREV_GetLvOneDay;
    static long LV_interval;

    private static Handler mHandler = new Handler();

    @Override
    protected void onDestroy() {
        Log.i("SterowanieImmoDlg", "onDestroy ");
        // The task reposts itself unconditionally, so this removal is the only thing that stops
        // it.
        mHandler.removeCallbacks(immoUpdateTimeTask);
        finish();
        Log.i("SterowanieImmoDlg", "super");
        super.onDestroy();
    }

    static DatePicker datePicker;


    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature( Window.FEATURE_NO_TITLE );
        setContentView(R.layout.sterowanie_immo);
        Log.e("SterowanieImmoDlg", "onCreate");

        // Only a warning: the dialog still opens and the buttons still send their commands.
        if( !SwpNative.JestPolaczenieSG() ) {
            SwpUI.MsgAlert(DlgImmo.this,"Sterowanie IMMO","Brak łączności z serwerem!",0);
        }

        // Removing first ensures that a second onCreate does not leave two copies of the task
        // running.
        mHandler.removeCallbacks(immoUpdateTimeTask);
        mHandler.postDelayed(immoUpdateTimeTask, 100);

        // Sent once on every opening, before any button is wired.
        SwpNative.SterowanieImmoServis(99);

        String nstring = SwpNative.nativeLFneedText(0,9,FIG_TEXT_CHNAME);
        setTitle("Sterowanie IMMO dla: "+nstring);


        textTITLE = (TextView) findViewById(R.id.chtitle);
        textTITLE.setText("Sterowanie dla: "+nstring);


        textInfoImmoDlg = (TextView) findViewById(R.id.info);
        textInfoImmoDlg.setText("info: ...");


        Button btnOk = (Button) findViewById( R.id. ok );
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v )
            {
                finish();
            }
        });


        // Each button sends its fixed code at once, with no confirmation and no state check.
        Button btnServisOn = (Button) findViewById( R.id. servis_on );
        btnServisOn.setOnClickListener(new View.OnClickListener() {
            public void onClick( View v )
            {
                SwpNative.SterowanieImmoServis(11);
            }
        });


        Button btnServisOff = (Button) findViewById( R.id. servis_off );
        btnServisOff.setOnClickListener(new View.OnClickListener() {
            public void onClick( View v )
            {
                SwpNative.SterowanieImmoServis(12);
            }
        });


        Button btnImmoOn = (Button) findViewById( R.id. immo_on );
        btnImmoOn.setOnClickListener(new View.OnClickListener() {
            public void onClick( View v )
            {
                SwpNative.SterowanieImmoServis(1);
            }
        });


        Button btnImmoOff = (Button) findViewById( R.id. immo_off );
        btnImmoOff.setOnClickListener(new View.OnClickListener() {
            public void onClick( View v )
            {
                SwpNative.SterowanieImmoServis(2);
            }
        });


    }

    /**
     * Static tick counter that is not reset on opening, so counting carries over between dialogs.
     */
    static long ttick = 0;
    // Refreshes the IMMO state text every fifth tick
    private Runnable immoUpdateTimeTask = new Runnable() {
        public void run() {
            ttick++;

            // Refreshes on ticks 1, 6, 11 and so on, which at 250 ms per tick is every 1.25 s.
            if( textInfoImmoDlg!=null && ((ttick % 5) == 1) )
                textInfoImmoDlg.setText(SwpNative.TekstStanIMMO());

            mHandler.postDelayed(this, 250);
     }
    };

}
