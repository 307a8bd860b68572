package com.baidu.searchbox.net.log;

import com.baidu.searchbox.abtest.ABTestManager;
import com.baidu.searchbox.config.QuickConfig;

public class HttpDnsRecorder extends RequestRecorder {
    @Override
    protected boolean isEnabled() {
        // Logging is on only when this A/B switch is set, and it defaults to off.
        boolean dnsEnabled = ABTestManager.getInstance().getSwitch("HTTP_DNS_NEW_LOG", false);
        // The HTTPS log flag is read, but only the DNS switch decides the result.
        QuickConfig.getInstance().getBoolean("key_https_log", false);
        return dnsEnabled;
    }

    @Override
    protected String getModuleId() {
        return "94";
    }
}
