/*
 * Shows a paged, searchable list of team members under three tabs and lets the user rename
 * members. A tab click stores its index and starts a refresh. The refresh listener turns that
 * index into type "a", "b" or "c", resets page to 1 and calls getData. getData posts to
 * api/getmyteam, then replaces or appends rows and updates the tab counts. type, page and q are
 * shared by all these paths, and type also picks the row layout. The rename button opens a dialog
 * that calls changeNickname, which redraws that one row.
 */
package com.bralevo.wongxd.me

import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.flyco.roundview.RoundTextView
import com.google.gson.Gson
import com.bralevo.wongxd.FgtTemp
import com.bralevo.wongxd.common.EasyToast
import com.bralevo.wongxd.common.http
import com.bralevo.wongxd.me.bean.MyTeamBean
import com.dalvorix.taobaoke.R
import com.bralavik.utils.ToastUtil
import kotlinx.android.synthetic.main.fgt_my_team.*

class FgtMyTeam : FgtTemp() {

    override fun layoutRes(): Int {
        return R.layout.fgt_my_team
    }
    // Selected tab index, 0 to 2, read only by the refresh listener, so type changes only when a
    // refresh runs.
    private var getPosition = 0
    // Sent as the "type" parameter and read again by convert for every bound row.
    var type = "a"
    inner class RvAdapter : BaseQuickAdapter<MyTeamBean.DataBean.ListBean, BaseViewHolder>(R.layout.item_rv_my_team) {
        override fun convert(helper: BaseViewHolder, item: MyTeamBean.DataBean.ListBean) {
            try {
                // Type "c" rows show the keep_* fields and hide the rename button.
                if ("c" == type) {
                    helper.setText(R.id.tv_phone, item.nickname)
                        .setText(R.id.tv_role, item.keep_title)
                        .setText(R.id.tv_name, "团队提成：" + item.keep_rate_sub + "%")
                        .setText(R.id.tv_time, "到期时间：" + item.keep_exp_time)
                    helper.getView<RoundTextView>(R.id.tv_role).visibility = View.VISIBLE
                    helper.getView<RoundTextView>(R.id.tv_change_nickname).visibility = View.GONE
                } else {
                    // Other types show username and created time, and offer the rename button.
                    helper.setText(R.id.tv_role, item.nickname)
                        .setText(R.id.tv_phone, item.username)
                        .setText(R.id.tv_name, item.nickname)
                        .setText(R.id.tv_time, item.created)

                    helper.getView<RoundTextView>(R.id.tv_role).visibility = View.GONE
                    helper.getView<RoundTextView>(R.id.tv_change_nickname).visibility = View.VISIBLE
                    // adapterPosition is read inside the click lambda, so it is the row's position
                    // at click time, not at bind time.
                    helper.getView<RoundTextView>(R.id.tv_change_nickname).setOnClickListener {
                        showDialog(item.uid, helper.adapterPosition, item)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    // Created with the fragment and shared by getData for paging and by changeNickname for
    // single-row updates.
    val adapter = RvAdapter()

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        iv_return.setOnClickListener { activity.onBackPressed() }
        // Search restarts at page 1 under the current type; getData saves the text for later
        // load-more calls.
        tv_search.setOnClickListener {
            val s = et_search.text.toString()
            page = 1
            getData(s)
        }
        initLogic()
        rv.layoutManager = LinearLayoutManager(activity)
        rv.adapter = adapter
        srl.autoRefresh()
        // For example, after tabLogic(2) this sets type to "c" and reloads page 1 with an empty
        // search.
        srl.setOnRefreshListener { refreshLayout ->
            when(getPosition){
                0 -> type = "a"
                1 -> type = "b"
                2 -> type = "c"
            }
            page = 1
            getData("")
        }
        // Load-more reuses the saved search and the page that the last non-empty response advanced
        // to.
        srl.setOnLoadMoreListener {
            getData(q)
        }
    }

    // Next page to request; 1 means the response replaces the list instead of extending it.
    var page = 1
    /** 当前列表的搜索词, 加载更多沿用 */
    private var q = ""
    /**
     * 初始化标签
     * */
    fun initLogic() {
        // Placeholder counts until the first successful response overwrites the a and b labels.
        tv_a.text = "直属粉丝(0)"
        tv_b.text = "推荐粉丝(0)"
        tv_c.text = "高级会员"
        layout_a.setOnClickListener {
            tabLogic(0)
        }
        layout_b.setOnClickListener {
            tabLogic(1)
        }
        layout_c.setOnClickListener {
            tabLogic(2)
        }
    }

    // Colors the chosen tab's text and underline with the accent and resets the other two; a pos
    // outside 0..2 recolors nothing and keeps the old type.
    fun tabLogic(pos: Int){
        getPosition = pos
        if (pos == 0) {
            tv_a.setTextColor(ContextCompat.getColor(activity, com.bralevo.push.R.color.colorAccent))
            tv_b.setTextColor(Color.BLACK)
            tv_c.setTextColor(Color.BLACK)
            v_a.setBackgroundColor(ContextCompat.getColor(activity, com.bralevo.push.R.color.colorAccent))
            v_b.setBackgroundColor(Color.WHITE)
            v_c.setBackgroundColor(Color.WHITE)
        } else if (1 == pos) {
            tv_a.setTextColor(Color.BLACK)
            tv_b.setTextColor(ContextCompat.getColor(activity, com.bralevo.push.R.color.colorAccent))
            tv_c.setTextColor(Color.BLACK)
            v_a.setBackgroundColor(Color.WHITE)
            v_b.setBackgroundColor(ContextCompat.getColor(activity, com.bralevo.push.R.color.colorAccent))
            v_c.setBackgroundColor(Color.WHITE)
        } else if (2 == pos) {
            tv_a.setTextColor(Color.BLACK)
            tv_b.setTextColor(Color.BLACK)
            tv_c.setTextColor(ContextCompat.getColor(activity, com.bralevo.push.R.color.colorAccent))
            v_a.setBackgroundColor(Color.WHITE)
            v_b.setBackgroundColor(Color.WHITE)
            v_c.setBackgroundColor(ContextCompat.getColor(activity, com.bralevo.push.R.color.colorAccent))
        }
        // Fires the refresh listener, which sets type from getPosition before loading.
        srl.autoRefresh()
    }


    /**
     * 获取数据
     * */
    fun getData(q: String) {
        // Saved so load-more repeats the same search.
        this.q = q
        http {
            url = "api/getmyteam"
            params["q"] = q
            params["type"] = type
            params["page"] = page.toString()
            onSuccess {
                val bean = Gson().fromJson(it, MyTeamBean::class.java)
                // Only errcode 200 updates the list; any other code just shows errmsg.
                if (bean.errcode == 200) {
                    srl.finishRefresh()
                    srl.finishLoadMore()
                    // First call with page 1 replaces the list and moves page to 2; the next
                    // load-more requests page 2 and appends.
                    if(page > 1){
                        adapter.addData(bean.data.list)
                    }else{
                        adapter.setNewData(bean.data.list)
                    }

                    tv_a.text = "直属粉丝(${bean.data.anum})"
                    tv_b.text = "推荐粉丝(${bean.data.bnum})"
                    // An empty page leaves page unchanged, so the next load-more asks for the same
                    // page again.
                    if(!bean.data.list.isEmpty()){
                        page++
                    }
                } else {
                    ToastUtil.show(bean.errmsg)
                }
            }
            onFail {
                srl.finishRefresh()
                srl.finishLoadMore()
            }
        }
    }

    /**
     * 弹窗
     * */
    fun showDialog(uid: String, pos: Int, item :MyTeamBean.DataBean.ListBean) {
        val view = View.inflate(activity, R.layout.layout_dialog, null)
        val tv_title = view.findViewById<TextView>(R.id.tv_title)
        val et = view.findViewById<EditText>(R.id.et)
        val tv_submit = view.findViewById<TextView>(R.id.tv_submit)
        val tv_cancel = view.findViewById<TextView>(R.id.tv_cancel)
        // The dialog is built on a custom layout; its title and buttons are set after show().
        val dialog = AlertDialog.Builder(activity).create()
        dialog.setView(view)
        dialog.show()
        tv_title.text = "修改下级备注"
        // The dialog closes even when changeNickname rejects blank input.
        tv_submit.setOnClickListener {
            changeNickname(uid, et.text.toString(), pos, item)
            dialog.dismiss()
        }
        tv_cancel.setOnClickListener { dialog.dismiss() }


    }


    /**
     * 修改下级粉丝
     * */
    fun changeNickname(uid: String, nickname: String, pos : Int, item: MyTeamBean.DataBean.ListBean) {
        // Blank or whitespace-only input shows a toast and sends no request.
        if (nickname.isBlank()) {
            EasyToast.DEFAULT.show("请输入备注")
            return
        }
        http {
            url = "api/setusernickname"
            params["uid"] = uid
            params["nickname"] = nickname
            onSuccess {
                // Changes the local item only after the server call succeeds; setData then redraws
                // only the row at pos.
                item.nickname = nickname
                adapter.setData(pos, item)
            }
            onFail { }
        }
    }

}
