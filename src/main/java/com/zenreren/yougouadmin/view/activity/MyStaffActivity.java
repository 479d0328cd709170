/*
 * Staff list sorted by the pinyin of each nickname, with a letter side bar and a nickname search
 * box. After the member list loads, setData tags each Staff with the uppercase first letter of its
 * nickname's pinyin, or "#". The list is then sorted with PinyinComparator, and the adapter and
 * side-bar letters are rebuilt from the sorted list. Picking a side-bar letter scrolls to the
 * first staff whose getFirstName equals it. Typing scrolls to the first staff whose nickname
 * equals the whole text.
 */
package com.zenreren.yougouadmin.view.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.zenreren.yougouadmin.R;
import com.zenreren.yougouadmin.model.entity.Staff;
import com.zenreren.yougouadmin.model.utils.MyGsonUtils;
import com.zenreren.yougouadmin.presenter.net.HttpCent;
import com.zenreren.yougouadmin.view.sideview.ContactsAdapter;
import com.zenreren.yougouadmin.view.sideview.PingYinHelper;
import com.zenreren.yougouadmin.view.sideview.WaveSideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

public class MyStaffActivity extends BaseActivity {

    @BindView(R.id.side_bar)
    WaveSideBar sideBar;
    @BindView(R.id.rv_contacts)
    RecyclerView rvContacts;
    @BindView(R.id.search_content)
    EditText search_content;
    /**
     * Replaced on each successful load; before that the listeners scan an empty list and do
     * nothing.
     */
    private List<Staff> staffList = new ArrayList<>();
    private ContactsAdapter adapter;

    @Override
    protected int getLayout() {
        return R.layout.activity_my_staff;
    }

    @Override
    public void initView() {
        setTitle("我的员工");
        pinyinComparator = new PinyinComparator();
        sideBar.setOnSelectIndexItemListener(new WaveSideBar.OnSelectIndexItemListener() {
            @Override
            public void onSelectIndexItem(String index) {
                for (int i = 0; i < staffList.size(); i++) {
                    // Linear scan; only the first match is scrolled to the top, with an offset of
                    // 0.
                    if (staffList.get(i).getFirstName().equals(index)) {
                        ((LinearLayoutManager) rvContacts.getLayoutManager()).scrollToPositionWithOffset(i, 0);
                        break;
                    }
                }
            }
        });
        search_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                for (int j = 0; j < staffList.size(); j++) {
                    // Only an exact, whole-nickname match moves the list; a partial or empty entry
                    // matches nothing.
                    if (staffList.get(j).getNickname().equals(charSequence.toString())) {
                        ((LinearLayoutManager) rvContacts.getLayoutManager()).scrollToPositionWithOffset(j, 0);
                        break;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void initData() {
        getData();
    }

    private void getData() {
        get(HttpCent.getMemberList(this, ""), true, 1);
    }

    @Override
    public void getOnSuccess(String data, int order) {
        // Every reply is parsed as a Staff list, whatever its order number.
        List<Staff> dataList = MyGsonUtils.getBeanListData(data, new TypeToken<List<Staff>>() {
        }); //解析获取到的数据
        getList(dataList);
        super.getOnSuccess(data, order);
    }

    private void getList(List<Staff> dataList) {
        staffList = setData(dataList);
        Collections.sort(staffList, pinyinComparator);
        rvContacts.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ContactsAdapter(this, staffList, R.layout.item_contacts);
        rvContacts.setAdapter(adapter);

        // The letters are kept in the order they first appear in the sorted list, with duplicates
        // dropped; for example, tags A, A, B, Z give the side bar A, B, Z.
        List<String> newList = new ArrayList<>();
        for (Staff cd : staffList) {
            if (!newList.contains(cd.getPinyin())) {
                newList.add(cd.getPinyin());
            }

        }
        items = new String[newList.size()];
        for (int i = 0; i < newList.size(); i++) {
            items[i] = newList.get(i);

        }
        sideBar.setIndexItems(items);
        sideBar.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    private List<Staff> setData(List<Staff> list) {
        List<Staff> friends = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            Staff friend = list.get(i);
            // Only a single A–Z letter counts; a digit, symbol or other character makes the tag
            // "#".
            String letter = PingYinHelper.getPingYin(friend.getNickname()).substring(0, 1).toUpperCase();
            if (letter.matches("[A-Z]")) {
                friend.setPinyin(letter);
            } else {
                friend.setPinyin("#");
            }
            friends.add(friend);
        }
        return friends;
    }

    private String[] items;
    /**
     * Created in initView, before any reply arrives, so getList can sort with it.
     */
    private PinyinComparator pinyinComparator;


    @OnClick(R.id.tv_right)
    public void onClickAdd() {
        // Only shows a message; nothing is added.
        showInfo("新增");
    }


    /**
     * Orders staff by String.compareTo on the strings built by getPingYin from their nicknames.
     */
    public class PinyinComparator implements Comparator<Staff> {


        @Override
        public int compare(Staff o1, Staff o2) {
            String pinyin1 = getPingYin(o1.getNickname());
            String pinyin2 = getPingYin(o2.getNickname());
            return pinyin1.compareTo(pinyin2);
        }

        // 将中文转换为拼音
        private String getPingYin(String inputString) {
            // Lowercase pinyin without tone marks, with ü written as v.
            HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
            format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
            format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
            format.setVCharType(HanyuPinyinVCharType.WITH_V);

            char[] input = inputString.trim().toCharArray();
            String output = "";

            try {
                for (int i = 0; i < input.length; i++) {
                    // For a Chinese character in U+4E00–U+9FA5, only the first reading (temp[0])
                    // is used for characters with several readings.
                    if (Character.toString(input[i]).matches("[\\u4E00-\\u9FA5]+")) {
                        String[] temp = PinyinHelper
                                .toHanyuPinyinStringArray(input[i], format);
                        output += temp[0];
                    } else if (input[i] >= 'A' && input[i] <= 'Z') {
                        output += Character.toString(input[i]);
                        output = output.toLowerCase();

                    }
                    // Runs for every character, so a Chinese or uppercase one is added twice: "张"
                    // gives "zhang张", and "Ab" gives "a", then "aA", then "aAb".
                    output += Character.toString(input[i]);
                }
            } catch (Exception e) {

            }
            return output;
        }
    }

    @OnClick(R.id.search_content)
    public void onViewClicked() {
    }
}
