package com.cydetec.anchang.activity.project.projectData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cydetec.anchang.activity.BackendSession;
import com.cydetec.anchang.api.ApiClient;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import backend.BackendServer;

/**
 * The rule under the write screens, through the app's ApiClient call: a sensitive-word check answers each text's
 * hits with offsets and the strictest level.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProjectDataRangeRulesTest {
    private BackendServer server;

    @Before
    public void logIn() throws IOException {
        server = BackendSession.start("1000000000001001");
        ApiClient.init();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void sensitiveCheckMarksEachTextsHitsWithTheStrictestLevel() throws InterruptedException {
        word("最便宜", 1, "广告法");
        word("稳赚", 2, "金融");
        JSONArray results = JSON.parseArray(JSON.parseObject(send(cb -> ApiClient.newBuild()
                .postSensitive(JSON.toJSONString(new String[]{"开盘", "全城最便宜，买了稳赚"})).callBack(cb))).getString("data"));
        assertEquals(0, results.getJSONObject(0).getIntValue("count"));
        JSONObject hits = results.getJSONObject(1);
        assertEquals(2, hits.getIntValue("count"));
        JSONObject ad = JSON.parseObject(JSON.parseObject(hits.getString("detail")).getString("广告法"));
        assertEquals(1, ad.getIntValue("level"));
        assertEquals(2, ad.getJSONArray("detail").getJSONObject(0).getIntValue("offset"));
        assertEquals(3, ad.getJSONArray("detail").getJSONObject(0).getIntValue("length"));
    }

    private void word(String word, int level, String category) {
        com.google.gson.JsonObject item = new com.google.gson.JsonObject();
        item.addProperty("word", word);
        item.addProperty("level", level);
        item.addProperty("category", category);
        server.store.add("sensitive_words", "id", item);
    }

    private static String send(Consumer<ApiClient.RequestCallBack2<String>> request) throws InterruptedException {
        AtomicReference<Object> answer = new AtomicReference<>();
        request.accept(new ApiClient.RequestCallBack2<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                answer.set(responseInfo.result);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                answer.set(error);
            }
        });
        BackendSession.idleUntil(() -> answer.get() != null);
        if (!(answer.get() instanceof String)) {
            fail("no answer: " + answer.get());
        }
        return (String) answer.get();
    }
}
