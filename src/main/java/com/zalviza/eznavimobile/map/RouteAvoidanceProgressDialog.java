/*
 * A worker thread that runs route avoidance for a Map, dismisses the progress dialog, then on the
 * constructing thread refreshes guide mode and recentres the map.
 */
package com.zalviza.eznavimobile.map;

import android.app.ProgressDialog;
import android.os.Handler;

import com.zalviza.eznavimobile.Functions;

public class RouteAvoidanceProgressDialog extends Thread {
    private Map mMap=null;  
    private ProgressDialog mDialog=null;
    private Handler mHandle;
   
    /**
     * The Handler binds to the constructing thread, which must have a Looper.
     */
    public RouteAvoidanceProgressDialog(Map map) 
    {
        mMap = map;
        mHandle = new Handler();
    }
    public void SetProgressDialog(ProgressDialog dialog)
    {
        mDialog = dialog;
    }
    public void run() 
    {
        super.run();
        // With a null map nothing runs and the dialog stays open.
        if(mMap != null)
        {
        	Functions.RouteAvoidance(mMap, 2);
            if(mDialog != null)
            {
                mDialog.dismiss();
            }    
          
            mHandle.post(new Runnable()  
            {  
                public void run() 
                {
                    mMap.CheckGuideMode();
                    mMap.DoGoCurrent();
                }  
            });
        }
    }
}
