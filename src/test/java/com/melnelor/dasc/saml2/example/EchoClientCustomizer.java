/*
 * Supplies a SamlClientCustomizer with no effect, so the tests and example have a real bean of
 * that type to name. SamlConfigTest registers it as "customizer" and checks that the same instance
 * is resolved.
 */
package com.melnelor.dasc.saml2.example;

import com.melnelor.dasc.saml2.SamlClientCustomizer;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;

/**
 * The example's customizer: each hook hands back what it was given.
 */
public class EchoClientCustomizer implements SamlClientCustomizer {
    public HttpRequestBase beforeSendRequest(HttpRequestBase httpRequest, Object userData) {
        return httpRequest;
    }

    public String processResult(HttpRequestBase httpRequest, String text, Object userData) {
        return text;
    }

    public HttpResponse afterReceiveResponse(HttpRequestBase httpRequest, HttpResponse httpResponse, Object userData) {
        return httpResponse;
    }
}
