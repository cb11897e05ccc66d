/*
 * Worker thread that closes the search engine, waits half a second and reopens it with the type
 * set through setInitSearchType (0 unless set before start), then dismisses the dialog even when a
 * call throws.
 */
package com.zalviza.eznavimobile.view;

import android.app.ProgressDialog;

import com.zalviza.eznavimobile.NativeCall;

public class SearchEngineProgressDialog extends Thread {
	private ProgressDialog dialog = null;
	private int searchType;
	public SearchEngineProgressDialog(ProgressDialog dialog) {
		this.dialog = dialog;
		searchType = 0;
	}
	
	public void setInitSearchType (int type) {
		searchType = type;
	}
	
	@Override
	public void run() {
		try {
			// 검색 엔진 종료
			NativeCall.SearchDestroy();
			
			sleep(500);	// 0.5초 – 해제 후 재초기화시 좀 기다려야 함.
			NativeCall.OpenSearchEngine(searchType);
		} catch(Exception e) {
			// ignored
		}
		
		dialog.dismiss();
		super.run();
	}
}
