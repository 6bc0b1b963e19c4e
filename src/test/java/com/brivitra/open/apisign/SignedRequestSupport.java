/*
 * Base class for the signed API tests. Before each test it inserts an application with secret
 * "secret" and a merchant whose flagId is a fresh merchantNo. It builds JSON bodies with or
 * without appid and sign, then posts them over MockMvc expecting HTTP 200. The class-level
 * transaction rolls those rows back after each test.
 */
package com.brivitra.open.apisign;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.brivitra.open.mvc.dao.mapper.AutoMerchantMapper;
import com.brivitra.open.mvc.dao.mapper.AutoOpenApplicationMapper;
import com.brivitra.open.mvc.dao.model.AutoMerchant;
import com.brivitra.open.mvc.dao.model.AutoOpenApplication;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.DigestUtils;

/**
 * Rows of its own for each test, signed bodies and calls over MockMvc through the whole context.
 */
@AutoConfigureMockMvc
@Transactional
abstract class SignedRequestSupport {

    /**
     * Header that the sign check reads. Outside prod, SKIP_TOKEN as its value lets a wrong sign
     * pass.
     */
    static final String SKIP_HEADER = "Mysterious-Power";
    static final String SKIP_TOKEN = "<SKIP_VALID_TOKEN>";

    @Autowired
    MockMvc mockMvc;
    @Autowired
    AutoMerchantMapper merchantMapper;
    @Autowired
    AutoOpenApplicationMapper openApplicationMapper;

    String appId;
    String merchantNo;

    @BeforeEach
    void rows() {
        // Random ids keep these rows from matching rows made by other tests.
        appId = "A" + UUID.randomUUID();
        AutoOpenApplication application = new AutoOpenApplication();
        application.setAppId(appId);
        application.setKey("secret");
        openApplicationMapper.insert(application);
        merchantNo = "M" + UUID.randomUUID();
        AutoMerchant merchant = new AutoMerchant();
        merchant.setFlagId(merchantNo);
        merchant.setMerchantName("shop");
        merchantMapper.insert(merchant);
    }

    String signedBody() {
        // This is the string SignatureUtils builds for this body. Keys are sorted, sign is left
        // out and the null merchantId is dropped as empty, so appid, merchantNo and then key
        // remain.
        String sign = DigestUtils.md5DigestAsHex(("appid=" + appId + "&merchantNo=" + merchantNo + "&key=secret")
                .getBytes(StandardCharsets.UTF_8));
        // verifySign compares ignoring case, so upper-case hex still matches.
        return body(appId, sign.toUpperCase());
    }

    String body(String appid, String sign) {
        // Each present field ends in a comma because merchantNo always closes the object, e.g.
        // body(null, "x") gives {"sign":"x","merchantNo":"M..."}.
        return "{" + (appid == null ? "" : "\"appid\":\"" + appid + "\",") + (sign == null ? "" : "\"sign\":\"" + sign + "\",")
                + "\"merchantNo\":\"" + merchantNo + "\"}";
    }

    ResultActions call(String path, String body, String... header) throws Exception {
        // The header is always sent, with an empty value when no token is given. Only the first
        // vararg is read.
        return mockMvc.perform(post(path).contentType(MediaType.APPLICATION_JSON).content(body)
                .header(SKIP_HEADER, header.length == 0 ? "" : header[0])).andExpect(status().isOk());
    }
}
