package com.dralania.mokeng.app.video

import com.dralania.video.JZMediaSystem
import com.dralania.video.Jzvd

/** The player engine the app picks for its videos; it plays through the system MediaPlayer engine. */
class JZMediaExo(jzvd: Jzvd) : JZMediaSystem(jzvd)
