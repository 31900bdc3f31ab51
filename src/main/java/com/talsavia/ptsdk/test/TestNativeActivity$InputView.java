package com.talsavia.ptsdk.test;

import android.app.Activity;

import com.talsavia.ptsdk.i.PTExtNativeActivity;

/**
 * Holds the owning activity twice: as its own class and as a plain Activity for the cast in
 * show().
 */
class TestNativeActivity$InputView {
   final TestNativeActivity outerActivity;
   
   public TestNativeActivity$InputView(TestNativeActivity activity, Activity m_activity){
       outerActivity = activity;
       this.m_activity = m_activity;
   }
   
   private Activity m_activity = null;
   
   /**
    * Throws ClassCastException unless m_activity is a PTExtNativeActivity.
    */
   private void show(){
       ((PTExtNativeActivity) m_activity).reflectStartCollect();
       
       ((PTExtNativeActivity) m_activity).reflectStopCollect();
   }

}
