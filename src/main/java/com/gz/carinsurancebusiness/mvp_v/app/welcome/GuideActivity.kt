/*
 * Shows a swipeable pager of guide images and leaves for the main or login screen once the user
 * reaches the last image. The nested adapter builds one image view per page and reports taps with
 * the page index through the listener interface, while the activity decides what a tap means. The
 * last page is left either by tapping it or by the pager coming to rest on it after a drag that
 * did not settle. The scroll state flag is shared between the pager's state callbacks, and both
 * exit paths end in the same routing method.
 */
package com.gz.carinsurancebusiness.mvp_v.app.welcome

import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.gz.carinsurancebusiness.R
import com.gz.carinsurancebusiness.base.v.BaseActivity
import com.gz.carinsurancebusiness.mvp_m.constant.SpConstants
import com.gz.carinsurancebusiness.mvp_v.MainActivity
import com.gz.carinsurancebusiness.mvp_v.app.login.UserLoginActivity
import kotlinx.android.synthetic.main.activity_guide.*

class GuideActivity : BaseActivity() {
    // The page count comes from this array, so its last index is the exit page: with these three
    // entries that is index 2.
    var mImages = arrayOf(R.drawable.ic_default, R.drawable.ic_default, R.drawable.ic_default)
    var mAdapter: GuideImgAdapter? = null
    // True only while the pager is settling onto a page; it tells the idle callback whether the
    // pager just moved.
    var mIsScrolling = false

    override fun getMLayoutId(): Int {
        return R.layout.activity_guide
    }


    override fun initWidget() {
        super.initWidget()

        mAdapter = GuideImgAdapter(mImages, object : VpClickListener {
            override fun onClick(position: Int) {
                // Taps on earlier pages do nothing; with three images only a tap on position 2
                // leaves.
                if (position == mImages.size - 1) {
                    //last position
                    toNextActivity()
                }
            }
        })

        vp_guide.adapter = mAdapter
        vp_guide.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                when (state) {
                //空闲的时候
                    ViewPager.SCROLL_STATE_IDLE -> {
                        // A fling that lands on the last page passes through SETTLING, so it does
                        // not exit. A later drag on that page that ends without settling reaches
                        // IDLE with the flag false and exits.
                        if (vp_guide.currentItem == mImages.size - 1 && !mIsScrolling) {
                            toNextActivity()
                        }
                    }
                //滑动时
                    ViewPager.SCROLL_STATE_DRAGGING -> {
                        // A new drag clears the flag, so only a settle after this drag can block
                        // the exit.
                        mIsScrolling = false
                    }
                //自动滑向目标页时
                    ViewPager.SCROLL_STATE_SETTLING -> {
                        mIsScrolling = true
                    }

                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
            }
        })
    }

    // Login state picks the target screen; the guide then closes, once.
    fun toNextActivity() {
        // finish() below makes isFinishing true, so if a tap and an idle event both arrive, the
        // second call starts nothing.
        if (isFinishing) return
        if (SpConstants.isLogin()) {
            openActivity(MainActivity::class.java)
        } else {
            openActivity(UserLoginActivity::class.java)
        }
        finish()
    }

    // Every page is a plain view created on demand and dropped when the pager discards it; the
    // adapter holds no other per-page state.
    class GuideImgAdapter : PagerAdapter {
        var mImages: Array<Int>
        var mVpClickListener: VpClickListener

        constructor(mImages: Array<Int>, mVpClickListener: VpClickListener) : super() {
            this.mImages = mImages
            this.mVpClickListener = mVpClickListener
        }

        override fun isViewFromObject(view: View, any: Any): Boolean {
            // The key returned by instantiateItem is the view itself, so matching is by identity
            // with that view.
            return view == any
        }

        override fun getCount(): Int {
            return mImages.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            var view = ImageView(container.context)
            view.scaleType = ImageView.ScaleType.CENTER_CROP
            // The click handler below captures this page's position, which is how the listener
            // knows which page was tapped.
            view.setImageResource(mImages[position])
            view.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (mVpClickListener != null) {
                        mVpClickListener!!.onClick(position)
                    }
                }
            })
            container.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
            // This undoes the addView in instantiateItem so discarded pages leave the container.
            container.removeView(any as View)
        }


    }

    interface VpClickListener {
        fun onClick(position: Int)
    }


}
