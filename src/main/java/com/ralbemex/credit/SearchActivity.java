/*
 * A search screen that lists past searches, hot keywords and recommended keywords. History is kept
 * in AppConfig as one string of entries, each ending in "|". loadSearchHistory reads it from the
 * end, showing at most ten non-empty entries, and saveSearchHistory and removeSearchHistory edit
 * whole entries with a regex. Hot and recommended keys are fetched from the keywords URL, and
 * SearchKeywordCallback's result can be shown through showHotKeys. Submitting saves the keyword,
 * opens SearchResultActivity and closes this screen.
 */
package com.ralbemex.credit;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ralbemex.ui.FlowLayout;
import com.huishuakapa6.credit.R;
import com.ralbemex.net.CommonParams;
import com.ralbemex.net.request.ApiRequest;
import com.ralbemex.util.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class SearchActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

    EditText searchInput;
    View inputClearButton;
    View progressBar;
    private ListView historyListView;
    private ListView hotListView;
    private GridView hotGridView;
    private ListView recommendListView;
    View historyLayout, hotLayout;

    private FlowLayout historyFlow;
    private FlowLayout hotFlow;

    private List<String> hotKeys;
    private List<String> recommendKeys;

    private String keyWord;
    private String logTag = "SearchActivity";

    Handler handler = new SearchHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAnimations(R.anim.slide_in_from_bottom, R.anim.hold, R.anim.hold, R.anim.slide_out_to_bottom);
        setContentView(R.layout.activity_search);
        // If the caller passes a keyword, it fills the input, and the cursor is placed after its
        // last character.
        keyWord = getIntent().getStringExtra("SEARCH_KEY_WORD");
        initViews();
        loadSearchHistory();
        if (!TextUtils.isEmpty(keyWord)) {
            searchInput.setText(keyWord);
            searchInput.setSelection(keyWord.length());
        }
        // The watcher is added only after any prefilled text is set, so it does not see that first
        // setText.
        searchInput.addTextChangedListener(new SearchClearTextWatcher(this));
        loadHotKeys();
    }

    // 只拦截滑动事件
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                return true;
            default:
                return false;
        }
    }

    /**
     * Each row is inflated fresh and convertView is ignored. Every row gets its own click and
     * delete listeners bound to its position.
     */
    class HistoryAdapter extends BaseAdapter {
        final SearchActivity activity = SearchActivity.this;

        ArrayList<String> historyItems;

        public HistoryAdapter(ArrayList<String> list) {
            historyItems = list;
        }

        @Override
        public int getCount() {
            return historyItems.size();
        }

        @Override
        public Object getItem(int position) {
            return historyItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(SearchActivity.this).inflate(
                    R.layout.search_history_list, null);
            TextView historyTextView = (TextView) view
                    .findViewById(R.id.search_history_list_textview);
            View historyDeleteBtn = view
                    .findViewById(R.id.delete_history_item_btn);
            historyTextView.setText(historyItems.get(position));
            historyTextView.setOnTouchListener(new SearchHistoryTouchListener(this));
            view.setOnClickListener(new SearchHistoryItemClickListener(this, position));
            historyDeleteBtn.setOnClickListener(new SearchHistoryDeleteListener(this, position));
            return view;
        }
    }

    class HotKeyAdapter extends BaseAdapter {
        final SearchActivity activity = SearchActivity.this;
        List<String> keys;
        private int type;

        /**
         * A null list is replaced by an empty one, so getCount returns 0 instead of throwing.
         */
        public HotKeyAdapter(List<String> list, int type) {
            if (list != null) {
                keys = list;
            } else {
                keys = new ArrayList<String>();
            }
            this.type = type;
        }

        @Override
        public int getCount() {
            return keys.size();
        }

        @Override
        public Object getItem(int position) {
            return keys.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = (TextView) LayoutInflater.from(SearchActivity.this).inflate(R.layout.search_listview_item, parent, false);
            // 211 selects the hot-key background and 212 the recommend background; any other type
            // keeps the layout's default.
            if (type == 211) {
                view.setBackgroundDrawable(getResources().getDrawable(R.drawable.search_hot_listview_item_bg));
            } else if (type == 212) {
                view.setBackgroundDrawable(getResources().getDrawable(R.drawable.search_recommend_listview_item_bg));
            }
            view.setText(keys.get(position));
            view.setOnClickListener(new SearchSuggestItemClickListener(this, position));
            return view;
        }
    }

    private void loadSearchHistory() {
        String searchHistory = AppConfig.getInstance(this).getSearchHistory();
        Log.d("SearchResultActivity", searchHistory);
        ArrayList<String> historyItems;
        if (!TextUtils.isEmpty(searchHistory)) {
            // The "|" is escaped because split takes a regex. For example, "a|b||c|" splits to a,
            // b, "" and c, since trailing empty strings are dropped, and walking backwards gives
            // c, b and a, skipping the empty one.
            String[] historyArray = searchHistory.split("\\|");
            historyItems = new ArrayList<String>();
            int count = 0;
            for (int i = historyArray.length - 1; i >= 0; i--) {
                if (!"".equals(historyArray[i])) {
                    historyItems.add(historyArray[i]);
                    count++;
                }
                // The limit is checked after each add, so the list holds at most the ten entries
                // nearest the end.
                if (count >= 10) {
                    break;
                }
            }
            HistoryAdapter historyAdapter = new HistoryAdapter(historyItems);
            historyListView.setAdapter(historyAdapter);
            historyAdapter.notifyDataSetChanged();
        } else {
            historyLayout.setVisibility(View.GONE);
        }
    }

    void showHotKeys(JSONObject keyObj) {
        // The two casts are unchecked. A missing key gives null, which HotKeyAdapter turns into an
        // empty list.
        hotKeys = (List<String>) keyObj.get("hotKey");
        recommendKeys = (List<String>) keyObj.get("recommendKey");
        HotKeyAdapter hotKeyAdapter = new HotKeyAdapter(hotKeys, 211);
        HotKeyAdapter recommendAdapter = new HotKeyAdapter(recommendKeys, 212);
        hotListView.setAdapter(hotKeyAdapter);
        recommendListView.setAdapter(recommendAdapter);
        hotKeyAdapter.notifyDataSetChanged();
        recommendAdapter.notifyDataSetChanged();
    }

    private void initViews() {
        findViewById(R.id.search_pop_close).setOnClickListener(this);
        findViewById(R.id.search_pop_history_clear).setOnClickListener(this);
        findViewById(R.id.search_pop_search).setOnClickListener(this);
        progressBar = findViewById(R.id.load_progressbar);

        inputClearButton = findViewById(R.id.search_pop_input_clear);
        inputClearButton.setOnClickListener(this);
        searchInput = (EditText) findViewById(R.id.search_pop_input);
        searchInput.clearFocus();
        historyLayout = findViewById(R.id.search_pop_history_main);
        hotLayout = findViewById(R.id.search_pop_hot_main);

        historyFlow = (FlowLayout) findViewById(R.id.search_pop_history_list);
        historyListView = (ListView) findViewById(R.id.search_history_listview);
        hotFlow = (FlowLayout) findViewById(R.id.search_pop_hot_list);
        hotGridView = (GridView) findViewById(R.id.search_hot_gridview);
        hotGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        hotListView = (ListView) findViewById(R.id.search_hot_listview);
        recommendListView = (ListView) findViewById(R.id.search_recommend_listview);

        hotGridView.setOnTouchListener(this);
        hotListView.setOnTouchListener(this);
        recommendListView.setOnTouchListener(this);

        searchInput.setOnFocusChangeListener(new SearchFocusListener(this));
        historyListView.setOnTouchListener(new SearchTouchListener(this));
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_pop_close:
                finish();
                break;
            case R.id.search_pop_input_clear:
                // Clears the input but leaves the stored history alone.
                searchInput.setText("");
                break;
            case R.id.search_pop_search:
                String trimmedInput = searchInput.getEditableText().toString().trim();
                if (TextUtils.isEmpty(trimmedInput)) {
                    showToast("请输入搜索内容");
                } else {
                    startSearchResult();
                }
                break;
            case R.id.search_pop_history_clear:
                // Clearing stores an empty string and hides the history section, while the list's
                // adapter keeps its current rows.
                AppConfig.getInstance(this).setSearchHistory("");
                historyLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * History is saved before the result screen starts, and finish removes this screen from the
     * back stack.
     */
    final void startSearchResult() {
        String strKeyWord = searchInput.getEditableText().toString();
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        saveSearchHistory(strKeyWord);
        intent.setClass(SearchActivity.this, SearchResultActivity.class);
        intent.putExtra("SEARCH_KEY_WORD", strKeyWord);
        startActivity(intent);
        finish();
    }

    /**
     * Example: with history "a|b|", searching "a" matches "a|" at the start. The history is
     * neither "a|" alone nor ends in "|a|", so the old entry is removed, leaving "b|", and then
     * addSearchHistory("a") runs. With history "b|a|", the string ends in "|a|", so the method
     * returns without changing anything.
     */
    private void saveSearchHistory(String searchWord) {
        String history = AppConfig.getInstance(this).getSearchHistory();
        String appendString = searchWord + "|";
        String entryPattern = historyEntry(searchWord);
        if (!TextUtils.isEmpty(history) && Pattern.compile(entryPattern).matcher(history).find()) {
            // These logs only report positions and lengths; they do not affect the history.
            Log.d(logTag, "str.indexOf(appendString)=" + history.indexOf(appendString));
            Log.d(logTag, "appendString.length()=" + appendString.length());
            Log.d(logTag, "str.length()=" + history.length());
            if (history.equals(appendString) || history.endsWith("|" + appendString)) {
                return;
            } else {
                String replaceString = history.replaceAll(entryPattern, "");
                AppConfig.getInstance(this).setSearchHistory(replaceString);
            }
        }
        AppConfig.getInstance(this).addSearchHistory(searchWord);
    }

    /**
     * The regex of one whole history entry: the keyword, its regex characters taken literally
     * (Pattern.quote), then "|", at the start of the history or right after another entry's "|".
     */
    private static String historyEntry(String searchWord) {
        // (?<![^|]) means "not preceded by a non-pipe character", which holds at the start of the
        // string or right after "|". For example, in "ab|b|" with keyword "b", the "b|" inside
        // "ab|" is skipped because 'a' comes before it, and only the second entry matches.
        return "(?<![^|])" + Pattern.quote(searchWord) + "\\|";
    }

    void removeSearchHistory(String searchWord) {
        String history = AppConfig.getInstance(this).getSearchHistory();
        // Every whole entry of the keyword is removed.
        String entryPattern = historyEntry(searchWord);
        Log.d(logTag, "str=" + history);
        Log.d(logTag, "removeString=" + entryPattern);
        // Empty or missing history is left as it is.
        if (TextUtils.isEmpty(history)) {
            return;
        } else {
            // replaceAll removes every whole entry of the keyword, not just the first one.
            String replaceString = history.replaceAll(entryPattern, "");
            AppConfig.getInstance(this).setSearchHistory(replaceString);
        }

    }


    private void loadHotKeys() {
        final String url = AppConfig.getInstance(this).getKeywordsUrl();
        HashMap<String, String> map = CommonParams.buildCommonParams(this);
        new ApiRequest.Builder().setUrl(url).setHeaders(map)
                .enqueue(new SearchKeywordCallback(this));
        // The progress bar is shown right after the request is queued.
        progressBar.setVisibility(View.VISIBLE);
    }
}
