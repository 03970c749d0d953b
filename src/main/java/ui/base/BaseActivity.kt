package ui.base

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity

/**
 * Base of every screen: a main-thread handler, and the action bar's back arrow unless the screen
 * says it has none.
 */
abstract class BaseActivity : AppCompatActivity() {
    val handler = Handler(Looper.getMainLooper())

    open fun showBackButton(): Boolean = true

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        supportActionBar?.setDisplayHomeAsUpEnabled(showBackButton())
    }
}
