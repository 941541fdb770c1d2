package com.landalia.global;

/**
 * A custom command sent to the device and the message id it went out under.
 */
public class CustomMode {
	private int mesgId;
	private String cmd;

	public int getMesgId() {
		return mesgId;
	}

	public void setMesgId(int mesgId) {
		this.mesgId = mesgId;
	}

	public String getCmd() {
		return cmd;
	}

	public void setCmd(String cmd) {
		this.cmd = cmd;
	}
}
