/*
 * Runs one launch of the app with optional replacement data from the "data" system property,
 * capturing the launch screen through the onSplash hook and the main screen once the first tab has
 * settled. It then prints each tab title, marking the selected one, and each row of the selected
 * tab's list. The screens directory must exist before launchApp, because onSplash writes its image
 * during the launch.
 */
package com.elroza;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.Html;
import android.view.View;
import android.widget.ListView;

import com.elroza.activity.MainActivity;
import com.elroza.activity.Splash;
import com.google.android.material.tabs.TabLayout;

import daily.excelsior.adapter.DBAdapter;
import daily.excelsior.model.DbData;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README), not a test: launches the app from its launcher screen against the
 * stand-in server, prints what the main screen shows and writes a PNG of each screen it reached
 * to target/screens/. -Ddata=FILE serves another data file.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        String data = System.getProperty("data");
        if (data != null) writeData(Files.readString(Paths.get(data)));
        // Created before launchApp because onSplash writes 1-splash.png while the launch is still
        // in progress.
        Files.createDirectories(Paths.get("target/screens"));

        MainActivity main = launchApp();
        TabLayout tabs = main.findViewById(R.id.tabs);
        waitFor("the tabs", () -> tabs.getTabCount() > 0);
        // The page for the first stored category is shown; findViewById returns null when that
        // page has no R.id.listLV.
        ListView list = showTab(main, DBAdapter.getCategoryDbData().get(0).id).findViewById(R.id.listLV);
        // The wait ends in any of three cases (no list, rows laid out, or an empty adapter), so a
        // tab without rows does not stall it.
        waitFor("the first tab's rows", () -> list == null || list.getChildCount() > 0 || list.getAdapter().isEmpty());
        screenshot(main, "2-main");

        System.out.println("== Main screen: " + tabs.getTabCount() + " tabs");
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Titles are trimmed because the tab texts carry padding spaces, as TabFragmentTest's
            // "      Latest News      " shows.
            System.out.println("  [" + tabs.getTabAt(i).getText().toString().trim() + "]"
                    + (tabs.getSelectedTabPosition() == i ? "  (selected)" : ""));
        }
        System.out.println("== Rows of the selected tab:" + (list == null ? " (it shows no list)" : ""));
        // The null check in the loop condition skips the row listing when the page shows no list.
        for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
            DbData row = (DbData) list.getAdapter().getItem(i);
            // Html.fromHtml turns any markup in the stored title into plain text for printing.
            System.out.println("  " + Html.fromHtml(row.getListNewsTitle()) + "  (Posted on " + row.getListNewsDate() + ")");
        }
        System.out.println("== Screens written to target/screens/");
    }

    @Override
    void onSplash(Splash splash) throws IOException {
        // Called with the Splash during launchApp, so its screen is captured before MainActivity
        // replaces it.
        screenshot(splash, "1-splash");
    }

    /**
     * Draws the decor view into a bitmap of its current size, so the view must already be laid
     * out, because Bitmap.createBitmap rejects a width or height of 0. NATIVE graphics mode is
     * what makes the drawing produce real pixels.
     */
    private static void screenshot(Activity activity, String name) throws IOException {
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // Try-with-resources closes the file even if compress fails. The quality value 100 has no
        // effect on PNG, which is lossless.
        try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
