package au.org.quavevia.cassandra.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The JSON envelope of every JWMS answer: whether it is ok, a message, and the result. An envelope
 * that holds only a message is not ok.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class JsonResponse<T> {

    @JsonProperty("ok")
    private boolean ok;
    @JsonProperty("message")
    private String message;
    @JsonProperty("result")
    private T result;

    public boolean isOk() {
        return ok;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getResult() {
        return result;
    }
}
