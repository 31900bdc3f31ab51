/*
 * Plain mutable pair holding a core's version number and the MD5 string its header claims.
 */
package com.talsavia.ptsdk.i;

/**
 * Version and expected MD5 read from a core's header.
 */
public class CInfo
{
    public int mVersion;
    public String mMd5;

    public CInfo(int version, String md5)
    {
        mVersion = version;
        mMd5 = md5;
    }
}
