/*
 * Cuts one image into equal-sized tiles stored in row-major order and returns them by index. Three
 * factories load the image from the UI_MAP data folder or from a resource, then derive the tile
 * size from given sizes or from a count along one axis. Destroy recycles every tile.
 */
package com.zalviza.eznavimobile;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;

public class BitmapList 
{
	ArrayList<Bitmap> mBitmap;
	int	mUnitCX;
	int	mUnitCY;
		
	// Splits the source bitmap into a grid of unit-sized bitmaps
	public BitmapList(Bitmap src,int unitWidth,int unitHeight){
		// A unit size that is zero, negative or at least the source size falls back to the whole
		// dimension. For example, a 100x40 source with unit 30x0 gives 3 tiles of 30x40, and the
		// last 10 pixel columns are dropped; tile index is yidx*xcount+xidx.
		mBitmap = new ArrayList<Bitmap>();
		mUnitCX = 0;
		mUnitCY = 0;
		int srcwidht = src.getWidth();
		int srcheight = src.getHeight();
		mUnitCX = (unitWidth <=0 || unitWidth >= srcwidht)? srcwidht:unitWidth;
		mUnitCY = (unitHeight <=0 || unitHeight >= srcheight)? srcheight:unitHeight;
		int xcount = srcwidht/mUnitCX;
		int ycount = srcheight/mUnitCY;
		int sx = 0,sy = 0;
		for(int yidx = 0;yidx<ycount;yidx++){
			for(int xidx = 0;xidx<xcount;xidx++){
				Bitmap bmp = Bitmap.createBitmap(src, sx, sy, mUnitCX, mUnitCY);
				mBitmap.add(bmp);
				sx+=mUnitCX; 
			}
			sy+=mUnitCY;
			sx = 0;
		}
	}

	/**
	 * Recycles the tiles but leaves them in the list, so size and getBitmap still return the
	 * recycled bitmaps afterwards.
	 */
	public void Destroy(){
		int count = mBitmap.size();
		for(int i = 0;i<count;i++){
			mBitmap.get(i).recycle();
		}
	}

	/**
	 * Returns null when the file is missing or cannot be decoded; cx and cy go through the
	 * constructor's fallback rules.
	 */
	public static BitmapList Creator(String filename,int cx,int cy){
		BitmapList list = null;
		String data_path = NaviPreference.GetDataPath()+"/PROGRAMDATA/UI_MAP/"+filename;
		if(NativeCallee.IsFileExist(data_path)){
			Bitmap bmp = BitmapFactory.decodeFile(data_path);
		    
			if(bmp!=null){
				EzNaviApplication.LOGD("ImageList "+data_path+", "+bmp.getWidth()+", "+bmp.getHeight());
				list = new BitmapList(bmp,cx,cy);
			}
		}
		return list;
	}

	/**
	 * Splits along one axis into num tiles. For example, a 120x40 image with num 4 and isWidth
	 * true gives 30x40 tiles; a num larger than that dimension makes the size 0 and returns null.
	 */
	public static BitmapList Creator(String filename,int num,boolean isWidth){
		BitmapList list = null;
		String data_path = NaviPreference.GetDataPath()+"/PROGRAMDATA/UI_MAP/"+filename;
		if(NativeCallee.IsFileExist(data_path)){
			Bitmap bmp = BitmapFactory.decodeFile(data_path);
		    
			if(bmp!=null){
				EzNaviApplication.LOGD("ImageList "+data_path+", "+bmp.getWidth()+", "+bmp.getHeight());
				int cx = bmp.getWidth();
				int cy = bmp.getHeight();
				if(isWidth){
					cx = cx/num;
				}else{
					cy = cy/num;
				}
				if(cx>0 && cy>0)
					list = new BitmapList(bmp,cx,cy);
			}
		}
		return list;
	}

	/**
	 * inScaled is false so density scaling does not change the pixel width before it is divided
	 * into count horizontal tiles of full height.
	 */
	public static BitmapList Creator(Resources res,int resId,int count){
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inScaled = false;
		Bitmap bmp = BitmapFactory.decodeResource(res, resId,opts);
		if(bmp==null)
			return null;
		int cx = bmp.getWidth()/count;
		int cy = bmp.getHeight();
		return new BitmapList(bmp,cx,cy);
	}

	public Bitmap getBitmap(int index){
		if(index<0 || mBitmap==null || mBitmap.size()<=index)
			return null;
		return mBitmap.get(index);
	}

	public int size (){
		return mBitmap.size();
	}
}
