/*
 * Display-formatting helpers that turn counts, prices, distances and phone numbers into short
 * strings or styled text, plus a check for whether a date lies inside a range. Decimal output goes
 * through DecimalFormat, so the separator follows the default locale and the last digit is
 * rounded, while getTextForK and the metre branch of formatDistance truncate through integer
 * conversion. Each function is standalone and keeps no state.
 */
package com.gz.carinsurancebusiness.utils

import android.text.SpannableStringBuilder

import com.blankj.utilcode.util.SpanUtils

import java.text.DecimalFormat
import java.util.Calendar
import java.util.Date

import kotlin.text.Regex

/**
 * 显示的值 不超出K
 */
fun getTextForK(count:Int):String{
    var text=count.toString()
    if(count>=1000){
        // Integer division truncates, so 1999 gives "1k" and 25600 gives "25k"; negative counts
        // and anything below 1000 come back unchanged.
        text="${count/1000}k"
    }
    return text;
}

/**
 * 显示的值 不超出K 和W
 */
fun getTextForKAndW(count:Int):String{

    var text="${count}"
    val decimalFormat = DecimalFormat("0.0")
    // The w branch (10000 and up) is checked first, so 12000 becomes "1.2w". One decimal is always
    // kept, so 1000 gives "1.0k", and 9999 rounds to "10.0k" rather than switching to w.
    if(count>=10000){
        text="${decimalFormat.format(count.toFloat() /10000)}" +"w"
    }else if(count>=1000){
        text="${decimalFormat.format(count.toFloat() /1000)}" +"k"
    }
    return text;
}

//消息数
fun getTextForMssageNum(num:Int):String{
    var text=num.toString()
    // Counts of 100 or more collapse into a three-dot marker instead of a number.
    if(num>=100){
        text="•••"
    }
    return text;
}

/**
 * 查过99+
 */
fun getTextForPlus(num:Int):String{
    var text=num.toString()
    // This uses the same threshold as the dot version: 100 or more shows "99+", and 99 or below
    // shows the number.
    if(num>=100){
        text="99+"
    }
    return text;
}

/**
 * 格式化显示的数字
 */
fun getPriceText(price: Double, withYuan: Boolean): String {
    // Output always has two decimals, so 3.5 gives "3.50", or " ¥ 3.50" when withYuan is set.
    val decimalFormat = DecimalFormat("0.00")
    var priceStr = decimalFormat.format(price)
    if (withYuan) {
        priceStr = " ¥ ${priceStr}"
    }
    return priceStr
}
/**
 * 格式化显示的数字
 */
fun getPriceText(price: Double, withYuan: Boolean, removeZero : Boolean): String {
    val decimalFormat = DecimalFormat("0.00")
    var priceStr = decimalFormat.format(price)
    if (removeZero) {
        // 去掉多余的0
        priceStr = priceStr.replace("0+?\$".toRegex(), "")//去掉多余的0
        priceStr = priceStr.replace("[.]\$".toRegex(), "")//如最后一位是. 则去掉
    }
    if (withYuan) {
        priceStr = " ¥ ${priceStr}"
    }
    return priceStr
}

//格式化显示的数字
fun getShowPriceText(price: Double?, size1: Int = 10, size2: Int = 16, size3: Int = 14):SpannableStringBuilder{

    val decimalFormat = DecimalFormat("0.00")
    var priceStrList: List<String> = mutableListOf<String>()
    // A null price is shown as 0.00 rather than failing.
    var priceStr = decimalFormat.format(price ?: 0.0)

    // Splitting on "." gives the integer part and the two fraction digits, so 12.5 yields "12" and
    // "50"; if the formatted text has no ".", the fraction span is left empty.
    priceStrList = priceStr.split(".")

    val builder = SpanUtils()
            .append("¥").setFontSize(size1, true)
            .append("${if(priceStrList.size>=1) priceStrList[0] else ""}").setFontSize(size2, true).setBold()
            .append("${if(priceStrList.size>=2) ".${priceStrList[1]}" else ""}").setFontSize(size3, true)
    // setBold here applies to the most recently appended span, the fraction, so only the ¥ sign
    // keeps normal weight.
    builder.setBold()
    return builder.create()
}


//距离格式化处理
fun formatDistance(distance:Double):String{
    val decimalFormat = DecimalFormat("0.0")
    // Below 1000 the metres are truncated, so 850.7 gives "850m"; from 1000 up the output switches
    // to km with one decimal, so 1234 gives "1.2km".
    var distanceStr=distance.toInt().toString()+"m"
    if(distance>=1000){
        distanceStr = decimalFormat.format(distance/1000f) +"km"
    }
    return distanceStr
}


/**
 * 格式化手机号码
 */
fun getFormatMobile(mobile: String): String {
    var formatMobile = mobile
    // The number is split into 3-4-4 groups separated by spaces. The substrings need at least 11
    // characters, so this relies on isPhone rejecting shorter input; strings that fail isPhone are
    // returned unchanged.
    if (PatternUtil.isPhone(mobile)) {
        val mobileArr0 = mobile.substring(0, 3)
        val mobileArr1 = mobile.substring(3, 7)
        val mobileArr2 = mobile.substring(7, 11)
        formatMobile = "${mobileArr0} ${mobileArr1} ${mobileArr2}"
    }
    return formatMobile
}

/**
 * 判断时间是否在时间段内
 * @param nowTime
 * @param startTime
 * @param endTime
 */


fun isEffectiveDate(nowTime: Date, startTime: Date, endTime: Date): Boolean {
    var date = nowTime
    // An exact millisecond match with either bound counts as inside, which makes the range
    // inclusive. The Calendar comparison below is strict on both ends, and a start later than the
    // end yields false except at the exact bounds.
    if (date.time == startTime.time || date.time == endTime.time) {
        return true
    }
    val aCalendar = Calendar.getInstance()
    aCalendar.setTime(date)

    val beginCalendar = Calendar.getInstance()
    beginCalendar.setTime(startTime)

    val endCalendar = Calendar.getInstance()
    endCalendar.setTime(endTime)

    if (aCalendar.after(beginCalendar) && aCalendar.before(endCalendar)) {
        return true
    } else {
        return false
    }
}
