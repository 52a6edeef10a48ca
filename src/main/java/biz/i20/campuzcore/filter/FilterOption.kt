package biz.i20.campuzcore.filter

/**
 * The key also carries the id, and is split into id and type by
 * SubModuleFactory.getEntityIdAndTypeFrom.
 */
interface FilterOption {

    //filter holder aynı zamanda id değeride taşıyor
    val key: String

}
