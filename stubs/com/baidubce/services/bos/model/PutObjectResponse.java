package com.baidubce.services.bos.model;

/**
 * Stand-in for the answer to an upload: the stored object's ETag (the MD5 of its bytes).
 */
public class PutObjectResponse {
    private final String eTag;

    public PutObjectResponse(String eTag) {
        this.eTag = eTag;
    }

    public String getETag() {
        return eTag;
    }
}
