/*
 * Extension and top-level helpers used across the app for toasts, dp-to-pixel conversion, login
 * persistence, number and file-name formatting, bitmap loading with downsampling and EXIF
 * rotation, and list and pager wiring. Dimension helpers share one cached Application that is
 * found by reflection on the first call. Bitmap loading is a chain: decodeSampledBitmapFromFile
 * reads bounds first, calculateInSampleSize picks a sample size, then a second decode runs. The
 * RecyclerView preload listener relies on getLastVisiblePosition to handle every LayoutManager
 * kind. The remaining helpers each stand alone and keep no state of their own.
 */
package com.dralania.mokeng.app

import android.animation.Animator
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.os.Build
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.EditText
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2

import com.chad.library.adapter.base.BaseQuickAdapter
import com.jess.arms.integration.cache.IntelligentCache
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.DataHelper
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.tools.PictureFileUtils
import com.luck.picture.lib.tools.SdkVersionUtils
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.utils.CommonUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter

import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.Random

import kotlin.math.roundToInt

import net.lucode.hackware.magicindicator.MagicIndicator

/**
 * Cache for getApplication. It stays null until reflection returns a real Application, so a failed
 * lookup is tried again on the next call.
 */
private var mApplication : Application?=null
fun Fragment.showToast(content: String) {
    CommonUtils.makeText(context, content)
}
fun Fragment.showToast(content: Int) {
    CommonUtils.makeText(context, getString(content))
}
fun Fragment.showToast(content: String,time:Int) {
    CommonUtils.makeText(context, content,time)
}
fun Context.showToast(content: String) {
    CommonUtils.makeText(this, content)
}
fun Context.showToast(content: Int) {
    CommonUtils.makeText(this, getString(content))
}
fun Context.showToast(content: String,time:Int) {
    CommonUtils.makeText(this, content,time)
}
/**
 * Rounds half up for positive input, e.g. 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px. If no
 * Application can be found, system resources are used instead.
 */
fun Int.dp2px() : Int{
    return (toFloat() * (getApplication()?.resources ?: Resources.getSystem()).displayMetrics.density + 0.5f).toInt()
}
fun Float.dp2px() : Int{
    return (this * (getApplication()?.resources ?: Resources.getSystem()).displayMetrics.density + 0.5f).toInt()
}
/**
 * 没有再调用下用反射
 * @return
 */
private fun getApplication(): Application? {
    // Returns the cached instance so reflection runs at most until one lookup succeeds.
    if (mApplication != null) {
        return mApplication!!
    }
    try {
        // Asks the framework's current ActivityThread for its Application. Any reflective failure
        // is printed and null is returned.
        val activityThreadClass = Class.forName("android.app.ActivityThread")
        val activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null)
        val app = activityThreadClass.getMethod("getApplication").invoke(activityThread)
        mApplication = if (app is Application) app else null
    } catch (e: Exception) {
        e.printStackTrace()
    }

    return mApplication
}
/** 保存token **/
fun Context.saveToken(userInfo: UserInfo){
    // Nothing is stored unless both id and token are non-empty. When they are, the backup id, the
    // device copy, the agreement-tips flag (1) and the in-memory keep-cache entry are all written
    // together.
    if (userInfo.id.isNullOrEmpty().not() && userInfo.token.isNullOrEmpty().not()) {
        DataHelper.setStringSF(this, "SP_Backup_UserId", userInfo.id)
        DataHelper.saveDeviceData(this, "SP_UserInfo", userInfo)
        DataHelper.setIntergerSF(this, "SP_Agreement_Tips", 1)
        // Places the user in the app component's extras cache under a keep key, so later reads can
        // get it without touching storage.
        ArmsUtils.obtainAppComponentFromContext(this).extras().put(IntelligentCache.getKeyOfKeep("UserInfo"), userInfo)
    }
}
/*
 * Function：   判断应用是否已安装
 */
 fun String.checkAppExist(context: Context) : Boolean{
    // The receiver is a package name. An unknown package raises NameNotFoundException, which
    // becomes false.
    return try {
        val pm = context.packageManager
        val info = pm.getPackageInfo(this,PackageManager.GET_META_DATA)
        info != null
    }catch (e: PackageManager.NameNotFoundException){
        e.printStackTrace()
        false
    }
}
 fun Intent.isIntentAvailable(context: Context): Boolean {
    val packageManager = context.packageManager
    // True when at least one activity accepts this intent under MATCH_DEFAULT_ONLY, i.e. it could
    // be started implicitly.
    val list = packageManager.queryIntentActivities(this, PackageManager.MATCH_DEFAULT_ONLY)
    return list.isNotEmpty()
}
/**
 * adapter 总数发生变化时可以调用这个方法，不用判断set及range
 */
