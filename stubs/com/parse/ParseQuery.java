package com.parse;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the remote-settings SDK's query, whose hosted service is gone. Objects are looked
 * up by class and id in the JSON file named by the system property "parse.store", shaped as
 * {"ClassName": {"objectId": {"field": value, ...}}}. With no property, no file or no such
 * object, the callback gets a ParseException. The callback runs later, on the main thread.
 */
public class ParseQuery<T extends ParseObject> {

	public static final String STORE_PROPERTY = "parse.store";

	private final String className;

	private ParseQuery(String className) {
		this.className = className;
	}

	public static <T extends ParseObject> ParseQuery<T> getQuery(String className) {
		return new ParseQuery<T>(className);
	}

	public void getInBackground(String objectId, final GetCallback<T> callback) {
		T found = null;
		ParseException error = null;
		try {
			found = find(objectId);
		} catch (ParseException e) {
			error = e;
		}
		final T object = found;
		final ParseException exception = error;
		// Like the real query, it answers on the main thread, but the lookup reads a local file
		// instead of the service.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.done(object, exception);
			}
		});
	}

	@SuppressWarnings("unchecked")
	private T find(String objectId) throws ParseException {
		String store = System.getProperty(STORE_PROPERTY, "");
		JSONObject fields = null;
		if (store.length() > 0) {
			try {
				String json = new String(Files.readAllBytes(new File(store).toPath()), StandardCharsets.UTF_8);
				JSONObject objects = new JSONObject(json).optJSONObject(className);
				fields = objects == null ? null : objects.optJSONObject(objectId);
			} catch (Exception e) {
				throw new ParseException("Store " + store + " can't be read: " + e);
			}
		}
		if (fields == null) {
			throw new ParseException("No " + className + " object " + objectId);
		}
		return (T) new ParseObject(fields);
	}
}
