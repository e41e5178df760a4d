/*
 * Draws a square grid of map cells on a pan-and-zoom view, lets callers mark cells as selected,
 * and reports touches as 1-based cell coordinates. updateGrid supplies the cells and resets
 * selection. onDraw sizes each cell from a star gif, limits scale and pan, then calls
 * drawOnCanvas, which fills each cell by row and column and adds an avatar, a name and the
 * animated star. Avatars are downloaded on a three-thread pool into a shared map, and a Handler on
 * the view's thread redraws the view once one arrives. onTouchUp turns screen points into cell
 * numbers, using the same offsets that onDraw set.
 */
package com.dralania.mokeng.module.game

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Movie
import android.graphics.Paint
import android.graphics.RectF
import android.os.Handler
import android.os.Message
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View

import com.dralania.mokeng.R
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.data.entity.newversion.Coordinate

import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.Collections
import java.util.concurrent.Executors

import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt

import timber.log.Timber

/**
 * 游戏地图View
 */
class GameBoardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : PanZoomView(context, attrs, defStyleAttr) {

    private var allianceId: String? = null
    /**
     * dx and dy act as the drawing cursor: the top-left corner of the current cell, moved one cell
     * width or height per step in drawOnCanvas.
     */
    private var dx: Float = 0F//偏移量 x
    private var dy: Float = 0F//偏移量 y

    // 格子坐标
    private val mDestRectF by lazy {
        // The rect is built on first access, so it keeps the cell size in effect at that time;
        // onDraw sets the size from the gif before drawOnCanvas first reads it.
        RectF(0F, 0F, mSquareWidth, mSquareHeight)
    }
    //默认 30*30
    private var numSquaresAlongCanvas = DefaultNumSquaresAlongCanvas
    private var mSquareWidth = 32F
    private var mSquareHeight = 32F
    /**
     * Starts at ten cells of 32px and is recomputed on every onDraw.
     */
    private var mOriginOffsetX = 32f * 10
    private var mOriginOffsetY = 32f * 10

    //地图点位对象
    private val mGrid by lazy {
        // Holds cells in row-major order, so index = row * numSquaresAlongCanvas + col.
        mutableListOf<Coordinate>()
    }

    //地图点位选中状态
    private val mGridSelect by lazy {
        // Runs in parallel with mGrid, with one flag per cell at the same index.
        mutableListOf<Boolean>()
    }
    private val mColors: MutableList<Int> by lazy {
        ArrayList<Int>()
    }
    private val mPaint = Paint()
    private val mTextPaint = Paint()
    /**
     * Vertical offset from the text's centre to its baseline, computed once from the font metrics
     * in init.
     */
    private var distance = 0f
    /**
     * Uptime of the first star frame; every later frame is timed from this value.
     */
    private var lngMovie: Long = 0
    private var fixedThreadPool = Executors.newFixedThreadPool(3)
    private var mMovie: Movie

    /**
     * Synchronized because pool threads write decoded bitmaps while the view's thread reads them
     * during drawing; a null value means a download has been queued.
     */
    private val imageBitmap: MutableMap<String, Bitmap?> by lazy { Collections.synchronizedMap(mutableMapOf<String, Bitmap?>()) }
    var touchListener: GameBoardTouchListener? = null

    init {
        mPaint.isAntiAlias = true

        mTextPaint.style = Paint.Style.FILL
        mTextPaint.color = resources.getColor(R.color.custom_black)
        mTextPaint.textSize = 8.dp2px().toFloat()
        mTextPaint.textAlign = Paint.Align.CENTER

        val fontMetrics = mTextPaint.fontMetrics
        // With top negative and bottom positive, (bottom - top) / 2 - bottom is the distance from
        // the text's middle down to its baseline.
        distance = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom

        // Resolves one colour per resource, in the same order as mColorRes.
        for (res in mColorRes) {
            mColors.add(mContext.resources.getColor(res))
        }
        // Puts the view on a software layer, which the Movie-based gif drawing below is drawn
        // through.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        //加载星星gif设置
        mMovie = context.resources.openRawResource(R.drawable.ic_star).use { Movie.decodeStream(it) }
    }

