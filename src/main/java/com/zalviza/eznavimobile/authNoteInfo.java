/*
 * Splits a note on '|' and assigns the pieces by position to auth flag, product ID, auth type,
 * milliseconds, auth code and update date; pieces beyond the sixth are ignored.
 */
package com.zalviza.eznavimobile;

class authNoteInfo {
	String mAuth;		// 인증여부
	String mProdID;		// Product ID
	String mAuthType;	// 인증타입
	long m_AuthMilly;	// 밀리초 값
	String mAuthCode;	// 인증코드
	String mUpdateDate;	// 업데이트 시간
	
	public authNoteInfo(String note)
	{
		m_AuthMilly = -1;
		Parse(note);
	}
	
	// '|'로 구분된 필드를 순서대로 읽습니다.
	public void Parse(String note)
	{
		EzNaviApplication.LOGD("authNoteInfo note = "+note);
		if( note != null ) {
			String[] infos = note.split("\\|");
			try {
			int idx = 0;
			for( String info : infos ) {
				switch(idx) {
				case 0:
					mAuth = info;
					break;
				case 1:
					mProdID = info;
					break;
				case 2:
					mAuthType = info;
					break;
				case 3:
					// A non-numeric piece throws here, ending the loop: earlier fields stay set,
					// later ones stay null, and m_AuthMilly stays -1.
					m_AuthMilly = Long.parseLong(info);
					break;
				case 4:
					mAuthCode = info;
					break;
				case 5:
					mUpdateDate = info;
					break;
				}
				idx++;
			}
			}catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
}
