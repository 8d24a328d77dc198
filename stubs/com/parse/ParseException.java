package com.parse;

/**
 * Stand-in for the remote-settings SDK's error, given to a callback when a lookup fails.
 */
public class ParseException extends Exception {

	public static final int OBJECT_NOT_FOUND = 101;

	private final int code;

	public ParseException(int code, String message) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
