/*
 * Shows a pager of poster images fetched from api/getposter and lets the user share the selected
 * one or copy a recommend code. getData fills posterList and passes a parallel list of VpBean
 * image paths to initVp, which sets up the pager and the share buttons. checkedPos follows the
 * pager and indexes posterList whenever getBig or getShareInfo asks api/getshareposter for the
 * full poster. The returned image path goes either to share, which saves it on a worker thread and
 * sends it to an external app, or to the face-to-face share fragment. shareType tells getShareInfo
 * whether to copy the returned link or open the share dialog.
 */
package com.bralevo.wongxd.me

import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.CardView
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.Gson
import com.bralevo.lib.custom.CustomDialog
import com.bralevo.wongxd.FgtTemp
import com.bralevo.wongxd.common.MainLooper
import com.bralevo.wongxd.common.http
import com.bralevo.wongxd.common.loadImg
import com.bralevo.wongxd.me.bean.BigPosterBean
import com.bralevo.wongxd.me.bean.PosterBean
import com.dalvorix.taobaoke.JmApp
import com.dalvorix.taobaoke.R
import com.dalvorix.xtyp.R as XtypR
import com.bralavik.utils.ToastUtil
import com.bralavik.utils.Toolss
import org.xutils.common.util.DensityUtil
import java.io.File

class FgtShare : FgtTemp() {

    /** 当前选中item */
    var checkedPos = 0
    /**
     * Replaced by a new dialog on each exchangeDialog call; it is kept only so that dialog's item
     * handlers can dismiss it.
     */
    private var shareDialog: CustomDialog? = null
    /**
     * Set to "copy" or "share" just before getShareInfo; any other value makes that call's success
     * handler do nothing.
     */
    var shareType = ""

    /**
     * Reads the argument stored by newInstance; it is lazy and non-null asserted, so the fragment
     * must carry arguments before the first read in onLazyInitView.
     */
    private val getRecommendCode: String? by lazy {
        arguments!!.getString("recommend_code")
    }

    /** 列表 */
    val posterList: MutableList<PosterBean.DataBean> = mutableListOf()

