/*
 * Holds SD card state: inserted and recording flags plus remaining and used space as text, with
 * setters and a one-line text form.
 */
package cn.fentevex.ipnc.model;

/**
 * SD卡信息
 */
public final class DiskStatus {
    /** 是否插入SD卡 */
    public boolean isInsertSdCard;
    /** 是否正在录像中 */
    public boolean isRecording;
    public String leftDiskSize;
    public String usedDiskSize;

    public DiskStatus(boolean isInsertSdCard, boolean isRecording,
                      String leftDiskSize, String usedDiskSize) {
        this.isInsertSdCard = isInsertSdCard;
        this.isRecording = isRecording;
        this.leftDiskSize = leftDiskSize;
        this.usedDiskSize = usedDiskSize;
    }

    public final void setIsinsertSDCard(boolean isInsertSdCard) {
        this.isInsertSdCard = isInsertSdCard;
    }

    public final void setRecording(boolean isRecording) {
        this.isRecording = isRecording;
    }

    public final void setLeftDiskSize(String leftDiskSize) {
        this.leftDiskSize = leftDiskSize;
    }

    public final void setUsedDiskSize(String usedDiskSize) {
        this.usedDiskSize = usedDiskSize;
    }

    @Override
    public final String toString() {
        // Prints the sizes exactly as stored strings, so their units are whatever the caller
        // supplied; the keys are fixed labels that differ from the field names in case.
        return "{IsinsertSDCard=" + isInsertSdCard + ",IsRecording=" + isRecording + ",leftDiskSize=" + leftDiskSize + ",usedDiskSize=" + usedDiskSize + "}";
    }

}
