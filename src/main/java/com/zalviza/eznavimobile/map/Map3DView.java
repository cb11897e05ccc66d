/*
 * Map view that renders through Map3DRanderer and turns touch input into native map events.
 * onTouchEvent hands a copy of each MotionEvent to the GL thread, where MapEventRunable reduces it
 * to at most two points and pushes single- or two-finger down, move and up events. The original
 * event also feeds a GestureDetector for fling, long-press and scroll callbacks. MapMoveHandler
 * continues a fast swipe as timed move events, and the fling and scroll handlers relay gesture
 * changes to the registered listeners. surfaceCreated uses mRanderer unchecked, so start must run
 * before the surface appears.
 */
package com.zalviza.eznavimobile.map;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.VelocityTracker;

import com.zalviza.eznavimobile.DialogMapActivity;
import com.zalviza.eznavimobile.EzNaviApplication;
import com.zalviza.eznavimobile.NativeCall;
import com.zalviza.eznavimobile.data.JFPoint;

public class Map3DView extends GLSurfaceView implements GestureDetector.OnGestureListener{
	Map3DRanderer mRanderer;
	Map3DView mGLView = null;
	private boolean isStart = false;
	/**
	 * True while a double-tap listener is installed through SetDoubleTapListener.
	 */
	boolean m_useDoubleTouch = false;
	boolean m_useScrollUp = false;
	private VelocityTracker vTracker = null;
	/**
	 * Set while a two-finger gesture is active; it suppresses long presses and makes a
	 * single-finger ACTION_UP close the gesture with a MULTIUP.
	 */
	boolean mmultimvoe = false;
	private long downtime ;
	MotionEvent preEvent = null;
	MotionEvent preMultiEvent = null;
	MapMoveHandler mMoveHandler = new MapMoveHandler();
	/**
	 * Cleared by onScroll and set by onFling, so mFlingHandler can tell whether a fling followed a
	 * two-finger scroll.
	 */
	boolean onflingok = true;
	
	private OnFlingListener mFlingListener = null;
	private OnLongPressListener mOnLongPressListener= null;
	private OnScrollListener mOnScrollListener = null;
	public Map3DView(Context context, AttributeSet attrs) {
		super(context, attrs);		
	}

	public Map3DView(Context context) {
		this(context, null);
	}
	
	/**
	 * Links the renderer back to this view so it can queue CreateMap, then renders continuously so
	 * onDrawFrame runs every frame.
	 */
	public void start(Map3DRanderer _randerer){
		isStart = true;
		this.mRanderer = _randerer;
		this.mRanderer.m_view = this;
		setRenderer(_randerer);
		setRenderMode(RENDERMODE_CONTINUOUSLY);
	}
	
	public boolean isStart(){
		return isStart;
	}

	private GestureDetector mGestureDetector = new GestureDetector(this);
	
