/*
 * Jackson binding target for one phone's usage record, mapping the lowercase JSON keys onto typed
 * fields and ignoring any keys it does not declare. The nested cap, usage and bolton arrays each
 * become lists of their own small binding classes. Phone later reads this object once, taking the
 * first element of each list, to build its display model.
 */
package au.org.quavevia.cassandra.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EccPhoneUsageResult {

    @JsonProperty("phoneid")
    private Integer phoneId;
    @JsonProperty("phonenumber")
    private String phoneNumber;
    @JsonProperty("label")
    private String label;
    @JsonProperty("planname")
    private String planName;
    @JsonProperty("plandesc")
    private String planDescription;
    @JsonProperty("billday")
    private Integer billDay;
    @JsonProperty("cap")
    private List<EccSubPhoneCap> caps;
    @JsonProperty("usage")
    private List<EccSubPhoneUsage> usages;
    @JsonProperty("bolton")
    private List<EccSubPhoneBolton> boltons;
    @JsonProperty("chargeflagfall") // Confusing name: the setter stores the inverse of the flag
    private Boolean minutesBased;
    @JsonProperty("valid")
    private Boolean valid;

    public Integer getPhoneId() {
        return phoneId;
    }

    public void setPhoneId(Integer phoneId) {
        this.phoneId = phoneId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public String getPlanDescription() {
        return planDescription;
    }

    public void setPlanDescription(String planDescription) {
        this.planDescription = planDescription;
    }

    public Integer getBillDay() {
        return billDay;
    }

    public void setBillDay(Integer billDay) {
        this.billDay = billDay;
    }

    public List<EccSubPhoneCap> getCaps() {
        return caps;
    }

    public void setCaps(List<EccSubPhoneCap> caps) {
        this.caps = caps;
    }

    public List<EccSubPhoneUsage> getUsages() {
        return usages;
    }

    public void setUsages(List<EccSubPhoneUsage> usages) {
        this.usages = usages;
    }

    public List<EccSubPhoneBolton> getBoltons() {
        return boltons;
    }

    public void setBoltons(List<EccSubPhoneBolton> boltons) {
        this.boltons = boltons;
    }

    /**
     * Returns the already inverted value, so true means the JSON flag was false.
     */
    public Boolean isMinutesBased() {
        return minutesBased;
    }

    /**
     * Jackson links this setter to the annotated field through the shared property name, so the
     * incoming chargeflagfall value passes through here; a JSON true is stored as false. Unboxing
     * a null argument throws NullPointerException.
     */
    public void setMinutesBased(Boolean chargeFlagFall) {
        this.minutesBased = !chargeFlagFall;
    }

    /**
     * Boxed Boolean, so this is null when the JSON omitted "valid".
     */
    public Boolean isValid() {
        return valid;
    }

    public void setValid(Boolean valid) {
        this.valid = valid;
    }
}
