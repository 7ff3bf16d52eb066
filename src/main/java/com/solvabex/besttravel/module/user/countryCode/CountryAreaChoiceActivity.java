/*
 * Shows a searchable, letter-indexed country list and returns the chosen entry to its caller.
 * loadCountries parses the bundled JSON asset with Gson, tags each entry with the upper-case first
 * pinyin letter of its name, sorts the list and gives a copy to FastScrollAdapter. Search text
 * goes through searchHandler to filterCountries, which puts a matching subset in the adapter;
 * clearing the text restores countryList. A SideBar letter scrolls the list to its group, and a
 * tapped row comes back through onCountrySelected as the activity result.
 */
package com.solvabex.besttravel.module.user.countryCode;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.util.KeyboardUtils;

import com.google.gson.Gson;
import com.solvabex.besttravel.R;
import com.solvabex.besttravel.module.user.UserAcitivity;
import com.solvabex.besttravel.module.user.countryCode.adapter.FastScrollAdapter;
import com.solvabex.besttravel.module.user.countryCode.bean.CountryEncode;
import com.solvabex.besttravel.module.user.countryCode.bean.CountryEncode.Entry;
import com.solvabex.besttravel.module.user.countryCode.view.CountrySelectListener;
import com.solvabex.besttravel.module.user.countryCode.view.DividerItemDecoration;
import com.solvabex.besttravel.module.user.countryCode.view.SideBar;

