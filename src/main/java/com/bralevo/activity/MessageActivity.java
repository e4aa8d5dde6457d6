/*
 * Shows a paged list of messages that can be refreshed, opened, marked as read and deleted. A
 * refresh resets to page 1 and load-more moves to the next page; requestData posts the page
 * request and merges the reply into itemsList, which backs the list adapter. The adapter's convert
 * records each row's hint view and checkbox by position, and CheckBoxListener keeps the selected
 * positions and message ids in step. The text of subheadEdit switches selection mode, and a
 * confirmed delete sends the selected ids, then removes rows and reloads page 1. A toggle button
 * shows or hides the mark-all and delete-all buttons with animations, each confirmed through a
 * dialog.
 */
package com.bralevo.activity;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import baselibrary.karision.com.baselibrary.dao.DataDao;
import baselibrary.karision.com.baselibrary.dao.INetListenner;
import baselibrary.karision.com.baselibrary.http.HttpUtils;
import baselibrary.karision.com.baselibrary.model.HttpResultNew;
import baselibrary.karision.com.baselibrary.model.IBaseModel;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bralevo.data.bean.MesBean;
import com.bralevo.lib.BaseApplication;
import com.bralevo.lib.adapter.CommonAdapter;
import com.bralevo.lib.adapter.ViewHolder;
import com.bralevo.lib.custom.CustomDialog;
import com.bralevo.refreshview.XRefreshView;
import com.bralevo.util.DateUtils;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.dalvorix.xtyp.R;
import com.bralavik.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * @ 功能描述：消息内容界面
 */

public class MessageActivity extends BaseActivity implements AdapterView.OnItemClickListener {


    /**
     * Views filled by ButterKnife.bind in onCreate; bind must run before initView and initRefresh,
     * which use them.
     */
    @BindView(R.id.subhead_edit)
    TextView subheadEdit;
    @BindView(R.id.order_list)
    ListView orderList;
    @BindView(R.id.personal_center_refresh)
    XRefreshView xRefreshView;
    @BindView(R.id.no_message_hint)
    LinearLayout noMessageHint;
    @BindView(R.id.edit_btn)
    ImageView editBtn;
    @BindView(R.id.mark_all)
    TextView markAll;
    @BindView(R.id.delete_all)
    TextView deleteAll;


