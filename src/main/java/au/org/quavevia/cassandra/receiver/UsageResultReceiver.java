/*
 * Receives a Phone or an error message and forwards it to the listener. This uses the same codes
 * and bundle keys as the login receiver, and drops the result while no listener is set.
 */
package au.org.quavevia.cassandra.receiver;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import au.org.quavevia.cassandra.listener.ResultListener;
import au.org.quavevia.cassandra.model.Phone;

public class UsageResultReceiver extends ResultReceiver {

	public static final int RESULT_OK = 0;
	public static final int RESULT_ERROR = 1;

	private ResultListener<Phone> listener;

	public void setListener(ResultListener<Phone> listener) {
		this.listener = listener;
	}

	public UsageResultReceiver(Handler handler) {
		super(handler);
	}

	@Override
	protected void onReceiveResult(int resultCode, Bundle resultData) {
		if (listener == null || resultData == null) {
			return;
		}

		if (resultCode == RESULT_OK) {
			// The sender must place a Phone under "result"; any other type fails this cast.
			listener.onSuccess((Phone) resultData.getSerializable("result"));
		} else {
			listener.onError(resultData.getString("message"));
		}
	}
}
