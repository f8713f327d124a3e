/*
 * Carries a status code and result text from an operation; the no-argument constructor leaves them
 * 0 and null.
 */
package cn.fentevex.ipnc.model;

/**
 * 调用结果实体类
 */
public final class OperationResult {
    /** 状态码 */
    public int statusCode;
    /** 结果数据 */
    public String resultData;

    public OperationResult() {
    }

    public OperationResult(int statusCode, String resultData) {
        this.statusCode = statusCode;
        this.resultData = resultData;
    }

    @Override
    public final String toString() {
        // Prints both fields as is, so a null resultData shows as "null".
        return "{statusCode=" + statusCode + ",resultData=" + resultData + "}";
    }

}
