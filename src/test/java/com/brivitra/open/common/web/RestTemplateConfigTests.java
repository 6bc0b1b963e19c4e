/*
 * Starts the server on a free port and calls its own /test/headers endpoint through
 * jsonRestTemplate and microRestTemplate. It checks the default headers the first adds, and that
 * the second resolves the service id open-api to the discovery instance registered here. The
 * HttpRequestRetryHandler bean's decisions are checked directly with hand-built contexts and no
 * network.
 */
package com.brivitra.open.common.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ServerSocket;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.Map;

import javax.net.ssl.SSLException;

import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.protocol.HttpCoreContext;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.SpringBootTest.WebEnvironment;
import org.springframework.boot.web.server.LocalServerPort;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.web.client.RestTemplate;

/**
 * The RestTemplate beans calling the running service itself, which is also listed under the service id open-api.
 */
@SpringBootTest(webEnvironment = WebEnvironment.DEFINED_PORT)
class RestTemplateConfigTests {

    @DynamicPropertySource
    static void port(DynamicPropertyRegistry registry) throws IOException {
        // Port 0 asks the OS for a free port. The socket closes before the server starts, so the
        // server can bind that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            int port = socket.getLocalPort();
            registry.add("server.port", () -> port);
            // Listing the same port under open-api is what lets microRestTemplate reach this
            // server by service id.
            registry.add("spring.cloud.discovery.client.simple.instances.open-api[0].uri", () -> "http://localhost:" + port);
        }
    }

    @LocalServerPort
    private int port;
    @Autowired
    @Qualifier("jsonRestTemplate")
    private RestTemplate jsonRestTemplate;
    @Autowired
    @Qualifier("microRestTemplate")
    private RestTemplate microRestTemplate;
    @Autowired
    private HttpRequestRetryHandler retryHandler;

    @SuppressWarnings("unchecked")
    private Map<String, String> headersSeen(RestTemplate restTemplate, String base) {
        // /test/headers skips the sign check, so a body holding only merchantNo is enough. The
        // answer's data is the headers map.
        Map<String, Object> answer = restTemplate.postForObject(base + "/test/headers",
                Collections.singletonMap("merchantNo", "x"), Map.class);
        return (Map<String, String>) answer.get("data");
    }

    @Test
    void jsonRestTemplatePostsJsonWithTheDefaultHeaders() {
        Map<String, String> headers = headersSeen(jsonRestTemplate, "http://localhost:" + port);
        assertTrue(headers.get("user-agent").startsWith("Mozilla/5.0"));
        assertEquals("gzip,deflate", headers.get("accept-encoding"));
        assertEquals("zh-CN", headers.get("accept-language"));
    }

    @Test
    void microRestTemplateResolvesTheServiceId() {
        // The Host header shows which address the service id resolved to.
        assertEquals("localhost:" + port, headersSeen(microRestTemplate, "http://open-api").get("host"));
    }

    @Test
    void retryRules() {
        HttpClientContext get = HttpClientContext.create();
        get.setAttribute(HttpCoreContext.HTTP_REQUEST, new HttpGet("/"));
        HttpClientContext post = HttpClientContext.create();
        post.setAttribute(HttpCoreContext.HTTP_REQUEST, new HttpPost("/"));

        // A GET failing on its third execution is not retried, while a POST failing with no
        // response on its second execution is.
        assertFalse(retryHandler.retryRequest(new NoHttpResponseException("lost"), 3, get));
        assertTrue(retryHandler.retryRequest(new NoHttpResponseException("lost"), 2, post));
        assertTrue(retryHandler.retryRequest(new InterruptedIOException("connect timeout"), 1, post));
        // From here on, the POST context says the request was already sent, and the read timeout
        // and the last IOException are judged with that flag.
        post.setAttribute(HttpCoreContext.HTTP_REQ_SENT, Boolean.TRUE);
        assertFalse(retryHandler.retryRequest(new InterruptedIOException("read timeout"), 1, post));
        // Unknown host and SSL failures are refused even for a first GET.
        assertFalse(retryHandler.retryRequest(new UnknownHostException("nowhere"), 1, get));
        assertFalse(retryHandler.retryRequest(new SSLException("handshake"), 1, get));
        assertTrue(retryHandler.retryRequest(new IOException("reset"), 1, get));
        // The IOException retried on GET is refused here, with the POST context still marked as
        // sent.
        assertFalse(retryHandler.retryRequest(new IOException("reset"), 1, post));
    }
}
