/*
 * Boots the full application context. It checks that the sign, merchant and application services,
 * the sign advice, the exception handler and three named RestTemplate beans are all registered.
 */
package com.brivitra.open;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.brivitra.open.apisign.ApiValidSignAdvice;
import com.brivitra.open.common.exceptionhandler.OpenApiExceptionHandler;
import com.brivitra.open.mvc.service.MerchantService;
import com.brivitra.open.mvc.service.OpenApplicationService;
import com.brivitra.open.mvc.service.SignService;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;
import org.springframework.web.client.RestTemplate;

@SpringBootTest
class OpenApiApplicationTests {

    @Autowired
    private ApplicationContext context;

    @Test
    void contextJoinsTheFirstCommitsBeans() {
        for (Class<?> type : new Class<?>[] {SignService.class, MerchantService.class, OpenApplicationService.class,
                ApiValidSignAdvice.class, OpenApiExceptionHandler.class}) {
            // getBean by type throws when there is no bean of the type or more than one, so either
            // case fails the test here.
            assertNotNull(context.getBean(type));
        }
        for (String name : new String[] {"restTemplate", "jsonRestTemplate", "microRestTemplate"}) {
            // The name lookup also requires the bean to be a RestTemplate.
            assertNotNull(context.getBean(name, RestTemplate.class));
        }
    }
}
