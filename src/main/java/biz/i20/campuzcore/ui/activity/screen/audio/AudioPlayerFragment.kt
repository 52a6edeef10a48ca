/*
 * Builds a dialog pinned to the bottom of the screen that plays a list of audio tracks, carrying
 * the tracks and the starting track id in the fragment's arguments bundle. The factory methods
 * write those arguments, and onCreate reads them back to build the AudioPlayerPresenter, which
 * holds the player view and the playback state. The fragment forwards view destruction, pause and
 * resume to the presenter, and the presenter's close callback dismisses the dialog.
 */
package biz.i20.campuzcore.ui.activity.screen.audio

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.Window
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import biz.i20.data.database.`object`.wrapper.media.AudioMedia

/**
 * Dialog fragment that plays a queue of audio tracks
 */
class AudioPlayerFragment : DialogFragment() {

    /**
     * Factory singleton
     */
    companion object Factory {

        /**
         * Create new dialog fragment from a list of [AudioPlayerTrack]
         */
        fun newInstance(tracks: List<AudioPlayerTrack>, startId: Int): AudioPlayerFragment {
            val fragment = AudioPlayerFragment()
            val bundle = Bundle()
            // The list is copied into an ArrayList because putParcelableArrayList takes that type,
            // and both keys must match the ones read in onCreate.
            bundle.putParcelableArrayList("EXTRA_TRACKS", ArrayList(tracks))
            bundle.putInt("EXTRA_START_ID", startId)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Create from [AudioMedia] objects
         */
        fun fromAudios(audios: List<AudioMedia>, startId: Int): AudioPlayerFragment {
            val tracks = ArrayList<AudioPlayerTrack>(audios.size)
            for (it in audios) {
                // The url comes from audioFile unless it is blank, so an empty or whitespace-only
                // audioFile falls back to audioUrl, and a null name becomes an empty title.
                tracks.add(AudioPlayerTrack(
                        id = it.id,
                        title = it.name.orEmpty(),
                        url = it.audioFile.takeIf { it.isNotBlank() } ?: it.audioUrl
                ))
            }
            return newInstance(tracks, startId)
        }
    }

    /**
     * The presenter is set in onCreate, and onCreateView and the other callbacks rely on onCreate
     * having run first.
     */
    private lateinit var presenter: AudioPlayerPresenter

    /**
     * Hide self
     */
    private fun onCloseClick() {
        dismiss()
    }

    //Fragment flow

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments the player starts from id 0 with no tracks.
        val startId = arguments?.getInt("EXTRA_START_ID") ?: 0
        @Suppress("UNCHECKED_CAST")
        val items = arguments?.getParcelableArrayList<AudioPlayerTrack>("EXTRA_TRACKS") ?: emptyList()

        // The close callback passed here lets the presenter dismiss this dialog.
        presenter = AudioPlayerPresenter(startId, items, ::onCloseClick)
        presenter.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val ctx = requireContext()
        return presenter.getOrCreateView(ctx, container).getRootView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The presenter is released together with the view, not when the fragment itself is
        // destroyed.
        presenter.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        presenter.onPause()
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        setStyle(STYLE_NORMAL, android.R.style.Theme)
        val ctx = requireActivity();
        //Create root view to attach
        val root = FrameLayout(ctx);
        // The root spans the full width, and its height follows its content.
        root.layoutParams = ViewGroup.LayoutParams(
                MATCH_PARENT, WRAP_CONTENT);

        val dialog = Dialog(ctx)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(root)
        // The window is full width and as tall as its content, with a transparent background, and
        // is placed at the bottom edge of the screen.
        dialog.window?.setLayout(MATCH_PARENT, WRAP_CONTENT)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.attributes?.gravity = Gravity.BOTTOM
        return dialog
    }
}
