/*
 * Runs the update check off the main thread: it fetches the version XML from manager.versionUrl,
 * parses it with manager.parseVersionInfo, and decides whether a newer build exists. In component
 * mode it compares the server's kernel and file-system numbers with those given to the
 * UpdateManager constructor. In local mode it compares the app's versionCode with the server's
 * "version" entry. Results go into manager.updateType and manager.updateParam before an empty
 * message is sent to manager.handler, so UpdateHandler reads those fields only after they are
 * written.
 */
package cn.fentevex.update;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import cn.fentevex.CommonOperatorFuction.DeviceOperatorUtil;

final class CheckVersionThread extends Thread {

	final UpdateManager manager;
	
	public CheckVersionThread(UpdateManager um) {
		manager = um;
	}
	
	@Override
	public final void run() {
		super.run();
    	// Result codes map to handler messages: 1 sends 3 (new version), -1 sends 5 (error), and 0
    	// sends 4 (already latest).
    	int code = checkVersion();
    	
    	// 1: 有更新;  0:无更新;	 -1:更新状态错误;	
    	if(code == 1) {
    		manager.handler.sendEmptyMessage(3);
    	}
    	else if(code == -1) {
    		manager.handler.sendEmptyMessage(5);
    	}
    	else {
    		manager.handler.sendEmptyMessage(4);
    	}
	}
	
    /**
     * 检查是否有更新版本
     * @return 1 有更新, 0 无更新, -1 更新状态出错
     */
	private int checkVersion() {
    	int code = 0;
    	
    	// 获取当前应用软件版本号
    	int curCode = DeviceOperatorUtil.getVersionCode(manager.context);
    	
    	InputStream is = null;
    	try {
    		
    		// 建立URL连接
        	URL url = new URL(manager.versionUrl);

        	HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        	// Connect and read each give up after 3000 ms; a timeout throws and is reported as -1.
        	conn.setConnectTimeout(3 * 1000);
        	conn.setReadTimeout(3 * 1000);
        	conn.setRequestMethod("GET");
      
        	conn.connect();
        	int state = conn.getResponseCode();
        	// Any status other than 200 leaves code at 0, so the caller is told it already has the
        	// latest version.
        	if (state == HttpURLConnection.HTTP_OK) {
        		// 通过此字节输入流读取内容
        		is = conn.getInputStream();
    		
        		// 解析版本信息
        		manager.versionInfo = manager.parseVersionInfo(is);
        		// parseVersionInfo returns a new map or throws, so this branch runs whenever
        		// parsing succeeds. In local mode, updateType becomes the server "version" with
        		// its dots already stripped. For example, "1.2.3" becomes 123, and code is 1 only
        		// when that exceeds the app's versionCode, such as 122.
        		if(manager.versionInfo != null) {
        			// 普通模式
        			if(!manager.localMode) {
        				// ver
        				int newVersionKernel = 0;
        				int newVersionFs = 0;
    				
        				// 路径
        				String newKernelParam = null;
        				String newFsParam = null;
    				
        				// A missing key counts as version 0 and never triggers an update; a
        				// non-numeric value throws NumberFormatException, which the catch below
        				// turns into -1.
        				if(manager.versionInfo.containsKey("kernelversionnum"))
        					newVersionKernel = Integer.valueOf(manager.versionInfo.get("kernelversionnum")).intValue();
    				
        				if(manager.versionInfo.containsKey("fsversionnum"))
        					newVersionFs = Integer.valueOf(manager.versionInfo.get("fsversionnum")).intValue();
    				
        				if(manager.versionInfo.containsKey("kernelparam"))
        					newKernelParam = manager.versionInfo.get("kernelparam");
    				
        				if(manager.versionInfo.containsKey("fsparam"))
        					newFsParam = manager.versionInfo.get("fsparam");
    				
        				// 升级内核和文件系统
        				if (newVersionKernel > manager.kernelVersionNum && newVersionFs > manager.fsVersionNum) {
        					// Example: with installed kernel 3 and fs 14, a server kernel 5 and fs
        					// 15 gives type 4, and updateParam is the fsparam value, then "@",
        					// then the kernelparam value.
        					manager.updateType = 4;
        					manager.updateParam = newFsParam + "@" + newKernelParam;
        					code = 1;
        				}
        				else {
        					// 升级内核
        					if (newVersionKernel > manager.kernelVersionNum) {
        						// Reached only when the two are not both newer, so at most one of
        						// this branch and the next one runs.
        						manager.updateType = 2;
        						manager.updateParam = newKernelParam;
        						code = 1;
        					}
    				
        					// 升级文件系统
        					if (newVersionFs > manager.fsVersionNum) {
        						manager.updateType = 3;
        						manager.updateParam = newFsParam;
        						code = 1;
        					}
        				}
        			}
        			// 老版本升级模式
        			else {
        				// 软件版本号(去掉.号), 使用int形式
        	    		manager.updateType = manager.versionInfo.containsKey("version") ? 
        	    							 Integer.valueOf(manager.versionInfo.get("version")).intValue() : 0;
    	    		
        	    		// 判断升级状态:  1 有更新,	0 无更新
        	    		code = (manager.updateType > curCode) ? 1 : 0;
        			}
        		}
        	}
        }
        // 更新状态出错
        catch(Exception e) {
        	// Bad URLs, network failures, XML parse errors and number format errors all end up
        	// here alike.
        	code = -1;
        } 
        finally {
        	// A failure to close is ignored so it cannot change the code already chosen.
        	try {
				if(is != null) {
					is.close();
				}
			} catch (Exception e) {
			}
        }
        
        return code;
    }
}
