/*
 * Logs a user in off the main thread. enqueueWork packs the phone number, password and a
 * ResultReceiver into an intent, and JobIntentService later runs onHandleWork with that intent on
 * a background thread. onHandleWork calls JWMSService.getPhoneAuthPlan, which blocks on the
 * network. It puts either the plan under "result" or the error text under "message" into a Bundle
 * and sends it to the receiver with an OK or error code.
 */
package au.org.quavevia.cassandra.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import au.org.quavevia.cassandra.model.EccPhonePlanMergedResult;
import au.org.quavevia.cassandra.receiver.LoginResultReceiver;
import au.org.quavevia.cassandra.response.JsonResponse;

public class LoginService extends JobIntentService {
    public static final String PARAM_RECEIVER = "receiver";
    private static final String PARAM_PHONE_NUMBER = "phoneNumber";
    private static final String PARAM_PASSWORD = "password";
    private static final String TAG = "LoginService";

    public static void enqueueWork(Context context, ResultReceiver receiver, String phoneNumber, String password) {
        Intent intent = new Intent(context, LoginService.class);
        intent.putExtra(PARAM_RECEIVER, receiver);
        intent.putExtra(PARAM_PHONE_NUMBER, phoneNumber);
        intent.putExtra(PARAM_PASSWORD, password);

        // Job id 1000 is fixed for this class, and UsageService uses 1001, so the two kinds of
        // work keep separate ids.
        enqueueWork(context, LoginService.class, 1000, intent);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        if (intent != null) {
            final String phoneNumber = intent.getStringExtra(PARAM_PHONE_NUMBER);
            final String password = intent.getStringExtra(PARAM_PASSWORD);

            // Only the phone number is logged; the password is read but never written to the log.
            Log.d(TAG, String.format("phoneNumber=%s", phoneNumber));

            JWMSService service = new JWMSService();
            // On a RestClientException, getPhoneAuthPlan returns a response carrying only the
            // exception message instead of throwing, so network failures arrive here as an
            // ordinary response.
            JsonResponse<EccPhonePlanMergedResult> response = service.getPhoneAuthPlan(phoneNumber, password);

            Bundle bundle = new Bundle();
            // A null response, as RestTemplate gives for an empty body, builds nothing and sends
            // nothing, so the caller gets no callback at all.
            if (response != null) {
                if (response.isOk()) {
                    Log.d(TAG, String.format("response.getResult().getPhoneId()=%s", response.getResult().getPhoneId()));
                    Log.d(TAG, String.format("response.getResult().getPhoneNumber()=%s", response.getResult().getPhoneNumber()));
                    bundle.putSerializable("result", response.getResult());
                } else {
                    Log.d(TAG, String.format("response.getMessage()=%s", response.getMessage()));
                    bundle.putString("message", response.getMessage());
                }

                // The receiver is read only after the network call; if it is missing, the Bundle
                // is built and then dropped.
                ResultReceiver receiver = intent.getParcelableExtra(PARAM_RECEIVER);
                if (receiver != null) {
                    // RESULT_OK means "result" holds the plan. RESULT_ERROR means "message" holds
                    // the error.
                    receiver.send(response.isOk() ? LoginResultReceiver.RESULT_OK
                            : LoginResultReceiver.RESULT_ERROR, bundle);
                }
            }
        }
    }
}
