/*
 * A background thread that fetches the supported-bank list with an HTTP GET and reports it to a
 * handler. The body is decoded as GBK and parsed into SupportBankData objects with nested login
 * and account types. Banks get their id as soon as their name is read, and the list is then
 * filtered against the list-wide flags. On success it sends 1048581 with the list. A non-200
 * status, an XML error or an I/O failure each send an empty 1048576 message, and the client is
 * shut down on every path.
 */
package com.ralbemex.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.ralbemex.credit.EmailImportFragment;
import com.ralbemex.data.EbankAccountType;
import com.ralbemex.data.EbankLoginType;
import com.ralbemex.data.RalbemexMap;
import com.ralbemex.data.SupportBankData;
import com.ralbemex.util.Utility;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class SupportBankThread extends Thread {

	private String url;
	private Handler handler;
	private Context context;
	/**
	 * List-wide flags from the bankList element. They start true and are applied to every bank in
	 * filterSupportBanks.
	 */
	Boolean supportEbank = true;
	Boolean supportEmail = true;
	
	public SupportBankThread(Context context, Handler handler, String url) {
		this.url = url;
		this.handler = handler;
		this.context = context;
	}
	
	@Override
	public void run() {
		// A Thread created without a Runnable does nothing in its own run, so this call has no
		// effect on the work below.
		super.run();
		
		// A new client is made for each run and shut down in finally.
		HttpClient client = new DefaultHttpClient();
		HttpGet get = new HttpGet(url);
		try {
			HttpResponse response = client.execute(get);
			Log.d("DoGetSupportBankThread", response.getStatusLine().getStatusCode() + "");
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// The body is decoded as GBK, turned back into GBK bytes and parsed as GBK, so the
				// parser sees the same encoding the text was read with.
				String respStr = EntityUtils.toString(response.getEntity(), "GBK");
				ByteArrayInputStream stream = new ByteArrayInputStream(respStr.getBytes("GBK"));
				List<SupportBankData> bankList = new ArrayList<SupportBankData>();
				try {
					XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
					parser.setInput(stream, "GBK");
					int eventType = parser.getEventType();
					SupportBankData bank = null;
					EbankLoginType loginType = null;
					List<EbankAccountType> accountTypeList = null;
					List<EbankLoginType> loginTypeList = null;
					EbankAccountType accountType = null;
					while (XmlPullParser.END_DOCUMENT != eventType) {
						String nodeName = parser.getName();
						switch (eventType) {
						case XmlPullParser.START_DOCUMENT :
							break;
						case XmlPullParser.START_TAG :
							if ("bank".equals(nodeName)) {
								bank = new SupportBankData();
								String email = parser.getAttributeValue(null, "email");
								String ebank = parser.getAttributeValue(null, "ebank");
								if (email != null)
									bank.setSupportEmail(Boolean.valueOf(email));
								// Boolean.valueOf gives true only for "true" in any case; any
								// other value turns the flag off.
								if (ebank != null)
									bank.setSupportEbank(Boolean.valueOf(ebank));
								loginTypeList = new ArrayList<EbankLoginType>();
							} else if ("bankName".equals(nodeName) && bank != null) {
								// nextText leaves the parser on the bankName end tag. The id is
								// looked up from the name right away, so filterSupportBanks has no
								// id step.
								bank.setBankName(parser.nextText());
								bank.setBankId(RalbemexMap.getBankIdByName(bank.getBankName()));
							} else if ("loginType".equals(nodeName)) {
								loginType = new EbankLoginType();
								accountTypeList = new ArrayList<EbankAccountType>();
							} else if ("loginTypeName".equals(nodeName) && loginType != null) {
								loginType.setLoginTypeName(parser.nextText());
							} else if ("accountType".equals(nodeName)) {
								accountType = new EbankAccountType();
							} else if ("accountTypeName".equals(nodeName) && accountType != null) {
								accountType.setAccountTypeName(parser.nextText());
							} else if ("passwordHint".equals(nodeName) && accountType != null) {
								accountType.setPasswordHint(parser.nextText());
							} else if ("attribute1".equals(nodeName) && accountType != null) {
								accountType.setAttribute1(parser.nextText());
							} else if ("attribute2".equals(nodeName) && accountType != null) {
								accountType.setAttribute2(parser.nextText());
							} else if ("showAuthCode".equals(nodeName) && accountType != null) {
								accountType.setShowAuthCode(Boolean.valueOf(parser.nextText()));
							} else if ("phoneCode".equals(nodeName) && accountType != null) {
								accountType.setPhoneCode(Boolean.valueOf(parser.nextText()));
							} else if ("bankList".equals(nodeName)) {
								String email = parser.getAttributeValue(null, "email");
								String ebank = parser.getAttributeValue(null, "ebank");
								if (email != null)
									supportEmail = Boolean.valueOf(email);
								if (ebank != null)
									supportEbank = Boolean.valueOf(ebank);
							} else if ("unsupportedmail".equals(nodeName)) {// 记录不支持的邮箱类型
								String types = parser.getAttributeValue(null, "types");
								if (!TextUtils.isEmpty(types)) {
									String[] typeStrArr = types.split(",");
									if (typeStrArr != null && typeStrArr.length > 0) {
										for (int i = 0; i < typeStrArr.length; i++) {
											// Each comma-separated type is added to the static
											// unsupportedMailTypes collection shared with the
											// email import screen.
											EmailImportFragment.unsupportedMailTypes.add(typeStrArr[i]);
										}
									}
								}
							}
							break;
						case XmlPullParser.END_TAG :
							if ("bank".equals(nodeName) && bank != null) {
								// A bank is kept only when its own flags allow a way to import.
								// The login-type list is attached after it is added, and since it
								// is the same object this still shows in bankList.
								if(bank.getSupportEbank()||bank.getSupportEmail())
									bankList.add(bank);
								bank.setLoginTypeList(loginTypeList);
							} else if ("loginType".equals(nodeName) && loginType != null && loginTypeList != null) {
								// A finished login type joins the current bank's list and takes
								// the account types gathered since its start tag.
								loginTypeList.add(loginType);
								loginType.setAccountTypeList(accountTypeList);
							} else if ("accountType".equals(nodeName) && accountTypeList != null) {
								accountTypeList.add(accountType);
							}
							break;
						}
						eventType = parser.next();
					}
					// Filtering runs only after the whole document is read, because the list-wide
					// flags may come from any position in it.
					filterSupportBanks(bankList);
					Message message = Message.obtain();
					message.what = 1048581;
					message.obj = bankList;
					handler.sendMessage(message);
				} catch (XmlPullParserException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(1048576);
				}
			} else {
				handler.sendEmptyMessage(1048576);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(1048576);
		} catch (IOException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(1048576);
		} finally {
			// Runs on every path, including after a failure message has already been sent.
			client.getConnectionManager().shutdown();
		}
	}

	/**
	 * Rebuilds the list in place. Ebank is turned off for banks without login types or when the
	 * list-wide ebank flag is false, and email follows its list-wide flag. Banks with neither way
	 * left are dropped. For example, if the list-wide email flag is false, a bank with email only
	 * is removed. Unlike the card-list version, it does not set bank ids.
	 */
	private void filterSupportBanks(List<SupportBankData> bankList) {
		if (Utility.isListNotEmpty(bankList)) {
			List<SupportBankData> list = new ArrayList<SupportBankData>();
			for (SupportBankData data : bankList) {
				if (!Utility.isListNotEmpty(data.getLoginTypeList())) {
					data.setSupportEbank(false);
				}
				if (!supportEbank) {
					data.setSupportEbank(false);
				}
				if (!supportEmail) {
					data.setSupportEmail(false);
				}
				if (data.getSupportEmail() || data.getSupportEbank()) {
					list.add(data);
				}
			}
			bankList.clear();
			bankList.addAll(list);
		}
	}
}
