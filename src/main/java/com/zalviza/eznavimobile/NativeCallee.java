/*
 * Static helpers for checking, creating, renaming and deleting files, plus progress logging,
 * map-degree forwarding and a local-time string. File helpers report failure as false, including a
 * missing source for rename or delete and a failed create.
 */
package com.zalviza.eznavimobile;

import android.text.format.DateFormat;

import java.io.File;
import java.io.IOException;
import java.util.Date;

public class NativeCallee {
	public static boolean IsFileExist(String arg)
	{
		EzNaviApplication.LOGD("IsFileExist : "+arg);

		boolean result = true;

		File _file = new File(arg);
		if ( _file.exists() != true )
		{
			// A missing path still reports true when it equals EzNaviApplication.DataPath exactly,
			// so a data path that has not been created yet counts as existing.
			if(EzNaviApplication.DataPath!=null && arg.equals(EzNaviApplication.DataPath))
			{
				// 데이터 경로 자체는 존재하는 것으로 처리
				EzNaviApplication.LOGD("IsFileExist2 : "+arg);
			}
			else result = false;
		}
		return result;
	}

	public static void UpdateProgress(int type, int parm)
	{ 
		EzNaviApplication.LOGD("UpdateProgress : mode:"+type+", "+parm);
	}

	public static boolean FileCreate(String filepath)
	{
		boolean ret = false;
		File fp = new File(filepath);

		if(fp.exists())
		{
			ret = true;
		}
		else if(fp.isDirectory() || filepath.endsWith("/"))
		{
			ret = fp.mkdirs();
		}
		else {
			try {
				File parent = fp.getParentFile();
				// A bare name such as "log.txt" has no parent, so nothing is created and false is
				// returned.
				if (parent != null) {
					if (!parent.exists()) parent.mkdirs();
					ret = fp.createNewFile();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return ret;
	}
	public static boolean FileRename(String filepath, String newPath)
	{
		boolean ret = true;
		File fp = new File(filepath);
		if ( fp.exists() != true ){
			ret = false;
		}else{
			ret = fp.renameTo(new File(newPath));
		}
		return ret;
	}

	public static boolean FileDelete(String filepath) {
		boolean ret = true;
		File fp = new File(filepath);
		if ( fp.exists() != true ){
			ret = false;
		}else{
			ret = fp.delete();
		}
		return ret;
	}	

	public static void SetMapDegree(int Degrees)
	{
		EzNaviApplication.SetMapDegree(Degrees);
	}

	public static String GetLocalTime()
	{
		String result = "";

		Date dt = new Date(System.currentTimeMillis());
		long value  = dt.getTime();
		// The zeroed fallback is used only if the clock reads at or before the epoch. Otherwise
		// the result is year, month, day, hour, minute and second, comma-separated.
		if(value<=0)
		{
			result = "0000,00,00,00,00,00";
		}
		else
		{
			result = (String)DateFormat.format("yyyy,MM,dd,kk,mm,ss", dt);
		}
		return result;
	}
}
