/*
 * Holds one favorite-symbol row for FavoriteSymbolAdapter: the bitmap it shows, an integer symbol
 * id, and a mutable selected flag that sets the row's radio button.
 */
package com.zalviza.eznavimobile.view;

import android.graphics.Bitmap;

class FavoriteSymbolItem {
	private Bitmap image;
	private int symbolId;
	private boolean selected;
	
	/**
	 * The imageId argument is stored as symbolId.
	 */
	public FavoriteSymbolItem(Bitmap _img, int imageId, boolean _selected) {
		this.image = _img; 
		this.symbolId = imageId;
		this.selected = _selected;
		
	}
	
	public Bitmap getImage() {
		return this.image;		
	}
	
	public int getSymbolId() {
		return this.symbolId;
	}
	
	public void setSymbolId(int symbolId) {
		this.symbolId = symbolId;
	}
	
	public boolean getSelected() {
		return this.selected;
	}
	
	public void setSelected(boolean _selected) {
		this.selected = _selected;
	}
	
}
