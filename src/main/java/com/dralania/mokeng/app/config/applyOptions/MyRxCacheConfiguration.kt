package com.dralania.mokeng.app.config.applyOptions

import android.content.Context

import com.jess.arms.di.module.ClientModule

import io.rx_cache2.internal.RxCache

/**rxCache configuration*/
class MyRxCacheConfiguration : ClientModule.RxCacheConfiguration {
    override fun configRxCache(context: Context, builder: RxCache.Builder): RxCache? {
        // When the loader fails, cached data that has expired is returned instead of the error.
        builder.useExpiredDataIfLoaderNotAvailable(true)
        // 想要自定义 RxCache 的缓存文件夹或者解析方式, 都请 return 一个 RxCache 对象, 此出将不会使用框架配置的 RxCache
        // 否则，请一定要 return null
        return null
    }
}
