/*
 * Checks SamlConfig as Spring creates it. Each case builds a fresh context, starts SamlConfig from
 * a fixed set of valid settings and applies its own changes. It then reads the resulting values or
 * catches the failure raised during refresh. Enabled configs are expected to normalize URLs,
 * derive millisecond timeouts and resolve the customizer by bean name; disabled ones keep every
 * value as set.
 */
package com.melnelor.dasc.saml2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.melnelor.dasc.saml2.example.EchoClientCustomizer;

import java.util.function.Consumer;

import org.junit.Test;
import org.springframework.beans.factory.BeanCreationException;
import org.springframework.beans.factory.BeanNotOfRequiredTypeException;
import org.springframework.context.support.GenericApplicationContext;

public class SamlConfigTest {
    /** Starts a context holding a customizer bean and a SamlConfig with these settings. */
    private static GenericApplicationContext start(boolean enable, Consumer<SamlConfig> settings) {
        GenericApplicationContext context = new GenericApplicationContext();
        context.registerBean("customizer", EchoClientCustomizer.class);
        // The supplier applies every setting before the context finishes creating the bean, so
        // rejected settings surface as a BeanCreationException from refresh rather than from a
        // setter.
        context.registerBean("samlConfig", SamlConfig.class, () -> {
            SamlConfig config = new SamlConfig();
            config.setEnable(enable);
            config.setClientCallServerUrlPrefix("https://sso.example.test");
            config.setAccessTokenUrl("oauth/token");
            config.setUserInfoUrl("oauth/userinfo");
            config.setRefreshTokenUrl("/oauth/refresh");
            config.setClientUri("app");
            config.setClientToLoginUri("login");
            // Runs after the defaults, so each case can override or null out one setting.
            settings.accept(config);
            return config;
        });
        context.refresh();
        return context;
    }

    /**
     * The trailing space keeps one setting name from matching a message about a longer name that
     * begins with it.
     */
    private static void assertRejected(String setting, Consumer<SamlConfig> settings) {
        BeanCreationException e = assertThrows(BeanCreationException.class, () -> start(true, settings));
        assertTrue(e.getMostSpecificCause() instanceof IllegalArgumentException);
        assertTrue(e.getMostSpecificCause().getMessage().startsWith(setting + " "));
    }

    @Test
    public void enabledNormalizesUrlsAndResolvesCustomizer() {
        GenericApplicationContext context = start(true, c -> c.setClientCustomizerBeanName("customizer"));
        SamlConfig config = context.getBean(SamlConfig.class);
        // Expected: the prefix gains one trailing slash, relative paths gain a leading slash, and
        // userInfoUrl and refreshTokenUrl are joined to the prefix with one slash between, even
        // from "/oauth/refresh".
        assertEquals("https://sso.example.test/", config.getClientCallServerUrlPrefix());
        assertEquals("/oauth/token", config.getAccessTokenUrl());
        assertEquals("https://sso.example.test/oauth/userinfo", config.getUserInfoUrl());
        assertEquals("https://sso.example.test/oauth/refresh", config.getRefreshTokenUrl());
        assertEquals("/app", config.getClientUri());
        assertEquals("/login", config.getClientToLoginUri());
        // With no seconds set, the millis are 1800 s and 1500 s times 1000; with 60 and 30 seconds
        // they become 60,000 and 30,000.
        assertEquals(Long.valueOf(1_800_000), config.getAccessTokenExpireMillis());
        assertEquals(Long.valueOf(1_500_000), config.getAccessTokenRefreshMillis());
        assertSame(context.getBean("customizer"), config.getClientCustomizer());

        config = start(true, c -> {
            c.setAccessTokenExpireSeconds(60L);
            c.setAccessTokenRefreshSeconds(30L);
        }).getBean(SamlConfig.class);
        assertEquals(Long.valueOf(60_000), config.getAccessTokenExpireMillis());
        assertEquals(Long.valueOf(30_000), config.getAccessTokenRefreshMillis());
    }

    @Test
    public void rejectsMissingAbsoluteOrRelativeUrls() {
        assertRejected("userInfoUrl", c -> c.setUserInfoUrl(null));
        assertRejected("clientCallServerUrlPrefix", c -> c.setClientCallServerUrlPrefix(null));
        assertRejected("accessTokenUrl", c -> c.setAccessTokenUrl("http://sso.example.test/oauth/token"));
        assertRejected("clientToLoginUri", c -> c.setClientToLoginUri("HTTPS://app.example.test/login"));
        // A prefix with no scheme is refused: the prefix must be absolute, while the other paths
        // must be relative.
        assertRejected("clientCallServerUrlPrefix", c -> c.setClientCallServerUrlPrefix("sso.example.test"));
    }

    @Test
    public void customizerIsOptionalButMustHaveItsType() {
        // A blank bean name means no customizer and yields null, not a lookup failure.
        assertNull(start(true, c -> c.setClientCustomizerBeanName(" ")).getBean(SamlConfig.class).getClientCustomizer());
        BeanCreationException e = assertThrows(BeanCreationException.class,
                () -> start(true, c -> c.setClientCustomizerBeanName("samlConfig")));
        assertTrue(e.getMostSpecificCause() instanceof BeanNotOfRequiredTypeException);
    }

    @Test
    public void disabledKeepsRawValues() {
        // With enable false nothing is checked or derived: an absolute accessTokenUrl passes,
        // millis stay null and the named customizer is not looked up.
        SamlConfig config = start(false, c -> {
            c.setAccessTokenUrl("http://sso.example.test/oauth/token");
            c.setClientCustomizerBeanName("customizer");
        }).getBean(SamlConfig.class);
        assertEquals("https://sso.example.test", config.getClientCallServerUrlPrefix());
        assertEquals("http://sso.example.test/oauth/token", config.getAccessTokenUrl());
        assertEquals("oauth/userinfo", config.getUserInfoUrl());
        assertNull(config.getAccessTokenExpireMillis());
        assertNull(config.getAccessTokenRefreshMillis());
        assertNull(config.getClientCustomizer());
    }
}
