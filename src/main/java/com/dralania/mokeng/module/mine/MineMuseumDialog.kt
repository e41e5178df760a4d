/*
 * Bottom-sheet dialog that plays a looping museum video and offers one button that leads to a
 * separate companion app. A MuseumInfo goes into the arguments through newInstance and is read
 * back in onCreate. onViewCreated wires the video listeners and loads a downloaded local copy when
 * one exists, otherwise the remote URL. It also sets the button's text and click branch from
 * whether the companion app can be launched and from isOnline. onPause and onResume share seekTime
 * to keep the playback position, and each dismissal posts an event on the default EventBus.
 */
package com.dralania.mokeng.module.mine

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.VideoView
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.newversion.MuseumInfo
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.FixHeightBottomSheetDialog
import com.dralania.mokeng.app.utils.MarketUtils
import java.io.File
import org.simple.eventbus.EventBus

class MineMuseumDialog : BottomSheetDialogFragment() {

    companion object {
        /**
         * The object is stored under "KEY_OBJECT" as a Serializable, which is exactly the key and
         * form onCreate reads back.
         */
        fun newInstance(museumInfo: MuseumInfo) = MineMuseumDialog().apply {
            arguments = bundleOf("KEY_OBJECT" to museumInfo)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Swaps the default bottom sheet dialog for the app's fixed-height variant with its bottom
        // sheet theme.
        return FixHeightBottomSheetDialog(requireContext(), R.style.CustomBottomSheetDialogTheme)
    }

    lateinit var museumInfo: MuseumInfo

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (arguments?.getSerializable("KEY_OBJECT") as MuseumInfo?).also {
            // With no usable argument the dialog shows a toast and dismisses itself, and the
            // return leaves museumInfo unassigned.
            if (it == null) {
                showToast(R.string.no_useful_info)
                dismiss()
                return
            }
            museumInfo = it
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.mine_museum_dialog, container, false)
    }

    /**
     * This is null when the companion package is not installed or has no launcher activity. Lazy
     * evaluation makes it resolve once and then be reused by both the label logic and every click.
     */
    private val intent by lazy {
        requireContext().packageManager.getLaunchIntentForPackage("com.dralania.mocmeta")
    }

    /**
     * Points to a pre-downloaded copy in this app's external Downloads directory, which is
     * preferred over streaming.
     */
    private val filePath by lazy { File(context?.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "museum.mp4") }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Resetting the path and starting again on completion makes the video loop, using the same
        // local-first choice as the initial load.
        requireView().findViewById<VideoView>(R.id.museum_video_view).setOnCompletionListener {
            requireView().findViewById<VideoView>(R.id.museum_video_view).setVideoPath(
                if (filePath.exists()) filePath.absolutePath else {
                    Uri.parse(museumInfo.videoUrl).toString()
                }
            )
            //单次循环不用如下
            requireView().findViewById<VideoView>(R.id.museum_video_view).start()
        }
        requireView().findViewById<VideoView>(R.id.museum_video_view).setOnErrorListener { mp, what, extra ->
            showToast("播放错误")
            // Returning false reports the error as not handled by this listener.
            false
        }
        requireView().findViewById<VideoView>(R.id.museum_video_view).setOnPreparedListener {
            // The info listener is only attached once the player is prepared. On an info event the
            // placeholder background becomes transparent (color 0) so the video shows through.
            requireView().findViewById<VideoView>(R.id.museum_video_view).setOnInfoListener { mp, what, extra ->
                requireView().findViewById<VideoView>(R.id.museum_video_view)
                    .setBackgroundColor(0) //视频开始播放时背景设置为透明
                false
            }
        }
        // The initial source is the local file if present, otherwise museumInfo.videoUrl.
        // Uri.parse(...).toString() yields the same string.
        requireView().findViewById<VideoView>(R.id.museum_video_view).setVideoPath(
            if (filePath.exists()) filePath.absolutePath else {
                Uri.parse(museumInfo.videoUrl).toString()
            }
        )
        requireView().findViewById<TextView>(R.id.museum_btn).text =
            if (intent == null && museumInfo.isOnline != 1) "参与MOC META内测" else "前往MOC META"
        requireView().findViewById<TextView>(R.id.museum_btn).setOnClickListener {
            // Branches are checked in order: launch the installed app, else open the market page
            // when online, else open downloadUrl, or toast "coming soon" when it is null.
            when {
                intent != null -> {
                    // Assigning flags replaces whatever flags the launch intent carried; the same
                    // lazy intent object is reused on later clicks.
                    intent!!.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                }
                museumInfo.isOnline == 1 -> {
                    showToast("尚未安装")
                    MarketUtils.launchAppDetail(activity, "com.dralania.mocmeta")
                }
                else -> {
                    museumInfo.downloadUrl?.let { url ->
                        startActivity(Intent().also {
                            it.action = Intent.ACTION_VIEW
                            it.data = Uri.parse(url)
                        })
                    } ?: showToast("即将上线，敬请期待")
                }
            }
        }
    }

    /**
     * Playback position in milliseconds, saved in onPause and restored in onResume; it starts at
     * 0.
     */
    private var seekTime: Int = 0

    override fun onResume() {
        super.onResume()
        requireView().findViewById<VideoView>(R.id.museum_video_view).start()
        requireView().findViewById<VideoView>(R.id.museum_video_view).seekTo(seekTime)
        requireView().findViewById<VideoView>(R.id.museum_video_view).requestFocus()
    }

    override fun onPause() {
        super.onPause()
        // The position is only captured while playing, so if the video was already stopped the
        // previously saved value is kept.
        if (requireView().findViewById<VideoView>(R.id.museum_video_view).isPlaying) {
            requireView().findViewById<VideoView>(R.id.museum_video_view).pause()
            seekTime = requireView().findViewById<VideoView>(R.id.museum_video_view).currentPosition
        }

    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Every dismissal posts false under the tag "ReserveSuccess", whatever happened in the
        // dialog.
        EventBus.getDefault().post(false, "ReserveSuccess")
    }
}
