/*
 * Shows every page of a menu PDF from the app's Documents folder, <extra "pdfname">.pdf, one
 * image below the other in a scrolling list; pdfbox-android renders the pages.
 */
package com.bratavel.taj;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import java.io.File;
import java.io.IOException;

public class ShowPdf extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on while the menu is open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        LinearLayout pages = new LinearLayout(this);
        pages.setOrientation(LinearLayout.VERTICAL);
        ScrollView scrollView = new ScrollView(this);
        // The ScrollView takes a single child, so every page goes into the vertical LinearLayout.
        scrollView.addView(pages);
        setContentView(scrollView);

        String pdfname = getIntent().getStringExtra("pdfname");
        // An intent without the extra makes the name "null.pdf". That file normally does not
        // exist, so the load fails and the toast below is shown.
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), pdfname + ".pdf");
        // Must run before PDDocument.load so that pdfbox-android can find its bundled resources.
        PDFBoxResourceLoader.init(getApplicationContext());
        // try-with-resources closes the document once every page is rendered. The bitmaps are
        // already held by the image views.
        try (PDDocument document = PDDocument.load(file)) {
            PDFRenderer renderer = new PDFRenderer(document);
            // Pages are rendered in order inside onCreate, so page i becomes child i of the
            // layout.
            for (int i = 0; i < document.getNumberOfPages(); i++) {
                ImageView page = new ImageView(this);
                // adjustViewBounds lets each ImageView size itself to the page's aspect ratio
                // instead of keeping a fixed box.
                page.setAdjustViewBounds(true);
                page.setImageBitmap(renderer.renderImage(i));
                pages.addView(page);
            }
        } catch (IOException e) {
            // A missing or unreadable file leaves an empty scrolling screen with this toast; the
            // activity stays open.
            e.printStackTrace();
            Toast.makeText(this, "The menu is not available yet.", Toast.LENGTH_LONG).show();
        }
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
}
