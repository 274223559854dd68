/*
 * Builds a new RestTemplate on every call, with three message converters (form, plain string and
 * Jackson JSON) and a request factory that buffers request bodies. getErrorObjMapper supplies the
 * lenient ObjectMapper that both this JSON converter and WebUtil's error handler use.
 */
package com.calrobex.smithfishchip.web;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.springframework.http.client.SimpleClientHttpRequestFactory;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes the RestTemplates of the app's calls: form bodies out, JSON (Jackson 1) in.
 */
public class RestTemplateGenerator {

    public static RestTemplate getRestTemplateInstance() {
        List<HttpMessageConverter<?>> converters = new ArrayList<>();
        // Order matters: RestTemplate uses the first converter that can handle a type. Form maps
        // go to FormHttpMessageConverter, String to the string converter, and typed JSON replies
        // reach the Jackson converter.
        converters.add(new FormHttpMessageConverter());
        converters.add(new StringHttpMessageConverter());
        MappingJacksonHttpMessageConverter json = new MappingJacksonHttpMessageConverter();
        // Uses the same lenient mapper as error bodies, so replies that carry extra fields still
        // map onto the DTOs.
        json.setObjectMapper(getErrorObjMapper());
        converters.add(json);
        RestTemplate rt = new RestTemplate(converters);
        // Buffered bodies: HttpURLConnection cannot read the 401 reply to a streamed POST.
        SimpleClientHttpRequestFactory factory = new SimpleClientHttpRequestFactory();
        factory.setOutputStreaming(false);
        rt.setRequestFactory(factory);
        return rt;
    }

    /**
     * @return a mapper that skips properties the target class does not have.
     */
    public static ObjectMapper getErrorObjMapper() {
        // Makes a new mapper on every call. Unknown JSON fields are ignored instead of failing the
        // read, and fields missing from the JSON keep the target's defaults.
        return new ObjectMapper().configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }
}
