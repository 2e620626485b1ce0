/*
 * Converts between text and barcode images with ZXing. encode draws a square QR code bitmap from a
 * string. decode reads the pixels of a bitmap and tries every format listed in the shared hints,
 * first with a HybridBinarizer and, if that throws, again with a GlobalHistogramBinarizer. Both
 * directions use UTF-8 and report failure as null rather than throwing.
 */
package top.syrotec.meylana.util

import android.graphics.Bitmap
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.GlobalHistogramBinarizer
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeWriter
import java.util.EnumMap
import java.util.HashMap

/**
 * 二维码处理工具类
 */
object QrCodeHelper {
    /**
     * Decode hints shared by every decode call. They are filled once in init and only read
     * afterwards.
     */
    private val hints: MutableMap<DecodeHintType, Any> =
        EnumMap(DecodeHintType::class.java)

    init {
        // Every format listed here is tried, so decode also reads one-dimensional barcodes, not
        // only QR codes.
        hints[DecodeHintType.POSSIBLE_FORMATS] = ArrayList(
            listOf(
                BarcodeFormat.AZTEC,
                BarcodeFormat.CODABAR,
                BarcodeFormat.CODE_39,
                BarcodeFormat.CODE_93,
                BarcodeFormat.CODE_128,
                BarcodeFormat.DATA_MATRIX,
                BarcodeFormat.EAN_8,
                BarcodeFormat.EAN_13,
                BarcodeFormat.ITF,
                BarcodeFormat.MAXICODE,
                BarcodeFormat.PDF_417,
                BarcodeFormat.QR_CODE,
                BarcodeFormat.RSS_14,
                BarcodeFormat.RSS_EXPANDED,
                BarcodeFormat.UPC_A,
                BarcodeFormat.UPC_E,
                BarcodeFormat.UPC_EAN_EXTENSION
            )
        )
        hints[DecodeHintType.TRY_HARDER] = BarcodeFormat.QR_CODE
        // Decoded bytes are read as UTF-8, the same charset encode writes with.
        hints[DecodeHintType.CHARACTER_SET] = "utf-8"
    }


    /**
     * 生成二维码图片
     *
     * @param text 待生成二维码的字符串
     * @param size 二维码宽度和高度
     * @return 二维码图片，失败时为null
     */
    fun encode(text: String, size: Int = 800): Bitmap? {
        try {
            // 生成二维矩阵,编码时指定大小
            val hints: MutableMap<EncodeHintType, Any> = HashMap()
            // The size passed here sets the dimensions of the output matrix, so the matrix can be
            // indexed from 0 up to size in both directions. ZXing's quiet-zone margin is drawn
            // inside that area.
            hints[EncodeHintType.CHARACTER_SET] = "utf-8"
            val matrix = QRCodeWriter().encode(
                text, BarcodeFormat.QR_CODE,
                size, size, hints
            )
            // Pixels are stored row by row at index y * size + x. With the default size of 800 the
            // array holds 640000 ints, and the ARGB_8888 bitmap takes 2,560,000 bytes.
            val pixels = IntArray(size * size)
            for (y in 0 until size) {
                for (x in 0 until size) {
                    // Set modules become opaque black (-0x1000000 is 0xFF000000), and all other
                    // modules become opaque white (-0x1 is 0xFFFFFFFF).
                    if (matrix[x, y]) {
                        pixels[y * size + x] = -0x1000000
                    } else {
                        pixels[y * size + x] = -0x1
                    }
                }
            }
            val bitmap = Bitmap.createBitmap(
                size, size,
                Bitmap.Config.ARGB_8888
            )
            // The stride equals the width because the array holds rows back to back with no
            // padding.
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size)
            return bitmap
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Any exception ends here as null. This includes empty text, text too long for a QR code,
        // and a size of zero or less.
        return null
    }


    /**
     * 解析二维码图片
     *
     * @param bitmap 传递二维码图片对象
     */
    fun decode(bitmap: Bitmap?): String? {
        // source is declared outside the try so the fallback in the catch can reuse the luminance
        // data without reading the bitmap again.
        var source: RGBLuminanceSource? = null
        var binaryBitmap: BinaryBitmap?
        try {
            // A null bitmap throws here before source is set. The fallback is then skipped and
            // null is returned.
            val width = bitmap!!.width
            val height = bitmap.height
            val pixels = IntArray(width * height)
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
            source = RGBLuminanceSource(width, height, pixels)
            // HybridBinarizer is tried first. If decoding throws, for example with
            // NotFoundException when no code is found, the catch retries with
            // GlobalHistogramBinarizer, which thresholds the whole image using one global
            // histogram.
            binaryBitmap = BinaryBitmap(HybridBinarizer(source))
            return MultiFormatReader().decode(binaryBitmap, hints).text
        } catch (e: Exception) {
            e.printStackTrace()
            try {
                source?.apply {
                    binaryBitmap = BinaryBitmap(GlobalHistogramBinarizer(this))
                    // Because apply takes an inline lambda, this return exits decode itself, not
                    // just the lambda.
                    return MultiFormatReader().decode(binaryBitmap, hints).text
                }
            } catch (ignored: Throwable) {
                ignored.printStackTrace()
            }
        }
        // Reached when the pixels could not be read or when both binarizers failed to decode.
        return null
    }
}
