/*
 * Adds the project's GsonConverterFactory to Retrofit, built on the Gson instance held by the app
 * component instead of a new default one, so request and response bodies go through that shared
 * configuration.
 */
package com.dralania.mokeng.app.config.applyOptions

import android.content.Context

import com.jess.arms.di.module.ClientModule
import com.jess.arms.utils.ArmsUtils
import com.dralania.mokeng.app.utils.converter.GsonConverterFactory

import retrofit2.Retrofit

/**retrofit configuration*/
class MyRetrofitConfiguration : ClientModule.RetrofitConfiguration {

    override fun configRetrofit(context: Context, builder: Retrofit.Builder) {
        //这里使用了 Gson 作为 Converter
        builder.addConverterFactory(GsonConverterFactory.create(ArmsUtils.obtainAppComponentFromContext(context).gson()))
    }
}
