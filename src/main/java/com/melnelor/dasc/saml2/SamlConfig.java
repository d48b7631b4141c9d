/*
 * Holds the client settings for calling a remote server, filled through setters and then checked
 * and completed in afterPropertiesSet. Only when enable is true are the server prefix forced to be
 * absolute, the other URIs forced to be relative, the user-info and refresh URLs joined onto the
 * prefix, the second values turned into milliseconds, and an optional customizer bean fetched.
 * Spring calls setApplicationContext before afterPropertiesSet, which the customizer lookup
 * depends on. When disabled, the millisecond values and the customizer stay null.
 */
package com.melnelor.dasc.saml2;

import com.melnelor.bdf.util.base.StringUtil;
import com.melnelor.bdf.util.ext.WebUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class SamlConfig implements InitializingBean, ApplicationContextAware {
    protected static final Logger log = LoggerFactory.getLogger(SamlConfig.class);
    /**
     * Off by default, so no URL check or derived value is computed unless this is set to true.
     */
    private boolean enable = false;
    private String clientId, clientSecret, clientCallServerUrlPrefix, clientToLoginUri,
            accessTokenUrl, refreshTokenUrl, userInfoUrl,
            logoutUrl, clientUri, datetimeFormat;
    /**
     * Default lifetime of 1800 seconds, with refresh at 1500 seconds, so the refresh point comes
     * 300 seconds before expiry.
     */
    private Long accessTokenExpireSeconds = 1800l;
    private Long accessTokenRefreshSeconds = 1500l;

    private String clientCustomizerBeanName;

    /**
     * These stay null until afterPropertiesSet runs with enable set.
     */
    private Long accessTokenExpireMillis, accessTokenRefreshMillis;
    private ApplicationContext applicationContext;
    private SamlClientCustomizer clientCustomizer;

    /**
     * A blank or null name gives null without a lookup. Otherwise Spring's typed getBean throws if
     * the bean is missing or of the wrong type.
     */
    private <T> T getBean(Class beanClass, String beanName) {
        if (StringUtil.isNotBlank(beanName)) {
            return (T) applicationContext.getBean(beanName, beanClass);
        } else {
            return null;
        }
    }

    private String normalizeRelativePath(String uri, String name) {
        if (uri == null) throw new IllegalArgumentException(String.format("%s uri can not be null", name));
        if (uri.toLowerCase().startsWith("http")) {
            throw new IllegalArgumentException(String.format("%s uri must be relative path , can't be absolute path : [%s]",
                    name, uri));
        }
        return uri.startsWith("/") ? uri : "/" + uri;
    }


    private String normalizeAbsolutePath(String url, String name) {
        if (url == null) throw new IllegalArgumentException(String.format("%s url can not be null", name));
        if (!url.toLowerCase().startsWith("http")) {
            throw new IllegalArgumentException(String.format("%s uri must be absolute path , can't be relative path : [%s]",
                    name, url));
        }
        return url.endsWith("/") ? url : url + "/";
    }


    public void afterPropertiesSet() {
        if (this.enable) {
            // The prefix is normalized first because the two concatUrl calls below build on it.
            this.clientCallServerUrlPrefix = normalizeAbsolutePath(clientCallServerUrlPrefix, "clientCallServerUrlPrefix");
            // Unlike the user-info and refresh URLs, this one stays relative and is not joined to
            // the prefix here.
            this.accessTokenUrl = normalizeRelativePath(accessTokenUrl, "accessTokenUrl");
            this.userInfoUrl = WebUtil.concatUrl(clientCallServerUrlPrefix, normalizeRelativePath(userInfoUrl, "userInfoUrl"));
            this.refreshTokenUrl = WebUtil.concatUrl(clientCallServerUrlPrefix, normalizeRelativePath(refreshTokenUrl, "refreshTokenUrl"));
            this.clientUri = normalizeRelativePath(clientUri, "clientUri");
            this.clientToLoginUri = normalizeRelativePath(clientToLoginUri, "clientToLoginUri");
            // Example: 1800 seconds × 1000 = 1,800,000 ms. A null seconds value fails on unboxing
            // with a NullPointerException.
            this.accessTokenExpireMillis = this.accessTokenExpireSeconds * 1000l;
            this.accessTokenRefreshMillis = this.accessTokenRefreshSeconds * 1000l;
            // Null when no customizer bean name was configured.
            this.clientCustomizer = getBean(SamlClientCustomizer.class, clientCustomizerBeanName);
        }
    }

    /**
     * Null if the config is disabled or no bean name was set.
     */
    public SamlClientCustomizer getClientCustomizer() {
        return clientCustomizer;
    }

    public void setClientCustomizerBeanName(String clientCustomizerBeanName) {
        this.clientCustomizerBeanName = clientCustomizerBeanName;
    }

    public boolean isEnable() {
        return enable;
    }

    /**
     * Derived values are computed only inside afterPropertiesSet, so changing this afterwards does
     * not recompute them.
     */
    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public String getClientCallServerUrlPrefix() {
        return clientCallServerUrlPrefix;
    }

    public void setClientCallServerUrlPrefix(String clientCallServerUrlPrefix) {
        this.clientCallServerUrlPrefix = clientCallServerUrlPrefix;
    }

    public String getClientToLoginUri() {
        return clientToLoginUri;
    }

    public void setClientToLoginUri(String clientToLoginUri) {
        this.clientToLoginUri = clientToLoginUri;
    }

    public String getAccessTokenUrl() {
        return accessTokenUrl;
    }

    public void setAccessTokenUrl(String accessTokenUrl) {
        this.accessTokenUrl = accessTokenUrl;
    }

    public String getRefreshTokenUrl() {
        return refreshTokenUrl;
    }

    public void setRefreshTokenUrl(String refreshTokenUrl) {
        this.refreshTokenUrl = refreshTokenUrl;
    }

    public String getUserInfoUrl() {
        return userInfoUrl;
    }

    public void setUserInfoUrl(String userInfoUrl) {
        this.userInfoUrl = userInfoUrl;
    }

    public String getClientUri() {
        return clientUri;
    }

    public void setClientUri(String clientUri) {
        this.clientUri = clientUri;
    }

    public String getLogoutUrl() {
        return logoutUrl;
    }

    public void setLogoutUrl(String logoutUrl) {
        this.logoutUrl = logoutUrl;
    }

    public String getDatetimeFormat() {
        return datetimeFormat;
    }

    public void setDatetimeFormat(String datetimeFormat) {
        this.datetimeFormat = datetimeFormat;
    }

    public Long getAccessTokenExpireSeconds() {
        return accessTokenExpireSeconds;
    }

    public void setAccessTokenExpireSeconds(Long accessTokenExpireSeconds) {
        this.accessTokenExpireSeconds = accessTokenExpireSeconds;
    }

    /**
     * Null unless afterPropertiesSet ran while enabled.
     */
    public Long getAccessTokenExpireMillis() {
        return accessTokenExpireMillis;
    }

    public void setAccessTokenRefreshSeconds(Long accessTokenRefreshSeconds) {
        this.accessTokenRefreshSeconds = accessTokenRefreshSeconds;
    }

    public Long getAccessTokenRefreshSeconds() {
        return accessTokenRefreshSeconds;
    }

    /**
     * Null unless afterPropertiesSet ran while enabled.
     */
    public Long getAccessTokenRefreshMillis() {
        return accessTokenRefreshMillis;
    }

    /**
     * Kept for the bean lookup in afterPropertiesSet, which runs after this callback.
     */
    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
    }
}
