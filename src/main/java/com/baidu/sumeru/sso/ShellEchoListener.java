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
		// Works like the output listener, except that the marker ends the command without any
		// number being parsed.
		String toReturn = null;
		int markerFound = -1;
		synchronized(interactive) {
			if (Shell.Interactive.d(interactive) != null) {
				int markerIndex = line.indexOf(Shell.a_2.c(Shell.Interactive.d(interactive)));
				if (markerIndex == 0) {
					toReturn = null;
					// Only whether the index is 0 or more matters later; the position itself is
					// not used after this.
					markerFound = markerIndex;
				} else if (markerIndex > 0) {
					toReturn = line.substring(0, markerIndex);
					markerFound = markerIndex;
				} else {
					toReturn = line;
					markerFound = -1;
				}
				
				if (toReturn != null) {
					// Text before the marker is passed to a(interactive, …) only when
					// g(interactive) is true. The call with h(interactive) always receives it.
					if (Shell.Interactive.g(interactive)) {
						Shell.Interactive.a(interactive, toReturn);
					}
					Shell.Interactive.a(interactive, toReturn, Shell.Interactive.h(interactive));
				}
			
				if (markerFound >= 0) {
					Shell.Interactive.c(interactive, Shell.a_2.c(Shell.Interactive.d(interactive)));
					Shell.Interactive.f(interactive);
				}
			}
		}	
	}
}
