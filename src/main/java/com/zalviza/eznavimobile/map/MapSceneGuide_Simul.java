/*
 * Drives the map scene used while a route is being simulated. It swaps between two simulation
 * menus: a progress menu with play/pause and speed buttons, and a guide menu that shows the road
 * name. Button presses are forwarded to the native engine as simulation events, and every timer
 * tick refreshes the guidance, road name, speed and safety overlays. The application's simulation
 * mode and pause flag are the shared state. The menu is picked from that mode, and view references
 * that a layout change replaces are looked up again, either right after the change or lazily when
 * they are null.
 */
package com.zalviza.eznavimobile.map;

import android.content.ComponentName;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalviza.eznavimobile.EzNaviApplication;
import com.zalviza.eznavimobile.Functions;
import com.zalviza.eznavimobile.NativeCall;
import com.zalviza.eznavimobile.R;
import com.zalviza.eznavimobile.data.JRGServiceInfo;

public class MapSceneGuide_Simul extends MapSceneGuide
{

    /**
     * Remaining-distance and remaining-time widgets. initGuideInfo creates them on its first call
     * and re-binds them on later calls, so they always point into the current simulation view.
     */
    MapBase.GuideInfo		mGuideDist	= null;
    MapBase.GuideInfo		mGuideTime	= null;
    ProgressBar				pg_guide	= null;
    TextView				txt_road_name = null;
    Button					btn_play		= null;

    /**
     * Default guidance panel added in InitLayout. It is hidden when there is no guide mode or the
     * scene goes inactive, and shown by onTimer only when CheckRGInfo reports guidance info.
     */
    View					DefaultGuide_View	= null;

    public MapSceneGuide_Simul( Map map, EzNaviApplication app )
    {
        super( map, app );
    }