fun BaseQuickAdapter<*,*>.notifyInserted(insertedSize:Int){
    // Call after insertedSize items were already appended to data. If data now holds only those
    // items, the list was empty before and a full refresh is used.
    if (data.size == insertedSize) {
        notifyDataSetChanged()
    } else {
        // The start position skips header views. Example: 25 items after adding 10 with 1 header
        // gives a range from 16 with count 10.
        notifyItemRangeInserted(data.size - insertedSize + headerLayoutCount, insertedSize)
    }
}

inline fun <reified T : Any?> T?.notNull(
    notNullAction: (T) -> Unit,
    nullAction: () -> Unit = {}) {
    // Runs exactly one of the two lambdas. nullAction defaults to doing nothing.
    if (this == null) {
        nullAction()
    } else {
        notNullAction(this)
    }
}

/**
 * //显示单位为万 int 类型低于10000显示原长度，否则显示单位万，每增加1万，+0.1 例：11111  显示1.1万
 */
fun Int.getCount(): String {
        var str: String
        // Example: 11111 gives "1" and remainder 1111, which adds ".1", so "1.1万". The tenths
        // digit is truncated, not rounded, and 10500 shows "1万" because 500 < 1000.
        if (this >= 10000) {
            val builder = StringBuilder()
            builder.append(this / 10000)
            val temp = this % 10000
            if (temp >= 1000) {
                builder.append("." + temp / 1000)
            }
            builder.append("万")
            str = builder.toString()
        } else {
            str = "$this"
        }
        return str
    }
/**
 * //大于1000000显示单位m，大于1000显示单位k，保留一位小数，否则显示原长度 例：1100  显示1.1k
 */
fun Int.getCount1(): String {
        var str: String
        // Both thresholds are strict: 1000 stays "1000", 1100 becomes "1.1k", and exactly 1000000
        // falls into the k branch as "1000k". The decimal digit is truncated.
        if (this >1000000) {
            val builder = StringBuilder()
            builder.append(this / 1000000)
            val temp = this % 1000000
            if (temp >= 100000) {
                builder.append("." + temp / 100000)
            }
            builder.append("m")
            str = builder.toString()
        } else if (this > 1000) {
            val builder = StringBuilder()
            builder.append(this / 1000)
            val temp = this % 1000
            if (temp >= 100) {
                builder.append("." + temp / 100)
            }
            builder.append("k")
            str = builder.toString()
        } else {
            str = "$this"
        }
        return str
    }

/**
 * Zero-pads single digits for clock display, e.g. 5 becomes "05" and 12 stays "12".
 */
fun Int.timeFormat(): String = if(this < 10) "0$this" else "$this"
fun Long.timeFormat(): String = if(this < 10L) "0$this" else "$this"
/**
 * Takes the text after the last dot (the whole string if there is none) and strips the three
 * marker tokens from it. For example "a.jpg_xiaotu" gives "jpg".
 */
fun String.parseSuffix(): String = split(".")[split(".").size-1].replace("_xiaotu","").replace("_shuiyin","").replace("_yashuiyin","")
/**
 * Strips the marker tokens wherever they occur in the string, not only at the end.
 */
fun String.removeSuffix(): String = replace("_xiaotu","").replace("_shuiyin","").replace("_yashuiyin","")

fun BigDecimal.removeZero(): String {
    // Goes through BigDecimal.toString, so an exponent form such as "1E+3" has no dot and comes
    // back unchanged.
    return this.toString().removeZero()
}
//去掉无用的零 1.00变成1,1.0变成1   1.10变成1.1，1.03变成1.03
fun String.removeZero(): String {
    var string = this
    // Trailing zeros are dropped only when a dot is present, so integers like "100" are kept.
    // Example: "1.00" becomes "1.0", then "1.", and the next step turns it into "1".
    while (string.contains(".") && string.endsWith("0")) {//去掉尾部的0
        string = string.substringBeforeLast("0")
    }
    if (string.endsWith(".")) {//如果最后以点结尾则去掉点
        string = string.substringBeforeLast(".")
    }
    return string
}

