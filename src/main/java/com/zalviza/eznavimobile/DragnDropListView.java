package com.zalviza.eznavimobile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A ListView whose rows can be dragged to another position. While a row is dragged over other
 * rows, drag(from, to) is reported; on release, drop(from, to), both with adapter positions.
 */
public class DragnDropListView extends ListView
{
	public interface DragListener
	{
		void drag(int from, int to);
	}
	
	public interface DropListener
	{
		void drop(int from, int to);
	}
	
	private DragListener mDragListener;
	private DropListener mDropListener;
	private int mFrom = INVALID_POSITION;
	private int mTo = INVALID_POSITION;
	private boolean mDragging = false;
	
	public DragnDropListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public void setDragListener(DragListener l)
	{
		mDragListener = l;
	}
	
	public void setDropListener(DropListener l)
	{
		mDropListener = l;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		int position = pointToPosition((int) ev.getX(), (int) ev.getY());
		switch (ev.getActionMasked())
		{
		case MotionEvent.ACTION_DOWN:
			mFrom = position;
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mFrom == INVALID_POSITION || (!mDragging && (position == mFrom || position == INVALID_POSITION)))
				break;
			if (!mDragging)
			{
				// From here on the list neither scrolls nor clicks: cancel what it started.
				mDragging = true;
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
			}
			if (position != INVALID_POSITION)
				mTo = position;
			if (mDragListener != null)
				mDragListener.drag(mFrom, mTo);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!mDragging)
				break;
			mDragging = false;
			if (ev.getActionMasked() == MotionEvent.ACTION_UP && mDropListener != null)
				mDropListener.drop(mFrom, mTo);
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
