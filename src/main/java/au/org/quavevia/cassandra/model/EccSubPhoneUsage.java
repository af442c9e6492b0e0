/*
 * Binds one element of the JSON "usage" array: the call, data, SMS and international amounts,
 * matching the fields of the cap class one for one. Phone pairs each amount with the cap of the
 * same kind, taking only the first list element. Any of these may be null if the key is absent.
 */
package au.org.quavevia.cassandra.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EccSubPhoneUsage {

    @JsonProperty("stdusage")
    private Double callUsage;
    @JsonProperty("datausage")
    private Double dataUsage;
    @JsonProperty("smsusage")
    private Double textUsage;
    @JsonProperty("intlusage")
    private Double intlUsage;

    public Double getCallUsage() {
        return callUsage;
    }

    public void setCallUsage(Double callUsage) {
        this.callUsage = callUsage;
    }

    public Double getDataUsage() {
        return dataUsage;
    }

    public void setDataUsage(Double dataUsage) {
        this.dataUsage = dataUsage;
    }

    public Double getTextUsage() {
        return textUsage;
    }

    public void setTextUsage(Double textUsage) {
        this.textUsage = textUsage;
    }

    public Double getIntlUsage() {
        return intlUsage;
    }

    public void setIntlUsage(Double intlUsage) {
        this.intlUsage = intlUsage;
    }
}
