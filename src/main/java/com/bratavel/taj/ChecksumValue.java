/*
 * Computes a file's SHA-1 as a lowercase 40-character hex string. The venue screens compare it
 * with the server's hash to decide whether their downloaded PDF must be fetched again.
 */
package com.bratavel.taj;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ChecksumValue {
    Context mycontext;
    public  ChecksumValue(Context context)
    {
        mycontext = context.getApplicationContext();
    }
    public String getChecksumValue(File location) {
        try (FileInputStream fis = new FileInputStream(location)) {
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] dataBytes = new byte[1024];

            int nread = 0;
            while ((nread = fis.read(dataBytes)) != -1) {
                md.update(dataBytes, 0, nread);
            }
            byte[] mdbytes = md.digest();

            //convert the byte to hex format
            StringBuffer sb = new StringBuffer("");
            for (int i = 0; i < mdbytes.length; i++) {
                // Adding 0x100 forces three hex digits, and substring(1) drops the leading 1. For
                // example, byte 0x0a gives 266, then 10a, then 0a.
                sb.append(Integer.toString((mdbytes[i] & 0xff) + 0x100, 16).substring(1));
            }

            return sb.toString();
        }catch(NoSuchAlgorithmException ex)
        {
            ex.printStackTrace();
        }
        catch(IOException ex)
        {
            ex.printStackTrace();
        }
       // Reached only after an exception, so a missing or unreadable file returns the empty
       // string.
       return "";
    }
}
