/*
 * Signs request parameters by sorting the non-empty ones and hashing them with MD5. It also offers
 * small helpers: hex-pair decoding to text, square-root simplification of nb × 98, and
 * per-character XOR of two strings.
 */
package com.dralania.mokeng.app.utils

import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.util.Arrays
import java.util.Locale

object SignUtil {
    /**
     * 获取接口签名
     *
     * @param map 签名参数
     * @return 签名
     */
    fun getMapSign(map: MutableMap<String, String>): String {
        // Empty values are left out, and each kept pair becomes "key=value&".
        val paramsList = mutableListOf<String>()
        for (k in map) {
            if ("" !=  k.value) {
                paramsList.add("${k.key}=${k.value}&")
            }
        }
        val len = paramsList.size
        val myArrayCopy = paramsList.toTypedArray()
        // The sort ignores case, so parameter order in the map does not change the sign.
        Arrays.sort(myArrayCopy, String.CASE_INSENSITIVE_ORDER)
        val builder = StringBuilder()
        for (k in 0 until len) {
            builder.append(myArrayCopy[k])
        }
        // Drops the final '&'; if every value is empty the builder is empty and substring throws.
        val temp = builder.toString().substring(0, builder.length - 1)
        val sign = md5(temp)
        return sign.uppercase(Locale.getDefault())
    }

    private val hexDigits = charArrayOf(
        '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B',
        'C', 'D', 'E', 'F'
    )

    private fun md5(s: String): String {
        return try {
            val btInput = s.toByteArray(StandardCharsets.UTF_8)
            // 获得MD5摘要算法的 MessageDigest 对象
            val mdInst = MessageDigest.getInstance("MD5")
            // 使用指定的字节更新摘要
            mdInst.update(btInput)
            // 获得密文
            val md = mdInst.digest()
            // 把密文转换成十六进制的字符串形式
            val j = md.size
            val str = CharArray(j * 2)
            var k = 0
            for (byte0 in md) {
                // High nibble first: byte -85 becomes int 0xFFFFFFAB, ushr 4 then and 0xf gives
                // 0xA, and the low nibble gives 0xB, so "AB".
                str[k++] = hexDigits[byte0.toInt() ushr 4 and 0xf]
                str[k++] = hexDigits[byte0.toInt() and 0xf]
            }
            // A 16-byte digest gives 32 uppercase hex characters.
            String(str)
        } catch (e: Exception) {
            e.printStackTrace()
            throw RuntimeException("md5加密失败,str=$s")
        }
    }

    /**
     * 十六进制转字符串
     */
    fun hexStr2Str(hexStr: String): String {
        val str = "0123456789ABCDEF"
        val hexs = hexStr.toCharArray()
        val bytes = ByteArray(hexStr.length / 2)
        var n: Int
        for (i in bytes.indices) {
            // Only uppercase hex is found; any other character gives -1. An odd last character is
            // dropped.
            n = str.indexOf(hexs[2 * i]) * 16
            n += str.indexOf(hexs[2 * i + 1])
            bytes[i] = (n and 0xff).toByte()
        }
        // The bytes are decoded with the platform default charset.
        return String(bytes)
    }

    /**
     * 根号分解，化简 nb * 98 的平方根
     *
     * @param nb 系数
     * @return [根号外的数, 根号内剩余的数]
     */
    fun sqrt(nb: Int): IntArray {
        val n = nb * 98
        val arrayInt = IntArray(2)
        var sq = Math.sqrt(n.toDouble()).toInt()
        var num = n
        var mark = 1
        // Tries squares from the largest downward and stops at the first divisor: nb 1 gives 98,
        // then 81 and 64 fail, 49 divides, so [7, 2]. When no square above 1 divides, the first
        // element stays 0.
        while (mark < sq) {
            val r = sq * sq
            if (num % r == 0) {
                arrayInt[0] = sq
                num /= r
                break
            }
            sq--
        }
        if (num > 1) {
            arrayInt[1] = num
        }
        return arrayInt
    }

    /**
     * 异或运算
     *
     * @param s    字符串
     * @param text 异或
     * @return 逐字符异或后的字符串
     */
    fun xor(s: String, text: String): String {
        val builder = StringBuilder()
        var i = 0
        // Stops at the shorter string, so the result is as long as the shorter input.
        while (i < s.length && i < text.length) {
            builder.append((s[i].code xor text[i].code).toChar()) // 取两个字符的异或
            i++
        }
        return builder.toString()
    }
}
