/*
 * Lists the videos of a fixed playlist from the YouTube Data API page by page and opens
 * YouTubeActivity for a tapped video. onCreateView resets the paging state, configures the shared
 * ImageLoader, binds the adapter to videoshow and calls loadChannel, which requests the channel
 * and calls loadPlaylist for each returned item whose id is not a single space. loadPlaylist
 * fetches one page using nextPageToken, appends its videos and stores the following token.
 * onScrollStateChanged calls loadPlaylist again when scrolling stops at the end of the list. The
 * loading and lastPageLoaded flags, shared by the network callbacks and the scroll handler, keep
 * page requests to one at a time and stop them after the last page.
 */
package com.elroza.tabs;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elroza.R;
import com.elroza.Youtube.YouTubeActivity;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import daily.excelsior.adapter.Youtube_Adapter;
import daily.excelsior.model.Video_array;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Youtube_fragment extends BaseFragment
        implements AbsListView.OnScrollListener {

    Youtube_Adapter youtube_adapter;
    ListView listView;
    /**
     * Replaced by a new list in onCreateView just before the adapter is built, so the adapter, the
     * click handler and loadPlaylist all work on that same object.
     */
    ArrayList<Video_array> videoshow = new ArrayList<Video_array>();
    /**
     * Hold the values of the last item parsed; id is set from the channel response in loadChannel.
     */
    String title, id, description, url;
    Video_array video_array;
    TextView msgTV;
    ProgressBar progressPB;
    /** Set once the last page has come, so scrolling asks for no further page. */
    private boolean lastPageLoaded = false;
    /** Set while a page request is out, so scrolling does not ask for the same page twice. */
    private boolean loading = false;

    /**
     * Starts empty so the first request asks for the first page; each response replaces it with
     * the token for the following one, and the last page, which has none, leaves it empty.
     */
    String nextPageToken = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.youtube_playlist_fragment, container, false);

        videoshow.clear();
        // A new view lists the playlist from its first page again.
        nextPageToken = "";
        lastPageLoaded = false;

        // Thumbnails are cached in memory and on disk.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getActivity()
                .getApplicationContext())
                .defaultDisplayImageOptions(defaultOptions)
                .build();
        ImageLoader.getInstance().init(config);

        listView = rootView.findViewById(R.id.listView);
        msgTV = rootView.findViewById(R.id.msgTV);
        progressPB = rootView.findViewById(R.id.progressPB);
        videoshow = new ArrayList<>();
        youtube_adapter = new Youtube_Adapter(getActivity().getApplicationContext(), R.layout.youtube_adapter, videoshow);
        listView.setAdapter(youtube_adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String videoId = videoshow.get(position).getVideo_id();
                String videoTitle = videoshow.get(position).getVIdeotitle();
                Intent intent = new Intent(getActivity(), YouTubeActivity.class);
                intent.putExtra("KEY_VIDEO_ID", videoId);
                intent.putExtra("KEY_VIDEO_TITLE", videoTitle);
                startActivity(intent);
            }
        });

        // Only onScrollStateChanged acts; onScroll is left empty.
        listView.setOnScrollListener(this);

        // Starts the chain: the channel response leads to the first playlist page, requested with
        // the empty token.
        loadChannel();

        return rootView;

    }

    public void loadChannel() {
        apiInterface.loadUrl("https://www.googleapis.com/youtube/v3/channels?part=contentDetails&id=UCT4ZAqOV3-2s5pKnBEhh4fw&key=YOUR_API_KEY").enqueue(new Callback() {

            @Override
            public void onResponse(Call call, Response response) {

                // Hidden on any response, successful or not.
                progressPB.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    msgTV.setVisibility(View.GONE);
                    try {
                        JsonObject jsonObject = (JsonObject) response.body();
                        JSONObject obj = new JSONObject(jsonObject.toString());
                        JSONArray main = obj.getJSONArray("items");
                        for (int i = 0; i < main.length(); i++) {
                            JSONObject object = main.getJSONObject(i);
                            id = object.getString("id");
                            // Each item passing this check starts one loadPlaylist call.
                            if (!id.equals(" ")) {
                                loadPlaylist();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();

                    }
                } else {

                    msgTV.setVisibility(View.VISIBLE);
                    msgTV.setText("Something went wrong");

                }

            }
            @Override
            public void onFailure(Call call, Throwable t) {
                msgTV.setVisibility(View.VISIBLE);
                msgTV.setText("Something went wrong");
                progressPB.setVisibility(View.GONE);
            }
        });


    }

    public void loadPlaylist() {
        // Set before the request goes out so that stopping the scroll meanwhile does not request
        // the page again; both callbacks clear it.
        loading = true;
        // On the first call the empty token leaves "pageToken=" without a value, which asks for
        // the first page.
        apiInterface.loadUrl("https://www.googleapis.com/youtube/v3/playlistItems?part=snippet&playlistId=UUT4ZAqOV3-2s5pKnBEhh4fw&key=YOUR_API_KEY&pageToken=" + nextPageToken).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                loading = false;
                progressPB.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    msgTV.setVisibility(View.GONE);
                    try {
                        JsonObject jsonObject = (JsonObject) response.body();
                        JSONObject obj = new JSONObject(jsonObject.toString());
                        // optString gives "" when the key is absent, which is how the last page
                        // empties the token.
                        nextPageToken = obj.optString("nextPageToken");

                        // Once set, this stays true until onCreateView resets it, so no later
                        // scroll requests another page.
                        if (nextPageToken.equals("") && !lastPageLoaded) {
                            lastPageLoaded = true;
                        }

                        JSONArray main = obj.getJSONArray("items");
                        // Each item becomes a new Video_array built from snippet title,
                        // description, resourceId.videoId and the medium thumbnail url, appended
                        // in page order; if, say, the tenth of 50 items lacks thumbnails, the loop
                        // stops with nine appended.
                        for (int i = 0; i < main.length(); i++) {
                            video_array = new Video_array();
                            JSONObject object1 = main.getJSONObject(i);
                            JSONObject object = object1.getJSONObject("snippet");
                            title = object.getString("title");
                            video_array.setVIdeotitle(title);
                            description = object.getString("description");
                            video_array.setVideo_des(description);
                            JSONObject resourceId = object.getJSONObject("resourceId");
                            String videoId = resourceId.getString("videoId");
                            video_array.setVideo_id(videoId);
                            JSONObject rootObject = object.getJSONObject("thumbnails");
                            JSONObject thumbObj = rootObject.getJSONObject("medium");
                            url = thumbObj.getString("url");
                            video_array.setVideothumb(url);
                            videoshow.add(video_array);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Outside the try, so items parsed before an exception are still shown.
                    youtube_adapter.notifyDataSetChanged();
                } else {
                    // The token is unchanged here, so the next idle stop at the list end retries
                    // the same page.
                    msgTV.setVisibility(View.VISIBLE);
                    msgTV.setText("Something went wrong");

                }

            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // Cleared here too, so a failed page can be requested again from the same token on
                // a later scroll stop.
                loading = false;
                msgTV.setVisibility(View.VISIBLE);
                msgTV.setText("Something went wrong");
                progressPB.setVisibility(View.GONE);
            }
        });


    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The last index is count - 1: with 50 rows a new page loads once the last visible
        // position reaches 49 and scrolling is idle.
        int count = listView.getCount();

        count--;
        // Idle at the last item: load the next page, unless the last one came or one is loading
        if (scrollState == SCROLL_STATE_IDLE && listView.getLastVisiblePosition() >= count && !lastPageLoaded && !loading) {
            loadPlaylist();
        }
    }

    /**
     * Paging is decided only when scrolling stops, so this per-frame callback does nothing.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
