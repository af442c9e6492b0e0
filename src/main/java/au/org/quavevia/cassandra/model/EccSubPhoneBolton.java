/*
 * Binds one element of the JSON "bolton" array, keeping only its data amount.
 */
package au.org.quavevia.cassandra.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EccSubPhoneBolton {

    @JsonProperty("databolton")
    private Double dataBolton;

    public Double getDataBolton() {
        return dataBolton;
    }

    public void setDataBolton(Double dataBolton) {
        this.dataBolton = dataBolton;
    }
}