import pinyin.PinyinUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class CountryAreaChoiceActivity extends UserAcitivity implements View.OnClickListener, CountrySelectListener {

    public static final int REQUEST_CODE = 11;

    private View backView;

    private TextView firstCharacterTv;
    private SideBar sideBar;
    private EditText searchEditText;
    private View searchButton;
    /**
     * Runs search queries on the looper of the thread that built the activity. afterTextChanged
     * removes any query still queued before it posts a new one, so only the newest pending text is
     * filtered.
     */
    private Handler searchHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case searchMessageWhat:
                    String query = (String) msg.obj;
                    filterCountries(query);
                    break;
                default:
                    break;
            }
        }
    };

    private final int searchMessageWhat = 1;
    /**
     * The full sorted list. The adapter keeps its own copy, so filtering leaves this list whole,
     * and an empty query restores it.
     */
    public ArrayList<Entry> countryList;

    private RecyclerView countryRecyclerView;
    private FastScrollAdapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * Sets each entry's sortLetter in place and returns the same list object. Entries whose pinyin
     * is empty or starts outside A-Z keep the default "#", so a leading "z" gives "Z" and a
     * leading digit leaves "#".
     */
    private ArrayList<Entry> assignSortLetters(ArrayList<Entry> entries) {
        ArrayList<Entry> result = entries;
        if (entries != null && !entries.isEmpty()) {
            String cName;
            String sortLetter;
            PinyinUtil pinyinUtil = PinyinUtil.getInstance();
            for (Entry entry : entries) {
                cName = entry.cName;
                cName = pinyinUtil.getPinyin(cName);
                if (!TextUtils.isEmpty(cName) && cName.length() > 0) {
                    sortLetter = cName.substring(0, 1);
                    sortLetter = sortLetter.toUpperCase();
                    if (sortLetter.matches("[A-Z]")) {
                        entry.sortLetter = sortLetter;
                    }
                }
            }
        }
        return result;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_country_area_choice;
    }

    @Override
    protected void initView() {
        backView = findViewById(R.id.gobackIv);

        countryRecyclerView = (RecyclerView) findViewById(R.id.countryCodeRv);

        // 设置排列方式
        layoutManager = new LinearLayoutManager(this);
        countryRecyclerView.setLayoutManager(layoutManager);

        // 设置条目间的分割线
        countryRecyclerView.addItemDecoration(
                new DividerItemDecoration(this, 0, R.drawable.country_code_item_deviderline));

        firstCharacterTv = ((TextView) findViewById(R.id.countryFirstChacterTv));

        sideBar = (SideBar) findViewById(R.id.sideBar);
        sideBar.setTextView(firstCharacterTv);

        searchEditText = (EditText) findViewById(R.id.countryCodeSearchEt);
        searchButton = findViewById(R.id.searchBtn);
    }

    @Override
    protected void initData() {
        // The adapter must exist before loadCountries fills it, and the views from initView must
        // already be bound. Row taps reach this activity through onCountrySelected.
        adapter = new FastScrollAdapter(this);

        // 设置监听
        adapter.setOnItemClickListener(this);

        // 加载list数据
        loadCountries();

        countryRecyclerView.setAdapter(adapter);
    }

    /**
     * If the asset is missing, the text is empty; if the JSON is malformed, encode stays null. In
     * either case nothing is loaded and countryList stays null.
     */
    private void loadCountries() {
        String json = readAsset("ContryCode.json");
        if (!TextUtils.isEmpty(json)) {
            CountryEncode encode = null;
            try {
                Gson gson = new Gson();
                encode = gson.fromJson(json, CountryEncode.class);
            } catch (Exception e) {
            }
            if (encode != null && encode.records != null && !encode.records.isEmpty()) {
                // assignSortLetters returns encode.records itself, so sorting data also sorts the
                // list passed to setData.
                ArrayList<Entry> data = assignSortLetters(encode.records);
                // Puts every "#" entry after the lettered ones: letters B, #, A sort to A, B, #.
                // The sort is stable, so entries that share a letter keep their asset order.
                Collections.sort(data, new Comparator<Entry>() {
                    @Override
                    public int compare(final Entry lhs, final Entry rhs) {
                        if (lhs.sortLetter.equals("#"))
                            return rhs.sortLetter.equals("#") ? 0 : 1;

                        if (rhs.sortLetter.equals("#"))
                            return -1;

                        return lhs.sortLetter.compareTo(rhs.sortLetter);
                    }
                });

                countryList = data;
                adapter.setData(encode.records);
            }
        }

    }

    @Override
    protected void initContent() {
        this.backView.setOnClickListener(this);

        // Scrolls the first row whose sortLetter starts with the touched letter to the top. "↑",
        // or a letter with no countries, gives -1 and no scroll.
        sideBar.setOnSelectChangeListener(new SideBar.OnSectionSelectListener() {
            @Override
            public void onLetterChanged(String letter) {
                char ch = letter.charAt(0); // 放大镜中的首字母
                int index = adapter.getPositionForSection(ch);
                if (index != -1) {
                    layoutManager.scrollToPositionWithOffset(index, 0);
                }
            }
        });

        // 搜索点击事件
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap makes the field editable and hides the button. Setting the text to
                // "" fires afterTextChanged with empty text, which restores the full list.
                if (!searchEditText.isEnabled()) {
                    searchButton.setVisibility(View.GONE);
                    searchEditText.setEnabled(true);
                    searchEditText.setFocusable(true);
                    searchEditText.setText("");
                    KeyboardUtils.showSoftInput(CountryAreaChoiceActivity.this, searchEditText);
                }
            }
        });

        // 搜索内容监听
        searchEditText.addTextChangedListener(textWatcher);
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Empty text reloads countryList only when the adapter's row count differs, that is,
            // while a filtered subset is shown.
            if (!TextUtils.isEmpty(s)) {
                if (searchHandler.hasMessages(searchMessageWhat)) {
                    searchHandler.removeMessages(searchMessageWhat);
                }
                Message msg = searchHandler.obtainMessage(searchMessageWhat);
                msg.obj = s.toString();
                searchHandler.sendMessage(msg);
            } else {
                if (countryList != null && adapter.getItemCount() != countryList.size()) {
                    adapter.setData(countryList);
                }
            }
        }
    };

    /**
     * Keeps entries whose getInfo text contains the query and is longer than it, so "+33" matches
     * "France +33". If nothing matches, or the activity is finishing, setData is skipped and the
     * current rows stay.
     */
    private void filterCountries(String query) {
        ArrayList<CountryEncode.Entry> filteredData = new ArrayList<>();
        String info;
        for (Entry data : countryList) {
            info = data.getInfo();
            if (query.length() < info.length() && info.contains(query)) {
                filteredData.add(data);
            }
        }
        if (!filteredData.isEmpty() && !isFinishing()) {
            adapter.setData(filteredData);
        }
    }

    /**
     * Sizes the buffer from available() and fills it with one read. Any exception is printed and
     * an empty string is returned.
     */
    public String readAsset(String file) {
        String assetStr = "";
        try {
            InputStream assetsFile = getResources().getAssets().open(file);
            int length = assetsFile.available();
            byte[] buffer = new byte[length];
            assetsFile.read(buffer);
            assetStr = new String(buffer, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return assetStr;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes a queued query so that no filtering runs after the activity is destroyed.
        if (searchHandler.hasMessages(searchMessageWhat)) {
            searchHandler.removeMessages(searchMessageWhat);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gobackIv: // 返回
                onBackPressed();
                break;
            default:
                break;
        }

    }

    /**
     * Sends the entry back as a Serializable extra under COUNTRY_CODE_KEY with RESULT_OK.
     */
    @Override
    public void onCountrySelected(Entry entry) {
        setResult(Activity.RESULT_OK, new Intent().putExtra(Entry.COUNTRY_CODE_KEY, entry));
        finish();
    }
}
