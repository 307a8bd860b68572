package com.baidu.sapi2.utils.enums;

/**
 * Stand-in for the outside sign-in SDK (SAPI); not its code. The service environment, with the
 * address of its pass server (the face check posts there). The system property
 * "sapi.pass.url" points every environment at another server, such as one on this machine.
 */
public enum Domain {
    DOMAIN_ONLINE("https://passport.example"),
    DOMAIN_QA("http://passport.qa.example"),
    DOMAIN_RD("http://passport.rd.example");

    private final String url;

    Domain(String url) {
        this.url = url;
    }

    /** The pass server's address, without a trailing slash. */
    public String getURL() {
        return System.getProperty("sapi.pass.url", url);
    }
}
