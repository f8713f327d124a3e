/*
 * Base Runnable for work done on behalf of a UserApiClient; subclasses implement run and reach the
 * client through owner.
 */
package cn.fentevex.ipnc;

abstract class SdkTask implements Runnable {
    final UserApiClient owner;

    private SdkTask(UserApiClient apiClient) {
        this.owner = apiClient;
    }

    SdkTask(UserApiClient apiClient, byte b) {
        this(apiClient);
    }

    @Override
    public abstract void run();
}
