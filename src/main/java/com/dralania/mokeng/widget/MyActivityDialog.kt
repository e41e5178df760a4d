/*
 * Activity, laid out as a dialog, that shows the first banner of a list passed in through the
 * router. Tapping the image opens that banner's target and closes the activity. Closing instead
 * relaunches this same route with the remaining banners, so they appear one activity at a time
 * until the list runs out.
 */
package com.dralania.mokeng.widget

import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.utils.ArmsUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.BannerInfo
import com.dralania.mokeng.app.utils.PageUtils
import me.jessyan.rxerrorhandler.core.RxErrorHandler

@Route(path = "/PAGE/global/dialog/activity")
class MyActivityDialog : AppCompatActivity() {
    @JvmField
    var activityList: MutableList<BannerInfo>? = null
    private var repositoryManager: IRepositoryManager? = null
    private var errorHandler: RxErrorHandler? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        // Must run before activityList is read below, because this call is what fills it from the
        // intent.
        ARouter.getInstance().inject(this)
        // Portrait is forced on every API level except 26.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.widget_dialog_activity)
        errorHandler = ArmsUtils.obtainAppComponentFromContext(this).rxErrorHandler()
        repositoryManager = ArmsUtils.obtainAppComponentFromContext(this).repositoryManager()
        // A missing or empty list closes the activity at once, so onClick is never reached without
        // a first banner to index.
        if (activityList == null || activityList!!.size == 0) {
            finish()
            return
        }
        GlideArms.with(this)
                .load(activityList!![0].imgUrl)
                .into(findViewById<ImageView>(R.id.dialog_activity_image))
    }

    fun onClick(v: View) {
        when (v.id) {
            R.id.dialog_activity_image -> {
                val bannerInfo = activityList!![0]
                // Opens the target described by the banner's type and content; any remaining
                // banners are dropped because the activity finishes.
                PageUtils.jumpRouter(this, bannerInfo.type, bannerInfo.content)
                finish()
            }
            R.id.dialog_activity_close -> {
                // For example, with three banners, close removes the first and opens a new
                // instance with two; with only one left, close simply finishes.
                if (activityList!!.size > 1) {
                    activityList!!.removeAt(0)
                    // The shortened list is put back under KEY_LIST, which the injector reads when
                    // the next instance starts.
                    ARouter.getInstance().build("/PAGE/global/dialog/activity")
                            .withObject("KEY_LIST", activityList).navigation()
                }
                finish()
            }
        }
    }
}
