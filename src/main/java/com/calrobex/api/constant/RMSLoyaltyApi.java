/*
 * Holds the loyalty and promotion path segments for WebApi.RmsApiBuilder.addServiceCategory.
 * Segments that share a prefix, such as promotions and promotions/redeem, name separate endpoints,
 * and val returns each unchanged.
 */
package com.calrobex.api.constant;

/**
 * Service categories of the loyalty scheme: the user's account, its rules and the promotions.
 */
public enum RMSLoyaltyApi {
    LOYALTY_USER("loyalty/user"),
    LOYALTY_RULES_BURN("loyalty/rules/burn"),
    LOYALTY_RULES_EARN("loyalty/rules/earn"),
    PROMOTIONS("promotions"),
    PROMOTION_REDEEM("promotions/redeem"),
    PROMOTION_CLOSE_LOOP("promotions/closeloop");

    private final String value;

    RMSLoyaltyApi(String value) {
        this.value = value;
    }

    public String val() {
        return value;
    }
}
