/*
 * Parses a server reply of authentication questions, each with its answer options, and hands the
 * result to the UI handler. onParseBody checks the reply code first. Code "2" and any other code
 * except "1" are reported with the description, and parsing stops. An empty code or "1" lets it
 * walk the XML, building one question per question tag and attaching each later options tag to the
 * latest question. The question list is sorted by index, each option list is sorted by index, and
 * the result is sent as message 1048581.
 */
package com.ralbemex.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ralbemex.data.AuthenticationOptionsData;
import com.ralbemex.data.AuthenticationQuestionData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AuthQuestionRequest extends ApiRequest {

    public AuthQuestionRequest(Context context, Handler handler, String url,
                               HashMap<String, String> params) {
        super(context, handler, url, params);
    }

    @Override
    protected void onParseBody(XmlPullParser parser, String code, String desc)
            throws XmlPullParserException, IOException {
        super.onParseBody(parser, code, desc);
        // An empty or null code is treated like "1" and falls through to parsing.
        if (!TextUtils.isEmpty(code)) {
            Message msg = Message.obtain();
            // Code "2" gets its own what value 2, separate from the generic 1048576 used for every
            // other code except "1".
            if ("2".equals(code)) {
                msg.what = 2;
                msg.obj = desc;
                getHandler().sendMessage(msg);
                return;
            } else if (!"1".equals(code)) {
                msg.what = 1048576;
                msg.obj = desc;
                getHandler().sendMessage(msg);
                return;
            }
        }
        int evtType = parser.getEventType();
        List<AuthenticationQuestionData> questionList = new ArrayList<AuthenticationQuestionData>();
        // Stays null until the first question tag. Each question gets a fresh list, so options
        // land on the question opened most recently.
        List<AuthenticationOptionsData> optionsList = null;
        while (XmlPullParser.END_DOCUMENT != evtType) {
            String tagName = parser.getName();
            if (evtType == XmlPullParser.START_TAG) {
                if ("question".equals(tagName)) {
                    AuthenticationQuestionData question = new AuthenticationQuestionData();
                    question.setQuestion(parser.getAttributeValue(null, "value"));
                    // quesnum and num must be decimal integers, because Integer.parseInt throws
                    // NumberFormatException otherwise, including when the attribute is absent and
                    // null is passed.
                    question.setIndex(Integer.parseInt(parser.getAttributeValue(null, "quesnum")));
                    optionsList = new ArrayList<AuthenticationOptionsData>();
                    question.setOptions(optionsList);
                    questionList.add(question);
                } else if ("options".equals(tagName)) {
                    AuthenticationOptionsData options = new AuthenticationOptionsData();
                    options.setOption(parser.getAttributeValue(null, "value"));
                    options.setIndex(Integer.parseInt(parser.getAttributeValue(null, "num")));
                    optionsList.add(options);
                }
            }
            evtType = parser.next();
        }
        sortQuestionsAndOptions(questionList);
        // 发Message告诉UI数据结构分析完了
        Message msg = Message.obtain();
        msg.what = 1048581;
        msg.arg1 = -1;
        msg.obj = questionList;
        getHandler().sendMessage(msg);
    }

    /**
     * 给 questionList 排序
     */
    public void sortQuestions(List<AuthenticationQuestionData> list) {
        // Bubble sort by getIndex, ascending. Only a strictly greater index swaps, so equal
        // indices keep their parse order; for indices 3,1,2 the first pass gives 1,2,3. Each swap
        // is a remove and add at the same two positions, so the list size never changes.
        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = 0; j < list.size() - 1 - i; j++) {
                if (list.get(j).getIndex() > list.get(j + 1).getIndex()) {
                    AuthenticationQuestionData tempData = list.get(j);
                    AuthenticationQuestionData temp = list.get(j + 1);
                    list.remove(j);
                    list.add(j, temp);
                    list.remove(j + 1);
                    list.add(j + 1, tempData);
                }
            }
        }
    }

    /**
     * 给 optionsList 排序
     */
    public void sortOptions(List<AuthenticationOptionsData> list) {
        // Same ascending bubble sort as sortQuestions, applied to one question's options by their
        // num value.
        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = 0; j < list.size() - 1 - i; j++) {
                if (list.get(j).getIndex() > list.get(j + 1).getIndex()) {
                    AuthenticationOptionsData tempData = list.get(j);
                    AuthenticationOptionsData temp = list.get(j + 1);
                    list.remove(j);
                    list.add(j, temp);
                    list.remove(j + 1);
                    list.add(j + 1, tempData);
                }
            }
        }
    }

    /**
     * 给 questionList 和 optionsList 排序
     */
    public void sortQuestionsAndOptions(List<AuthenticationQuestionData> questionList) {
        // Questions are sorted first, then each question's own option list is sorted in place, so
        // the list sent to the UI is ordered at both levels.
        sortQuestions(questionList);
        for (int i = 0; i < questionList.size(); i++) {
            List<AuthenticationOptionsData> optionsList = questionList.get(i).getOptions();
            sortOptions(optionsList);
        }
    }
}
