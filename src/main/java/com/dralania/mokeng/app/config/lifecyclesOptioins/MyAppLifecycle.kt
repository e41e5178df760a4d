/*
 * Runs app-wide setup when onCreate is called with the Application, and also hands CameraX a
 * Camera2-based configuration. The native library, ARouter and the RongIM message registrations
 * are set up first on the calling thread. A background thread then sets up the database, network
 * monitor, URL domains, OSS, the RxJava error handler and StateLayout defaults. Meanwhile the
 * calling thread restores a saved user into the app component's cache and, on Android P and later,
 * gives WebView a per-process data directory. The SmartRefreshLayout header and footer creators
 * are installed as soon as an instance is constructed.
 */
package com.dralania.mokeng.app.config.lifecyclesOptioins

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import android.webkit.WebView

import androidx.camera.camera2.Camera2Config
import androidx.camera.core.CameraXConfig

import com.alibaba.android.arouter.launcher.ARouter
import com.drake.statelayout.StateConfig
import com.jess.arms.base.delegate.AppLifecycles
import com.jess.arms.integration.cache.IntelligentCache
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.DataHelper
import com.dralania.mokeng.R
import com.dralania.mokeng.app.dao.DaoManager
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.utils.DesignLottieHeadRefresh
import com.dralania.mokeng.app.utils.SearchPoint
import com.dralania.mokeng.app.utils.ShareListener
import com.dralania.mokeng.app.utils.commentAdapter.AdapterDataFactory
import com.dralania.mokeng.app.utils.network.NetWorkMonitorManager
import com.dralania.mokeng.app.utils.oss.OssConfig
import com.dralania.mokeng.app.utils.oss.OssService
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.tencent.bugly.crashreport.CrashReport
import com.uuzuche.lib_zxing.activity.ZXingLibrary

import io.reactivex.plugins.RxJavaPlugins

import kotlin.concurrent.thread

import me.jessyan.retrofiturlmanager.RetrofitUrlManager

class MyAppLifecycle : AppLifecycles, CameraXConfig.Provider {

    /**
     * Set in onCreate; null until then.
     */
    private var mApplication: Application? = null

    // 下拉刷新和上拉加载的Header和Footer
    init {
        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, _ ->
            DesignLottieHeadRefresh(context)
        }
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ -> //指定为经典Footer
            ClassicsFooter(context)
        }
    }

    override fun attachBaseContext(base: Context) {}

    override fun onCreate(application: Application) {
        this.mApplication = application

        //安全
        System.loadLibrary("msaoaidsec")

        // Runs synchronously, unlike the thread below, so ARouter is ready by the time onCreate
        // returns.
        initARouter(application)

        //融云 自定义消息
        io.rong.imkit.RongIM.registerMessageType(com.dralania.mokeng.module.rc.FraudMessage::class.java)
        io.rong.imkit.RongIM.registerMessageType(com.dralania.mokeng.module.rc.CustomizeMessage::class.java)
        io.rong.imkit.RongIM.registerMessageTemplate(com.dralania.mokeng.module.rc.FraudMessageItemProvider())
        io.rong.imkit.RongIM.registerMessageTemplate(com.dralania.mokeng.module.rc.CustomizeMessageItemProvider())

        // The block runs on a new thread while onCreate continues, so nothing ensures it has
        // finished when onCreate returns. An RxJava error or a StateLayout shown before then meets
        // the library defaults.
        thread {
            initTimber()
            SearchPoint.setContext(application)
            DaoManager.getInstance().init(application)//数据库dao

            //网络监听
            NetWorkMonitorManager.getInstance().init(application)

            /**
             * @Description 第三方分享初始化
             */
            ShareListener.getInstance().setAppComponent(ArmsUtils.obtainAppComponentFromContext(application))

            initUrlManager()

            //阿里oss
            initOss()

            ZXingLibrary.initDisplayOpinion(application)

            customAdaptForExternal()

            //未处理的 RxJava 异常上报到 Bugly
            RxJavaPlugins.setErrorHandler { throwable -> CrashReport.postCatchedException(throwable) }

            // Stores the Application rather than an Activity, so this static field keeps no screen
            // alive.
            AdapterDataFactory.mContext = application

            //缺省页面
            StateConfig.apply {
                emptyLayout = R.layout.layout_empty
                errorLayout = R.layout.layout_error
                loadingLayout = R.layout.layout_loading
                // Views with this id inside the error layout trigger StateLayout's retry.
                setRetryIds(R.id.ll_error)
            }

        }
        //恢复本地保存的登录用户
        val userInfo: UserInfo? = DataHelper.getDeviceData(application, "SP_UserInfo")
        // Restores a user only when id and token are both non-empty; a record with id "12" and
        // token "" is skipped.
        if (null != userInfo && !userInfo.id.isNullOrEmpty() && !userInfo.token.isNullOrEmpty()) {
            // The keep-prefixed key puts the entry in IntelligentCache's permanent store rather
            // than its size-limited LRU part.
            ArmsUtils.obtainAppComponentFromContext(application).extras()
                .put(IntelligentCache.getKeyOfKeep("UserInfo"), userInfo)
        }

        // On Android P and later, processes of one app may not share a WebView data directory, so
        // each non-main process gets its own suffix before WebView is first used there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName: String? = getProcessName(application)
            val packageName: String = application.packageName
            if (processName != null && packageName != processName) { // 判断不等于默认进程名称
                WebView.setDataDirectorySuffix(processName)
            }
        }
    }

    /**
     * Builds the client config from an endpoint, a second string and a plain-text key pair, then
     * passes it to OssService.
     */
    private fun initOss() {
        val credentialProvider = OssConfig.DefaultPlainTextAKSKCredentialProvider(
            "YOUR_OSS_ACCESS_KEY_ID",
            "YOUR_OSS_ACCESS_KEY_SECRET"
        )
        val conf = OssConfig.Builder(
            "http://oss-cn-beijing.aliyuncs.com",
            "oqsl",
            credentialProvider
        ).build()
        OssService.init(conf)
    }

    private fun initARouter(application: Application) {
        ARouter.init(application)
    }

    override fun onTerminate(application: Application) {}

    private fun initTimber() {
    }

    /**
     * 配置快递和百度地图接口的域名
     */
    private fun initUrlManager() {
        RetrofitUrlManager.getInstance().setDebug(false)
        // Retrofit requests tagged with the domain name "URL_KuaiDi" have their base URL switched
        // to this host.
        // the system properties "mokeng.kuaidiurl" and "mokeng.baiduurl" point them elsewhere
        RetrofitUrlManager.getInstance().putDomain("URL_KuaiDi", System.getProperty("mokeng.kuaidiurl", "http://www.kuaidi100.com/"))
        RetrofitUrlManager.getInstance().putDomain("URL_BaiDu", System.getProperty("mokeng.baiduurl", "http://api.map.baidu.com/"))
    }

    private fun customAdaptForExternal() {
    }

    override fun getCameraXConfig(): CameraXConfig {
        return Camera2Config.defaultConfig()
    }

    /**
     * Finds this process's name by matching its pid against the running processes, and returns
     * null when no entry matches.
     */
    private fun getProcessName(application: Context): String? {
        val pid = Process.myPid()
        val mActivityManager = application.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (appProcess in mActivityManager.runningAppProcesses) {
            if (appProcess.pid == pid)
                return appProcess.processName

        }
        return null
    }

}
