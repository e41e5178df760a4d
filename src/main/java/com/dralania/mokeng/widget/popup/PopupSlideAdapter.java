/*
 * Binds PopupBean rows for the slide popup: the name, an icon from resourcesId, a divider set by
 * whether the row is last, and a background chosen by position.
 */
package com.dralania.mokeng.widget.popup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dralania.mokeng.R;

import java.util.List;

public class PopupSlideAdapter extends BaseQuickAdapter<PopupBean, BaseViewHolder> {

    public PopupSlideAdapter(List<PopupBean> data) {
        super(R.layout.popup_item_silde, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PopupBean item) {
        helper.setText(R.id.popup_item_name, item.getName());
        helper.setImageResource(R.id.popup_item_image, item.getResourcesId());
        helper.setGone(R.id.popup_item_line, helper.getAdapterPosition() != getItemCount() - 1);

        // The last-row check runs before the first-row check. With 3 items, row 0 takes the top
        // shape, row 1 the gray color and row 2 the bottom shape. A single item is both first and
        // last, so it takes the bottom shape.
        if (helper.getAdapterPosition() == getItemCount() - 1) {
            helper.itemView.setBackgroundResource(R.drawable.shape_c_fafafa_bottom);
        } else if (helper.getAdapterPosition() == 0) {
            helper.itemView.setBackgroundResource(R.drawable.shape_c_fafafa_top);
        } else {
            helper.itemView.setBackgroundResource(R.color.custom_gray_bg);
        }
    }
}
