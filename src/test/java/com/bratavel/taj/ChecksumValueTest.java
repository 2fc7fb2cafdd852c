/*
 * Checks ChecksumValue.getChecksumValue: a readable empty file gives the expected forty-digit
 * lowercase hex digest of zero bytes, and the same path after deletion gives an empty string
 * rather than an exception.
 */
package com.bratavel.taj;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ChecksumValueTest {

    @Test
    public void givesFortyLowercaseHexDigitsOrEmptyForAnUnreadableFile() throws Exception {
        ChecksumValue checksum = new ChecksumValue(RuntimeEnvironment.getApplication());
        File empty = File.createTempFile("menu", ".pdf");
        assertEquals("da39a3ee5e6b4b0d3255bfef95601890afd80709", checksum.getChecksumValue(empty));
        empty.delete();
        assertEquals("", checksum.getChecksumValue(empty));
    }
}
