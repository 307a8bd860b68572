/*
 * Wraps a shell command result listener. A zero exit code becomes -4 when the output does not
 * confirm an available shell. The builder's watchdog timeout is then restored on the interactive
 * shell, and the result is forwarded with command code 0.
 */
package com.baidu.sumeru.sso;

import eu.chainfire.libsuperuser.Shell;

import java.util.List;

public class ShellCommandResultListener implements Shell.OnCommandResultListener {
	final Shell.Interactive interactive;
	final Shell.Builder builder;
	final Shell.OnCommandResultListener listener;
	public ShellCommandResultListener(Shell.Interactive interactive,Shell.Builder builder,Shell.OnCommandResultListener listener) {
		this.interactive = interactive;
		this.builder = builder;
		this.listener = listener;
	}

	@Override
	public void onCommandResult(int commandCode, int exitCode, List output) {
		// a successful exit without an available shell is reported as -4
		if ((exitCode == 0) &&
				!Shell.parseAvailableResult(output, Shell.SU.isSU(Shell.Interactive.getShell(interactive)))) {
			exitCode = -4;
		}

		// Applied on every result, before the wrapped listener runs.
		Shell.Interactive.setWatchdogTimeout(interactive, Shell.Builder.getWatchdogTimeout(builder));

		listener.onCommandResult(0, exitCode, output);
	}
}
