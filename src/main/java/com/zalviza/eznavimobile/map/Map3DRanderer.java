/*
 * Drives a native map engine from a GLSurfaceView render thread, with a small GL test path
 * selected by m_isTest. On the map path, the first frames queue CreateMap, which sends the
 * map-creation event with the current surface size. Once m_isCreated leaves 0, each frame asks the
 * native side to update the screen, gated by m_isDrawMapEnable, route planning and the view-id
 * check set through createview and destroyview. Size changes are stored in width and height and
 * are forwarded only after creation succeeds.
 */
package com.zalviza.eznavimobile.map;

import android.content.Context;
import android.graphics.Canvas;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.view.SurfaceHolder;

import com.zalviza.eznavimobile.EzNaviApplication;
import com.zalviza.eznavimobile.NativeCall;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class Map3DRanderer implements GLSurfaceView.Renderer{
	boolean m_isTest = false;
	/**
	 * Creation state: 0 not started, 1 creation event in progress, 2 created, -1 the native call
	 * did not return 1.
	 */
	int m_isCreated = 0;
	boolean m_isDrawMapEnable = false;
	/**
	 * Defaults used until onSurfaceChanged stores the real surface size.
	 */
	int width = 540;
	int height = 960;
	int m_curviewid = 0;
	/**
	 * Starts at -1 so the first createview adopts that view id; screen updates are pushed only
	 * while m_curviewid equals m_lastid.
	 */
	int m_lastid = -1;
	Map3DView m_view = null;
	
	Context mcontext = null;
	SurfaceHolder holder = null;
	
	public Map3DRanderer(Context context) {
		mcontext = context;
	}
	
	/**
	 * Example: view 5 arrives first, so both ids become 5 and updates run; if view 7 then arrives,
	 * m_curviewid becomes 7 while m_lastid stays 5, and updates pause until destroyview copies 7
	 * into m_lastid.
	 */
	public void createview(int viewid){
		m_curviewid = viewid;
		if (m_lastid == -1) m_lastid = m_curviewid;
	}
	
	public void destroyview(int viewid){
		m_lastid = m_curviewid;
	}
	
	public void setHolder(SurfaceHolder holder){
		this.holder = holder;
	}
	
	protected void onDrawFrameTest(GL10 gl) {
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		gl.glLoadIdentity();
		gl.glViewport(0, 0, width, height);
		gl.glTranslatef(0, 0, -10);
		gl.glClearColor(0.9f, 1.0f, 1.0f, 0.0f);
		gl.glColor4f(1, 0, 1, 0);
		{
			// Read as two-component vertices, while the count length/3 = 2 draws one GL_LINES
			// segment from (-1,-1) to (0,0).
			float[] trianglePtr = new float[]{-1.0f,-1.0f, 0f, 0f, 0f, 0f};
			for(int idx = 0; idx < 1; idx++){
				gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
				gl.glVertexPointer(2, GL10.GL_FLOAT, 0, createFloatBuffer(trianglePtr));
				gl.glDrawArrays(GL10.GL_LINES, 0, trianglePtr.length/3);
				gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
			}
		}
	}
	
	protected void onDrawMap(GL10 gl)
	{
		// Each frame before creation queues CreateMap onto the GL thread; the repeats do nothing
		// because CreateMap acts only while m_isCreated is 0, so a failed creation (-1) is not
		// retried.
		if (m_isCreated == 0)
		{
			if (m_view != null){
				m_view.queueEvent(new Runnable() {
					@Override
					public void run() {
						CreateMap();					
					}
	            });
			}
			return;
		}
		
		if (!m_isDrawMapEnable){
			return;
		}
		
		if(EzNaviApplication.isRoutePlan()){
			return;
		}
		
		// Held false while the native update runs and restored afterwards.
		m_isDrawMapEnable = false;		
		if(m_curviewid == m_lastid)
		{
			NativeCall.pushEvent(NativeCall.JEVENT_UPDATE_SCREEN, width, height, null);
		}
		m_isDrawMapEnable = true;		
	}
	
	@Override
	public void onDrawFrame(GL10 gl) {
		if (m_isTest){
			 onDrawFrameTest(gl);
		}else{
			 onDrawMap(gl);
		}		
	}

	protected void onSurfaceChanged_test(GL10 gl, int width, int height) {
		gl.glViewport(0, 0, width, height);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		GLU.gluPerspective(gl, 45.0f, ((float) width) / height, 1f, 100f);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		gl.glShadeModel(GL10.GL_SMOOTH);
	}
	
	/**
	 * The new size is always stored. The native side hears of it (JEVENT_CHANGE_SCREEN_SIZE, between onPause and
	 * onResume) only once the map is created; before that, CreateMap reads width and height.
	 */
	protected void onScreenChanged_map(GL10 gl, int _width, int _height){
		EzNaviApplication.LOGI("========================>> onSurfaceChanged_map");
		Canvas canvas = null;
      	// The holder's canvas, if a holder was set, is held across the size update and posted back
      	// only when lockCanvas returned one.
      	if(holder != null){
      		canvas = holder.lockCanvas();
      	}
        width = _width;
        height = _height;
        // Only a created map hears of the new size; the pause and resume calls bracket the change.
        if (m_isCreated == 2)
        {
			NativeCall.onPause();
			NativeCall.pushEvent(NativeCall.JEVENT_CHANGE_SCREEN_SIZE, width, height, null);
			NativeCall.onResume();
			EzNaviApplication.LOGI("========================<< onSurfaceChanged_map");			
		}
		if ((holder != null)&& (canvas != null))
			holder.unlockCanvasAndPost(canvas);
    }
		
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		if(m_isTest){			
			onSurfaceChanged_test(gl, width, height);
		}else{			
			onScreenChanged_map(gl,width, height);
		}				
	} 

	private void onSurfaceCreated_test(GL10 gl, EGLConfig config) {
		gl.glClearDepthf(1.0f);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glDepthFunc(GL10.GL_LEQUAL);
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
	}
	
	private void CreateMap()
	{
		if (m_isCreated == 0){			
			// Snapshot of the size sent with the create event, compared with the fields once the
			// call returns.
			int _width = width;
			int _height = height;
			EzNaviApplication.LOGI("========================> JEVENT_CREAT_MAP()" + _width + ", " + this.height);
			// Set before the native call so frames queued meanwhile skip creation.
			m_isCreated = 1;
			int ret = NativeCall.pushEvent(NativeCall.JEVENT_CREAT_MAP, _width, _height, null);
			EzNaviApplication.LOGI("========================> JEVENT_CREAT_MAP() : "+ ret + ", " + this.width + ", " + this.height);
			// the surface size changed while the map was being created
       		if ((_width != this.width) || (_height != this.height))
       		{
       			NativeCall.onPause();
				NativeCall.pushEvent(NativeCall.JEVENT_CHANGE_SCREEN_SIZE, this.width, this.height, null);
				NativeCall.onResume();
       		}
			if (ret == 1){
				m_isCreated = 2;
			}else{
				m_isCreated = -1;
			}
		}
	}
	
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {		
		EzNaviApplication.LOGI("=============== onSurfaceCreate m_isCreated = "+ m_isCreated);		
		
		gl.glEnable(GL10.GL_CULL_FACE);
		gl.glEnable(GL10.GL_DEPTH_TEST);		
		gl.glDisable(GL10.GL_BLEND);
		gl.glEnable(GL10.GL_TEXTURE_2D);

		gl.glActiveTexture(GL10.GL_TEXTURE0);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);

		gl.glClearDepthf(1.0f);
		gl.glClearColor(0.0f,0.0f,0.0f, 1.0f);
		gl.glFrontFace(GL10.GL_CCW);
		gl.glCullFace(GL10.GL_BACK);
	
		// glBlendFunc and glAlphaFunc take effect only while GL_BLEND or GL_ALPHA_TEST is enabled.
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glDepthFunc(GL10.GL_LEQUAL);
		gl.glAlphaFunc(GL10.GL_GREATER,0.f);

		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
		gl.glHint(GL10.GL_LINE_SMOOTH_HINT, GL10.GL_NICEST);
		gl.glHint(GL10.GL_POINT_SMOOTH_HINT, GL10.GL_NICEST);	
		
		gl.glLineWidth(1f);
		gl.glPointSize(1.f);
	}
	
	/**
	 * Returns a direct, native-order buffer positioned at 0 so GL reads from the first element;
	 * each float takes 4 bytes, so 6 floats allocate 24.
	 */
	public FloatBuffer createFloatBuffer(float[] array){  
	    ByteBuffer bb = ByteBuffer.allocateDirect(array.length * 4);  
	    bb.order(ByteOrder.nativeOrder());  
	    FloatBuffer mBuffer = bb.asFloatBuffer();  
	    mBuffer.put(array);  
	    mBuffer.position(0);  
	    return mBuffer;  
	}

	/**
	 * Single bytes need no byte order; the position is reset to 0 after filling.
	 */
	public ByteBuffer createByteBuffer(byte[] array){  
	    ByteBuffer mIndexbBuffer = ByteBuffer.allocateDirect(array.length);  
	    mIndexbBuffer.put(array);  
	    mIndexbBuffer.position(0);  
	    return mIndexbBuffer;  
	}
}
