package biz.i20.campuzcore.application

import android.app.Application

class ApplicationFactory private constructor() {

    companion object {
        val INSTANCE = ApplicationFactory()
    }

    /**
     * Each call builds a new ZalveroApplication; only the factory is shared.
     */
    fun create(app: Application): AppDelegate {
        return ZalveroApplication(app)
    }


}
