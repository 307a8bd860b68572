/*
 * Handles each stdout line for the running command while holding the interactive's lock. Text
 * before the command's marker is added to the buffer and passed to both the shell's stdout
 * listener and the command's line listener. A line holding the marker ends the command: it records
 * the exit code and the last marker, then calls processMarker.
 */
package com.baidu.sumeru.sso;

import eu.chainfire.libsuperuser.Shell;
import eu.chainfire.libsuperuser.StreamGobbler;

public class ShellOutputListener implements StreamGobbler.OnLineListener {
	final Shell.Interactive interactive;
	public ShellOutputListener(Shell.Interactive interactive) {
		this.interactive = interactive;
	}
	
	@Override
	public void onLine(String line) {
		String toReturn = null;
		String markerFound = null;
		// Marker detection and the state updates happen while holding the interactive monitor. A
		// line that arrives while getCommand(interactive) is null is dropped.
		synchronized(interactive) {
			if (Shell.Interactive.getCommand(interactive) != null) {
				int markerIndex = line.indexOf(Shell.Command.getMarker(Shell.Interactive.getCommand(interactive)));
				if (markerIndex == 0) {
					toReturn = null;
					markerFound = line;
				} else if (markerIndex > 0) {
					toReturn = line.substring(0, markerIndex);
					markerFound = line.substring(markerIndex);
				} else {
					toReturn = line;
					markerFound = null;
				}
				
				if (toReturn != null) {
					Shell.Interactive.addBuffer(interactive, toReturn);
					Shell.Interactive.processLine(interactive, toReturn, Shell.Interactive.getStdoutListener(interactive));
					Shell.Interactive.processLine(interactive, toReturn, Shell.Command.getLineListener(Shell.Interactive.getCommand(interactive)));
				}
				
				if (markerFound != null) {
					// an end marker was found, parse the number that follows it
					try {
						// The exit code follows the marker after one separator character. With
						// marker M, "M 0" yields the substring "0" and exit code 0. A missing or
						// non-numeric code is only printed and leaves the last exit code unset,
						// yet the command still finishes.
						Shell.Interactive.setLastExitCode(interactive, Integer.valueOf(markerFound.substring(Shell.Command.getMarker(Shell.Interactive.getCommand(interactive)).length() + 1), 10));
					} catch(Exception e){ e.printStackTrace();}
					Shell.Interactive.setLastMarker(interactive, Shell.Command.getMarker(Shell.Interactive.getCommand(interactive)));
					Shell.Interactive.processMarker(interactive);
				}
			}
		}
	}
}