//获取bitmap大小 k
fun Bitmap.getBitmapSize(): Int {
    //API 19
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        // Results are in KB by integer division, so anything under 1024 bytes reports 0.
        allocationByteCount / 1024
    } else if (Build.VERSION.SDK_INT >= 12) {
        byteCount / 1024
    } else rowBytes * height / 1024
}
/**
 * Sizes this view to 1.48 times the other view's layout-param size. The sentinels map onto
 * themselves: MATCH_PARENT (-1) gives -1.48, which truncates to -1, and WRAP_CONTENT (-2) gives
 * -2.96, which truncates to -2.
 */
fun ImageView.frame(imageView:ImageView){
    layoutParams = layoutParams.apply {
        width = (imageView.layoutParams.width*1.48).toInt()
        height = (imageView.layoutParams.height*1.48).toInt()
    }
}

fun TextView.setColorText(fulltext:String,subtext:String,color:Int){
    // Text must be set as SPANNABLE so that text can be cast to Spannable and styled in place.
    // Only the first occurrence of subtext is coloured.
    setText(fulltext, TextView.BufferType.SPANNABLE)
    val style = text as Spannable
    style.setSpan(
        ForegroundColorSpan(color),
        fulltext.indexOf(subtext),
        fulltext.indexOf(subtext) + subtext.length,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )
}

fun LocalMedia.webDirs(context: Context,type: String):String{
    val separator: String = File.separator
    // The picked file is used only for its extension. The priority is cropped, then compressed,
    // then the Android Q path resolved from the content URI, then the raw path.
    val file = when {
        isCut -> {
            // 裁剪过
            File(cutPath)
        }
        isCompressed -> {
            // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
            File(compressPath)
        }
        // 原图
        SdkVersionUtils.checkedAndroid_Q() -> {
            // 适配Android Q
            File(PictureFileUtils.getPath(context, Uri.parse(path)))
        }
        else -> {
            // 原图
            File(path)
        }
    }
    Thread.sleep(10)
    val dateSDF = SimpleDateFormat("yyyyMMdd", Locale.US)
    val timeStampSDF = SimpleDateFormat("HHmmssSSS", Locale.US)

    val timeStamp = dateSDF.format(System.currentTimeMillis())
    val timeStamp2 = timeStampSDF.format(System.currentTimeMillis())
    val randomString: String = getRandomString(8)
    val suffix = file.name.substringAfterLast(".","")
    // Produces type/yyyyMMdd/HHmmssSSS followed by 8 random characters and the original extension.
    // A source without an extension yields a name ending in ".".
    return type + separator + timeStamp + separator + timeStamp2 + randomString + "." + suffix
}
fun getRandomString(length: Int): String {
    val str = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"
    val random = Random()
    val sb = StringBuffer()
    for (i in 0 until length) {
        // 62 is the alphabet length, so every index is valid and each character can be chosen. A
        // length of 0 returns an empty string.
        val number = random.nextInt(62)
        sb.append(str[number])
    }
    return sb.toString()
}

//隐藏加载中
fun SmartRefreshLayout.hideLoading(complete: Boolean) {
    // Ends both the refresh and the load-more state. When complete is false, the no-more-data flag
    // is reset so loading more works again.
    finishRefresh()//完成刷新
    if (complete) {//完成加载并标记没有更多数据
        finishLoadMoreWithNoMoreData()
    } else {//完成加载
        finishLoadMore()
        //需要调用 ResetNoMoreData 才能恢复正常状态。
        resetNoMoreData()
    }
}

