/*
 * Builds a multipart/form-data body in memory. addPart stores names and bodies in two parallel
 * lists, and writeTo emits each part with a header block chosen by the mode. The length and the
 * content stream are both made by writing the whole body to a byte array each time they are asked
 * for. Content-Type carries the same boundary that writeTo uses, so the header and the body agree.
 */
package com.baidu.searchbox.feedback.onekey.http;

import com.baidu.searchbox.feedback.onekey.http.body.ContentBody;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.message.BasicHeader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * A multipart/form-data request body: named parts, each a {@link ContentBody}, separated by a
 * random boundary.
 */
public class MultipartEntity implements HttpEntity {

    private static final String CRLF = "\r\n";
    private static final char[] BOUNDARY_CHARS =
            "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    private final HttpMultipartMode mode;
    private final String boundary;
    /**
     * Index i of names matches index i of bodies, and addPart is the only place that adds to
     * either list, so they stay the same size.
     */
    private final List<String> names = new ArrayList<String>();
    private final List<ContentBody> bodies = new ArrayList<ContentBody>();

    public MultipartEntity(HttpMultipartMode mode) {
        this.mode = mode == null ? HttpMultipartMode.STRICT : mode;
        StringBuilder text = new StringBuilder();
        Random random = new Random();
        // The boundary is 30 to 40 characters long, since nextInt(11) gives 0 to 10.
        int count = random.nextInt(11) + 30;
        for (int i = 0; i < count; i++) {
            text.append(BOUNDARY_CHARS[random.nextInt(BOUNDARY_CHARS.length)]);
        }
        this.boundary = text.toString();
    }

    /** Adds a part named name, sent in the order added. */
    public void addPart(String name, ContentBody body) {
        names.add(name);
        bodies.add(body);
    }

    @Override
    public boolean isRepeatable() {
        // Repeatable because each read rebuilds the bytes from the stored parts, and a FileBody
        // reopens its file each time.
        return true;
    }

    @Override
    public boolean isChunked() {
        return false;
    }

    @Override
    public long getContentLength() {
        // The length comes from building the whole body, so file parts are read in full here and
        // again when sent.
        return toByteArray().length;
    }

    @Override
    public Header getContentType() {
        return new BasicHeader("Content-Type", "multipart/form-data; boundary=" + boundary);
    }

    @Override
    public Header getContentEncoding() {
        return null;
    }

    @Override
    public InputStream getContent() {
        return new ByteArrayInputStream(toByteArray());
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        for (int i = 0; i < bodies.size(); i++) {
            ContentBody body = bodies.get(i);
            StringBuilder head = new StringBuilder();
            head.append("--").append(boundary).append(CRLF);
            head.append("Content-Disposition: form-data; name=\"").append(names.get(i)).append('"');
            if (body.getFilename() != null) {
                head.append("; filename=\"").append(body.getFilename()).append('"');
            }
            head.append(CRLF);
            // In BROWSER_COMPATIBLE mode a StringBody gets only Content-Disposition, while a part
            // with a filename also gets its Content-Type line.
            if (mode == HttpMultipartMode.STRICT || body.getFilename() != null) {
                head.append("Content-Type: ").append(body.getMimeType());
                if (body.getCharset() != null) {
                    head.append("; charset=").append(body.getCharset());
                }
                head.append(CRLF);
            }
            if (mode == HttpMultipartMode.STRICT && body.getTransferEncoding() != null) {
                head.append("Content-Transfer-Encoding: ").append(body.getTransferEncoding()).append(CRLF);
            }
            // This blank line ends the part headers, and the body bytes follow it directly.
            head.append(CRLF);
            out.write(head.toString().getBytes("UTF-8"));
            body.writeTo(out);
            out.write(CRLF.getBytes("UTF-8"));
        }
        // The closing delimiter ends with two dashes; with no parts, the body is only this line.
        out.write(("--" + boundary + "--" + CRLF).getBytes("UTF-8"));
        out.flush();
    }

    @Override
    public boolean isStreaming() {
        return false;
    }

    @Override
    @Deprecated
    public void consumeContent() {
    }

    private byte[] toByteArray() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // A ByteArrayOutputStream does not throw IOException, but an IllegalStateException
            // from an unreadable file still propagates.
            writeTo(out);
        } catch (IOException e) {
            // writing to memory does not fail
        }
        return out.toByteArray();
    }
}
