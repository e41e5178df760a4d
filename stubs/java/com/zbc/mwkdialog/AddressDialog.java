/* Stand-in for mwkdialog (com.zbc.mwkdialog), a private dialog library no registry serves: the members this app calls. */
package com.zbc.mwkdialog;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.zbc.mwkdialog.base.BaseDialog;

/**
 * Province / city / area wheels over a small built-in region list (a few provinces only). With
 * setIgnoreArea the area wheel is hidden and the listener gets an empty area.
 */
public final class AddressDialog {
    /** {province, {city, area...}...} */
    private static final String[][][] REGIONS = {
            {{"北京市"}, {"北京市", "东城区", "西城区", "朝阳区", "海淀区", "丰台区"}},
            {{"上海市"}, {"上海市", "黄浦区", "徐汇区", "静安区", "浦东新区"}},
            {{"天津市"}, {"天津市", "和平区", "河西区", "南开区"}},
            {{"重庆市"}, {"重庆市", "渝中区", "江北区", "南岸区"}},
            {{"广东省"}, {"广州市", "天河区", "越秀区", "海珠区"}, {"深圳市", "福田区", "南山区", "罗湖区"}},
            {{"浙江省"}, {"杭州市", "上城区", "西湖区", "滨江区"}, {"宁波市", "海曙区", "鄞州区"}},
            {{"江苏省"}, {"南京市", "玄武区", "鼓楼区", "建邺区"}, {"苏州市", "姑苏区", "吴中区"}},
            {{"四川省"}, {"成都市", "锦江区", "青羊区", "武侯区"}},
            {{"湖北省"}, {"武汉市", "江岸区", "武昌区", "洪山区"}},
    };

    private AddressDialog() {
    }

    public interface OnListener {
        void onSelected(BaseDialog dialog, String province, String city, String area);

        default void onCancel(BaseDialog dialog) {
        }
    }

    public static final class Builder {
        private final Context mContext;
        private CharSequence mTitle;
        private String mProvince;
        private String mCity;
        private boolean mIgnoreArea;
        private OnListener mListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(int id) {
            return setTitle(mContext.getString(id));
        }

        public Builder setTitle(CharSequence title) {
            mTitle = title;
            return this;
        }

        /** Preselects the province with this name, if known. */
        public Builder setProvince(String province) {
            mProvince = province;
            return this;
        }

        /** Preselects the city with this name in the chosen province, if known. */
        public Builder setCity(String city) {
            mCity = city;
            return this;
        }

        public Builder setIgnoreArea() {
            mIgnoreArea = true;
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        public BaseDialog show() {
            Context c = mContext;
            LinearLayout wheels = new LinearLayout(c);
            final NumberPicker province = Views.wheel(c, wheels);
            final NumberPicker city = Views.wheel(c, wheels);
            final NumberPicker area = mIgnoreArea ? null : Views.wheel(c, wheels);

            String[] provinces = new String[REGIONS.length];
            int p = 0;
            for (int i = 0; i < REGIONS.length; i++) {
                provinces[i] = REGIONS[i][0][0];
                if (provinces[i].equals(mProvince)) {
                    p = i;
                }
            }
            Views.setLabels(province, provinces, p);
            int ci = 0;
            String[] cities = cities(p);
            for (int i = 0; i < cities.length; i++) {
                if (cities[i].equals(mCity)) {
                    ci = i;
                }
            }
            Views.setLabels(city, cities, ci);
            if (area != null) {
                Views.setLabels(area, areas(p, ci), 0);
            }
            province.setOnValueChangedListener((picker, o, n) -> {
                Views.setLabels(city, cities(n), 0);
                if (area != null) {
                    Views.setLabels(area, areas(n, 0), 0);
                }
            });
            city.setOnValueChangedListener((picker, o, n) -> {
                if (area != null) {
                    Views.setLabels(area, areas(province.getValue(), n), 0);
                }
            });

            TextView cancel = Views.button(c, "取消", Views.COLOR_HINT);
            TextView confirm = Views.button(c, "确定", Views.COLOR_ACCENT);
            final BaseDialog dialog = Views.dialog(c, Views.pickerPanel(c, mTitle, wheels, cancel, confirm), Gravity.CENTER);
            final OnListener listener = mListener;
            confirm.setOnClickListener(v -> {
                dialog.dismiss();
                if (listener != null) {
                    int pi = province.getValue();
                    int cIndex = city.getValue();
                    String areaName = area == null ? "" : areas(pi, cIndex)[area.getValue()];
                    listener.onSelected(dialog, REGIONS[pi][0][0], cities(pi)[cIndex], areaName);
                }
            });
            cancel.setOnClickListener(v -> {
                dialog.dismiss();
                if (listener != null) {
                    listener.onCancel(dialog);
                }
            });
            dialog.show();
            return dialog;
        }

        private static String[] cities(int province) {
            String[][] region = REGIONS[province];
            String[] names = new String[region.length - 1];
            for (int i = 1; i < region.length; i++) {
                names[i - 1] = region[i][0];
            }
            return names;
        }

        private static String[] areas(int province, int city) {
            String[] entry = REGIONS[province][city + 1];
            String[] names = new String[entry.length - 1];
            System.arraycopy(entry, 1, names, 0, names.length);
            return names;
        }
    }
}
