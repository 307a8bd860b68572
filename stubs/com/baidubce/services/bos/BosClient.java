/*
 * Keys are stored flat in the bucket's folder with every slash turned into an underscore, so "a/b"
 * and "a_b" overwrite one another, while the real service keeps them as distinct objects; the
 * metadata given to putObject is ignored here, whereas the real client sends it along.
 */
package com.baidubce.services.bos;

import com.baidubce.BceServiceException;
import com.baidubce.services.bos.model.ObjectMetadata;
import com.baidubce.services.bos.model.PutObjectResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stand-in for the object storage client. The cloud service is not reached: buckets are
 * folders under the directory that the system property "bos.stub.root" names (the temp dir
 * by default), and an upload copies the file there and answers with its MD5 as ETag. Missing
 * credentials are refused the way the service refuses them.
 */
public class BosClient {
    private final BosClientConfiguration config;

    public BosClient(BosClientConfiguration config) {
        this.config = config;
    }

    private File root() {
        return new File(System.getProperty("bos.stub.root", System.getProperty("java.io.tmpdir")), "bos");
    }

    private void checkCredentials() {
        if (config == null || config.getCredentials() == null
                || config.getCredentials().getAccessKeyId() == null) {
            throw new BceServiceException("no credentials", "AccessDenied");
        }
    }

    public boolean doesBucketExist(String bucket) {
        checkCredentials();
        return new File(root(), bucket).isDirectory();
    }

    public void createBucket(String bucket) {
        checkCredentials();
        File dir = new File(root(), bucket);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new BceServiceException("cannot create bucket " + bucket, "InternalError");
        }
    }

    public PutObjectResponse putObject(String bucket, String key, File file, ObjectMetadata metadata) {
        checkCredentials();
        File dir = new File(root(), bucket);
        if (!dir.isDirectory()) {
            throw new BceServiceException("no such bucket " + bucket, "NoSuchBucket");
        }
        File target = new File(dir, key.replace('/', '_'));
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(file);
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    md5.update(buffer, 0, n);
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
                out.close();
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : md5.digest()) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return new PutObjectResponse(hex.toString());
        } catch (IOException e) {
            throw new BceServiceException(e.getMessage(), "InternalError");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
