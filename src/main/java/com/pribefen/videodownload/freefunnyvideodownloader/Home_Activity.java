/*
 * Runs the home screen: a paged list of videos fetched from the API at VDApp.apiUrl, buttons that
 * open MainActivity on a site's address, a popup menu and a bottom navigation bar. loadVideoPage
 * fetches a page of video ids with Retrofit, then asks Volley for each video's details, appends
 * them to videoList and posts a VideosFetchedTask with this activity. The scroll listener calls
 * loadVideoPage again at the bottom of the list. pageNumber and canLoadMore are shared between
 * that listener and the callbacks, so only one page request waits for a reply at a time.
 */
package com.pribefen.videodownload.freefunnyvideodownloader;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import ads.AdManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.pribefen.videodownload.freefunnyvideodownloader.VIdeoInformation.Model_Videolist_json;
import com.pribefen.videodownload.freefunnyvideodownloader.VIdeoInformation.Model_videolist_Rv;
import com.pribefen.videodownload.freefunnyvideodownloader.VIdeoInformation.Rv_Dailymotion_video_Set_Adapter;
import com.pribefen.videodownload.freefunnyvideodownloader.VIdeoInformation.VIdeolist_fetching_details;
import com.pribefen.videodownload.freefunnyvideodownloader.Videos_Category.Video_Category_activity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import common.VideosFetchedTask;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import z.VolleySingleton;

public class Home_Activity extends AppCompatActivity {
    /**
     * Next page to request. It starts at 1 and grows by one after each page that arrives with a
     * body, so a failed page is asked for again on the next scroll to the bottom.
     */
    public int pageNumber = 1;

    public Rv_Dailymotion_video_Set_Adapter dailymotionAdapter;
    public RecyclerView dailymotionList;
    /**
     * Filled by the detail replies of every loaded page. Entries are appended in the order the
     * Volley replies arrive, which need not match the order of ids in the page.
     */
    public ArrayList<Model_videolist_Rv> videoList = new ArrayList<>();

    /**
     * Loop index written by the page callback and also read by the detail replies.
     */
    public int currentIndex;
    public ImageView menuButton;
    /**
     * False while a page request waits for its reply, so that scrolling asks for a page once.
     */
    public boolean canLoadMore = true;

    /**
     * This function fetch the data from the net then pass in recyclerview
     */

