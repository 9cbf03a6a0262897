/*
 * Plain holder for one candy ledger row. The amount is stored as signed text rather than a number,
 * so no arithmetic is done here.
 */
package com.app.libs.bean;

/**
 * 糖果收支明细 (one income or expense row).
 */
public class CandyModle extends BaseModle {
    private String title;
    private String amount;//e.g. "+10" / "-5"
    private String time;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
