package com.parse;

import org.json.JSONObject;

/**
 * Stand-in for the remote-settings SDK's object: the fields of one object of the store file.
 */
public class ParseObject {

	private final JSONObject fields;

	ParseObject(JSONObject fields) {
		this.fields = fields;
	}

	/** The field's value (String, Boolean, Integer...), or null when it is missing or null. */
	public Object get(String key) {
		Object value = fields.opt(key);
		return value == JSONObject.NULL ? null : value;
	}
}