    public final void loadVideoPage(final int pageNo) {
        // Cleared before the request starts, so scroll events that fire while it waits do not
        // start a second one. Both callbacks set it back.
        canLoadMore = false;

        // A new Retrofit client and service are built on every call. Retrofit requires a base URL
        // that ends with a slash, as VDApp.apiUrl does.
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(VDApp.apiUrl);

        // Gson turns the page body into a Model_Videolist_json.
        builder.addConverterFactory(GsonConverterFactory.create());
        Retrofit retrofit = builder.build();
        final VIdeolist_fetching_details service = retrofit.create(VIdeolist_fetching_details.class);
        // Asks for page pageNo, with the fixed second argument "16". enqueue sends the request off
        // the main thread and returns at once, so the rest happens in the callbacks.
        service.Get_List(pageNo, "16").enqueue(new Callback<Model_Videolist_json>() {
            @Override
            public void onResponse(Call<Model_Videolist_json> call, retrofit2.Response<Model_Videolist_json> result) {
                final Model_Videolist_json model = result.body();
                // An error status comes without a body and counts as a failed request.
                if (model == null) {
                    onFailure(call, new HttpException(result));
                    return;
                }

                // Each id in the page gets its own detail request. A page of n videos therefore
                // costs one list request plus n detail requests, all queued together.
                for (int list_position = 0; list_position < model.getList().size(); list_position++) {
                    currentIndex = list_position;
                    // Index of the video this request belongs to
                    final int position = list_position;

                    // Example: an id abc gives apiUrl + "video/abc?fields=..." and asks only for
                    // the thumbnail, likes, views, url and title that the row below needs.
                    String url = VDApp.apiUrl + "video/" + model.getList().get(currentIndex).getId() + "?fields=thumbnail_large_url,likes_total,views_total,url,title";
                    // The shared Volley queue runs the request. With a null body argument,
                    // JsonObjectRequest sends a GET.
                    VolleySingleton.getInstance(Home_Activity.this).addToRequestQueue(new JsonObjectRequest(url, null,
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(final JSONObject response) {
                                    try {

                                        // Getting data
                                        Log.d("TAG", "onResponse: " + response.getString("thumbnail_large_url"));
                                        Log.d("TAG", "onResponse: " + response.getString("likes_total"));
                                        Log.d("TAG", "onResponse: " + response.getString("views_total"));
                                        Log.d("TAG", "onResponse: " + response.getString("url"));

                                        // Builds one list row from the reply. The id is taken from
                                        // the page entry at position, which is captured per loop
                                        // pass, and not from the reply.
                                        Model_videolist_Rv obj_Set = new Model_videolist_Rv();
                                        obj_Set.setThumbnail(response.getString("thumbnail_large_url"));
                                        obj_Set.setTitle(response.getString("title"));
                                        obj_Set.setVid_id(model.getList().get(position).getId());
                                        obj_Set.setLikes(response.getString("likes_total"));
                                        obj_Set.setWatchers(response.getString("views_total"));
                                        obj_Set.setVideo_url(response.getString("url"));
                                        videoList.add(obj_Set);
                                        if (currentIndex == model.getList().size() - 1) {
                                            Log.d("TAG", "onResponse:inside contiion at: " + currentIndex);
                                            // The task is posted to the main looper rather
                                            // than run inline.
                                            new Handler(Looper.getMainLooper()).post(new VideosFetchedTask(Home_Activity.this));
                                        }

                                    } catch (JSONException e) {
                                        // A missing field makes getString throw before
                                        // videoList.add, so that video is skipped whole while the
                                        // others still load.
                                        e.printStackTrace();
                                    }
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A failed detail request only shows a toast and logs. The video is
                            // left out and the page still counts as loaded.
                            Toast.makeText(Home_Activity.this, "So long for fetch", Toast.LENGTH_SHORT).show();
                            Log.d("TAG", "onErrorResponse: " + error.getMessage());
                        }
                    }));
                }
                // This runs as soon as the detail requests are queued, not after they reply, so
                // the next page may be requested while details of this one are still arriving.
                pageNumber++;
                canLoadMore = true;
            }

            @Override
            public void onFailure(Call<Model_Videolist_json> call, Throwable t) {
                // Called for a network error and for a reply without a body. The page is not
                // counted, so pageNumber stays the same and the next scroll to the bottom retries
                // it.
                canLoadMore = true;
            }
        });
    }

    /**
     * onclick methods for diff tabs to open MainActivity passing different URLs
     */
    public void Show_Whatsappstatus_clicks(View v) {startActivity(new Intent(Home_Activity.this, Whatsapp_Status_Activity.class));}
    /**
     * Each site handler starts MainActivity with the site's address in the "url" extra, which
     * MainActivity reads into initialUrl.
     */
    public void Dailymotion_clicks(View v) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("url", "https://www.dailymotion.com");
        startActivity(intent);
    }
    public void Vline_clicks(View v) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("url", "https://m.vlive.tv");
        startActivity(intent);
    }
    public void Search_click(View v) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("url", "https://www.google.com/");
        startActivity(intent);
    }
    public void Insta_clicks(View v) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("url", "https://www.instagram.com");
        startActivity(intent);
    }
    public void Facebook_clicks(View v) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("url", "https://m.facebook.com");
        startActivity(intent);
    }
    public void Twitter_clicks(View v) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("url", "https://mobile.twitter.com");
        startActivity(intent);
    }
    public void tik_tok_open(View v) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("url", "https://www.tiktok.com/trending?lang=en");
        startActivity(intent);
    }

    /**
     * onCreate Starts from here
     * All Important Initialization done here
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById lookups below, which would return null
        // otherwise.
        setContentView(R.layout.activity_home);
        // Load ad into Native Ad container
        AdManager.getInstance(this).loadNativeAd(
                findViewById(R.id.small_native_container),
                AdManager.SMALL_NATIVE, ""
        );
        dailymotionList = findViewById(R.id.rv_dailymotionvideo);

        BottomNavigationView navView = findViewById(R.id.bottom_nav_drawer);
        // navListener is a field initialised with the instance, so it already exists when onCreate
        // runs.
        navView.setOnNavigationItemSelectedListener(navListener);

        /**
         * here the click listener of three dot popupmenu is done.
         */
        menuButton = findViewById(R.id.mere_menu);


        // A fresh PopupMenu is built and inflated on each tap and anchored to the menu button.
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popupMenu = new PopupMenu(Home_Activity.this, menuButton);
                popupMenu.getMenuInflater().inflate(R.menu.more_menu, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        // Returning true marks an item as handled. Unknown ids return false.
                        switch (item.getItemId()) {
                            case R.id.settings:
                                startActivity(new Intent(Home_Activity.this, Setting_Activity.class));
                                return true;
                            case R.id.rate_us:
                                // The market scheme opens the store app. When no app handles it,
                                // startActivity throws ActivityNotFoundException, and the web page
                                // of the same listing opens instead.
                                try {
                                    startActivity(buildStoreIntent("market://details"));
                                } catch (ActivityNotFoundException ex) {
                                    startActivity(buildStoreIntent("https://play.google.com/store/apps/details"));
                                }
                                return true;
                            case R.id.share_app:
                                // Any failure while sharing is ignored, and the item still counts
                                // as handled.
                                try {
                                    Intent intent = new Intent(Intent.ACTION_SEND);
                                    intent.setType("text/plain");
                                    String shareBody = "\nLet me recommend you this application\n\n";
                                    shareBody = shareBody + "https://play.google.com/store/apps/details?id=com.example.videodownloader" + "\n\n";
                                    intent.putExtra(Intent.EXTRA_SUBJECT, "My application name");
                                    intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                                    // The chooser lets the user pick the app that receives the
                                    // plain-text message.
                                    startActivity(Intent.createChooser(intent, "choose one"));
                                } catch (Exception e) {
                                }
                                return true;
                            case R.id.privacy_policy:
                                // Opens the privacy policy address from the string resources in
                                // whatever app handles a view intent for it.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_policy_link))));
                                return true;
                            default:
                                return false;
                        }
                    }
                });
                // showing popup menu
                popupMenu.show();
            }
        });


        /**
         * This method is used to fetch the a video page and then for each position of list fetch its own details*/
        loadVideoPage(pageNumber);
        // onCreate has already asked for page 1 just above, so this listener asks for each page
        // after it.
        dailymotionList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only the sign of the argument matters. A positive value asks whether the list
                // can still scroll down, so this is true at the bottom. It fires on every scroll
                // event there, and canLoadMore lets one request pageNumber until its reply.
                if (!recyclerView.canScrollVertically(130) && canLoadMore) {
                    Log.d("TAG", "onScrolled:at last with page nos " + pageNumber);
                    loadVideoPage(pageNumber);
                }
            }
        });

    }
    /**
     * Puts the same more_menu items into the options menu. Returning true lets the menu show.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.more_menu, menu);
        return true;
    }

    public final Intent buildStoreIntent(String baseURL) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(String.format("%s?id=%s", baseURL, getPackageName())));
        // NO_HISTORY keeps the store screen off the back stack once the user leaves it.
        // NEW_DOCUMENT together with MULTIPLE_TASK opens it in a task of its own.
        int flags = Intent.FLAG_ACTIVITY_NO_HISTORY
                | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
        intent.addFlags(flags);
        return intent;
    }

    /**
     * Bottomnavigation layout click listener
     */

    public BottomNavigationView.OnNavigationItemSelectedListener navListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                // Home is this screen, so selecting it only marks the item as selected.
                case R.id.main_home:

                    return true;

                case R.id.download:
                    // Starts Download_Activity, then asks AdManager for an interstitial over this
                    // activity. The listener's onFinished is empty, so the navigation does not
                    // wait for the ad.
                    startActivity(new Intent(Home_Activity.this, Download_Activity.class));
                    AdManager.getInstance(Home_Activity.this).showInterstitial(Home_Activity.this, new AdManager.AdListener() {
                        @Override
                        public void onFinished() {
                        }

                    });
                    return true;

                case R.id.video:
                     // Same as the downloads case, but opens Video_Category_activity.
                     startActivity(new Intent(Home_Activity.this, Video_Category_activity.class));
                     AdManager.getInstance(Home_Activity.this).showInterstitial(Home_Activity.this, new AdManager.AdListener() {
                         @Override
                         public void onFinished() {
                         }

                     });
                     return true;

            }
            // Returning false for any other id leaves the selection unchanged.
            return false;
        }
    };

}
