/*
 * Flattened, serializable display model built from one parsed usage result. The constructor
 * formats the number, splits the label and plan description on commas, and reads the first cap,
 * usage and bolton entries. It then assembles the list of Usage rows the screen shows and stamps
 * the creation time. Everything is fixed once the constructor returns, because there are no
 * setters.
 */
package au.org.quavevia.cassandra.model;

import android.telephony.PhoneNumberUtils;

import au.org.quavevia.cassandra.R;
import au.org.quavevia.cassandra.util.DateUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.springframework.util.StringUtils;

public class Phone implements Serializable {

	private static final long serialVersionUID = 0L;

	private int phoneId;
	
	private String phoneNumber;

	private String username;

	private String planName;

	/**
	 * Trimmed comma-separated parts of the plan description, in their original order.
	 */
	private List<String> planItems;

	private float period;
	
	private int billDay;

	private boolean minutesBased;

	private boolean valid;

	private List<Usage> usageItems;

	/**
	 * Local time at which this object was built, not a time reported by the server.
	 */
	private Date timestamp;

	public int getPhoneId() {
		return phoneId;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getUsername() {
		return username;
	}

	public String getPlanName() {
		return planName;
	}

	public List<String> getPlanItems() {
		return planItems;
	}

	public List<Usage> getUsageItems() {
		return usageItems;
	}
	
	public float getPeriod() {
		return period;
	}
	
	public int getBillDay() {
		return billDay;
	}

	public boolean isMinutesBased() {
		return minutesBased;
	}

	public boolean isValid() {
		return valid;
	}

	public Date getTimestamp() {
		return timestamp;
	}

	/**
	 * Joins at most the first two comma-separated parts, each capitalised, with a space. For
	 * example "smith,john,x" gives "Smith John". A label of only commas such as ",," splits to an
	 * empty array and yields null. A null label throws.
	 */
	private static String extractUsernameFromLabel(String label) {

		String username;
		String[] usernames = label.split(",");
		if (usernames.length == 1) {
			username = StringUtils.capitalize(usernames[0]);
		} else if (usernames.length >= 2) {
			username = StringUtils.capitalize(usernames[0])
					+ " "
					+ StringUtils.capitalize(usernames[1]);
		} else {
			username = null;
		}
		return username;
	}

	private static List<String> extractPlanItems(String planDescription) {

		// "A, B ,C" becomes [A, B, C]; Arrays.asList returns a fixed-size list backed by this
		// array.
		String[] planItemsArray = planDescription.split(",");
		for (int i = 0; i < planItemsArray.length; i++) {
			planItemsArray[i] = planItemsArray[i].trim();
		}
		return Arrays.asList(planItemsArray);
	}
	public Phone(EccPhoneUsageResult ecpur) {
		phoneId = ecpur.getPhoneId();
		// Formats the number with Australian rules and then prepends a literal "0".
		phoneNumber = String.format("0%s", PhoneNumberUtils.formatNumber(ecpur.getPhoneNumber(), "AU"));
		username = extractUsernameFromLabel(ecpur.getLabel());
		planName = ecpur.getPlanName();
		planItems = extractPlanItems(ecpur.getPlanDescription());
		period = DateUtil.calculateBillCyclePeriod(ecpur.getBillDay());
		billDay = ecpur.getBillDay();
		minutesBased = ecpur.isMinutesBased();
		valid = ecpur.isValid();

		// Unboxing to double throws if any usage or cap value is null, and get(0) throws on an
		// empty list.
		double callUsage = ecpur.getUsages().get(0).getCallUsage();
		double textUsage = ecpur.getUsages().get(0).getTextUsage();
		double dataUsage = ecpur.getUsages().get(0).getDataUsage();
		double intlUsage = ecpur.getUsages().get(0).getIntlUsage();

		double callCap = ecpur.getCaps().get(0).getCallCap();
		double textCap = ecpur.getCaps().get(0).getTextCap();
		double dataCap = ecpur.getCaps().get(0).getDataCap();
		double intlCap = ecpur.getCaps().get(0).getIntlCap();

		// Scales the bolton by 1000/1024, so 1024 becomes 1000.
		double dataBolton = ecpur.getBoltons().get(0).getDataBolton()
				/ (1024.0 / 1000.0);

		// The first plan-description part decides unlimited calls and the second decides unlimited
		// texts. A description with no comma throws ArrayIndexOutOfBoundsException here.
		boolean unlimitedCalls = ecpur.getPlanDescription().split("\\,")[0].toLowerCase().contains("unlimited");
		boolean unlimitedTexts = ecpur.getPlanDescription().split("\\,")[1].toLowerCase().contains("unlimited");

		usageItems = new ArrayList<>();
		if (callCap > 0) {
			// With no separate text cap, the call row is labelled as covering both calls and
			// texts.
			usageItems.add(new Usage(textCap > 0 ? R.string.usage_name_call : R.string.usage_name_call_text,
					callUsage, callCap, 0, unlimitedCalls));
		}

		if (textCap > 0) {
			usageItems.add(new Usage(R.string.usage_name_text,
					textUsage, textCap, 0, unlimitedTexts));
		}

		// Data is the only row added unconditionally, and only it carries the bolton.
		usageItems.add(new Usage(R.string.usage_name_data,
				dataUsage, dataCap, dataBolton, false));

		if (intlCap > 0) {
			usageItems.add(new Usage(R.string.usage_name_intl,
					intlUsage, intlCap, 0, false));
		}

		timestamp = new Date();
	}
}
