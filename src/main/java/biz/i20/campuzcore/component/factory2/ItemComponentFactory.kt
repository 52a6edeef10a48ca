/*
 * Picks the page component for a data object shown inside a pager. It branches first on the
 * concrete kind of the pager and then on the object's type string. Media sliders get video or
 * photo slides, carousels get company or banner cards, and any other pager gets a default page. No
 * branch throws on an unknown type string, because each one ends in a fallback class.
 */
package biz.i20.campuzcore.component.factory2

import biz.i20.campuzcore.carousel.BannerCarouselComponent
import biz.i20.campuzcore.carousel.CarouselComponent
import biz.i20.campuzcore.carousel.CompanyCarouselComponent
import biz.i20.campuzcore.app.ui.component.slider.page.DefaultPageComponent
import biz.i20.campuzcore.slider.page.PageComponent
import biz.i20.campuzcore.slider.view.PagerComponent
import biz.i20.campuzcore.photoslider.PhotoSlideItem
import biz.i20.campuzcore.photoslider.PhotoSliderFragment
import biz.i20.campuzcore.photoslider.PhotoSliderVideoSlide
import biz.i20.data.database.entity.DataObject

object ItemComponentFactory {

    fun create(obj: DataObject<*, *>, parent: PagerComponent): PageComponent {
        // The parent check runs before the type check, so the same object can become different
        // components depending on where it is displayed. PhotoSliderFragment is tested first, so a
        // parent matching both checks gets a media item.
        return if (parent is PhotoSliderFragment) {
            createMediaItem(obj, parent)
        } else if (parent is CarouselComponent) {
            createOrganizationItem(obj, parent)
        } else {
            // Both branches build DefaultPageComponent, so an "exhibit" object and any other type
            // give the same result.
            when (obj.type) {
                "exhibit" -> {
                    DefaultPageComponent(obj, parent)
                }
                else->{
                    DefaultPageComponent(obj, parent)
                }
            }
        }

    }
    fun createOrganizationItem(obj: DataObject<*, *>, parent: CarouselComponent): PageComponent{
        return when(obj.type){
            "organization"->{
                CompanyCarouselComponent(obj,parent)
            }
            "banner"->{
                BannerCarouselComponent(obj,parent)
            }
            else->{
                // Every type other than "banner", including "organization", produces a company
                // card.
                CompanyCarouselComponent(obj,parent)
            }
        }
    }

    fun createMediaItem(obj: DataObject<*, *>, parent: PhotoSliderFragment): PageComponent {
        return when (obj.type) {
            "assetVideo","video" -> {
                PhotoSliderVideoSlide(obj, parent)
            }
            else -> {
                PhotoSlideItem(obj, parent)
            }
        }
    }

}
