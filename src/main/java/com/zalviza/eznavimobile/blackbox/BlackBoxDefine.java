/*
 * Holds preference keys, sensor calibration defaults and folder names for black-box recording, and
 * manages the video files under the path from NativeCall.GetUserPath. GetVideoFileName builds a
 * timestamped VID_ or EVT_ path, creates the folder, and remembers the bare name for the
 * GetCurrent getters. CheckStorage compares the recorded total from GetTotalVideoSize with a
 * chosen limit and with the free space from IsUsableExternalMemory, all in megabytes. When space
 * runs short, it calls DeleteVideoModule, which removes video and info-file pairs through
 * DeleteVideoFile unless the info file marks the video as locked.
 */
package com.zalviza.eznavimobile.blackbox;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.os.StatFs;

import com.zalviza.eznavimobile.EzNaviApplication;
import com.zalviza.eznavimobile.NativeCall;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@SuppressLint("DefaultLocale")
public class BlackBoxDefine 
{
	// Preference
	final public String m_PrefBlackBox = "black_box_pref";
	final public String m_PrefKeyUseBlackBox = "UseBlackBox";
	/**
	 * These two names hold the same strings as m_PrefBlackBox and m_PrefKeyUseBlackBox.
	 */
	final public String SHARED_PREF_NAME = m_PrefBlackBox;
	final public String SHARED_USE_BLACKBOX = m_PrefKeyUseBlackBox;
	final public String m_PrefKeyAlwayRecord = "AlwayRecord";
	final public String m_PrefKeyVoiceRecord = "VoiceRecord";
	final public String m_PrefKeyGSensorType = "GSensorType";
	final public String m_PrefKeyGSensorUpDown = "GSensor_Up_Down";
	final public String m_PrefKeyGSensorLeftRight = "GSensor_Left_Right";
	final public String m_PrefKeyGSensorFrontRier = "GSensor_Front_Rier";
	final public String m_PrefKeyResolution = "Resolution";
	final public String m_PrefKeyMaximumStorage = "MaximumStorage";
	final public String m_PrefKeyIsContinueRecording = "ContinueRecording";

	
	public final float DEFAULT_SENSOR_CALIBRATION_LOW_X = 0.20f;
	public final float DEFAULT_SENSOR_CALIBRATION_LOW_Y = 0.20f;
	public final float DEFAULT_SENSOR_CALIBRATION_LOW_Z = 0.20f;
	
	public final float DEFAULT_SENSOR_CALIBRATION_MIDDLE_X = 0.50f;
	public final float DEFAULT_SENSOR_CALIBRATION_MIDDLE_Y = 0.50f;
	public final float DEFAULT_SENSOR_CALIBRATION_MIDDLE_Z = 0.50f;
	
	public final float DEFAULT_SENSOR_CALIBRATION_HIGH_X = 0.80f;
	public final float DEFAULT_SENSOR_CALIBRATION_HIGH_Y = 0.80f;
	public final float DEFAULT_SENSOR_CALIBRATION_HIGH_Z = 0.80f;
		
	// Video Folder
	public String NORMAL_VIDEO_PATH = "/Blackbox/Normal";
	public String EVENT_VIDEO_PATH = "/Blackbox/Event";
	public String VIDEO_INFORMATION_PATH = "/Blackbox/VideoInformation";
		
	// Video Name
	public String CURRENT_NORMAL_VIDEO_FILE;
	public String CURRENT_EVENT_VIDEO_FILE;

	// Limit Maximum Storage
	public final long GIGABYTE_1GB = 1024;
	public final long GIGABYTE_2GB = 2048;
	public final long GIGABYTE_3GB = 3072;
	public final long GIGABYTE_4GB = 4096;
	public final long MAX_FILE_SIZE = 100;
		
	/**
	 * Returns the folder plus a name such as VID_yyyyMMdd_HHmmss, with no extension. Two calls in
	 * the same second and mode produce the same name.
	 */
	public String GetVideoFileName(boolean isNormalVideo)
	{
		// 날짜 포맷 형식
		SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.KOREA);

		// 현재 날짜 생성
		Date date = new Date();
		String strDate = dateFormatter.format(date);
			
		String fileName;
		String videoPath;
			
		if (isNormalVideo)
		{
			fileName = String.format("VID_%s", strDate);
			videoPath = NativeCall.GetUserPath() + NORMAL_VIDEO_PATH;
				
			File f = new File(videoPath);
			// The mkdirs result is not checked, so a folder that cannot be created still yields a
			// path inside it.
			if (!f.exists())
				f.mkdirs();
		}
		else
		{
			fileName = String.format("EVT_%s", strDate);
			videoPath = NativeCall.GetUserPath() + EVENT_VIDEO_PATH;	
				
			File f = new File(videoPath);
			if (!f.exists())
				f.mkdirs();
		}
			
		// Only the bare name is stored, without the folder, for GetCurrentNormalFileName and
		// GetCurrentEventFileName.
		if (isNormalVideo) 
		{
			CURRENT_NORMAL_VIDEO_FILE = fileName;
		} 
		else
		{
			CURRENT_EVENT_VIDEO_FILE = fileName;
		}
			
