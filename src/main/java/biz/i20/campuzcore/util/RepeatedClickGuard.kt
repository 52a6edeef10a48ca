package biz.i20.campuzcore.util

import android.view.View

/**
 * Вызывает action после серии кликов по view.
 * @param maxClicks - максимальное количество легальных кликов. После maxClicks + 1 клика (то есть 8 раз в дефолтном варианте) будет вызван action колбек.
 */
class RepeatedClickGuard(private val maxClicks: Int = 7, private val action: () -> Unit) {

    private var clickCount = 0

    fun setupClickListener(view: View) {
        view.setOnClickListener {
            countClick()
        }
    }

    private fun countClick() {
        // The counter resets after firing, so the action runs on every (maxClicks+1)th click. With
        // the default of 7, that is clicks 8, 16 and so on.
        clickCount++
        if (clickCount > maxClicks) {
            clickCount = 0
            action.invoke()
        }
    }

}
