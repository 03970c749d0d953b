package prefs

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.SharedPreferences
import app.media.ToastUtil

/**
 * The "hooyee" preferences, opened once by their first user, and the clipboard.
 */
object SharedPrefsCache {
    @JvmField
    var sharedPreferences: SharedPreferences? = null

    /** The clipboard's text, or "" when it holds none. */
    @JvmStatic
    fun getText(context: Context): String {
        val manager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = manager.primaryClip ?: return ""
        return if (clip.itemCount > 0) clip.getItemAt(0).coerceToText(context).toString() else ""
    }

    @JvmStatic
    fun copyToClipboard(context: Context, toastText: String, text: String?) {
        val manager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        manager.setPrimaryClip(ClipData.newPlainText("", text ?: ""))
        ToastUtil.showToast(context, toastText)
    }
}
