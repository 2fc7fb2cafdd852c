/*
 * Downloads a menu PDF off the main thread into the app's Documents folder as <pdfname>.pdf, the
 * file that ChecksumValue hashes and ShowPdf opens.
 */
package com.bratavel.taj;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class Downloadpdf {
    Context mycontext;

    public Downloadpdf(Context context) {
        // Keeps only the application context, so the worker thread holds no reference to the
        // screen that called it.
        mycontext = context.getApplicationContext();
    }

    public void download(final String url, final String pdfname) {
        // The target path is fixed on the caller's thread. Opening the FileOutputStream replaces
        // any earlier file of the same name.
        final File file = new File(mycontext.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), pdfname + ".pdf");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // try-with-resources closes both streams whether the copy finishes or throws. An
                // IOException is printed and not passed to the caller.
                try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int nread;
                    // read returns -1 at end of stream. Writing only nread bytes keeps leftover
                    // bytes of a short final read out of the file.
                    while ((nread = in.read(buffer)) != -1) {
                        out.write(buffer, 0, nread);
                    }
                    System.out.println("Downloaded " + file);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
