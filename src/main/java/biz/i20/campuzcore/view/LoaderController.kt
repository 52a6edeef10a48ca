/*
 * Shows and hides the shared content progress bar through ViewHelper.
 */
package biz.i20.campuzcore.view

import biz.i20.campuzcore.util.ViewHelper

class LoaderController {

    fun showLoader() {
        ViewHelper.showContentProgressBar()
    }

    fun hideLoader() {
        ViewHelper.hideContentProgressBar()
    }

}
