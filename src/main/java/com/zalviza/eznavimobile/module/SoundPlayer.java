/*
 * Plays guidance audio either as raw bytes written to the shared AudioTrack in EzNaviApplication
 * or as sound files queued by path and played with a MediaPlayer on a new thread per request. The
 * static nPlayReady flag is shared by both paths: while it reads playing, playSound does nothing
 * and sndplay drops the queue head instead of playing it. JPlaySound only stores a copy of the
 * bytes in EzNaviApplication and marks the buffer full.
 */
package com.zalviza.eznavimobile.module;

import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaPlayer;

import com.zalviza.eznavimobile.EzNaviApplication;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

public class SoundPlayer{
	public MediaPlayer SNDplayer;
	public AudioManager SNDmanager;
	static FLAG_PLAY nPlayReady = FLAG_PLAY.FLAG_STOP;
	
	enum FLAG_PLAY {
		FLAG_STOP, FLAG_PLAYING
	}
	
	public void JPlaySound(byte[] _inputBuffer, int _inputBufferSize) {
		EzNaviApplication.EzSoundBuffer = new byte[_inputBufferSize];
		EzNaviApplication.EzSoundBuffer = _inputBuffer.clone();
		EzNaviApplication.soundBufferFull = true;
	}

	public void playsound_test(int a) {
		EzNaviApplication.LOGI("playsound_test = ");
	}

	
	/**
	 * Writes the data to the AudioTrack in chunks of minTrackBufferSize bytes until read reports
	 * end of data with -1.
	 */
	public static void playSound(byte[] _inputBuffer) {
		if(nPlayReady != FLAG_PLAY.FLAG_PLAYING )
		{
			nPlayReady = FLAG_PLAY.FLAG_PLAYING;
			EzNaviApplication.soundBufferFull = false;
			EzNaviApplication.EzSoundBuffer[0] = 0; 
			EzNaviApplication.EzSoundBuffer = null;
			ByteArrayInputStream byteBuffer = new ByteArrayInputStream(_inputBuffer);
			byte[] buffer = new byte[ EzNaviApplication.minTrackBufferSize];
			int overallBytes = 0;	int nBytesRead = -1;	boolean Started = false;
	            do {
					try {
						nBytesRead = byteBuffer.read(buffer);
					}
					catch (java.io.IOException e)
					{
						e.printStackTrace();
						break;
					}
					if (nBytesRead >= 0) 
					{
						overallBytes += EzNaviApplication.EzAudioTrack.write(buffer, 0, nBytesRead);
						// Playback starts once more than minTrackBufferSize bytes are
						// written, e.g. with 4096 that is after the second full chunk (8192 >
						// 4096); shorter data is started after the loop.
						if (!Started && (overallBytes >  EzNaviApplication.minTrackBufferSize)) 
						{
							EzNaviApplication.EzAudioTrack.play();
							Started = true;
						}
					}
				} while (nBytesRead > 0 );
			if (!Started && overallBytes > 0)
				EzNaviApplication.EzAudioTrack.play();

			if (byteBuffer != null)
			{
				try {
					byteBuffer.close();
				} catch (java.io.IOException e) {
					e.printStackTrace();
				}
			}
			// After a 100 ms pause a track that is still playing is stopped, and the flag is
			// cleared so the next buffer can play.
			try {
				Thread.sleep(100);
			} catch (java.lang.InterruptedException e) {
				e.printStackTrace();
			}
			if ( EzNaviApplication.EzAudioTrack.getPlayState()==AudioTrack.PLAYSTATE_PLAYING)
				 EzNaviApplication.EzAudioTrack.stop();
			nPlayReady = FLAG_PLAY.FLAG_STOP;
		}
	}
	
	@Override
	 protected void finalize() throws Throwable {
		super.finalize();
		 EzNaviApplication.EzAudioTrack.flush();
		 EzNaviApplication.EzAudioTrack.stop();
		 EzNaviApplication.EzAudioTrack.release();
		  	EzNaviApplication.EzAudioTrack = null;
	}
	 
	/**
	 * Queue of file paths whose head is the entry being handled; every add and remove happens
	 * inside synchronized(filename).
	 */
	ArrayList<String> filename=new ArrayList<String>();

	public void sndplay(){
	
		if(filename.size()>0)
		{
			String nSndFile = null;
			synchronized (filename) {
				if(nPlayReady == FLAG_PLAY.FLAG_PLAYING)
					filename.remove(0);
				else {
					nSndFile = filename.get(0);
					nPlayReady = FLAG_PLAY.FLAG_PLAYING;
				}
			}
			if(nSndFile != null) {
				if (SNDfileLoad(nSndFile)) {
					// A busy player is polled every 100 ms and abandoned after 51 polls, about 5
					// s, without starting; an interrupt resets the player and ends the wait.
					int nLoopChk = 0;
					do {
						if (!SNDplayer.isPlaying()) {
							SNDplayer.start();
							int nPlayChk = 0;
							// wait for playback to end, at most about 5 seconds
							while (SNDplayer.isPlaying()) {
								try {
									Thread.sleep(100);
									nPlayChk++;
								} catch (InterruptedException e) {
									SNDplayer.reset();
									break;
								}
								if (nPlayChk > 50) {
									break;
								}
							}
							break;
						} else {
							try {
								Thread.sleep(100);
								nLoopChk++;
							} catch (InterruptedException e) {
								SNDplayer.reset();
								break;
							}
							if (nLoopChk > 50) {
								break;
							}
						}
					} while (true);
				} else {
					SNDplayer.stop();
				}
				// The head is removed whether or not loading succeeded, so a bad file does not
				// block the queue.
				synchronized (filename) { nPlayReady = FLAG_PLAY.FLAG_STOP; filename.remove(0); }
			}
		}
	}
	public void SNDplayer_Play(String nSndFile)
	{
		EzNaviApplication.LOGD(nSndFile);
		synchronized (filename) { filename.add(nSndFile); }
		
		new Thread() {
			@Override
			public void run() {	
				sndplay();
			}
		}.start();
	}

    public boolean SNDfileLoad(String SNDfile){
    	boolean Success = false;

    	if(SNDplayer == null)
    	{
    		SNDplayer = new MediaPlayer();
    	}

    	// Spins until the player is not playing, resetting it, because setDataSource needs the
    	// idle state that reset returns to.
    	do{
    		if (!SNDplayer.isPlaying())
    			SNDplayer.reset();
    	}while (SNDplayer.isPlaying());
    	
    	try {
    		if (!SNDplayer.isPlaying())
    		{
    			SNDplayer.setDataSource(SNDfile);
    			try { 
    				SNDplayer.prepare(); 
    				Success = true; 
    			}
    			catch (Exception e) { 

    			}
    		}
    	} catch (Exception e)
    	{
    		Success = false;
    	}
    	// True only when prepare succeeds; a failure in setDataSource or prepare gives false.
    	return Success;
    }
}
