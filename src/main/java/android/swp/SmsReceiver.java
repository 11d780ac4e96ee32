package android.swp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Log;

public class SmsReceiver extends BroadcastReceiver {

    public static boolean activated = false; 

	public void createRunnable(Context context){
		Log.i("SmsReceiver","createRunnable");
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		Log.i("SmsReceiver","onCreate");
	}


	private void triggerAppLaunch(Context context) {
		Log.i("SmsReceiver","triggerAppLaunch");
	}

	private SmsMessage[] getMessagesFromIntent(Intent smsIntent)
	{
		Log.e("SmsReceiver","getMessagesFromIntent");
		SmsMessage retMsgs[] = null;
		Bundle bdl = smsIntent.getExtras();
		try {
			Object pdus[] = (Object [])bdl.get("pdus");
			retMsgs = new SmsMessage[pdus.length];
			for (int n=0;n<pdus.length;n++) {
				byte[] byteData = (byte[])pdus[n];
				retMsgs[n] = SmsMessage.createFromPdu(byteData);
				Log.e("SmsReceiver","gretMsg: " +  retMsgs[n]);
			}	
		} catch ( Exception e) {
			Log.e("SmsReceiver","getMessagesFromIntent ERROR");
		}
		return retMsgs;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.e("SmsReceiver","onReceive");
		if(!activated) return;

		if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
			SmsMessage[] msg = getMessagesFromIntent(intent);
			for (int i = 0;msg != null && i<msg.length;i++)
			{
				String message = msg[i] != null ? msg[i].getDisplayMessageBody() : null;
				if (message != null && message.length()>0){
					SWP.PREF_LastSmsTimestamp = msg[i].getTimestampMillis()/1000;
					Log.i("SmsReceiver:" , "SMS: " + message );
					Log.i("SmsReceiver timestamp" , "" + SWP.PREF_LastSmsTimestamp );
					SWP.preferencesEditorSwp.putLong("PREF_LastSmsTimestamp", SWP.PREF_LastSmsTimestamp);
					SWP.preferencesEditorSwp.commit();
					
					Log.i("SmsReceiver:" , "PLOK Enabled, redirect SMS");
					try
					{
						Log.i("SmsReceiver:" , "SWPincomingPDU");
						if(SWPincomingPDU(msg[i].getMessageBody().toString(),msg[i].getOriginatingAddress(),msg[i].getTimestampMillis()/1000)!=0)
						{
							Log.i("SmsReceiver:" , "SET markSmsREAD");
							SWP.markSmsREAD = true;
							SWP.cSMSin++;
							SWP.tWait=0;
						}
					}
					catch(Exception ex)
					{
						Log.e("SmsReceiver","onReceive ERROR");
					}
					
					if(SWPJAVASTATE(0)==0) Log.i("SmsReceiver:" , "SWP state 0???");
					else if(SWPJAVASTATE(0)>6) Log.i("SmsReceiver:" , "SWP DESTROYED");
					else if(SWPJAVASTATE(0)>=5) Log.i("SmsReceiver:" , "SWP STOPPED");
				}
			}
		}
	}

	private native long SWPincomingPDU(String text, String number, long tim);
	private native long SWPJAVASTATE(long st);

}
