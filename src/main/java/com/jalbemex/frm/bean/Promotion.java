package com.jalbemex.frm.bean;

/**
 * 营销活动（promotionList 返回的一项）。GameActivity 解析出列表，活动ID 则直接从 JSON 取，不读其成员。
 */
public class Promotion {
}
