/*
 * Puts picker results into the grid adapter by replacing its list with the result list, then
 * redraws every cell. Later deletions in the grid edit that same list. Cancelling leaves the grid
 * as it was.
 */
package com.dralania.mokeng.app.pictureselector;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.util.List;

/**
 * Picker result handler that puts the picked media into the grid adapter.
 */
public class MyResultCallback implements OnResultCallbackListener<LocalMedia> {
    private final GridImageAdapter mAdapter;

    public MyResultCallback(GridImageAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public void onResult(List<LocalMedia> result) {
        if (mAdapter != null) {
            mAdapter.setList(result);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCancel() {
    }
}
