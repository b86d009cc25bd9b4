/*
 * Opens a named file from the application's assets through the context from ApplicationImp and
 * wraps it in a buffered stream. The caller must close the stream, and a missing asset raises
 * IOException.
 */
package com.velroto.keyboard.imemodule.libs.pinyin4j;

import com.velroto.keyboard.imemodule.application.ApplicationImp;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

class ResourceHelper {
    static BufferedInputStream getResourceInputStream(String resourceName)
            throws IOException {
        InputStream is =  ApplicationImp.getContext().getAssets().open(resourceName);
        return new BufferedInputStream(is);
    }
}
