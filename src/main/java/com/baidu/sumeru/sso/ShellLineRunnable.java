package com.baidu.sumeru.sso;

import eu.chainfire.libsuperuser.Shell;
import eu.chainfire.libsuperuser.StreamGobbler;

public class ShellLineRunnable implements Runnable {
	final Shell.Interactive interactive;
	final StreamGobbler.OnLineListener listener;
	final String line;
	public ShellLineRunnable(Shell.Interactive interactive,StreamGobbler.OnLineListener listener,String line) {
		this.interactive = interactive;
		this.listener = listener;
		this.line = line;
	}

	@Override
	public void run() {
		// The finally block ensures Shell.Interactive.endCallback runs even if the listener throws. The
		// exception still propagates afterwards.
		try {
			listener.onLine(line);
		} finally {
			Shell.Interactive.endCallback(interactive);
		}
	}
}
