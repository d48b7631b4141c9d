/*
 * Command-line check of a SamlConfig defined in Spring XML. It builds a context from the file path
 * and takes the SamlConfig bean once creation has finished. The printed URLs, millis and
 * customizer are therefore the processed values, or the raw ones and nulls when enable is false.
 */
package com.melnelor.dasc.saml2.example;

import com.melnelor.dasc.saml2.SamlConfig;

import org.springframework.beans.BeansException;
import org.springframework.context.support.GenericXmlApplicationContext;
import org.springframework.core.io.FileSystemResource;

/**
 * Loads the Spring XML file named by the first argument and prints the SamlConfig bean's settings,
 * one "name=value" a line. When the context does not start, prints the root cause and exits 1.
 */
public class SamlConfigExample {
    public static void main(String[] args) {
        SamlConfig config;
        try {
            // The constructor loads and refreshes the context, so setting errors surface here as
            // BeansException. The first argument is required; the catch handles only
            // BeansException.
            config = new GenericXmlApplicationContext(new FileSystemResource(args[0])).getBean(SamlConfig.class);
        } catch (BeansException e) {
            System.err.println(e.getMostSpecificCause().getMessage());
            System.exit(1);
            // The return is needed even after System.exit: the compiler cannot see that exit never
            // returns, so without it config would not be definitely assigned below.
            return;
        }
        System.out.println("enable=" + config.isEnable());
        System.out.println("clientId=" + config.getClientId());
        System.out.println("clientSecret=" + config.getClientSecret());
        System.out.println("clientCallServerUrlPrefix=" + config.getClientCallServerUrlPrefix());
        System.out.println("clientToLoginUri=" + config.getClientToLoginUri());
        System.out.println("accessTokenUrl=" + config.getAccessTokenUrl());
        System.out.println("refreshTokenUrl=" + config.getRefreshTokenUrl());
        System.out.println("userInfoUrl=" + config.getUserInfoUrl());
        System.out.println("logoutUrl=" + config.getLogoutUrl());
        System.out.println("clientUri=" + config.getClientUri());
        System.out.println("datetimeFormat=" + config.getDatetimeFormat());
        System.out.println("accessTokenExpireSeconds=" + config.getAccessTokenExpireSeconds());
        System.out.println("accessTokenRefreshSeconds=" + config.getAccessTokenRefreshSeconds());
        // Prints "null" for both millis when the config is disabled.
        System.out.println("accessTokenExpireMillis=" + config.getAccessTokenExpireMillis());
        System.out.println("accessTokenRefreshMillis=" + config.getAccessTokenRefreshMillis());
        // Prints the class name, so an unresolved customizer shows as null instead of causing an
        // exception.
        System.out.println("clientCustomizer="
                + (config.getClientCustomizer() == null ? null : config.getClientCustomizer().getClass().getName()));
    }
}
