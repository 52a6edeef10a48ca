/*
 * Shows a full-screen dialog with an achievement image, title and subtitle taken from the fragment
 * arguments. newInstance stores the three values in a Bundle under private keys. onCreateView
 * reads them back with the same keys and fills the data-binding layout. A tap on the root view or
 * on the close button dismisses the dialog.
 */
package biz.i20.campuzcore.achievement

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.databinding.DataBindingUtil.inflate
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.databinding.FireAchievementFragmentBinding

class AchievementFragment : BaseDialogFragment() {

    private fun onPrimaryClick(view: View) {
        dismiss()
    }

    private fun onSecondaryClick(view: View) {
        dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = inflate<FireAchievementFragmentBinding>(inflater, LayoutIds.fire_achievement_fragment, container, false).apply {
            lifecycleOwner = this@AchievementFragment
            val args = arguments
            // If there is no argument Bundle, the image falls back to resource id 0 and both texts
            // to empty strings.
            achievementImage.setImageResource(args?.getInt(EXTRA_ACHIEVEMENT_IMAGE, 0) ?: 0)
            achievementTitle.text = args?.getString(EXTRA_ACHIEVEMENT_TITLE, "") ?: ""
            achievementSubtitle.text = args?.getString(EXTRA_ACHIEVEMENT_SUBTITLE, "") ?: ""
            // Both the root and the close button lead to dismiss().
            root.setOnClickListener { onPrimaryClick(it) }
            closeButton.setOnClickListener { onSecondaryClick(it) }
        }
        return binding.root
    }

    companion object FACTORY {

        private const val EXTRA_ACHIEVEMENT_IMAGE = "EXTRA_ACHIEVEMENT_IMAGE"
        private const val EXTRA_ACHIEVEMENT_TITLE = "EXTRA_ACHIEVEMENT_TITLE"
        private const val EXTRA_ACHIEVEMENT_SUBTITLE = "EXTRA_ACHIEVEMENT_SUBTITLE"

        /**
         * The values go into the arguments Bundle so the framework can restore them when it
         * recreates the fragment.
         */
        fun newInstance(@DrawableRes image: Int, title: String, subtitle: String) =
            AchievementFragment().apply {
                arguments = Bundle().apply {
                    putInt(EXTRA_ACHIEVEMENT_IMAGE, image)
                    putString(EXTRA_ACHIEVEMENT_TITLE, title)
                    putString(EXTRA_ACHIEVEMENT_SUBTITLE, subtitle)
                }
            }
    }
}
