/*
 * Turns the credit-report XML reply into a list of CreditInfoAccountData and posts it to the
 * report screen's handler. onSuccess reads the parser's events once, up to END_DOCUMENT. A row
 * start tag opens a new account and fills its identity fields and its credit, loan, commonality
 * and query summaries from attributes. Each details start tag appends one value to a detail entry
 * of the account opened last, chosen by its itype. The finished list goes out under what 1048581,
 * while server messages and transport errors both go through onMessage under what 1048576.
 */
package com.ralbemex.credit;

import android.os.Message;

import com.ralbemex.data.CommonalityRecord;
import com.ralbemex.data.CreditInfoAccountData;
import com.ralbemex.data.CreditRecord;
import com.ralbemex.data.LoanRecord;
import com.ralbemex.data.QueryRecord;
import com.ralbemex.data.RecordDetail;
import com.ralbemex.data.XmlHelperData;
import com.ralbemex.net.callback.ResponseCallback;
import com.ralbemex.util.Utility;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class ReportXmlCallback extends ResponseCallback<XmlHelperData> {
    /**
     * The report screen: it is the context for every record object built here, and it supplies
     * DATE_FORMAT and the handler that receives results.
     */
    final CreditInfoReportActivity activity;

    ReportXmlCallback(CreditInfoReportActivity activity) {
        this.activity = activity;
    }

    /**
     * Transport failures are posted to the handler under the same error code as server messages.
     */
    @Override
    public void onError(Request request, Exception e) {
        // Throwable.toString gives the exception class name, followed by a colon and the message
        // when there is one, and that text is what the handler receives as msg.obj.
        onMessage(e.toString());
    }

    @Override
    public void onSuccess(XmlHelperData dataBundler) throws XmlPullParserException, IOException {
        // Reading begins from whatever event the parser reports now, so the parser must not
        // already have moved past the tags this loop needs.
        XmlPullParser xmlPullParser = dataBundler.getParser();
        int xmlEventType = xmlPullParser.getEventType();
        // Accounts are kept in document order. A reply without any row element still ends with an
        // empty list being posted.
        List<CreditInfoAccountData> accountDataList = new ArrayList<CreditInfoAccountData>();
        // Holds the account opened by the latest row tag. Every details tag joins whichever
        // account this holds when it is read, and no end tag resets it.
        CreditInfoAccountData accountData = null;
        while (xmlEventType != XmlPullParser.END_DOCUMENT) {
            // The name is read for every event but used only at START_TAG. For text events getName
            // returns null, which the literal-first equals calls turn into false.
            String nodeName = xmlPullParser.getName();
            switch (xmlEventType) {
                case XmlPullParser.START_TAG:
                    if ("row".equals(nodeName)) {
                        // Four record objects are created per row and handed to the account, then
                        // filled below through these local variables. Every setter therefore
                        // writes into the objects the account already holds.
                        accountData = new CreditInfoAccountData();
                        CreditRecord creditRecord = new CreditRecord(activity);
                        LoanRecord loanRecord = new LoanRecord(activity);
                        CommonalityRecord commonalityRecord = new CommonalityRecord(activity);
                        QueryRecord queryRecord = new QueryRecord(activity);
                        accountData.setCreditRecord(creditRecord);
                        accountData.setLoanRecord(loanRecord);
                        accountData.setCommonalityRecord(commonalityRecord);
                        accountData.setQueryRecord(queryRecord);

                        // The account joins the list before its fields are set. The list holds the
                        // same reference, so the values set afterwards are part of what gets
                        // posted.
                        accountDataList.add(accountData);
                        // Every parsed row starts with a report count of 1.
                        accountData.setReportNum(1);
                        // Text fields are read by attribute name with no namespace. An absent
                        // attribute yields null, which goes to the setter unchanged.
                        accountData
                                .setAccount(xmlPullParser.getAttributeValue(null, "cloginname"));
                        accountData.setReportId(xmlPullParser.getAttributeValue(null, "creportno"));
                        // A report date that DATE_FORMAT cannot parse is only printed as a stack
                        // trace. setLastUpdateTime is skipped and parsing of the remaining
                        // attributes goes on.
                        try {
                            accountData.setLastUpdateTime(CreditInfoReportActivity
                                    .DATE_FORMAT
                                                                  .parse(xmlPullParser
                                                                                 .getAttributeValue(
                                                                                         null,
                                                                                         "creportdate")));
                        } catch (ParseException e1) {
                            e1.printStackTrace();
                        }
                        // Count attributes pass through Integer.parseInt. For example,
                        // itotaldefault of 2 gives 2, but an absent or non-numeric value throws
                        // NumberFormatException out of onSuccess, and no message is posted for
                        // this reply.
                        accountData.setBadPointsNum(Integer.parseInt(xmlPullParser.getAttributeValue(null, "itotaldefault")));
                        accountData.setName(xmlPullParser.getAttributeValue(null, "crealname"));
                        accountData
                                .setMaritalStatus(xmlPullParser.getAttributeValue(null, "cmarstatus"));
                        accountData.setIdCardNum(xmlPullParser
                                                         .getAttributeValue(null,
                                                                            "cidcard"));
                        accountData.setIdCardType(xmlPullParser
                                                          .getAttributeValue(null,
                                                                             "cidtype"));

                        // The credit summary reads five attributes that share the prefix icreditc,
                        // with suffixes c, u, o, so and g. The loan summary below uses the same
                        // suffixes after iloan and feeds the same five setters in the same order.
                        creditRecord.setAccountNum(Integer.parseInt(xmlPullParser
                                                                      .getAttributeValue(null,
                                                                                         "icreditcc")));
                        creditRecord.setCloseNum(Integer.parseInt(xmlPullParser
                                                               .getAttributeValue(null,
                                                                                  "icreditcu")));
                        creditRecord.setOverdueNum(Integer.parseInt(xmlPullParser
                                                                 .getAttributeValue(null,
                                                                                    "icreditco")));
                        creditRecord
                                .setSeriousOverdueNum(Integer.parseInt(xmlPullParser
                                                                               .getAttributeValue(
                                                                                       null,
                                                                                       "icreditcso")));
                        creditRecord.setAssuranceNum(Integer.parseInt(xmlPullParser
                                                                   .getAttributeValue(null,
                                                                                      "icreditcg")));
                        loanRecord.setAccountNum(Integer.parseInt(xmlPullParser
                                                                .getAttributeValue(null, "iloanc")));
                        loanRecord.setCloseNum(Integer.parseInt(xmlPullParser
                                                             .getAttributeValue(null, "iloanu")));
                        loanRecord.setOverdueNum(Integer.parseInt(xmlPullParser
                                                               .getAttributeValue(null, "iloano")));
                        loanRecord.setSeriousOverdueNum(Integer.parseInt(xmlPullParser
                                                                                 .getAttributeValue(
                                                                                         null,
                                                                                         "iloanso")));
                        loanRecord.setAssuranceNum(Integer.parseInt(xmlPullParser
                                                                 .getAttributeValue(null, "iloang")));
                        // The commonality record takes five counts and the query record two,
                        // parsed exactly like the credit and loan counts.
                        commonalityRecord.setOwingTaxesNum(Integer.parseInt(xmlPullParser
                                                                                    .getAttributeValue(
                                                                                            null,
                                                                                            "iot")));
                        commonalityRecord.setCivilJudgeNum(Integer.parseInt(xmlPullParser
                                                                                    .getAttributeValue(
                                                                                            null,
                                                                                            "icj")));
                        commonalityRecord.setEnforceNum(Integer.parseInt(xmlPullParser
                                                                                 .getAttributeValue(
                                                                                         null,
                                                                                         "ice")));
                        commonalityRecord.setAdministrativeNum(Integer.parseInt(xmlPullParser
                                                                                        .getAttributeValue(
                                                                                                null,
                                                                                                "iap")));
                        commonalityRecord.setTelecomNum(Integer.parseInt(xmlPullParser
                                                                                 .getAttributeValue(
                                                                                         null,
                                                                                         "ita")));
                        queryRecord.setPersonalNum(Integer.parseInt(xmlPullParser
                                                                                 .getAttributeValue(
                                                                                         null,
                                                                                         "ipi")));
                        queryRecord.setOrganizationNum(Integer.parseInt(xmlPullParser
                                                                                .getAttributeValue(
                                                                                        null,
                                                                                        "imi")));
                    } else if ("details".equals(nodeName)) {
                        // itype picks the record and the entry. Values 0 to 2 go to credit entries
                        // 0 to 2, 3 and 4 to query entries 0 and 1, 5 and 6 to loan entries 0 and
                        // 1, and 7 to 11 to commonality entries 0 to 4; any other value is
                        // ignored. For example, itype 8 appends the value to commonality entry 1.
                        // A missing or non-numeric itype throws, just as the row counts do.
                        int detailType = Integer.parseInt(xmlPullParser
                                                                     .getAttributeValue(null, "itype"));
                        switch (detailType) {
                            case 0:
                                // Each case appends only when Utility.isListNotEmpty accepts the
                                // record's detail list; otherwise the value is skipped. Values
                                // accumulate, so two details tags with itype 0 leave two strings
                                // in credit entry 0, in document order.
                                if (Utility.isListNotEmpty(accountData
                                                                      .getCreditRecord()
                                                                      .getRecordDetailList())) {
                                    accountData.getCreditRecord()
                                            .getRecordDetailList().get(0)
                                            .getDetailList()
                                            .add(xmlPullParser.getAttributeValue(null, "value"));
                                }
                                break;
                            case 1:
                                if (Utility.isListNotEmpty(accountData
                                                                      .getCreditRecord()
                                                                      .getRecordDetailList())) {
                                    accountData.getCreditRecord()
                                            .getRecordDetailList().get(1)
                                            .getDetailList()
                                            .add(xmlPullParser.getAttributeValue(null, "value"));
                                }
                                break;
                            case 2:
                                if (Utility.isListNotEmpty(accountData
                                                                   .getCreditRecord()
                                                                   .getRecordDetailList())) {
                                    accountData.getCreditRecord()
                                            .getRecordDetailList().get(2)
                                            .getDetailList()
                                            .add(xmlPullParser.getAttributeValue(null, "value"));
                                }
                                break;
                            // itype 3 and 4 write to the query record, so query details take lower
                            // numbers than loan details even though the loan summary is filled
                            // first in the row.
                            case 3:
                                if (Utility.isListNotEmpty(accountData
                                                                      .getQueryRecord()
                                                                      .getRecordDetailList())) {
                                    accountData.getQueryRecord()
                                            .getRecordDetailList().get(0)
                                            .getDetailList()
                                            .add(xmlPullParser.getAttributeValue(null, "value"));
                                }
                                break;
                            case 4:
                                if (Utility.isListNotEmpty(accountData
                                                                      .getQueryRecord()
                                                                      .getRecordDetailList())) {
                                    accountData.getQueryRecord()
                                            .getRecordDetailList().get(1)
                                            .getDetailList()
                                            .add(xmlPullParser.getAttributeValue(null, "value"));
                                }
                                break;
                            // itype 5 and 6 are the only values that reach the loan record.
                            case 5:
                                if (Utility.isListNotEmpty(accountData
                                                                      .getLoanRecord()
                                                                      .getRecordDetailList())) {
                                    accountData.getLoanRecord()
                                            .getRecordDetailList().get(0)
                                            .getDetailList()
                                            .add(xmlPullParser.getAttributeValue(null, "value"));
                                }
                                break;
                            case 6:
                                if (Utility.isListNotEmpty(accountData
                                                                      .getLoanRecord()
                                                                      .getRecordDetailList())) {
                                    accountData.getLoanRecord()
                                            .getRecordDetailList().get(1)
                                            .getDetailList()
                                            .add(xmlPullParser.getAttributeValue(null, "value"));
                                }
                                break;
                            case 7:
                                if (Utility.isListNotEmpty(accountData
                                                                   .getCommonalityRecord()
                                                                   .getRecordDetailList())) {
                                    accountData.getCommonalityRecord()
                                            .getRecordDetailList().get(0)
                                            .getDetailList()
                                            .add(xmlPullParser.getAttributeValue(null, "value"));
                                }
                                break;
                            // itype 7 to 11 all go to the commonality record, the group with the
                            // most entries.
                            case 8:
                                if (Utility.isListNotEmpty(accountData
                                                                   .getCommonalityRecord()
                                                                   .getRecordDetailList())) {
                                    accountData.getCommonalityRecord()
                                            .getRecordDetailList().get(1)
                                            .getDetailList()
                                            .add(xmlPullParser.getAttributeValue(null, "value"));
                                }
                                break;
                            case 9:
                                if (Utility.isListNotEmpty(accountData
                                                                   .getCommonalityRecord()
                                                                   .getRecordDetailList())) {
                                    accountData.getCommonalityRecord()
                                            .getRecordDetailList().get(2)
                                            .getDetailList()
                                            .add(xmlPullParser.getAttributeValue(null, "value"));
                                }
                                break;
                            case 10:
                                if (Utility.isListNotEmpty(accountData
                                                                   .getCommonalityRecord()
                                                                   .getRecordDetailList())) {
                                    accountData.getCommonalityRecord()
                                            .getRecordDetailList().get(3)
                                            .getDetailList()
                                            .add(xmlPullParser.getAttributeValue(null, "value"));
                                }
                                break;
                            case 11:
                                // itype 11 uses get(4), the fifth entry, so the commonality detail
                                // list needs at least five entries for this value to be stored.
                                if (Utility.isListNotEmpty(accountData
                                                                   .getCommonalityRecord()
                                                                   .getRecordDetailList())) {
                                    accountData.getCommonalityRecord()
                                            .getRecordDetailList().get(4)
                                            .getDetailList()
                                            .add(xmlPullParser.getAttributeValue(null, "value"));
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                // End tags need no work. A row's data comes entirely from its start tag's
                // attributes, and a closing row tag leaves accountData set, so details after it
                // still join the last account.
                case XmlPullParser.END_TAG:
                    break;
                default:
                    break;
            }
            // Advancing on every event, including the ones the switch skips, is what lets the loop
            // reach END_DOCUMENT.
            xmlEventType = xmlPullParser.next();
        }
        // The message is built only after the whole document has been read. msg.obj is the list
        // itself, so the receiver gets the very objects filled in above.
        Message msg = Message.obtain();
        msg.what = 1048581;
        msg.obj = accountDataList;
        activity.handler.sendMessage(msg);
    }

    @Override
    public void onMessage(String response) {
        // Both codes from this callback travel through the activity's handler, so the UI work runs
        // on that handler's thread.
        Message msg = Message.obtain();
        msg.what = 1048576;
        msg.obj = response;
        activity.handler.sendMessage(msg);
    }
}
