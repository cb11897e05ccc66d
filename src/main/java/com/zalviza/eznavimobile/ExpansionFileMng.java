package com.zalviza.eznavimobile;

import android.content.Context;

import java.io.File;

public class ExpansionFileMng {
	
	/**
	 * Returns whether the given XAPKFile(s) are available. When file size
	 * checking is disabled, only the first file's existence is checked.
	 * 
	 * @param xAPKS
	 *            a list of XAPKFile to check and verify
	 * @return true if the app is ready to go, false otherwise
	 */
	static public boolean expansionFilesDelivered(Context context, XAPKFileInfo[] xAPKS) {
		boolean delivered = true;
		for (XAPKFileInfo xf : xAPKS) {
			String expansionFileName = Helpers.getExpansionAPKFileName(
					context, xf.mIsMain, xf.mFileVersion);
			EzNaviApplication.LOGD("___EXP : " + expansionFileName);
			EzNaviApplication.LOGD("___EXP : " + Helpers.generateSaveFileName(context, expansionFileName));
			
			if (!EzNaviApplication.isNoCheckFileSize()) {
				boolean fileExists = Helpers.doesFileExist(context,
						expansionFileName, xf.mFileSize, false);
				if (!fileExists) {
					delivered = false;
					break;
				}
				
			} else {
				File fileForNewFile = new File(
				        Helpers.generateSaveFileName(context,
				                expansionFileName));
			    if (!fileForNewFile.exists()) {
			    	delivered = false;	
			    }
				break;
			}
		}
		return delivered;
	}
	
}
