package com.brabelor.helper;

/**
 * A message handed to the player screen, e.g. "remove" when the playing song left its list.
 */
public class MyIntent {

	private String strMessage;

	public String getMessage() {
		return strMessage;
	}

	public void setMessage(String strMessage) {
		this.strMessage = strMessage;
	}
}
