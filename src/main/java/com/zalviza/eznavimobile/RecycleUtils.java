package com.zalviza.eznavimobile;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Unbinds the drawables of the row views that an adapter handed out, so they can be freed once
 * the screen is gone. Bitmaps are not recycled, since rows share them with other screens.
 */
public class RecycleUtils
{
	public static void recursiveRecycle(List<WeakReference<View>> recycleList)
	{
		for (WeakReference<View> ref : recycleList)
		{
			recursiveRecycle(ref.get());
		}
	}
	
	private static void recursiveRecycle(View root)
	{
		if (root == null)
			return;
		
		root.setBackground(null);
		if (root instanceof ImageView)
			((ImageView) root).setImageDrawable(null);
		if (root instanceof ViewGroup)
		{
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++)
				recursiveRecycle(group.getChildAt(i));
		}
	}
}
