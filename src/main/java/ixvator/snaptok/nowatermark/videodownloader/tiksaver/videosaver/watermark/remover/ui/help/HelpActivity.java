/*
 * Shows the help layout, makes its toolbar the support action bar with an up button, and attaches
 * a ViewClickListener as the toolbar's navigation handler. Views are looked up through
 * findCachedView.
 */
package ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.ui.help;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import java.util.LinkedHashMap;

import androidx.appcompat.app.ActionBar;
import listener.ViewClickListener;
import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.R;
import ui.base.BaseActivity;

public final class HelpActivity extends BaseActivity {

    /**
     * Holds at most one entry, under the toolbar id, since findCachedView stores nothing else.
     */
    public final LinkedHashMap viewCache = new LinkedHashMap();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        setSupportActionBar((Toolbar) findCachedView(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
        }
        ((Toolbar) findCachedView(R.id.toolbar)).setNavigationOnClickListener(new ViewClickListener(this, 1));
    }

    /**
     * Returns null and caches nothing when the layout has no toolbar, so the next call searches
     * again.
     */
    public final View findCachedView(int id) {
        // The cache is keyed on the toolbar id, whatever id is passed
        LinkedHashMap map = this.viewCache;
        Integer toolbarId = Integer.valueOf(R.id.toolbar);
        View view = (View) map.get(toolbarId);
        if (view == null) {
            View toolbar = findViewById(R.id.toolbar);
            if (toolbar == null) {
                return null;
            }
            map.put(toolbarId, toolbar);
            return toolbar;
        }
        return view;
    }
}
