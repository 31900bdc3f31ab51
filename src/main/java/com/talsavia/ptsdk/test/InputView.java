/*
 * Holds an activity; show casts it to PTExtNativeActivity, then starts collection and stops it
 * immediately.
 */
package com.talsavia.ptsdk.test;

import android.app.Activity;

import com.talsavia.ptsdk.i.PTExtNativeActivity;

public class InputView{
	
	private Activity m_activity = null;
	
	public InputView(Activity activity){
		m_activity = activity;
	}
	
	private void show(){
		System.out.println("PT DEBUG : JJJJJJJJJJJJ");
		((PTExtNativeActivity) m_activity).reflectStartCollect();
		
		((PTExtNativeActivity) m_activity).reflectStopCollect();
	}

}
