/*
 * Covers the shop picture screens: picking a photo, cropping it where the screen asks for that,
 * uploading it and saving the URL on the stub server, along with the full-size viewer and the
 * image cache size. pick taps the first photo in the picker the screen opened, and crop then
 * answers the crop request; tests call them in that order, and crop only for screens that crop. An
 * upload counts as stored when its saved URL carries the storage prefix and downloads to non-empty
 * bytes.
 */
package com.gz.carinsurancebusiness.shopinfo

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.gz.carinsurancebusiness.R
import com.gz.carinsurancebusiness.TestSupport
import com.gz.carinsurancebusiness.mvp_m.constant.Constants
import com.gz.carinsurancebusiness.mvp_m.constant.SpConstants
import com.gz.carinsurancebusiness.mvp_v.shop.info.BusinessLicenseActivity
import com.gz.carinsurancebusiness.mvp_v.shop.info.OtherPicActivity
import com.gz.carinsurancebusiness.widget.scaleImage.ScaleImageFragment
import com.hjq.bar.TitleBar
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropActivity
import com.zhihu.matisse.ui.MatisseActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboCursor
import java.awt.image.BufferedImage
import java.io.File
import java.net.URL
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class PicturesTest {

    @Before
    fun setUp() {
        TestSupport.startServer()
        ShopScreens.logIn()
        val app = RuntimeEnvironment.getApplication()
        // Granted up front, so the picker and camera paths open without prompts.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        // the device: one photo in its pictures folder, and a media store that lists no other file
        val pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).apply { mkdirs() }
        // A real 400 by 300 RGB image written as JPEG, so the picked file decodes as a photo.
        val image = BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB).apply { setRGB(10, 10, 0xFF8800) }
        ImageIO.write(image, "jpg", File(pictures, "shop.jpg"))
        // The cursor has the id and data columns but no rows.
        shadowOf(app.contentResolver).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            RoboCursor().apply { setColumnNames(listOf(MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA)) })
    }

    /** Taps the photo in the picker the screen opened. */
    private fun pick(screen: Activity) {
        ShopScreens.runStarted(screen, MatisseActivity::class.java) { picker ->
            val list = find(picker.window.decorView, ListView::class.java)
            // Position 0, id 0: the first entry of the list.
            list.performItemClick(null, 0, 0)
            // A single tap both chooses the photo and closes the picker.
            assertTrue(picker.isFinishing)
        }
    }

    /**
     * Answers the crop screen the app opened. uCrop's screen can't crop here (Robolectric's bitmaps
     * are not drawn, and native graphics is missing on Linux Arm), so this returns what it returns:
     * the crop written to the output file the app chose.
     */
    private fun crop(screen: Activity, ratio: Float) {
        // Takes the last activity started for a result, so it must be the crop screen the app just
        // asked for.
        val started = shadowOf(screen).nextStartedActivityForResult
        assertEquals(UCropActivity::class.java.name, started.intent.component!!.className)
        // Exact match: the shop picture asks for 90, the other pictures for -1.
        assertEquals(ratio, started.intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0f), 0f)
        val input = started.intent.getParcelableExtra<Uri>(UCrop.EXTRA_INPUT_URI)!!
        val output = started.intent.getParcelableExtra<Uri>(UCrop.EXTRA_OUTPUT_URI)!!
        // Overwrite is allowed, in case the app already created the output file.
        File(input.path!!).copyTo(File(output.path!!), overwrite = true)
        // Delivers the result the way the crop screen does, with the output URI in its extra.
        shadowOf(screen).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output))
    }

    private fun <T : View> find(view: View, clazz: Class<T>): T {
        // Depth-first: the view itself, then its children in order.
        if (clazz.isInstance(view)) return clazz.cast(view)!!
        if (view is ViewGroup) (0 until view.childCount).forEach { i ->
            runCatching { return find(view.getChildAt(i), clazz) }
        }
        throw NoSuchElementException(clazz.name)
    }

    /**
     * The key names the user field the upload is saved to, read back as BLPIC or CLPIC; the empty
     * url means nothing is uploaded yet.
     */
    private fun licenceScreen(key: String, type: Int) = Robolectric.buildActivity(BusinessLicenseActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), BusinessLicenseActivity::class.java)
            .putExtra("title", "营业执照").putExtra("hint", "点击上传").putExtra("key", key).putExtra("url", "")
            .putExtra("type", type)).setup().get()

    private fun assertStored(url: String) {
        // The URL must point into the app's image storage and download to non-empty bytes.
        assertTrue(url.startsWith(Constants.QINIU_IMG_PREFIX))
        assertTrue(URL(url).readBytes().isNotEmpty())
    }

    /** The view [id] of the picture grid's tile at [position], laid out. */
    private fun tile(grid: RecyclerView, position: Int, id: Int): View {
        // 8000 px tall, so every tile gets laid out and has a view holder.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
        grid.layout(0, 0, 1080, 8000)
        return grid.findViewHolderForAdapterPosition(position)!!.itemView.findViewById(id)
    }

    @Test
    fun businessLicenceIsPickedCompressedAndUploaded() {
        val screen = licenceScreen("blpic", BusinessLicenseActivity.TYPE_BL)
        val upload = screen.findViewById<TextView>(R.id.rtv_business_license_upload)
        // With no url, the upload button shows the hint.
        assertEquals("点击上传", upload.text.toString())

        upload.performClick()
        pick(screen)
        // The licence type uploads straight after the pick, without a crop step.
        assertEquals("上传成功", TestSupport.waitForToast())

        val url = ShopScreens.serverUser().BLPIC!!
        assertStored(url)
        assertEquals(url, shadowOf(screen).resultIntent.getStringExtra("content"))
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.iv_business_license).visibility)
        // After an upload, the title bar offers to change the picture.
        assertEquals("修改", screen.findViewById<TitleBar>(R.id.titlebar).rightView.text.toString())
    }

    @Test
    fun shopPictureIsCroppedBeforeUpload() {
        val screen = licenceScreen("clpic", BusinessLicenseActivity.TYPE_CL)
        screen.findViewById<View>(R.id.rtv_business_license_upload).performClick()
        pick(screen)
        // The shop picture type requires a crop at ratio 90 before it uploads.
        crop(screen, 90f)
        assertEquals("上传成功", TestSupport.waitForToast())
        assertStored(ShopScreens.serverUser().CLPIC!!)
    }

    @Test
    fun picturesLoadWithTheAppsCacheSizes() {
        val glide = Glide.get(RuntimeEnvironment.getApplication())
        // The bitmap pool is one eighth of the maximum heap.
        assertEquals(Runtime.getRuntime().maxMemory() / 8, glide.bitmapPool.maxSize)
    }

    @Test
    fun thePictureViewerKeepsItsPicturesWhenRecreated() {
        val screen = Robolectric.buildActivity(OtherPicActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), OtherPicActivity::class.java).putExtra("urls", SpConstants.userInfo!!.OTHERPICS)).setup()
        tile(screen.get().findViewById(R.id.rv_shop_info_other_pic), 0, R.id.iv_shop_info_other_pic_item).performClick()
        // Idling the main looper lets the viewer's fragment commit and its dialog show.
        shadowOf(Looper.getMainLooper()).idle()

        // The activity is destroyed and rebuilt, and the viewer must come back under its tag,
        // still showing.
        screen.recreate()
        val viewer = screen.get().supportFragmentManager.findFragmentByTag("1") as ScaleImageFragment
        assertTrue(viewer.dialog!!.isShowing)
        assertEquals("1/1", viewer.mTvCount.text.toString())
        assertEquals(1, viewer.mVp.adapter!!.count)
    }

    @Test
    fun otherPicturesAreEditedViewedAndSaved() {
        val before = SpConstants.userInfo!!.OTHERPICS!!.split(",")
        val screen = Robolectric.buildActivity(OtherPicActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), OtherPicActivity::class.java).putExtra("urls", before.joinToString(","))).setup().get()
        val grid = screen.findViewById<RecyclerView>(R.id.rv_shop_info_other_pic)
        val titleBar = screen.findViewById<TitleBar>(R.id.titlebar)
        fun tile(position: Int, id: Int): View = tile(grid, position, id)
        // 3 tiles are the two stored pictures plus the add tile at position 2.
        assertEquals(3, grid.adapter!!.itemCount)
        // Save stays hidden until something changes.
        assertEquals(View.GONE, titleBar.rightView.visibility)

        // full-size view of the first picture
        tile(0, R.id.iv_shop_info_other_pic_item).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val viewer = screen.supportFragmentManager.findFragmentByTag("1") as ScaleImageFragment
        assertTrue(viewer.dialog!!.isShowing)
        assertEquals("1/1", viewer.mTvCount.text.toString())
        viewer.dismiss()

        // add one, replace the first, delete the second
        tile(2, R.id.view_shop_info_other_pic_add).performClick()
        pick(screen)
        crop(screen, -1f)
        // Adding one makes 4 tiles.
        assertEquals(4, grid.adapter!!.itemCount)
        // Editing replaces tile 0 in place, so the count stays at 4.
        tile(0, R.id.tv_shop_info_other_pic_item_edit).performClick()
        pick(screen)
        crop(screen, -1f)
        tile(1, R.id.tv_shop_info_other_pic_item_delete).performClick()
        assertEquals("确认删除该图片吗？", ShopScreens.dialogMessage())
        ShopScreens.clickDialog()
        // Deleting tile 1 leaves 3 tiles: two pictures and the add tile.
        assertEquals(3, grid.adapter!!.itemCount)

        screen.onBackPressed()
        assertEquals("您还有照片未保存，退出将不会保存任何内容,确定退出吗？", ShopScreens.dialogMessage())
        // Dismissing the prompt keeps the screen and all its edits.
        ShopScreens.dialog().dismiss()

        assertEquals(View.VISIBLE, titleBar.rightView.visibility)
        titleBar.rightView.performClick()
        assertEquals("上传成功", TestSupport.waitForToast())
        val saved = ShopScreens.serverUser().OTHERPICS!!.split(",")
        assertEquals(2, saved.size)
        saved.forEach { assertStored(it) }
        // Both saved URLs are new uploads: the first was replaced and the second deleted.
        assertTrue(saved.none { it in before })
        assertEquals(saved.joinToString(","), shadowOf(screen).resultIntent.getStringExtra("content"))
        assertEquals(saved.joinToString(","), SpConstants.userInfo!!.OTHERPICS)
        // Once the pictures are saved, the save action hides again.
        assertEquals(View.GONE, titleBar.rightView.visibility)
    }
}
