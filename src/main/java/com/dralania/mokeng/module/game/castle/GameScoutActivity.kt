/*
 * Shows the scout castle's level and people counts and opens a training dialog for the missing
 * people. castleInfo starts from the injected extra and gameConfig from the local database under
 * GameCastleType.Scout; updateUI copies castleInfo into the labels. Scout-type GameUpdateCastle
 * events and every onResume after the first reload castleInfo from GameService and redraw. onClick
 * has the public (View) signature that android:onClick in a layout needs; this class sets no
 * listeners itself.
 */
package com.dralania.mokeng.module.game.castle

import android.os.Bundle
import android.view.View
import com.gyf.immersionbar.ImmersionBar
import com.jess.arms.mvp.IPresenter
import com.dralania.mokeng.R
import com.dralania.mokeng.app.constant.GameCastleType
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.dao.DaoManager
import com.dralania.mokeng.app.data.api.service.GameService
import com.dralania.mokeng.app.data.entity.newversion.CastleInfo
import com.dralania.mokeng.app.data.entity.newversion.GameConfig
import com.dralania.mokeng.app.event.GameUpdateCastle
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.AnimUtils
import com.dralania.mokeng.module.game.dialog.GameTrainDialog
import com.dralania.mokeng.widget.FontTextView1
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import org.simple.eventbus.Subscriber

class GameScoutActivity : MySupportActivity<IPresenter>() {

    /**
     * Must be set before initData, since updateUI reads it there.
     */
    lateinit var castleInfo: CastleInfo
    /**
     * Null when no config row exists for the Scout key; the train button then shows only a toast.
     */
    private var gameConfig: GameConfig? = null
    /**
     * The first onResume keeps the injected data; later resumes fetch it from the server.
     */
    private var first = true

    override fun initImmersionBar() {
        //设置共同沉浸式样式
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .fitsLayoutOverlapEnable(true)
                .transparentNavigationBar()
                .init()
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.game_castle_scout
    }

    override fun initData(savedInstanceState: Bundle?) {
        gameConfig = DaoManager.getInstance().daoSession.gameConfigDao.load(GameCastleType.Scout)

        val train: FontTextView1 = findViewById(R.id.game_castle_scout_train)
        AnimUtils.zoom(train)
        updateUI()
    }

    override fun onResume() {
        super.onResume()
        if (first) {
            first = false
        } else {
            onUpgrade(GameUpdateCastle(GameCastleType.Scout))
        }
    }

    fun updateUI() {
        findViewById<FontTextView1>(R.id.game_castle_scout_level).text = "Lv.${castleInfo.level}"
        // Example: limitPeople 3 and totalPeople 10 show "3" and "/10".
        findViewById<FontTextView1>(R.id.game_castle_scout_number).text = castleInfo.limitPeople.toString()
        findViewById<FontTextView1>(R.id.game_castle_scout_number_total).text = "/${castleInfo.totalPeople}"
        findViewById<FontTextView1>(R.id.game_castle_scout_train).text = getString(R.string.training)
        // Training is only possible while the two counts differ; with 10 of 10 the button is
        // disabled.
        findViewById<FontTextView1>(R.id.game_castle_scout_train).isEnabled = castleInfo.limitPeople != castleInfo.totalPeople
        findViewById<FontTextView1>(R.id.game_castle_scout_rest).text = castleInfo.restPeople.toString()
    }

    fun onClick(view: View) {
        when (view.id) {
            R.id.game_castle_scout_train -> {
                when {
                    // The dialog gets the shortfall, totalPeople minus limitPeople, such as 7 for
                    // 3 of 10. The !! relies on the null check above.
                    gameConfig == null -> showToast(this@GameScoutActivity, R.string.not_get_config_info)
                    else -> GameTrainDialog.newInstance(castleInfo.totalPeople - castleInfo.limitPeople, gameConfig!!).show(supportFragmentManager, "sdklfj1")
                }
            }
            R.id.game_scout_close -> finish()
        }
    }

    /**
     * 城堡升级
     */
    @Subscriber
    fun onUpgrade(event: GameUpdateCastle) {
        // GameMainActivity also receives this event class, so only Scout events are handled here.
        if (event.type == GameCastleType.Scout) {
            repositoryManager.obtainRetrofitService(GameService::class.java)
                    .gameCastleInfo(event.type)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map {
                        it.result
                    }
                    .subscribe(object : ErrorHandleSubscriber<CastleInfo>(errorHandler) {
                        override fun onNext(result: CastleInfo) {
                            castleInfo = result
                            updateUI()
                        }
                    })

        }
    }
}
