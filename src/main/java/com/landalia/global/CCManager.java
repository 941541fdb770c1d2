package com.landalia.global;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The custom commands sent and not yet settled, found by message id so an ack can resend one.
 */
public class CCManager {
	private static CCManager manager = new CCManager();
	private List<CustomMode> modes = new ArrayList<CustomMode>();

	public static CCManager getInstance() {
		return manager;
	}

	public void addGets(CustomMode mode) {
		modes.add(mode);
	}

	/** Returns the command sent under mesgId, or null when none is tracked. */
	public CustomMode findModeByMesgId(int mesgId) {
		for (CustomMode mode : modes) {
			if (mode.getMesgId() == mesgId) {
				return mode;
			}
		}
		return null;
	}

	public void deleteModeByMesgId(int mesgId) {
		Iterator<CustomMode> iterator = modes.iterator();
		while (iterator.hasNext()) {
			if (iterator.next().getMesgId() == mesgId) {
				iterator.remove();
			}
		}
	}

	public void clearAllModes() {
		modes.clear();
	}
}
