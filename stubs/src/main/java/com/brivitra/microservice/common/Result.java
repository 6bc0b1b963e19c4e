/*
 * Stand-in for the maker's shared microservice library, which no registry serves: only the members
 * this project calls.
 */
package com.brivitra.microservice.common;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Uniform answer: code, message and data.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class Result {
    private String code;
    private String message;
    private Object data;
}
