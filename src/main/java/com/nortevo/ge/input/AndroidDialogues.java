/*
 * Contract for showing a message box and asking the user for text.
 */
package com.nortevo.ge.input;

public interface AndroidDialogues {
	public void showMessageBox(final String header, final String message);
	public String showInputBox(String oldTxt, String infoMessage);
}
