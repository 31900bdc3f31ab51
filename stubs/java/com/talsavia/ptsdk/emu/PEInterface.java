/*
 * Stand-in for the core's emulator interface, a plain replacement for the emulator engine:
 * emulator type 1, keys mapped as InputDeviceManager maps them, right-stick values passed through,
 * and the other calls logged.
 */
package com.talsavia.ptsdk.emu;

import android.util.Log;
import android.view.InputDevice;

import com.talsavia.ptsdk.core.device.InputDeviceManager;
import com.talsavia.ptsdk.i.IPEInterface;

public class PEInterface implements IPEInterface
{
    private static final String TAG = "PEInterface";
    private static final PEInterface sInstance = new PEInterface();

    public static PEInterface getInstance()
    {
        return sInstance;
    }

    @Override
    public int getEmuType()
    {
        return 1;
    }

    @Override
    public void showMenu(int type)
    {
        Log.d(TAG, "showMenu " + type);
    }

    @Override
    public void forceScanGamepad()
    {
        Log.d(TAG, "forceScanGamepad");
    }

    @Override
    public void init()
    {
        Log.d(TAG, "init");
    }

    @Override
    public int mapKey(int code, int source, int action)
    {
        return InputDeviceManager.mapKeyCode(code);
    }

    @Override
    public int mapRAxis(int src, int deviceId)
    {
        return src;
    }

    @Override
    public boolean isSupportedGamepad(int device)
    {
        InputDevice inputDevice = InputDevice.getDevice(device);
        return inputDevice != null
                && (inputDevice.getSources() & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD;
    }

    @Override
    public void onFuncKeyPressed(int keyCode, int action)
    {
        Log.d(TAG, "onFuncKeyPressed " + keyCode + " " + action);
    }

    @Override
    public void startListenDeviceStat()
    {
        Log.d(TAG, "startListenDeviceStat");
    }

    @Override
    public void stopListenDeviceStat()
    {
        Log.d(TAG, "stopListenDeviceStat");
    }

    @Override
    public void quit(int status)
    {
        Log.d(TAG, "quit " + status);
    }

    @Override
    public void setCoreId(int id)
    {
        Log.d(TAG, "setCoreId " + id);
    }

    @Override
    public void updateGamepadStat()
    {
        Log.d(TAG, "updateGamepadStat");
    }
}
