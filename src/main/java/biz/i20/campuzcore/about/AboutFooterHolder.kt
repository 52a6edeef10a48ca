/*
 * Holds the three text views of the about footer and fills them from an AboutFooterVm. Each value
 * is put through the matching string resource. The companion factory inflates view_about_footer
 * and builds the holder from the name, version and build ids. Those ids must exist in that layout.
 */
package biz.i20.campuzcore.about

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import biz.i20.campuzcore.R
import biz.i20.campuzcore.view.AlertViewHolder
import app.ui.base.ViewHolderFactory

class AboutFooterHolder(root: View,
                        private val nameTv: TextView,
                        private val versionTv: TextView,
                        private val buildTv: TextView) : AlertViewHolder(root) {
  fun bindModel(vm: AboutFooterVm) {

    // Each value is passed to formattedString together with its own string resource.
    nameTv.text = formattedString(R.string.about_component_name, vm.name)
    versionTv.text = formattedString(R.string.about_component_version, vm.version)
    buildTv.text = formattedString(R.string.about_component_build, vm.build)
  }

  companion object AboutFooterFactory : ViewHolderFactory<AboutFooterHolder>() {
    override fun createView(ctx: Context, group: ViewGroup?): View {
      val inflater = LayoutInflater.from(ctx)
      return inflater.inflate(R.layout.view_about_footer, group, false)
    }

    override fun createHolder(v: View): AboutFooterHolder = AboutFooterHolder(v,
            v.findViewById(R.id.name),
            v.findViewById(R.id.version),
            v.findViewById(R.id.build))
  }
}