@Throws(FileNotFoundException::class)
fun Context.loadBitmap(path:String):Bitmap?{
    // On Android Q and later, content paths are opened as content URIs. All other paths are
    // treated as file paths. A path that cannot be opened throws FileNotFoundException.
    val parcelFileDescriptor =
        contentResolver.openFileDescriptor(
            (if (SdkVersionUtils.checkedAndroid_Q() && PictureMimeType.isContent(
                    path
                )
            ) Uri.parse(path) else Uri.fromFile(File(path))), "r")
    if (parcelFileDescriptor == null) {
        return null
    }
    val fileDescriptor = parcelFileDescriptor.fileDescriptor
    // use closes the descriptor after decoding. The result is null if the data cannot be decoded.
    return parcelFileDescriptor.use { BitmapFactory.decodeFileDescriptor(fileDescriptor) }

}
@Throws(IOException::class)
fun loadBitmap(imageFile: File):Bitmap{
    // Decodes at full size with no sampling, then applies the EXIF rotation.
    val imageBitmap = BitmapFactory.decodeFile(imageFile.absolutePath)
    return determineImageRotation(imageFile, imageBitmap)
}

@Throws(IOException::class)
fun determineImageRotation(imageFile: File, bitmap: Bitmap):Bitmap {
    //获取照片
    val exif = ExifInterface(imageFile.absolutePath)
    //获取照片方向图
    val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)
    //使用矩阵翻转照片
    val matrix = Matrix()
    // Only the three rotation tags change the matrix. Tag 0 (missing), normal and mirrored
    // orientations leave the identity, so the pixels are not changed. A 90 or 270 rotation swaps
    // the output's width and height.
    when (orientation) {
        ExifInterface.ORIENTATION_ROTATE_90 -> //照片顺时针旋转90度
            matrix.postRotate(90f)
        ExifInterface.ORIENTATION_ROTATE_180 -> //照片顺时针旋转180度
            matrix.postRotate(180f)
        ExifInterface.ORIENTATION_ROTATE_270 -> //照片顺时针旋转270度
            matrix.postRotate(270f)
    }
    //创建新的位图
    return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
}
//准备压缩
fun decodeSampledBitmapFromFile(
    imageFile: File,reqWidth: Int, reqHeight: Int): Bitmap {
    val options = BitmapFactory.Options().apply {
        // The first pass only fills outWidth and outHeight and allocates no pixels. The sample
        // size must be known before the real decode in the second pass.
        inJustDecodeBounds = true
    }
    BitmapFactory.decodeFile(imageFile.absolutePath, options)
    options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight)
    options.inJustDecodeBounds = false
    return BitmapFactory.decodeFile(imageFile.absolutePath, options)
}
fun calculateInSampleSize(options: BitmapFactory.Options,reqWidth: Int,reqHeight: Int):Int {
    //提取原始照片的高宽
    val (width: Int, height: Int) = options.run { outHeight to outWidth }
    var inSampleSize = 1
    if (width > reqHeight || height > reqWidth) {
        // 两边都按要求尺寸中较大的一边计算缩放比
        val ratio = if (reqHeight > reqWidth) reqHeight.toFloat() else reqWidth.toFloat()
        val inSampleSize1 = (width / ratio).roundToInt()
        val inSampleSize2 = (height / ratio).roundToInt()
        inSampleSize = if (inSampleSize1 > inSampleSize2) inSampleSize1 else inSampleSize2
    }
    return inSampleSize
}

fun ViewPager2.setCurrentItem(
        item: Int,
        duration: Long,
        interpolator: TimeInterpolator = AccelerateDecelerateInterpolator(),
        pagePxWidth: Int = width // Default value taken from getWidth() from ViewPager2 view
) {
    // Total pixels to travel. Example: pages 1080 px wide moving from item 0 to item 2 gives 2160.
    // A negative value moves backwards.
    val pxToDrag: Int = pagePxWidth * (item - currentItem)
    val animator = ValueAnimator.ofInt(0, pxToDrag)
    var previousValue = 0

    animator.addUpdateListener { valueAnimator ->
        val currentValue = valueAnimator.animatedValue as Int
        // The fake-drag API takes increments, so only the change since the last frame is sent. It
        // is negated because dragging toward negative x moves to the next page.
        val currentPxToDrag = (currentValue - previousValue).toFloat()
        fakeDragBy(-currentPxToDrag)
        previousValue = currentValue
    }
    animator.addListener(object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator?) {
            // The fake drag must begin before the first update frame and end afterwards. A
            // cancelled ValueAnimator still reports onAnimationEnd, so endFakeDrag runs in that
            // case as well.
            beginFakeDrag()
        }

        override fun onAnimationEnd(animation: Animator?) {
            endFakeDrag()
        }

        override fun onAnimationCancel(animation: Animator?) { /* Ignored */ }
        override fun onAnimationRepeat(animation: Animator?) { /* Ignored */ }
    })
    animator.interpolator = interpolator
    animator.duration = duration
    animator.start()
}

