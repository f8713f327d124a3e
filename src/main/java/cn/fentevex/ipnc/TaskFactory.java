/*
 * Holds only a reference to its FtpManager, which runCommand passes to each task it creates.
 */
package cn.fentevex.ipnc;

final class TaskFactory {

    final FtpManager manager;

    TaskFactory(FtpManager ipncFtpFactory) {
        manager = ipncFtpFactory;
    }
}
