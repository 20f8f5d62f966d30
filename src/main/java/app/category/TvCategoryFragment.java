/*
 * Shows a paged list of videos from the "tv" category. onCreateView puts up a progress dialog,
 * asks for page 1 through Retrofit, and then asks for the next page each time the list reaches its
 * bottom. Each list response sends one Volley request per listed video id, for its thumbnail,
 * title, counts and url. Each detail that comes back is added to videoList, and a TvRefreshTask is
 * posted to the main thread to attach or refresh the adapter. pageNumber, canLoadMore,
 * currentIndex and firstLoad are the state that these callbacks share.
 */
package app.category;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.pribefen.videodownload.freefunnyvideodownloader.R;
import com.pribefen.videodownload.freefunnyvideodownloader.VDApp;
import com.pribefen.videodownload.freefunnyvideodownloader.VIdeoInformation.Model_Videolist_json;
import com.pribefen.videodownload.freefunnyvideodownloader.VIdeoInformation.Model_videolist_Rv;
import com.pribefen.videodownload.freefunnyvideodownloader.VIdeoInformation.Rv_Dailymotion_video_Set_Adapter;
import com.pribefen.videodownload.freefunnyvideodownloader.VIdeoInformation.VIdeolist_fetching_details;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import z.VolleySingleton;

public class TvCategoryFragment extends Fragment {


    public View rootView;
    /**
     * Holds every video detail that came back, across all pages, in the order the responses were
     * handled; nothing here ever clears it.
     */
    public ArrayList<Model_videolist_Rv> videoList = new ArrayList<>();
    public String category = "tv";
    /**
     * Read and cleared by TvRefreshTask so that only its first run builds the adapter.
     */
    public boolean firstLoad = true;
    public RecyclerView recyclerView;
    public Context context;
    public Rv_Dailymotion_video_Set_Adapter adapter;
    public ProgressDialog progressDialog;
    /**
     * Next page to ask for, starting at 1; it moves on only when a list response with a body
     * arrives.
     */
    public int pageNumber = 1;
    /**
     * False while a list request waits for its response, so that scrolling asks for a page once.
     */
    public boolean canLoadMore = true;
    /**
     * The index the detail loop last reached; detail callbacks compare it with the page's last
     * index to decide whether to post a refresh.
     */
    public int currentIndex;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_category, container,false);
        // The dialog, the Toasts, the Volley queue and later the layout manager all use this
        // context.
        context = container.getContext();
        recyclerView = rootView.findViewById(R.id.rv_category);
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCanceledOnTouchOutside(false);
        // Tapping outside does not close it. It stays up until TvRefreshTask's first run, a
        // failed list request or leaving the screen dismisses it.
        progressDialog.show();
        // The first page is asked for before the scroll listener is added, and canLoadMore stays
        // false until that request answers.
        loadVideos(pageNumber);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically reads only the sign of its argument, so 130 just means
                // downward.
                int VISIBLE_THRESHOLD = 130;
                // Load the next page once the list can no longer scroll down
                if (!recyclerView.canScrollVertically(VISIBLE_THRESHOLD) && canLoadMore) {
                    Log.d("TAG", "onScrolled:at last with page nos " + pageNumber);
                    // canLoadMore keeps repeated calls from here to one request for this page.
                    loadVideos(pageNumber);
                }
            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The dialog belongs to this screen, so it closes when the screen goes.
        progressDialog.dismiss();
        super.onDestroyView();
    }

    public final void loadVideos(int pageNumber)
    {
        // Cleared before the request goes out and set again in both callbacks, so that scrolling
        // can't start a second request while this one is pending.
        canLoadMore = false;
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(VDApp.apiUrl);
        builder.addConverterFactory(GsonConverterFactory.create());
        // A new Retrofit instance with the Gson converter is built on every call. The parameter,
        // not the field, picks the page; the callbacks run after this method has returned.
        builder.build().create(VIdeolist_fetching_details.class).Get_Videos_Category(category, "en", pageNumber, "16").enqueue(new Callback<Model_Videolist_json>() {
            @Override
            public void onResponse(Call<Model_Videolist_json> call, retrofit2.Response<Model_Videolist_json> response) {
                Model_Videolist_json model_videolist_json = response.body();
                // An error status comes without a body and counts as a failed request.
                if (model_videolist_json == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // One detail request per listed video. With an empty list nothing is queued and no
                // refresh is posted, yet the page still advances.
                for (int i = 0; i < model_videolist_json.getList().size(); i++) {
                    currentIndex = i;
                    // A final copy of i for the callback below, which runs after the loop and
                    // needs the id of its own entry.
                    final int index = i;
                    VolleySingleton.getInstance(context).addToRequestQueue(new JsonObjectRequest(VDApp.apiUrl + "video/" + model_videolist_json.getList().get(i).getId() + "?fields=thumbnail_large_url,likes_total,views_total,url,title", null, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // Each getString throws JSONException if its field is missing, which
                            // drops this video without adding it or posting a refresh.
                            try {
                                Log.d("TAG", "onResponse: " + response.getString("thumbnail_large_url"));
                                Log.d("TAG", "onResponse: " + response.getString("likes_total"));
                                Log.d("TAG", "onResponse: " + response.getString("views_total"));
                                Log.d("TAG", "onResponse: " + response.getString("url"));
                                Model_videolist_Rv model_videolist_rv = new Model_videolist_Rv();
                                model_videolist_rv.setThumbnail(response.getString("thumbnail_large_url"));
                                model_videolist_rv.setTitle(response.getString("title"));
                                model_videolist_rv.setVid_id(model_videolist_json.getList().get(index).getId());
                                model_videolist_rv.setLikes(response.getString("likes_total"));
                                model_videolist_rv.setWatchers(response.getString("views_total"));
                                model_videolist_rv.setVideo_url(response.getString("url"));
                                // Appended in the order the detail responses are handled, which
                                // need not match the order of the list.
                                videoList.add(model_videolist_rv);

                                // If the loop has finished when this response is handled,
                                // currentIndex holds the last index, for example 15 for a page of
                                // 16, and the check passes.
                                if (currentIndex == model_videolist_json.getList().size() - 1) {

                                    Log.d("TAG", "onResponse:inside contiion at: " + currentIndex);
                                    // Posting runs the task on the main thread, where the
                                    // RecyclerView and the dialog can be touched.
                                    new Handler(Looper.getMainLooper()).post(new TvRefreshTask(TvCategoryFragment.this));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A failed detail request shows a Toast; that video is skipped and the
                            // rest of the page carries on.
                            Toast.makeText(context, "So long for fetch", Toast.LENGTH_SHORT).show();
                            Log.d("TAG", "onErrorResponse: " + error.getMessage());
                        }
                    }));

                }
                // Qualified because the parameter pageNumber hides the field. The page advances
                // once the detail requests are queued, not when they finish.
                TvCategoryFragment.this.pageNumber++;
                // Scrolling may now ask for the next page while this page's details are still
                // arriving.
                canLoadMore = true;
            }

            // A failed list request leaves pageNumber unchanged, so the next scroll asks for the
            // same page. The dialog is closed and the failure shown.
            @Override
            public void onFailure(Call<Model_Videolist_json> call, Throwable t) {
                canLoadMore = true;
                progressDialog.dismiss();
                Toast.makeText(context, "So long for fetch", Toast.LENGTH_SHORT).show();
            }
        });

    }


}
