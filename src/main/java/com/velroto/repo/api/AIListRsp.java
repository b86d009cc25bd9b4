package com.velroto.repo.api;

import java.util.List;

/**
 * AI 列表响应数据模型，表示服务器返回的 AI 建议数据列表
 */
public class AIListRsp {
    /**
     * AI 建议数据列表，包含多个{@code AISuggestionData}对象
     */
    public List<AISuggestionData> suggest_chat_response;
}
