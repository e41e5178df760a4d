/*
 * Grid adapter for the edit screen's media that sets the picker back to any media type once its
 * last item is deleted.
 */
package com.dralania.mokeng.module.dynamic

import androidx.appcompat.app.AppCompatActivity
import com.luck.picture.lib.config.PictureMimeType
import com.dralania.mokeng.app.pictureselector.GridImageAdapter
import com.dralania.mokeng.app.pictureselector.OnAddPicClickListenerImpl

class DynamicEditGridAdapter (activity: AppCompatActivity) : GridImageAdapter(activity)  {

    override fun delete(position: Int) {
        super.delete(position)
        // The cast assumes the screen installed an OnAddPicClickListenerImpl.
        if (data.isEmpty()) {
            (onAddPicClickListener as OnAddPicClickListenerImpl).chooseMode = PictureMimeType.ofAll()
        }
    }
}
