// Stand-in for the analytics MapBuilder (Google Analytics SDK v3): builds an event hit's field map.
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the fields of a hit: "&t" type, "&ec" category, "&ea" action, "&el" label, "&ev" value.
 * A null field is left out.
 */
public class MapBuilder {

	private final Map<String, String> mFields = new HashMap<String, String>();

	private MapBuilder() {
	}

	public static MapBuilder createEvent(String category, String action, String label, Long value) {
		MapBuilder builder = new MapBuilder();
		builder.set("&t", "event");
		builder.set("&ec", category);
		builder.set("&ea", action);
		builder.set("&el", label);
		builder.set("&ev", value == null ? null : value.toString());
		return builder;
	}

	private void set(String key, String value) {
		if (value != null) {
			mFields.put(key, value);
		}
	}

	public Map<String, String> build() {
		return new HashMap<String, String>(mFields);
	}
}
