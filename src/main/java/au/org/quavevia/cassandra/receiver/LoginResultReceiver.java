/*
 * Receives the login outcome from a ResultReceiver sender and forwards it to the registered
 * listener. Results arrive on the constructor's handler. Result code 0 unpacks a serialized merged
 * result under "result", and any other code passes the "message" string to onError.
 */
package au.org.quavevia.cassandra.receiver;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import au.org.quavevia.cassandra.listener.ResultListener;
import au.org.quavevia.cassandra.model.EccPhonePlanMergedResult;

public class LoginResultReceiver extends ResultReceiver {

	public static final int RESULT_OK = 0;
	public static final int RESULT_ERROR = 1;

	private ResultListener<EccPhonePlanMergedResult> listener;

	public void setListener(ResultListener<EccPhonePlanMergedResult> listener) {
		this.listener = listener;
	}

	public LoginResultReceiver(Handler handler) {
		super(handler);
	}

	@Override
	protected void onReceiveResult(int resultCode, Bundle resultData) {
		// Results that arrive before a listener is set, or with no bundle, are silently dropped.
		if (listener == null || resultData == null) {
			return;
		}

		if (resultCode == RESULT_OK) {
			listener.onSuccess((EccPhonePlanMergedResult) resultData.getSerializable("result"));
		} else {
			listener.onError(resultData.getString("message"));
		}
	}
}
