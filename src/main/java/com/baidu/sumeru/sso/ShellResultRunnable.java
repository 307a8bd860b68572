package com.baidu.sumeru.sso;

import eu.chainfire.libsuperuser.Shell;

import java.util.List;

public class ShellResultRunnable implements Runnable {
	final Shell.Interactive interactive;
	final Shell.a_2 result;
	final int resultCode;
	final List output;
	
	public ShellResultRunnable(final Shell.Interactive interactive, Shell.a_2 result, int resultCode,
			final List output) {
		this.interactive = interactive;
		this.result = result;
		this.resultCode = resultCode;
		this.output = output;
	}

	@Override
	public void run() {
		try {
			// Both callbacks are optional: none, one or both may run. The one that takes the
			// output list always runs first, and both receive the same command code.
			if (Shell.a_2.b(result) != null) {
				Shell.a_2.b(result).onCommandResult(Shell.a_2.e(result), resultCode, output);
			}
			if (Shell.a_2.d(result) != null) {
				Shell.a_2.d(result).onCommandResult(Shell.a_2.e(result), resultCode);
			}
		} finally {
			// This runs even if a callback throws.
			Shell.Interactive.c(interactive);
		}
	}
}
