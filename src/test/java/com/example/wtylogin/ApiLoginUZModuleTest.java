/*
 * Exercises the WTYLogin module's WeChat calls under Robolectric: package detection, the auth
 * request and its answer through WXEntryActivity, and the token, refresh and user-info HTTP calls.
 * Every request goes through the static HttpUtil.okHttpClient. Tests replace it with a client that
 * either fails or rewrites each URL onto a MockWebServer, and tearDown restores the saved client.
 * Answers arrive asynchronously, so helpers poll the Host's recorded lines while settling.
 */
package com.example.wtylogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.jalnorio.example.Host;
import com.jalnorio.qyYKJ.wxapi.WXEntryActivity;
import com.jalnorio.webkit.baselib.utils.HttpUtil;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class ApiLoginUZModuleTest {
    private final List<String> lines = new ArrayList<>();
    /**
     * Read once when the test instance is built, before any swap, so tearDown can put back the
     * client that was in place then.
     */
    private final OkHttpClient original = HttpUtil.okHttpClient;
    private MockWebServer server;

    @After
    public void tearDown() throws Exception {
        HttpUtil.okHttpClient = original;
        // server is still null in tests that never call weChatAnswers.
        if (server != null) server.shutdown();
    }

    /** WeChat's API answered locally: every request goes to a server answering by path. */
    private void weChatAnswers(final String token, final String auth, final String userInfo) throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                // Routing is by path prefix. /sns/oauth2 gets token, /sns/auth gets auth, and any
                // other path, such as the user-info request, gets userInfo.
                String body = path.startsWith("/sns/oauth2") ? token : path.startsWith("/sns/auth") ? auth : userInfo;
                return new MockResponse().setBody(body);
            }
        });
        server.start();
        final HttpUrl local = server.url("/");
        // The interceptor keeps path and query but replaces scheme, host and port, so requests
        // aimed at the real https host land on the local server. newBuilder keeps the saved
        // client's other settings.
        HttpUtil.okHttpClient = original.newBuilder().addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                .url(chain.request().url().newBuilder().scheme("http").host(local.host()).port(local.port()).build())
                .build())).build();
    }

    private String call(String method, String json) throws Exception {
        // Cleared first so the loop below waits for this call's answer, not an earlier one.
        lines.clear();
        Host host = new Host(lines::add);
        host.call("WTYLogin", method, json);
        // Polls up to 100 times, 20 ms apart (about 2 s), until a line arrives. Only the lines
        // present at that point are returned, joined by newlines.
        for (int i = 0; i < 100 && lines.isEmpty(); i++) {
            Thread.sleep(20);
            host.settle();
        }
        return String.join("\n", lines);
    }

    @Test
    public void isWXInstalledFollowsThePackageManager() throws Exception {
        // Robolectric's package manager starts with no WeChat package, so the first answer is
        // false. Installing a PackageInfo named com.tencent.mm makes it true.
        assertEquals("success: {\"installed\":false}", call("isWXInstalled", "{}"));
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        assertEquals("success: {\"installed\":true}", call("isWXInstalled", "{}"));
    }

    @Test
    public void wxAuthSendsTheRequestAndForwardsWeChatsAnswer() {
        Host host = new Host(lines::add);
        host.call("WTYLogin", "WXAuth", "{}");
        // The first recorded line must be the start of WeChat's entry activity, and that line must
        // contain the requested scope snsapi_userinfo.
        assertTrue(lines.toString(), lines.get(0).startsWith("started: com.tencent.mm.plugin.base.stub.WXEntryActivity {"));
        assertTrue(lines.get(0).contains("snsapi_userinfo"));
        lines.clear();
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "auth-code";
        // Even a cancel response (ERR_USER_CANCEL) yields status 1 with the code. onResp must also
        // finish the entry activity.
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        entry.onResp(resp);
        // settle delivers the answer posted by onResp into lines before the assertion.
        host.settle();
        assertEquals("[success: {\"status\":1,\"code\":\"auth-code\"}]", lines.toString());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void tokenCallsReportNetworkErrorsWhenWeChatCannotBeReached() throws Exception {
        // An interceptor that always throws IOException makes every request fail before any
        // network use.
        HttpUtil.okHttpClient = original.newBuilder().addInterceptor(chain -> {
            throw new java.io.IOException("unreachable");
        }).build();
        // A network failure maps to code 4 for token and refresh, but to code 6 for user info.
        assertEquals("success: {\"status\":false,\"code\":4}", call("getWXToken", "{\"code\":\"c\"}"));
        assertEquals("success: {\"status\":false,\"code\":4}", call("refreshWXToken", "{\"dynamicToken\":\"r\"}"));
        assertEquals("success: {\"status\":false,\"code\":6}", call("getWXUserInfo", "{\"accessToken\":\"a\",\"openid\":\"o\"}"));
    }

    @Test
    public void tokenAnswersAreParsedByFieldName() throws Exception {
        weChatAnswers("{\"access_token\":\"AT\",\"expires_in\":7200,\"refresh_token\":\"RT\",\"openid\":\"OID\",\"scope\":\"s\"}", "", "");
        // The answer renames the fields: access_token becomes accessToken, refresh_token becomes
        // dynamicToken and openid becomes openId. expires_in comes back as the string "7200".
        assertEquals("success: {\"status\":true,\"code\":0,\"accessToken\":\"AT\",\"dynamicToken\":\"RT\",\"expires\":\"7200\",\"openId\":\"OID\"}",
                call("getWXToken", "{\"code\":\"c\",\"apiSecret\":\"s\"}"));
        // takeRequest returns the first recorded request. Its query sends apiSecret as secret,
        // followed by code and grant_type=authorization_code.
        assertTrue(server.takeRequest().getPath().contains("secret=s&code=c&grant_type=authorization_code"));
        // The refresh answer is read from the same token body, so it carries the same fields.
        assertEquals("success: {\"status\":true,\"code\":0,\"accessToken\":\"AT\",\"dynamicToken\":\"RT\",\"expires\":\"7200\",\"openId\":\"OID\"}",
                call("refreshWXToken", "{\"dynamicToken\":\"RT\"}"));
    }

    @Test
    public void tokenErrorCodesMapToTheirStatus() throws Exception {
        // Each pair is a WeChat errcode and the code it must map to. An errcode with no mapping,
        // such as 99999, falls back to -1.
        String[][] cases = {{"40013", "1"}, {"40125", "2"}, {"40029", "3"}, {"99999", "-1"}};
        for (String[] c : cases) {
            weChatAnswers("{\"errcode\":" + c[0] + ",\"errmsg\":\"e\"}", "", "");
            assertEquals("success: {\"status\":false,\"code\":" + c[1] + "}", call("getWXToken", "{\"code\":\"c\"}"));
            // weChatAnswers makes a new server on every pass, so the old one is shut down here.
            // The one made after the loop is shut down by tearDown.
            server.shutdown();
        }
        weChatAnswers("{\"errcode\":40030}", "", "");
        // For refresh, 40030 maps to 3, the same code that 40029 gives for getWXToken.
        assertEquals("success: {\"status\":false,\"code\":3}", call("refreshWXToken", "{\"dynamicToken\":\"r\"}"));
    }

    @Test
    public void overlappingCallsAnswerTheirOwnPage() throws Exception {
        weChatAnswers("{\"access_token\":\"AT\"}", "", "");
        Host host = new Host(lines::add);
        // Both contexts share the Host's webView and go straight to the module, so each answer can
        // be traced to the context that asked for it.
        UZModuleContext first = new UZModuleContext(host.webView, new JSONObject("{\"code\":\"c\"}"));
        UZModuleContext second = new UZModuleContext(host.webView, new JSONObject("{\"dynamicToken\":\"r\"}"));
        ApiLoginUZModule module = (ApiLoginUZModule) host.module("WTYLogin");
        module.jsmethod_getWXToken(first);
        module.jsmethod_refreshWXToken(second);
        // Waits for both lines. Exactly one answer per context shows that neither call answered
        // through the other's context.
        for (int i = 0; i < 100 && lines.size() < 2; i++) {
            Thread.sleep(20);
            host.settle();
        }
        assertEquals(1, first.answers.size());
        assertEquals(1, second.answers.size());
    }

    @Test
    public void userInfoChecksTheTokenThenParsesTheUser() throws Exception {
        // The token body is empty because user info needs only the token check (auth) and the
        // user-info body.
        weChatAnswers("", "{\"errcode\":0,\"errmsg\":\"ok\"}", "{\"openid\":\"OID\",\"nickname\":\"Li\",\"sex\":1,"
                + "\"province\":\"P\",\"city\":\"C\",\"country\":\"CN\",\"headimgurl\":\"http://h\",\"privilege\":[],\"unionid\":\"U\"}");
        String answer = call("getWXUserInfo", "{\"accessToken\":\"AT\",\"openid\":\"OID\"}");
        // The user fields come through with status first and code 0 last.
        assertTrue(answer, answer.startsWith("success: {\"status\":true,\"openid\":\"OID\",\"nickname\":\"Li\",\"sex\":1,"));
        assertTrue(answer, answer.endsWith("\"unionid\":\"U\",\"code\":0}"));
        server.shutdown();
        weChatAnswers("", "{\"errcode\":40003}", "");
        // errcode 40003 from the token check gives code 2.
        assertEquals("success: {\"status\":false,\"code\":2}", call("getWXUserInfo", "{\"accessToken\":\"AT\",\"openid\":\"x\"}"));
        server.shutdown();
        weChatAnswers("", "{\"errcode\":40001,\"errmsg\":\"invalid credential, access_token is invalid\"}", "{\"openid\":\"OID\"}");
        // errcode 40001 from the check gives code 1, even though a valid user-info body is being
        // served.
        assertEquals("success: {\"status\":false,\"code\":1}", call("getWXUserInfo", "{\"accessToken\":\"AT\",\"openid\":\"x\"}"));
        server.shutdown();
        weChatAnswers("", "{\"errcode\":0,\"errmsg\":\"ok\"}", "{\"errcode\":41001}");
        // A passing check followed by an errcode in the user-info body gives code 4.
        assertEquals("success: {\"status\":false,\"code\":4}", call("getWXUserInfo", "{\"accessToken\":\"\",\"openid\":\"x\"}"));
    }
}
