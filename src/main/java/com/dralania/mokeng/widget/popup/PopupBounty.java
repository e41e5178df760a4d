/*
 * Popup that shows three diamond amounts from a RewardInfo (reward, percent and surplus) over a
 * transparent background, with a button that dismisses it. The constructor stores the RewardInfo
 * before initView reads it, so it must not be null.
 */
package com.dralania.mokeng.widget.popup;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dralania.mokeng.R;
import com.dralania.mokeng.app.data.entity.newversion.AllianceArea;

import razerdp.basepopup.BasePopupWindow;

public class PopupBounty extends BasePopupWindow {
    private AllianceArea.RewardInfo mRewardInfo;

    public PopupBounty(Context context, AllianceArea.RewardInfo rewardInfo) {
        super(context);
        this.mRewardInfo = rewardInfo;
        initView();
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.widget_dialog_bounty);
    }

    private void initView() {
        setBackgroundColor(getContext().getResources().getColor(R.color.transparent));

        TextView baseDiamond = findViewById(R.id.bounty_base_diamond);
        baseDiamond.setText(mRewardInfo.getRewardDiamond());
        TextView percentDiamond = findViewById(R.id.bounty_percent_diamond);
        percentDiamond.setText(mRewardInfo.getPercentDiamond());
        TextView surplusDiamond = findViewById(R.id.bounty_surplus_diamond);
        surplusDiamond.setText(mRewardInfo.getSurplusDiamond());
        // The bounty button only closes the popup.
        findViewById(R.id.bounty_btn).setOnClickListener(v -> {
            dismiss();
        });
    }
}