    /**
     * Lock and scratch list for shareImages; each share clears it and adds exactly one saved file,
     * so the send intent always carries a single image.
     */
    private var fileList: MutableList<File> = arrayListOf()

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)

        view!!.findViewById<LinearLayout>(R.id.back_layout).setOnClickListener {
            activity!!.finish()
        }

        //推荐码
        val recommendCode = view!!.findViewById<TextView>(R.id.recommend_code)
        recommendCode.text = getRecommendCode

        //复制
        view!!.findViewById<LinearLayout>(R.id.copy_code).setOnClickListener {
            // The code is read back from the TextView rather than the argument, so a null argument
            // shows as empty text and is caught by the blank check.
            val recommend_code = view!!.findViewById<TextView>(R.id.recommend_code).text.toString()
            if (recommend_code.isBlank()) {
                ToastUtil.show("未能获取到推荐码")
                return@setOnClickListener
            }
            //获取剪贴板管理器：
            val cm = activity!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            cm.text = recommend_code
            ToastUtil.show("成功复制推荐码")
        }

        // The fetch starts after the back and copy handlers are in place; the share buttons are
        // only wired later, by initVp.
        getData()
    }

    fun getData() {
        http {
            url = "api/getposter"
            onSuccess {
                val baseResult = Gson().fromJson(it, PosterBean::class.java)
                // On errcode 200 the old list is cleared; if data is then empty nothing more runs,
                // so posterList stays empty and initVp is never called.
                if (baseResult.errcode == 200) {
                    posterList.clear()
                    if (baseResult.data.isNotEmpty()) {
                        val vpList = mutableListOf<VpBean>()
                        // vpList and posterList are filled from the same data in the same order,
                        // so any pager position is also a valid posterList index.
                        baseResult.data.forEach { vpList.add(VpBean(it.img)) }
                        posterList.addAll(baseResult.data)
                        initVp(vpList)
                    }
                } else {
                    ToastUtil.show(baseResult.errmsg)
                }
            }
        }
    }

    fun initVp(list: MutableList<VpBean>) {
        val adapter = Adapter(fgt = this, list = list)
        view!!.findViewById<ViewPager>(R.id.vp).setPageTransformer(
                false,
                ScaleTransformer(activity!!)
        )
        // Keeps up to two pages on each side of the current one attached, so neighbours are
        // already built when swiped in.
        view!!.findViewById<ViewPager>(R.id.vp).offscreenPageLimit = 2
        view!!.findViewById<ViewPager>(R.id.vp).pageMargin = DensityUtil.dip2px(40f)

        view!!.findViewById<ViewPager>(R.id.vp).addOnPageChangeListener(
                object : ViewPager.OnPageChangeListener {
                    override fun onPageScrollStateChanged(state: Int) {
                    }

                    override fun onPageScrolled(
                        position: Int, positionOffset: Float,
                        positionOffsetPixels: Int
                    ) {
                    }

                    override fun onPageSelected(position: Int) {
                        // Keeps checkedPos on the visible page so the share buttons act on the
                        // poster the user sees.
                        checkedPos = position
                    }
                }
        )

        //选中
        view!!.findViewById<ImageView>(R.id.iv_check).setOnClickListener {
            // Also syncs checkedPos from currentItem and shows the checked icon; nothing here
            // resets the icon when the page changes.
            checkedPos = view!!.findViewById<ViewPager>(R.id.vp).currentItem
            view!!.findViewById<ImageView>(R.id.iv_check).setImageResource(XtypR.drawable.share_checked)
        }

        //微信
        view!!.findViewById<LinearLayout>(R.id.ll_wechat).setOnClickListener {
            // getBig fetches the full poster for checkedPos; share only runs if that request
            // returns errcode 200.
            getBig { share(it, true) }
        }
        //朋友圈
        view!!.findViewById<LinearLayout>(R.id.ll_timeline).setOnClickListener {
            getBig { share(it, false) }
        }

        //当面分享
        view!!.findViewById<LinearLayout>(R.id.ll_face).setOnClickListener {
            getBig {
                start(FgtFaceShare.newInstance(it))
            }
        }
        // Starting on page 0 matches checkedPos's initial value of 0.
        view!!.findViewById<ViewPager>(R.id.vp).adapter = adapter
        view!!.findViewById<ViewPager>(R.id.vp).currentItem = 0

        //复制
        view!!.findViewById<TextView>(R.id.copy_layout).setOnClickListener {
            // Both copy and share go through getShareInfo; shareType decides what its response
            // does.
            shareType = "copy"
            getShareInfo()
        }
        view!!.findViewById<TextView>(R.id.share_layout).setOnClickListener {
            shareType = "share"
            getShareInfo()
        }
    }

    inner class ScaleTransformer(private val context: Context)
        : ViewPager.PageTransformer {

        /**
         * Peak card elevation of 20dp converted to pixels, computed once per transformer.
         */
        private val elevation = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                20f,
                context.resources.displayMetrics
        )

        override fun transformPage(page: View, position: Float) {
            // Pages more than one page width off-centre keep whatever elevation they last had.
            if (position < -1 || position > 1) {
                return
            }

            // Elevation falls linearly with distance from centre: position 0 gets the full value,
            // -0.25 gives 0.75 of it, and ±1 gives zero. The cast assumes each page's root view is
            // a CardView.
            if (position < 0) {
                (page as CardView).cardElevation = (1 + position) * elevation
            } else {
                (page as CardView).cardElevation = (1 - position) * elevation
            }
        }
    }

    inner class Adapter(
            val fgt: FgtShare,
            val list: MutableList<VpBean>
    ) : PagerAdapter() {
        override fun isViewFromObject(view: View?, obj: Any?): Boolean {
            // instantiateItem returns the page view itself as its key, so equality with the view
            // identifies the page.
            return view == obj
        }

        override fun getCount(): Int {
            return list.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // Inflated with container only for layout params and attached manually below, so it is
            // added to the pager exactly once.
            val itemView = LayoutInflater.from(JmApp.mContext).inflate(
                    XtypR.layout.item_vp_share, container, false
            )
            itemView.findViewById<ImageView>(XtypR.id.iv)
                    .loadImg(list[position].path)



            container.addView(itemView)
            return itemView
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }
    }

    /**
     * Needs posterList non-empty and checkedPos in range; it is only reached from handlers set in
     * initVp, which runs only with a non-empty list. On a non-200 reply nothing happens and no
     * message is shown.
     */
    fun getBig(logic: (path: String) -> Unit) {
        http {
            url = "api/getshareposter"
            params["poster_id"] = posterList[checkedPos].poster_id.toString()
            onSuccess {
                val baseResult = Gson().fromJson(it, BigPosterBean::class.java)
                if (baseResult.errcode == 200) {
                    logic(baseResult.data.poster_img)
                }
            }
        }
    }

    /**
     * @param path 图片地址
     * @param isWx 是否分享给微信好友，否则分享到朋友圈
     */
    fun share(path: String, isWx: Boolean) {
        // Flag 0 selects the first target activity in shareImages and 1 the second, which is the
        // only one that also receives msg as an extra.
        if (isWx) {
            shareImages(
                    JmApp.mContext, 0, path, "分享"
            )
        } else {
            shareImages(
                    JmApp.mContext, 1, path, "分享"
            )
        }
    }

    private fun shareImages(
            mContext: Context, flag: Int, imageUrl: String, msg: String
    ) {
        //创建线程对象
        val thread: Thread = object : Thread() {
            // Saving the image and starting the activity happen off the main thread, one share
            // at a time. Any exception, including the target activity being absent, is toasted.
            override fun run() = synchronized(fileList) {
                // The whole body runs under fileList's lock, so two quick taps cannot interleave
                // clearing and adding files.
                try {
                    fileList.clear()
                    // The image is downloaded and saved here off the main thread; any failure
                    // skips the send and falls into the catch.
                    val imgFile = Toolss.saveImageToSdCard(
                            mContext, imageUrl
                    )
                    fileList.add(imgFile)
                    val comp: ComponentName
                    val intent = Intent()
                    if (flag == 0) {
                        comp = ComponentName(
                                "com.tencent.mm",
                                "com.tencent.mm.ui.tools.ShareImgUI"
                        )
                    } else {
                        comp = ComponentName(
                                "com.tencent.mm",
                                "com.tencent.mm.ui.tools.ShareToTimeLineUI"
                        )
                        intent.putExtra("Kdescription", msg)
                    }
                    intent.component = comp
                    // Sent as ACTION_SEND_MULTIPLE with an EXTRA_STREAM list, even though the list
                    // holds one image.
                    intent.action = Intent.ACTION_SEND_MULTIPLE
                    intent.type = "image/*"
                    val imageUris = ArrayList<Uri>()
                    for (f in fileList) imageUris.add(Uri.fromFile(f))
                    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris)
                    startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                    // The toast is posted to the main looper because this code runs on the worker
                    // thread.
                    MainLooper.runOnUiThread(Runnable { ToastUtil.show("分享失败") })
                }
            }
        }
        thread.start()
    }

    override fun layoutRes(): Int {
        return XtypR.layout.fgt_share
    }

    /**
     * Uses the same endpoint and the same checkedPos precondition as getBig. The copy path puts
     * rurl on the clipboard, the share path opens the dialog with poster_img, and a non-200 reply
     * shows nothing.
     */
    fun getShareInfo() {
        http {
            url = "api/getshareposter"
            params["poster_id"] = posterList[checkedPos].poster_id.toString()
            onSuccess {
                val baseBean = Gson().fromJson(it, BigPosterBean::class.java)
                if (baseBean.errcode == 200) {
                    if ("copy" == shareType) {
                        val rUrl = baseBean.data.rurl
                        // isEmpty treats both a null and an empty rurl as failure.
                        if (!TextUtils.isEmpty(rUrl)) {
                            val clipboard = activity!!.getSystemService(
                                    Context.CLIPBOARD_SERVICE
                            ) as ClipboardManager

                            clipboard.text = rUrl
                            ToastUtil.show("复制成功")
                        } else {
                            ToastUtil.show("复制失败")
                        }
                    } else if ("share" == shareType) {
                        exchangeDialog(baseBean.data.poster_img)
                    }
                }
            }
        }
    }

    /**
     * Each call builds and shows a fresh dialog; every option dismisses it first, then acts on the
     * captured url.
     */
    fun exchangeDialog(url: String) {
        shareDialog = CustomDialog(activity!!, XtypR.layout.dialog_share)
        shareDialog!!.setGravity(Gravity.CENTER)
        shareDialog!!.show()
        shareDialog!!.setOnItemClickListener(XtypR.id.ll_wechat) {
            shareDialog!!.dismiss()
            share(url, true)
        }
        shareDialog!!.setOnItemClickListener(XtypR.id.ll_timeline) {
            shareDialog!!.dismiss()
            share(url, false)
        }
        shareDialog!!.setOnItemClickListener(XtypR.id.ll_face) {
            shareDialog!!.dismiss()
            start(FgtFaceShare.newInstance(url))
        }
    }

    companion object {
        /**
         * Stores recommend_code in the arguments bundle, where getRecommendCode later reads it
         * lazily.
         */
        fun newInstance(recommend_code: String): FgtShare {

            val args = Bundle()
            args.putString("recommend_code", recommend_code)
            val fragment = FgtShare()
            fragment.setArguments(args)
            return fragment
        }
    }

    /**
     * path is typed Any and passed straight to loadImg; getData fills it with each poster's img.
     */
    data class VpBean(var path: Any)
}