    private fun downLoadImage(imageUrl: String) {
        // drawOnCanvas calls this on every frame, so an existing key, including the null
        // placeholder, ends the call at once.
        if (imageBitmap.containsKey(imageUrl))
            return
        // The placeholder is written before the task is queued, so later frames never queue the
        // same URL again; a failed URL keeps this null entry.
        imageBitmap[imageUrl] = null
        fixedThreadPool.execute {
            var fis: InputStream? = null
            var connection: HttpURLConnection? = null
            try {
                val httpURLConnection: HttpURLConnection = URL(imageUrl).openConnection() as HttpURLConnection
                connection = httpURLConnection
                httpURLConnection.connect()
                if (httpURLConnection.responseCode == HttpURLConnection.HTTP_OK) {
                    fis = httpURLConnection.inputStream
                    val bitopt = BitmapFactory.Options().apply {
                        // Subsamples the image to a fraction of its size and uses 2 bytes per
                        // pixel, keeping avatar bitmaps small.
                        inSampleSize = 10
                        inPreferredConfig = Bitmap.Config.RGB_565
                    }
                    imageBitmap[imageUrl] = BitmapFactory.decodeStream(fis, null, bitopt)
                    httpURLConnection.disconnect()
                    fis.close()
                    // Messages go to the handler, which runs on the thread that created the view,
                    // so invalidate is not called from the pool thread.
                    handler.sendEmptyMessage(SUCCESS)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                handler.sendEmptyMessage(FAILED)
                if (fis != null) {
                    try {
                        fis.close()
                    } catch (ex: IOException) {
                        ex.printStackTrace()
                    }
                }
            } finally {
                connection?.disconnect()
            }
        }
    }

    /**
     * Handler() binds to the Looper of the thread that constructs the view.
     */
    private val handler = @SuppressLint("HandlerLeak") object : Handler() {
        override fun dispatchMessage(msg: Message) {
            super.dispatchMessage(msg)
            when (msg.what) {
                SUCCESS -> {
                    invalidate()
                }
                FAILED -> {
                    Timber.e("加载失败！")
                }
            }
        }
    }

    /**
     * 清空所有选择的cell，返回被清空的数量
     */
    fun clearSelections(): Int {
        // Counts only flags that were true; e.g. three selected cells give 3, and a second call
        // gives 0.
        var count = 0
        mGridSelect.forEachIndexed { index, isSelected ->
            if (isSelected) {
                mGridSelect[index] = false
                count++
            }
        }
        return count
    }

    /**
     * 判断某个cell是否被选中
     */
    fun isSelected(x: Int, y: Int): Boolean {
        // Callers pass 1-based cell numbers; e.g. with 30 cells per side, x = 1, y = 2 reads index
        // 1 * 30 + 0 = 30.
        val actualX = x - 1
        val actualY = y - 1
        return if (actualX in 0 until numSquaresAlongCanvas && actualY in 0 until numSquaresAlongCanvas) {
            mGridSelect[actualY * numSquaresAlongCanvas + actualX]
        } else {
            false
        }
    }

    /**
     * [index] cell的索引
     */
    fun toggleSelection(index: Int) {
        // An index at or past the end of the selection list is ignored.
        if(mGridSelect .size>index) mGridSelect[index] = !mGridSelect[index]
    }
    /**
     * [x] 0<x<=numSquaresAlongCanvas [y] 0<y<=numSquaresAlongCanvas
     */
    fun toggleSelection(x: Int, y: Int) {
        val actualX = x - 1
        val actualY = y - 1
        if (actualX in 0 until numSquaresAlongCanvas && actualY in 0 until numSquaresAlongCanvas) {
            // The index is numSquaresAlongCanvas * (x - 1) + (y - 1); e.g. with 30 per side, x =
            // 2, y = 1 gives 30.
            val index = numSquaresAlongCanvas * actualX + actualY
            mGridSelect[index] = !mGridSelect[numSquaresAlongCanvas * actualX + actualY]
        }
    }

    fun updateGrid(coordinates: List<Coordinate>, id: String? = null) {
        allianceId = id
        mGrid.clear()
        mGrid.addAll(coordinates)

        mGridSelect.clear()
        // Gives one false flag per coordinate, so both lists keep the same length.
        coordinates.forEach { _ -> mGridSelect.add(false) }

        // The side length is the integer square root of the count; 900 cells give 30, and 910 also
        // give 30, so only the first 900 are drawn.
        numSquaresAlongCanvas = sqrt(coordinates.size.toDouble()).toInt()
        invalidate()
    }

    companion object {
        const val DefaultNumSquaresAlongCanvas = 30
        /**
         * What codes sent by the download task to the handler mean.
         */
        const val SUCCESS = 0
        const val FAILED = 1
        private val mColorRes = intArrayOf(
                R.color.game_level_white,
                R.color.game_level_blue,
                R.color.game_level_green,
                R.color.game_level_red,
                R.color.game_level_purple,
                R.color.game_level_orange,
                R.color.game_level_yellow
        )
    }

    /**
     * 绘制棋盘
     */
    private fun drawOnCanvas(canvas: Canvas) {
        if (mGrid.isEmpty()) return
        for (row in 0 until numSquaresAlongCanvas) {
            dx = 0F
            if (row == 0) {
                // dy restarts only for the first row; each later row begins one cell height below
                // the one before.
                dy = 0F
            }
            for (col in 0 until numSquaresAlongCanvas) {
                val coordinate = mGrid[row * numSquaresAlongCanvas + col]

                // 绘制棋盘边框
                val mDestRect = RectF()
                // The cell is inset by a tenth of its height on every side; for a 32px cell that
                // is 3.2px, leaving 25.6px, with a corner radius of about 4.27px and a stroke of
                // 1.6px.
                val padding = mSquareHeight / 10
                mDestRectF.offsetTo(dx, dy)
                mDestRect.left = mDestRectF.left + padding
                mDestRect.top = mDestRectF.top + padding
                mDestRect.right = mDestRectF.right - padding
                mDestRect.bottom = mDestRectF.bottom - padding
                val width = (mDestRect.right - mDestRect.left)
                val corner = width / 6
                // 绘制棋盘格的底色
                mPaint.color = mContext.resources.getColor(
                        if (coordinate.lu == 1) {
                            R.color.game_level_yellow
                        } else {
                            // A cell whose uId equals the id from updateGrid is golden; a null uId
                            // never matches.
                            if (coordinate.uId != null && coordinate.uId == allianceId) {
                                R.color.app_color_golden
                            } else {
                                R.color.game_level_blue
                            }
                        })
                mPaint.style = Paint.Style.FILL
                canvas.drawRoundRect(mDestRect, corner, corner, mPaint)

                // 绘制选中格子的边框
                mPaint.style = Paint.Style.STROKE
                val gridStroke = width / 16
                mPaint.strokeWidth = gridStroke
                // The black outline is drawn only for selected cells, on top of the fill and with
                // the same corner radius.
                if (mGridSelect[row * numSquaresAlongCanvas + col]) {
                    mPaint.color = resources.getColor(R.color.custom_black)
                    canvas.drawRoundRect(mDestRect, corner, corner, mPaint)
                }
                //绘制用户头像
                if (!coordinate.ua.isNullOrEmpty()) {
                    downLoadImage(coordinate.ua)
                    imageBitmap[coordinate.ua]?.let {
                        val avatarRect = RectF()
                        avatarRect.left = mDestRect.left + width / 12
                        avatarRect.top = mDestRect.top
                        avatarRect.right = mDestRect.right - width / 12
                        // The avatar stops one corner radius above the bottom, leaving room for
                        // the name drawn there.
                        avatarRect.bottom = mDestRect.bottom - corner
                        canvas.drawBitmap(it, null, avatarRect, mPaint)
                    }
                }
                //绘制文本
                if (!coordinate.un.isNullOrEmpty()) {
                    canvas.drawText(getName(coordinate.un), mDestRect.centerX(), mDestRect.bottom - width / 8 + distance, mTextPaint)
                }
                //绘制gif图片
                if (coordinate.lu == 1) {
                    val now = SystemClock.uptimeMillis()
                    if (lngMovie == 0L) {
                        lngMovie = now
                    }
                    // The elapsed time wraps around the gif length; e.g. with a 1000ms gif and
                    // 2350ms elapsed, frame time 350 is shown.
                    val cutId = ((now - lngMovie) % mMovie.duration()).toInt()
                    mMovie.setTime(cutId)
                    // The star is drawn at the cell's outer corner, not the padded rect, and takes
                    // up a full cell because cell size equals gif size.
                    mMovie.draw(canvas, dx, dy)
                }
                dx += mSquareWidth
            }
            dy += mSquareHeight
        }
    }

    //控制名字长度
    fun getName(name: String): String {
        // Names longer than six characters become their first five plus "..."; e.g. "abcdefg"
        // becomes "abcde...", while a six-character name is kept whole.
        if (name.length > 6) {
            return "${name.substring(0, 5)}..."
        }
        return name
    }

    override fun supportsZoom(): Boolean {
        return true
    }

    override fun supportsPan(): Boolean {
        return true
    }

    override fun supportsOnTouchDown(): Boolean {
        return true
    }

    override fun onTouchDown(downX: Float, downY: Float) {
        super.onTouchDown(downX, downY)
        touchListener?.onTouchDown()
    }

    override fun supportsOnTouchUp(): Boolean {
        return true
    }

    override fun onTouchUp(downX: Float, downY: Float, upX: Float, upY: Float) {
        Timber.d(" upX: $upX upY: $upY")
        // Press length is measured from the mDownTime recorded by the base view; it is reset to
        // zero afterwards.
        val duration = System.nanoTime() - mDownTime //down 到up 的时间
        val isLongTouchUp = duration > mLongPressTimeOut  //长按触发
        mDownTime = 0L
        // 转换成实际的坐标

        var actualX = (upX + mOriginOffsetX - mPosX) / mSquareWidth
        var actualY = (upY + mOriginOffsetY - mPosY) / mSquareHeight

        var actualDownX = (downX + mOriginOffsetX * mScaleFactor - mPosX) / mSquareWidth
        var actualDownY = (downY + mOriginOffsetY * mScaleFactor - mPosY) / mSquareHeight
        if (mScaleFactor != 1F) {//缩放模式
            //得到缩放后格子有效宽高
            val cellWidth = mSquareWidth * mScaleFactor
            val cellHeight = mSquareHeight * mScaleFactor
            //校正中点与缩放中点差距
            val deviationX = mFocusX - mOriginOffsetX
            val deviationY = mFocusY - mOriginOffsetY
            //缩放中点为起始点，半个棋盘的格子数
            val halfScreen = numSquaresAlongCanvas / 2F
            //对应距离格子数（校正后）
            val initX = halfScreen - deviationX / cellWidth
            val initY = halfScreen - deviationY / cellHeight
            //触摸点距离缩放模式有效宽高点的偏移量=触摸点超出格子数
            val px = (upX - mPosX) / cellWidth
            val py = (upY - mPosY) / cellHeight

            val px1 = (downX - mPosX) / cellWidth
            val py1 = (downY - mPosY) / cellHeight
            // 初始格子+触摸点超出格子数=实际触摸点距离左边缘格子数
            actualDownX = initX + px1
            actualDownY = initY + py1
            actualX = initX + px
            actualY = initY + py
        }

        // 格子索引从1开始
        actualX = floor(actualX.toDouble()).toInt() + 1f
        actualY = floor(actualY.toDouble()).toInt() + 1f

        actualDownX = floor(actualDownX.toDouble()).toInt() + 1f
        actualDownY = floor(actualDownY.toDouble()).toInt() + 1f

        if (isLongTouchUp) {
            touchListener?.onLongTouchUp(actualDownX.toInt(), actualDownY.toInt(), actualX.toInt(), actualY.toInt())
        } else
            touchListener?.onTouchUp(actualDownX.toInt(), actualDownY.toInt(), actualX.toInt(), actualY.toInt())
    }

    override fun supportsScaleAtFocusPoint(): Boolean {
        // Returning false leaves the zoom focus to onDraw, which always sets it to the board
        // centre.
        return false
    }

    /**
     * 绘制区域  绘制时机
     */
    override fun onDraw(canvas: Canvas) {
        if (mGrid.isEmpty()) return
        canvas.save()
        //格子尺寸取星星gif的尺寸
        mSquareWidth = mMovie.width().toFloat()
        mSquareHeight = mMovie.height().toFloat()

        // The smallest scale fits the grid plus two spare cells into the view height; e.g. height
        // 1000 and 30 cells give 31.25px, so a 32px gif gives a minimum scale of about 0.98.
        val w = height / (numSquaresAlongCanvas + 2.0f)
        val mMinScaleFactor = w / mSquareHeight
        // The largest scale still shows five cells across the view width.
        val mMaxScaleFactor = width / mSquareWidth / 5
        setScaleMinMax(mMinScaleFactor, mMaxScaleFactor)
        // 中间位置也是视图中心  该位置无缩放因子影响
        val cenX = numSquaresAlongCanvas * mSquareWidth / 2f //地图中心x坐标
        val cenY = numSquaresAlongCanvas * mSquareHeight / 2f// 地图中心y坐标

        val cellNumX = numSquaresAlongCanvas - width / mSquareWidth

        val cellNumY = numSquaresAlongCanvas - height / mSquareHeight
        // When the board is wider than the view, the origin is moved by half the extra cells; a
        // board that fits gives an offset of zero.
        mOriginOffsetX = (if (cellNumX < 0) 0f else cellNumX) / 2 * mSquareWidth
        mOriginOffsetY = (if (cellNumY < 0) 0f else cellNumY) / 2 * mSquareHeight
        mPosX0 = mOriginOffsetX
        mPosY0 = mOriginOffsetY //视图中心的中心位置

        // 根据之前确定的缩放因子 计算一下实际的边距
        val cellNumX1 =  numSquaresAlongCanvas  - width / (mSquareWidth * mScaleFactor)
        val cellNumY1 = numSquaresAlongCanvas  - (height  / (mSquareHeight * mScaleFactor) - 1)
        val actualX = (if (cellNumX1 < 0f) 0f else cellNumX1) / 2  * (mSquareWidth * mScaleFactor)
        val actualY = (if (cellNumY1 < 0f) 0f else cellNumY1) / 2  * (mSquareHeight * mScaleFactor)
        // Pan is held within the board's overhang at the current scale, plus w horizontally, so
        // the board cannot be dragged fully out of view.
        mPosX = max(min(mPosX, actualX + w), -actualX - w)
        mPosY = min(max(mPosY, -actualY), actualY)
        canvas.translate(mPosX - mPosX0, mPosY - mPosY0)

        mFocusX = cenX
        mFocusY = cenY
        canvas.scale(mScaleFactor, mScaleFactor, mFocusX, mFocusY)
        drawOnCanvas(canvas)
        canvas.restore()
        //持续绘制gif
        invalidate()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A shut-down executor rejects new tasks, so reattaching after a detach needs a new pool
        // before avatars can load.
        if (fixedThreadPool.isShutdown) {
            fixedThreadPool = Executors.newFixedThreadPool(3)
        }
    }

    override fun onDetachedFromWindow() {
        // Stops the pool from taking new downloads after detach; tasks already queued still run.
        fixedThreadPool.shutdown()
        super.onDetachedFromWindow()
    }

}
