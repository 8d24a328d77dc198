package com.parse;

/**
 * Stand-in for the remote-settings SDK's callback of a lookup by id.
 */
public interface GetCallback<T extends ParseObject> {

	void done(T object, ParseException e);
}