    @Override
    public boolean OnLongPress( MotionEvent e )
    {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed( MotionEvent e )
    {
        // A single tap is handed to the map's selection handling and reported as consumed.
        this.mMap.OnSelectmap( e );
        return true;
    }

    @Override
    public boolean onDoubleTap( MotionEvent e )
    {
        return false;
    }

    public void OnClickSimulOpen( )
    {
        // The mode is stored before the view changes, so a later InitLayout or onActive rebuilds
        // this same menu. The play button is found again because changeView_GuideSimul replaces
        // the layout. The -1 argument makes its icon follow the stored pause flag.
        m_app.SetMapSimulMode( EzNaviApplication.MAP_SIMUL_MODE.SIMUL_PROGRESS );
        mMap.changeView_GuideSimul( R.layout.inmap_simul_menu1 );
        InitPlayPause( mMyView );
        UpdateSimulPlay( -1 );
    }

    public void OnClickSimulClose( )
    {
        // Stops the simulation on the native side and clears the stored pause flag to 0 (running).
        NativeCall.pushEvent( NativeCall.JEVENT_STOP_SIMUL, 1, 0, null );
        m_app.SetSimulPause( 0 );
    }

    public void OnClickSimulBack( )
    {
        // Returns to the guide menu and re-binds the road-name text, because the previous
        // reference belonged to the replaced layout.
        m_app.SetMapSimulMode( EzNaviApplication.MAP_SIMUL_MODE.SIMUL_GUIDE );
        View parent = mMap.changeView_GuideSimul( R.layout.inmap_simul_menu2 );
        InitRoadName( parent );
    }

    public void OnClickSpeedDown( )
    {
        NativeCall.pushEvent( NativeCall.JEVENT_SIMULATION, NativeCall.JSIMUL_EVENT_SPEEDDOWN, 0, null );
    }

    public void OnClickSpeedUP( )
    {
        NativeCall.pushEvent( NativeCall.JEVENT_SIMULATION, NativeCall.JSIMUL_EVENT_SPEEDUP, 0, null );
    }

    public void OnClickPlay( )
    {
        // The play/pause event goes to the engine first, then the local flag is flipped to match
        // it. From 0 it becomes 1 and the play icon is shown; from 1 it becomes 0 and the pause
        // icon is shown.
        NativeCall.pushEvent( NativeCall.JEVENT_SIMULATION, NativeCall.JSIMUL_EVENT_PLAYNPAUSE, 0, null );
        if ( m_app.GetSimulPause( ) == 0 )
        {
            m_app.SetSimulPause( 1 );
            UpdateSimulPlay( 1 );
        }
        else
        {
            m_app.SetSimulPause( 0 );
            UpdateSimulPlay( 0 );
        }
    }

    @Override
    public boolean onClick( View v )
    {
        // Returns true only for the six simulation buttons; any other id returns false so the
        // caller can handle it.
        boolean bRet = false;
        switch ( v.getId( ) )
        {
        case R.id.btn_simul_open:
            OnClickSimulOpen( );
            bRet = true;
            break;

        case R.id.btn_simul_close:
            OnClickSimulClose( );
            bRet = true;
            break;

        case R.id.btn_simul_back:
            OnClickSimulBack( );
            bRet = true;
            break;

        case R.id.map_botttom_btn_sim_speeddown:
            OnClickSpeedDown( );
            bRet = true;
            break;

        case R.id.map_botttom_btn_sim_speedup:
            OnClickSpeedUP( );
            bRet = true;
            break;

        case R.id.map_botttom_btn_sim_play:
            OnClickPlay( );
            bRet = true;
            break;

        }

        return bRet;
    }

    @Override
    public void InitLayout( )
    {
        // Both views are added before the guidance and safety info is initialised, so
        // initGuideInfo can find the remaining-distance and remaining-time widgets inside the
        // simulation view. The default panel starts hidden until onTimer sees guidance info.
        super.InitLayout( );

        DefaultGuide_View = mMap.addView_GuideDefault( );
        mMyView = mMap.addView_GuideSimul( );

        mMap.initDefaultGuideInfo( );
        mMap.InitSafety( );

        initGuideInfo( mMyView );

        mMap.GoneLayout( DefaultGuide_View );

        // Rebuilds whichever menu matches the stored simulation mode.
        if ( m_app.GetMapSimulMode( ) == EzNaviApplication.MAP_SIMUL_MODE.SIMUL_GUIDE )
        {
            View parent = mMap.changeView_GuideSimul( R.layout.inmap_simul_menu2 );
            InitRoadName( parent );
        }
        else
        {
            mMap.changeView_GuideSimul( R.layout.inmap_simul_menu1 );
        }
    }

    @Override
    public void onActive( boolean isActive, ComponentName parent )
    {
        super.onActive( isActive, parent );

        // On activation the scene restores the 2D/3D state and recentres the map. It then rebuilds
        // the menu for the current mode, re-finds the play button and syncs its icon, and shows
        // the blackbox layout with ChangeBlackboxSize(false).
        if ( !isActive )
        {
            mMap.GoneLayout( DefaultGuide_View );
        }
        else
        {
            mMap.Restore_2D3D( );
            mMap.DoGoCurrent( );

            if ( m_app.GetMapSimulMode( ) == EzNaviApplication.MAP_SIMUL_MODE.SIMUL_GUIDE )
            {
                View parent1 = mMap.changeView_GuideSimul( R.layout.inmap_simul_menu2 );
                InitRoadName( parent1 );
            }
            else
            {
                mMap.changeView_GuideSimul( R.layout.inmap_simul_menu1 );
            }

            InitPlayPause( mMyView );
            UpdateSimulPlay( -1 );
            mMap.ShowBlackboxLayout( );
            mMap.ChangeBlackboxSize( false );
        }
    }

    @Override
    public void onBackPressed( )
    {
        // Only recentres the map, and only when a popup is showing or the car is not centred;
        // otherwise the back press does nothing here.
        if ( m_app.IsShowPopup( ) || !m_app.IsCarCenter( ) )
        {
            mMap.DoGoCurrent( );
        }
    }

    @Override
    public void OnResum( )
    {
        mMap.ResumeTimer( );
    }

    @Override
    public void OnPause( )
    {
        mMap.PauseTimer( );
    }

    @Override
    public void onRestore( )
    {
        // Rebuilds the layout and runs one timer pass at once so the overlays are filled before
        // the play button state is restored.
        InitLayout( );
        onTimer( );

        InitPlayPause( mMyView );
        UpdateSimulPlay( -1 );
    }

    @Override
    public boolean onTimer( )
    {
        super.onTimer( );

        // Guidance is refreshed only when CheckRGInfo reports new info. The road name, speed and
        // safety updates are independent of the guide mode, and the method always returns true.
        if ( m_app.GetMapGuideMode( ) == EzNaviApplication.MAP_GUIDE_MODE.MODE_NONE )
            mMap.GoneLayout( DefaultGuide_View );
        else
        {
            if ( mMap.CheckRGInfo( ) )
            {
                mMap.ShowLayout( DefaultGuide_View );
                mMap.UpdateGuide( );
                UpdateGuideProgress( );
                UpdateRemainGuideInfo( );
            }
        }

        if ( mMap.CheckCurRoadName( ) )
        {
            UpdateRoadName( );
        }

        if ( mMap.CheckSpeedInfo( ) )
        {
            mMap.UpdateSpeedImg( );
            mMap.UpdateZoomScale( );
        }

        boolean bIsSafety = mMap.UpdateSafetyInfo( );
        mMap.ShowSafetyInfo( bIsSafety );

        return true;
    }

    public void initGuideInfo( View v )
    {
        // Creates each widget on the first call and re-initialises it on later calls, so repeated
        // layout builds reuse the same objects.
        if ( mGuideDist == null )
        {
            mGuideDist = mMap.CreateGuideInfo( v, R.id.img_remain_dist, R.id.txt_remain_dist );
        }
        else
        {
            mGuideDist.Init( v, R.id.img_remain_dist, R.id.txt_remain_dist );
        }
        if ( mGuideTime == null )
        {
            mGuideTime = mMap.CreateGuideInfo( v, R.id.img_remain_time, R.id.txt_remain_time );
        }
        else
        {
            mGuideTime.Init( v, R.id.img_remain_time, R.id.txt_remain_time );
        }

        // The progress bar is looked up in the same view as the remaining-info widgets.
        pg_guide = ( ProgressBar ) v.findViewById( R.id.progress_guide );
    }

    public void InitPlayPause( View parent )
    {
        btn_play = ( Button ) parent.findViewById( R.id.map_botttom_btn_sim_play );
    }

    public void InitRoadName( View parent )
    {
        txt_road_name = ( TextView ) parent.findViewById( R.id.txt_roadname );
    }

    public void UpdateRoadName( )
    {
        // The road-name text is looked up lazily in mMyView. It is written only while visible and
        // only when the name is non-empty, so an empty name leaves the previous text in place.
        if ( txt_road_name == null )
        {
            InitRoadName( mMyView );
        }
        if ( txt_road_name != null && txt_road_name.getVisibility( ) == View.VISIBLE )
        {
            String roadname = m_app.GetCurrentRoadName( );

            if ( roadname != null && roadname.length( ) > 0 )
            {
                m_app.EzSetText( txt_road_name, roadname, R.dimen.EZ_TEXT_24PT );
            }
        }
    }

    boolean UpdateGuideProgress( )
    {
        boolean bRet = false;
        // Returns false only when there is no guidance info yet. Otherwise the bar is set from the
        // total route distance and the remaining distance in the latest guidance info.
        JRGServiceInfo rginfo = m_app.GetRGInfo( );
        if ( rginfo == null )
            return bRet;

        int total_dist = m_app.getTotalGuideDist( );
        int remain_dist = rginfo.m_RemainInfo.nDist;

        if ( m_app.GetMapGuideMode( ) == EzNaviApplication.MAP_GUIDE_MODE.MODE_GUIDE || m_app.GetMapSimulMode( ) == EzNaviApplication.MAP_SIMUL_MODE.SIMUL_GUIDE )
            mMap._updateGuideProgress( pg_guide, total_dist, remain_dist );
        else
            mMap._updateGuideProgress( pg_guide, total_dist, remain_dist );
        bRet = true;

        return bRet;
    }

    public boolean UpdateRemainGuideInfo( )
    {
        boolean bRet = false;

        // Returns false when there is no route or no remaining-info block; otherwise it returns
        // true after updating whichever widgets exist.
        if ( m_app.isExistRout( ) == false )
            return bRet;

        JRGServiceInfo rginfo = m_app.GetRGInfo( );
        if ( rginfo == null || rginfo.m_RemainInfo == null )
            return bRet;

        if ( mGuideDist != null && mGuideDist.mViewTxt != null )
        {
            if ( m_app.GetDisplayGuideInfoDist( ) == EzNaviApplication.MAP_GUIDE_INFO_DIST.REMAIN_DIST )
            {
                // A negative remaining distance falls back to the total route distance. Both
                // values are formatted with one decimal place through "%.1f".
                if ( rginfo.m_RemainInfo.nDist >= 0 )
                    m_app.EzSetText( mGuideDist.mViewTxt, Functions.GetString_DistNUnit( mMap, rginfo.m_RemainInfo.nDist, "%.1f" ),
                            R.dimen.EZ_TEXT_30PT );
                else
                    m_app.EzSetText( mGuideDist.mViewTxt,
                            Functions.GetString_DistNUnit( mMap, m_app.getTotalGuideDist( ), "%.1f" ), R.dimen.EZ_TEXT_30PT );
            }
            else
            {
                m_app.EzSetText( mGuideDist.mViewTxt, Functions.GetString_DistNUnit( mMap, m_app.getTotalGuideDist( ), "%.1f" ),
                        R.dimen.EZ_TEXT_30PT );
            }
            // The text is stretched horizontally by a factor of 1.2.
            mGuideDist.mViewTxt.setTextScaleX( ( float ) 1.2 );
            if ( mGuideDist.mViewImg != null )
            {
                if ( m_app.GetDisplayGuideInfoDist( ) == EzNaviApplication.MAP_GUIDE_INFO_DIST.REMAIN_DIST )
                    mGuideDist.mViewImg.setImageResource( R.drawable.map_remaindistance_icon );
                else
                    mGuideDist.mViewImg.setImageResource( R.drawable.map_remaindistance_icon );
            }
        }
        if ( mGuideTime != null && mGuideTime.mViewTxt != null )
        {
            if ( m_app.GetDisplayGuideInfoTime( ) == EzNaviApplication.MAP_GUIDE_INFO_TIME.REMAIN_TIME )
                m_app.EzSetText( mGuideTime.mViewTxt, Functions.GetString_TimeRemain( rginfo.m_RemainInfo.nTime ), R.dimen.EZ_TEXT_30PT );
            else
            {
                // Arrival time is the current time plus nTime seconds converted to milliseconds.
                // For example, nTime 600 adds 600000 ms, ten minutes from now, which is then shown
                // with the "kk:mm" pattern.
                long arrive_time = System.currentTimeMillis( ) + rginfo.m_RemainInfo.nTime * 1000;
                m_app.EzSetText( mGuideTime.mViewTxt, Functions.GetString_TimeWidthFormat( arrive_time, "kk:mm" ),
                        R.dimen.EZ_TEXT_30PT );
            }

            mGuideTime.mViewTxt.setTextScaleX( ( float ) 1.2 );
            if ( mGuideTime.mViewImg != null )
            {
                if ( m_app.GetDisplayGuideInfoTime( ) == EzNaviApplication.MAP_GUIDE_INFO_TIME.REMAIN_TIME )
                    mGuideTime.mViewImg.setImageResource( R.drawable.map_remaintime_icon );
                else
                    mGuideTime.mViewImg.setImageResource( R.drawable.map_arrivaltime_icon );
            }
        }

        bRet = true;
        return bRet;
    }

    public void UpdateSimulPlay( int ispause )
    {
        int nIspause = ispause;

        // The button is looked up lazily in mMyView. A value of 1 shows the play drawable; any
        // other value, after -1 has been resolved from the stored pause flag, shows the pause
        // drawable.
        if ( null == btn_play )
        {
            InitPlayPause( mMyView );
        }
        if ( null != btn_play )
        {
            // -1 means: use the application's current pause state
            if ( -1 == nIspause )
            {
                nIspause = m_app.GetSimulPause( );
            }

            if ( 1 == nIspause )
            {
                btn_play.setBackgroundResource( R.drawable.selector_map_btn_simul_play );
            }
            else
            {
                btn_play.setBackgroundResource( R.drawable.selector_map_btn_simul_pause );
            }
        }
    }

}
