package com.talsavia.ptsdk.i;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import dalvik.system.DexClassLoader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Loads the core from "o/io.p" and provides reflection helpers to call the
 * classes defined inside it.
 */
public class PTLoader
{
    /**
     * Relative path used under the data dir as "<data dir>/ptsdk/o/io.p" and in the assets as
     * "ptsdk/o/io.p".
     */
    private static final String CORE_PATH = "o/io.p";
    /**
     * Path of a test core, used by prepareCoreTest.
     */
    private static final String EXT_FULL_PATH = "/sdcard/io.p";
    public static Context mContext;
    /**
     * Class loader
     */
    private static DexClassLoader mDcl;
    /**
     * Set from the config asset; forces the core bundled in the APK.
     */
    private static boolean mDisableExtendSDK = false;
    /**
     * Whether update the core.
     */
    private static boolean mVersionChoice = false;
    /**
     * Version of the loaded core.
     */
    public static int mV = 0;
    /**
     * If it is true, the core in the assets dir is used directly (UE4 support).
     */
    private static boolean mUseUeCore = false;

    /**
     * mUseUeCore is still false when this runs, so "plog" is always loaded at class init. It backs
     * the native log method.
     */
    static
    {
        if (!mUseUeCore)
        {
            System.loadLibrary("plog");
        }
    }

    /**
     * Reads four bytes from byteOffset as a big-endian int, e.g. 00 00 01 02 gives 258. The mask
     * stops negative bytes from sign-extending. byteOffset + 3 must be inside b.
     */
    private static int byteToIntBigEnd(byte[] b, int byteOffset)
    {
        return (b[byteOffset] & 0xff) << 24 |
                (b[byteOffset + 1] & 0xff) << 16 |
                (b[byteOffset + 2] & 0xff) << 8 |
                b[byteOffset + 3] & 0xff;
    }

    /**
     * Restores the core from the assets if its MD5 does not match, and
     * returns the path of the zip version.
     *
     * @return
     */
    private static String zipCore(String path)
    {
        // Recopies the APK core over the installed one when checkMd5 fails, then clears
        // "ptsdk/sign". Returns path + ".zip", or null when the asset cannot be copied. The native
        // log call runs on path before the check and again after a recopy.
        log(path);
        String result = null;
        boolean validSignature = checkMd5(path);
        if (!validSignature)
        {
            String destPath = mContext.getFilesDir().getParent() + "/ptsdk/" + CORE_PATH;
            File inFile = new File(destPath);
            inFile.getParentFile().mkdirs();
            InputStream inputStream;
            try
            {
                inputStream = mContext.getAssets().open("ptsdk/" + CORE_PATH);
                if (inputStream == null)
                {
                    return result;
                }
                FileOutputStream fos = new FileOutputStream(destPath);
                int byteCount;
                byte[] bytes = new byte[1024 * 20];
                // read returns -1 at end of stream and never 0 with a non-empty buffer, so the
                // loop ends only at the end.
                while ((byteCount = inputStream.read(bytes)) >= 0)
                {
                    fos.write(bytes, 0, byteCount);
                }
                fos.close();
                inputStream.close();
            }
            catch (IOException e)
            {
                return result;
            }
            /**
             * Clean data dir without valid signature.
             */
            deleteAllFilesOfDir(mContext.getFilesDir().getParent() + "/ptsdk/sign");
            log(path);
        }
        result = path + ".zip";
        return result;
    }

