/*
 * Orders banners by getOrder, lowest first; compare throws ClassCastException for any element that
 * is not a Banner.
 */
package biz.i20.campuzcore.adapters.banner

import biz.i20.campuzcore.modules.api.attach.menu.BannerListResponse.Banner

class BannerOrderComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as Banner).getOrder(), (o2 as Banner).getOrder())
    }
}
