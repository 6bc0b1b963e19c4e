/*
 * Defines three RestTemplate beans and the Apache HttpClient setup behind one of them.
 * restTemplate and microRestTemplate use RestTemplate's default request factory and converters,
 * with microRestTemplate marked LoadBalanced so Spring Cloud resolves its host names as service
 * ids. jsonRestTemplate is the only one built on clientHttpRequestFactory, which chains
 * httpClientBuilder, the pooling connection manager, the retry handler and the default headers,
 * giving it 5 s timeouts, pooled connections and retries. Because the helpers are beans too,
 * calling them inside this Configuration class returns the container's singletons under Spring's
 * usual proxying.
 */
package com.brivitra.open.common.web;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.LinkedList;
import java.util.List;

import javax.net.ssl.SSLException;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.HttpContext;
import org.springframework.cloud.client.loadbalancer.LoadBalanced;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.MediaType;
import org.springframework.http.client.ClientHttpRequestFactory;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.DefaultResponseErrorHandler;
import org.springframework.web.client.RestTemplate;

/**
 * http连接池配置
 */
@Configuration
public class RestTemplateConfig {

    /**
     * executionCount is the number of attempts already made, starting at 1, so a limit of 3 allows
     * at most two retries, three attempts in total.
     */
    private static final int HTTP_RETRY_COUNT = 3;

    @Bean
    public RestTemplate restTemplate() {
        return new RestTemplate();
    }

    /**
     * 注入JsonRestTemplate格式请求
     * @return
     */
    @Bean("jsonRestTemplate")
    public RestTemplate jsonRestTemplate() {
        return injectJsonRestTemplate();
    }

    @Bean("microRestTemplate")
    @LoadBalanced
    public RestTemplate microRestTemplate() {
        return new RestTemplate();
    }

    /**
     * 注入JsonRestTemplate格式请求
     * @return
     */
    private RestTemplate injectJsonRestTemplate() {
        // The converter list is replaced outright, so this template only handles text/plain
        // strings and JSON, not the defaults RestTemplate would register; the string converter
        // comes first so String bodies are taken before Jackson can claim them.
        RestTemplate restTemplate = new RestTemplate(clientHttpRequestFactory());
        // Responses with 4xx or 5xx status make the call throw instead of returning the body.
        restTemplate.setErrorHandler(new DefaultResponseErrorHandler());
        List<HttpMessageConverter<?>> messageConverters = new LinkedList<>();
        messageConverters.add(stringHttpMessageConverter());
        messageConverters.add(mappingJackson2HttpMessageConverter());
        restTemplate.setMessageConverters(messageConverters);
        return restTemplate;
    }

    /**
     * http连接超时
     * @return
     */
    @Bean
    public ClientHttpRequestFactory clientHttpRequestFactory(){
        // build() creates a new client each time, but it shares the single pool configured on the
        // builder bean.
        HttpComponentsClientHttpRequestFactory factory = new HttpComponentsClientHttpRequestFactory(httpClientBuilder().build());
        // Both values are milliseconds: up to 5 s to connect and up to 5 s of socket inactivity
        // while reading.
        factory.setReadTimeout(5000);
        factory.setConnectTimeout(5000);
        return factory;
    }

    @Bean
    public StringHttpMessageConverter stringHttpMessageConverter() {
        StringHttpMessageConverter stringHttpMessageConverter = new StringHttpMessageConverter(Charset.forName("UTF-8"));
        List<MediaType> supportedMediaTypes = new LinkedList<>();
        // With only text/plain UTF-8 listed, this converter ignores other text types such as
        // text/html.
        supportedMediaTypes.add(MediaType.parseMediaType("text/plain;charset=UTF-8"));
        stringHttpMessageConverter.setSupportedMediaTypes(supportedMediaTypes);
        return stringHttpMessageConverter;
    }

