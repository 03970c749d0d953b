/*
 * Main screen where a link is typed, pasted or received from another app, then checked, parsed and
 * saved, with progress and results shown on the same page. download() validates the field, sets
 * isDownloading under a lock and runs DownloadParseCoroutine on the main thread, which calls
 * downloadVideo or downloadAudio. Those hand parseViewModel's progress and result LiveData to
 * Downloader, and the observers registered in onCreate update the overlay, toasts, header and
 * history. Views come through findCachedView, dialogs are built lazily on first use, and the
 * native ad listener is registered in onCreate and removed in onDestroy.
 */
package ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.ui.main

import android.Manifest
import android.app.ProgressDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import ui.base.BaseActivity
import com.bumptech.glide.Glide
import com.google.android.ads.nativetemplates.NativeTemplateStyle
import com.google.android.ads.nativetemplates.TemplateView
import com.google.android.gms.ads.AdListener
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.norvoza.NorvoZa
import com.ixvator.admob.AdmobManager
import prefs.SharedPrefsCache
import consent.ConsentManager
import download.DownloadHistory
import download.Downloader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.R
import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.parse.TTMetadata
import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.ui.help.HelpActivity
import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.ui.history.HistoryActivity
import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.ui.settings.SettingActivity
import app.media.ConnectTimeHolder
import app.media.AppContextHolder
import app.media.MediaStoreUtils
import utils.PermissionUtils
import app.media.ToastUtil

class MainActivity : BaseActivity() {
    /**
     * Resolved through the activity's ViewModelStore and default factory on first access, so the
     * same ParseViewModel, with its progress and result LiveData, outlives recreation of the
     * activity.
     */
    val parseViewModel: ParseViewModel by ViewModelLazy(
        ParseViewModel::class, ViewModelStoreProvider(this), ViewModelFactoryProvider(this)
    )
    /**
     * Busy flag. It is set in download() under a lock on this activity, then cleared by
     * DownloadParseCoroutine after the parse and by the progress observer when a download
     * finishes.
     */
    var isDownloading: Boolean = false

    /** The last finished download, as recorded in the history. */
    @JvmField
    var pendingSaveRequest: NorvoZa? = null
    private var menu: Menu? = null
    private val viewCache = LinkedHashMap<Int, View>()

    /**
     * Built on first access. If the activity is already finishing or construction throws, the lazy
     * keeps null for the rest of the activity's life and every show or dismiss through it is
     * skipped.
     */
    val loadingDialog: ProgressDialog? by lazy {
        runCatching {
            val message = AppContextHolder.getString(R.string.parsing)
            if (!isFinishing) {
                ProgressDialog(this).apply {
                    setMessage(message)
                    setProgressStyle(ProgressDialog.STYLE_SPINNER)
                    isIndeterminate = true
                    setCancelable(false)
                }
            } else {
                null
            }
        }.getOrNull()
    }

    /**
     * Shown when a storage permission request comes back denied; its only button finishes the
     * activity.
     */
    val exitDialog: AlertDialog by lazy {
        val title = AppContextHolder.getString(R.string.permission_tip)
        val message = AppContextHolder.getString(R.string.permission_explain)
        val exit = AppContextHolder.getString(R.string.exit)
        AlertDialog.Builder(this)
            .setTitle(title)
            .setIcon(R.mipmap.ic_launcher)
            .setPositiveButton(exit) { _, _ -> finish() }
            .setMessage(message)
            .create()
    }

    /**
     * One bottom sheet reused for every mode-0 choice; DownloadParseCoroutine binds its tv_audio
     * and tv_video buttons before showing it.
     */
    val resolutionDialog: BottomSheetDialog by lazy {
        BottomSheetDialog(this).apply { setContentView(R.layout.dialog_show_res_type) }
    }

    /**
     * Registered with AdmobManager in onCreate and removed in onDestroy; as an inner object it
     * holds a reference to this activity.
     */
    private val adListener = object : AdListener() {
        override fun onAdLoaded() {
            val nativeAds = AdmobManager.nativeAds
            // Shows the template view only when ads are cached and the manager is initialized. It
            // then fills the view with a random cached ad styled with the view's background color,
            // which is null when the background is not a ColorDrawable.
            if (!nativeAds.isEmpty() && AdmobManager.isInitialized) {
                val adView = findCachedView(R.id.adView) as TemplateView
                adView.visibility = View.VISIBLE
                val background = adView.background as? ColorDrawable
                if (!nativeAds.isEmpty() && AdmobManager.isInitialized) {
                    val styles = NativeTemplateStyle.Builder().withMainBackgroundColor(background).build()
                    val nativeAd = nativeAds.random()
                    adView.setStyles(styles)
                    adView.setNativeAd(nativeAd)
                }
            }
        }
    }

