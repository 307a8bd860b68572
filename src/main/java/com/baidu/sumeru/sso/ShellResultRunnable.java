/*
 * Delivers a finished command's result to its result listener and then to its line listener's
 * completion callback, each only if set, both with the command's own code. endCallback sits in
 * finally, so it runs even when a listener throws.
 */
package com.baidu.sumeru.sso;

import eu.chainfire.libsuperuser.Shell;

import java.util.List;

public class ShellResultRunnable implements Runnable {
	final Shell.Interactive interactive;
	final Shell.Command result;
	final int resultCode;
	final List output;
	
	public ShellResultRunnable(final Shell.Interactive interactive, Shell.Command result, int resultCode,
			final List output) {
		this.interactive = interactive;
		this.result = result;
		this.resultCode = resultCode;
		this.output = output;
	}

	@Override
	public void run() {
		try {
			if (Shell.Command.getResultListener(result) != null) {
				Shell.Command.getResultListener(result).onCommandResult(Shell.Command.getCode(result), resultCode, output);
			}
			if (Shell.Command.getLineListener(result) != null) {
				Shell.Command.getLineListener(result).onCommandResult(Shell.Command.getCode(result), resultCode);
			}
		} finally {
			Shell.Interactive.endCallback(interactive);
		}
	}
}
