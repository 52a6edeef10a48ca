package biz.i20.campuzcore.instanceupdate.source

import biz.i20.campuzcore.parser.ZalveroNgWrapper
import biz.i20.campuzcore.app.ng.ProjectInfoParserI
import biz.i20.campuzcore.app.ui.screens.ScreenManager
import biz.i20.campuzcore.saas.ZalveroServerInfoStorage
import biz.i20.campuzcore.saas.SaasInstance
import data.content.storage.local.tables.manager.ContentManager
import f.c.b_2
import f.c.y

class UpdateExecutor : UpdateHandler{

    /**
     * Both instances are looked up once when the executor is created, not on each update.
     */
    private val saasInstance = SaasInstance.find()
    private val currentInstance = ZalveroServerInfoStorage.findInstanceWrapper()

    /**
     * Only the selected instance parses the diff. Without one, ZalveroNgWrapper is never called.
     */
    override fun applySoft(updateSoft: UpdateSoft): b_2 {
        val diff = updateSoft.diff
        return y.u(diff)
            .z(f.c.e0.c.a.a())
            .j { currentInstance?.let { ZalveroNgWrapper(it).parseDiff(diff) } }
            .j { ScreenManager.updateDiff(it) }
            .t()
    }

    override fun applyHard(): b_2 {
        o.a.a
            .i("Branch.IO")
            .a("Перезагружаем приложение")

        return y.u(1)
            .z(f.c.e0.c.a.a())
            .j {
                // Clears stored project info for both instances, then the content tables, before
                // restarting. A missing instance is skipped.
                saasInstance?.let { ProjectInfoParserI.getBy(it) }?.clear()
                currentInstance?.let { ProjectInfoParserI.getBy(it) }?.clear()
                ContentManager.clearTables()
                ScreenManager.restartApplicationWithoutLoadData()
            }
            .t()
    }

}
