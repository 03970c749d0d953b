/*
 * Hosts the saved-history screen. onCreate fills a two-page ViewPager2 with a HistoryFragment page
 * and an AudioHistoryFragment page, ties it to a TabLayout through TabLayoutMediator, and sets up
 * the toolbar with an up button. onResume may show one native ad in a non-cancelable dialog,
 * driven by a pool and flags held statically in AdmobManager. The dialog and its layout are built
 * lazily on first use and reused after that.
 */
package ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.ui.history;

import androidx.appcompat.app.ActionBar;

import app.callback.CallbackWrapper;
import app.function.Supplier;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.widget.ViewPager2;

import kotlin.collections.CollectionsKt;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.ixvator.admob.AdmobManager;

import kotlin.Lazy;
import kotlin.LazyKt;

import history.AudioHistoryFragment;
import history.HistoryFragment;
import history.HistoryPagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import listener.ViewClickListener;

import com.google.android.gms.ads.nativead.NativeAd;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;

import kotlin.random.Random;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.R;

import ui.base.BaseActivity;
import ui.base.BaseFragment;

public final class HistoryActivity extends BaseActivity {

    /**
     * Set at the start of onCreate; reading it earlier trips the uninitialized-property checks
     * below, which name it mAdapter.
     */
    public HistoryPagerAdapter<String> pagerAdapter;
    /**
     * Inflated without a parent on first access, either directly or through adDialog's factory.
     */
    public final Lazy adLayout;
    /**
     * Wraps the adLayout view, so building the dialog also inflates the layout;
     * setCancelable(false) means back presses and outside taps don't close it.
     */
    public final Lazy adDialog;
    public final LinkedHashMap viewCache;

    public HistoryActivity() {
        this.viewCache = new LinkedHashMap();

        final class AdLayoutFactory extends Lambda implements Supplier {
            AdLayoutFactory() {
                super(0);
            }

            @Override
            public final Object get() {
                return getLayoutInflater().inflate(R.layout.dialog_ad, null);
            }
        }
        final AdLayoutFactory adLayoutFactory = new AdLayoutFactory();
        this.adLayout = LazyKt.lazy(adLayoutFactory);

        final class AdDialogFactory extends Lambda implements Supplier {
            AdDialogFactory() {
                super(0);
            }

            @Override
            public final Object get() {
                HistoryActivity activity = HistoryActivity.this;
                AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AdDialog);
                return builder.setView((View) activity.adLayout.getValue()).setCancelable(false).create();
            }
        }
        final AdDialogFactory adDialogFactory = new AdDialogFactory();
        this.adDialog = LazyKt.lazy(adDialogFactory);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_new);
        setSupportActionBar((Toolbar) findCachedView(R.id.toolbar));
        this.pagerAdapter = new HistoryPagerAdapter<>(this);
        // List order sets tab position: HistoryFragment is page 0 and AudioHistoryFragment page 1.
        ArrayList fragments = new ArrayList();
        fragments.add(new HistoryFragment());
        fragments.add(new AudioHistoryFragment());
        HistoryPagerAdapter<String> adapter = this.pagerAdapter;
        String propertyName = "mAdapter";
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException(propertyName);
            throw null;
        }
        BaseFragment[] baseFragmentArr = (BaseFragment[]) fragments.toArray(new BaseFragment[0]);
        BaseFragment[] fragmentsToAdd = Arrays.copyOf(baseFragmentArr, baseFragmentArr.length);
        Intrinsics.checkNotNullParameter(fragmentsToAdd, "f");
        ArrayList<BaseFragment> list = adapter.fragments;
        Intrinsics.checkNotNullParameter(list, "<this>");
        List asList = Arrays.asList(fragmentsToAdd);
        Intrinsics.checkNotNullExpressionValue(asList, "asList(this)");
        list.addAll(asList);
        // Start of the inserted range is the size after adding minus the count added; from an
        // empty list this is 0, giving notifyItemRangeInserted(0, 2).
        int size = list.size() - fragmentsToAdd.length;
        adapter.notifyItemRangeInserted(size, fragmentsToAdd.length);
        ((ViewPager2) findCachedView(R.id.vp_saved)).setOffscreenPageLimit(1);
        ViewPager2 viewPager2 = (ViewPager2) findCachedView(R.id.vp_saved);
        HistoryPagerAdapter<String> pagerAdapter = this.pagerAdapter;
        if (pagerAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException(propertyName);
            throw null;
        }
        viewPager2.setAdapter(pagerAdapter);
        TabLayout tabLayout = (TabLayout) findCachedView(R.id.tab_saved);
        CallbackWrapper callbackWrapper = new CallbackWrapper(this, 8);
        // callbackWrapper is the tab configuration strategy the mediator calls for each tab as
        // tabs are built.
        TabLayoutMediator mediator = new TabLayoutMediator(tabLayout, viewPager2, callbackWrapper);
        // attach() fails if the mediator is already attached or the pager has no adapter; it links
        // page changes and tab selection both ways, rebuilds the tabs when the adapter's data
        // changes and moves the tab indicator to the pager's current page right away.
        mediator.attach();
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

    @Override
    public final void onResume() {
        super.onResume();
        CopyOnWriteArrayList<NativeAd> nativeAdList = AdmobManager.nativeAds;
        // Runs only while the ad pool has entries, no native ad has been shown yet and ads are
        // enabled. Once nativeAdShown is set below, later resumes skip the whole block while it
        // stays true.
        if (!nativeAdList.isEmpty() && !AdmobManager.nativeAdShown && AdmobManager.adsEnabled) {
            Lazy adLayoutLazy = this.adLayout;
            TemplateView templateView = (TemplateView) ((View) adLayoutLazy.getValue()).findViewById(R.id.adView);
            // If the layout has no adView, no dialog is shown, but the close listener below is
            // still set.
            if (templateView != null) {
                Drawable background = templateView.getBackground();
                // The template's current background, if it is a plain colour, becomes the main
                // background colour of the new style; otherwise null is passed.
                ColorDrawable colorBackground = background instanceof ColorDrawable ? (ColorDrawable) background : null;
                if (!nativeAdList.isEmpty() && !AdmobManager.nativeAdShown && AdmobManager.adsEnabled) {
                    NativeTemplateStyle styles = new NativeTemplateStyle.Builder().withMainBackgroundColor(colorBackground).build();
                    // One ad is picked at random from the pool and stays in the list.
                    NativeAd nativeAd = (NativeAd) CollectionsKt.random(nativeAdList, Random.Default);
                    templateView.setStyles(styles);
                    templateView.setNativeAd(nativeAd);
                    // Set before the dialog opens, so a later resume does not show another ad.
                    AdmobManager.nativeAdShown = true;
                }
                // The first access builds the dialog around the same adLayout view that was just
                // filled.
                Object value = this.adDialog.getValue();
                Intrinsics.checkNotNullExpressionValue(value, "<get-adDialog>(...)");
                ((AlertDialog) value).show();
            }

            ((ImageView) ((View) adLayoutLazy.getValue()).findViewById(R.id.iv_close)).setOnClickListener(new ViewClickListener(this, 2));
        }
    }

    /**
     * Only found views are cached; a missing id returns null and is searched for again on the next
     * call. Unlike HelpActivity's version, the key is the id passed in.
     */
    public final View findCachedView(int id) {
        LinkedHashMap map = this.viewCache;
        View view = (View) map.get(Integer.valueOf(id));
        if (view == null) {
            View found = findViewById(id);
            if (found == null) {
                return null;
            }
            map.put(Integer.valueOf(id), found);
            return found;
        }
        return view;
    }
}
