/*
 * Shows one app-download card for a tab. getData fetches the card's name, intro, logo and download
 * URL, and the button acts on that URL. A URL ending in apk goes to downFile, which streams the
 * body into other.apk in the app's external Downloads directory and then opens the package
 * installer. Any other URL is opened with an ACTION_VIEW intent. downloadUrl is the state shared
 * by the fetch, the button and the refresh handler, and it stays null until a fetch succeeds.
 */
package com.dralania.mokeng.module.main.part

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.FileProvider
import androidx.core.os.bundleOf

import com.bumptech.glide.Glide
import com.hjq.shape.view.ShapeTextView
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportFragment
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.entity.FloorInfo
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.event.RefreshTangramEvent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

import org.simple.eventbus.Subscriber

class DownloadFragment : MySupportFragment<IPresenter>() {

    private var tabId: String? = null
    private var floorInfo: FloorInfo? = null

    /**
     * Set only when getData succeeds; the button does nothing while this is null or empty.
     */
    private var downloadUrl: String? = null

    override fun initView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.tangram_horizontal_download_fragment, container, false)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The !! means this fragment must be given arguments, as newInstance does; without them
        // initData throws.
        tabId = arguments!!.getString("KEY_ID")
        floorInfo = arguments!!.getSerializable("KEY_OBJECT") as FloorInfo?

        getData()

        requireView().findViewById<ShapeTextView>(R.id.download_btn).setOnClickListener {
            if (downloadUrl.isNullOrEmpty()) return@setOnClickListener
            // The match is case-sensitive and on the exact suffix, so a URL ending in .APK or with
            // a query string after .apk is opened in a viewer instead of downloaded.
            if (downloadUrl!!.endsWith("apk")) {
                downFile()
            } else {
                val actionIntent = Intent()
                actionIntent.action = Intent.ACTION_VIEW
                actionIntent.data = Uri.parse(downloadUrl)
                startActivity(actionIntent)
            }
        }
    }

    private fun getData(){
        repositoryManager
            .obtainRetrofitService(CommonService::class.java)
            .downloadInfo(tabId ?: "")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.result }
            .compose(RxLifecycleUtils.bindToLifecycle(this))
            .subscribe {
                requireView().findViewById<TextView>(R.id.download_title).text = it.name
                requireView().findViewById<TextView>(R.id.download_content).text = it.intro
                // The logo is requested at 42dp converted to pixels.
                Glide.with(this).load(it.img).override(42.dp2px()).into(requireView().findViewById<ImageView>(R.id.download_logo))
                // Assigned last, so the button stays inert until the card's texts and logo have
                // been set.
                downloadUrl = it.downloadUrl
            }
    }

    private fun downFile() {
        // The URL is captured once, so a later change to downloadUrl does not affect a download
        // already in flight.
        downloadUrl?.let { url ->
            repositoryManager
                .obtainRetrofitService(CommonService::class.java)
                .download(url)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .map { it.byteStream() }
                .observeOn(Schedulers.computation())
                .doOnNext {
                    // The response body is opened as a stream on io, and this write runs on the
                    // computation scheduler. The trailing observeOn and the empty subscribe only
                    // start the chain.
                    writeFile(it, "other.apk")
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe()
        }
    }


    private fun writeFile(inputString: InputStream, fileName: String) {
        // This is an app-specific external directory. It is null when external storage is
        // unavailable, and then nothing is written and no installer opens.
        val directory = mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
        if (directory != null) {
            if (!directory.exists()) directory.mkdirs()
            val file = File(directory, fileName)
            // Every download uses the same name, so an earlier other.apk is deleted and replaced.
            if (file.exists()) file.delete()
            try {
                // Both use blocks close their stream whether the copy finishes or throws. The copy
                // moves 1024-byte chunks until read returns -1.
                inputString.use { input ->
                    FileOutputStream(file).use { fos ->
                        val buffer = ByteArray(1024)
                        var len: Int
                        while (input.read(buffer).also { len = it } != -1) fos.write(
                            buffer,
                            0,
                            len
                        )
                    }
                }
            } catch (e: IOException) {
                e.printStackTrace()
                // A failed copy returns here, so the installer never sees a partial file.
                return
            }
            // 安装apk
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            val data: Uri
            // From API 24 a file URI cannot be handed to another app, so the file is exposed
            // through a FileProvider with authority packageName plus .provider, and the receiver
            // is granted read access. Older versions use the plain file URI.
            if (Build.VERSION.SDK_INT >= 24) {
                data = FileProvider.getUriForFile(
                    mContext,
                    mContext.packageName + ".provider",
                    file
                )
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            } else {
                data = Uri.fromFile(file)
            }
            intent.setDataAndType(data, "application/vnd.android.package-archive")
            // Needed because the launch can come from a context outside an existing task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }
    }

    companion object {
        /**
         * The keys must match the ones initData reads back.
         */
        fun newInstance(floorInfo: FloorInfo?, tabId: String?) = DownloadFragment().apply {
            arguments = bundleOf("KEY_ID" to tabId, "KEY_OBJECT" to floorInfo)
        }
    }

    @Subscriber(tag = "TAG_Refresh_Tangram")
    fun refreshEvent(event: RefreshTangramEvent) {
        // Only an exactly matching tab id counts, and data is refetched only while no URL has
        // loaded. Once a URL exists, refreshes leave the card as it is.
        if (event.tabId == tabId) {
            if (downloadUrl.isNullOrEmpty()) {
                getData()
            }
        }
    }

}
