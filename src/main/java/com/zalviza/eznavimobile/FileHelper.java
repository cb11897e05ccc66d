/*
 * Static file helpers: copy duplicates a file by a channel transfer, and mkdir makes sure a
 * directory path exists.
 */
package com.zalviza.eznavimobile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class FileHelper {

	/**
	 * Returns false when src is missing or the copy fails. An existing dest is deleted and missing parent
	 * directories are created first.
	 */
	public static boolean copy(String src, String dest) {		
		
		File srcfile = new File(src);
		if(!srcfile.exists())
			return false;
		
		File destfile = new File(dest);
		if(destfile.exists())
			destfile.delete();
		
		
		FileInputStream fin = null;
		FileChannel fcin = null;

		FileOutputStream fout = null;
		FileChannel fcout = null;
		try {

			// Missing parent directories are created before the output stream is opened, since
			// opening it would otherwise fail.
			destfile.getParentFile().mkdirs();
			
			fin = new FileInputStream(srcfile);
			fout = new FileOutputStream(destfile);
			
			fcin = fin.getChannel(); 
			fcout = fout.getChannel();

			long size = fcin.size(); 
			// Transfers the whole source, from position 0 up to its size at this moment.
			fcin.transferTo(0, size, fcout);
			
		} catch (FileNotFoundException fnfe) {
			fnfe.printStackTrace();
			return false;

		} catch (IOException ioe) {
			ioe.printStackTrace();
			return false;

		} finally {
			try {
				// Channels are closed before their streams, output first.
				if(fcout != null)
					fcout.close();
				
				if(fout != null)
					fout.close();
				
				if(fcin != null)
					fcin.close();
				
				if(fin != null)
					fin.close();
				
			} catch (IOException ioe) {
				ioe.printStackTrace();

			}
		}
		
		// Reached only when neither catch block returned false.
		return true;
	}
	
	/**
	 * Returns true if the path already exists. Otherwise it returns whether mkdirs created it.
	 */
	public static boolean mkdir(String path)
	{
		File folder = new File(path);
		if (folder.exists()) {
			return true;
		} else {
			return folder.mkdirs();
		}
	}

}
