/*
 * Holds one video row: the file name, date text and size text from the list screen, plus a lock
 * flag and two check flags. It is Serializable so that whole lists can travel through intent
 * extras. A new item starts unchecked and with use-check off, and the edit screen turns use-check
 * on.
 */
package com.zalviza.eznavimobile.blackbox;

import java.io.Serializable;

public class BlackBoxVideoListItem implements Serializable{
	
	private String m_strInfo; //date
	private String m_strName; //filename
	private String m_strSize; //filesize
	private boolean m_useCheck;
	private boolean m_isChecked;
	private boolean m_isLocked;
	
	BlackBoxVideoListItem(String FileName, String FileDate, String FileSize, boolean isLock){
		
		m_strName = FileName;
		m_strInfo = FileDate;
		m_strSize = FileSize;
		m_useCheck = false;
		m_isLocked = isLock;
	}
	
	public String getName() {
		return m_strName;
	}
	public String getSize() {
		return m_strSize;
	}
	public String getInfo() {
		return m_strInfo;
	}
	public void lock(){
		m_isLocked = true;
	}
	
	public void unlock(){
		m_isLocked = false;
	}
	
	public boolean isLocked(){
		return m_isLocked;
	}
	
	public void setUseCheck(boolean useChk){
		m_useCheck = useChk;
	}
	public boolean useCheck(){
		return m_useCheck;
	}
	public boolean isChecked(){
		return m_isChecked;
	}
	public void setChecked(boolean isChk){
		m_isChecked = isChk;
	}

}
