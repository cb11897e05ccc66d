/*
 * Keeps three values across runs: an offline flag, a first-run date and an install date. They are
 * stored as Java-serialized objects in a dot-named file under external storage. Init must run
 * first, because it sets the directory path and seeds the install date from the package info. Load
 * then overwrites the fields from the file by position, and Save writes them back in that same
 * order. I/O and lookup failures are only printed and leave the fields as they were.
 */
package com.zalviza.eznavimobile;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class DeviceInfoManager {

	String m_filename;
	/**
	 * Stays null until Init runs, so Load or Save called before Init fails when building the File.
	 */
	String m_dirname;
	

	/**
	 * These defaults remain in effect when there is no file or the read fails.
	 */
	boolean m_isOffline = true;
	long m_firstrun_date = -1;
	long m_install_date = 0;
	
	public DeviceInfoManager()
	{
		m_filename = ".deviceinfo.inf";
	}
	
	public boolean Init(Context context)
	{
		m_dirname = Environment.getExternalStorageDirectory()
				+ "/Android/data/.com.zalviza/" + context.getPackageName() + "/";

		PackageInfo packInfo = null;
		try {
			packInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);

			// firstInstallTime is in milliseconds since the epoch. If the package lookup fails,
			// the value stays at 0, yet Init still returns true.
			m_install_date = packInfo.firstInstallTime;
			
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		return true;
	}
	
	public void Load(Context context)
	{
		File file = new File(m_dirname);
		// A missing directory means nothing was ever saved, so the defaults are kept without
		// error.
		if (!file.exists())
			return;		
		
		FileInputStream fib;
		try {
			fib = new FileInputStream(new File(file, m_filename));
			// available() is used as the file size, so the whole file is read into one buffer and
			// decoded with a single ObjectInputStream.
			int iLen = fib.available();
			
			byte[] databuf = new byte[iLen];
			
			int idx = 0;
			
			ArrayList<Object> datas = new ArrayList<Object>();
			
			ByteArrayInputStream bytebuf;
			
			while (fib.read(databuf) != -1) {
				bytebuf = new ByteArrayInputStream(databuf);
				ObjectInputStream ob = new ObjectInputStream(bytebuf);

				while (bytebuf.available() > 0) {
					bytebuf.available();
					ob.available();
					Object data;
					// Reading a null object ends the decode early; any objects after it are
					// ignored.
					if ((data = ob.readObject()) == null)
						break;					
					datas.add(data);
				}
				
				ob.close();
				bytebuf.close();
			}
			
			// stored order: offline flag, first run date, install date
			for (idx = 0; idx < datas.size(); idx++) {
				switch (idx) {
				case 0:
					m_isOffline = (Boolean) datas.get(idx);
					break;
				case 1:
					m_firstrun_date = (Long) datas.get(idx);
					break;
				case 2:
					m_install_date = (Long) datas.get(idx);
					break;
				default:
					break;

				}
			}

		
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		
		
	}
	
	public void Save(Context context)
	{
		FileOutputStream fos;		


		File dirfile = new File(m_dirname);
		if (!dirfile.exists()) {
			dirfile.mkdirs();
		}
		
		try {
			fos = new FileOutputStream(new File(dirfile, m_filename));
			ByteArrayOutputStream byteoutputstream = new ByteArrayOutputStream();
			ObjectOutputStream out;
			
			out = new ObjectOutputStream(byteoutputstream);
			// The boolean and the longs are autoboxed to Boolean and Long, which are the types
			// Load casts to.
			out.writeObject(m_isOffline);
			out.writeObject(m_firstrun_date);
			out.writeObject(m_install_date);
			
			// The flush pushes the buffered object data into byteoutputstream before toByteArray
			// copies it out; without it the file could be missing data.
			out.flush();
			fos.write(byteoutputstream.toByteArray());
					
			out.close();
			byteoutputstream.close();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
	
}
