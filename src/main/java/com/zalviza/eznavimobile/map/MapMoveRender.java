/*
 * Renders the map-move view: it draws each frame through the inherited onDrawFrameTest and sets
 * the fixed OpenGL ES state once, when the surface is first created.
 */
package com.zalviza.eznavimobile.map;

import android.content.Context;

import com.zalviza.eznavimobile.EzNaviApplication;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class MapMoveRender extends Map3DRanderer{
	
	private final boolean use_cpp_init = false;
	private final boolean use_cpp_draw = true;
	
	public MapMoveRender(Context context) {
		super(context);
	}

	public void onDrawFrame(GL10 gl) {
		onDrawFrameTest(gl);
	}

	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// Setup runs only while m_isCreated is 0; setting it to 2 makes later surface re-creations
		// skip it.
		if (m_isCreated == 0) {	
			EzNaviApplication.LOGI("========================> JEVENT_INIT_MAP:");
			
			// Back faces are culled with counter-clockwise front winding, and depth testing uses
			// LEQUAL. Blending is off, though its alpha function is preset for when it is enabled.
			gl.glEnable(GL10.GL_CULL_FACE);
			gl.glEnable(GL10.GL_DEPTH_TEST);
			gl.glDisable(GL10.GL_BLEND);
			gl.glEnable(GL10.GL_TEXTURE_2D);
			
			gl.glActiveTexture(GL11.GL_TEXTURE0);
			
			gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
			gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
			gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
			
			gl.glClearDepthf(1.0f);				
			gl.glClearColor(0f,0f,0f,1f);
	
			gl.glFrontFace(GL11.GL_CCW);
			gl.glCullFace(GL11.GL_BACK);
			
			gl.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
			gl.glDepthFunc(GL11.GL_LEQUAL);
			gl.glAlphaFunc(GL11.GL_GREATER, 0.0f);
			gl.glHint(GL11.GL_PERSPECTIVE_CORRECTION_HINT, GL11.GL_NICEST);
			gl.glHint(GL11.GL_POINT_SMOOTH_HINT, GL11.GL_NICEST);
			gl.glHint(GL11.GL_LINE_SMOOTH_HINT, GL11.GL_NICEST);
			gl.glLineWidth(1.0f);
			gl.glPointSize(1.0f);
			m_isCreated = 2;
		}
	}

	public void onSurfaceChanged(GL10 gl, int width, int height) {
		super.onSurfaceChanged(gl, width, height);
	}
}
