/*
 * Reads a local version file on a background thread and reports the result through the
 * UpdateManager's handler. The path comes from manager.versionUrl, and the parsed fields go into
 * manager.versionInfo, updateParam and updateType. Then one message is sent: 3 or 6 based on
 * manager.fsVersionNum, or 5 if opening or parsing throws.
 */
package cn.fentevex.update;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

final class LocalUpgradeThread extends Thread {

	final UpdateManager manager;
	
	public LocalUpgradeThread(UpdateManager um) {
		manager = um;
	}
	
	@Override
	public final void run() {
		super.run();
    	
    	// Declared outside the try so that the finally block can close it; it stays null if the
    	// file cannot be opened.
    	InputStream is = null;
    	try {
    		// 打开本地版本文件
    		File file = new File(manager.versionUrl);
        	is = new FileInputStream(file);
    		// 解析版本信息
        	manager.versionInfo = manager.parseVersionInfo(is);
    		// If parsing returns null, no message is sent at all.
    		if(manager.versionInfo != null) {
    			if(manager.versionInfo != null) {

    				// FS版本号
    				Integer.valueOf(manager.versionInfo.containsKey("fsversionnum") ? 
									manager.versionInfo.get("fsversionnum") : "0").intValue();
    				
					// FS更新包地址
					String damFsPath = manager.versionInfo.containsKey("fsparam") ? 
									   manager.versionInfo.get("fsparam") : null;
										
					// 下载信息
					// 升级类型
					manager.updateParam = damFsPath;
					// 升级包地址
					manager.updateType = 5;
					
					// 根据当前FS版本选择回调结果
					if(manager.fsVersionNum >= 3) {
						manager.handler.sendEmptyMessage(3);
					}
					else {
						manager.handler.sendEmptyMessage(6);
					}
    			}
    		}
        }
        // 更新状态出错
        catch(Exception e) {
        	e.printStackTrace();
        	manager.handler.sendEmptyMessage(5);
        } 
        finally {
        	try {
				if(is != null) {
					is.close();
				}
			} catch (Exception e) {
			}
        }
	}
}
