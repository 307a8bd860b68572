package com.baidu.speech;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the speech SDK's recogniser. It has no speech engine: on "asr.start" it reads
 * 16 kHz 16-bit PCM from the "infile" named in the start parameters, or else from the open
 * {@link MicrophoneInputStream}, and reports what it can compute from the audio: a volume event
 * per 100 ms, "asr.begin" when the level first rises above silence, and on "asr.stop", the end of
 * the audio or a silence after speech, "asr.end" and "asr.finish". The finish carries no words:
 * error 6 when no speech was heard, error 7 (no match) when there was.
 */
class AsrEventManager implements EventManager {

    /** 100 ms of 16 kHz 16-bit mono audio. */
    private static final int CHUNK_BYTES = 3200;
    /** RMS level below which a chunk counts as silence. */
    private static final int SPEECH_RMS = 500;
    /** Silent chunks after speech that end the utterance. */
    private static final int END_SILENCE_CHUNKS = 8;
    /** Chunks after which a session ends at the latest (60 s). */
    private static final int MAX_CHUNKS = 600;

    private final Context context;
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private volatile Session session;

    AsrEventManager(Context context) {
        this.context = context;
    }

    @Override
    public void registerListener(EventListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void unregisterListener(EventListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void send(String name, String params, byte[] data, int offset, int length) {
        Session current = session;
        if ("asr.start".equals(name)) {
            if (current != null) {
                current.cancel();
            }
            session = new Session(params);
            session.start();
        } else if ("asr.stop".equals(name)) {
            if (current != null) {
                current.stopRequested = true;
            }
        } else if ("asr.cancel".equals(name)) {
            if (current != null) {
                current.cancel();
                session = null;
                emit("asr.cancel", "{}");
            }
        }
        // "asr.config" changes VAD behaviour only in the real engine.
    }

    final void emit(String name, String params) {
        for (EventListener listener : listeners) {
            listener.onEvent(name, params, null, 0, 0);
        }
    }

    /** One recognition run on its own thread. */
    private final class Session extends Thread {
        private final String inFile;
        volatile boolean stopRequested;
        private volatile boolean canceled;

        Session(String params) {
            super("asr-stand-in");
            String file = null;
            if (params != null) {
                try {
                    file = new JSONObject(params).optString("infile", null);
                } catch (JSONException e) {
                    file = null;
                }
            }
            inFile = file;
        }

        void cancel() {
            canceled = true;
        }

        @Override
        public void run() {
            emit("asr.ready", "{}");
            InputStream in = null;
            boolean heardSpeech = false;
            try {
                in = inFile != null ? new FileInputStream(inFile) : MicrophoneInputStream.current();
                if (in == null) {
                    finish(3, "Audio recording error");
                    return;
                }
                byte[] chunk = new byte[CHUNK_BYTES];
                int silentChunks = 0;
                for (int i = 0; i < MAX_CHUNKS && !canceled && !stopRequested; i++) {
                    int read = readChunk(in, chunk);
                    if (read <= 0) {
                        break;
                    }
                    int rms = rms(chunk, read);
                    int percent = Math.min(100, rms * 100 / 8000);
                    emit("asr.volume", "{\"volume-percent\":" + percent + ",\"volume\":" + rms + "}");
                    if (rms >= SPEECH_RMS) {
                        if (!heardSpeech) {
                            heardSpeech = true;
                            emit("asr.begin", "{}");
                        }
                        silentChunks = 0;
                    } else if (heardSpeech && ++silentChunks >= END_SILENCE_CHUNKS) {
                        break;
                    }
                }
            } catch (IOException e) {
                if (!canceled) {
                    finish(3, "Audio recording error");
                }
                return;
            } finally {
                if (in != null && inFile != null) {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                        // nothing more to read
                    }
                }
            }
            if (canceled) {
                return;
            }
            emit("asr.end", "{}");
            if (heardSpeech) {
                finish(7, "No recognition result match");
            } else {
                finish(6, "No speech input");
            }
        }

        private void finish(int error, String desc) {
            emit("asr.finish", "{\"error\":" + error + ",\"desc\":\"" + desc + "\"}");
        }
    }

    private static int readChunk(InputStream in, byte[] chunk) throws IOException {
        int total = 0;
        while (total < chunk.length) {
            int n = in.read(chunk, total, chunk.length - total);
            if (n <= 0) {
                break;
            }
            total += n;
        }
        return total;
    }

    /** Root mean square of the little-endian 16-bit samples in the first len bytes. */
    static int rms(byte[] pcm, int len) {
        int samples = len / 2;
        if (samples == 0) {
            return 0;
        }
        long sum = 0;
        for (int i = 0; i < samples; i++) {
            short s = (short) ((pcm[i * 2 + 1] << 8) | (pcm[i * 2] & 0xff));
            sum += (long) s * s;
        }
        return (int) Math.sqrt(sum / (double) samples);
    }
}
