/*
 * Shows a non-cancelable dialog with a circular progress bar and an optional tip line. show()
 * resets the bar to 0 of 100, so setProgress calls made before show are overwritten.
 */
package com.dralania.mokeng.widget

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatDialog

import cn.bingoogolapple.progressbar.BGAProgressBar

import com.dralania.mokeng.R

/**
 * @Description 圆形进度条弹窗
 */
class ProgressCircleDialog(context: Context, tips: String?) : AppCompatDialog(context, R.style.AppDialogTheme) {
    private val mProgressBar: BGAProgressBar?
    private val mTitle: TextView?
    init {
        setContentView(R.layout.weight_dialog_progress_circle)
        mProgressBar = findViewById(R.id.pb_downloading_content)
        mTitle = findViewById(R.id.tv_tips)
        // Null or blank tips hide the label instead of leaving an empty line.
        if (!tips.isNullOrBlank()) {
            mTitle?.text = tips
            mTitle?.visibility = View.VISIBLE
        } else
            mTitle?.visibility = View.GONE
        setCancelable(false)
    }

    /**
     * 设置当前进度和最大进度
     */
    fun setProgress(progress: Long, maxProgress: Long) {
        // Both values are narrowed with toInt(), so callers pass values within Int range, for
        // example 42 of 100.
        mProgressBar?.max = maxProgress.toInt()
        mProgressBar?.progress = progress.toInt()
    }

    override fun show() {
        super.show()
        mProgressBar?.max = 100
        mProgressBar?.progress = 0
    }
}
