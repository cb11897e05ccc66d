/*
 * Renderer variant that sets a fixed OpenGL ES 1.x state when the surface is created and passes
 * frame drawing and resizing to the test routines of Map3DRanderer.
 */
package com.zalviza.eznavimobile.map;

import android.content.Context;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class TestRender extends Map3DRanderer{

	public TestRender(Context context) {
		super(context);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		onDrawFrameTest(gl);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {

		// Culling drops back faces, with counter-clockwise winding as front, and depth testing
		// uses LEQUAL. Blending stays off, but its source-alpha function is set so it applies if
		// GL_BLEND is enabled later.
		gl.glEnable(GL10.GL_CULL_FACE);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glDisable(GL10.GL_BLEND);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glActiveTexture(GL10.GL_TEXTURE0);

		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);

		gl.glClearDepthf(1.0f);
		gl.glClearColor(0, 0, 0, 1);

		gl.glFrontFace(GL10.GL_CCW);
		gl.glCullFace(GL10.GL_BACK);

		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		gl.glDepthFunc(GL10.GL_LEQUAL);
		gl.glAlphaFunc(GL10.GL_GREATER, 0.0f);

		{
			gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
			gl.glHint(GL10.GL_POINT_SMOOTH_HINT, GL10.GL_NICEST);
			gl.glHint(GL10.GL_LINE_SMOOTH_HINT, GL10.GL_NICEST);
			gl.glLineWidth(1);
			gl.glPointSize(1);
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		onSurfaceChanged_test(gl, width, height);
	}


}
