/*
 * Data for one row of InformationAdapter. It holds a group and child number that decide the row's
 * shape, an image given as a resource id or a bitmap, an optional second bitmap, the text, and an
 * open flag that dims the row when false. The constructors differ in which image they take: unused
 * bitmaps are left null, and the id is -1 when a bitmap is given.
 */
package com.zalviza.eznavimobile.listadapter;

import android.graphics.Bitmap;

public class InfoItem {
	private int m_noGroup;
	private int m_noChild;
	private int     m_imageId = -1;
	private Bitmap m_image = null;
	private Bitmap m_image2 = null;
	private String m_text;
	private boolean m_isOpen;
	
	/**
	 * The first image is given only by id; _image2 is the second bitmap, and its presence makes
	 * InformationAdapter use the symbol row layout.
	 */
	public InfoItem(int _noGroup, int _noChild, int _imageId, String _text, Bitmap _image2 , boolean _isOpen) {		
		m_noGroup = _noGroup;
		m_noChild = _noChild;
		m_imageId = _imageId;
		m_image = null;
		m_image2 = _image2;
		m_text = _text;
		m_isOpen = _isOpen;
	}
	
	public InfoItem(int _noGroup, int _noChild, int _imageId, String _text, boolean _isOpen) {		
		m_noGroup = _noGroup;
		m_noChild = _noChild;
		m_imageId = _imageId;
		m_image = null;
		m_image2 = null;
		m_text = _text;
		m_isOpen = _isOpen;
	}
	
	public InfoItem(int _noGroup, int _noChild, Bitmap _image, String _text, boolean _isOpen) {		
		m_noGroup = _noGroup;
		m_noChild = _noChild;
		m_imageId = -1;
		m_image = _image;
		m_image2 = null;
		m_text = _text;
		m_isOpen = _isOpen;
	}

	/**
	 * Group and child are set to -1, which InformationAdapter treats as a title row because the
	 * group is negative.
	 */
	public InfoItem(int _imageId, String _text, boolean _isOpen) {
		m_noGroup = -1;
		m_noChild = -1;
		m_imageId = _imageId;
		m_image = null;
		m_image2 = null;
		m_text = _text;
		m_isOpen = _isOpen;
	}
	
	public int getNoGruop() {
		return m_noGroup;
	}
	
	public int getNoChild() {
		return m_noChild;
	}

	/**
	 * Image Id를 반환한다.
	 * 
	 * @return
	 */
	public int getImageID() {
		return m_imageId;
	}

	
	/**
	 * Image를 반환한다.
	 * 
	 * @return
	 */
	public Bitmap getImage() {
		return m_image;
	}
	
	public Bitmap getImage2() {
		return m_image2;
	}
	
	public String getText() {
		return m_text;
	}

	public void setOpen(boolean _isOpen) {
		m_isOpen = _isOpen;
	}

	public boolean getOpen() {
		return m_isOpen;
	}
}
