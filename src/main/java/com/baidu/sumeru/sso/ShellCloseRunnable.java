package com.baidu.sumeru.sso;

import eu.chainfire.libsuperuser.Shell;

/**
 * Wraps Shell.Interactive.close so that it can be posted to a handler or thread.
 */
public class ShellCloseRunnable implements Runnable {
	final Shell.Interactive interactive;
	public ShellCloseRunnable(Shell.Interactive interactive) {
		this.interactive = interactive;
	}

	@Override
	public void run() {
		Shell.Interactive.close(interactive);
	}
}
