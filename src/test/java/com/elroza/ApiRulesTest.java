/*
 * Checks how ApiHitAndHandle sorts answers into onSuccess and onError, and how
 * ServiceRefreshCallbackManager orders and removes listeners. The first test uses a local server
 * that answers with a JSON status taken from the request path, plus three addresses on the news
 * host, and records each outcome by path. The second test registers three listeners, one of them
 * twice, and checks the order of notices before and after removals.
 */
package com.elroza;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elroza.apiHandle.ApiClient;
import com.elroza.apiHandle.ApiHitAndHandle;
import com.elroza.apiHandle.ApiInterface;
import com.elroza.apiHandle.ApiResponse;
import com.elroza.service.RefreshComplete;
import com.elroza.service.ServiceRefreshCallbackManager;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;

import retrofit2.Call;

public class ApiRulesTest extends AppTestBase {

    @Test
    public void apiHitAndHandleSortsAnswersIntoSuccessAndError() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the local
        // address.
        HttpServer statuses = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        statuses.createContext("/", ex -> {
            String status = ex.getRequestURI().getPath().substring(1);
            // For "none" the message is JSON null, so the error text cannot come from the body,
            // and the test expects "Server Error" instead.
            String message = status.equals("none") ? "null" : "\"says " + status + "\"";
            byte[] body = ("{\"status\":\"" + status + "\",\"message\":" + message + "}").getBytes(UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        statuses.start();
        String local = "http://127.0.0.1:" + statuses.getAddress().getPort() + "/";
        Map<String, String> outcome = new ConcurrentHashMap<>();
        ApiResponse recorder = new ApiResponse() {
            public void onSuccess(Call call, Object body) {
                outcome.put(call.request().url().encodedPath(), "success " + ((JsonObject) body).get("status").getAsString());
            }

            public void onError(Call call, String message) {
                outcome.put(call.request().url().encodedPath(), "error " + message);
            }
        };
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        List<String> urls = List.of(local + "ok", local + "T", local + "F", local + "error", local + "none",
                "http://www.newsportal.example/api/unknown/", "http://www.newsportal.example/youtube/v3/channels",
                "http://www.newsportal.example/comments/?id=101");
        try {
            for (String url : urls) ApiHitAndHandle.getInstance().makeApiCall(api.loadUrl(url), false, recorder);
            // Callbacks run on the main looper, so waitFor must keep idling it. Because answers
            // are keyed by path, the map reaches all eight entries only when every call has
            // answered.
            waitFor("every answer", () -> outcome.size() == urls.size());
        } finally {
            statuses.stop(0);
        }
        assertEquals("success ok", outcome.get("/ok"));
        // As these asserts show, "T" and "F" count as success like "ok", while "error" passes the
        // body's message to onError.
        assertEquals("success T", outcome.get("/T"));
        assertEquals("success F", outcome.get("/F"));
        assertEquals("error says error", outcome.get("/error"));
        assertEquals("error Server Error", outcome.get("/none"));
        assertEquals("error Server Error", outcome.get("/api/unknown/"));
        assertEquals("error Server Error", outcome.get("/youtube/v3/channels"));
        // The encoded path drops the query, so this key is "/comments/". Its answer does not parse
        // as JSON, and the error text carries the parser's message.
        assertTrue(outcome.get("/comments/"), outcome.get("/comments/").contains("malformed JSON"));
    }

    @Test
    public void refreshListenersAreToldInOrderOnceEach() {
        ServiceRefreshCallbackManager manager = ServiceRefreshCallbackManager.getInstance();
        List<String> told = new ArrayList<>();
        RefreshComplete a = id -> told.add("a " + id);
        RefreshComplete b = id -> told.add("b " + id);
        RefreshComplete c = id -> told.add("c " + id);
        manager.addServiceRefreshListener(a);
        manager.addServiceRefreshListener(b);
        manager.addServiceRefreshListener(c);
        // Adding a listener that is already present moves it to the end instead of adding a
        // duplicate, as the expected order b, c, a shows.
        manager.addServiceRefreshListener(a);
        manager.notifyToAllServiceSubscribers("state");
        assertEquals(List.of("b state", "c state", "a state"), told);

        told.clear();
        manager.removeServiceRefreshListener(c);
        // A second removal of the same listener changes nothing.
        manager.removeServiceRefreshListener(c);
        manager.notifyToAllServiceSubscribers("sports");
        assertEquals(List.of("b sports", "a sports"), told);
    }
}
