package com.bratavel.taj;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class MenuSyncTest extends Kiosk {

    @Test
    public void theMenuIsDownloadedAgainOnlyWhenItsChecksumOrVersionDiffers() throws Exception {
        File menu = documents("bluebar.pdf");
        String served = checksum(new File("stubs/hotel", data("dining.4.pdf")));
        DatabaseHelper database = new DatabaseHelper(app);

        // No stored version: downloaded, and its row inserted.
        open(BlueBar.class);
        waitFor(() -> served.equals(checksum(menu)));
        assertEquals(data("dining.4.version"), database.getpdfversion("bluebar.pdf"));

        // The same file and version: nothing is downloaded.
        menu.setLastModified(1000);
        waitForSlides(open(BlueBar.class), R.id.imageView12, "dining.4");
        Thread.sleep(500);
        assertEquals(1000, menu.lastModified());

        // The local file's checksum differs: downloaded, and the row updated to the server's version.
        Files.write(menu.toPath(), "not the menu".getBytes(StandardCharsets.UTF_8));
        database.updatepdfinfo("bluebar.pdf", "5");
        open(BlueBar.class);
        waitFor(() -> served.equals(checksum(menu)));
        assertEquals(data("dining.4.version"), database.getpdfversion("bluebar.pdf"));

        // The server's version is newer: downloaded, and the row updated.
        database.updatepdfinfo("bluebar.pdf", "0");
        menu.setLastModified(1000);
        open(BlueBar.class);
        waitFor(() -> menu.lastModified() != 1000 && served.equals(checksum(menu)));
        assertEquals(data("dining.4.version"), database.getpdfversion("bluebar.pdf"));
    }
}
