package com.velroto.repo.api;

/**
 * AI建议请求数据类，沿用{@link AIBeggingReq}的字段
 */
public class AISuggestionReq extends AIBeggingReq {
}
