/*
 * Gathers sign-in settings through a chained Builder whose setters each store their arguments and
 * return the builder; build() passes the builder to the constructor, which reads its fields into
 * final fields. The builder keeps the application context when the given context has one. It
 * starts with the online domain and an empty biometric type array.
 */
package com.baidu.sapi2;

import android.content.Context;

import com.baidu.sapi2.utils.enums.BiometricType;
import com.baidu.sapi2.utils.enums.Domain;
import com.baidu.sapi2.utils.enums.Switch;

/**
 * Stand-in for the outside sign-in SDK (SAPI); not its code. The settings an app gives the SDK at start.
 */
public class SapiConfiguration {
    public final Context context;
    public final String tpl;
    public final String appId;
    public final String appSignKey;
    public final Domain environment;
    public final String wxAppID;
    public final boolean syncCacheOnInit;
    public final SmsLoginConfig smsLoginConfig;
    public final String skin;
    public final String fastRegTitleText;
    public final boolean debug;
    public final BiometricType[] biometricTypes;
    /** A phone number that sign-in pages start with; set by the app when it knows one. */
    public String presetPhoneNumber;

    SapiConfiguration(Builder b) {
        context = b.context;
        tpl = b.tpl;
        appId = b.appId;
        appSignKey = b.appSignKey;
        environment = b.environment;
        wxAppID = b.wxAppID;
        syncCacheOnInit = b.syncCacheOnInit;
        smsLoginConfig = b.smsLoginConfig;
        skin = b.skin;
        fastRegTitleText = b.fastRegTitleText;
        debug = b.debug;
        biometricTypes = b.biometricTypes;
    }

    /** Which SMS login features are on. */
    public static class SmsLoginConfig {
        public final Switch flagShowLoginLink;
        public final Switch flagShowSmsLoginLink;
        public final Switch flagShowFastRegLink;
        public final Switch flagShowVoiceLink;

        public SmsLoginConfig(Switch showLoginLink, Switch showSmsLoginLink, Switch showFastRegLink,
                Switch showVoiceLink) {
            flagShowLoginLink = showLoginLink;
            flagShowSmsLoginLink = showSmsLoginLink;
            flagShowFastRegLink = showFastRegLink;
            flagShowVoiceLink = showVoiceLink;
        }
    }

    public static class Builder {
        final Context context;
        String tpl;
        String appId;
        String appSignKey;
        Domain environment = Domain.DOMAIN_ONLINE;
        String wxAppID;
        boolean syncCacheOnInit;
        SmsLoginConfig smsLoginConfig;
        String skin;
        String fastRegTitleText;
        boolean debug;
        BiometricType[] biometricTypes = new BiometricType[0];
        String sofireAppKey;
        String sofireSecret;
        int sofireHostId;

        public Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder setProductLineInfo(String tpl, String appId, String appSignKey) {
            this.tpl = tpl;
            this.appId = appId;
            this.appSignKey = appSignKey;
            return this;
        }

        public Builder setRuntimeEnvironment(Domain domain) {
            this.environment = domain;
            return this;
        }

        public Builder biometricTypeSupport(BiometricType... types) {
            this.biometricTypes = types;
            return this;
        }

        public Builder wxAppID(String id) {
            this.wxAppID = id;
            return this;
        }

        public Builder syncCacheOnInit(boolean value) {
            this.syncCacheOnInit = value;
            return this;
        }

        public Builder sofireSdkConfig(String appKey, String secret, int hostId) {
            this.sofireAppKey = appKey;
            this.sofireSecret = secret;
            this.sofireHostId = hostId;
            return this;
        }

        public Builder smsLoginConfig(SmsLoginConfig config) {
            this.smsLoginConfig = config;
            return this;
        }

        public Builder skin(String skin) {
            this.skin = skin;
            return this;
        }

        public Builder fastRegTitleText(String text) {
            this.fastRegTitleText = text;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public SapiConfiguration build() {
            return new SapiConfiguration(this);
        }
    }
}
