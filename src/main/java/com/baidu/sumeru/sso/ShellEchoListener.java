/*
 * Handles each line meant for stderr while holding the interactive's lock. Text before the current
 * command's marker goes to the stderr listener, and to the buffer as well when stderr is wanted. A
 * line containing the marker records it as the last marker and calls processMarker, without
 * reading any exit code.
 */
package com.baidu.sumeru.sso;

import eu.chainfire.libsuperuser.Shell;
import eu.chainfire.libsuperuser.StreamGobbler;

public class ShellEchoListener implements StreamGobbler.OnLineListener {
	final Shell.Interactive interactive;
	
	public ShellEchoListener(Shell.Interactive interactive) {
		this.interactive = interactive;
	}
	
	@Override
	public void onLine(String line) {
		String toReturn = null;
		int markerFound = -1;
		synchronized(interactive) {
			// With no current command the line is dropped.
			if (Shell.Interactive.getCommand(interactive) != null) {
				int markerIndex = line.indexOf(Shell.Command.getMarker(Shell.Interactive.getCommand(interactive)));
				// With marker M, "M" gives no output and ends the command, "abcM" passes "abc" and
				// ends it, and "abc" passes through whole.
				if (markerIndex == 0) {
					toReturn = null;
					markerFound = markerIndex;
				} else if (markerIndex > 0) {
					toReturn = line.substring(0, markerIndex);
					markerFound = markerIndex;
				} else {
					toReturn = line;
					markerFound = -1;
				}
				
				if (toReturn != null) {
					// Text before the marker is passed to addBuffer only when wantsStderr is true;
					// processLine with the stderr listener always receives it.
					if (Shell.Interactive.wantsStderr(interactive)) {
						Shell.Interactive.addBuffer(interactive, toReturn);
					}
					Shell.Interactive.processLine(interactive, toReturn, Shell.Interactive.getStderrListener(interactive));
				}
			
				if (markerFound >= 0) {
					Shell.Interactive.setLastMarker(interactive, Shell.Command.getMarker(Shell.Interactive.getCommand(interactive)));
					Shell.Interactive.processMarker(interactive);
				}
			}
		}	
	}
}
