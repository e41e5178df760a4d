/*
 * An image view that loads a remote URL through Glide with center crop and 8dp rounded corners,
 * and darkens while pressed. The URL is kept in url, so attaching to a window reloads it, and
 * detaching drops the bitmap. Touch handling only tints the drawable and then hands the event to
 * the base class, so clicks still work.
 */
package com.dralania.mokeng.widget

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.dp2px

class CustomImageView @JvmOverloads constructor (
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatImageView(context, attrs, defStyle) {

    private var url: String? = null
    private var mIsAttachedToWindow = false

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val action = event.action
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                // mutate gives this view its own drawable state, so the gray multiply tint does
                // not reach other views sharing the drawable. UP and CANCEL clear it, so the tint
                // does not stick.
                drawable?.mutate()?.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL-> {
                drawable?.mutate()?.clearColorFilter()
            }
        }
        return super.onTouchEvent(event)
    }

    override fun onAttachedToWindow() {
        mIsAttachedToWindow = true
        // Reloads the remembered URL; a null or empty url makes setImageUrl do nothing.
        setImageUrl(url)
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        mIsAttachedToWindow = false
        // Frees the image while off screen; onAttachedToWindow restores it from url.
        setImageBitmap(null)
        super.onDetachedFromWindow()
    }

    fun setImageUrl(url: String?) {
        // Null or empty input is ignored, leaving the previous url and image in place.
        if (!TextUtils.isEmpty(url)) {
            this.url = url

            // When not attached, only the URL is stored, and the load waits for
            // onAttachedToWindow.
            if (isAttachedToWindow) {
                GlideArms.with(context)
                    .load(url)
                    .placeholder(R.drawable.shape_c_eeeeee_8)
                    .apply(RequestOptions().transform(CenterCrop(), RoundedCorners(8.dp2px())))
                    .into(this)
            }
        }
    }
}
