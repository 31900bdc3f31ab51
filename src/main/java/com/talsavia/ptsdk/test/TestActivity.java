/*
 * Test screen with buttons, a draggable image and text views that show incoming input events.
 * onCreate creates a MainCore, binds views from R.layout.main and attaches listeners. These exit,
 * open the other test activities, report a payment, expand the status bar panels and run the
 * WzryExt helpers. Key, touch and generic motion callbacks go through the static print helpers,
 * which log each event and write a summary into mTextViewInfo. The key helper also logs the key
 * that InputDeviceManager maps, reached by reflection through PTLoader.
 */
package com.talsavia.ptsdk.test;

import android.app.Activity;
import android.app.StatusBarManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pmads.R;
import com.talsavia.ptsdk.activity.GrapeBaseActivity;
import com.talsavia.ptsdk.activity.MainCore;
import com.talsavia.ptsdk.i.PTLoader;

import java.lang.reflect.Method;

public class TestActivity extends GrapeBaseActivity {
	private static final String TAG = "TestActivity";
	private TextView mTextViewInfo;
	private TextView mTextViewKeyStat;
	private TextView mTextPuTaoPackageName;

	private ImageView mImageViewTest;
	
	private Button mBtnExit;
	private Button mBtnToNativeActivity;
	private Button mBtnToOriginalActivity;
	private Button mBtnShotScreen;
	private Button mBtnMouseON;
	private Button mBtnMouseOff;
	private Button mBtnReportPay;
	private Button mBtnMenu;
	private Button mBtnWzry;
	
