/*
 * Adds nothing to the support library FileProvider; it only gives it a class name of its own.
 */
package com.mivorio.dev518376.app490893;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {
}
