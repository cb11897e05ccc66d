package com.zalviza.eznavimobile.data;

/**
 * Carries the current speed, an over-speed flag and the zoom scale, level and width; SetInfo fills
 * them and the getters read them.
 */
public class JSpeedInfo {

    int mSpeed;
    int mIsOverSpeed = 0;
    int mZoomScale = 0;
    int mZoomLevel = 0;
    int mZoomWidth = 0;

    /**
     * The no-argument constructor leaves every field at 0.
     */
    public JSpeedInfo() {
        this.mSpeed = 0;
        this.mIsOverSpeed = 0;
    }

    public JSpeedInfo(int speed, int isoverspeed) {

        this.mSpeed = speed;
        this.mIsOverSpeed = isoverspeed;
    }

    /**
     * Each SetInfo overload sets the speed and the flag, and the longer ones also set more zoom
     * values. Fields a call does not take keep their previous values and are not reset to 0.
     */
    public void SetInfo(int speed, int isOverSpeed) {

        this.mSpeed = speed;
        this.mIsOverSpeed = isOverSpeed;
    }

    public void SetInfo(int speed, int isOverSpeed, int zoomscale, int zoomlevel) {

        this.mSpeed = speed;
        this.mIsOverSpeed = isOverSpeed;
        this.mZoomScale = zoomscale;
        this.mZoomLevel = zoomlevel;
    }

    public void SetInfo(int speed, int isOverSpeed, int zoomscale, int zoomlevel, int zoomwidth) {

        this.mSpeed = speed;
        this.mIsOverSpeed = isOverSpeed;
        this.mZoomScale = zoomscale;
        this.mZoomLevel = zoomlevel;
        this.mZoomWidth = zoomwidth;
    }

    public int getSpeed() { return mSpeed; }

    public int getIsOverSpeed() {
        return mIsOverSpeed;
    }

    public int getZoomScale() { return mZoomScale; }

    public int getZoomLevel() { return mZoomLevel; }

    public int getZoomWidth() { return mZoomWidth; }
}
