package cn.fentevex.ipnc;

/**
 * Maps a request code (BindOperation, 1-based) to its case in UserApiClient.sendRequest.
 */
final class CommandCodeMap {
    /**
     * Entry i holds code i + 1, e.g. commandIndex[4] is 5 (LOGIN_BIND). Keep it in step with
     * BindOperation.
     */
    static final int[] commandIndex = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17};
}
