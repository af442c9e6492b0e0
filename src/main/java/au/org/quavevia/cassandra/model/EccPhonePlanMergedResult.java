package au.org.quavevia.cassandra.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The login result. Serializable, because LoginService hands it on in a Bundle. Unknown JSON
 * fields are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EccPhonePlanMergedResult implements Serializable {

    private static final long serialVersionUID = 0L;

    @JsonProperty("phoneid")
    private Integer phoneId;
    @JsonProperty("phonenumber")
    private String phoneNumber;

    public Integer getPhoneId() {
        return phoneId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
