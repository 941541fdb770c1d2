/*
 * Stand-in for the P2P library and the home-alarm device behind it, which can't be had here.
 * It keeps each device's states, applies the commands sent to it and answers by broadcast, the
 * way the panels' receivers read the device's answers. Acks and failures are not made up here.
 */
package com.p2p.core;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class P2PHandler {
	private static final int[] READ_00 = { 102, 103, 104, 106, 107, 105 };
	private static final int[] READ_01 = { 110, 111, 112, 113, 114, 115, 116, 117 };
	private static P2PHandler handler = new P2PHandler();
	private Context context;
	private int mesgId;
	/** States per device id and key, e.g. "1234/110" for the first light; none set reads 0. */
	private Map<String, Integer> states = new HashMap<String, Integer>();

	public static P2PHandler getInstance() {
		return handler;
	}

	/** Hands over the application context the answers are broadcast from. */
	public void init(Context context) {
		this.context = context;
	}

	/**
	 * cmd is a 16-character company, 2 characters, then a 4-digit set code (its last digit is the
	 * new state of the key its first three name) or a 2-digit read code. Returns the message id.
	 */
	public String sendCustomCmd(String contactId, String password, String cmd) {
		String code = cmd.substring(18);
		Intent answer = new Intent("com.nvas.RET_CUSTOMCMD");
		if (code.length() == 4) {
			states.put(contactId + "/" + code.substring(0, 3), code.charAt(3) - '0');
			answer.putExtra("result", 1);
		} else {
			StringBuffer datas = new StringBuffer(cmd);
			int[] keys = code.equals("00") ? READ_00 : READ_01;
			for (int i = 0; i < keys.length; i++) {
				datas.append(i == 0 ? "" : "_").append(state(contactId, String.valueOf(keys[i])));
			}
			answer.putExtra("result", 2).putExtra("datas", datas.toString());
		}
		context.sendBroadcast(answer);
		return String.valueOf(++mesgId);
	}

	public void setRemoteDefence(String contactId, String password, int state) {
		states.put(contactId + "/defence", state);
	}

	public void setRemoteRecord(String contactId, String password, int state) {
		states.put(contactId + "/record", state);
	}

	public void getNpcSettings(String contactId, String password) {
		context.sendBroadcast(new Intent("com.nvas.RET_GET_REMOTE_DEFENCE").putExtra("state", state(contactId, "defence")));
		context.sendBroadcast(new Intent("com.nvas.RET_GET_REMOTE_RECORD").putExtra("state", state(contactId, "record")));
	}

	private int state(String contactId, String key) {
		Integer state = states.get(contactId + "/" + key);
		return state == null ? 0 : state;
	}
}
