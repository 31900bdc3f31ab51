/*
 * Second test screen: it loads R.layout.main2 and lets the test image be dragged with a finger,
 * using the same down, move and up offset logic as TestActivity. Its key, touch and lifecycle
 * callbacks only call super, so default handling is unchanged.
 */
package com.talsavia.ptsdk.test;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.pmads.R;
import com.talsavia.ptsdk.activity.GrapeBaseActivity;

public class TestActivity2 extends GrapeBaseActivity {
	private static final String TAG = "TestActivity2";
	private TextView mTextViewInfo;
	private ImageView mImageViewTest;
	
	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main2);
        
        mTextViewInfo = findViewById(R.id.TextViewInfo);
        mImageViewTest = findViewById(R.id.ImageViewTest);
        // -1 marks no active drag. Each MOVE shifts the view by the finger's offset from where it
        // went down; the offset is in view coordinates, so the stored down point stays valid after
        // the view moves.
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
					// The reset means a MOVE that arrives without a new DOWN leaves the view in
					// place.
					x = -1;
					y = -1;
					break;
				}
				// Returning true keeps the MOVE and UP events of the gesture coming to this
				// listener.
				return true;
			}        	
        });        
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
    
}
