/*
 * Binds one element of the JSON "cap" array, holding the call, data, SMS and international limits
 * as nullable Doubles. Phone reads only the first element and treats a value above zero as "this
 * usage kind exists on the plan". That makes each cap's sign significant, not just its size.
 */
package au.org.quavevia.cassandra.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EccSubPhoneCap {

    @JsonProperty("stdcap")
    private Double callCap;
    @JsonProperty("datacap")
    private Double dataCap;
    @JsonProperty("smscap")
    private Double textCap;
    @JsonProperty("intlcap")
    private Double intlCap;

    public Double getCallCap() {
        return callCap;
    }

    public void setCallCap(Double callCap) {
        this.callCap = callCap;
    }

    public Double getDataCap() {
        return dataCap;
    }

    public void setDataCap(Double dataCap) {
        this.dataCap = dataCap;
    }

    public Double getTextCap() {
        return textCap;
    }

    public void setTextCap(Double textCap) {
        this.textCap = textCap;
    }

    public Double getIntlCap() {
        return intlCap;
    }

    public void setIntlCap(Double intlCap) {
        this.intlCap = intlCap;
    }
}
