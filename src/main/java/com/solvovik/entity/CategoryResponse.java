/*
 * Wraps the category API reply and caches it in app-private storage with Java object
 * serialization, so every nested type must be Serializable. writeFile replaces the whole cache
 * file and readFile returns what was last written.
 */
package com.solvovik.entity;

import android.content.Context;
import android.support.annotation.Keep;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

@Keep
public class CategoryResponse implements Serializable {
    public CategoryEntity data;
    public Boolean result;

    private static final String CACHE_FILE_NAME = "post.xml";

    /**
     * Throws FileNotFoundException, an IOException, when nothing was written yet; the finally
     * block closes the file even if readObject fails.
     */
    public static CategoryResponse readFile(Context context) throws IOException, ClassNotFoundException {
        FileInputStream fis = context.openFileInput(CACHE_FILE_NAME);
        try {
            ObjectInputStream in = new ObjectInputStream(fis);
            CategoryResponse response = (CategoryResponse) in.readObject();
            in.close();
            return response;
        } finally {
            fis.close();
        }
    }

    public static void writeFile(Context context, CategoryResponse response) throws IOException {
        // MODE_PRIVATE overwrites any earlier cache rather than appending to it.
        FileOutputStream fos = context.openFileOutput(CACHE_FILE_NAME, Context.MODE_PRIVATE);
        try {
            ObjectOutputStream out = new ObjectOutputStream(fos);
            out.writeObject(response);
            out.close();
        } finally {
            fos.close();
        }
    }
}
