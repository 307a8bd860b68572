package eu.chainfire.libsuperuser;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the libsuperuser library's shell (no registry serves the library); not its code.
 * It holds the state of an interactive shell session, reached through the static accessors that
 * the app's shell listeners (com.baidu.sumeru.sso.Shell*) call, and parses a shell's answer to
 * the availability check. It starts no process itself.
 */
public class Shell {

    /** The text that the availability check echoes back. */
    static final String AVAILABLE_TEST_ECHO = "-BOC-";

    /** Receives the whole output of a command. */
    public interface OnCommandResultListener {
        void onCommandResult(int commandCode, int exitCode, List<String> output);
    }

    /** Receives a command's output line by line, then its result. */
    public interface OnCommandLineListener extends StreamGobbler.OnLineListener {
        void onCommandResult(int commandCode, int exitCode);
    }

    /**
     * True when the output holds the availability echo and, when root is asked for, a line
     * that starts with "uid=0".
     */
    public static boolean parseAvailableResult(List<String> output, boolean checkForRoot) {
        if (output == null) {
            return false;
        }
        boolean echoSeen = false;
        for (String line : output) {
            if (line.contains("uid=")) {
                return !checkForRoot || line.contains("uid=0");
            } else if (line.contains(AVAILABLE_TEST_ECHO)) {
                echoSeen = true;
            }
        }
        return echoSeen;
    }

    /** The root shell. */
    public static final class SU {
        private SU() {
        }

        /** Whether the shell command runs su. */
        public static boolean isSU(String shell) {
            if (shell == null) {
                return false;
            }
            int space = shell.indexOf(' ');
            String cmd = space >= 0 ? shell.substring(0, space) : shell;
            return cmd.equals("su") || cmd.endsWith("/su");
        }
    }

    /** A queued command: its lines, code, marker and listeners. */
    public static class Command {
        private final String[] commands;
        private final int code;
        private final OnCommandResultListener resultListener;
        private final OnCommandLineListener lineListener;
        private final String marker;

        public Command(String[] commands, int code, OnCommandResultListener resultListener,
                OnCommandLineListener lineListener, String marker) {
            this.commands = commands;
            this.code = code;
            this.resultListener = resultListener;
            this.lineListener = lineListener;
            this.marker = marker;
        }

        public static OnCommandResultListener getResultListener(Command command) {
            return command.resultListener;
        }

        /** The marker that the shell echoes after the command's output. */
        public static String getMarker(Command command) {
            return command.marker;
        }

        public static OnCommandLineListener getLineListener(Command command) {
            return command.lineListener;
        }

        public static int getCode(Command command) {
            return command.code;
        }
    }

    /** Settings of an interactive shell. */
    public static class Builder {
        private int watchdogTimeout;

        public Builder setWatchdogTimeout(int seconds) {
            watchdogTimeout = seconds;
            return this;
        }

        public static int getWatchdogTimeout(Builder builder) {
            return builder.watchdogTimeout;
        }
    }

    /** The state of one interactive shell session. */
    public static class Interactive {
        private final String shell;
        private final boolean wantStderr;
        private final StreamGobbler.OnLineListener stdoutListener;
        private final StreamGobbler.OnLineListener stderrListener;
        private final List<Command> queue = new ArrayList<Command>();
        private List<String> buffer;
        private Command command;
        private int watchdogTimeout;
        private int lastExitCode;
        private String lastMarker;
        private int callbacks;
        private boolean closed;

        public Interactive(String shell, boolean wantStderr,
                StreamGobbler.OnLineListener stdoutListener,
                StreamGobbler.OnLineListener stderrListener) {
            this.shell = shell;
            this.wantStderr = wantStderr;
            this.stdoutListener = stdoutListener;
            this.stderrListener = stderrListener;
        }

        /** Queues a command; the first one becomes current. */
        public synchronized void addCommand(Command next) {
            queue.add(next);
            if (command == null) {
                processMarker(this);
            }
        }

        public static String getShell(Interactive i) {
            return i.shell;
        }

        /** Adds a line to the current command's output. */
        public static void addBuffer(Interactive i, String line) {
            if (i.buffer != null) {
                i.buffer.add(line);
            }
        }

        /** Hands a line to a listener, if there is one. */
        public static void processLine(Interactive i, String line, StreamGobbler.OnLineListener listener) {
            if (listener != null) {
                i.callbacks++;
                listener.onLine(line);
                i.callbacks--;
            }
        }

        public static void setWatchdogTimeout(Interactive i, int watchdogTimeout) {
            i.watchdogTimeout = watchdogTimeout;
        }

        /** Closes the session. */
        public static void close(Interactive i) {
            synchronized (i) {
                i.closed = true;
                i.queue.clear();
                i.command = null;
            }
        }

        public static void setLastExitCode(Interactive i, int exitCode) {
            i.lastExitCode = exitCode;
        }

        /** Records the marker that ended the current command's output, on either stream. */
        public static void setLastMarker(Interactive i, String marker) {
            i.lastMarker = marker;
        }

        /** A callback handed to the app has finished. */
        public static void endCallback(Interactive i) {
            synchronized (i) {
                if (i.callbacks > 0) {
                    i.callbacks--;
                }
                i.notifyAll();
            }
        }

        public static Command getCommand(Interactive i) {
            return i.command;
        }

        public static StreamGobbler.OnLineListener getStdoutListener(Interactive i) {
            return i.stdoutListener;
        }

        /**
         * Ends the current command once its marker was seen: its listeners get the output and
         * the exit code, and the next queued command becomes current.
         */
        public static void processMarker(Interactive i) {
            synchronized (i) {
                Command done = i.command;
                if (done != null && i.lastMarker != null) {
                    if (Command.getResultListener(done) != null) {
                        Command.getResultListener(done).onCommandResult(Command.getCode(done), i.lastExitCode, i.buffer);
                    }
                    if (Command.getLineListener(done) != null) {
                        Command.getLineListener(done).onCommandResult(Command.getCode(done), i.lastExitCode);
                    }
                }
                i.lastMarker = null;
                i.command = i.closed || i.queue.isEmpty() ? null : i.queue.remove(0);
                i.buffer = i.command == null ? null : new ArrayList<String>();
            }
        }

        public static boolean wantsStderr(Interactive i) {
            return i.wantStderr;
        }

        public static StreamGobbler.OnLineListener getStderrListener(Interactive i) {
            return i.stderrListener;
        }
    }
}
