/*
 * Posts form-encoded key/value pairs to a fixed URL on a background thread and turns the XML reply
 * into a list of string maps. Callers add pairs with AddValue, may switch off the progress dialog,
 * then execute the task. onPreExecute shows the dialog and marks READY, and doInBackground runs
 * Send, which posts, keeps the raw reply and feeds it to the SAX handler. Each element whose local
 * name equals m_localName becomes one map of child name to text in m_list. FindElement and
 * GetRawData read those results, and isDone, isError and getError report the state that Send
 * leaves in mSendState and mLastError.
 */
package com.zalviza.eznavimobile;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class WebHelper extends AsyncTask<String, byte[], Boolean> {
	public enum ERROR {
		NONE, SAX, ParserConfiguration, ClientProtocol, UNKOWN
	};
	
	enum SENDSTATE {
		NONE, READY, SENDING, DONE, ERROR
	}
	
	/**
	 * Used for both the connect timeout and the socket read timeout, so each phase may wait up to
	 * 5000 ms.
	 */
	private final int TIMEOUT_MS = 1000*5; 
	private HttpPost request = null;
	private Vector<BasicNameValuePair> nameValue = new Vector<BasicNameValuePair>();
	/**
	 * Moves NONE, then READY in onPreExecute, then SENDING in doInBackground, then DONE or ERROR
	 * when Send returns.
	 */
	SENDSTATE mSendState = SENDSTATE.NONE;
	ERROR mLastError = ERROR.NONE;
	private Context mContext = null;
	private boolean isUseProgress = true;
	private ProgressDialog mProgressDlg;
	
	public WebHelper(String url, Context c) {
		super();
		request = new HttpPost(url);
		mContext = c;
	}

	public void AddValue(String key, String value) {
		nameValue.add(new BasicNameValuePair(key, value));
	}

	public boolean isDone() {
		return mSendState == SENDSTATE.DONE;
	}
	
	public boolean isError() {
		return mSendState  == SENDSTATE.ERROR;
	}
	
	public ERROR getError() {
		return mLastError;
	}
	
	protected boolean Send() {
		HttpClient client = new DefaultHttpClient();
		HttpParams params = client.getParams();
		
		// Turning off Expect: 100-continue sends the form body with the headers instead of waiting
		// for an interim reply.
		params.setParameter("http.protocol.expect-continue", false);
		params.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, TIMEOUT_MS); 
		params.setParameter(CoreConnectionPNames.SO_TIMEOUT, TIMEOUT_MS);
		
		try {
			request.setEntity(new UrlEncodedFormEntity(nameValue));

			EzNaviApplication.LOGD("send=" + request.getURI() + ", method=" + request.getMethod() + ", " + request.getRequestLine() + ", param size : " + nameValue.size());
			// BasicResponseHandler returns the body as a string and throws HttpResponseException,
			// a ClientProtocolException, for any status of 300 or above, so that case ends as
			// ERROR.ClientProtocol.
			String result = client.execute(request, new BasicResponseHandler());
			// The untrimmed body is kept before parsing, so GetRawData has it even when parsing
			// then fails.
			rawData = result;
			// Trimming removes leading whitespace, which would otherwise come before an XML
			// declaration and make the parse fail.
			result = result.trim();
			EzNaviApplication.LOGD("send result=" + result);
			
			SAXParser sp = SAXParserFactory.newInstance().newSAXParser();
			XMLReader xr = sp.getXMLReader();
			// Do not resolve external entities in the server response
			try {
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException e) {
				// feature not supported by this parser
			}
			xr.setContentHandler(mHandler);
			InputSource i = new InputSource(new ByteArrayInputStream(result.getBytes("UTF-8")));
			xr.parse(i);	
			mSendState = SENDSTATE.DONE;
			mLastError = ERROR.NONE;
		}catch (SAXException e) {
			e.printStackTrace();
			mSendState = SENDSTATE.ERROR;
			mLastError = ERROR.SAX;
			return false;
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			mSendState = SENDSTATE.ERROR;
			mLastError = ERROR.ParserConfiguration;
			return false;
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			mSendState = SENDSTATE.ERROR;
			mLastError = ERROR.ClientProtocol;
			return false;
		} catch (IOException e) {
			EzNaviApplication.LOGE("[ERROR] Send" + e.getMessage());
			e.printStackTrace();
			mSendState = SENDSTATE.ERROR;
			mLastError = ERROR.UNKOWN;
			return false;
		} finally {
			// The client is made anew on each call, so its connections are closed on every path,
			// success or failure.
			client.getConnectionManager().shutdown();
		} 		
		
		return true;
	}
	
	@Override
	protected Boolean doInBackground(String... params) {
		mSendState = SENDSTATE.SENDING;	
		boolean result = Send();
		if( mProgressDlg != null )
			mProgressDlg.dismiss();	
		EzNaviApplication.LOGD("send Progress Stop");
		return result;
	}
	
	@Override
	protected void onPreExecute() {
		EzNaviApplication.LOGD("send Progress Start");
		if( isUseProgress ) {
			mProgressDlg = new ProgressDialog(mContext);
			mProgressDlg.setCancelable(false);
			mProgressDlg.setMessage("Please wait...");
			mProgressDlg.show();
		}
		// Set on the UI thread before doInBackground starts, which then moves the state to
		// SENDING.
		mSendState = SENDSTATE.READY;
	}
	
	/**
	 * Parser state shared by the callbacks: m_bItem is true inside an item, key is the open child
	 * element and m_item is the map being filled.
	 */
	boolean m_bItem = false;
	String key = null;
	HashMap<String, String> m_item = null;
	
	DefaultHandler mHandler = new DefaultHandler() {
		
		public void characters(char[] ch, int start, int length) throws SAXException {

			if (!String.valueOf(ch[0]).equals("\n")) {
				if( m_bItem && m_item != null && key != null ) {
				// Text can arrive in several calls. Later pieces are appended to the stored
				// text as they are.
				if( m_item.get(key) != null ) {
					String temp = m_item.get(key);
					String temp2 = new String(ch, start, length);
					// For example, "ab" followed by "cd" stores "abcd"; a repeated child such as
					// <name>a</name><name>b</name> in one item also gives "ab".
					temp += temp2;						
					m_item.put(key, temp);
					}
					else {
						m_item.put(key, new String(ch, start, length));
					}
				}
			}
		}

		public void endElement(String uri, String localName, String qName)throws SAXException 
		{			
			// A closed item's map is appended to m_list; closing any child clears key, so text
			// after a nested child closes is not stored.
			if(localName.equals(m_localName))
			{
				m_bItem = false;	
				if( m_item != null )
					m_list.add(m_item);
			}
			else if( m_bItem ) {
				key = null;
			}
			super.endElement(uri, localName, qName);
		}
		@Override
		public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
			
			if( localName.equals(m_localName)) {
				m_bItem = true;
				// A fresh map per item keeps the values of separate items apart.
				m_item = new HashMap<String, String>();
			}
			else if( m_bItem ) {
				key = localName;
			}
			super.startElement(uri, localName, qName, atts);
		}
	};

	public ArrayList<HashMap<String, String>> m_list = new ArrayList<HashMap<String,String>>();
	/**
	 * Returns the value from the first map in reply order that has the key, or null when no map
	 * has it or the list is empty.
	 */
	public String FindElement(String key) {
		String result = null;
		for( HashMap<String, String> item : m_list ) {
			result = item.get(key);
			if(result != null)
				break;
		}
		return result;
	}
	
	String m_localName = "item";
	String rawData = null;
	public String GetRawData() {
		return rawData;
	}

	/**
	 * Read only in onPreExecute, so it must be called before execute to take effect.
	 */
	public void SetUseProgress( boolean isUse ) {
		isUseProgress = isUse;
	}
}
