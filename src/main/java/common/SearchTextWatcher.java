/*
 * TextWatcher for MainActivity's search field that shows or hides its clear button after every
 * edit.
 */
package common;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.pribefen.videodownload.freefunnyvideodownloader.MainActivity;

/**
 * Shows the clear button of the search field only while the field holds text.
 */
public class SearchTextWatcher implements TextWatcher {
    public final MainActivity activity;

    public SearchTextWatcher(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // GONE rather than INVISIBLE also frees the button's space; for example, deleting the last
        // character hides the button.
        activity.clearSearchButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
