/*
 * Appends comma-separated rows to a file through an OutputStreamWriter, using a chosen charset
 * that defaults to gb2312. Each writeRow call builds one CRLF-terminated line and flushes it at
 * once. close adds one more CRLF before closing the stream.
 */
package com.baidu.searchbox.qrcode.utils.speed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

class CsvWriter {
    private OutputStreamWriter writer;
    private String charset = "gb2312";

    public CsvWriter(File file, boolean append) throws FileNotFoundException, UnsupportedEncodingException {
        this(file, append, "gb2312");
    }

    public CsvWriter(File file, boolean append, String charset) throws FileNotFoundException, UnsupportedEncodingException {
        // A null or empty charset keeps the gb2312 default.
        if (charset != null && charset.length() > 0) {
            this.charset = charset;
        }
        this.writer = new OutputStreamWriter(new FileOutputStream(file, append), this.charset);
    }

    public void close() throws IOException {
        synchronized (this) {
            this.writer.write("\r\n");
            this.writer.close();
        }
    }

    public void writeRow(String[] fields) throws IOException {
        StringBuilder content = new StringBuilder();
        for (String field : fields) {
            // A comma inside a field becomes a hyphen so it cannot split the field, and every
            // field, the last included, is followed by a comma: {"a,b","c"} is written as
            // "a-b,c,\r\n". A null field throws NullPointerException.
            content.append(field.replace(',', '-')).append(",");
        }
        content.append("\r\n");
        synchronized (this) {
            this.writer.write(content.toString());
            this.writer.flush();
        }
    }
}
