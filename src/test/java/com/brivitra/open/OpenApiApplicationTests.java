package com.brivitra.open;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.brivitra.open.apisign.ApiValidSignAdvice;
import com.brivitra.open.common.exceptionhandler.OpenApiExceptionHandler;
import com.brivitra.open.mvc.service.MerchantService;
import com.brivitra.open.mvc.service.OpenApplicationService;
import com.brivitra.open.mvc.service.SignService;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.web.client.RestTemplate;

@SpringBootTest
class OpenApiApplicationTests {

    @Autowired
    private SignService signService;
    @Autowired
    private MerchantService merchantService;
    @Autowired
    private OpenApplicationService openApplicationService;
    @Autowired
    private ApiValidSignAdvice apiValidSignAdvice;
    @Autowired
    private OpenApiExceptionHandler openApiExceptionHandler;
    @Autowired
    @Qualifier("restTemplate")
    private RestTemplate restTemplate;
    @Autowired
    @Qualifier("jsonRestTemplate")
    private RestTemplate jsonRestTemplate;
    @Autowired
    @Qualifier("microRestTemplate")
    private RestTemplate microRestTemplate;

    @Test
    void contextJoinsTheFirstCommitsBeans() {
        assertNotNull(signService);
        assertNotNull(merchantService);
        assertNotNull(openApplicationService);
        assertNotNull(apiValidSignAdvice);
        assertNotNull(openApiExceptionHandler);
        assertNotNull(restTemplate);
        assertNotNull(jsonRestTemplate);
        assertNotNull(microRestTemplate);
    }
}
