package android.swp;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.util.Log;

class PhoneServiceStateListener extends PhoneStateListener{
	Context context = null;

	public PhoneServiceStateListener() {
		super();
	}
	public PhoneServiceStateListener(Context context) {
		super();
		this.context = context;
	}

	@Override
	public void onServiceStateChanged(ServiceState serviceState) {
		String operatorMaybe = serviceState.getOperatorNumeric();
		Log.e("GSM M","onServiceStateChanged " + operatorMaybe);
		
		serviceState.getState();
		
		super.onServiceStateChanged(serviceState);
	}

}