		// return path + /+file name
		videoPath = String.format("%s/%s", videoPath, fileName);

		return videoPath;
	}
		
	public String GetNormalVideoPath() {	return NativeCall.GetUserPath() + NORMAL_VIDEO_PATH; }	
	public String GetEventVideoPath() {	return NativeCall.GetUserPath() + EVENT_VIDEO_PATH;	}		
	public String GetVideoInfoPath() {	return NativeCall.GetUserPath() + VIDEO_INFORMATION_PATH; }		
		
	public String GetCurrentDateAndTime()
	{
		// 날짜 포맷 형식
		SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy/MM/dd_HH:mm:ss", Locale.KOREA);

		// 현재 날짜 생성
		Date date = new Date();

		// 현재 날짜 포맷으로 문자열 생성
		String strDate = dateFormatter.format(date);

		return strDate;
	}	
		
	public String GetCurrentNormalFileName() { return CURRENT_NORMAL_VIDEO_FILE; }	
	public String GetCurrentEventFileName() { return CURRENT_EVENT_VIDEO_FILE; }	
		
	/**
	 * Adds up listFiles lengths in the Normal and Event folders without descending into
	 * subfolders. A missing folder adds nothing.
	 */
	public long GetTotalVideoSize()
	{
		String nomalPath = this.GetNormalVideoPath();
		String eventPath = this.GetEventVideoPath();
		long totalSize = 0;
			
		File normalFile = new File(nomalPath);
		File[] normalFileList = normalFile.listFiles();
		if (normalFileList != null)
        {
			for (File f : normalFileList)
			{
				totalSize += f.length();
			}
        }	
		File eventFile = new File(eventPath);
		File[] EventFileList = eventFile.listFiles();
		if (EventFileList != null)
        {
			for (File f : EventFileList)
			{
				totalSize += f.length();
			}
        }			
			
		// MB 단위로 변환
		if (totalSize > 1024)
		{
			totalSize /= 1024;
			if (totalSize > 1024)
			{
				totalSize /= 1024;
			}
			else
			{
				totalSize = 1;			
			}		
		}
		else if (totalSize > 0)
		{
			totalSize = 1;
		}

		return totalSize;
	}
			
	// return value
	// -1 : available disk full
	//  1 : available
	public int CheckStorage(int maximumStorageSize)
	{
		int isAvailableDisk = 1;	// 1 이거나 -1 이거나 

		// 최대 사용할 수 있는 영역의 크기 설정
		long limitStorageSize = 0;
		
		if (maximumStorageSize == 0)
		{
			limitStorageSize = GIGABYTE_1GB;
		}
		else if (maximumStorageSize == 1)
		{
			limitStorageSize = GIGABYTE_2GB;			
		}
		else if (maximumStorageSize == 2)
		{
			limitStorageSize = GIGABYTE_3GB;			
		}
		else if (maximumStorageSize == 3)
		{
			limitStorageSize = GIGABYTE_4GB;			
		}
		
		// 사용 가능한 외부 메모리 용량
		long usableSizeOfStorage = IsUsableExternalMemory();
		long totalVideoSize = GetTotalVideoSize();
		long usableSizeOfLimit = limitStorageSize - totalVideoSize;
		
		// Example: with a 1024 MB limit and 950 MB recorded, 74 < 100, so unlocked videos are
		// deleted until 100 MB of the limit is free or no unlocked video is left. Each pass can
		// delete as little as one file, because DeleteVideoModule stops once disk space, not the
		// limit, is sufficient.
		if (usableSizeOfLimit < MAX_FILE_SIZE)
		{
			while (usableSizeOfLimit < MAX_FILE_SIZE)
			{
				boolean isDeleted = DeleteVideoModule();
				usableSizeOfLimit = limitStorageSize - GetTotalVideoSize();
					
				if (usableSizeOfLimit < MAX_FILE_SIZE)
				{
					isAvailableDisk = -1;

					// 더 이상 삭제할 수 있는 파일이 없음
					if (!isDeleted)
						break;
				}
				else
				{
					isAvailableDisk = 1;
				}
			}
		
			// Once the limit is satisfied, free disk space is checked as well: one more deletion
			// pass runs, and -1 is returned if the disk is still under MAX_FILE_SIZE.
			if (IsUsableExternalMemory() < MAX_FILE_SIZE)
			{
				DeleteVideoModule();

				if (IsUsableExternalMemory() < MAX_FILE_SIZE)
				{
					isAvailableDisk = -1;
				}
			}
	
			return isAvailableDisk;
		}
	
		// This path is reached only when the limit has room but the disk itself is short, so one
		// deletion pass decides the result.
		if (usableSizeOfStorage < MAX_FILE_SIZE) 
		{
			DeleteVideoModule();

			if (IsUsableExternalMemory() < MAX_FILE_SIZE)
			{
				isAvailableDisk = -1;
			}
		} 

		return isAvailableDisk;
	}
	
	/**
	 * Scans the Normal folder, then the Event folder, in listFiles order. For each video it reads
	 * the first line of VideoInformation/<name before first dot>.txt, and a first comma field
	 * equal to 1 keeps the video as locked. A missing, empty or non-numeric info file leaves
	 * isLock false, so that video is deleted. Returns true as soon as a deletion leaves at least
	 * MAX_FILE_SIZE free on disk, and false once both folders are exhausted.
	 */
	public boolean DeleteVideoModule()
	{
		// Normal Video Folder의 First 삭제 
		File normalFile = new File(GetNormalVideoPath());
		File[] fileList = normalFile.listFiles();
		if (fileList != null)
        {
            for (File f : fileList)
            {
                String video_info = splitFileName(f.getName());
            	boolean isLock = false;
            	
            	try
            	{
                    BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(GetVideoInfoPath()+ "/" + video_info + ".txt")));

                    String []infoLine;
                    try
                    {
                        // readLine returns null for an empty file; the resulting
                        // NullPointerException is caught below and the video counts as unlocked.
                        infoLine = br.readLine().split(",");
                    }
                    finally
                    {
                        br.close();
                    }
                    
                    if (Integer.parseInt(infoLine[0]) == 1)
                    {
                    	isLock = true;
                    }
                    else
                    {
                    	isLock = false;
                    }
                    
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                
                if (!isLock)
                {
                    DeleteVideoFile(f.getName(), true);
                    
                    if (IsUsableExternalMemory() >= MAX_FILE_SIZE)
                    {
                    	return true;
                    }
                }
            }
        }

		// The Event folder is reached only when deleting normal videos did not free enough disk
		// space.
		File eventFile = new File(GetEventVideoPath());
		fileList = eventFile.listFiles();
		if (fileList != null)
        {
            for (File f : fileList)
            {
                String video_info = splitFileName(f.getName());
            	boolean isLock = false;
            	
            	try
            	{
                    BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(GetVideoInfoPath()+ "/" + video_info + ".txt")));

                    String []infoLine;
                    try
                    {
                        infoLine = br.readLine().split(",");
                    }
                    finally
                    {
                        br.close();
                    }
                    
                    if (Integer.parseInt(infoLine[0]) == 1)
                    {
                    	isLock = true;
                    }
                    else
                    {
                    	isLock = false;
                    }
                    
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                
                if (!isLock)
                {
                    DeleteVideoFile(f.getName(), false);
                    
                    if (IsUsableExternalMemory() >= MAX_FILE_SIZE)
                    {
                    	return true;
                    }
                }
            }
        }		
		
		return false;
	}

	/**
	 * Returns the text before the first dot, so "VID_x.mp4" gives "VID_x"; a name without a dot
	 * comes back whole.
	 */
	public String splitFileName(String split)
	{
		String []temp = split.split("\\.");
		return temp[0];
	}
	
	/**
	 * Removes the info file first and then the video; the results of both delete calls are
	 * ignored.
	 */
	public void DeleteVideoFile(String fileName, boolean isNormalFolder)
	{
		String []temp = fileName.split("\\.");
		
		String jsonPath = GetVideoInfoPath() + "/" + temp[0] + ".txt";
		String videoPath;
		
		if (isNormalFolder)
		{
			videoPath = GetNormalVideoPath() + "/" + fileName;
		}
		else
		{
			videoPath = GetEventVideoPath() + "/" + fileName;			
		}
		
		File file = new File(jsonPath);
		file.delete();
		
		file = new File(videoPath);
		file.delete();
	}
	
	/**
	 * Returns free space in megabytes on the EzNaviApplication.GetEzgoDataPath volume, or 0 when
	 * external storage is not mounted for writing.
	 */
	public long IsUsableExternalMemory()
	{
		long usableSize = 0;
		if (isStorage(true))
		{
			String externalMemPath = EzNaviApplication.GetEzgoDataPath();
			StatFs stat = new StatFs(externalMemPath);
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
				
			// The block count and size are multiplied as longs, then rounded to MB the same way as
			// GetTotalVideoSize, with any nonzero amount under 1 MB reporting 1.
			usableSize = availableBlocks * blockSize;

			// MB 단위로 변환
			if (usableSize > 1024)
			{
				usableSize /= 1024;
				if (usableSize > 1024)
				{
					usableSize /= 1024;
				}
				else
				{
					usableSize = 1;			
				}
			}
			else if (usableSize > 0)
			{
				usableSize = 1;
			}

			return usableSize;
		}
		else
		{
			return usableSize;
		}
	}
	
	/**
	 * With require true, only MEDIA_MOUNTED is accepted; with require false,
	 * MEDIA_MOUNTED_READ_ONLY also passes. The only call here passes true.
	 */
	private boolean isStorage(boolean require) 
	{ 	    
		String state = Environment.getExternalStorageState(); 	    
		boolean isStorage = Environment.MEDIA_MOUNTED.equals(state);     

		if(isStorage) 	        
			return isStorage; 	    
		else 	    
		{ 	        
			if (!require &&                 
					Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) 	        
				return true; 	     
		} 	    
			return false; 	
	}
}
