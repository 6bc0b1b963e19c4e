/*
 * Posts bodies through the full context and checks the outcomes. A correctly signed body gets the
 * merchant, and each missing or bad appid or sign gets its own code. The skip header has no effect
 * in this profile, and the exception handler turns each test-endpoint failure into a Result.
 */
package com.brivitra.open.apisign;

import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;

/**
 * The open API in the default (prod) profile.
 */
@SpringBootTest
class SignedApiTests extends SignedRequestSupport {

    @Test
    void signedRequestGetsTheMerchant() throws Exception {
        // getByMerchantNo matches flagId, and the support class stored merchantNo as the
        // merchant's flagId.
        call("/merchant/getByMerchantNo", signedBody())
                .andExpect(jsonPath("$.code").value("0"))
                .andExpect(jsonPath("$.data.flagId").value(merchantNo))
                .andExpect(jsonPath("$.data.merchantName").value("shop"));
    }

    @Test
    void rejectsMissingAppIdMissingSignUnknownAppIdAndWrongSign() throws Exception {
        call("/merchant/getByMerchantNo", body(null, "x")).andExpect(jsonPath("$.code").value("00000005"));
        call("/merchant/getByMerchantNo", body(appId, null)).andExpect(jsonPath("$.code").value("00000004"));
        // An unknown appid is checked by message only, the one getByAppId throws.
        call("/merchant/getByMerchantNo", body("A" + UUID.randomUUID(), "x"))
                .andExpect(jsonPath("$.message").value("请检查appid是否真确"));
        // The body carries no merchantId, but the sign "x" fails verification either way.
        call("/merchant/get", body(appId, "x")).andExpect(jsonPath("$.code").value("00000002"));
    }

    @Test
    void skipHeaderChangesNothingInProd() throws Exception {
        call("/merchant/getByMerchantNo", body(appId, "x"), SKIP_TOKEN).andExpect(jsonPath("$.code").value("00000002"));
    }

    @Test
    void apiSignIgnoreSkipsTheCheck() throws Exception {
        call("/test/ignored", "{\"merchantNo\":\"plain\"}").andExpect(jsonPath("$.data").value("plain"));
    }

    @Test
    void handlerAnswersEachFailureWithAResult() throws Exception {
        call("/test/ignored", "{\"merchantNo\":\"feign\"}").andExpect(jsonPath("$.code").value("080000"));
        call("/test/ignored", "{\"merchantNo\":\"invalid\"}").andExpect(jsonPath("$.code").value("080001"))
                .andExpect(jsonPath("$.message").value("参数校验失败。appid must not be blank,sign must not be blank"));
        // Malformed JSON on a signed endpoint still comes back as HTTP 200 with a Result, since
        // call demands 200.
        call("/merchant/get", "{not json").andExpect(jsonPath("$.code").value("080002"));
        call("/test/ignored", "{\"merchantNo\":\"other\"}").andExpect(jsonPath("$.code").value("-1"));
    }
}
