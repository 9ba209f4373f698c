/*
 * Only writes the message to the application log, tagged Message.
 */
package com.nortevo.ge.input;

import com.badlogic.gdx.Gdx;

public class TextInput {

	public static void showMessage(String message) {
		Gdx.app.log("Message", message);
	}
}