    /**
     * Page number sent with each request; page 1 replaces the list and higher pages append to it.
     * It is stepped back when a later page returns empty.
     */
    private int pageIndex = 1;
    private CommonAdapter<MesBean.DataBean> listAdapter;
    /**
     * Backing list of the adapter; positions in it are the indexes used by checkedIndexList,
     * checkBoxList and imageViewList.
     */
    private List<MesBean.DataBean> itemsList = new ArrayList<>();
    private String TAG = MessageActivity.class.getName();
    /**
     * Selected row positions, kept alongside checkedIdList, which holds the ids of the same rows;
     * the checkbox listener adds to and removes from both together.
     */
    private List<Integer> checkedIndexList = new ArrayList<>();
    private List<CheckBox> checkBoxList = new ArrayList<>();
    private List<ImageView> imageViewList = new ArrayList<>();
    private List<String> checkedIdList = new ArrayList<>();
    /**
     * Prefix of the message page URL, set in onCreate from the host string so that a message id
     * can be appended.
     */
    private static String MSGURLBASE = "";
    private boolean IsNeedEdit = false;
    /**
     * Counts presses of the edit button: an odd count means the mark-all and delete-all buttons
     * are open, an even count means closed. It is reset to 0 when they are closed because the list
     * has emptied.
     */
    private int clickCount = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.my_message_activity_layout);
        // Binding must come before anything below that touches the bound views, and MSGURLBASE is
        // set here before any item can be clicked.
        ButterKnife.bind(this);
        MSGURLBASE = getString(R.string.tk_host) + "/appweb/msg?id=";
        ImageView back = (ImageView) this.findView(R.id.title_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        initView();
        // initRefresh turns auto refresh off and sends no request itself; the first load starts
        // from onResume.
        initRefresh();
    }

    private void initView() {
        // convert with a position is the overload that fills rows; the two-argument overload below
        // is left empty.
        listAdapter = new CommonAdapter<MesBean.DataBean>(this, itemsList, R.layout.list_item_message_content, true) {
            @Override
            public void convert(ViewHolder helper, MesBean.DataBean item, int position) {
                helper.setImageResource(MessageActivity.this, R.id.message_img, item.getPic());
                helper.setText(R.id.message_content, item.getTitle());
                helper.setText(R.id.system_message_date, DateUtils.timedate(item.getCreated()));
                ImageView readHint = (ImageView) helper.getView(R.id.read_hint);
                // Each bound row puts its hint view and checkbox at its position in these lists;
                // a rebound row replaces its entry. Other methods reach them by list index.
                if (position < imageViewList.size()) {
                    imageViewList.set(position, readHint);
                } else {
                    imageViewList.add(readHint);
                }
                // A row whose is_read value is "1" shows the hint view; any other value hides it.
                if (item.getIs_read().equals("1")) {
                    readHint.setVisibility(View.VISIBLE);
                } else {
                    readHint.setVisibility(View.GONE);
                }
                // The checkbox shows in edit mode (label "删除") and is checked when this row is
                // selected. Its listener records this row's position.
                CheckBox mCheckBox = (CheckBox) helper.getView(R.id.checkbox);
                mCheckBox.setVisibility(subheadEdit.getText().toString().equals("删除") ? View.VISIBLE : View.GONE);
                // The old listener is cleared before setChecked so restoring a recycled row's
                // checked state does not fire that listener and add or drop a position in the
                // selection lists.
                mCheckBox.setOnCheckedChangeListener(null);
                mCheckBox.setChecked(checkedIndexList.contains(position));
                mCheckBox.setOnCheckedChangeListener(new CheckBoxListener(position));
                if (position < checkBoxList.size()) {
                    checkBoxList.set(position, mCheckBox);
                } else {
                    checkBoxList.add(mCheckBox);
                }
            }

            @Override
            public void convert(ViewHolder helper, MesBean.DataBean item) {

            }
        };
        orderList.setAdapter(listAdapter);
        orderList.setOnItemClickListener(this);

        // 进入界面后点删除或者保存箭头按钮控制是否显示删除全部
        if (IsNeedEdit) {
            // When IsNeedEdit is set, the buttons are hidden only while clickCount is even, that
            // is after an even number of toggle presses; when it is not set they always start
            // hidden.
            if (clickCount % 2 == 0) {
                markAll.setVisibility(View.GONE);
                deleteAll.setVisibility(View.GONE);
            }
        } else {
            markAll.setVisibility(View.GONE);
            deleteAll.setVisibility(View.GONE);
        }

    }

    /**
     * Keeps the list position of the row it was attached to, so a change of the box updates the
     * selection for that position.
     */
    class CheckBoxListener implements CompoundButton.OnCheckedChangeListener {
        int position;

        public CheckBoxListener(int position) {
            this.position = position;
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            Log.d(TAG, "position: " + position + "_______isChecked:" + isChecked);
            if (isChecked == true) {
                checkedIndexList.add(position);
                // The id is read from itemsList at the same position, so the position must still
                // point at the same message when the box changes.
                checkedIdList.add(itemsList.get(position).getId());

            } else {
                // The cast to Integer makes this remove by value, not by index; for example
                // position 3 removes the entry 3 wherever it sits in the list.
                checkedIndexList.remove((Integer) position);
                checkedIdList.remove(itemsList.get(position).getId());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts a refresh each time the screen returns to the foreground.
        xRefreshView.startRefresh();
    }


    /**
     * A click posts a mark request for the message id and opens the message page at once; the page
     * is started without waiting for the server reply.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("ids", itemsList.get(position).getId());
        HttpUtils.post(BaseApplication.appContext.getString(R.string.diy4),
                BaseApplication.appContext.getString(R.string.diy5), "api/msgmark", map, this, null,
                new INetListenner() {
                    @Override
                    public void onResult(IBaseModel model) {
                        if (model instanceof HttpResultNew) {
                            HttpResultNew result = (HttpResultNew) model;
                            switch (result.what) {
                                case 1:
                                    if (result.getErrcode() == 200) {
                                        // On success the row's hint view is found by the position
                                        // captured at click time, when the reply arrives.
                                        imageViewList.get(position).setVisibility(View.VISIBLE);
                                    } else {
                                        ToastUtil.show(result.getMsg());
                                    }
                                    break;
                            }

                        }
                    }
                }, 1, true);
        // The URL is MSGURLBASE followed by the message id; for example id 42 gives the host, then
        // /appweb/msg?id=42.
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("title", "消息阅读");
        intent.putExtra("url", MSGURLBASE + itemsList.get(position).getId());
        startActivity(intent);
    }


    private void initRefresh() {
        // Load-more starts enabled; requestData turns it off when a page comes back empty and back
        // on when a page has items.
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setAutoRefresh(false);
        xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1, which makes requestData replace the list instead
                // of appending to it.
                pageIndex = 1;

                requestData();
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                // The page is advanced before the request; if that page comes back empty,
                // requestData steps it back, so the next load-more asks for the same page again.
                pageIndex++;

                requestData();
            }

            @Override
            public void onRelease(float direction) {

            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {
            }

        });
    }

    private void requestData() {
        HashMap<String, Object> map = new HashMap<>();
        // Pages hold 10 items; the page number is sent as a string.
        map.put("pagesize", 10);
        map.put("page", String.valueOf(pageIndex));
        HttpUtils.post(BaseApplication.appContext.getString(R.string.diy4),
                BaseApplication.appContext.getString(R.string.diy5), DataDao.MSG, map
                , MessageActivity.this, MesBean.DataBean.class, new INetListenner() {
                    @Override
                    public void onResult(IBaseModel model) {
                        // The refresh indicator is finished first, so it stops whatever the reply
                        // holds, error codes included.
                        xRefreshView.completeRefresh();
                        Log.d(TAG, "onResult: ");
                        if (model instanceof HttpResultNew) {
                            HttpResultNew hrMsgIndex = (HttpResultNew) model;
                            switch (hrMsgIndex.what) {
                                case 1:
                                    if (hrMsgIndex.getErrcode() == 200) {
                                        if (hrMsgIndex.getData() != null) {
                                            // The request named MesBean.DataBean as the item type,
                                            // and the data is treated as a list of it.
                                            List<MesBean.DataBean> list = (List<MesBean.DataBean>) hrMsgIndex.getData();
                                            Log.d(TAG, "data.size () =" + list.size());
                                            // The empty hint is shown only when this page is empty
                                            // and it is page 1 or nothing is already loaded.
                                            // Otherwise it is hidden.
                                            if (list.size() == 0 && (pageIndex == 1 || itemsList.size() == 0)) {
                                                noMessageHint.setVisibility(View.VISIBLE);
                                            } else {
                                                noMessageHint.setVisibility(View.GONE);
                                            }
                                            // Page 1 replaces the list and later pages append; for
                                            // example after a refresh itemsList holds page 1's 10
                                            // items, and load-more adds page 2's after them.
                                            if (pageIndex == 1) {
                                                itemsList.clear();
                                            }
                                            if (list.size() > 0) {
                                                itemsList.addAll(list);
                                                xRefreshView.setPullLoadEnable(true);
                                            } else {
                                                // An empty page rolls pageIndex back to the last
                                                // page that had data; for example loading page 3
                                                // empty leaves pageIndex at 2, and load-more is
                                                // switched off.
                                                if (pageIndex > 1)
                                                    pageIndex--;
                                                xRefreshView.setPullLoadEnable(false);
                                            }
                                            listAdapter.notifyDataSetChanged();
                                        } else {
                                            Log.d(TAG, "onResult: 请求的消息为空");
                                            // With no data at all, page 1 shows the empty hint and
                                            // a later page steps its index back; itemsList and the
                                            // adapter are left as they were.
                                            if (pageIndex == 1)
                                                noMessageHint.setVisibility(View.VISIBLE);
                                            else
                                                pageIndex--;
                                        }
                                    } else {
                                        // Any error code other than 200 only shows the server's
                                        // message; the list is left as it was.
                                        ToastUtil.show(hrMsgIndex.getMsg());
                                    }
                                    break;
                            }
                        }
                    }
                }, 1, true);
    }


    @OnClick({R.id.subhead_edit, R.id.edit_btn, R.id.mark_all, R.id.delete_all, R.id.ll_edit})
    public void onViewClicked(View view) {
        // One handler serves all five bound views and branches on the clicked view's id.
        switch (view.getId()) {
            case R.id.subhead_edit:
            // The title text and the edit layout toggle selection mode: "编辑" shows the checkboxes
            // and switches the label to "删除", while "删除" either hides them when nothing is
            // selected or opens the delete dialog.
            case R.id.ll_edit:
                Log.d(TAG, "选中的消息条数: " + checkedIndexList.size());
                // Selection mode does not open while no messages are loaded.
                if (itemsList == null || itemsList.size() == 0) {
                    ToastUtil.show("还没有消息哦！");
                    return;
                }
                if (subheadEdit.getText().toString().equals("编辑")) {
                    click_editButton();
                    subheadEdit.setText("删除");
                } else if (subheadEdit.getText().toString().equals("删除")) {
                    if (checkedIndexList.size() == 0) {
                        click_cancelButton();
                    } else {
                        showDeleteDialog();
                    }
                    // The label goes back to "编辑" as soon as the dialog opens, before the user
                    // confirms or cancels it.
                    subheadEdit.setText("编辑");
                }
                break;
            case R.id.edit_btn:
                if (itemsList == null || itemsList.size() == 0) {
                    ToastUtil.show("还没有消息哦！");
                    // With an empty list the toggle only closes the buttons if they are showing,
                    // and resets clickCount so the next press opens them again.
                    if (deleteAll.getVisibility() == View.VISIBLE) {
                        clickAnimator(deleteAll, 0);
                        clickAnimator(markAll, 0);
                        clickCount = 0;
                    }
                    return;
                }
                // Odd counts open and even counts close: press 1 shows and animates the buttons
                // in, press 2 animates them out, press 3 shows them again.
                clickCount++;
                if (clickCount % 2 == 1) {
                    deleteAll.setVisibility(View.VISIBLE);
                    markAll.setVisibility(View.VISIBLE);
                    clickAnimator(deleteAll, 1);
                    clickAnimator(markAll, 1);
                } else {
                    clickAnimator(deleteAll, 0);
                    clickAnimator(markAll, 0);
                }
                break;
            case R.id.mark_all:
                showMarkDialog();
                break;
            case R.id.delete_all:
                showDeleteAllDialog();
                break;
        }
    }


    /**
     * type 0 plays the hide animation and type 1 the show animation on the given view; a null view
     * or any other type does nothing.
     */
    public void clickAnimator(View view, int type) {

        if (view == null) return;

        if (type == 0) {
            //在XML中添加属性动画
            Animator anim = AnimatorInflater.loadAnimator(this, R.animator.edit_off_anim);
            //给属性动画添加属性
            anim.setTarget(view);
            //开始属性动画
            anim.start();
            // When a hide animation ends, both the mark-all and delete-all buttons are set GONE,
            // whichever of them the animation ran on.
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    deleteAll.setVisibility(View.GONE);
                    markAll.setVisibility(View.GONE);
                }
            });
        } else if (type == 1) {
            //在XML中添加属性动画
            Animator anim = AnimatorInflater.loadAnimator(this, R.animator.edit_on_ani);
            //给属性动画添加属性
            anim.setTarget(view);
            //开始属性动画
            anim.start();
        }
    }

    // 上移并淡入显示
    void playAnimal1(final View view) {
        ObjectAnimator translation = ObjectAnimator.ofFloat(view, "translationY", 0f, -120f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(200);
        set.playTogether(translation, alpha);
        set.start();
        translation.addListener(new com.nineoldandroids.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
                super.onAnimationStart(animation);
                view.setVisibility(View.VISIBLE);
            }
        });
    }

    //弹出自定义删除全部dialog
    private void showDeleteAllDialog() {
        // Cancel only closes the dialog; confirm deletes every loaded message and then closes it.
        final CustomDialog dialog = new CustomDialog(this, R.layout.msg_dialog_delete_all);
        dialog.setGravity(Gravity.CENTER);
        dialog.show();
        dialog.setOnItemClickListener(R.id.prompt_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnItemClickListener(R.id.prompt_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteMsgAll();
                dialog.dismiss();
            }
        });
    }


    // 弹出自定义标记dialog
    private void showMarkDialog() {
        final CustomDialog dialog = new CustomDialog(this, R.layout.msg_dialog_mark_all);
        dialog.setGravity(Gravity.CENTER);
        dialog.show();
        dialog.setOnItemClickListener(R.id.prompt_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.setOnItemClickListener(R.id.prompt_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm marks every loaded message before the dialog closes.
                markMessage();
                dialog.dismiss();
            }
        });
    }

    // 弹出自定义删除dialog
    private void showDeleteDialog() {
        final CustomDialog dialog = new CustomDialog(this, R.layout.msg_dialog_delete_more);
        dialog.setGravity(Gravity.CENTER);
        dialog.show();
        dialog.setOnItemClickListener(R.id.prompt_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.setOnItemClickListener(R.id.prompt_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm sends the ids gathered by the checkbox listeners.
                deleteMsgMore(checkedIdList);
                dialog.dismiss();
            }
        });
    }


    /**
     * 删除选定的消息
     */
    private void deleteMsgMore(List<String> checkedIdList) {
        Log.d(TAG, "showDeleteDialog: 选中消息条数=" + checkedIndexList.size());
        String msgIds = new String();
        if (checkedIdList.size() == 0) {
            Log.d(TAG, "showDeleteDialog: 没有可删除的消息");
            return;
        }
        // Builds a comma-separated list: each id except the last gets a trailing comma, then the
        // last is added; for example a, b, c gives "a,b,c". The empty check above keeps the
        // last-index read from running on an empty list.
        for (int i = 0; i < checkedIdList.size() - 1; i++) {
            msgIds = msgIds + checkedIdList.get(i) + ",";
        }
        msgIds = msgIds + checkedIdList.get(checkedIdList.size() - 1);
        Log.d(TAG, "msgIds: " + msgIds);
        HashMap<String, Object> map = new HashMap<>();
        map.put("ids", msgIds);
        HttpUtils.post(BaseApplication.appContext.getString(R.string.diy4),
                BaseApplication.appContext.getString(R.string.diy5), DataDao.MSGDEL, map, this, String.class,
                new INetListenner() {
                    @Override
                    public void onResult(IBaseModel model) {
                        if (model instanceof HttpResultNew) {
                            HttpResultNew hrMsgMore = (HttpResultNew) model;
                            switch (hrMsgMore.what) {
                                case 1:
                                    if (hrMsgMore.getErrcode() == 200) {
                                        // On success the checkboxes are reset, the server's
                                        // message is shown, and click_deleteButton then removes
                                        // rows and reloads page 1.
                                        click_cancelButton();
                                        ToastUtil.show(hrMsgMore.getMsg());
                                        click_deleteButton();
                                    } else {
                                        ToastUtil.show(hrMsgMore.getMsg());
                                    }
                                    break;
                            }
                        }
                    }
                }, 1, true);
    }

    /**
     * 删除全部消息
     */
    private void deleteMsgAll() {
        // Delete-all reuses the selected-delete path by filling the id and position lists with
        // every loaded message, so only messages already paged in are sent.
        if (itemsList == null || itemsList.size() == 0) {
            ToastUtil.show("没有可删除的消息...");
            return;
        }
        checkedIdList.clear();
        for (MesBean.DataBean item : itemsList) {
            checkedIdList.add(item.getId());
        }
        checkedIndexList.clear();
        for (int i = 0; i < itemsList.size(); i++) {
            checkedIndexList.add(i);
        }
        deleteMsgMore(checkedIdList);
    }

    /**
     * 标记全部消息
     */
    private void markMessage() {
        if (itemsList == null || itemsList.size() == 0) {
            ToastUtil.show("没有可标记的消息...");
            return;
        }
        String msgIds = new String();
        if (itemsList == null || itemsList.size() == 0) {
            return;
        }
        // Joins every loaded id with commas; for example ids 5, 6 and 7 give "5,6,7". Messages not
        // yet paged in are left out.
        for (int i = 0; i < itemsList.size() - 1; i++) {
            msgIds = msgIds + itemsList.get(i).getId();
            msgIds += ",";
        }
        msgIds += itemsList.get(itemsList.size() - 1).getId();
        Log.d(TAG, "msgIds: " + msgIds);
        HashMap<String, Object> map = new HashMap<>();
        map.put("ids", msgIds);
        HttpUtils.post(BaseApplication.appContext.getString(R.string.diy4),
                BaseApplication.appContext.getString(R.string.diy5), DataDao.MSGMARK, map, this, null,
                new INetListenner() {
                    @Override
                    public void onResult(IBaseModel model) {
                        if (model instanceof HttpResultNew) {
                            HttpResultNew hrMsgMark = (HttpResultNew) model;
                            switch (hrMsgMark.what) {
                                case 1:
                                    if (hrMsgMark.getErrcode() == 200) {
                                        ToastUtil.show(hrMsgMark.getMsg());
                                        // On success every recorded hint view is made visible
                                        // without reloading the list.
                                        for (ImageView item : imageViewList) {
                                            item.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        ToastUtil.show(hrMsgMark.getMsg());
                                    }
                                    break;
                            }
                        }
                    }
                }, 1, true);
        return;
    }

    //编辑回调函数
    public void click_editButton() {
        // Shows the checkbox of each row bound so far; rows bound later take their visibility from
        // the label in convert.
        for (int i = 0; i < checkBoxList.size(); i++) {
            checkBoxList.get(i).setVisibility(View.VISIBLE);
        }
    }

    //删除按钮回调函数，删除列表显示项后重新加载，与后台同步
    public void click_deleteButton() {  //需要放在调用接口后回调内
        //checkedIndexList排序后从大到小删除
        checkedIndexList = sortCheckedIndexList(checkedIndexList);
        // Removing from the highest position down keeps lower positions valid; for example with 1
        // and 4 selected, 4 is removed first, so index 1 still names the same row.
        for (int i = 0; i < checkedIndexList.size(); i++) {
            // The int cast selects remove-by-index instead of remove-by-value.
            itemsList.remove((int) checkedIndexList.get(i));
            // Rows never bound have no entry in the view lists.
            if (checkedIndexList.get(i) < checkBoxList.size()) {
                checkBoxList.remove((int) checkedIndexList.get(i));
                imageViewList.remove((int) checkedIndexList.get(i));
            }

        }
        // The remaining checkboxes are unchecked and made INVISIBLE, whereas click_cancelButton
        // uses GONE.
        for (int i = 0; i < checkBoxList.size(); i++) {
            checkBoxList.get(i).setChecked(false);
            checkBoxList.get(i).setVisibility(View.INVISIBLE);
        }
        listAdapter.notifyDataSetChanged(); //通知适配器更新数据

        // If nothing is left, the mark-all and delete-all buttons are animated away and the toggle
        // count is reset.
        if (itemsList.size() == 0) {
            clickAnimator(deleteAll, 0);
            clickAnimator(markAll, 0);
            clickCount = 0;
        }

        // Selection state is emptied before page 1 is reloaded, so the new rows start unselected.
        checkedIndexList.clear();
        checkedIdList.clear();

        pageIndex = 1;
        requestData();
    }

    public void click_cancelButton() {
        // Unchecking fires each row's CheckBoxListener, which removes that row from
        // checkedIndexList and checkedIdList.
        for (int i = 0; i < checkBoxList.size(); i++) {
            checkBoxList.get(i).setChecked(false);
            checkBoxList.get(i).setVisibility(View.GONE);
        }
    }


    // 取消或删除按钮，将选中列表按从大到小排序
    public List<Integer> sortCheckedIndexList(List<Integer> checkedIndexList) {
        // 先将List转化为int数组，方便用Arrays自带的排序方法
        int[] intarray = new int[checkedIndexList.size()];
        for (int i = 0; i < checkedIndexList.size(); i++) {
            intarray[i] = checkedIndexList.get(i);
        }
        // 先升序排序
        Arrays.sort(intarray);
        // 倒序写进List，得到从大到小的顺序
        checkedIndexList.clear();
        for (int j = intarray.length - 1; j >= 0; j--) {
            checkedIndexList.add(intarray[j]);
        }
        // The list passed in is returned, now in descending order with duplicates kept; for
        // example [4, 1, 7] becomes [7, 4, 1].
        return checkedIndexList;
    }
}
