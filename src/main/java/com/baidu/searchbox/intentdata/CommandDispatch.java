package com.baidu.searchbox.intentdata;

/**
 * The name under which the search frame dispatches a parsed command; the work is
 * {@link CommandParser#dispatch}.
 */
public class CommandDispatch extends CommandParser {

    private CommandDispatch() {
    }
}
