/*
 * Each AuthorDataChartBean is drawn as a card with a title, a tip line and a single-series line
 * chart. convert styles the chart through initChart first, then adds one entry per chartList item:
 * x is the item's position, y is its num, and the item itself rides along as entry data. The
 * x-axis formatter reads labels back from that same list by position. Selecting a point puts an
 * icon on that entry only, and convert preselects the last point.
 */
package com.dralania.mokeng.module.author.adapter

import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.newversion.AuthorDataChartBean
import com.dralania.mokeng.app.data.entity.newversion.AuthorDataChartInfo
import com.dralania.mokeng.widget.MyMarkerView
import timber.log.Timber

class AuthorChartAdapter(data: List<AuthorDataChartBean>) :
    BaseQuickAdapter<AuthorDataChartBean, BaseViewHolder>(R.layout.author_item_data_chart, data) {
    /**
     * Rows reuse chart views, so every setting and the data set are applied again on each bind.
     */
    override fun convert(helper: BaseViewHolder, item: AuthorDataChartBean) {
        helper.setText(R.id.author_chart_item_title, item.title).setText(R.id.author_chart_item_tips, item.subTitle)
        val chart = helper.getView<LineChart>(R.id.author_chart_item_chart)
        initChart(chart, item.chartList)
        // x is the list index, so three items sit at x = 0, 1 and 2, the same indices the axis
        // formatter reads back.
        val values:ArrayList<Entry> = arrayListOf()
        item.chartList.forEachIndexed { index, authorDataChartInfo ->
            values.add(Entry(index.toFloat(),authorDataChartInfo.num,authorDataChartInfo))
        }
        val set1:LineDataSet
        set1 = LineDataSet(values, "Label1")
        set1.setDrawValues(false)
        // The line is a horizontal Bezier with a fade_red fill; values, circles and highlight
        // lines are off, so only the line, the fill and the selection icon are drawn.
        set1.mode = LineDataSet.Mode.HORIZONTAL_BEZIER
        set1.setDrawFilled(true)
        set1.fillDrawable = ContextCompat.getDrawable(mContext, R.drawable.fade_red)
        set1.color = mContext.resources.getColor(R.color.custom_red)
        set1.lineWidth = 2f
        set1.setDrawCircles(false)
        set1.setDrawHighlightIndicators(false)
        val data = LineData(set1)
        chart.data = data
        // Highlights x = size - 1 in data set 0; with five items that is x = 4, the last point,
        // and the listener from initChart then puts the icon there.
        chart.highlightValue(item.chartList.size.toFloat()-1,0)
        chart.animateY(600)
    }

    /**
     * data is the row's chartList, captured by the x-axis formatter below.
     */
    private fun initChart(lineChart: LineChart, data: List<AuthorDataChartInfo>) {
        //不显示数据的描述
        lineChart.description.isEnabled = false
        lineChart.setDrawGridBackground(false)
        lineChart.setNoDataText("暂无数据") //没有数据时显示的文字
        lineChart.setDrawBorders(false) //是否在折线图上添加边框
        lineChart.setScaleEnabled(false)
        val legend = lineChart.legend //设置比例图标示
       legend.isEnabled = false

        // 自定义 markerView
        val mv:MyMarkerView =
            MyMarkerView(
                mContext,
                R.layout.custom_marker_view
            )
        mv.chartView = lineChart

        lineChart.marker = mv
        lineChart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry, h: Highlight) {
                var s:String = e.toString()
                Timber.d(s)
                val drawable: Drawable =
                    mContext.resources.getDrawable(R.mipmap.ic_chart_marker)
                val dataSet: LineDataSet = lineChart.data.getDataSetByIndex(h.dataSetIndex) as LineDataSet
                val values = dataSet.values

                // Only the entry whose index equals the selected x keeps the icon, so at most one
                // icon shows; tapping x = 2 of five points clears the icons on 0, 1, 3 and 4.
                values.forEachIndexed { index, entry ->
                    if (index==e.x.toInt()){
                        values[index].icon = drawable
                    }else{
                        values[index].icon = null
                    }
                }
                lineChart.invalidate()
            }

            // Clearing the selection removes the icon from every entry of the first data set and
            // redraws.
            override fun onNothingSelected() {
                val dataSet: LineDataSet = lineChart.data.getDataSetByIndex(0) as LineDataSet
                val values = dataSet.values
                for (entry in values) {
                    entry.icon = null
                }
                lineChart.invalidate()
            }
        })

        //控制X轴
        lineChart.xAxis.setDrawGridLines(false)
        lineChart.xAxis.textSize = 9f
        lineChart.xAxis.textColor = mContext.resources.getColor(R.color.custom_gray_light)
        lineChart.xAxis.axisLineWidth = 2f
        lineChart.xAxis.axisLineColor = mContext.resources.getColor(R.color.app_color_line)
        lineChart.xAxis.enableAxisLineDashedLine(20f, 10f, 1f)
        lineChart.xAxis.position = XAxis.XAxisPosition.BOTTOM // 设置X轴的位置
        // A value is truncated to an index into data, so 2.7 prints the date of item 2.
        lineChart.xAxis.valueFormatter = object : ValueFormatter() {
            override fun getAxisLabel(value: Float, axis: AxisBase): String {
                return data[value.toInt()].date
            }
        }
        //控制左侧的y轴
        lineChart.axisLeft.setDrawAxisLine(false)
        lineChart.axisLeft.setDrawZeroLine(true) // 是否绘制0所在的网格线
        // The axis starts at zero, and granularity 1 keeps label steps at one unit or more. About
        // four labels are asked for, but the count is not forced.
        lineChart.axisLeft.axisMinimum = 0f
        lineChart.axisLeft.spaceTop = 0.8f
        lineChart.axisLeft.spaceBottom = 0.8f
        lineChart.axisLeft.textSize = 9f
        lineChart.axisLeft.textColor = mContext.resources.getColor(R.color.custom_gray)
        lineChart.axisLeft.gridLineWidth = 2f
        lineChart.axisLeft.gridColor = mContext.resources.getColor(R.color.app_color_line)
        lineChart.axisLeft.enableGridDashedLine(20f, 10f, 1f)
        lineChart.axisLeft.setLabelCount(4,false)
        lineChart.axisLeft.granularity = 1f
        //右侧Y轴
        lineChart.axisRight.isEnabled = false //不显示右侧的Y轴
    }

}
