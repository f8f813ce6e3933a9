/*
 * Reads a packaged asset file into a string decoded as UTF-8. It returns an empty string, rather
 * than throwing, when opening or reading fails.
 */
package com.velsano.utils;

import android.content.Context;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetReader {
    public static String readAsset(Context context, String fileName) {
        InputStream in = null;
        String content = "";

        try {
            in = context.getResources().getAssets().open(fileName);

            // get the size of the file
            int size = in.available();

            // read the entire file into a byte array
            byte[] buffer = new byte[size];
            // The buffer is sized from available(), and readFully either fills it exactly or
            // throws EOFException, which the catch turns into an empty result.
            new DataInputStream(in).readFully(buffer);
            content = new String(buffer, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null)
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }

        return content;
    }
}
