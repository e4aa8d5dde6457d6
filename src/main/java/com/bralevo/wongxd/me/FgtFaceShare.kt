/*
 * Shows the image at the path argument under a share toolbar. newInstance stores the path, and
 * loadImg sends the string to Glide because it is not an Int.
 */
package com.bralevo.wongxd.me

import android.os.Bundle
import android.widget.ImageView
import com.bralevo.wongxd.FgtTemp
import com.bralevo.wongxd.common.loadImg
import com.dalvorix.xtyp.R

/**
 * 当面分享: 显示选中的海报, 给对方扫码
 */
class FgtFaceShare : FgtTemp() {
    override fun layoutRes() = R.layout.fgt_face_share

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        initToolbar("当面分享")
        // The arguments must exist, as newInstance provides, or the !! throws.
        requireView().findViewById<ImageView>(R.id.iv).loadImg(arguments!!.getString("path"))
    }

    companion object {
        fun newInstance(path: String) = FgtFaceShare().apply {
            arguments = Bundle().apply { putString("path", path) }
        }
    }
}
