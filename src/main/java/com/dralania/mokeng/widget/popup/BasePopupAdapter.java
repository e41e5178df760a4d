/*
 * Binds PopupBean rows for the top popup list. Each row gets the name text, an image whose
 * visibility follows the bean's selected flag, and a divider and background that depend on whether
 * the row is the last one.
 */
package com.dralania.mokeng.widget.popup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dralania.mokeng.R;

import java.util.List;

public class BasePopupAdapter extends BaseQuickAdapter<PopupBean, BaseViewHolder> {

    public BasePopupAdapter(List<PopupBean> data) {
        super(R.layout.item_popup, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PopupBean item) {
        helper.setText(R.id.popup_item_name, item.getName());
        helper.setGone(R.id.popup_item_image, item.isSelected());
        // With 4 items, rows 0 to 2 get the non-last divider setting and the plain fa color, and
        // row 3 gets the bottom shape drawable. A single item is the last row, so it takes the
        // bottom shape.
        helper.setGone(R.id.popup_item_line, helper.getAdapterPosition() != getItemCount() - 1);

        if (helper.getAdapterPosition() == getItemCount() - 1) {
            helper.itemView.setBackgroundResource(R.drawable.shape_c_fafafa_bottom);
        } else {
            helper.itemView.setBackgroundResource(R.color.app_color_fa);
        }
    }
}
