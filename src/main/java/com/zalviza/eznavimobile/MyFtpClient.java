/*
 * Wraps one Apache Commons Net FTPClient, kept in mFtpClient and shared by the methods.
 * connnectingwithFTP must run first: it connects with a 10-second timeout and logs in. On a
 * positive reply it also switches to passive mode and logs the names in the current remote
 * directory. The download and upload methods use the client passed in, or mFtpClient when that is
 * null. disconnect closes the connection and clears the field, and finalize also disconnects if
 * the object is collected while connected.
 */
package com.zalviza.eznavimobile;

import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

public class MyFtpClient
{

    FTPClient mFtpClient = null;
    
    public MyFtpClient()
    {
    }
    
	@Override
    protected void finalize() throws Throwable 
    {
		if(mFtpClient != null && mFtpClient.isConnected())
		{
			mFtpClient.disconnect();
		}	

		Log.d("finalize","MyFtpClient finalize");	
        super.finalize();
    }
    
    public void connnectingwithFTP(String URL,String userName,String password)
    {
        try
        {

            // The field is set before connecting, so it stays non-null even when connect or login
            // throws below.
            mFtpClient = new FTPClient();
            // creates object of FTPClient class
            mFtpClient.setConnectTimeout(10 * 1000);
            // set the connection time out  value to 10 seconds(10*1000 milliseconds)
            
            // connects to ftp server
            mFtpClient.connect(InetAddress.getByName(URL));
            
            // now check that ftp login is successful or not
            boolean isFTPConnected = mFtpClient.login(userName, password);
            Log.d("isFTPConnected", String.valueOf(isFTPConnected));
            
            // checks for response code
            if (FTPReply.isPositiveCompletion(mFtpClient.getReplyCode()))
            {
                // ASCII is set here, but downloadSingleFile switches to binary before each
                // transfer.
                mFtpClient.setFileType(FTP.ASCII_FILE_TYPE);
                // sets the FTP file type as ASCII to be transferred
                
                // Here you have to specify the server active or passive mode.
                mFtpClient.enterLocalPassiveMode(); 
                
                FTPFile[] mFileArray = mFtpClient.listFiles();
                Log.d("Size" , String.valueOf(mFileArray.length));
                
                for(FTPFile file : mFileArray)
                {
                    Log.d("ftp file",file.getName() );
                }
            }
        }
        catch (SocketException e)
        {
            e.printStackTrace();
        }
        catch (UnknownHostException e1)
        {
            e1.printStackTrace();
        }
        catch (IOException e2)
        {
            e2.printStackTrace();
        }

    }
    
    /**
     * Wraps the path in a File; the boolean is the result of retrieveFile, or false when no
     * transfer was attempted.
     */
    public boolean downloadSingleFile(FTPClient ftpClient, String remoteFilePath, String savedFilePath) {

    	File downloadFile = new File(savedFilePath);

    	return downloadSingleFile(ftpClient,remoteFilePath,downloadFile);
    }
    
    public boolean downloadSingleFile(FTPClient ftpClient, String remoteFilePath, File downloadFile) {

		boolean success = false;
		
		File parentDir = downloadFile.getParentFile();
		// downloadFile must have a parent path. mkdirs creates all missing levels, and this runs even
		// when no client exists.
		if (!parentDir.exists())
		{
			parentDir.mkdirs();
		}
		
		OutputStream outputStream = null;
		try {
			if (ftpClient==null)
				 ftpClient = mFtpClient;
			
			if (ftpClient==null)
				return success;
			
			outputStream = new BufferedOutputStream(new FileOutputStream(
					downloadFile));
			// Binary type keeps the bytes unchanged; the setting stays on the client for later
			// transfers.
			ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);
			success = ftpClient.retrieveFile(remoteFilePath, outputStream);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return success;
    }
    
    /**
     * No file type is chosen here, so the transfer uses whatever type the client last had: ASCII
     * after connnectingwithFTP, binary after a download. The result of storeFile is only logged.
     */
    public void uploadFile(FTPClient ftpClient, File localFile, String serverFile)  {
    	try { 
    		
    		if (ftpClient==null)
				 ftpClient = mFtpClient;
    		
	        FileInputStream srcFileStream = new FileInputStream(localFile);
	        try {
	        // upload src file
	        boolean status = ftpClient.storeFile(serverFile, srcFileStream);
	 
	        Log.e("Status", String.valueOf(status));
	        } finally {
	        srcFileStream.close();
	        }
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
    }	
    
    public void disconnect()
    {
		if(mFtpClient != null && mFtpClient.isConnected())
		{
			try {
				mFtpClient.disconnect();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}		

		// Cleared whether or not it was connected, so later calls that pass a null client find no
		// client; a download then returns false.
		mFtpClient=null;		
    }
}
