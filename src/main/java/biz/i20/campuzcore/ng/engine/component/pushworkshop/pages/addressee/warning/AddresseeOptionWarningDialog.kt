package biz.i20.campuzcore.ng.engine.component.pushworkshop.pages.addressee.warning

import android.content.Context
import biz.i20.campuzcore.R
import biz.i20.campuzcore.util.dialog.Dialogs
import io.reactivex.Single

/**
 * Warns that a push takes a single addressee option before another one is picked. "Yes, always"
 * stops the warning for good.
 */
object AddresseeOptionWarningDialog {

    private const val PREFS = "AddresseeOptionWarningDialog"
    private const val KEY_ALWAYS = "always"

    /** Emits true when the user goes on with the pick, false when they cancel. */
    fun intercept(ctx: Context): Single<Boolean> {
        val prefs = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        if (prefs.getBoolean(KEY_ALWAYS, false)) return Single.just(true)
        return Single.create { emitter ->
            Dialogs.material(ctx)
                .setMessage(R.string.alert_single_option)
                .setPositiveButton(R.string.yes) { _, _ -> emitter.onSuccess(true) }
                .setNeutralButton(R.string.yes_always) { _, _ ->
                    prefs.edit().putBoolean(KEY_ALWAYS, true).apply()
                    emitter.onSuccess(true)
                }
                .setNegativeButton(R.string.cancel) { _, _ -> emitter.onSuccess(false) }
                .setOnCancelListener { emitter.onSuccess(false) }
                .show()
        }
    }
}
