/*
 * Walks the application's asset tree and copies matching assets to files on disk. Paths are built
 * relative to the asset root: at level 0 a child's name is used alone, while deeper levels join
 * the parent directory and the name with '/'. CopyFiles copies each entry whose upper-cased name
 * ends with the given extension and treats every other entry as a directory to descend into.
 * CopyAssetToFile streams one asset into a destination path.
 */
package com.zalviza.eznavimobile;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class MyAssetMng {
	ArrayList<String> m_paths; 
	
	/**
	 * Visits entries recursively, stopping where list gives null or an empty array; apart from
	 * recursing it only logs when a directory cannot be listed.
	 */
	public static void DisplayFiles(AssetManager mng,String dir,int Lv)
	{
		try {
		    String[] list = mng.list(dir);
		    
		    if (list!=null)
		    {
		    	 for (int i=0;i<list.length;i++)
			    {
		    		if(Lv>=1 )
		    			DisplayFiles(mng,dir+"/"+list[i],Lv+1);
		    		else
		    		 DisplayFiles(mng,list[i],Lv+1);		    		
		    	 }
		    }
		} catch (IOException e) {
		    Log.e("List error:", "can't list" + dir);
		}	
	}
	
	public static void CopyFiles(AssetManager mng,String dir,String ext,String DestDir,int Lv)
	{
		try {
		    String[] list = mng.list(dir);
		    if (list!=null)
		    {
		    	 for (int i=0;i<list.length;i++)
			    {
			    	// The name is upper-cased before the test, so ext must be given in upper case,
			    	// e.g. ".DAT" matches "map.dat".
			    	if(list[i].toUpperCase().endsWith(ext))
			    	{		    		
			    		// The destination mirrors the asset path under DestDir, e.g. dir "maps"
			    		// and entry "a.DAT" go to DestDir/maps/a.DAT.
			    		if(Lv>=1 )
			    			CopyAssetToFile(mng.open(dir+"/"+list[i]),DestDir+"/"+dir+"/"+list[i]);
		    		
			    		else
			    			CopyAssetToFile(mng.open(list[i]),DestDir+"/"+list[i]);			    			
			    	}
		    		else
		    		{
		    			if(Lv>=1 )
		    				CopyFiles(mng,dir+"/"+list[i],ext,DestDir,Lv+1);
		    			else
		    				CopyFiles(mng,list[i],ext,DestDir,Lv+1);
		    		}		    		
			    }
		    }
		} catch (IOException e) {
		    Log.v("List error:", "can't list" + ext);
		}	
	}
	
	public static void CopyAssetToFile(Context context, String file, String name) {
		AssetManager mng=context.getResources().getAssets();
		InputStream is;
		try {
			is = mng.open(file);
			CopyAssetToFile(is,name);
		} catch (IOException e) {
			e.printStackTrace();
		}		
	}
	
	/**
	 * Copies in 1 KB chunks until read returns no more bytes and closes both streams in finally;
	 * IOExceptions are not passed on to the caller.
	 */
	public static void CopyAssetToFile(InputStream is, String DestPath) {
		OutputStream myOutput = null;
		try {   
	    
			if (is == null )
				return;

	    	NativeCallee.FileCreate(DestPath);
	        myOutput = new FileOutputStream(DestPath);
		       
	        byte[] buffer = new byte[1024];
	        int length;
	        while ((length = is.read(buffer))>0){
	        	myOutput.write(buffer, 0, length);
	        }
		} catch (IOException e1) {
		} finally {
			//Close the streams
			try { if (is != null) is.close(); } catch (IOException e2) {}
			try { if (myOutput != null) myOutput.close(); } catch (IOException e3) {}
		}
	}
	
	
}
