/*
 * Runs a RoutePlane's DoRoutePlane on a background thread while a progress dialog shows, flagging
 * the application as route planning for the duration. It then dismisses the dialog and posts
 * UpdateRoutePlane to the handler's thread.
 */
package com.zalviza.eznavimobile;

import android.app.ProgressDialog;
import android.os.Handler;

public class RouteProgress2 extends Thread {

	RoutePlane routeplane = null;
	private ProgressDialog dialog=null;
	Handler mHandle;
	
    public RouteProgress2(ProgressDialog dialog, RoutePlane func) 
    {
    	routeplane = func;
    	this.dialog = dialog;
    	// Handler binds to the constructing thread's Looper, so this object must be built on a
    	// Looper thread such as the UI thread, where UpdateRoutePlane then runs.
    	mHandle = new Handler();
    }
    
    @Override
    public void run() 
    {
		super.run();

    	if( routeplane == null )
    	{
    		dialog.dismiss();
    	}
		else
    	{
    		
    		// An exception from planning is discarded; the finally block still clears the flag,
    		// and the dialog is still dismissed and the update posted.
    		try
			{
    			EzNaviApplication.SetisRoutePlan(true);
    			routeplane.DoRoutePlane();
			}
    		catch(Exception e)
    		{
    		}
    		finally
    		{
    			EzNaviApplication.SetisRoutePlan(false);
    		}
    		
    		
    		dialog.dismiss();


    		mHandle.post(new Runnable()
    		{
				@Override
				public void run()
				{
					routeplane.UpdateRoutePlane();
				}
			});
    		
		}
        
    }
    
    public interface RoutePlane
    {
    	public void DoRoutePlane();
    	public void UpdateRoutePlane();
    }



}