	public void SetDoubleTapListener(GestureDetector.OnDoubleTapListener listener){
		if(mGestureDetector != null){
			mGestureDetector.setOnDoubleTapListener(listener);
			if(listener == null){
				m_useDoubleTouch = false;
			}else{
				m_useDoubleTouch = true;
			}
		}
	}
	
	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		// forward a copy of the event to the GL thread
		queueEvent(new MapEventRunable(event));
		// The gesture detector works on the original event on this thread while the GL thread uses
		// its own copy.
		return mGestureDetector.onTouchEvent(event);
	}
	
	class MapEventRunable implements Runnable{
		MotionEvent event = null;
		public MapEventRunable(MotionEvent event){
			// The framework may recycle the event after dispatch, so a private copy is taken; it
			// becomes preEvent and is recycled when the next event runs.
			this.event = MotionEvent.obtain(event);
		}
		
		@Override
		public void run() {
			if(event == null){
				return;
			}
			int ptcount = event.getPointerCount();
			if(ptcount > 2){
				ptcount = 2;
			}
			JFPoint[] pts = new JFPoint[ptcount];
			for(int idx = 0; idx < pts.length; idx += 1){
				pts[idx] = new JFPoint(event.getX(idx),event.getY(idx));
			}
			int event_action = event.getAction();
			if(ptcount > 1){
				// getAction keeps the pointer-index bits, so ACTION_POINTER_DOWN and
				// ACTION_POINTER_UP match a secondary pointer at index 0 and the _2_ constants one
				// at index 1; a third finger's actions match no case.
				switch(event_action)
				{
				case MotionEvent.ACTION_POINTER_DOWN:
				case MotionEvent.ACTION_POINTER_2_DOWN:
				{
					// multi-touch down
					NativeCall.pushEvent1(NativeCall.JEVENT_MAPEVENT_MULTIDOWN, pts[0], pts[1]);
					mmultimvoe = true;
					if(mOnScrollListener != null){
						mScrollHandler.removeMessages(2);
						mScrollHandler.sendEmptyMessage(2);
					}
				}
				break;
				case MotionEvent.ACTION_POINTER_UP:
				case MotionEvent.ACTION_POINTER_2_UP:
				{
					mmultimvoe = false;
					// multi-touch up
					NativeCall.pushEvent1(NativeCall.JEVENT_MAPEVENT_MULTIUP, pts[0], pts[1]);
					if(mOnScrollListener != null){
						mScrollHandler.removeMessages(3);
						mScrollHandler.sendEmptyMessage(3);
					}
					EzNaviApplication.LOGD("JEVENT_MAPEVENT_MULTIUP");
				}
				break;
				case MotionEvent.ACTION_MOVE:
				{
					// multi-touch move
					NativeCall.pushEvent1(NativeCall.JEVENT_MAPEVENT_MULTIMOVE, pts[0], pts[1]);
					mmultimvoe = true;
				}
				break;
				}
				if(preMultiEvent != null){
					preMultiEvent.recycle();
				}
				// Kept so a later single-finger ACTION_UP can report where the two fingers last
				// were.
				preMultiEvent = MotionEvent.obtain(event);
			}else{
				switch(event_action)
				{
				case MotionEvent.ACTION_DOWN:
				{
					// A status other than -1 means an inertia scroll is pending or running;
					// message 2 ends it and then presses at the new point.
					if(mMoveHandler.status != -1){
						// stop the running inertia scroll first
						moremoveevent me = new moremoveevent();
						me.mpt = pts[0];
						Message msg = new Message();
						msg.obj = me;
						msg.what = 2;
						mMoveHandler.sendMessage(msg);
					}else{
						// single-touch down
						NativeCall.pushEvent1(NativeCall.JEVENT_MAPEVENT_DOWN, pts[0], null);
					}
					if(m_useScrollUp){
						if(vTracker != null){
							vTracker.recycle();
						}
						vTracker = VelocityTracker.obtain();
						vTracker.addMovement(event);
					}
					downtime = System.currentTimeMillis();
				}
				break;
				case MotionEvent.ACTION_UP:
				{
					boolean inertia = false;
					if(m_useScrollUp){
						vTracker.addMovement(event);
						long uptime = System.currentTimeMillis();
						long voltime = uptime - downtime;
						// Velocity units are the gesture duration in milliseconds, capped at 1000;
						// a 300 ms swipe yields pixels per 300 ms, which becomes the total
						// distance of the inertia scroll.
						if(voltime > 1000){
							voltime = 1000;
						}
						vTracker.computeCurrentVelocity((int)voltime);
						JFPoint vpt = new JFPoint(vTracker.getXVelocity(),vTracker.getYVelocity());
						vTracker.computeCurrentVelocity(100);
						if((vpt.X != 0) || (vpt.Y != 0)){
							// hand over to the inertia scroll
							moremoveevent me = new moremoveevent();
							me.vpt = vpt;
							me.mpt = pts[0];
							me.mVoltime = voltime;
							Message msg = new Message();
							msg.obj = me;
							msg.what = 0;
							// Set here, before the handler runs, so a following ACTION_DOWN
							// already sees the scroll as active.
							mMoveHandler.status = 0;
							mMoveHandler.sendMessage(msg);
							vTracker.recycle();
							vTracker = null;
							inertia = true;
						}
					}
					
					// A two-finger gesture still marked active when the last finger lifts is
					// closed with a MULTIUP from the last two-finger positions.
					if(mmultimvoe == true){
						mmultimvoe = false;
						
						if(preMultiEvent!= null){
							int ptcount2 = preMultiEvent.getPointerCount();
							if(ptcount2 > 1){
								if(ptcount2 > 2){
									ptcount2 = 2;
								}
								JFPoint[] prepts = new JFPoint[ptcount2];
								for(int idx = 0; idx < prepts.length; idx += 1){
									prepts[idx] = new JFPoint(preMultiEvent.getX(idx),preMultiEvent.getY(idx));
								}
								// multi-touch up
								NativeCall.pushEvent1(NativeCall.JEVENT_MAPEVENT_MULTIUP, prepts[0], prepts[1]);
							}
						}
					
						if(mOnScrollListener != null){
							mScrollHandler.removeMessages(3);
							mScrollHandler.sendEmptyMessage(3);
						}
					}
					
					// single-touch up
					if(!inertia){
						// With inertia the release is deferred; MapMoveHandler sends the UP when
						// the scroll ends.
						NativeCall.pushEvent1(NativeCall.JEVENT_MAPEVENT_UP, pts[0], null);
					}
				}
				break;
				case MotionEvent.ACTION_MOVE:
				{
					// single-touch move
					NativeCall.pushEvent1(NativeCall.JEVENT_MAPEVENT_MOVE, pts[0], null);
					if(m_useScrollUp){
						vTracker.addMovement(event);
					}
				}
				break;
				}
			}			
			if(preEvent != null){
				preEvent.recycle();
			}
			preEvent = event;
		}
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		if(mRanderer != null){
			// Registers this view's id with the renderer before GLSurfaceView handles the size
			// change.
			mRanderer.createview(Map3DView.this.getId());
		}
		super.surfaceChanged(holder, format, w, h);
	}

	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The renderer pushes screen updates only once this flag has been set here.
		mRanderer.m_isDrawMapEnable = true;
		super.surfaceCreated(holder);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if(mRanderer != null){
			mRanderer.destroyview(Map3DView.this.getId());
		}
		super.surfaceDestroyed(holder);
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		if(mFlingListener != null){
			onflingok = true;
			mFlingListener.onFling(e1, e2, velocityX, velocityY);
		}
		return true;
	}
	
	@Override
	public void onLongPress(MotionEvent e) {
		if(e.getPointerCount() == 1 && mmultimvoe == false){
			if(mOnLongPressListener != null){
				mOnLongPressListener.OnLongPress(e);
			}
		}
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		onflingok = false;
		int count = e2.getPointerCount();
		// Each two-finger scroll step pushes the fling timer back to 1000 ms, so it fires once
		// scrolling has paused for a second.
		if(count > 1 && mFlingListener != null){
			mFlingHandler.removeMessages(0);
			mFlingHandler.sendEmptyMessageDelayed(0, 1000);
		}
		if(count > 1 && mOnScrollListener != null){
			mScrollHandler.removeMessages(1);
			mScrollHandler.sendEmptyMessage(1);
		}
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		EzNaviApplication.LOGI("onShowPress : "+e.getAction() + " count : "+ e.getPointerCount());
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		EzNaviApplication.LOGI("onSingleTapUp : "+e.getAction() + " count : "+ e.getPointerCount());
		return true;
	}
	
	public interface OnFlingListener{
		boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY);
	}
	
	public interface OnLongPressListener{
		boolean OnLongPress(MotionEvent e);
	}
	
	public interface OnScrollListener{
		boolean onScroll();
		boolean onScrollDown();
		boolean onScrollUp();
	}
	
	class moremoveevent{
		long mVoltime;
		JFPoint vpt,mpt;
	}
	
	// Moves the map on after a fast swipe until the target point is reached
	class MapMoveHandler extends Handler{
		JFPoint vpt,mpt;
		float gapx,gapy,destx,desty;
		/**
		 * -1 idle, 0 set up, 1 stepping; volatile because MapEventRunable reads it on the GL
		 * thread while this handler runs on the thread that created the view.
		 */
		volatile int status = -1;
		@Override
		public void handleMessage(Message msg) {
			// Message 0 sets up the scroll and then falls through to run the first step at once;
			// message 1 is each later step.
			if(msg.what ==0){
				if(msg.obj == null){
					return;
				}
				moremoveevent me = (moremoveevent)msg.obj;
				vpt = me.vpt;
				mpt = me.mpt;
				// Each step moves 5% of the total, so about 20 steps 50 ms apart reach the target;
				// vpt.X = 200 from X = 100 gives gapx 10 and destx 300.
				gapx = vpt.X * 0.05f;
				gapy = vpt.Y * 0.05f;
				destx = vpt.X + mpt.X;
				desty = vpt.Y + mpt.Y;
				status = 0;
			}else if(msg.what == 2){
				if(mpt != null){
					float xx = destx - mpt.X;
					float yy = desty - mpt.Y;
					if((xx*xx)> 1 || (yy*yy) > 1){
						NativeCall.pushEvent1(NativeCall.JEVENT_MAPEVENT_UP, mpt, null);
					}
					removeMessages(1);
					moremoveevent me = (moremoveevent)msg.obj;
					if(me!= null){
						NativeCall.pushEvent1(NativeCall.JEVENT_MAPEVENT_DOWN, me.mpt, null);
					}
					status = -1;
				}
				return;
			}
			if(mpt == null || vpt == null || (gapx == 0 && gapy == 0) || destx == 0 || desty == 0){
				status = -1;
			}else{
				float xx = destx - mpt.X;
				float yy = desty - mpt.Y;
				// Done once both axes are within 1 pixel of the target; the UP is sent and all
				// scroll state reset.
				if(!((xx*xx)>1) && !((yy*yy)>1)){
					NativeCall.pushEvent1(NativeCall.JEVENT_MAPEVENT_UP, mpt, null);
					mpt = null;
					vpt = null;
					gapx = 0;
					gapy = 0;
					destx= 0;
					desty = 0;
					status = -1;
				}else{
					// The move is sent at the current point before it advances, and the next step
					// follows 50 ms later.
					NativeCall.pushEvent1(NativeCall.JEVENT_MAPEVENT_MOVE, mpt, null);
					mpt.X += gapx;mpt.Y += gapy;
					sendEmptyMessageDelayed(1, 50);
					status = 1;
				}
			}
		}
		
	}

	/**
	 * The argument is stored as an OnFlingListener, so DialogMapActivity implements that
	 * interface.
	 */
	public void setOnFlingLitener(
			DialogMapActivity dialogMapActivity) {
		this.mFlingListener = dialogMapActivity; 
	}
	
	public void setOnLongPressListener(OnLongPressListener listener){
		mOnLongPressListener = listener;
	}
	public void setOnScrollListener(OnScrollListener listener){
		mOnScrollListener = listener;
	}
	
	Handler mFlingHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// No fling came after the last two-finger scroll step, so the listener gets a call
			// with null events and zero velocity.
			if(onflingok == false){
				mFlingListener.onFling(null, null, 0, 0);
			}
			onflingok = true;
			super.handleMessage(msg);
		}
	};
	
	Handler mScrollHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(mOnScrollListener == null){
				super.handleMessage(msg);
				return;
			}
			// Message codes: 1 two-finger scroll, 2 second finger down, 3 two-finger gesture
			// ended.
			if(msg.what == 1){
				mOnScrollListener.onScroll();
			}else if(msg.what == 2){
				mOnScrollListener.onScrollDown();
			}else if (msg.what == 3){
				mOnScrollListener.onScrollUp();
			}
		}
	};
}
