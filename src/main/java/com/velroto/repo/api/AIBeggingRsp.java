package com.velroto.repo.api;

import java.util.List;

/**
 * AI建议响应数据类，封装服务端返回的建议列表
 */
public class AIBeggingRsp {
    /**
     * 建议聊天响应列表，每个元素是{@link AISuggestionData}对象
     */
    public List<AISuggestionData> suggest_chat_response;
}
