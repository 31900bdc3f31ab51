/*
 * Test screen built on GrapeBaseBRKNativeActivity. It shows R.layout.main, lets the test image be
 * dragged, and creates a nested InputView that holds this activity. Its lifecycle, key and touch
 * callbacks defer to super. The nested InputView's show casts the stored activity to
 * PTExtNativeActivity, then starts collection and stops it right away.
 */
package com.talsavia.ptsdk.test;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.pmads.R;
import com.talsavia.ptsdk.activity.GrapeBaseBRKNativeActivity;
import com.talsavia.ptsdk.i.PTExtNativeActivity;

public class TestNativeActivity extends GrapeBaseBRKNativeActivity{
	private static final String TAG = "TestGrapeBaseBRKNativeActivity";
	private TextView mTextViewInfo;
	private ImageView mImageViewTest;
	/**
	 * Set to this in onCreate and passed on to the nested InputView.
	 */
	private Activity m_activity = null;

	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        
        mTextViewInfo = findViewById(R.id.TextViewInfo);
       
        mImageViewTest = findViewById(R.id.ImageViewTest);
        // -1 marks no active drag; each MOVE shifts the view by the finger's offset from its down
        // point, in view coordinates.
        mImageViewTest.setOnTouchListener(new OnTouchListener() {
			private float x = -1;
			private float y = -1;
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:
					x = event.getX();
					y = event.getY();
					break;
				case MotionEvent.ACTION_MOVE:
					if(x != -1 && y != -1){
						v.setX(v.getX() + event.getX() - x);
						v.setY(v.getY() + event.getY() - y);
					}
					break;
				case MotionEvent.ACTION_UP:
					x = -1;
					y = -1;
					break;
				}
				return true;
			}
        	
        });
        
        m_activity = this;
        // The same activity is passed twice, as the outer activity and as m_activity. The created
        // object is not kept.
        new InputView(this, m_activity);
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
    }
    
    @Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
    
    /**
     * Inside this file, this nested class hides the top-level InputView of the same package, so
     * the constructor call in onCreate resolves here.
     */
    static class InputView {
        final TestNativeActivity outerActivity;

        public InputView(TestNativeActivity activity, Activity m_activity){
            outerActivity = activity;
            this.m_activity = m_activity;
        }

        /**
         * Field initializers run before the constructor body even when declared after it, so this
         * null does not overwrite the value assigned in the constructor.
         */
        private Activity m_activity = null;

        private void show(){
            ((PTExtNativeActivity) m_activity).reflectStartCollect();

            ((PTExtNativeActivity) m_activity).reflectStopCollect();
        }
    }
}