fun MagicIndicator.bindViewPager2(viewPager: ViewPager2) {
    // Forwards every ViewPager2 page callback to the indicator so its tabs follow both swipes and
    // programmatic changes.
    return viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            this@bindViewPager2.onPageScrolled(position, positionOffset, positionOffsetPixels)
        }
        override fun onPageSelected(position: Int) {
            this@bindViewPager2.onPageSelected(position)
        }
        override fun onPageScrollStateChanged(state: Int) {
            this@bindViewPager2.onPageScrollStateChanged(state)
        }
    })
}

fun RecyclerView.addOnPreloadListener(preloadCount: Int, onPreload: () -> Unit) {
    this.addOnScrollListener(object: RecyclerView.OnScrollListener(){

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            val layoutManager = recyclerView.layoutManager

            if(layoutManager != null){
                // Fires only while scrolling down, whenever the last visible position equals
                // itemCount - 1 - preloadCount. Example: 20 items with preloadCount 3 triggers at
                // position 16, on each downward scroll event while 16 is the last visible
                // position.
                if(dy > 0 && layoutManager.getLastVisiblePosition() == layoutManager.itemCount - 1 - preloadCount){
                    onPreload()
                }
            }
        }
    })
}
fun RecyclerView.LayoutManager.getLastVisiblePosition(): Int{
    // Staggered grids report one position per span, so the largest is taken. Unknown managers are
    // treated as showing the last item.
    return when (this){
        is LinearLayoutManager -> this.findLastVisibleItemPosition()
        is GridLayoutManager -> this.findLastVisibleItemPosition()
        is StaggeredGridLayoutManager -> this.findLastVisibleItemPositions(IntArray(this.spanCount)).findMax()
        else -> this.itemCount - 1
    }
}

fun RecyclerView.LayoutManager.getFirstVisiblePosition(): Int{
    // The mirror of getLastVisiblePosition: staggered grids take the smallest span position, and
    // unknown managers report 0.
    return when(this){
        is LinearLayoutManager -> this.findFirstVisibleItemPosition()
        is GridLayoutManager -> this.findFirstVisibleItemPosition()
        is StaggeredGridLayoutManager -> this.findFirstVisibleItemPositions(IntArray(this.spanCount)).findMin()
        else -> 0
    }
}

private fun IntArray.findMax(): Int{
    // Seeded with the first element, so the array must not be empty.
    var max = this[0]

    for (num in this){
        if(num > max){
            max = num
        }
    }
    return max
}

private fun IntArray.findMin(): Int{
    // Seeded with the first element, so the array must not be empty.
    var min = this[0]

    for (num in this){
        if(num < min){
            min = num
        }
    }
    return min
}

// ***************************************************************
// region ViewPager

/**
 * 监听ViewPager的OnPageChangeListener中所有回调
 */
fun ViewPager.doOnPageChangeListener(
        onPageScrolled: (position: Int, positionOffset: Float, positionOffsetPixels: Int) -> Unit = { _, _, _ -> },
        onPageSelected: (position: Int) -> Unit = { _ -> },
        onPageScrollStateChanged: (position: Int) -> Unit = { _ -> }
): ViewPager.OnPageChangeListener {
    // Every callback defaults to a no-op, so callers pass only the ones they need. The listener is
    // returned so it can be removed later.
    val listener = object : ViewPager.OnPageChangeListener {

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            onPageScrolled.invoke(position, positionOffset, positionOffsetPixels)
        }

        override fun onPageSelected(position: Int) {
            onPageSelected.invoke(position)
        }

        override fun onPageScrollStateChanged(state: Int) {
            onPageScrollStateChanged.invoke(state)
        }
    }
    addOnPageChangeListener(listener)
    return listener
}

