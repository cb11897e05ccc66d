/*
 * Shows a camera preview on a SurfaceView sized to fit the surface. When the surface is created,
 * the preview is attached and started. When the surface size changes, GetMatchSize picks a
 * supported preview size, and the camera is stopped, reconfigured and restarted. The camera comes
 * from outside, through the constructor or setCamera. mIsTouch records that the view was touched
 * until the caller resets it.
 */
package com.zalviza.eznavimobile.blackbox;

import android.content.Context;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public class Core_Camera extends SurfaceView implements SurfaceHolder.Callback {

	SurfaceHolder mHolder;
	Camera mCamera;

	private boolean mIsTouch = false; 


	public Core_Camera(Context context, Camera _c) {
		super(context);

		mHolder = getHolder();
		mHolder.addCallback(this);
		mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		mCamera = _c;
	}

	// picks the preview size closest in aspect ratio, then in area
	public Camera.Size GetMatchSize(int width, int height) {

		List<Camera.Size> prv_size = mCamera.getParameters().getSupportedPreviewSizes();

		// The first supported size is the fallback, and an exact width and height match returns at
		// once. Example: for 1280x720 (ratio 1.78), with 640x480 and 1280x768 supported, the ratio
		// gaps are 0.44 and 0.11, so 1280x768 is picked.
		Camera.Size matchSize = prv_size.get(0);
		float rate = (float)width / (float)height;
		float dig = width * height;

		float min_rate = Float.MAX_VALUE;
		float min_diff = 0;
		for(Iterator<Camera.Size> it = prv_size.iterator(); it.hasNext();) {
			Camera.Size _size = it.next();

			if(_size.width == width && _size.height == height)
				return _size;

			float support_rate = (float)_size.width / (float)_size.height;
			float cur_diff = Math.abs(_size.width * _size.height - dig);
			float cur_rate = Math.abs(support_rate - rate);

			// A min_rate of Float.MAX_VALUE means nothing has been chosen yet. Among equal ratios, the
			// smaller area difference is kept.
			if(min_rate >= cur_rate)
			{
				if(min_rate == cur_rate && min_diff != 0)
				{
					if(min_diff < cur_diff)
						continue;
				}

				min_rate = cur_rate;
				min_diff= cur_diff;
				matchSize = _size;
			}
		}

		return matchSize;
	}

	public void setCamera(Camera _camera)
	{
		mCamera = _camera;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			mCamera.setPreviewDisplay(holder);	
			mCamera.startPreview();
		} catch (IOException exception) {
			exception.printStackTrace();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		Camera.Size _size = GetMatchSize(width, height); 
		Camera.Parameters parameters = mCamera.getParameters();

		parameters.setPreviewSize(_size.width, _size.height);
		// The picture size is set to the same values as the chosen preview size.
		parameters.setPictureSize(_size.width, _size.height);

		try
		{
			// The parameters are applied with the preview stopped; if setParameters throws, the
			// exception is printed and startPreview is skipped.
			mCamera.stopPreview();
			mCamera.setParameters(parameters);
			mCamera.startPreview();
		}
		catch(RuntimeException e)
		{
			e.printStackTrace();
		}
	}

	public boolean isCreating()
	{
		return mHolder.isCreating();
	}

	@Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch sets the flag, and it stays set until setTouchCameraView(false); the event is
        // still passed to the superclass.
        mIsTouch = true;
        return super.onTouchEvent(event);
    }
	
	public void setTouchCameraView(boolean _isTouch) {
		mIsTouch = _isTouch;
	}
	public boolean getTouchCameraView() {
		return mIsTouch;
	}
}
