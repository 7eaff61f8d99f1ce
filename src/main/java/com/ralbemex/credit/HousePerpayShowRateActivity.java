/*
 * Shows a table of home-loan interest rates that arrive as a JSON string extra, with one tab for
 * commercial loans and one for fund loans. initViews sets up the two-tab switch and parses the
 * JSON into two maps, each from a key to a "first,second" rate pair. It then sorts each map's keys
 * into a list using that map's own comparator. onCreate binds the commercial list and map to a
 * RateAdapter, which shows each sorted key with its two rates as percentages. The tab listener
 * receives this activity, so it shares these fields.
 */
package com.ralbemex.credit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralbemex.adapter.ViewHolder;
import com.ralbemex.ui.CaiyiSwitchTitle;
import com.huishuakapa6.credit.R;
import com.ralbemex.util.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class HousePerpayShowRateActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 标题
     */
    private CaiyiSwitchTitle switchTitle;

    /**
     * Both maps are filled only by parseRates. Each is keyed by the inner key found inside each
     * JSON value, not by the JSON object's own keys. A later duplicate key overwrites the earlier
     * one.
     */
    HashMap commercialRates;
    HashMap fundRates;
    /**
     * Each key list is built from its map's key set after parsing, so it holds each key once, in
     * the comparator's order. The adapter walks a list and looks each key up in the matching map.
     */
    ArrayList<String> commercialKeys;
    List<String> fundKeys;
    ListView rateListView;
    RateAdapter rateAdapter,spareAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_perpay_rate);
        findViewById(R.id.header_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.header_title)).setText("各年房贷利率");
        rateListView = (ListView) findViewById(R.id.mlist);
        // initViews must run before the adapter is created, because it builds commercialKeys and
        // commercialRates.
        initViews();
        rateAdapter = new RateAdapter(commercialKeys, commercialRates);
        rateListView.setAdapter(rateAdapter);
    }


    private void initViews() {
        ArrayList<String> titles = new ArrayList<String>();
        titles.add("商业贷款");
        titles.add("公积金贷款");
        switchTitle = (CaiyiSwitchTitle) findViewById(R.id.selector_tab);
        switchTitle.setTitles(titles, new ShowRateTitleSwitchListener(this));

        String housePerPayRate = getIntent().getStringExtra("housePerPayRate");
        commercialRates = new HashMap();
        fundRates = new HashMap();
        parseRates(housePerPayRate);
        Set commercialKeySet = commercialRates.keySet();
        commercialKeys = new ArrayList<String>(commercialKeySet);
        Collections.sort(commercialKeys, new ShowRateDateComparator(this));
        Set fundKeySet = fundRates.keySet();
        fundKeys = new ArrayList<String>(fundKeySet);
        Collections.sort(fundKeys, new ShowRateMonthComparator(this));
    }

    private void parseRates(String jsonData) {
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            // getString turns a nested object into its JSON text, and that text is parsed again.
            // So "data" and "BuzzRate" may each be either a nested object or a string that holds
            // JSON.
            String data = jsonObject.getString("data");
            JSONObject dataObject = new JSONObject(data);
            String buzzRate = dataObject.getString("BuzzRate");
            JSONObject buzzRateObj = new JSONObject(buzzRate);
            Iterator<String> buzzIter = buzzRateObj.keys();
            while (buzzIter.hasNext()) {
                String key = buzzIter.next();
                String rate = buzzRateObj.getString(key);
                // Each value is reduced to plain text by stripping quotes and braces, then split
                // on the colon. For example, {"K":"0.049,0.0515"} becomes K:0.049,0.0515 and is
                // stored as K mapped to "0.049,0.0515".
                rate = rate.replaceAll("\"", "");
                rate = rate.replaceAll("\\{", "");
                rate = rate.replaceAll("\\}", "");
                String[] rateStrings = rate.split(":");
                commercialRates.put(rateStrings[0], rateStrings[1]);
            }

            // Same steps as the commercial loop, filling fundRates from CounRate. If either
            // section throws, parsing stops there and whatever was already stored is kept.
            String counRate = dataObject.getString("CounRate");
            JSONObject counRateObj = new JSONObject(counRate);
            Iterator<String> counIter = counRateObj.keys();
            while (counIter.hasNext()) {
                String key = counIter.next();
                String rate = counRateObj.getString(key);
                rate = rate.replaceAll("\"", "");
                rate = rate.replaceAll("\\{", "");
                rate = rate.replaceAll("\\}", "");
                String[] rateStrings = rate.split(":");
                fundRates.put(rateStrings[0], rateStrings[1]);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header_back:
                finish();
                break;
        }
    }

    /**
     * Shows one row for each key of the given list, in list order, with the key and its two rates.
     * Every key in the list is looked up in the map.
     */
    class RateAdapter extends BaseAdapter {
        private List<String> years;
        private HashMap<String, String> rateMap;

        public RateAdapter(List years, HashMap rateMap) {
            this.years = years;
            this.rateMap = rateMap;
        }

        @Override
        public int getCount() {
            return years.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so every text field is set again on each call rather than only
            // when a row is first inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(HousePerpayShowRateActivity.this).inflate(R.layout.new_show_rate_item, null);
            }
            TextView time = (TextView) ViewHolder.get(convertView, R.id.time);
            TextView one_five = (TextView) ViewHolder.get(convertView, R.id.one_five);
            TextView five_thirty = (TextView) ViewHolder.get(convertView, R.id.five_thirty);
            time.setText(years.get(position));
            String rate = rateMap.get(years.get(position));
            // The value is "first,second", shown in the one_five and five_thirty columns. If
            // either part is empty, both columns are cleared.
            String[] rates = rate.split(",", -1);
            if(!rates[0].equals("")&&!rates[1].equals("")){
                float rate_one_five = Float.valueOf(rates[0]).floatValue();
                // Rates are stored as fractions and shown as percentages: 0.049 becomes about 4.9,
                // then goes through Utility.formatFloatTwoDecimals and gets a percent sign.
                rate_one_five *= 100;
                String formatOne = Utility.formatFloatTwoDecimals(rate_one_five);
                one_five.setText(formatOne+"%");
                float rate_five_thirty = Float.valueOf(rates[1]).floatValue();
                rate_five_thirty *= 100;
                String formatFive = Utility.formatFloatTwoDecimals(rate_five_thirty);
                five_thirty.setText(formatFive + "%");
            } else {
                one_five.setText("");
                five_thirty.setText("");
            }
            return convertView;
        }
    }
}