    /**
     * Read field value
     *
     * @return
     */
    public static Object callField(Object instance, Field field)
    {
        Object result = null;
        try
        {
            result = field.get(instance);
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Resolve method
     *
     * @param instance
     * @param method
     * @param parms
     * @return
     */
    public static Object callMethod(Object instance, Method method, Object... parms)
    {
        // Every reflective failure, including an exception thrown by the target, is printed and
        // yields null. Void methods also yield null, so null does not tell failure from success.
        Object result = null;
        try
        {
            result = method.invoke(instance, parms);
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        }
        catch (InvocationTargetException e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Validate signature
     *
     * @param path
     * @return
     */
    private static boolean checkMd5(String path)
    {
        // We will put the orignal file and zip version in the same dirs.
        String md5 = null;
        // The header MD5 is checked against the ".zip" sibling of path, not path itself. Returns
        // false when the installed core's header cannot be read.
        if (new File(path).exists())
        {
            if (getCInfo(true) == null)
            {
                return false;
            }
            md5 = getCInfo(true).mMd5;
        }
        return md5.equals(PTLoader.getFileMD5(path + ".zip"));
    }

    /**
     * Clean useless garbage
     *
     * @param path
     */
    private static void deleteAllFilesOfDir(String path)
    {
        File file = new File(path);
        if (!file.exists())
        {
            return;
        }
        // Children are removed first because File.delete fails on a non-empty directory.
        if (!file.isFile())
        {
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++)
            {
                deleteAllFilesOfDir(files[i].getAbsolutePath());
            }
            file.delete();
            return;
        }
        file.delete();
    }

    /**
     * Read the version number and MD5 from the core header
     *
     * @return null if the core can not be read
     */
    private static CInfo getCInfo(boolean inner)
    {
        // Header layout: bytes 0-3 are the version, big-endian, and bytes 4-35 the expected MD5 as
        // 32 hex characters. inner true reads the installed copy under the data dir, false reads
        // the asset. Returns null only when the source cannot be opened or read.
        CInfo result = null;
        InputStream ins = null;
        if (!inner)
        {
            try
            {
                ins = mContext.getAssets().open("ptsdk/" + CORE_PATH);
            }
            catch (IOException e)
            {
                e.printStackTrace();
                return result;
            }
        }
        else
        {
            try
            {
                ins = new FileInputStream(mContext.getFilesDir().getParent() + "/ptsdk/" + CORE_PATH);
            }
            catch (FileNotFoundException e)
            {
                e.printStackTrace();
                return result;
            }
        }
        int c = 0;
        byte[] bytes = new byte[64];
        // read may return fewer bytes than asked, so this loops until 64 bytes are in or the
        // stream ends.
        while (c < bytes.length)
        {
            try
            {
                int n = ins.read(bytes, c, bytes.length - c);
                if (n < 0)
                {
                    // On an early end of stream the header is built from what was read, and unread
                    // bytes stay zero.
                    result = new CInfo(PTLoader.byteToIntBigEnd(bytes, 0), new String(bytes).substring(4, 36));
                    ins.close();
                    return result;
                }
                c += n;
            }
            catch (IOException e)
            {
                e.printStackTrace();
                return result;
            }
        }
        try
        {
            ins.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        result = new CInfo(PTLoader.byteToIntBigEnd(bytes, 0), new String(bytes).substring(4, 36));
        return result;
    }

    /**
     * Find the class
     *
     * @param className
     * @return
     */
    public static Class getClass(String className)
    {
        Class result = null;
        try
        {
            // Static initializers run on load, and lookup goes through mDcl, so call this only
            // after init has set it.
            result = Class.forName(className, true, mDcl);
        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Find the field
     *
     * @param className
     * @param desiredField
     * @return
     */
    public static Field getField(String className, String desiredField)
    {
        Field result = null;
        try
        {
            // A class that is not found makes getClass return null, so this throws
            // NullPointerException instead of returning null.
            result = PTLoader.getClass(className).getField(desiredField);
        }
        catch (NoSuchFieldException e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * MD5 of a file as hex string
     *
     * @param file
     * @return
     */
    public static String getFileMD5(File file)
    {
        if (!file.exists() || !file.isFile())
        {
            return null;
        }
        MessageDigest digest;
        BigInteger bi;
        FileInputStream in;
        byte buffer[] = new byte[8192];
        int len;
        file.setReadable(true);
        try
        {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer, 0, 1024)) != -1)
            {
                digest.update(buffer, 0, len);
            }
            in.close();
            // Signum 1 keeps the digest positive. Padding keeps the leading zeros, so a digest
            // starting with byte 0x0f still gives 32 characters.
            bi = new BigInteger(1, digest.digest());
            return String.format("%032x", bi);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * MD5 of a file as hex string
     *
     * @param filePath
     * @return
     */
    public static String getFileMD5(String filePath)
    {
        return PTLoader.getFileMD5(new File(filePath));
    }

    /**
     * Get the class loader
     *
     * @return
     */
    public static DexClassLoader getLoader()
    {
        return mDcl;
    }

    /**
     * Find the method
     *
     * @param className
     * @param method
     * @param parms
     * @return
     */
    public static Method getMethod(String className, String method, Class<?>... parms)
    {
        // As in getField, an unknown class throws NullPointerException here rather than yielding
        // null.
        Method result = null;
        try
        {
            // getClass(className) : find the class
            // getMethod(method,parms) : find the method in this class
            result = PTLoader.getClass(className).getMethod(method, parms);
        }
        catch (NoSuchMethodException e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Initialize the core loader
     *
     * @param context
     */
    private static void init(Context context)
    {
        // A null context falls back to the one kept from an earlier init. mContext must be set
        // before prepareCore and obtainEc read it.
        if (null == context)
        {
            context = mContext;
        }
        mContext = context;

        // getDir prefixes "app_", so optimized dex output goes to "<data dir>/app_a073d4".
        File dir = mContext.getDir("a073d4", Context.MODE_PRIVATE);
        dir.mkdirs();
        // The stored choice is read and then cleared. A stored true therefore skips the forced
        // recopy for exactly one init, and later inits force it again until true is stored once
        // more.
        if (!VersionPreference.getVersionChoice(mContext))
        {
            mVersionChoice = true;
        }
        VersionPreference.setVersionChoice(mContext, false);
        String corePath = null;
        if (!mUseUeCore)
        {
            corePath = prepareCore(mContext);
        }
        else
        {
            corePath = prepareUECore(mContext);
        }
        // Native libraries for the core are searched in "<data dir>/lib/". The app's class loader
        // is the parent, so classes it already has take precedence over the core's copies.
        new File(corePath).setReadable(true);
        // Load the core dex.
        mDcl = new DexClassLoader(corePath, dir.getAbsolutePath(), mContext.getFilesDir().getParent() + "/lib/",
                context.getClassLoader());

        // Clean up files
        new File(corePath).delete();
        // With CORE_PATH "o/io.p" the suffix is "/io.p", so this deletes "<dir>/io.p.dex".
        new File(dir.getAbsoluteFile() + CORE_PATH.substring(CORE_PATH.lastIndexOf("/")) + ".dex").delete();
    }

    /**
     * Create an instance of the class through its constructor taking the activity
     *
     * @param context
     * @param clazz
     * @return
     */

    private static Object loadActivityConstructorClass(Activity context, Class paramClass,
            String clazz)
    {
        // 1.mDcl is null
        if (mDcl == null)
        {
            // The first use runs init with this activity. Later calls reuse mDcl whatever context
            // they pass.
            init(context);
        }
        try
        {
            // constructor taking the activity wrapper
            Constructor cstor = mDcl.loadClass(clazz).getConstructor(paramClass);
            // The constructor is matched on paramClass exactly, so the core class needs a public
            // constructor taking PTExtActivity or PTExtNativeActivity. Any failure returns null,
            // which the typed wrappers pass on.
            return cstor.newInstance(context);
        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (InstantiationException e)
        {
            e.printStackTrace();
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
        catch (NoSuchMethodException e)
        {
            e.printStackTrace();
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        }
        catch (InvocationTargetException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    public static ICoreActivity loadIOpenActivity(PTExtActivity context, String clazz)
    {
        return (ICoreActivity) loadActivityConstructorClass(context, PTExtActivity.class, clazz);
    }

    public static ICoreNativeActivity loadIOpenNativeActivity(PTExtNativeActivity context, String clazz)
    {
        return (ICoreNativeActivity) loadActivityConstructorClass(context, PTExtNativeActivity.class, clazz);
    }


    /**
     * Create an instance of the class through its non-argument constructor
     *
     * @param context
     * @param clazz
     * @return
     */
    public static Object loadNonParamClass(Context context, String clazz)
    {
        // 1.mDcl is null
        if (mDcl == null)
        {
            init(context);
        }
        try
        {
            // get full class name and load this class
            Class cl = mDcl.loadClass(clazz);
            // get no argument constructor
            Constructor ctor = cl.getConstructor();
            // utilize construct to generate instance of the target class
            return ctor.newInstance();
        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (InstantiationException e)
        {
            e.printStackTrace();
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        }
        catch (NoSuchMethodException e)
        {
            e.printStackTrace();
        }
        catch (InvocationTargetException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Load the singleton method which non-argument
     *
     * @param context
     * @param clazz
     * @return
     */
    public static Object loadSingleInstanceClass(Context context, String clazz, String methodName)
    {
        // 1.mDcl is null
        if (mDcl == null)
        {
            init(context);
        }
        try
        {
            Class cl = mDcl.loadClass(clazz);
            Method me = cl.getMethod(methodName);
            // invoke ignores the receiver for a static method. methodName must name a public
            // static method with no parameters.
            return me.invoke(cl);
        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        }
        catch (NoSuchMethodException e)
        {
            e.printStackTrace();
        }
        catch (InvocationTargetException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Native log initialization
     */
    private static native void log(String str);

    /**
     * Read config
     *
     * @param context
     */
    private static void obtainEc(Context context, String fileName)
    {
        InputStream ins;
        try
        {
            ins = context.getAssets().open(fileName);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return;
        }
        InputStreamReader inputreader = new InputStreamReader(ins);
        BufferedReader buffreader = new BufferedReader(inputreader);
        String line;
        try
        {
            line = buffreader.readLine();
            // A missing asset or an empty file leaves mDisableExtendSDK as it was.
            if (line != null)
            {
                line = line.trim();
            }
            if (line == null)
            {
                buffreader.close();
                return;
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return;
        }
        // The fourth character of the trimmed first line is the switch, e.g. "abc1" disables the
        // extended core. The line must hold at least four characters.
        if (line.charAt(3) == '1')
        {
            mDisableExtendSDK = true;
        }
        try
        {
            buffreader.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Compare the version of the current core with the core within the APK;
     * the APK core is copied out unless the current one is newer.
     */
    private static String prepareCore(Context context)
    {
        String result = null;

        // configure data/ptsdk/o/io.p (operate the internal file system and read operation)
        String fullPath = context.getFilesDir().getParent() + "/ptsdk/" + CORE_PATH;

        // 1.check whether there is the core file ( io.p within the /data ?)
        File inFile = new File(fullPath);

        // 2.get the version code of the APK accompanied core
        int oVersion = getCInfo(false).mVersion;

        boolean bReadInnerVersion = false;

        int iVersion = -1;

        // 3.get the version code of the current core
        if (inFile.exists())
        {
            if (getCInfo(true) != null)
            {
                iVersion = getCInfo(true).mVersion;
            }
            else
            {
                deleteAllFilesOfDir(context.getFilesDir().getParent() + "/ptsdk/sign");
            }
        }
        // This must run before the version decision below, since it may set mDisableExtendSDK. The
        // flag is never reset, so once set it stays for the process.
        obtainEc(mContext, "ptsdk/ec");

        // The APK core is copied out when the stored choice forces it, when the config disables
        // the extended core, or when its version is not older than the installed one. Equal
        // versions also recopy. An absent or unreadable installed core leaves iVersion at -1, so
        // the copy then always happens.
        if (mVersionChoice || mDisableExtendSDK || oVersion >= iVersion)
        {
            inFile.getParentFile().mkdirs();
            bReadInnerVersion = false;
            InputStream inputStream;
            try
            {
                inputStream = context.getAssets().open("ptsdk/" + CORE_PATH);
                if (inputStream == null)
                {
                    return result;
                }
                FileOutputStream fos = new FileOutputStream(fullPath);
                int byteCount;
                byte[] bytes = new byte[1024 * 20];
                while ((byteCount = inputStream.read(bytes)) >= 0)
                {
                    fos.write(bytes, 0, byteCount);
                }
                fos.close();
                inputStream.close();
            }
            catch (IOException e)
            {
                return result;
            }
        }
        else
        {
            bReadInnerVersion = true;
        }

        // 4.load the core
        mV = getCInfo(bReadInnerVersion).mVersion;
        Log.d("OpenGLRenderer", mV + "-" + bReadInnerVersion);
        // load the core
        result = zipCore(fullPath);
        return result;
    }

    /**
     * The core test. 【Use /sdcard/io.p for test】
     */
    private static String prepareCoreTest(Context context)
    {
        // Only the native log call runs on the external file, with no MD5 or version check, and
        // the zip path is returned as is.
        if (!mUseUeCore)
        {
            log(EXT_FULL_PATH);
        }
        return EXT_FULL_PATH + ".zip";
    }

    /**
     * UE4 support
     */
    private static String prepareUECore(Context context)
    {
        String result = null;
        String fullPath = context.getFilesDir().getParent() + "/ptsdk/" + CORE_PATH;
        File inFile = new File(fullPath);
        inFile.getParentFile().mkdirs();
        InputStream inputStream;
        try
        {
            inputStream = context.getAssets().open("ptsdk/" + CORE_PATH);
            if (inputStream == null)
            {
                return result;
            }
            FileOutputStream fos = new FileOutputStream(fullPath);
            int byteCount;
            byte[] bytes = new byte[1024 * 20];
            while ((byteCount = inputStream.read(bytes)) >= 0)
            {
                fos.write(bytes, 0, byteCount);
            }
            fos.close();
            inputStream.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return result;
        }

        // Unlike prepareCore, no MD5 or version check is made and mV stays unchanged. The copy is
        // always overwritten and renamed to the ".zip" path.
        inFile.renameTo(new File(fullPath + ".zip"));
        result = fullPath + ".zip";

        return result;
    }

    public static String runIndependenceMethod(Context context, String clazz, String methodName)
    {
        // 1.mDcl is null
        if (mDcl == null)
        {
            init(context);
        }
        try
        {
            Class cl = mDcl.loadClass(clazz);
            Method me = cl.getMethod(methodName);
            // A result that is not a String throws ClassCastException here, since the catches do
            // not cover it.
            return (String) me.invoke(cl);
        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        }
        catch (NoSuchMethodException e)
        {
            e.printStackTrace();
        }
        catch (InvocationTargetException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    public static void runIndependenceMethodPContext(Context context, String clazz, String methodName)
    {
        // 1.mDcl is null
        if (mDcl == null)
        {
            init(context);
        }
        try
        {
            Class cl = mDcl.loadClass(clazz);
            // The target must declare its parameter as Context exactly, because getMethod does not
            // match a subclass type.
            Method me = cl.getMethod(methodName, Context.class);
            me.invoke(cl, context);
        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        }
        catch (NoSuchMethodException e)
        {
            e.printStackTrace();
        }
        catch (InvocationTargetException e)
        {
            e.printStackTrace();
        }
    }
}
