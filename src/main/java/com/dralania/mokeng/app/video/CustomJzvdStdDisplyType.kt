package com.dralania.mokeng.app.video

import android.content.Context
import android.util.AttributeSet
import com.dralania.video.JzvdStd

/** The standard player as the banner shows it. */
class CustomJzvdStdDisplyType @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : JzvdStd(context, attrs)
