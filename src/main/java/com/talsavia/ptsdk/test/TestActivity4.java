/*
 * Test screen that catches every key event in dispatchKeyEvent, maps it through
 * InputDeviceManager.mapKeyEvent by reflection, and hands the mapped event to onKeyDown or
 * onKeyUp, which both consume it. dispatchKeyEvent always returns true and never calls super, so
 * views and default Activity key handling never see key events. The other callbacks defer to
 * super. mapKey, countlyReportPay and getDataPaths are reflective helpers in the same form as
 * those in TestActivity.
 */
package com.talsavia.ptsdk.test;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.pmads.R;
import com.talsavia.ptsdk.activity.GrapeBaseActivity;
import com.talsavia.ptsdk.i.PTLoader;

import java.lang.reflect.Method;

public class TestActivity4 extends GrapeBaseActivity {
	private static final String TAG = "TestActivity4";
	
	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main);        
        
    }
    
    @Override
    public void onConfigurationChanged(Configuration configuration) {
    	super.onConfigurationChanged(configuration);
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    }
    
    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
    	return super.onGenericMotionEvent(event);
    }
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
    	// Mapping runs before the action check, so every event is mapped, including ones that then
    	// reach neither callback.
    	KeyEvent mappedEvent = mapKeyEvent(event);
    	if (event.getAction() == KeyEvent.ACTION_DOWN){
    		// The callback is chosen by the original action, and keyCode is the original code;
    		// only the event argument is the mapped one.
    		onKeyDown(event.getKeyCode(), mappedEvent);
    	}else if (event.getAction() == KeyEvent.ACTION_UP){
    		onKeyUp(event.getKeyCode(), mappedEvent);
    	}
    	// Returned for every action, so an event that is neither DOWN nor UP is also swallowed.
    	return true;
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		return true;
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
		return true;
    }
  
    /**
     * getInstance is called with a null receiver as a static method, then mapKeyEvent is called on
     * the result. The returned object is cast to KeyEvent.
     */
    private static KeyEvent mapKeyEvent(KeyEvent event) {
    	Method method = PTLoader.getMethod("com.talsavia.ptsdk.core.device.InputDeviceManager", "mapKeyEvent", 
    			PTLoader.getClass("android.view.KeyEvent"));
		return (KeyEvent)PTLoader.callMethod(PTLoader.callMethod(null, PTLoader.getMethod("com.talsavia.ptsdk.core.device.InputDeviceManager", "getInstance", null), null),
				method, event);
	}
    
    private static int mapKey(KeyEvent event) {
    	Method method = PTLoader.getMethod("com.talsavia.ptsdk.core.device.InputDeviceManager", "mapKeySmartly", 
    			PTLoader.getClass("android.view.KeyEvent"));
		return (Integer)PTLoader.callMethod(PTLoader.callMethod(null, PTLoader.getMethod("com.talsavia.ptsdk.core.device.InputDeviceManager", "getInstance", null), null),
				method, event);
	}
   
    @Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
    
    private static void countlyReportPay(int price, int coin, int status) {
        PTLoader.callMethod(null, PTLoader.getMethod("com.talsavia.ptsdk.analyser.StatisticsAnalysis",
                "reportPay", int.class, int.class, int.class), price, coin, status);
    }
    
    /**
     * The path is joined to pkgName with no separator added, so mGameDataPath must end with one
     * for the result to name a subfolder.
     */
    private static String getDataPaths(String pkgName){
    	String mDataPath = (String)PTLoader.callField(null, PTLoader.getField("com.talsavia.ptsdk.core.common.GlobalData", "mGameDataPath"));
    	return mDataPath+pkgName;
    }
    
}
