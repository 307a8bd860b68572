package eu.chainfire.libsuperuser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Stand-in for the libsuperuser library's stream reader (no registry serves the library); not
 * its code. Reads a process stream line by line on its own thread and hands each line on.
 */
public class StreamGobbler extends Thread {

    /** Receives each line that a shell prints. */
    public interface OnLineListener {
        void onLine(String line);
    }

    private final BufferedReader reader;
    private final OnLineListener listener;

    public StreamGobbler(String name, InputStream in, OnLineListener listener) {
        super(name);
        this.reader = new BufferedReader(new InputStreamReader(in));
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                if (listener != null) {
                    listener.onLine(line);
                }
            }
        } catch (IOException e) {
            // the stream closed with its process
        }
    }
}
