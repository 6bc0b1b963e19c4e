/*
 * Runs the signed API under the dev profile. The skip token lets a wrong sign pass there, while
 * the same body without it is still rejected.
 */
package com.brivitra.open.apisign;

import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;

/**
 * Outside prod the skip header passes a wrong sign; spring.profiles.active is what the advice reads.
 */
@SpringBootTest(properties = "spring.profiles.active=dev")
class SkipOutsideProdTests extends SignedRequestSupport {

    @Test
    void skipHeaderPassesAWrongSignOutsideProd() throws Exception {
        call("/merchant/getByMerchantNo", body(appId, "x"), SKIP_TOKEN)
                .andExpect(jsonPath("$.code").value("0"))
                .andExpect(jsonPath("$.data.flagId").value(merchantNo));
        // call still sends the skip header here, but with an empty value.
        call("/merchant/getByMerchantNo", body(appId, "x")).andExpect(jsonPath("$.code").value("00000002"));
    }
}
