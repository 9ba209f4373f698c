/*
 * Lights the scene in two passes per render: lights are summed into an offscreen buffer, then the
 * batch is left running with a shader that multiplies each drawn pixel by the buffer's colour at
 * the same screen spot. Shader and buffer are made lazily, at first render or resize, and the
 * buffer is sized to the back buffer because the lookup uses window coordinates.
 */
package com.nortevo.ge.light;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.nortevo.ge.camera.OrthoCamera;

/**
 * Light map: the lights are drawn into a frame buffer over a dark ambient colour, and the scene
 * is then drawn with a shader that multiplies it by that buffer.
 */
public class LightManager {
	private static final String VERTEX = "attribute vec4 a_position;\n"
			+ "attribute vec4 a_color;\n"
			+ "attribute vec2 a_texCoord0;\n"
			+ "uniform mat4 u_projTrans;\n"
			+ "varying vec4 v_color;\n"
			+ "varying vec2 v_texCoords;\n"
			+ "void main() {\n"
			+ "	v_color = a_color;\n"
			+ "	v_color.a = v_color.a * (255.0/254.0);\n"
			+ "	v_texCoords = a_texCoord0;\n"
			+ "	gl_Position = u_projTrans * a_position;\n"
			+ "}\n";
	/**
	 * Light is read by window position over the buffer size, so pixel 100,50 of a 200 by 100
	 * buffer reads its centre; alpha stays the sprite's own.
	 */
	private static final String FRAGMENT = "#ifdef GL_ES\n"
			+ "precision mediump float;\n"
			+ "#endif\n"
			+ "varying vec4 v_color;\n"
			+ "varying vec2 v_texCoords;\n"
			+ "uniform sampler2D u_texture;\n"
			+ "uniform sampler2D u_lightMap;\n"
			+ "uniform vec2 u_resolution;\n"
			+ "void main() {\n"
			+ "	vec4 color = v_color * texture2D(u_texture, v_texCoords);\n"
			+ "	vec4 light = texture2D(u_lightMap, gl_FragCoord.xy / u_resolution);\n"
			+ "	gl_FragColor = vec4(color.rgb * light.rgb, color.a);\n"
			+ "}\n";

	private final Array<Light> lights = new Array<Light>();
	private FrameBuffer lightBuffer;
	private ShaderProgram shader;

	public void addLight(Light light) {
		lights.add(light);
	}

	/**
	 * Leaves the batch begun with the light shader and the camera's projection; the caller ends
	 * it and resets the shader.
	 */
	public void render(SpriteBatch sb, OrthoCamera camera) {
		if(lightBuffer == null)
			resize(Gdx.graphics.getBackBufferWidth(), Gdx.graphics.getBackBufferHeight());

		lightBuffer.begin();
		Gdx.gl.glClearColor(0.2f, 0.2f, 0.3f, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		sb.setProjectionMatrix(camera.combined);
		// Additive blending, so overlapping lights add up over the ambient colour.
		sb.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
		sb.begin();
		for(Light light : lights)
			light.render(sb);
		sb.end();
		// Default blending is restored before the scene pass.
		sb.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		lightBuffer.end();

		sb.setShader(shader);
		sb.begin();
		// The light map goes on texture unit 1, then unit 0 is made active again so the batch's
		// own textures bind there.
		lightBuffer.getColorBufferTexture().bind(1);
		Gdx.gl.glActiveTexture(GL20.GL_TEXTURE0);
		// Uniforms are set after begin, once the batch has bound the shader.
		shader.setUniformi("u_lightMap", 1);
		shader.setUniformf("u_resolution", lightBuffer.getWidth(), lightBuffer.getHeight());
	}

	public void resize(int width, int height) {
		if(shader == null) {
			shader = new ShaderProgram(VERTEX, FRAGMENT);
			if(!shader.isCompiled())
				throw new GdxRuntimeException(shader.getLog());
		}
		// The old buffer is disposed before one of the new size replaces it.
		if(lightBuffer != null)
			lightBuffer.dispose();
		lightBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, width, height, false);
	}

	public void dispose() {
		if(lightBuffer != null)
			lightBuffer.dispose();
		if(shader != null)
			shader.dispose();
	}
}
