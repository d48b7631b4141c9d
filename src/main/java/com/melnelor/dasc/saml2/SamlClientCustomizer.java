/*
 * Declares hooks that can adjust an Apache HttpClient request before sending, its response after
 * receiving, and a text result, each call receiving caller-supplied user data.
 */
package com.melnelor.dasc.saml2;

import com.melnelor.dasc.shiro.principal.PrincipalProcessable;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;

public interface SamlClientCustomizer extends PrincipalProcessable {
    HttpRequestBase beforeSendRequest(HttpRequestBase httpRequest, Object userData);
    String processResult(HttpRequestBase httpRequest, String text, Object userData);
    HttpResponse afterReceiveResponse(HttpRequestBase httpRequest, HttpResponse httpResponse, Object userData);
}
