/*
 * Lists one bank's service phone entries, read from bank.json in the app assets. newInstance
 * stores the bank id in the arguments under BANKID_KEY, and onCreate reads it back. onCreateView
 * parses the asset and hands the matching bank's info list to BankCallAdapter.
 */
package com.ralbemex.credit;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralbemex.adapter.BankCallAdapter;
import com.ralbemex.data.BankCallData;
import com.ralbemex.ui.InnerListView;
import com.huishuakapa6.credit.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentBankCall extends Fragment {

    private String bankId;
    private InnerListView listView;
    private BankCallAdapter adapter;

    /**
     * Instances must come from this factory so that onCreate finds BANKID_KEY in the arguments.
     */
    public static final FragmentBankCall newInstance(String bankId) {
        FragmentBankCall f = new FragmentBankCall();
        Bundle b = new Bundle();
        b.putString("BANKID_KEY", bankId);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bankId = getArguments().getString("BANKID_KEY");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_bankcall, null);
        listView = (InnerListView) v.findViewById(R.id.fragment_bankcall_list);
        listView.setFocusable(false);
        adapter = new BankCallAdapter(getActivity());
        adapter.setItems(loadBankInfo(bankId).getInfos());
        listView.setAdapter(adapter);
        return v;
    }

    /**
     * Reads the whole asset, parses it as a top-level JSON array and fills the result only from
     * objects whose bid equals bankId. Read and parse errors are swallowed, and whatever was built
     * so far is returned. If several objects share the bid, the last one's infos win.
     */
    private BankCallData loadBankInfo(String bankId) {

        InputStream is = null;
        BankCallData result = new BankCallData();

        StringBuffer stringBuffer = new StringBuffer();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            is = getActivity().getAssets().open("bank.json");
            byte[] byteBuffer = new byte[1024];
            int readCount = -1;
            // Chunks of up to 1024 bytes are collected as read and decoded together afterwards.
            while ((readCount = is.read(byteBuffer)) != -1) {
                bytes.write(byteBuffer, 0, readCount);
            }
        } catch (IOException e) {

        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {

                }
            }
        }

        // ByteArrayOutputStream.toString() decodes the bytes with the platform default charset.
        stringBuffer.append(bytes.toString());

        try {
            JSONArray arrays = new JSONArray(stringBuffer.toString());
            for (int i = 0; i < arrays.length(); i++) {
                JSONObject obj = arrays.getJSONObject(i);
                // A missing bid throws JSONException, which ends parsing of all remaining objects.
                if (!obj.getString("bid").equals(bankId)) {
                    continue;
                }
                result.setBid(obj.getString("bid"));
                result.setName(obj.getString("name"));
                JSONArray array = obj.getJSONArray("info");
                ArrayList<BankCallData.BankInfo> infos = new ArrayList<BankCallData.BankInfo>();
                for (int j = 0; j < array.length(); j++) {
                    JSONObject jo = (JSONObject) array.get(j);
                    BankCallData.BankInfo info = new BankCallData.BankInfo();
                    int type = jo.getInt("type");
                    info.setPhonenum(jo.getString("phonenum"));
                    info.setType(type);
                    info.setTitle(jo.getString("title"));
                    // Entries of type 1 also carry content and msg; other types keep only
                    // phonenum, type and title.
                    if (type == 1) {
                        info.setContent(jo.getString("content"));
                        info.setMsg(jo.getString("msg"));
                    }
                    infos.add(info);
                }
                result.setInfos(infos);
            }
        } catch (JSONException e) {

        }
        return result;
    }
}
