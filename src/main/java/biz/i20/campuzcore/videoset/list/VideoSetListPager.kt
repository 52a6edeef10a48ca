package biz.i20.campuzcore.videoset.list

import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.data.api.model.dossier.DossierItem
import biz.i20.campuzcore.network.ApiManager
import biz.i20.campuzcore.network.response.ListResponse
import biz.i20.campuzcore.util.PagedDataSource
import io.reactivex.Single as y

class VideoSetListPager(component: BaseComponent) :
    PagedDataSource<DossierItem>(component) {

    /**
     * Called by PagedDataSource for each page. Offset and limit go to the API unchanged.
     */
    override fun fetchPage(offset: Int, limit: Int): y<ListResponse<DossierItem>> {
        val manager = ApiManager.FACTORY.get()

        return manager.getAvailableDossiers(offset, limit)
    }
}