fun SeekBar.doOnSeekBarChangeListener(
        onProgressChanged: (seekBar: SeekBar, progress: Int, fromUser: Boolean) -> Unit = { _, _, _ -> },
        onStartTrackingTouch: (seekBar: SeekBar) -> Unit = { _ -> },
        onStopTrackingTouch: (seekBar: SeekBar) -> Unit = { _ -> }
): SeekBar.OnSeekBarChangeListener{
    // setOnSeekBarChangeListener keeps a single listener, so this replaces any earlier one. The
    // listener is returned to the caller.
    val listener = object : SeekBar.OnSeekBarChangeListener{
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            onProgressChanged.invoke(seekBar, progress, fromUser)
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {
            onStartTrackingTouch.invoke(seekBar)
        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {
            onStopTrackingTouch.invoke(seekBar)
        }

    }
    setOnSeekBarChangeListener(listener)
    return listener
}
fun showOrHide(show:Boolean,vararg views:View){
    // GONE removes the views from layout, while INVISIBLE would keep their space.
    views.forEach { it.visibility = if (show) View.VISIBLE else View.GONE }
}
fun sameClickListener(views: Array<View>, action:()->Unit){
    views.forEach {
        // Replaces any existing click listener on each view. The clicked view is not passed to
        // action.
        it.setOnClickListener {
            action()
        }
    }
}

fun stringColorNumber(digest:String,color:Int):SpannableStringBuilder{
    val digestSS = SpannableStringBuilder(digest)
    var charString: Char
    // First pass: every digit gets its own one-character span.
    for (i in 0 until digest.length) {
        charString = digest[i] //逐个的截取字符
        if (Character.isDigit(charString)) { //判断是否是数字
            digestSS.setSpan(ForegroundColorSpan(color), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) //设置颜色
        }
    }
    if (digest.contains(".")) {
        var charString="0"
        for (j in digest.indices) {
            // Second pass: each dot found at index 1 or later is coloured only when a digit comes
            // before and after it, e.g. "3.5" colours all three characters but "3." leaves the dot
            // alone. Once no dot remains after j, the loop stops. A dot found again on a later
            // pass gets an extra, identical span.
            val index = digest.indexOf(".", j + 1) //寻找是否有小数点
            if (index>0) {
                charString = digest[index-1].toString() //判断小数点前面是不是数字
                if (Character.isDigit(charString[0])) {
                    if (digest.length>(index + 1)){//小数点后面是不是数字
                        val second = digest[index+1].toString()
                        if(Character.isDigit(second[0])){
                            digestSS.setSpan(ForegroundColorSpan(color), index, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) //设置颜色
                        }
                    }
                }
            }else{
                break
            }
        }
    }
    return digestSS
}

/**
 * An unchecked cast lets callers configure the banner with a typed BannerImageAdapter. T is chosen
 * at the call site and is not checked at runtime.
 */
inline fun <T> Banner<*, *>.init( block: Banner<T, BannerImageAdapter<T>>.() -> Unit) {
    (this as Banner<T, BannerImageAdapter<T>>).block()
}

/**
 * 解决滚动嵌套
 * EditText竟然不能正确响应SCROLL_AXIS_VERTICAL，反而一直向父控件传递，
 * 于是我们只能干涉它的触摸事件
 */
fun EditText.scrollFix() {
    // Returning false leaves touch handling to the EditText itself. The listener only controls
    // whether the parent may intercept.
    setOnTouchListener { v, event ->
        if (v is EditText){
            v.apply {
                if (canVerticalScroll()) {
                    //限制父控件告诉请求禁止拦截我的事件
                    parent?.requestDisallowInterceptTouchEvent(true)
                    // The parent is allowed to intercept again once the finger lifts.
                    if (event.action == MotionEvent.ACTION_UP) {
                        //如果手指离开屏幕这时释放父控件禁止拦截的请求
                        parent?.requestDisallowInterceptTouchEvent(false)
                    }
                }
            }

        }
        false
    }
}
fun EditText.canVerticalScroll():Boolean{
    // The difference is the laid-out text height minus the visible content height. Example: text
    // 500 px, view 300 px and paddings 20 + 20 give 500 - 260 = 240. When the text fits, the
    // difference is 0 or negative and the result is false.
    val scrollDifference = getLayout().height - (height - getCompoundPaddingTop() - getCompoundPaddingBottom())
    // scrollY > 0 means it can scroll up, and scrollY < difference - 1 means it can scroll down.
    // With a difference of 240 and scrollY 0, 0 < 239 gives true.
    return if (scrollDifference == 0) false else scrollY > 0 || scrollY < scrollDifference - 1
}
