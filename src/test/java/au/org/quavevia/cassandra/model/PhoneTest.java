/*
 * Builds Phone objects from an inline JSON usage result, parsed with Jackson into
 * EccPhoneUsageResult, and checks what Phone derives from it: the usage items, the username, the
 * formatted number and the plan items. Between cases only the label, the plan description, the
 * text and international caps, and the flag-fall flag change. The extra unknown field has to be
 * accepted by the parse.
 */
package au.org.quavevia.cassandra.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import au.org.quavevia.cassandra.R;
import au.org.quavevia.cassandra.service.HostTest;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/** Phone as UsageService builds it from the server's usage result. */
public class PhoneTest extends HostTest {

    private static Phone phone(String label, String planDescription, int textCap, int intlCap,
                               boolean chargeFlagFall) throws Exception {
        // label and planDescription are spliced in without escaping, so they must not contain a
        // double quote.
        String json = "{\"phoneid\":7,\"phonenumber\":\"412345678\",\"label\":\"" + label
                + "\",\"planname\":\"P\",\"plandesc\":\"" + planDescription + "\",\"billday\":15,"
                + "\"cap\":[{\"stdcap\":100,\"datacap\":1000,\"smscap\":" + textCap + ",\"intlcap\":" + intlCap + "}],"
                + "\"usage\":[{\"stdusage\":1,\"datausage\":2,\"smsusage\":3,\"intlusage\":4}],"
                + "\"bolton\":[{\"databolton\":1024}],\"chargeflagfall\":" + chargeFlagFall
                + ",\"valid\":true,\"unknown\":0}";
        return new Phone(new ObjectMapper().readValue(json, EccPhoneUsageResult.class));
    }

    private static int[] names(List<Usage> items) {
        // getName returns a string resource id, so the items are compared by those ids, in order.
        return items.stream().mapToInt(Usage::getName).toArray();
    }

    @Test
    public void everyCappedItemInOrderWithUnlimitedFromThePlan() throws Exception {
        // From the assertions below: the label smith,john,x becomes Smith John, dropping the third
        // part and capitalising each word.
        Phone phone = phone("smith,john,x", "Unlimited calls, 100 SMS", 100, 10, true);
        List<Usage> items = phone.getUsageItems();
        assertEquals(Arrays.toString(new int[] {R.string.usage_name_call, R.string.usage_name_text,
                R.string.usage_name_data, R.string.usage_name_intl}), Arrays.toString(names(items)));
        // Calls are unlimited because the plan description says Unlimited calls, although the JSON
        // gives a call cap of 100. Texts, listed as 100 SMS, stay capped.
        assertTrue(items.get(0).isUnlimited());
        assertFalse(items.get(1).isUnlimited());
        assertEquals(1000, items.get(2).getBolton(), 1e-9);
        assertEquals(0, items.get(0).getBolton(), 0);
        // With chargeFlagFall true the phone is not minutes-based. The second test passes false
        // and is.
        assertFalse(phone.isMinutesBased());
        assertEquals("Smith John", phone.getUsername());
        assertEquals("0412 345 678", phone.getPhoneNumber());
        // The plan description is split at the comma, and the space after it is dropped.
        assertEquals(Arrays.asList("Unlimited calls", "100 SMS"), phone.getPlanItems());
    }

    @Test
    public void noTextCapFoldsTextsIntoCalls() throws Exception {
        // A text cap of 0 merges texts into the call row, and an international cap of 0 drops that
        // row, leaving two items.
        Phone phone = phone("smith", "300 minutes, Unlimited SMS", 0, 0, false);
        assertEquals(Arrays.toString(new int[] {R.string.usage_name_call_text, R.string.usage_name_data}),
                Arrays.toString(names(phone.getUsageItems())));
        // The plan's Unlimited SMS does not make the merged row unlimited.
        assertFalse(phone.getUsageItems().get(0).isUnlimited());
        assertTrue(phone.isMinutesBased());
        assertEquals("Smith", phone.getUsername());
    }
}
