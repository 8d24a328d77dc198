package com.parse;

/**
 * Stand-in for the remote-settings SDK's error, given to a callback when a lookup fails.
 */
public class ParseException extends Exception {

	public ParseException(String message) {
		super(message);
	}
}
