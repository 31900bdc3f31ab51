/*
 * Lazily created singleton that passes emulator and gamepad calls on to an IPEInterface
 * implementation loaded through PTLoader, and declares the native entry points that receive
 * emulator settings. The first getInstance builds the object. Its constructor loads the
 * implementation once into a static field, and loads the "main" native library only when that
 * implementation reports a nonzero emulator type. init must come after getInstance: it initializes
 * the Java side, then the native side, then sends the type down. The other public methods just
 * delegate.
 */
package com.talsavia.ptsdk.s;

import com.talsavia.ptsdk.i.IPEInterface;
import com.talsavia.ptsdk.i.PTLoader;

public class SPEInterface {
	/**
	 * Created on the first getInstance call and returned on every later call.
	 */
	private static SPEInterface mSPEInterface = null;
	
	/**
	 * Static and shared by every instance; the constructor fills it once and all delegating
	 * methods read it.
	 */
	private static IPEInterface mIPEInterface = null;
	
	//----jni interface
	public native void peSetEmuType(int type);
	public native void peSetCoreId(int id);
	public native void peSetGamepadStat(int[] axisStat);
	public native void peInit();
	public native void peSetRomFile(String romFile);
	public native void peSetKeyMap(int [][] keymap);
	public native void peInjectKey(int action, int keyCode, int metaState);
	public native void peInjectMotion(int action, int downTime, float x, float y);
	//----
	
	private SPEInterface(){
		// Looked up by class name and factory method through PTLoader, so a rename of that class
		// only fails at run time.
		if(mIPEInterface == null)
			mIPEInterface = (IPEInterface)PTLoader.loadSingleInstanceClass(null, "com.talsavia.ptsdk.emu.PEInterface", "getInstance");
		
		// The native methods are bound only after this library loads, so with emulator type 0 any
		// pe* call throws UnsatisfiedLinkError.
		if(mIPEInterface.getEmuType() != 0)
			System.loadLibrary("main");
	}
	
	public static SPEInterface getInstance(){
		if(mSPEInterface == null)
			mSPEInterface = new SPEInterface();
		
		return mSPEInterface;
	}
	
	public int getEmuType(){
		return mIPEInterface.getEmuType();
	}
	
	public void showMenu(int type){
		mIPEInterface.showMenu(type);
	}
	
	public void forceScanGamepad(){
		mIPEInterface.forceScanGamepad();
	}
	
	/**
	 * Order matters: the implementation is initialized, then native init runs, then the emulator
	 * type it reports is pushed into native code.
	 */
	public void init(){
		mIPEInterface.init();
		peInit();
		peSetEmuType(mIPEInterface.getEmuType());
	}
	
	public int mapKey(int code, int source, int action){
		return mIPEInterface.mapKey(code, source, action);
	}
	
	public int mapRAxis(int src, int deviceId){
		return mIPEInterface.mapRAxis(src, deviceId);
	}
	
	public boolean isSupportedGamepad(int device){
		return mIPEInterface.isSupportedGamepad(device);
	}
	
	public void onFuncKeyPressed(int keyCode, int action){
		mIPEInterface.onFuncKeyPressed(keyCode, action);
	}
	
	public void startListenDeviceStat(){
		mIPEInterface.startListenDeviceStat();
	}
	
	public void stopListenDeviceStat(){
		mIPEInterface.stopListenDeviceStat();
	}
	
	public void quit(int status){
		mIPEInterface.quit(status);
	}
	
	public void setCoreId(int id){
		mIPEInterface.setCoreId(id);
	}
	
	public void updateGamepadStat(){
		mIPEInterface.updateGamepadStat();
	}

}
