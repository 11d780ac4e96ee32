package android.swp;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class MyService extends Service {
	static int cnt = 0;
	private Timer updatingTimer;	
	private boolean bScheduled = false;

	private TimerTask notify = new TimerTask(){
		public void run(){
			cnt++;
			// cnt counts 5-second ticks, so cnt*5 is elapsed seconds; for example, cnt 745 is 3725
			// s, logged as 1h 2m 5s.
			Log.i("SWP Service", "t: "+cnt*5/3600+ "h "+ (cnt*5%3600)/60+ "m "+cnt*5%3600%60+ "s");
		}
	};

	@Override
	public void onCreate() {// called at creation of service
		super.onCreate();
		
		updatingTimer = new Timer();
		Log.i("SWP Service", "MyService create");
	}
	@Override
	public void onDestroy() {
		// updatingTimer is created in onCreate, so it is set here; cancel stops further ticks.
		updatingTimer.cancel();
		Log.i("SWP Service", "MyService destroy");
		super.onDestroy();
	}
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
		// The first tick comes 5 s after the first start, then every 5 s; a later start of the
		// running service leaves the task as it is.
		if (!bScheduled)
			updatingTimer.scheduleAtFixedRate(notify, 5000, 5000);
		bScheduled = true;
    }
}
