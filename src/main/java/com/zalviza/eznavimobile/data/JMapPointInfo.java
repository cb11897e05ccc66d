/*
 * Parcelable map marker holding resource and icon ids, a map point, a name and an optional screen
 * point. writeToParcel and ReadFromParcel must keep the same field order, and CREATOR rebuilds
 * instances through the Parcel constructor.
 */
package com.zalviza.eznavimobile.data;

import android.os.Parcel;
import android.os.Parcelable;

public class JMapPointInfo implements Parcelable {
	public int			m_resid;
	public int			m_iconid;
	public JFPoint		m_pt;
	public String		m_name;
	public JFPoint		m_screen = null;

	public JMapPointInfo() {
		m_resid = 0;
		m_iconid = 0;
		m_pt = new JFPoint();
		m_name = "";
	}

	public JMapPointInfo(int resid, int iconidx, float ptx, float pty, String name) {
		m_resid = resid;
		m_iconid = iconidx;
		m_pt = new JFPoint(ptx, pty);
		m_name = name;
		m_screen = null;
	}

	public JMapPointInfo(int resid, int iconidx, float ptx, float pty, String name, float screen_x, float screen_y) {
		m_resid = resid;
		m_iconid = iconidx;
		m_pt = new JFPoint(ptx, pty);
		m_name = name;
		m_screen = new JFPoint(screen_x, screen_y);
	}

	public JMapPointInfo(Parcel src) {
		ReadFromParcel(src);
	}

	/**
	 * Shallow copy: both point objects are shared with src, so changing m_pt.X on one changes it
	 * on the other.
	 */
	public JMapPointInfo(JMapPointInfo src) {
		m_resid = src.m_resid;
		m_iconid = src.m_iconid;
		m_pt = src.m_pt;
		m_name = src.m_name;
		m_screen = src.m_screen;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(m_resid);
		dest.writeInt(m_iconid);
		dest.writeFloat(m_pt.X);
		dest.writeFloat(m_pt.Y);
		dest.writeString(m_name);

		// A missing screen point is written as 0,0 so that the parcel always has the same layout.
		if (m_screen != null) {
			dest.writeFloat(m_screen.X);
			dest.writeFloat(m_screen.Y);
		}
		else {
			dest.writeFloat(0.0f);
			dest.writeFloat(0.0f);
		}
	}

	public void ReadFromParcel(Parcel src) {
		m_resid = src.readInt();
		m_iconid = src.readInt();
		m_pt = new JFPoint();
		m_pt.X = src.readFloat();
		m_pt.Y = src.readFloat();
		m_name = src.readString();

		float x, y;
		x = src.readFloat();
		y = src.readFloat();

		// Only strictly positive coordinates restore a screen point. A written point of 0,120 or
		// -5,40, for example, is read back as null, the same as a missing one.
		if (x > 0 && y > 0) {
			m_screen = new JFPoint(x, y);
		}
		else {
			m_screen = null;
		}
	}

	public static final Creator<JMapPointInfo> CREATOR = new Creator<JMapPointInfo>()
	{
		@Override
		public JMapPointInfo createFromParcel(Parcel in) {
			return new JMapPointInfo(in);
		}

		@Override
		public JMapPointInfo[] newArray(int size) {
			return new JMapPointInfo[size];
		}
	};

}
