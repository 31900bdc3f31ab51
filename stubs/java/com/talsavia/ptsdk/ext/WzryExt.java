/*
 * Stand-in for the core's WzryExt: InitFile creates its file under the context's files dir, and
 * getPath gives that file's path.
 */
package com.talsavia.ptsdk.ext;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public class WzryExt
{
    private static File sFile;

    public static void InitFile(Context context) throws IOException
    {
        sFile = new File(context.getFilesDir(), "wzry");
        sFile.createNewFile();
    }

    public static String getPath()
    {
        return sFile == null ? null : sFile.getAbsolutePath();
    }
}