	/**
	 * Read by printDpadStat in index order up, down, left, right.
	 */
	private int[] mKeyStat = new int[4];
	
	
	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);       
        
        // Created before any listener can run. The object is not kept here; the menu listener
        // later reads MainCore.getInstance().
        new MainCore();
        
        mTextViewInfo = findViewById(R.id.TextViewInfo);
        mTextViewKeyStat = findViewById(R.id.TextViewKeyStat);
        mTextPuTaoPackageName = findViewById(R.id.TextViewPuTaoPackageName);
        mImageViewTest = findViewById(R.id.ImageViewTest);
        // Drag handler: x and y hold the touch point at ACTION_DOWN in view coordinates, and -1
        // means no drag is active.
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
						// The view moves by the finger's offset from the down point. Event
						// coordinates are relative to the view, so after the move the finger is
						// back at the down point. Example: down at (10,10) and a move to (15,12)
						// shift the view by (5,2), and the next event reads (10,10) again.
						v.setX(v.getX() + event.getX() - x);
						v.setY(v.getY() + event.getY() - y);
					}
					break;
				case MotionEvent.ACTION_UP:
					// The reset means a MOVE that arrives without a DOWN does not shift the view.
					x = -1;
					y = -1;
					break;
				}
				// Consuming every event keeps the later MOVE and UP events of the gesture coming
				// to this listener.
				return true;
			}
        	
        });
        mBtnExit = findViewById(R.id.Button);
        mBtnExit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// finish is followed by System.exit, so the whole process ends and not just this
				// screen.
				finish();
				System.exit(0);
			}
		});
        mBtnToNativeActivity = findViewById(R.id.ButtonToNativeActivity);
        mBtnToNativeActivity.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TestActivity.this, TestNativeActivity.class);
				startActivity(intent);
				
			}
		});
        mBtnToOriginalActivity = findViewById(R.id.ButtonToOriginalActivity);
        mBtnToOriginalActivity.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TestActivity.this, TestActivity2.class);
				startActivity(intent);
			}
		});
        mBtnShotScreen = findViewById(R.id.ButtonShotScreen);
        mBtnShotScreen.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
        mBtnMouseOff = findViewById(R.id.ButtonMouseOff);
        mBtnMouseOff.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
        mBtnMouseON = findViewById(R.id.ButtonMouseON);
        mBtnMouseON.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
        mBtnReportPay = findViewById(R.id.ButtonReportPay);
        mBtnReportPay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reports price 100, coin 1 and status 1 through the reflective helper below.
				countlyReportPay(100, 1, 1);
			}
		});
        mBtnMenu = findViewById(R.id.ButtonShowMenu);
        mBtnMenu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
					Context settingsContext = null;
					// If the settings package is not found, the exception is dropped,
					// settingsContext stays null and the button does nothing.
					try {
						settingsContext = MainCore.getInstance().getActivity().createPackageContext("com.android.settings", 0);
					} catch(NameNotFoundException e){
						
					}
					if(settingsContext != null){		
						Activity activity = MainCore.getInstance().getActivity();
						activity.getApplicationInfo().packageName = "com.android.settings";
						// The service is fetched by the string name "statusbar"; a null result
						// skips both expand calls.
						StatusBarManager sbMgr = (StatusBarManager) MainCore.getInstance().getActivity().getSystemService("statusbar");
						if(sbMgr != null){
							sbMgr.expandNotificationsPanel();
							sbMgr.expandSettingsPanel();
						}
						activity.getApplicationInfo().packageName = "com.talsavia.ptsdk";
					}
			}
		});
        
        // for wzry
        mBtnWzry = findViewById(R.id.Buttonwzry);
        mBtnWzry.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// InitFile runs first, then getPath's result is logged. Both methods are found by
				// class and method name, so errors in WzryExt surface only at run time.
				PTLoader.runIndependenceMethodPContext(TestActivity.this, "com.talsavia.ptsdk.ext.WzryExt", "InitFile");
				Log.e(TAG, "Wzry-" + PTLoader.runIndependenceMethod(TestActivity.this, "com.talsavia.ptsdk.ext.WzryExt", "getPath"));
			}
		});
        
    }

	private void print7() {
	}
	
	public static boolean isTrue() {
		return true;
	}
	
    /**
     * Joins the GlobalData.mGameDataPath value, read by reflection, directly to pkgName with no
     * separator: "/a/b/" and "pkg" give "/a/b/pkg".
     */
    private static String getDataPaths(String pkgName){
    	String mDataPath = (String)PTLoader.callField(null, PTLoader.getField("com.talsavia.ptsdk.core.common.GlobalData", "mGameDataPath"));
    	return mDataPath+pkgName;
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
    	// Logs the event, then lets super handle it, so default generic motion handling still
    	// runs.
    	TestActivity.printGenericMotionEventLog(TAG, event, mTextViewInfo);
    	return super.onGenericMotionEvent(event);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		TestActivity.printKeyEventLog(TAG, event, mTextViewInfo);
		// Both key callbacks return true without calling super, so default key handling, such as
		// Back closing the activity, does not run.
		return true;
    }
    
	public static void printKeyEventLog(final String tag, final KeyEvent event, final TextView textView){
		// The mapped key is logged under its own tag before the raw event fields are logged.
		Log.e("@@@@#####", "" + mapKey(event));
		String string = "Receive Key: DeviceID=" + event.getDeviceId() 
				+ ", source=" + event.getSource()
				+ ", KeyCode=" + event.getKeyCode() 
				+ ", ScanCode=" + event.getScanCode()
				+ ", Action=" + event.getAction();
		Log.i(tag, string);
		if(textView != null){
			textView.setText(string);
		}
    }
    
    /**
     * getInstance is looked up with null parameter types and called with a null receiver, as a
     * static method. mapKeySmartly is then called on that result with the event. The Integer
     * result is unboxed, so a null return throws NullPointerException.
     */
    private static int mapKey(KeyEvent event) {
    	Method method = PTLoader.getMethod("com.talsavia.ptsdk.core.device.InputDeviceManager", "mapKeySmartly", 
    			PTLoader.getClass("android.view.KeyEvent"));
		return (Integer)PTLoader.callMethod(PTLoader.callMethod(null, PTLoader.getMethod("com.talsavia.ptsdk.core.device.InputDeviceManager", "getInstance", null), null),
				method, event);
	}

	@Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
		TestActivity.printKeyEventLog(TAG, event, mTextViewInfo);
		return true;
    }
   
    @Override
	public boolean onTouchEvent(MotionEvent event) {
    	TestActivity.printMotionEventLog(TAG, event, mTextViewInfo);
		return super.onTouchEvent(event);
	}
    
	public static void printMotionEventLog(final String tag, final MotionEvent event, final TextView textView){
		// One line is written per pointer index 0..count-1; getX(i) and getY(i) take the index,
		// while the pointer id is printed separately.
		int count = event.getPointerCount();
		StringBuffer sb = new StringBuffer();
		sb.append("Receive Motion: DeviceId=" + event.getDeviceId() 
				+ "src=" + event.getSource()
				+ " ---------------\n");
		
		for(int i=0;i<count;i++)
			sb.append("Index=" + i + ", id=" + event.getPointerId(i) 
					+ ", x=" + event.getX(i) + ", y=" + event.getY(i)
					+ ", pressure=" + event.getPressure(i)
					+ "\n");
		
		// For a second finger going down, this prints index=1 and action=5 (ACTION_POINTER_DOWN).
		sb.append("Ext: index=" + event.getActionIndex() + ", action=" + event.getActionMasked()
				+ "\n-------------------------------\n");
		
		Log.i(tag, sb.toString());
		if(textView != null){
			textView.setText(sb);
		}
	}
    
	public static void printGenericMotionEventLog(final String tag, final MotionEvent event, final TextView textView){
		MotionEvent.PointerProperties pointerProperties = new MotionEvent.PointerProperties();
		// Only pointer index 0 is read, so the logged tool type comes from the first pointer
		// alone.
		event.getPointerProperties(0, pointerProperties);
		Log.v(tag, "devid:"+event.getDeviceId()+", src:"+event.getSource()+", ToolType:"+pointerProperties.toolType
				+", Action:"+event.getAction());
		Log.v(tag, "Pointer Count:" + event.getPointerCount());
		// getAxisValue without a pointer index reads pointer 0. Each of the eight axes is logged
		// with the raw action on its own verbose line.
		Log.v(tag, "["+event.getDeviceId()+"][X]:"+event.getAxisValue(MotionEvent.AXIS_X)+"|"+event.getAction());
		Log.v(tag, "["+event.getDeviceId()+"][Y]:"+event.getAxisValue(MotionEvent.AXIS_Y)+"|"+event.getAction());
		Log.v(tag, "["+event.getDeviceId()+"][Z]:"+event.getAxisValue(MotionEvent.AXIS_Z)+"|"+event.getAction());
		Log.v(tag, "["+event.getDeviceId()+"][RZ]:"+event.getAxisValue(MotionEvent.AXIS_RZ)+"|"+event.getAction());
		Log.v(tag, "["+event.getDeviceId()+"][HATX]:"+event.getAxisValue(MotionEvent.AXIS_HAT_X)+"|"+event.getAction());
		Log.v(tag, "["+event.getDeviceId()+"][HATY]:"+event.getAxisValue(MotionEvent.AXIS_HAT_Y)+"|"+event.getAction());
		Log.v(tag, "["+event.getDeviceId()+"][LTRIGGER]:"+event.getAxisValue(MotionEvent.AXIS_LTRIGGER)+"|"+event.getAction());
		Log.v(tag, "["+event.getDeviceId()+"][RTRIGGER]:"+event.getAxisValue(MotionEvent.AXIS_RTRIGGER)+"|"+event.getAction());
		
		// The text view gets only a fixed marker; axis values go only to the log.
		if(textView != null){
			textView.setText("---GenericMotionEvent---");
		}
		
    }
	
	/**
	 * Builds four lines from mKeyStat and shows them in mTextViewKeyStat.
	 */
	private void printDpadStat(){
		StringBuffer sb = new StringBuffer();
		sb.append("Dpad Up: "+mKeyStat[0]+"\n");
		sb.append("Dpad Down: "+mKeyStat[1]+"\n");
		sb.append("Dpad Left: "+mKeyStat[2]+"\n");
		sb.append("Dpad Right: "+mKeyStat[3]+"\n");
		
		mTextViewKeyStat.setText(sb.toString());
	}
	
	/**
	 * reportPay is called as a static method (null receiver) whose three parameters must match
	 * int.class exactly for the lookup to find it.
	 */
	static void countlyReportPay(int price, int coin, int status) {
        PTLoader.callMethod(null, PTLoader.getMethod("com.talsavia.ptsdk.analyser.StatisticsAnalysis",
                "reportPay", int.class, int.class, int.class), price, coin, status);
    }
}
