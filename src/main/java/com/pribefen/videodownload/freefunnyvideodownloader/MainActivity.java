/*
 * Hosts an in-app browser with a search bar, a list of video sites, a history list and a bottom
 * bar that switches between the browser, a WhatsApp fragment and a downloads fragment. The browser
 * is a BrowserManager fragment tagged "BM" and added without a container. The tab listener and the
 * back handler hide, pause, resume and unhide its current window while the other two fragments are
 * added to or removed from main_content by tag. Text entered with the Go action, history rows and
 * the link the activity was launched with each open a new browser window. History is loaded from
 * HistoryDatabase into historyItems, which HistoryAdapter shows. Deletions are made both to that
 * list and to the visited_pages table.
 */
package com.pribefen.videodownload.freefunnyvideodownloader;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import browser.BrowserComponent;
import browser.BrowserManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import common.SearchTextWatcher;
import common.VideoSitesAdapter;

import downloads.DownloadsFragment;

import history.HistoryDatabase;
import history.VisitedPage;

import java.util.List;

import whatsapp.WhatsappFragment;

public class MainActivity extends AppCompatActivity
        implements View.OnClickListener, TextView.OnEditorActionListener {
    /**
     * Data of the launching intent, or null when it carries none. The first onStart opens it in a
     * new window.
     */
    public Uri launchUri;

    /**
     * Support fragment manager, set in onCreate and used for every tag lookup below.
     */
    public FragmentManager fragmentManager;
    /**
     * Receives each permission result that onRequestPermissionsResult forwards.
     */
    public ActivityCompat.OnRequestPermissionsResultCallback permissionHelper;
    public EditText searchField;
    public ImageView clearSearchButton;
    /**
     * Browser fragment tagged "BM". It is found again by tag after recreation, or added in
     * onCreate.
     */
    public BrowserManager browserFragment;

    /**
     * Value of the "url" extra, or null when the launcher gave none. It is passed to
     * VideoSitesAdapter.
     */
    public String initialUrl;

    public BottomNavigationView bottomNav;
    public RecyclerView historyList;
    /**
     * Rows shown by HistoryAdapter, loaded from historyDatabase in onCreate. Edits go to both this
     * list and the visited_pages table so the two agree.
     */
    public List<VisitedPage> historyItems;
    public HistoryDatabase historyDatabase;

    /**
     * Switches tabs. On Home the browser window is shown and resumed. On WhatsApp or Downloads it
     * is hidden and paused while that fragment sits in main_content. Each of those tabs first
     * removes the other's fragment, so only one is kept at a time.
     */
    public BottomNavigationView.OnNavigationItemSelectedListener navListener =
            new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
                    switch (menuItem.getItemId()) {
                        case R.id.navigation_home:
                            // The window is unhidden before it is resumed, and both overlay
                            // fragments are removed so the browser is the only content left.
                            browserFragment.unhideCurrentWindow();
                            browserFragment.resumeCurrentWindow();
                            removeDownloadsFragment();
                            removeWhatsappFragment();
                            return true;
                        case R.id.navigation_whatsapp:
                            removeDownloadsFragment();

                            // The tag check stops a second tap on the tab from stacking another
                            // WhatsappFragment. The browser is only hidden and paused when a
                            // fragment is actually added.
                            if (fragmentManager.findFragmentByTag("Whatsapp") == null) {
                                browserFragment.hideCurrentWindow();
                                browserFragment.pauseCurrentWindow();
                                FragmentTransaction trans = fragmentManager.beginTransaction();
                                trans.add(R.id.main_content, new WhatsappFragment(), "Whatsapp");
                                trans.commit();
                            }
                            return true;
                        case R.id.navigation_downloads:
                            removeWhatsappFragment();

                            // Same guard as the WhatsApp case, for the fragment tagged
                            // "Downloads".
                            if (fragmentManager.findFragmentByTag("Downloads") == null) {
                                browserFragment.hideCurrentWindow();
                                browserFragment.pauseCurrentWindow();
                                FragmentTransaction trans = fragmentManager.beginTransaction();
                                trans.add(R.id.main_content, new DownloadsFragment(), "Downloads");
                                trans.commit();
                            }
                            return true;
                    }
                    return false;
                }
            };

    /**
     * Commits a removal of the fragment tagged "Whatsapp" if one is attached. commit only
     * schedules the transaction, so a tag lookup may still find the fragment until the transaction
     * runs.
     */
    public final void removeWhatsappFragment() {
        /**
         * remove Whatsapp Fragment before attaching other fragment
         */
        Fragment f = fragmentManager.findFragmentByTag("Whatsapp");
        if (f != null) {
            FragmentTransaction trans = fragmentManager.beginTransaction();
            trans.remove(f);
            trans.commit();
        }
    }

    /**
     * Same as removeWhatsappFragment, for the fragment tagged "Downloads".
     */
    public final void removeDownloadsFragment() {
        /**
         * remove Download Fragment before attaching other fragment
         */
        Fragment f = fragmentManager.findFragmentByTag("Downloads");
        if (f != null) {
            FragmentTransaction trans = fragmentManager.beginTransaction();
            trans.remove(f);
            trans.commit();
        }
    }

    /**
     * Each overlay branch first lets the shared component handle back, then resumes the browser
     * window. The cast throws ClassCastException if sharedComponent is not a BrowserComponent.
     * With no overlay attached, BackPressHandler decides what back does.
     */
    @Override
    public void onBackPressed() {
        if (fragmentManager.findFragmentByTag("Downloads") != null) {
            ((BrowserComponent) VDApp.instance
                    .sharedComponent)
                    .onBackPressed();
            browserFragment.resumeCurrentWindow();
            // Selecting the home item goes through navListener, whose home case unhides the window
            // and removes the overlay fragments.
            bottomNav.setSelectedItemId(R.id.navigation_home);
        } else if (fragmentManager.findFragmentByTag("Whatsapp") != null) {
            ((BrowserComponent) VDApp.instance
                    .sharedComponent)
                    .onBackPressed();
            browserFragment.resumeCurrentWindow();
            bottomNav.setSelectedItemId(R.id.navigation_home);
        } else if (fragmentManager.findFragmentByTag("Settings") != null) {
            ((BrowserComponent) VDApp.instance
                    .sharedComponent)
                    .onBackPressed();
            browserFragment.resumeCurrentWindow();
            // The settings branch only shows the bottom bar again and does not switch tabs.
            bottomNav.setVisibility(View.VISIBLE);
        } else {
            BackPressHandler.handle(this);
        }
    }

    public final void updateHistoryVisibility() {
        // The empty panel shows when there is no history, the list otherwise
        boolean empty = historyItems.isEmpty();
        // INVISIBLE keeps the hidden panel's space in the layout, unlike GONE.
        findViewById(R.id.llNoHistory).setVisibility(empty ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.llShowHistory).setVisibility(empty ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_search_cancel:
                // Clearing the text reaches the SearchTextWatcher like any other edit.
                searchField.getText().clear();
                break;
            case R.id.btn_home:
                Intent intent = new Intent(this, Home_Activity.class);
                // CLEAR_TOP brings back a Home_Activity already in the task by finishing the
                // activities above it, this one included.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.btn_delete_history:
                // Deletes every row of visited_pages, then empties the in-memory list and redraws
                // it. The table and the list both end up empty, and the empty panel shows.
                historyDatabase.database.execSQL("DELETE FROM visited_pages");
                historyItems.clear();
                historyList.getAdapter().notifyDataSetChanged();
                updateHistoryVisibility();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, because Android throws if a
        // feature is requested after the content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        initialUrl = getIntent().getStringExtra("url");

        // Null unless the activity was started with a data URI, such as a link opened from another
        // app.
        launchUri = getIntent().getData();

        fragmentManager = getSupportFragmentManager();
        // After a configuration change the fragment manager restores the fragment tagged "BM", so
        // it is looked up first and created only when it is missing.
        browserFragment = (BrowserManager) getSupportFragmentManager().findFragmentByTag("BM");

        if (browserFragment == null) {
            FragmentTransaction trans = fragmentManager.beginTransaction();
            browserFragment = new BrowserManager();
            // Added with a tag and no container, so it takes no place in the layout.
            trans.add(browserFragment, "BM");
            trans.commit();
        }

        bottomNav = findViewById(R.id.nav_view);
        bottomNav.setOnNavigationItemSelectedListener(navListener);
        // A null tint list keeps the icons' own colors instead of tinting them.
        bottomNav.setItemIconTintList(null);

        clearSearchButton = findViewById(R.id.btn_search_cancel);
        clearSearchButton.setOnClickListener(this);

        searchField = findViewById(R.id.et_search_bar);
        searchField.addTextChangedListener(new SearchTextWatcher(this));
        searchField.setOnEditorActionListener(this);
        findViewById(R.id.btn_home).setOnClickListener(this);

        RecyclerView rvVideoSitesList =  findViewById(R.id.rvVideoSitesList);
        // initialUrl may be null here when the activity was started without the "url" extra.
        VideoSitesAdapter videoSitesListAdapter = new VideoSitesAdapter(this, initialUrl);
        rvVideoSitesList.setAdapter(videoSitesListAdapter);

        ImageView btn_delete_history = findViewById(R.id.btn_delete_history);
        btn_delete_history.setOnClickListener(this);

        historyList =  findViewById(R.id.rvHistoryList);
        // getItemCount reads historyItems, so the list has to be loaded before the first layout
        // pass, which comes after onCreate returns.
        HistoryAdapter historyAdapter = new HistoryAdapter();

        historyList.setAdapter(historyAdapter);
        historyDatabase = new HistoryDatabase(this);
        historyItems = historyDatabase.getVisitedPages();
        updateHistoryVisibility();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the Go action is handled. Returning false in every case leaves the editor's default
        // handling in place.
        switch (actionId) {
            case EditorInfo.IME_ACTION_GO:

                /*
                 * If user enters a string that looks like a url, navigate to it
                 * otherwise submit a query to Google
                 */
                String enteredText = searchField.getText().toString();
                if (Patterns.WEB_URL.matcher(enteredText).matches()) {
                    browserFragment.newWindow(
                            (enteredText.startsWith("http") ? "" : "http://") + enteredText);
                } else {
                    browserFragment.newWindow("https://google.com/search?q=" + Uri.encode(enteredText));
                }
        }
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();

        /*
         * Handle external intents
         */
        if (launchUri != null) {
            // onCreate has set browserFragment and launchUri. The link is opened once.
            browserFragment.newWindow(launchUri.toString());
            // Clearing the link stops later onStart calls, such as a return from another app, from
            // opening it again.
            launchUri = null;
        }
        // Runs on every onStart, after the launch link, if there is one, has been opened.
        browserFragment.loader.load(browserFragment.takeInitialUrl());
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to permissionHelper after the default handling.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Binds historyItems to history_item rows. A row can be tapped to open its page, or its menu
     * can open, copy or delete it.
     */
    public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {

        /**
         * Gives the nested holders access to the enclosing activity.
         */
        final MainActivity outerActivity() {
            return MainActivity.this;
        }

        @Override
        public int getItemCount() {
            return historyItems.size();
        }

        @Override
        public void onBindViewHolder(HistoryViewHolder holder, int position) {
            // Each row shows the page title with its link underneath.
            VisitedPage current = historyItems.get(position);
            holder.titleView.setText(current.title);
            holder.subtitleView.setText(current.link);
        }

        @Override
        public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // With attachToRoot false, RecyclerView adds the row itself, while the parent still
            // supplies the layout params.
            View detailView =
                    LayoutInflater.from(getApplicationContext())
                            .inflate(R.layout.history_item, parent, false);
            return new HistoryViewHolder(detailView);
        }

        public class HistoryViewHolder extends RecyclerView.ViewHolder {
            public TextView titleView;
            public TextView subtitleView;

            /**
             * Listeners are set once per holder and read getAdapterPosition when clicked, so after
             * recycling they act on the row the holder currently shows.
             */
            public HistoryViewHolder(View view) {
                super(view);

                titleView = view.findViewById(R.id.row_history_title);
                subtitleView = view.findViewById(R.id.row_history_subtitle);

                // onClick listener for rows in history list
                view.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Unhides the current window, then opens a new window on the row's
                                // link.
                                browserFragment.unhideCurrentWindow();
                                MainActivity outer = outerAdapter().outerActivity();
                                outer.browserFragment.newWindow(
                                        outer.historyItems.get(getAdapterPosition()).link);
                            }
                        });

                view.findViewById(R.id.row_history_menu)
                        .setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The popup is anchored to the row's menu button and built
                                        // fresh on each tap.
                                        PopupMenu popup = new PopupMenu(getApplicationContext(), v);
                                        popup.getMenuInflater()
                                                .inflate(R.menu.history_menu, popup.getMenu());

                                        popup.setOnMenuItemClickListener(
                                                new PopupMenu.OnMenuItemClickListener() {
                                                    @Override
                                                    public boolean onMenuItemClick(MenuItem item) {
                                                        switch (item.getItemId()) {
                                                            case R.id.history_open:
                                                                browserFragment.unhideCurrentWindow();
                                                                MainActivity activity =
                                                                        outerAdapter()
                                                                                .outerActivity();
                                                                activity.browserFragment.newWindow(
                                                                        activity.historyItems
                                                                                .get(
                                                                                        getAdapterPosition())
                                                                                .link);
                                                                return true;
                                                            case R.id.history_copy:
                                                                // The toast is shown before the copy. The clip
                                                                // carries the label "Copied URL" and the row's link.
                                                                Toast.makeText(
                                                                                getApplicationContext(),
                                                                                getString(
                                                                                        R.string
                                                                                                .copy_msg),
                                                                                Toast.LENGTH_SHORT)
                                                                        .show();
                                                                ClipboardManager clipboard =
                                                                        (ClipboardManager)
                                                                                getSystemService(
                                                                                        CLIPBOARD_SERVICE);
                                                                ClipData clip =
                                                                        ClipData.newPlainText(
                                                                                "Copied URL",
                                                                                outerAdapter()
                                                                                        .outerActivity()
                                                                                        .historyItems
                                                                                        .get(
                                                                                                getAdapterPosition())
                                                                                        .link);
                                                                clipboard.setPrimaryClip(clip);
                                                                return true;
                                                            case R.id.history_delete:
                                                                HistoryDatabase db =
                                                                        outerAdapter()
                                                                                .outerActivity()
                                                                                .historyDatabase;
                                                                String link =
                                                                        outerAdapter()
                                                                                .outerActivity()
                                                                                .historyItems
                                                                                .get(
                                                                                        getAdapterPosition())
                                                                                .link;
                                                                // Deletes every row with this link from
                                                                // visited_pages, while only this one entry leaves
                                                                // historyItems.
                                                                db.database.delete(
                                                                        "visited_pages",
                                                                        "link = ?",
                                                                        new String[] {link});

                                                                // The entry is removed before the adapter is
                                                                // notified. getAdapterPosition still returns the old
                                                                // position until the notification, so both calls
                                                                // name the same row.
                                                                outerAdapter()
                                                                        .outerActivity()
                                                                        .historyItems
                                                                        .remove(getAdapterPosition());
                                                                outerAdapter()
                                                                        .notifyItemRemoved(
                                                                                getAdapterPosition());
                                                                return true;
                                                            default:
                                                                break;
                                                        }
                                                        return onMenuItemClick(item);
                                                    }
                                                });

                                        popup.show();
                                    }
                                });
            }

            /**
             * Gives the holder's listeners access to the enclosing adapter.
             */
            final HistoryAdapter outerAdapter() {
                return HistoryAdapter.this;
            }
        }
    }
}
