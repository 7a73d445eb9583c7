/*
 * Keeps the local news database up to date in the background by fetching the category list and
 * then each category's articles. A Timer fires every two hours and posts the task runnable to the
 * main-thread Handler; every twelfth tick, starting with the first, it asks for the category list
 * through ApiHitAndHandle, and onSuccess stores that list and, if a first-load listener is set,
 * runs GetInitialCategories. refreshAllCategories and loadRequiredCategories fill
 * categoryDatasAllData, a queue worked through by chained RefreshData tasks: each fetches the head
 * category, then removes it, starts the next and reports the category id to
 * ServiceRefreshCallbackManager subscribers. refreshData being non-null marks a running chain.
 */
package com.elroza.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.elroza.apiHandle.ApiClient;
import com.elroza.apiHandle.ApiHitAndHandle;
import com.elroza.apiHandle.ApiInterface;
import com.elroza.apiHandle.ApiResponse;
import com.elroza.data.CategoryData;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import daily.excelsior.adapter.DBAdapter;
import daily.excelsior.config.Handle;
import daily.excelsior.config.NetworkCheck;
import daily.excelsior.config.SessionManager;
import daily.excelsior.model.DbData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class NewsRefreshService extends Service implements ApiResponse {

    private static final String TAG = "NewsRefreshService";

    private ApiHitAndHandle apiHitAndHandle;
    private ApiInterface apiInterface;
    private ServiceRefreshCallbackManager serviceRefreshCallbackManager;

    /**
     * Static and set by getInstace; RefreshData uses it for the network check and falls back to
     * the application context while it is null.
     */
    private static Context mContext;
    private static NewsRefreshService newsRefreshService;

    private static Timer timer;
    private static TimerTask timerTask;

    /**
     * Non-null only while a chain runs; while it is set the queue holds at least one item, its
     * head being the category in progress.
     */
    RefreshData refreshData;

    private static FirstLoadCallback firstLoadCallback;

    /**
     * Tick counter for task; it is only read and written on the Handler's thread.
     */
    private int count = 0;

    /**
     * Example: runs 1 to 12 see count 0 to 11, so only the first fetches categories; run 13 sees
     * 12, resets to 0 and fetches again, so with a two-hour period the list is refetched every 24
     * hours. refreshAllCategories follows in the same run right after the request is issued.
     */
    Runnable task = new Runnable() {
        @Override
        public void run() {
            log("Hitting Data at count : " + count);
            // the category list itself is re-fetched only every 12th tick
            if (count == 12) {
                count = 0;
            }
            if (count == 0) {
                getCategories();
            }
            refreshAllCategories();
            count++;
        }
    };

    private Call getCategories;
    private ArrayList<CategoryData> categoryDatasInitialLoad = new ArrayList<>();
    private ArrayList<CategoryData> categoryDatasAllData = new ArrayList<>();

    /**
     * Bound to the thread that constructs the service, the main thread for a system-created one,
     * so ticks, queue changes and AsyncTask.execute calls, which must happen on the UI thread, all
     * stay on it.
     */
    private Handler handler = new Handler();
    public NewsRefreshService() {
    }

    /**
     * Before the system starts the service this returns a plain object with no context or API
     * clients; onStartCommand then swaps in the running service.
     */
    public static NewsRefreshService getInstace(Context context) {
        mContext = context;


        if (newsRefreshService == null) {
            newsRefreshService = new NewsRefreshService();
        }
        return newsRefreshService;
    }

    /**
     * Replaces the queue with every stored category and starts a chain only when the database has
     * categories and no chain runs; returns true only if a RefreshData task was started.
     */
    public boolean refreshAllCategories() {
        if (DBAdapter.getCategoryDbData().size() > 0) {
            if (refreshData == null) {
                categoryDatasAllData = DBAdapter.getCategoryDbData();
                return loadNextData(false);
            }
            return false;
        }
        return false;
    }

    /**
     * Replaces the queue with the stored categories whose ids appear in ids, in ids order. A
     * running chain keeps the category it is refreshing at the head, so its task hands on to the
     * first of them. Unknown ids are skipped and a repeated id is queued twice. If the database
     * has no categories, the queue is left unchanged and nothing starts.
     */
    public void loadRequiredCategories(String[] ids) {
        ArrayList<CategoryData> categoryDatas = new ArrayList<>();
        if (DBAdapter.getCategoryDbData().size() > 0) {
            categoryDatas = DBAdapter.getCategoryDbData();
            // Keeps index 0 when a chain runs, because that task removes the head in
            // onPostExecute; example: queue [A,B,C] with A running and ids {D,B} becomes [A,D,B],
            // so D follows A.
            categoryDatasAllData.subList(refreshData == null ? 0 : 1, categoryDatasAllData.size()).clear();
        }
        if (categoryDatas.size() > 0) {
            for (String id : ids) {
                for (CategoryData categoryData : categoryDatas) {
                    if (id.equals(categoryData.id)) {
                        categoryDatasAllData.add(categoryData);
                    }
                }
            }
            // Does nothing while a chain runs; the running chain picks up the new queue when its
            // task finishes.
            loadNextData(false);
        }
    }

    /**
     * isPostExecute lets a finishing task hand over even though refreshData still points to it;
     * returns true when a new task was started on the queue head.
     */
    private boolean loadNextData(boolean isPostExecute) {
        if (categoryDatasAllData.size() > 0) {
            if (refreshData == null || isPostExecute) {
                refreshData = new RefreshData(categoryDatasAllData.get(0));
                refreshData.execute();
                return true;
            }
            return false;
        }
        return false;
    }

    public static void startService(Context context) {
        context.startService(new Intent(context, NewsRefreshService.class));
    }

    /**
     * The timer is stopped before the stop request so no further tick is posted; stopTimer leaves
     * a RefreshData chain already under way alone.
     */
    public static void stopService(Context context) {
        stopTimer();
        context.stopService(new Intent(context, NewsRefreshService.class));
        log("  stopService");
    }

    /**
     * Static, and it gates the first load: without a listener, onSuccess saves categories but
     * never runs GetInitialCategories.
     */
    public static void setRefreshListener(FirstLoadCallback callback) {
        firstLoadCallback = callback;
    }

    /**
     * Both fields are static, so this stops a timer started by any instance; nulling timer keeps a
     * second call from cancelling again.
     */
    public static void stopTimer() {
        if (timer != null && timerTask != null) {
            timerTask.cancel();
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so clients can only start it, not bind to it.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Each start command makes this the shared instance, builds the API clients that the first
     * tick's getCategories needs, and restarts the timer with count 0, so categories are fetched
     * again at once.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        log(">>>>>>>>>>>>>>> Service Start");
        newsRefreshService = this;

        apiHitAndHandle = ApiHitAndHandle.getInstance();
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        serviceRefreshCallbackManager = ServiceRefreshCallbackManager.getInstance();
        DBAdapter.init(this);
        init();
        return super.onStartCommand(intent, flags, startId);
    }

    private void init() {
        count = 0;
        startTimer();
    }

    @Override
    public void onDestroy() {
        log(">>>>>>>>> Service Destroy");
        stopTimer();
    }

    /**
     * Stopping first keeps repeated starts from leaving two timers; the task runs on the Timer's
     * own thread and only posts to handler.
     */
    public void startTimer() {
		stopTimer();
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(task);
            }
        };
        // 1 ms delay gives an almost immediate first tick; the period is 7,200,000 ms.
        timer.schedule(timerTask, 1, 1000 * 60 * 60 *2); // 2 hours

    }

    @Override
    public void onSuccess(Call call, Object o) {
        // Only entries of type "single" get a link from Hit_link; the one named "video" is pointed
        // at a fixed page URL instead, and other types keep an empty link.
        JsonObject jsonObject = (JsonObject) o;
        JsonArray allCat = jsonObject.getAsJsonArray("all_cat");
        // A new list, so an initial load still running keeps iterating the one it was given.
        categoryDatasInitialLoad = new ArrayList<>();
        for (int i = 0; i < allCat.size(); i++) {
            JsonObject object = allCat.get(i).getAsJsonObject();
            String catName = object.get("name").getAsString();
            String catId = object.get("id").getAsString();
            String catType = object.get("type").getAsString();
            String hitLink = "";
            if (catType.equalsIgnoreCase("single")) {
                hitLink = object.get("Hit_link").getAsString();
                Log.i("kb_before",hitLink);
                if(catName.equalsIgnoreCase("video"))
                {
                hitLink = "http://www.newsportal.example/api/get_page/?slug=obituaries/";
                }
            }
            CategoryData data = new CategoryData(catId, catName, catType, hitLink);
            categoryDatasInitialLoad.add(data);
        }
        log(">>>>>>>>>>>>>>>>>>> Refreshing categories");

        // The catch swallows any SQLiteException; only a missing-table one is logged, and the new
        // categories are stored either way.
        try {
            DBAdapter.deleteTableData("subcategory");
        } catch (SQLiteException e) {
            if (e.getMessage().contains("no such table")) {
                Log.e(TAG, "Creating table " + "subcategory" + "because it doesn't exist!");
            }
        }

        DBAdapter.addDbCategoryData(categoryDatasInitialLoad);
        // An empty list with a listener reports onNoData; with no listener nothing more happens
        // here and the next tick's refreshAllCategories reads the stored list.
        if (categoryDatasInitialLoad.size() > 0 && firstLoadCallback != null) {
            log("Starting loading categories");
            new GetInitialCategories().execute();
        } else if (firstLoadCallback != null) {
            firstLoadCallback.onNoData();
        }


    }

    @Override
    public void onError(Call call, String errorMsg) {
        if (firstLoadCallback != null)
            firstLoadCallback.onLoadFail(errorMsg, call, this);
    }

    private void getCategories() {
        getCategories = apiInterface.getCategories();
        apiHitAndHandle.makeApiCall(getCategories, false, this);

    }

    private boolean loadInitialCategories() {
        // Local copy of the field, read once before the loop starts.
        ArrayList<CategoryData> categoryDatasInitialLoad = this.categoryDatasInitialLoad;
        if (categoryDatasInitialLoad == null) {
            categoryDatasInitialLoad = DBAdapter.getCategoryDbData();
        }
        if (categoryDatasInitialLoad.size() != 0) {
            // only the first two loadable categories are fetched up front; skipped ones extend the limit
            int count = 2;
            for (int i = 0; i < categoryDatasInitialLoad.size() && i < count; i++) {
                String categoryId = categoryDatasInitialLoad.get(i).id;
                // The second test is true whenever the first is, so only "horoscope" is skipped.
                // Example: [horoscope, top, city, sport] skips index 0, raises the limit to 3,
                // fetches top and city and stops.
                if(categoryId.equals("horoscope") && !categoryId.equals("weekly_special")){
                    count ++;
                    continue;
                }

                else{
                    try {
                        // Runs on the AsyncTask worker thread; a reply whose status is not "ok" is
                        // skipped yet still counts toward the limit.
                        final JSONObject object = Handle.HTTPGet(categoryDatasInitialLoad.get(i).hitLink);
                        if (object.getString("status").equals("ok")) {
                            JSONArray news = object.getJSONArray("news_detail");
                            List<DbData> dbData = new ArrayList<>();
                            for (int j = 0; j < news.length(); j++) {
                                JSONObject object1 = news.getJSONObject(j);
                                String title = object1.getString("title");
                                String newsId = object1.getString("news_id");
                                String postDate = object1.getString("post_date");
                                String description = object1.getString("description");
                                String img_url = object1.getString("image");
                                String shareLink = object1.getString("shar_link");
                                String comCount = object1.getString("comment_count");
                                // An empty image becomes the marker "no".
                                if (img_url.equalsIgnoreCase("")) {
                                    img_url = "no";
                                }
                                dbData.add(new DbData(
                                        newsId,
                                        title,
                                        postDate,
                                        description,
                                        img_url,
                                        comCount,
                                        shareLink));
                            }
                            // The full list is built before the table is emptied, so a parse error
                            // leaves the old rows in place.
                            try {
                                DBAdapter.deleteTableData(categoryDatasInitialLoad.get(i).id);
                            } catch (SQLiteException e) {
                                if (e.getMessage().contains("no such table")) {
                                    Log.e(TAG, "Creating table " + categoryDatasInitialLoad.get(i).id + "because it doesn't exist!");
                                }
                            }
                            DBAdapter.addDbData(dbData, categoryDatasInitialLoad.get(i).id);
                        }
                    } catch (IOException | JSONException e) {
                        // Any IO or JSON failure ends the whole load with false, so later
                        // categories are not fetched and the listener gets onNoData.
                        e.printStackTrace();
                        return false;
                    }
                }

            }
            return true;
        }
        return false;
    }

    /**
     * Empty body, so every log call in this file writes nothing; Log.i and Log.e calls still
     * write.
     */
    protected static void log(String msg) {
    }

    class GetInitialCategories extends AsyncTask<String, String, Boolean> {

        @Override
        protected Boolean doInBackground(String... strings) {
            return loadInitialCategories();
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // Starts the full chain after the first categories are stored, which does nothing if
            // one already runs and fetches those first categories again.
            refreshAllCategories();
            if (firstLoadCallback != null) {
                if (aBoolean) {
                    firstLoadCallback.onRefreshComplete();

                } else {
                    firstLoadCallback.onNoData();
                }
            }
        }
    }

    /**
     * One task per category; its onPostExecute is what moves the chain along.
     */
    public class RefreshData extends AsyncTask<String, String, String> {

        private CategoryData categoryData;

        RefreshData(CategoryData categoryData) {
            this.categoryData = categoryData;
            log("Refreshing data for : " + categoryData.id);
        }

        @Override
        protected String doInBackground(String... strings) {
            Boolean isConnected;
            NetworkCheck networkCheck = null;
            if (null != mContext) {
                networkCheck = new NetworkCheck(mContext);
            } else {
                networkCheck = new NetworkCheck(getApplicationContext());
            }
            // Offline, nothing is fetched and null is returned, yet onPostExecute still advances
            // the queue and notifies subscribers.
            isConnected = networkCheck.isConnectingToInternet();
            String id = categoryData.id;
            if (isConnected) {
                switch (id) {
                    // Case-sensitive ids; "horoscope" and "Video" fetch nothing here.
                    case "horoscope":
                        break;

                    case "Video":
                        break;

                    // Ignores the category link, fetches a fixed URL and keeps the whole JSON
                    // reply in SessionManager.
                    case "employment-Archive":
                        try {
                            String url = "http://www.newsportal.example/api/get_category_posts/?slug=employment-archive";
                            JSONObject object = Handle.HTTPGet(url);

                            if (object.getString("status").equals("ok")) {
                                SessionManager sessionManager = new SessionManager(NewsRefreshService.this);
                                sessionManager.setEmplomentAr(object.toString());
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }

                        break;

                    // Stores the page content with newlines turned into spaces; any exception is
                    // only printed, leaving the earlier stored text.
                    case "employment":
                        try {
                            JSONObject object = Handle.HTTPGet(categoryData.hitLink);
                            if (object.getString("status").equals("ok")) {
                                JSONObject page=   object.getJSONObject("page");
                                for (int i = 0; i < page.length(); i++) {
                                    String content =page.getString("content");
                                    String withoutNewlines = content.replace("\n", " ");
                                    SessionManager sessionManager = new SessionManager(NewsRefreshService.this);
                                    sessionManager.setEMPLOYMENT(withoutNewlines);

                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                    case "results-Lists":
                        try {
                            JSONObject object = Handle.HTTPGet(categoryData.hitLink);
                            if (object.getString("status").equals("ok")) {
                                JSONObject page=   object.getJSONObject("page");
                                for (int i = 0; i < page.length(); i++) {
                                    String content =page.getString("content");
                                    String withoutNewlines = content.replace("\n", " ");
                                    SessionManager sessionManager = new SessionManager(NewsRefreshService.this);
                                    sessionManager.setResult(withoutNewlines);

                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                    case "obituaries":
                        try {
                            JSONObject object = Handle.HTTPGet(categoryData.hitLink);
                            if (object.getString("status").equals("ok")) {
                               JSONObject page=   object.getJSONObject("page");
                                for (int i = 0; i < page.length(); i++) {
                                String content =page.getString("content");
                                String withoutNewlines = content.replace("\n", " ");
                                SessionManager sessionManager = new SessionManager(NewsRefreshService.this);
                                sessionManager.setObituaries(withoutNewlines);

                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;

                    default:
                        // Same parsing and replace-then-add as the first load, but a failure only
                        // skips this category and the chain goes on.
                        try {
                            JSONObject object = Handle.HTTPGet(categoryData.hitLink);
                            if (object.getString("status").equals("ok")) {

                                JSONArray news = object.getJSONArray("news_detail");
                                List<DbData> dbData = new ArrayList<>();
                                for (int j = 0; j < news.length(); j++) {
                                    JSONObject object1 = news.getJSONObject(j);
                                    String title = object1.getString("title");
                                    String newsId = object1.getString("news_id");
                                    String postDate = object1.getString("post_date");
                                    String description = object1.getString("description");
                                    String img_url = object1.getString("image");
                                    String shareLink = object1.getString("shar_link");
                                    String comCount = object1.getString("comment_count");
                                    if (img_url.equalsIgnoreCase("")) {
                                        img_url = "no";
                                    }
                                    dbData.add(new DbData(newsId,
                                            title,
                                            postDate,
                                            description,
                                            img_url,
                                            comCount,
                                            shareLink));
                                }
                                Log.e("cat",categoryData.id);
                                try {
                                    DBAdapter.deleteTableData(categoryData.id);
                                } catch (SQLiteException e) {
                                    if (e.getMessage().contains("no such table")) {
                                        Log.e(TAG, "Creating table " + categoryData.id + "because it doesn't exist!");
                                    }
                                }
                                DBAdapter.addDbData(dbData, categoryData.id);
                            }

                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                        break;


                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Example: queue [A,B]: A ends, size 2, A removed, B starts; B ends, size 1,
            // refreshData reset, B stays queued until the queue is next replaced.
            if (categoryDatasAllData.size() > 1) {
                categoryDatasAllData.remove(0);
                loadNextData(true);
            } else {
                refreshData = null;
            }
            // Null when this instance never went through onStartCommand.
            if (serviceRefreshCallbackManager == null) {
                serviceRefreshCallbackManager = ServiceRefreshCallbackManager.getInstance();
            }
            serviceRefreshCallbackManager.notifyToAllServiceSubscribers(categoryData.id);
        }
    }
}
