package com.example.resoucemanager.Entity;

/**
 * One storage volume row: its name and folder path, used and total size texts and the used
 * percent.
 */
public class SDCardsItem extends BaseItem {
    private String usedSize;
    private String total;
    private int percent;

    public String getUsedSize() {
        return usedSize;
    }

    public void setUsedSize(String usedSize) {
        this.usedSize = usedSize;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }
}
