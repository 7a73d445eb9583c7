/*
 * Shows the articles of one weekly section and opens any tapped article in DetailNews. onCreate
 * picks the section from DBAdapter.getWeeklyDbData() by the launching intent's "position" extra.
 * It uses that section's id as the table name for the listing query and binds the results to the
 * list. callSearch toggles a search panel, tracking whether it is open in searchFlag and swapping
 * the search icon; tapping the panel sends its trimmed text to SearchGlobal and closes the panel
 * again. onResume reports a screen view.
 */
package com.elroza;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.elroza.data.CategoryData;

import daily.excelsior.adapter.DBAdapter;
import daily.excelsior.adapter.weekly_news_listing;
import daily.excelsior.config.Appcontroller;
import daily.excelsior.model.DbData;

import java.util.ArrayList;
import java.util.List;

public class WeeklyNews extends AppCompatActivity{
    ListView list_weekly;
    String weekly_tb;
    private weekly_news_listing WeeklyNewsListAdapter;
    /**
     * Holds the rows shown by the list; click handling indexes into it by row position.
     */
    private List<DbData> news_list = new ArrayList<>();

    LinearLayout ll_search_dialog;
    EditText search_data;
    /**
     * True while the search panel is shown; it is set to false in onCreate before any toggle can
     * read it.
     */
    Boolean searchFlag;
    private ImageView search_icon;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weekly_news_listing);

        searchFlag=false;

        list_weekly = findViewById(R.id.lv_weekly);

        ll_search_dialog = findViewById(R.id.ll_search_dialog);
        search_data = findViewById(R.id.search_text);
        search_icon = findViewById(R.id.iv_search);

        List<CategoryData> categoryList = DBAdapter.getWeeklyDbData();
        Intent intent = getIntent();
        // A missing extra defaults to 0, the first weekly section; a position outside the list
        // makes get throw.
        int pos=intent.getIntExtra("position",0);
        weekly_tb=categoryList.get(pos).id;

        // weekly_tb is also forwarded to DetailNews as "news_table", so the detail screen reads
        // from the same table.
        news_list = DBAdapter.getDbDataWeeklyListing(weekly_tb);
        WeeklyNewsListAdapter = new weekly_news_listing(this, news_list);

        list_weekly.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes news_list directly, so it matches only while the
                // adapter shows rows in list order.
                String newsId = news_list.get(position).getListID();
                String newsDesc = news_list.get(position).getListNewsDesc();
                String newsImage= news_list.get(position).getListNewsImage();
                String newsDate = news_list.get(position).getListNewsDate();
                String newsTitle = news_list.get(position).getListNewsTitle();
                String NewsCommentCount = news_list.get(position).getListCommentCount();
                String NewsUrl = news_list.get(position).getListUrl();


                Intent intent = new Intent(WeeklyNews.this, DetailNews.class);
                intent.putExtra("news_id", newsId);
                intent.putExtra("news_desc", newsDesc);
                intent.putExtra("news_image", newsImage);
                intent.putExtra("news_date", newsDate);
                intent.putExtra("news_title", newsTitle);
                intent.putExtra("news_comment", NewsCommentCount);
                intent.putExtra("news_share_url", NewsUrl);
                intent.putExtra("news_table",weekly_tb);

                startActivity(intent);
            }
        });

        list_weekly.setAdapter(WeeklyNewsListAdapter);

        ll_search_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                /*****************************TO DISAPPEAR KEYBOARD*************************************/
                try{
                    // getCurrentFocus returns null when no view has focus; the resulting exception
                    // is swallowed so the search below still runs.
                    InputMethodManager inputManager = (InputMethodManager)
                            getSystemService(Context.INPUT_METHOD_SERVICE);

                    inputManager.hideSoftInputFromWindow(WeeklyNews.this.getCurrentFocus().
                            getWindowToken(), 0);

                }
                catch (Exception e){


                }
                /*********************************************************************************/
                String search_text= search_data.getText().toString().trim();

                // Blank or whitespace-only text does nothing and the panel stays open; otherwise
                // the panel closes, and the icon and flag return to the same closed state
                // callSearch sets.
                if(search_text.length()>0) {
                    Intent intent = new Intent(WeeklyNews.this, SearchGlobal.class);
                    intent.putExtra("search_val", search_text);
                    startActivity(intent);
                    ll_search_dialog.setVisibility(View.GONE);
                    searchFlag = false;
                    search_icon.setImageResource(R.mipmap.ab_search);
                }
            }
        });


    }

    public void backButton(View view) {
        finish();
    }

    public void callSearch(View view)
    {
        // Each call flips searchFlag: opening clears any earlier text and shows the cross icon,
        // while closing restores the search icon.
        if(searchFlag==true)
        {
            search_icon.setImageResource(R.mipmap.ab_search);
            searchFlag=false;
            ll_search_dialog.setVisibility(View.GONE);
        }
        else
        {
            search_icon.setImageResource(R.mipmap.cross_search);
            search_data.setText("");
            searchFlag=true;

            ll_search_dialog.setVisibility(View.VISIBLE);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including a return from DetailNews or SearchGlobal, so one visit
        // can log several views.
        Appcontroller.getInstance().trackScreenView("weekly News", WeeklyNews.this);

    }
}
