/*
 * Starts the Spring Boot open API service and registers the MyBatis mapper interfaces found in
 * com.brivitra.open.mvc.dao.mapper as beans.
 */
package com.brivitra.open;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * 开放接口服务启动类
 */
@SpringBootApplication
@MapperScan("com.brivitra.open.mvc.dao.mapper")
public class OpenApiApplication {

    public static void main(String[] args) {
        SpringApplication.run(OpenApiApplication.class, args);
    }
}
