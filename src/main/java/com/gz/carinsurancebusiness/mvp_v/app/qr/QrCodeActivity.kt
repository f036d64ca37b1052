/*
 * Scans one camera frame for a barcode and returns its text to the caller. A scan runs once from
 * loadData and again on each tap of the scan view. Each scan shows the frame in the preview and
 * decodes it with ZXing; on success the text becomes the OK result and the activity finishes,
 * otherwise a tip is shown and the screen stays open.
 */
package com.gz.carinsurancebusiness.mvp_v.app.qr

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.gz.carinsurancebusiness.R
import com.gz.carinsurancebusiness.base.v.BaseActivity
import kotlinx.android.synthetic.main.activity_qr_code.*
import standin.camera.CameraStandIn

/**
 * 描述：扫码页面，识别相机画面中的二维码/条码，以 "result" 返回
 * 参数 "title" 标题；"type" 为 1 时(扫码核销)可改为手动输入核销码
 */
class QrCodeActivity : BaseActivity() {

    override fun initWidget() {
        super.initWidget()
        setPageTitle(intent.getStringExtra("title") ?: "扫一扫")
        tv_qr_code_input.visibility = if (intent.getIntExtra("type", 0) == 1) View.VISIBLE else View.GONE
        clickViewListener(tv_qr_code_scan, this)
        clickViewListener(tv_qr_code_input, this)
    }

    override fun loadData() {
        super.loadData()
        scan()
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.tv_qr_code_scan -> scan()
            // Started without a result request, so nothing entered there comes back through this
            // screen's result.
            R.id.tv_qr_code_input -> startActivity(Intent(mContext, VerifyInputActivity::class.java))
        }
    }

    ///取一帧相机画面并识别，识别到内容即返回
    private fun scan() {
        val picture = CameraStandIn.takePicture()
        iv_qr_code_preview.setImageBitmap(picture)
        // A null frame skips decoding and leaves text null, handled like a failed decode.
        val text = picture?.let { decode(it) }
        if (text.isNullOrEmpty()) {
            tv_qr_code_tip.text = "未识别到二维码，请对准后重试"
            return
        }
        setResult(Activity.RESULT_OK, Intent().putExtra("result", text))
        finish()
    }

    private fun decode(bitmap: Bitmap): String? {
        val pixels = IntArray(bitmap.width * bitmap.height)
        // Copies ARGB pixels row by row with stride equal to the width; a 640×480 frame fills
        // 307200 ints.
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        return try {
            MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))).text
        } catch (e: Exception) {
            null
        }
    }

    override fun getMLayoutId(): Int {
        return R.layout.activity_qr_code
    }
}