    @Bean
    public MappingJackson2HttpMessageConverter mappingJackson2HttpMessageConverter() {
        MappingJackson2HttpMessageConverter mappingJackson2HttpMessageConverter = new MappingJackson2HttpMessageConverter();
        List<MediaType> supportedMediaTypes = new LinkedList<>();
        supportedMediaTypes.add(MediaType.parseMediaType("application/json;charset=UTF-8"));
        // text/plain is mapped to Jackson as well, so JSON returned under a text/plain content
        // type can still be read into objects.
        supportedMediaTypes.add(MediaType.parseMediaType("text/plain;charset=UTF-8"));
        mappingJackson2HttpMessageConverter.setSupportedMediaTypes(supportedMediaTypes);
        return mappingJackson2HttpMessageConverter;
    }

    @Bean
    public HttpClientBuilder httpClientBuilder() {
        HttpClientBuilder httpClientBuilder = HttpClientBuilder.create();
        // The builder is configured but not built here; each build() yields a client sharing this
        // pool, retry handler and header list.
        httpClientBuilder.setConnectionManager(pollingConnectionManager());
        httpClientBuilder.setRetryHandler(httpRequestRetryHandler());
        httpClientBuilder.setDefaultHeaders(basicHeaders());
        return httpClientBuilder;
    }

    /**
     * 连接池,设置最大连接数200，单路由链接数200
     * @return
     */
    @Bean
    public PoolingHttpClientConnectionManager pollingConnectionManager() {
        PoolingHttpClientConnectionManager poolingHttpClientConnectionManager = new PoolingHttpClientConnectionManager();
        poolingHttpClientConnectionManager.setMaxTotal(200);
        // The per-route limit equals the total, so one host may take all 200 pooled connections.
        poolingHttpClientConnectionManager.setDefaultMaxPerRoute(200);
        return poolingHttpClientConnectionManager;
    }

    /**
     * 设置重试策略
     * @return
     */
    @Bean
    public HttpRequestRetryHandler httpRequestRetryHandler() {
        return new HttpRequestRetryHandler() {
            @Override
            public boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
                //当前重试次数上限
                if (executionCount >= HTTP_RETRY_COUNT) {
                    return false;
                }
                //NoHttpResponseException,重试
                if (exception instanceof NoHttpResponseException) {
                    return true;
                }
                //SocketTimeoutException,数据传输中断,请求未发出时重试,已发出则按幂等性判断
                if (exception instanceof InterruptedIOException && !HttpClientContext.adapt(context).isRequestSent()) {
                    return true;
                }
                //未知host
                if (exception instanceof UnknownHostException) {
                    return false;
                }
                //SSL异常,不重试
                if (exception instanceof SSLException) {
                    return false;
                }
                // Remaining IOExceptions, including an interrupted read after the request was sent
                // and connection failures, fall through to this idempotency test.
                HttpClientContext clientContext = HttpClientContext.adapt(context);
                HttpRequest request = clientContext.getRequest();
                //是否幂等性请求
                boolean idempotent = !(request instanceof HttpEntityEnclosingRequest);
                //重试
                if (idempotent) {
                    // Requests without an entity, such as GET or DELETE, are retried; POST and PUT
                    // carry an entity, so a POST reset on attempt 1 returns false and is not
                    // resent.
                    return true;
                }
                return false;
            }
        };
    }

    /**
     * default http header
     * @return
     */
    @Bean
    public List<BasicHeader> basicHeaders() {
        // These headers go on every request from clients built by httpClientBuilder; with gzip and
        // deflate offered, responses may arrive compressed, which HttpClient decompresses by
        // default.
        List<BasicHeader> basicHeaders = new LinkedList<>();
        BasicHeader basicHeaderAgent = new BasicHeader("User-Agent", "Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/31.0.1650.16 Safari/537.36");
        BasicHeader basicHeaderEncoding = new BasicHeader("Accept-Encoding", "gzip,deflate");
        BasicHeader basicHeaderLanguage = new BasicHeader("Accept-Language", "zh-CN");
        basicHeaders.add(basicHeaderAgent);
        basicHeaders.add(basicHeaderEncoding);
        basicHeaders.add(basicHeaderLanguage);
        return basicHeaders;
    }
}
