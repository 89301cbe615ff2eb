// Plain stand-in for Google Analytics v3's MapBuilder (served by no registry): builds an event's fields.
package com.google.analytics.tracking.android;

import java.util.LinkedHashMap;
import java.util.Map;

public class MapBuilder {
	private final Map<String, String> event = new LinkedHashMap<>();

	public static MapBuilder createEvent(String category, String action, String label, Long value) {
		MapBuilder builder = new MapBuilder();
		builder.event.put("category", category);
		builder.event.put("action", action);
		builder.event.put("label", label);
		builder.event.put("value", String.valueOf(value));
		return builder;
	}

	public Map<String, String> build() {
		return event;
	}
}
