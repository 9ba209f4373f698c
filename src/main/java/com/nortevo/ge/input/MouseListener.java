/*
 * Callbacks for mouse clicks with a click count, and for presses with a camera and pointer.
 */
package com.nortevo.ge.input;

import com.nortevo.ge.camera.OrthoCamera;

public interface MouseListener {
	public boolean onMouseClicked(float stageX, float stageY, int clickCount);
	public boolean onMousePressed(OrthoCamera camera, float stageX, float stageY, int pointer);
}
