package au.org.quavevia.cassandra.service;

import au.org.quavevia.cassandra.BuildConfig;
import au.org.quavevia.cassandra.model.EccPhonePlanMergedResult;
import au.org.quavevia.cassandra.model.EccPhoneUsageResult;
import au.org.quavevia.cassandra.response.JsonResponse;

import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.client.SimpleClientHttpRequestFactory;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

/**
 * Thin client for the JWMS form-POST endpoints. A RestClientException from either public call
 * comes back as a JsonResponse that holds only the message. It is not thrown.
 */
public class JWMSService {
    private static final String AUTH_GET_PHONE_AUTH_PLAN = "/auth/getphoneauthplan";
    private static final String ECC_GET_PHONE_USAGE = "/ecc/getphoneusage";
    private RestTemplate restTemplate;

    public JWMSService() {
        this.restTemplate = new RestTemplate();
        ((SimpleClientHttpRequestFactory)restTemplate.getRequestFactory()).setReadTimeout(30000);
        // Jackson is needed to read JSON bodies into the generic JsonResponse types passed in as
        // ParameterizedTypeReference.
        restTemplate.getMessageConverters().add(new MappingJackson2HttpMessageConverter());
    }

    /**
     * Perform a POST request to the JWMS server
     *
     * @param url the path, appended to the JWMS base URL, to which the POST request is made
     * @param type a reference describing the desired return type
     * @param formData a map containing the form data to be included in the request
     * @param <T> the desired return type
     * @return result of the post, typically a JsonResponse object
     */
    private <T> T post(String url, ParameterizedTypeReference<T> type, MultiValueMap<String, String> formData) {
        // The base URL is a setting, so a build or a test can point it at another server.
        final String baseUrl = System.getProperty("jwms.url", BuildConfig.JWMS_URL);

        // url must be a relative path. Every call adds the base URL in front of it.
        url = baseUrl + url;
        // No headers are set, so the form converter chooses the content type from the
        // MultiValueMap body and sends it form-urlencoded.
        HttpEntity request = new HttpEntity<>(formData, null);
        // getBody() is null when the server returns no body.
        return restTemplate.exchange(url, HttpMethod.POST, request, type).getBody();
    }

    public JsonResponse<EccPhonePlanMergedResult> getPhoneAuthPlan(String phoneNo, String password) {
        MultiValueMap<String, String> formData = new LinkedMultiValueMap<>();
        formData.add("phoneno", phoneNo);
        formData.add("password", password);

        try {
            return post(AUTH_GET_PHONE_AUTH_PLAN, new ParameterizedTypeReference<JsonResponse<EccPhonePlanMergedResult>>() {}, formData);
        } catch (RestClientException e) {
            // The result is never set on this fallback response, so callers read only the message.
            JsonResponse<EccPhonePlanMergedResult> response = new JsonResponse<>();
            response.setMessage(e.getMessage());
            return response;
        }
    }

    public JsonResponse<EccPhoneUsageResult> getPhoneUsage(String phoneId, String phoneNo) {
        MultiValueMap<String, String> formData = new LinkedMultiValueMap<>();
        formData.add("phoneid", phoneId);
        formData.add("phoneno", phoneNo);

        try {
            return post(ECC_GET_PHONE_USAGE, new ParameterizedTypeReference<JsonResponse<EccPhoneUsageResult>>() {}, formData);
        } catch (RestClientException e) {
            // Same fallback as above: the message only, with no result.
            JsonResponse<EccPhoneUsageResult> response = new JsonResponse<>();
            response.setMessage(e.getMessage());
            return response;
        }
    }
}
