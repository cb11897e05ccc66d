/*
 * Drives a map scene that steps through the items of a planned route's itinerary. SetIntent
 * supplies the start index, the sort value and the item count, and falls back to the native count
 * when no positive count is given. The previous and next buttons move the index within range, and
 * each step fetches that item from the native side, shows its road name and icon, and pushes a
 * view-map event at its position. Activation fixes the map to 2D north-up, and back releases the
 * 2D fix and returns to the current position. InitLayout has to run before the update methods,
 * which use the buttons and icon view it finds.
 */
package com.zalviza.eznavimobile.map;

import android.content.ComponentName;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalviza.eznavimobile.BitmapList;
import com.zalviza.eznavimobile.EzNaviApplication;
import com.zalviza.eznavimobile.NativeCall;
import com.zalviza.eznavimobile.R;
import com.zalviza.eznavimobile.data.JFPoint;
import com.zalviza.eznavimobile.data.JItineraryDetail;

public class MapScene_Itinerary extends MapScene
{
    /**
     * Current item index, which onClick keeps between 0 and m_nCount-1. m_nSort is passed with it
     * to every native itinerary query.
     */
    int                 m_nIndex    = 0;
    int                 m_nCount    = 0;
    int                 m_nSort            = 0;

    /**
     * Map position and road name of the item shown last, copied from the native itinerary item.
     */
    int                 m_pointX            = 0;
    int                 m_pointY            = 0;

    String              m_name              = "";

    TextView            txt_road_name      = null;
    
    ImageView           img_road_icon      = null;
    
    int                 m_nIconIdx         = 0;
    Button              btn_prev           = null;
    Button              btn_next           = null;
    
    public MapScene_Itinerary(MapBase map, EzNaviApplication app)
    {
        super(map, app);
    }

    @Override
    public boolean OnLongPress(MotionEvent e)
    {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e)
    {
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e)
    {
        return false;
    }

    @Override
    public boolean onClick(View v)
    {
        boolean bRet = false;

        switch (v.getId())
        {
        case R.id.button_previous:
            // The index is clamped at both ends. For example, with a count of 5, pressing next at
            // index 4 leaves it at 4.
            m_nIndex--;
            if(m_nIndex < 0)
                m_nIndex = 0;
            
            UpdateRoadname();
            UpdateButtons();
            
            bRet = true;
            break;
            
        case R.id.button_next:
            m_nIndex++;
            if(m_nIndex >= m_nCount)
                m_nIndex = m_nCount-1;
            
            UpdateRoadname();
            UpdateButtons();
            bRet = true;
            break;
        }
        return bRet;
    }

    @Override
    public void onBackPressed()
    {
        if(mMap != null)
        {
            mMap.fix2d(false);
            mMap.DoGoCurrent();
        }
    }

    @Override
    public void onClickBack()
    {
        onBackPressed();
    }

    @Override
    public void onActive(boolean isActive, ComponentName parent)
    {
        super.onActive(isActive, parent);
        
        // The road name and buttons are refreshed even on deactivation; the 2D fix and north-up
        // setting are applied only on activation.
        UpdateRoadname();
        UpdateButtons();
        if(!isActive)
            return;
        mMap.fix2d(true);
        
        m_app.setNorthUp(1, mMap.btn_northHeadUp, false);
    }

    @Override
    public void OnResum()
    {
        
    }

    @Override
    public void OnPause()
    {
        
    }

    @Override
    public void onRestore()
    {
        InitLayout();
        UpdateRoadname();
        UpdateButtons();
    }

    @Override
    public boolean onTimer()
    {
        boolean bRet = false;
        // A speed-info change refreshes only the zoom scale; otherwise the base timer handling
        // runs.
        if(mMap == null)
            return super.onTimer();
        
        if(mMap.CheckSpeedInfo())
        {
            mMap.UpdateZoomScale();
            bRet = true;
        }
        else
            bRet = super.onTimer();
        
        
        return bRet;
    }
    
    void InitLayout()
    {
        mMap.addView_Default();
        mMyView = mMap.addView_Itinearary();
        InitRoadName(mMyView);
        
        InitButtons();
        
        // The arrow icon is looked up through the map rather than in mMyView.
        img_road_icon = (ImageView)mMap.findViewById(R.id.image_guide_arrow);
    }
    
    void InitButtons()
    {
        btn_prev = (Button)mMyView.findViewById(R.id.button_previous);
        btn_next = (Button)mMyView.findViewById(R.id.button_next);
    }
    
    void UpdateButtons()
    {
        // Each button is disabled at its end of the list, so with a count of 1 both are disabled.
        if(m_nIndex <= 0)
            btn_prev.setEnabled(false);
        else
            btn_prev.setEnabled(true);
        
        if(m_nIndex >= m_nCount-1)
            btn_next.setEnabled(false);
        else
            btn_next.setEnabled(true);
    }
    
    void InitRoadName(View v)
    {
        txt_road_name = (TextView)v.findViewById(R.id.txt_roadname);
    }
    
    void UpdateRoadname()
    {
        if(m_app == null)
            return;
        
        // Nothing is updated until the application's next-image list exists, because the icon
        // bitmap comes from it.
        BitmapList mNextImgList = m_app.mNextImgList;
        if( mNextImgList == null || m_app.mNextImgList == null )
        {
            return;
        }
        
        if( txt_road_name == null )
        {
            InitRoadName( mMyView );
        }

        if( txt_road_name != null )
        {
            // The icon index and the item are both fetched with the same sort value and index, so
            // the text, icon and position describe one item.
            int iconIdx = NativeCall.RoutePlanItineraryItemImageIdx( m_nSort, m_nIndex );
            JItineraryDetail itinerary = (JItineraryDetail)NativeCall.GetItineraryItem( m_nSort, m_nIndex );
            m_name = itinerary.szRoadName;
            m_pointX = itinerary.stPos.X;
            m_pointY = itinerary.stPos.Y;

            m_app.EzSetText( txt_road_name, m_name, R.dimen.EZ_TEXT_26PT );                
            img_road_icon.setImageBitmap( m_app.mNextImgList.getBitmap( iconIdx ) );            
            
            // Moves the map view to the selected item's position.
            NativeCall.pushEvent1( NativeCall.JEVENT_MAPEVENT_VIEWMAP_POINT, new JFPoint( m_pointX, m_pointY ), null );
        }
    }
    
    @Override
    public boolean SetIntent(Intent intent)
    {
        m_nIndex = intent.getIntExtra("index", 0);
        m_nSort = intent.getIntExtra("sort", 0);
        m_nCount = intent.getIntExtra("count", 0);
        // A missing or non-positive count extra is replaced by the native itinerary count for the
        // given sort value.
        if(m_nCount <= 0)
            m_nCount = NativeCall.RoutePlanItineraryCount(m_nSort);
        
        return true;
    }

}
