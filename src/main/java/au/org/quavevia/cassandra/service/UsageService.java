/*
 * Refreshes the home screen widget with current usage. It reads the phone id and number that
 * ConfigUtil stored, shows the widget spinner and calls JWMSService.getPhoneUsage. The reply
 * becomes a Bundle holding a Phone under "result" or the error under "message". That same Bundle
 * goes both to the optional ResultReceiver and to WidgetUtil.populate, so the widget leaves the
 * spinner state whatever the outcome.
 */
package au.org.quavevia.cassandra.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import au.org.quavevia.cassandra.model.EccPhoneUsageResult;
import au.org.quavevia.cassandra.model.Phone;
import au.org.quavevia.cassandra.receiver.UsageResultReceiver;
import au.org.quavevia.cassandra.response.JsonResponse;
import au.org.quavevia.cassandra.util.ConfigUtil;
import au.org.quavevia.cassandra.util.WidgetUtil;

public class UsageService extends JobIntentService {
    public static final String PARAM_RECEIVER = "receiver";
    private static final String TAG = "UsageService";

    public static void enqueueWork(Context context, ResultReceiver receiver) {
        Intent intent = new Intent(context, UsageService.class);
        intent.putExtra(PARAM_RECEIVER, receiver);

        enqueueWork(context, UsageService.class, 1001, intent);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        if (intent != null) {
            // ConfigUtil returns 0 for a missing id and null for a missing number, so before any
            // login the request goes out with phone id "0".
            final Integer phoneId = ConfigUtil.getInteger(this, ConfigUtil.KEY_PHONE_ID);
            final String phoneNumber = ConfigUtil.getString(this, ConfigUtil.KEY_PHONE_NUMBER);

            Log.d(TAG, String.format("phoneId=%d", phoneId));
            Log.d(TAG, String.format("phoneNumber=%s", phoneNumber));

            // Show the widget refresh spinner
            WidgetUtil.startRefresh(this);

            // The spinner is already showing before this blocking call, which can wait up to the
            // 30 second read timeout set in JWMSService.
            JWMSService service = new JWMSService();
            JsonResponse<EccPhoneUsageResult> response = service.getPhoneUsage(phoneId.toString(), phoneNumber);

            Bundle bundle = new Bundle();
            // With a null response the Bundle stays empty, and populate then finds no "result" and
            // shows the failure state.
            if (response != null) {
                if (response.isOk()) {
                    Log.d(TAG, String.format("response.getResult().getPhoneId()=%s", response.getResult().getPhoneId()));
                    // The server result is wrapped in a Phone, the Serializable type that populate
                    // reads back from the "result" key.
                    bundle.putSerializable("result", new Phone(response.getResult()));
                } else {
                    Log.d(TAG, String.format("response.getMessage()=%s", response.getMessage()));
                    bundle.putString("message", response.getMessage());
                }

                ResultReceiver receiver = intent.getParcelableExtra(PARAM_RECEIVER);
                if (receiver != null) {
                    // RESULT_OK means success with "result". RESULT_ERROR means failure with
                    // "message".
                    receiver.send(response.isOk() ? UsageResultReceiver.RESULT_OK
                            : UsageResultReceiver.RESULT_ERROR, bundle);
                }
            }

            // Update the widget with the result
            WidgetUtil.populate(this, bundle);
        }
    }
}
