/*
 * Calls the SDK makes into the core's emulator: gamepad detection and state, key and right-axis
 * mapping, the menu, init and quit, and device-state listening.
 */
package com.talsavia.ptsdk.i;

/**
 * The core's emulator interface, reached through SPEInterface.
 */
public interface IPEInterface
{
    int getEmuType();

    void showMenu(int type);

    void forceScanGamepad();

    void init();

    int mapKey(int code, int source, int action);

    int mapRAxis(int src, int deviceId);

    boolean isSupportedGamepad(int device);

    void onFuncKeyPressed(int keyCode, int action);

    void startListenDeviceStat();

    void stopListenDeviceStat();

    void quit(int status);

    void setCoreId(int id);

    void updateGamepadStat();
}
