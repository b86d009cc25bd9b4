/*
 * Response holding AI model data plus a list of suggestion entries, with a readable toString for
 * logging.
 */
package com.velroto.repo.api;

import java.util.List;

public class AISuggestionRsp {

    /**
     * AI模型数据
     */
    public AIModelData data;

    /**
     * AI建议响应列表，包含多条建议内容
     */
    public List<AISuggestionData> suggest_chat_response;

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("AISuggestionRsp{");
        sb.append(", data=").append(data != null ? data.toString() : "null");
        // A null list and an empty list both print as "null". Two entries print as "[a, b]", with
        // the separator skipped after the last index, size() - 1.
        if (suggest_chat_response != null && !suggest_chat_response.isEmpty()) {
            sb.append(", suggest_chat_response=[");
            for (int i = 0; i < suggest_chat_response.size(); i++) {
                sb.append(suggest_chat_response.get(i).toString());
                if (i < suggest_chat_response.size() - 1) {
                    sb.append(", ");
                }
            }
            sb.append("]");
        } else {
            sb.append(", suggest_chat_response=null");
        }
        sb.append('}');
        return sb.toString();
    }
}
