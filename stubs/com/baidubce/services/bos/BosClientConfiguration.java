package com.baidubce.services.bos;

import com.baidubce.auth.DefaultBceSessionCredentials;

/**
 * Stand-in for the object storage client's settings: credentials and endpoint.
 */
public class BosClientConfiguration {
    private DefaultBceSessionCredentials credentials;
    private String endpoint;

    public void setCredentials(DefaultBceSessionCredentials credentials) {
        this.credentials = credentials;
    }

    public DefaultBceSessionCredentials getCredentials() {
        return credentials;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getEndpoint() {
        return endpoint;
    }
}
