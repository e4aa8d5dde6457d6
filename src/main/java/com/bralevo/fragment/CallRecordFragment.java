/*
 * Shows a dial pad, a T9 contact match list, a banner and the device call log grouped by number,
 * and places calls through LinphoneHelper. initView wires everything together. Keypad taps edit
 * the static EditText, and its text watcher filters the T9 adapter and swaps the banner and pad
 * for the match list. queryCallLog fills listItems, which RecordAdapter reads directly. A call-log
 * ContentObserver reruns the query and refreshes the list, and the "update_login_data" broadcast
 * rebinds the banners.
 */
package com.bralevo.fragment;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.provider.CallLog;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralevo.activity.LinphoneHelper;
import com.bralevo.activity.WebViewActivity;
import com.bralevo.activity.adapter.T9Adapter;
import com.bralevo.data.GlobalData;
import com.bralevo.data.bean.Banner;
import com.bralevo.data.bean.CallLogInfo;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.util.ToastUtil;
import com.bralevo.lib.view.MyViewPagerBanners;
import com.bralevo.service.T9Service;
import com.bralevo.util.DateUtil;
import com.dalvorix.xtyp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CallRecordFragment extends BaseFragment implements View.OnClickListener {
    private GridView gvDia;             //数字面板
    private T9Adapter mAdapter;         //匹配列表适配器
    private PhoneNumberAdapter phoneNumberAdapter;
    private LinearLayout call_record_call, lin_call_number;
    private ListView mListView,listView;     //主拨号盘列表
    private RecordAdapter adapter;
    private ImageView call_record_calls;

    private RelativeLayout advBar;
    private ImageView advClose;
    private TextView advText;
    private MyViewPagerBanners myViewPagerBanners;

    /**
     * While true, clearing the number leaves the ad bar hidden. The close button sets it.
     */
    private boolean isClose = true;
    /**
     * True while the match list is showing; showNumber then leaves the banner's visibility alone.
     */
    private boolean contactIsShow = false;
    /**
     * Toggled by showNumber to decide whether the next call hides or shows the pad.
     */
    private boolean isGvShow = false;

    /**
     * Static holder of the number being dialed. It is read by the keypad, the delete cell and the
     * call button, so it must be assigned in initView before any of them fire.
     */
    public static EditText editText;
    /**
     * Static reference to the latest fragment whose initView ran.
     */
    public static CallRecordFragment callRecordFragment;

    @Override
    public int getResouceLayoutId() {
        return R.layout.fragment_call_record;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        advBar = (RelativeLayout) findView(R.id.advertising_bar);
        advText = (TextView) findView(R.id.advertising_content);
        advText.setOnClickListener(this);
        // Selected state is what lets a marquee-ellipsized TextView scroll its text.
        advText.setSelected(true);
        advClose = (ImageView) findView(R.id.close_advertising);
        advClose.setOnClickListener(this);

        callRecordFragment = CallRecordFragment.this;
        call_record_call = (LinearLayout) findView(R.id.call_record_call);
        getActivity().registerReceiver(updateBroadcastReceiver, new IntentFilter("update_login_data"));
        gvDia = (GridView) findView(R.id.gv_dia);
        phoneNumberAdapter = new PhoneNumberAdapter(getContext());
        //绑定适配器
        gvDia.setAdapter(phoneNumberAdapter);
        //设置GridView不滚动
        gvDia.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only drags are consumed; returning false for down and up lets taps still reach
                // the item click listener.
                if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    return true;
                }
                return false;
            }
        });

        gvDia.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow PhoneNumberAdapter's arrays: 0–8 give "1"–"9" and 10 gives "0".
                // For example, position 4 appends "5". Paste (9) and delete (11) leave str empty,
                // so the final append adds nothing.
                String str = "";
                switch (position) {
                    case 0:
                        str = "1";
                        break;
                    case 1:
                        str = "2";
                        break;
                    case 2:
                        str = "3";
                        break;
                    case 3:
                        str = "4";
                        break;
                    case 4:
                        str = "5";
                        break;
                    case 5:
                        str = "6";
                        break;
                    case 6:
                        str = "7";
                        break;
                    case 7:
                        str = "8";
                        break;
                    case 8:
                        str = "9";
                        break;
                    case 9:
                        //将获取到的剪贴板管理器（系统服务）强制转换为一个 ClipboardManager 对象
                        ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = cm.getPrimaryClip();
                        // Paste replaces the whole number with the clipboard's first item rather
                        // than inserting at the cursor. A clip with no text changes nothing.
                        if (clip != null && clip.getItemCount() > 0 && clip.getItemAt(0).getText() != null) {
                            editText.setText(clip.getItemAt(0).getText().toString());
                        }
                        break;
                    case 10:
                        str = "0";
                        break;
                    case 11:
                        Log.i("data===", "删除===");
                        String number = editText.getText().toString();
                        int length = number.length();
                        // Drops the last character; an empty number is left as is.
                        if (length == 1) {
                            editText.setText("");
                        } else if (length > 1) {
                            number = number.substring(0, length - 1);
                            editText.setText(number);
                        }
                        break;
                }
                // setText fires the text watcher, which refilters the match list and switches the
                // visible panels.
                editText.setText(editText.getText().append(str));
                Log.i("data===", "删除===" + editText.getText().toString());
            }

        });

        listView = (ListView) findView(R.id.lv_call_contacts);
        lin_call_number = (LinearLayout) findView(R.id.lin_call_number);
        // Assigned after the keypad listeners are attached; those read it only when tapped, by
        // which time it is set.
        editText = (EditText) findView(R.id.edit_text);
        myViewPagerBanners = (MyViewPagerBanners) findView(R.id.ad_view);
        ViewGroup.LayoutParams lp = myViewPagerBanners.getLayoutParams();
        // Banner is screen-wide and half as tall, e.g. 1080 px wide gives 1080×540.
        lp.width = GlobalData.getInstance().screenData.getScreenWidth();
        lp.height = GlobalData.getInstance().screenData.getScreenWidth() / 2;
        myViewPagerBanners.setLayoutParams(lp);
        bindBanners();

        //不唤起键盘，禁止EditText输入
        editText.setInputType(InputType.TYPE_NULL);
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The T9 adapter is built lazily on the first text change, with the full contact
                // list, and only once contacts exist. Each later change just refilters it.
                if (T9Service.getInstance().getContactListAll().size() > 0) {
                    contactIsShow = true;
                    if (mAdapter == null) {
                        mAdapter = new T9Adapter(getContext());
                        mAdapter.assignment(T9Service.getInstance().getContactListAll());
                        listView.setAdapter(mAdapter);
                        listView.setTextFilterEnabled(true);
                    }
                    mAdapter.getFilter().filter(s);
                }
                // An empty number restores the banner and the pad and hides the match list and the
                // field. The ad bar comes back only if it was not closed.
                if (TextUtils.isEmpty(editText.getText().toString())) {
                    listView.setVisibility(View.GONE);
                    editText.setVisibility(View.GONE);
                    if (!isClose) {
                        advBar.setVisibility(View.VISIBLE);
                    }
                    myViewPagerBanners.setVisibility(View.VISIBLE);
                    lin_call_number.setVisibility(View.VISIBLE);
                    contactIsShow = false;
                } else {
                    // INVISIBLE rather than GONE keeps the banner's space, so the layout around it
                    // does not shift while typing.
                    myViewPagerBanners.setVisibility(View.INVISIBLE);
                    listView.setVisibility(View.VISIBLE);
                    editText.setVisibility(View.VISIBLE);
                    advBar.setVisibility(View.GONE);
                    contactIsShow = true;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dials the number shown in the row's TvNumAddr view, so the T9 row layout must
                // contain that view.
                String phone = ((TextView) view.findViewById(R.id.TvNumAddr)).getText().toString().trim();
                call(phone);
            }
        });
        call_record_calls = (ImageView) findView(R.id.call_record_calls);
        call_record_calls.setOnClickListener(this);

        // The true flag also reports changes to URIs below CONTENT_URI.
        getActivity().getContentResolver().registerContentObserver(
                CallLog.Calls.CONTENT_URI,
                true,
                mCallLogObserver);

        //更新拨号记录
        queryCallLog();
        // The list was already filled by queryCallLog, and RecordAdapter reads listItems directly,
        // so the first display needs no notify.
        mListView = (ListView) findView(R.id.call_record_list);
        adapter = new RecordAdapter(getActivity());
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(mOnItemListViewClickListener);
    }

    @Override
    public void onClick(View view) {
        if (view == call_record_calls) {
            // Dials the typed number; call() rejects an empty one.
            call(editText.getText().toString().trim());
        }
        if (view == advClose) {
            // Sets isClose so later clears of the number do not bring the bar back.
            advBar.setVisibility(View.GONE);
            isClose = true;
        }
        if (view == advText) {

        }
    }

    @Override
    public void onActivityFragmentResult(String tag) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Banner cycling runs from onResume to onStop.
        myViewPagerBanners.startImageCycle();
    }

    @Override
    public void onStop() {
        super.onStop();
        myViewPagerBanners.pushImageCycle();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver and registerContentObserver in initView.
        getActivity().unregisterReceiver(updateBroadcastReceiver);
        getActivity().getContentResolver().unregisterContentObserver(mCallLogObserver);
    }

    /**
     * Collects each banner's ico in list order. A click looks up the url at the same position from
     * the user info at click time, so both must come from the same list.
     */
    private void bindBanners() {
        List<String> strings = new ArrayList<>();
        for (Banner b : UserDataCache.getSingle().getUserInfo().dial_banner) {
            strings.add(b.ico);
        }
        myViewPagerBanners.setImageResources(strings, new MyViewPagerBanners.PagerBannersListener() {
            @Override
            public void onImageClick(int position, View imageView) {
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("title", "商家推荐");
                intent.putExtra("url", UserDataCache.getSingle().getUserInfo().dial_banner.get(position).url);
                startActivity(intent);
            }
        });
    }

    /**
     * Toggles the pad. The banner follows the pad only when the match list is not showing, so
     * typed matches stay in view.
     */
    public void showNumber() {
        if (isGvShow) {
            lin_call_number.setVisibility(View.GONE);
            if (!contactIsShow) {
                myViewPagerBanners.setVisibility(View.GONE);
            }
            isGvShow = false;
        } else {
            lin_call_number.setVisibility(View.VISIBLE);
            if (!contactIsShow) {
                myViewPagerBanners.setVisibility(View.VISIBLE);
            }
            isGvShow = true;
        }
    }

    /**
     * An empty number only shows a toast. Otherwise the call is handed to LinphoneHelper and the
     * number is cleared, which makes the watcher restore the pad and banner.
     */
    private void call(String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show("请输入拨打的电话号码");
            return;
        }
        LinphoneHelper.call(call_record_calls, phone, "");
        editText.setText("");
    }

    private void input(String in) {
        // Inserts at the cursor and moves it one place on, so in must be one character: "123" with
        // the cursor at 1 and in "9" gives "1923" with the cursor at 2.
        int index = editText.getSelectionStart();
        String number = editText.getText().toString();
        String newNumber = number.substring(0, index) + in + number.substring(editText.getSelectionStart(), number.length());
        editText.setText(newNumber);
        editText.setSelection(index + 1, index + 1);

    }

    /**
     * 列表数据持有对象
     */
    private List<CallLogInfo> listItems = new ArrayList<>();

    /**
     * Rows come newest first, so the first row seen for each number becomes its list entry. Later
     * rows for that number only raise its count; three calls from one number give one entry
     * incremented twice.
     */
    public void queryCallLog() {
        Cursor cursor = null;
        try {
            // Cleared first so that reruns from the observer replace the list instead of growing
            // it.
            listItems.clear();
            String[] projection = new String[]{CallLog.Calls._ID, CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.DURATION, CallLog.Calls.TYPE, CallLog.Calls.CACHED_NAME, CallLog.Calls.CACHED_NUMBER_TYPE, CallLog.Calls.CACHED_NUMBER_LABEL};
            cursor = getActivity().getContentResolver().
                    query(CallLog.Calls.CONTENT_URI, projection,
                            null, null,
                            "date DESC");
            if (cursor != null) {
                // Keyed by number; a null NUMBER is a key of its own.
                Map<String, CallLogInfo> map = new HashMap<>();
                while (cursor.moveToNext()) {
                    CallLogInfo info = new CallLogInfo();
                    info.name = cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_NAME));
                    info.number = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
                    info.type = cursor.getString(cursor.getColumnIndex(CallLog.Calls.TYPE));
                    info.date = cursor.getString(cursor.getColumnIndex(CallLog.Calls.DATE));
                    info.duration = cursor.getString(cursor.getColumnIndex(CallLog.Calls.DURATION));
                    if (TextUtils.isEmpty(info.name)) {
                        // The placeholder is what RecordAdapter checks to fall back to showing the
                        // number.
                        info.name = "未知";
                    }
                    String key = info.number;
                    if (map.containsKey(key)) {
                        info = map.get(key);
                        info.count++;
                    } else {
                        map.put(key, info);
                        listItems.add(info);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
        }
    }

    private final AdapterView.OnItemClickListener mOnItemListViewClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            RecordAdapter adapter = (RecordAdapter) parent.getAdapter();
            CallLogInfo logInfo = adapter.getItem(position);
            // Passes the cached name along with the number; entries without one carry the
            // placeholder name.
            LinphoneHelper.call(mListView, logInfo.number, logInfo.name);
        }
    };

    class RecordAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private int[] imageList = {R.drawable.contact_head_img_one, R.drawable.contact_head_img_two, R.drawable.contact_head_img_three, R.drawable.contact_head_img_four, R.drawable.contact_head_img_five};

        public RecordAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return listItems.size();
        }

        @Override
        public CallLogInfo getItem(int position) {
            return listItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_call_record, null);
                holder.type = (TextView) convertView.findViewById(R.id.imageView1);
                holder.number = (TextView) convertView.findViewById(R.id.number);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.date = (TextView) convertView.findViewById(R.id.time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            CallLogInfo logInfo = listItems.get(position);

            // Avatar backgrounds cycle through five drawables: position 7 uses 7 % 5 = 2, the
            // third.
            holder.type.setBackgroundResource(imageList[position % imageList.length]);
            if (TextUtils.isEmpty(logInfo.name) || logInfo.name.equals("未知")) {
                holder.name.setText(logInfo.number);
                try {
                    // Unnamed entries show the number's first two characters, or its only one. A
                    // null or empty number throws here and is only logged.
                    if (logInfo.number.length() >= 2) {
                        holder.type.setText(logInfo.number.substring(0, 2));
                    } else {
                        holder.type.setText(logInfo.number.substring(0, 1));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                holder.name.setText(logInfo.name);
                // Named entries show the name's first character in the avatar.
                holder.type.setText(logInfo.name.substring(0, 1));
            }
            // Shows the repeat count in parentheses, e.g. " (3)".
            holder.number.setText(" (" + logInfo.count + ")");
            try {
                // The date is an epoch-millisecond string. If it does not parse as a long, the raw
                // text is shown instead.
                holder.date.setText(DateUtil.getTime(Long.valueOf(logInfo.date)));
            } catch (Exception e) {
                e.printStackTrace();
                holder.date.setText(logInfo.date);
            }
            return convertView;
        }

        class ViewHolder {
            public TextView date;
            public TextView duration;
            public TextView name;
            public TextView number;
            public TextView type;
        }
    }

    /**
     * new Handler() binds to the looper of the thread that builds the fragment, so onChange runs
     * there and can notify the adapter.
     */
    private ContentObserver mCallLogObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            //更新数据
            queryCallLog();
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * "1" shows the pad and hides the call log, "2" does the reverse, and any other value changes
     * nothing.
     */
    public void setKeyBoard(String falg) {
        Log.i("data===", "===flag===" + falg);
        if ("1".equals(falg)) {
            call_record_call.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        } else if ("2".equals(falg)) {
            call_record_call.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Backs the twelve-cell keypad. Cell 9 is paste and cell 11 is delete; the click listener in
     * initView maps positions the same way.
     */
    public class PhoneNumberAdapter extends BaseAdapter {
        private Context context;
        /**
         * number and letter are index-aligned, one entry per cell; cell 10 shows "0" over "+".
         */
        private String[] number = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "粘贴", "0", ""};
        private String[] letter = {"", "ABC", "DEF", "GHI", "JKL", "MNO", "PQRS", "TUV", "WXYZ", "", "+", ""};


        public PhoneNumberAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            int count = 0;
            if (number.length > 0) count = number.length;
            return count;
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.dialog_popup_diaitem, null);
                holder = new ViewHolder();
                holder.number_layout = (RelativeLayout) convertView.findViewById(R.id.number_layout);
                holder.del_layout = (LinearLayout) convertView.findViewById(R.id.del_layout);
                holder.tv_letter = (TextView) convertView.findViewById(R.id.tv_letter);
                holder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            //最后一行的空格不显示任何字母
            if (i != 9 && i != 11) {
                holder.tv_letter.setVisibility(View.VISIBLE);
            } else {
                holder.tv_letter.setVisibility(View.GONE);
            }
            // Cell 9 gets the smaller text and cell 11 the delete layout; other cells reset both,
            // as a recycled view keeps its settings.
            if (i == 9) holder.tv_number.setTextSize(13);   //粘贴的字体设小点儿
            else holder.tv_number.setTextSize(24);
            if (i == 11) {
                holder.number_layout.setVisibility(View.GONE);
                holder.del_layout.setVisibility(View.VISIBLE);  //12盒子显示
            } else {
                holder.number_layout.setVisibility(View.VISIBLE);
                holder.del_layout.setVisibility(View.GONE);
            }
            // Reattached on every bind. It drops the last character of the number and does nothing
            // when the number is empty.
            holder.del_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!TextUtils.isEmpty(editText.getText())) {
                        String number = editText.getText().toString();
                        int length = number.length();
                        if (length == 1) {
                            editText.setText("");
                        } else if (length > 1) {
                            number = number.substring(0, length - 1);
                            editText.setText(number);
                        }
                    }
                }
            });
            holder.tv_letter.setText(letter[i]);
            holder.tv_number.setText(number[i]);
            // Each cell is a quarter of the grid's current height, e.g. an 800 px grid gives 200
            // px cells for four rows.
            AbsListView.LayoutParams param = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, viewGroup.getHeight() / 4);
            convertView.setLayoutParams(param);
            return convertView;
        }

        public class ViewHolder {
            RelativeLayout number_layout;
            LinearLayout del_layout;
            TextView tv_letter, tv_number;

        }
    }

    private BroadcastReceiver updateBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Rebuilds the banners from the user info on each "update_login_data" broadcast.
            if ("update_login_data".equals(intent.getAction())) {
                bindBanners();
            }
        }
    };

}
