/*
 * Request body with a single style_ids string, inherited by AISuggestionReq.
 */
package com.velroto.repo.api;

public class AIBeggingReq {
    /**
     * 风格ID，对应接口中的style_ids参数
     */
    public String style_ids;
}
