/*
 * Order fields that Gson fills by field name; amount is kept as text.
 */
package com.lanrenia.welfareh5sdk.data;

/**
 * An order the game asks to pay, passed as JSON in "order_info" (read by Gson).
 */
public class OrderInfo {
    public String cpOrderId;
    public String productId;
    public String productName;
    /** Price in yuan, e.g. "6.00". */
    public String amount;
}
