package com.baidubce.services.bos.model;

/**
 * Stand-in for an object's metadata: its content type.
 */
public class ObjectMetadata {
    private String contentType;

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getContentType() {
        return contentType;
    }
}