    // Views looked up once by id and kept for later calls
    fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        // Only views that were found are cached, so an id that resolves to null is looked up again
        // on the next call.
        if (view == null) {
            view = findViewById<View>(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    /**
     * Fills the header from the metadata, then starts a save only when data is present. The
     * progress and result LiveData passed in drive the observers set in onCreate.
     */
    fun downloadAudio(url: String, metadata: TTMetadata) {
        bindMetadata(metadata)
        if (metadata.data != null) {
            Downloader.download(metadata, url, 2, parseViewModel.progress, parseViewModel.result)
        }
    }

    /**
     * Same steps as downloadAudio, but passes 0 instead of 2 to Downloader.download.
     */
    fun downloadVideo(url: String, metadata: TTMetadata) {
        bindMetadata(metadata)
        if (metadata.data != null) {
            Downloader.download(metadata, url, 0, parseViewModel.progress, parseViewModel.result)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // initAdmob is reached from the consent callback, from the fallback when gather throws,
        // and directly below when consent already allows ads, so it may run more than once.
        runCatching { ConsentManager.gather(this) { initAdmob() } }
            .exceptionOrNull()?.let { initAdmob() }
        if (ConsentManager.consentInformation.canRequestAds()) {
            initAdmob()
        }
        setSupportActionBar(findCachedView(R.id.toolbar) as Toolbar?)
        findCachedView(R.id.tv_download)!!.setOnClickListener { download() }
        // Puts the stored text into the field without submitting it.
        findCachedView(R.id.tv_paste)!!.setOnClickListener {
            (findCachedView(R.id.sv_url) as SearchView).setQuery(SharedPrefsCache.getText(AppContextHolder.context), false)
        }
        findCachedView(R.id.ic_load)!!.setOnClickListener {
            startActivity(Intent(this, HistoryActivity::class.java))
        }
        (findCachedView(R.id.sv_url) as SearchView).setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(s: String): Boolean {
                download()
                return true
            }

            override fun onQueryTextChange(s: String): Boolean = false
        })
        // Each update either finishes the run, hiding the overlay and reporting success, or shows
        // the current step in the indicator and tip.
        parseViewModel.progress.observe(this) { progress ->
            findCachedView(R.id.ic_load)?.visibility = View.VISIBLE
            val indicator = findCachedView(R.id.progress_bar) as CircularProgressIndicator?
            if (indicator != null && progress != null) {
                if (progress.finished) {
                    isDownloading = false
                    findCachedView(R.id.fl_bg)?.visibility = View.GONE
                    findCachedView(R.id.tv_tip)?.visibility = View.GONE
                    indicator.visibility = View.GONE
                    indicator.progress = 100
                    ToastUtil.showToastResource(this, R.string.success)
                    // Marks the history menu item; onStop puts the plain icon back.
                    menu?.findItem(R.id.menu_item_history)?.setIcon(R.mipmap.ic_download_dot)
                    val manager = ReviewManagerFactory.create(this)
                    // Ask for an in-app review once more than five hours have passed since the stored time
                    if (System.currentTimeMillis() - (ConnectTimeHolder.lazyConnectTime.value as Long) > 18000000L) {
                        // The review flow is launched only if its request completes successfully.
                        val request = manager.requestReviewFlow()
                        request.addOnCompleteListener { task ->
                            if (task.isSuccessful) {
                                manager.launchReviewFlow(this, task.result)
                            }
                        }
                    }
                } else {
                    indicator.visibility = View.VISIBLE
                    findCachedView(R.id.tv_tip)?.visibility = View.VISIBLE
                    findCachedView(R.id.fl_bg)?.visibility = View.VISIBLE
                    val text = progress.text
                    // The text doubles as the percentage: "42.7" gives 42, and text that is not a
                    // number gives 0.
                    indicator.progress = text.toFloatOrNull()?.toInt() ?: 0
                    (findCachedView(R.id.tv_tip) as TextView?)?.text = text
                }
            }
            loadingDialog?.dismiss()
        }
        parseViewModel.result.observe(this) { result ->
            findCachedView(R.id.ic_load)?.visibility = View.VISIBLE
            val color = if (result.success) {
                // History is saved in GlobalScope on IO, so the write is not cancelled when the
                // activity is destroyed.
                GlobalScope.launch(Dispatchers.IO) { DownloadHistory.save(this@MainActivity, result) }
                ContextCompat.getColor(AppContextHolder.context, R.color.color_777777)
            } else {
                (findCachedView(R.id.tv_tip) as TextView?)?.setText(R.string.failure)
                ContextCompat.getColor(AppContextHolder.context, R.color.color_warning)
            }
            val metadata = result.metadata
            // Header and tip color change only when the result carries metadata. The tip is grey
            // on success and uses the warning color on failure.
            if (metadata != null) {
                bindMetadata(metadata)
                (findCachedView(R.id.tv_tip) as TextView?)?.setTextColor(color)
            }
            loadingDialog?.dismiss()
        }
        // Storage permission is requested only on API 23 through 28, and only if it is not yet
        // granted. 260 is the request code that onRequestPermissionsResult filters on.
        if (Build.VERSION.SDK_INT in Build.VERSION_CODES.M..Build.VERSION_CODES.P &&
            ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(this, PermissionUtils.storagePermissions, 260)
        }
        (findCachedView(R.id.tv_save_path) as TextView).text =
            getString(R.string.saved_path) + " " + MediaStoreUtils.lazyDirectory.value
        // A link in the launching intent is put in the field and submitted at once.
        handleIncomingIntent(intent)

        val listener = adListener
        // The contains check keeps the listener from being added twice.
        if (!AdmobManager.nativeListeners.contains(listener)) {
            AdmobManager.nativeListeners.add(listener)
        }
        // When ads are already cached, the listener is called directly instead of waiting for a
        // callback.
        if (!AdmobManager.nativeAds.isEmpty()) {
            listener.onAdLoaded()
        }
        findCachedView(R.id.bt_setting)!!.setOnClickListener {
            startActivity(Intent(this, SettingActivity::class.java))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the listener from both manager lists so they stop referring to this destroyed
        // activity.
        val listener = adListener
        if (AdmobManager.nativeListeners.contains(listener)) {
            AdmobManager.nativeListeners.remove(listener)
        }
        if (AdmobManager.adListeners.contains(listener)) {
            AdmobManager.adListeners.remove(listener)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_item_help -> startActivity(Intent(this, HelpActivity::class.java))
            R.id.menu_item_history -> startActivity(Intent(this, HistoryActivity::class.java))
            R.id.menu_item_ins -> {
                // getPackageInfo throws NameNotFoundException when the package is not installed.
                // That becomes null here and leads to the toast.
                val packageInfo: PackageInfo? = try {
                    packageManager.getPackageInfo("com.ss.android.ugc.trill", PackageManager.GET_SHARED_LIBRARY_FILES)
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                    null
                }
                if (packageInfo != null) {
                    // Any exception from startActivity is discarded, so a failed launch does
                    // nothing visible.
                    runCatching {
                        startActivity(packageManager.getLaunchIntentForPackage("com.ss.android.ugc.trill"))
                    }
                } else {
                    ToastUtil.showToast(this, "Do not install Tiktok")
                }
            }
        }
        // Every item, handled or not, still returns the superclass result.
        return super.onOptionsItemSelected(item)
    }

    @Suppress("DEPRECATION")
    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<String>,
            grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(
                requestCode, permissions,
                grantResults
        )
        if (requestCode != 260) {
            return
        }
        // Any denied entry shows the exit dialog. An empty result array, as when the request is
        // interrupted, shows nothing.
        if (grantResults.any { it != PackageManager.PERMISSION_GRANTED }) {
            exitDialog.show()
        }
    }

    override fun onResume() {
        super.onResume()
        // After a 500 ms delay, non-empty stored text fills the field without submitting. Empty or
        // null text leaves the current query alone.
        handler.postDelayed({
            val text = SharedPrefsCache.getText(AppContextHolder.context)
            if (!text.isNullOrEmpty()) {
                (findCachedView(R.id.sv_url) as SearchView?)?.setQuery(text, false)
            }
        }, 500L)
    }

    fun download() {
        val url = (findCachedView(R.id.sv_url) as SearchView).query.toString()
        var valid = false
        // Checks run in order and stop at the first failure. The scheme check uses the untrimmed
        // text, so a link with a leading space is reported as invalid.
        if (TextUtils.isEmpty(url.trim())) {
            ToastUtil.showToastResource(this, R.string.url_can_not_empty)
        } else if (!url.startsWith("https://") && !url.startsWith("http://")) {
            ToastUtil.showToastResource(this, R.string.url_is_invalid)
        } else if (url.contains("tiktok") || url.contains("douyin")) {
            valid = true
        } else {
            ToastUtil.showToastResource(this, R.string.url_not_contains_tiktok)
        }
        if (!valid) {
            return
        }
        // A link taken from the clipboard is cleared there so it is not offered again
        if (url == SharedPrefsCache.getText(AppContextHolder.context)) {
            val manager = AppContextHolder.context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            if (manager != null) {
                try {
                    // Replacing the clip with empty text clears it. A failure is only printed, and
                    // the download goes on.
                    manager.setPrimaryClip(ClipData.newPlainText("", ""))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // The busy flag is checked and set off the main thread, in one step under a lock, so two
        // quick submissions start one parse. The parse itself runs on Main because it shows dialogs.
        lifecycleScope.launch(Dispatchers.IO) {
            synchronized(this@MainActivity) {
                if (isDownloading) {
                    ToastUtil.showToastResource(this@MainActivity, R.string.downloading)
                    // return@launch ends this coroutine, so a submission made while busy starts no
                    // parse.
                    return@launch
                }
                isDownloading = true
            }
            withContext(Dispatchers.Main) {
                DownloadParseCoroutine(this@MainActivity, url).run()
            }
        }
    }

    fun initAdmob() {
        // DisplayActivityFilter is passed as the activity predicate, true only for
        // DisplayActivity.
        AdmobManager.init(applicationContext, DisplayActivityFilter)
    }

    fun bindMetadata(metadata: TTMetadata) {
        // Without data nothing is bound, and the header keeps its previous content.
        val data = metadata.data ?: return
        findCachedView(R.id.ic_load)!!.visibility = View.VISIBLE
        // Image loading errors are sent to Crashlytics instead of failing the bind; the text
        // fields below are set either way.
        runCatching {
            data.cover?.let {
                val icon = findCachedView(R.id.iv_icon) as ImageView
                Glide.with(icon).load(it).placeholder(R.drawable.ic_baseline_photo_24).into(icon)
            }
            data.author?.avatar?.let {
                val head = findCachedView(R.id.iv_head) as ImageView
                Glide.with(head).load(it).placeholder(R.drawable.ic_baseline_photo_24).into(head)
            }
        }.exceptionOrNull()?.let {
            FirebaseCrashlytics.getInstance().recordException(it)
        }
        findCachedView(R.id.ic_load)?.visibility = View.VISIBLE
        (findCachedView(R.id.tv_title) as TextView).text = data.author?.nickname
        (findCachedView(R.id.tv_content) as TextView).text = data.title
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        // Kept so the progress observer and onStop can swap the history icon.
        this.menu = menu
        return super.onCreateOptionsMenu(menu)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIncomingIntent(intent)
    }

    override fun onStop() {
        super.onStop()
        menu?.findItem(R.id.menu_item_history)?.setIcon(R.mipmap.ic_download)
    }

    override fun showBackButton(): Boolean = false

    /**
     * A plain-text ACTION_SEND uses its text extra, and any other intent uses its data URI,
     * returning early when there is none. Submitting the query calls onQueryTextSubmit, which runs
     * download().
     */
    fun handleIncomingIntent(intent: Intent?) {
        intent ?: return
        val content: String?
        if (Intent.ACTION_SEND == intent.action && "text/plain" == intent.type) {
            content = intent.getStringExtra(Intent.EXTRA_TEXT)
        } else {
            content = intent.data?.toString() ?: return
        }
        (findCachedView(R.id.sv_url) as SearchView?)?.setQuery(content, true)
    }
}
