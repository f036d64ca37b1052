/*
 * Renders a string as a QR code into an ARGB bitmap, optionally with a logo placed at its centre.
 * createQRCode scales the logo, encodes the text into a BitMatrix, then fills an int array module
 * by module. Inside the centred logo box it takes logo pixels; everywhere else it takes black or
 * white. deleteWhite copies a matrix's enclosing rectangle into a new matrix anchored at the
 * origin.
 */
package com.google.zxing;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

/**
 * Description 二维码创建类
 */
public class CodeCreator {

    /**
     * 创建二维码
     *
     * @param str    需要转换二维码的字符串
     * @param codeWidth 二维码宽
     * @param codeHeight 二维码高
     * @param headPic 二维码中间的图片，可为null
     * @return Bitmap
     * @throws WriterException
     */
    public static Bitmap createQRCode(String str, int codeWidth, int codeHeight, Bitmap headPic) throws WriterException {
        // Null or empty text returns null instead of a bitmap, so callers must check the result.
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        //配置参数
        int left = codeWidth/2;
        int top = codeHeight/2;
        if(headPic!=null){
            Matrix m = new Matrix();
            // A uniform scale fits the logo within one fifth of both sides. For example, a 500x500
            // code with a 200x100 logo gives min(0.5, 1.0) = 0.5, so the logo becomes 100x50.
            float scale = Math.min(1.0f * codeWidth / 5 / headPic.getWidth(),
                    1.0f * codeHeight / 5 / headPic.getHeight());
            m.postScale(scale, scale);//设置缩放比例
            headPic = Bitmap.createBitmap(headPic, 0, 0, headPic.getWidth(), headPic.getHeight(), m, true);
        }

        // Without a logo, width and height stay 0, so the centre-box test below never matches.
        int width = 0;
        int height = 0;
        if(headPic!=null){
            width = headPic.getWidth();
            height = headPic.getHeight();

            // Centres the scaled logo; the 100x50 example gives left 200 and top 225.
            left = (codeWidth-width)/2;
            top = (codeHeight-height)/2;
        }
        Hashtable hst = new Hashtable();
        hst.put(EncodeHintType.CHARACTER_SET, "utf-8"); //设置字符集编码类型
        // Level H is the highest error-correction level, so the code stays readable while its
        // centre is covered.
        hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        // A zero margin drops the quiet zone, so the modules fill the whole requested size.
        hst.put(EncodeHintType.MARGIN, 0);
        BitMatrix matrix = new MultiFormatWriter().encode(str, BarcodeFormat.QR_CODE, codeWidth, codeHeight, hst);
        int[] pixels = new int[codeWidth * codeHeight];
        for (int y = 0; y < codeHeight; y++) {
            for (int x = 0; x < codeWidth; x++) {

                // 中间区域绘制图片，透明像素按二维码颜色填充
                if(x>=left&&x<(left+width)&&y>=top&&y<(top+height)){
                    int color = headPic.getPixel(x - left, y - top);
                    // Only a fully transparent zero pixel falls back to the module colour;
                    // semi-transparent pixels are drawn unchanged.
                    if (color == 0) {
                        if (matrix.get(x, y)) {
                            color = 0xff000000;
                        } else {
                            color = 0xffffffff;
                        }
                    }
                    // Pixels are stored row by row with a stride of codeWidth. The same
                    // layout is passed to setPixels below.
                    pixels[y * codeWidth + x] = color;

                }else if (matrix.get(x, y)) {
                    pixels[y * codeWidth + x] = 0xff000000;
                } else {
                    pixels[y * codeWidth + x] = 0xffffffff;
                }
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(codeWidth, codeHeight, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, codeWidth, 0, 0, codeWidth, codeHeight);
        return bitmap;
    }

    private static BitMatrix deleteWhite(BitMatrix matrix) {
        // getEnclosingRectangle returns left, top, width and height of the set bits. The loop
        // shifts that box so its corner lands at 0,0.
        int[] rec = matrix.getEnclosingRectangle();
        int resWidth = rec[2] + 1;
        int resHeight = rec[3] + 1;

        BitMatrix resMatrix = new BitMatrix(resWidth, resHeight);
        resMatrix.clear();
        for (int i = 0; i < resWidth; i++) {
            for (int j = 0; j < resHeight; j++) {
                if (matrix.get(i + rec[0], j + rec[1]))
                    resMatrix.set(i, j);
            }
        }
        return resMatrix;
    }
}
