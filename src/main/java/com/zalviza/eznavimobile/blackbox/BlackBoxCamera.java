/*
 * Wraps the back-facing android.hardware.Camera for the black-box recorder. prepareCamera opens
 * the camera once and installs a preview callback that sets mIsCreatePreview when a frame with
 * data arrives; it also records the lowest and highest supported preview frame rates.
 * changeDisplayRotation turns the rotation stored by setDisplayRotation into a display
 * orientation. releaseCamera stops and frees the camera, and getCameraInstance reopens it on
 * demand. lock and unlock forward to the camera directly, so the camera must already be open.
 */
package com.zalviza.eznavimobile.blackbox;

import android.hardware.Camera;
import android.view.Surface;

import com.zalviza.eznavimobile.DeviceInfo;

import java.util.List;

public class BlackBoxCamera 
{
	/**
	 * Null until prepareCamera runs and again after releaseCamera; lock and unlock dereference it
	 * without a null check.
	 */
	public Camera mCamera = null;
	// 카메라 방향. 
	private int mDisplayRotation = -1;

	public List<Integer> m_rates = null;
	public int MIN_RATE = 0;
	public int MAX_RATE = 0;
	/**
	 * Becomes true on the first non-null preview frame and is cleared only by onPause.
	 */
	public boolean mIsCreatePreview = false;
	
	public void prepareCamera()
	{
		// Keeps a repeated call from opening the camera a second time while it is held.
		if (mCamera == null)
		{
			mCamera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);

			// re-apply the current parameters
			Camera.Parameters params = mCamera.getParameters();
			mCamera.setParameters(params);
			
			// check preview call back
			mCamera.setPreviewCallback(new Camera.PreviewCallback()
			{
				@Override
				public void onPreviewFrame(byte[] data, Camera camera)
				{
					if (data != null)
					{
						mIsCreatePreview = true;
					}
				}
			});
			
			m_rates = mCamera.getParameters().getSupportedPreviewFrameRates();
			
			// Zero means "not yet set", so the first rate seeds both bounds: rates 15, 30, 24 give
			// MIN_RATE 15 and MAX_RATE 30. The bounds are never reset, so reopening the camera can
			// only widen the range.
			for(Integer rate : m_rates)
			{
				if (MIN_RATE == 0)
				{
					MIN_RATE = rate;
				}
				else
				{
					if (MIN_RATE > rate)
						MIN_RATE = rate;
				}
				
				if (MAX_RATE == 0)
				{
					MAX_RATE = rate;
				}
				else
				{
					if (MAX_RATE < rate)
						MAX_RATE = rate;
				}
			}
		}
	}
	
	public void setDisplayRotation(int displayRotation)
	{
		mDisplayRotation = displayRotation;
	}
	
	public void changeDisplayRotation()
	{
		if (mCamera != null)
		{
			int degree = -1;
			
			// The listed devices use (360 - rotation) mod 360, so ROTATION_90 gives 270. Every
			// other device uses (90 - rotation) mod 360, so ROTATION_0 gives 90 and ROTATION_180
			// gives 270.
			if (DeviceInfo.IS_DEV_SNT_IM_SN7() || DeviceInfo.IS_DEV_GALTAB() || DeviceInfo.IS_DEV_ALONG27() || DeviceInfo.IS_DEV_RX_A760())
			{
				switch (mDisplayRotation)
				{
					case Surface.ROTATION_0 : 	degree = 0; break;
					case Surface.ROTATION_90 : 	degree = 270; break;
					case Surface.ROTATION_180 : 	degree = 180; break;
					case Surface.ROTATION_270 : 	degree = 90; break;
				}
			}
			else
			{
				switch (mDisplayRotation)
				{
					case Surface.ROTATION_0 : 		degree = 90; break;
					case Surface.ROTATION_90 : 		degree = 0; break;
					case Surface.ROTATION_180 : 	degree = 270; break;
					case Surface.ROTATION_270 : 	degree = 180; break;
				}
			}
			
			// 0, 90, 180, 270
			if (degree != -1)
			{
				mCamera.setDisplayOrientation(degree);
			}
		}
	}	
	
	public void onPause()
	{
		mIsCreatePreview = false;
	}
	
	public void releaseCamera()
	{
		// stop and release camera
		if (mCamera != null)
		{
			// The preview is stopped before the callback is detached and the camera released;
			// nulling the field lets getCameraInstance open it again.
			mCamera.stopPreview();

			mCamera.setPreviewCallback(null);
			mCamera.release();
			mCamera = null;
		}
	}
	
	public Camera getCameraInstance()
	{
		if (mCamera == null)
		{
			prepareCamera();
		}
		
		return mCamera;
	}
	
	public void lock()
	{
		mCamera.lock();
	}
	
	public void unlock()
	{
		mCamera.unlock();
	}	
	
	/**
	 * Returns null when no camera is open.
	 */
	public List<Camera.Size> getSupportedVideoSizes()
	{
		List<Camera.Size> videoSizes = null;
		
		if (mCamera == null) 
		{
			videoSizes = null;
		}
		else
		{
			videoSizes = mCamera.getParameters().getSupportedVideoSizes();
			// Falls back to the preview sizes when the camera reports no separate video sizes.
			if (videoSizes == null)
                videoSizes = mCamera.getParameters().getSupportedPreviewSizes();
						
			// 480 * 320 미만이면 무조건 자른다. 
			for (int ii = videoSizes.size() - 1; ii >= 0; --ii)
            {
				Camera.Size videoSize = videoSizes.get(ii);
				// A size is dropped only when both sides are small, so 640x240 survives. The loop
				// runs backwards so that each removal does not shift entries still to be visited.
				if (videoSize.width < 480 && videoSize.height < 320)
				{
	                videoSizes.remove(ii);					
				}
            }
		}
		
		return videoSizes;
	}

	/**
	 * Keeps a video size only if its width/height ratio is within 0.05 of some preview ratio; for
	 * example, 1280x720 (1.778) matches a 1920x1080 preview. isUsableVideo is always false at the
	 * first check, so the preview scan runs for every size. Sizes that match are still removed
	 * when they are under 480 wide and 320 high.
	 */
	@SuppressWarnings("unused")
	private void checkSupportedPictureSizeAtPreviewSize(
			List<Camera.Size> videoSizes)
	{
		// preview size
		List<Camera.Size> previewSizes = mCamera.getParameters()
				.getSupportedPreviewSizes();

		for (int ii = videoSizes.size() - 1; ii >= 0; --ii) 
		{
			Camera.Size videoSize = videoSizes.get(ii);

			double videoRatio = (double) videoSize.width / videoSize.height;
			boolean isUsableVideo = false;
		
			// 프리뷰와 비디오 비율이 맞지 않을 경우에 버린다. 
			if (!isUsableVideo)
			{
				for (int jj = previewSizes.size() - 1; jj >= 0; --jj)
				{
					Camera.Size previewSize = previewSizes.get(jj);

					double previewRatio = (double) previewSize.width / previewSize.height;

					// 프리뷰 비율과 비디오 비율을 비교한다. 
					if (Math.abs(videoRatio - previewRatio) < 0.05)
					{
						isUsableVideo = true;
						break;
					}
				}
			}

			if (!isUsableVideo)
			{
				videoSizes.remove(ii);
			}
			else
			{
				// 480 * 320 미만이면 무조건 자른다. 
				if (videoSize.width < 480 && videoSize.height < 320)
				{
	                videoSizes.remove(ii);					
				}
			}
		}		
	}	
}
