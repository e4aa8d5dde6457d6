/*
 * First-launch guide. A pager shows three full-bleed images, and a start button is visible only
 * while the last page is selected. Tapping the button stores isFirstIn=false in the splash
 * screen's preferences file, opens the login screen and closes this activity.
 */
package com.bralevo.wongxd

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bralevo.activity.LoginActivity
import com.bralevo.activity.SplashActivity
import com.dalvorix.xtyp.R

/**
 * 首次启动的引导页; 最后一页"立即体验"记下已引导过, 进入登录页
 */
class AtyGuide : AtyTemp() {
    /**
     * Drawable ids in page order. Their count sets both the pager size and which position counts
     * as the last page.
     */
    private val pages = intArrayOf(R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.aty_guide)
        val start = findViewById<View>(R.id.tv_start)
        val vp = findViewById<ViewPager>(R.id.vp)
        vp.adapter = object : PagerAdapter() {
            override fun getCount() = pages.size

            // A page is matched to its object by identity, because instantiateItem returns the
            // ImageView itself as the key.
            override fun isViewFromObject(view: View, obj: Any) = view === obj

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                // A new ImageView is created each time a page is instantiated, and it is stretched
                // to fill the page.
                val iv = ImageView(this@AtyGuide)
                iv.scaleType = ImageView.ScaleType.FIT_XY
                iv.setImageResource(pages[position])
                container.addView(iv)
                return iv
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                // Removes the same view that instantiateItem added, keeping the container in step
                // with the pager.
                container.removeView(obj as View)
            }
        }
        vp.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // With three pages, only position 2 shows the button. The button's starting
                // visibility comes from the layout, because this listener fires only on later page
                // changes.
                start.visibility = if (position == pages.size - 1) View.VISIBLE else View.GONE
            }
        })
        start.setOnClickListener {
            // apply writes the flag to disk asynchronously, so the click is not blocked.
            getSharedPreferences(SplashActivity.SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE)
                .edit().putBoolean("isFirstIn", false).apply()
            startActivity(Intent(this, LoginActivity::class.java))
            // finish removes the guide from the back stack, so pressing Back on the login screen
            // does not return here.
            finish()
        }
    }
}
