/*
 * Hosts the category tabs in a TabFragment, the search panel opened and closed from the toolbar
 * icon, and the menu leading to About us and Settings. The searchFlag field and the panel's
 * visibility change together: callSearch opens the panel and closeSearch hides it. A click on the
 * panel with non-blank text starts SearchGlobal with that text as "search_val" and then closes the
 * panel. The static root and search_icon are set again on each onCreate. When the activity
 * finishes for good, the background news refresh service is stopped.
 */
package com.elroza.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elroza.About_us;
import com.elroza.R;
import com.elroza.SearchGlobal;
import com.elroza.Setting;
import com.elroza.TabFragment;
import com.elroza.service.NewsRefreshService;

/**
 * Main screen: the category tabs, the search panel and the menu to About us and Settings.
 */
public class MainActivity extends BaseActivity {

    /**
     * Static, so the tabs can show the search icon of the running screen.
     */
    public static ImageView search_icon;

    /**
     * Folder of saved article images, laid out as root/table/id.jpg.
     */
    public static String root;

    LinearLayout ll_search_dialog;
    EditText search_data;
    boolean searchFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Recomputed on each creation from the app's private files folder, so it holds a value
        // only after this screen has been created.
        root = getFilesDir().getAbsolutePath() + "/images";
        search_icon = findViewById(R.id.iv_search);
        ll_search_dialog = findViewById(R.id.ll_search_dialog);
        search_data = findViewById(R.id.search_text);

        ll_search_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard();
                String search_text = search_data.getText().toString().trim();
                // Blank text does nothing and the panel stays open.
                if (search_text.length() > 0) {
                    Intent intent = new Intent(MainActivity.this, SearchGlobal.class);
                    intent.putExtra("search_val", search_text);
                    startActivity(intent);
                    closeSearch();
                }
            }
        });

        // On recreation the fragment manager restores the tab fragment itself, so the fragment is
        // added only on a first start.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new TabFragment()).commit();
        }
    }

    /**
     * Toggles the search panel; opening it clears earlier text.
     */
    public void callSearch(View view) {
        // A click on the same icon closes an open panel, so the icon acts as a toggle, and the
        // cross image marks the open state.
        if (searchFlag) {
            closeSearch();
        } else {
            search_icon.setImageResource(R.mipmap.cross_search);
            search_data.setText("");
            searchFlag = true;
            ll_search_dialog.setVisibility(View.VISIBLE);
        }
    }

    private void closeSearch() {
        search_icon.setImageResource(R.mipmap.ab_search);
        searchFlag = false;
        ll_search_dialog.setVisibility(View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_about) {
            startActivity(new Intent(this, About_us.class));
            return true;
        } else if (item.getItemId() == R.id.action_setting) {
            startActivity(new Intent(this, Setting.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the app ends the background refresh.
        if (isFinishing()) {
            NewsRefreshService.stopService(this);
        }
    }
}
