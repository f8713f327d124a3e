/*
 * HTTP GET helpers built on Apache HttpClient for two kinds of target. getClientInfo and
 * getPhoneUserInfo call a fixed registration server through requestUrl, which appends fixed
 * credentials to the query string. queryDevice and queryDeviceWithParams build a camera vb.htm URL
 * and go through queryUrl with HTTP Basic auth. Two download methods stream a file from the camera
 * to local storage after isInsideFolder confirms the target path stays inside the intended folder.
 * Each maps a 200 reply to 200 and a 401 to 401; other statuses and exceptions caught inside
 * become 504.
 */
package cn.fentevex.ipnc;

import android.util.Base64;

import cn.fentevex.ipnc.model.OperationResult;
import cn.fentevex.ipnc.util.DownloadProgressListener;
import cn.fentevex.ipnc.util.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/**
 * HTTP通讯
 *
 */
final class CameraHttp {
        /**
         * 通过远程检测IPNC是否在线并返回IPNC的注册信息
         */
        static OperationResult getClientInfo(String ipncId) {
            // ipncId is appended as given; requestUrl later adds the credentials and strips
            // spaces.
            String urlStr = "http://www.camera-server.example/ipnc/php/client.php?ipncid=" + ipncId;
            return requestUrl(urlStr);
        }

        /**
         * 获取IPNC请求的参数请求
         */
        static OperationResult getPhoneUserInfo(String getUserInfo) {
            // getUserInfo is a ready-made query string; requestUrl adds the credentials after it
            // with '&'.
            String urlStr = "http://www.camera-server.example/ipnc/php/phone_user.php?" + getUserInfo;
            return requestUrl(urlStr);
        }

        /**
         * 请求url
         */
        private static OperationResult requestUrl(String urlStr) {

            OperationResult httpResponse = new OperationResult();
            StringBuilder bodyBuilder = new StringBuilder(100);

            // Credentials go into the query string, not a header; spaces are removed from each
            // part.
            final String userName = "phoneclient".toString().replace(" ", "");
            bodyBuilder.delete(0, bodyBuilder.length());
            bodyBuilder.append(urlStr).append("&username=").append(userName).append("&password=");

            final String passWord = "YOUR_PASSWORD".toString().replace(" ", "");
            bodyBuilder.append(passWord);

            // Every space in the final URL is dropped, including any inside the caller's
            // parameters.
            urlStr = bodyBuilder.toString().replace(" ", "");

            // 日志中不输出密码
            Logger.info("CommonNetConnection", "----urlstr = " + urlStr.replace(passWord, "****"), true);


            BufferedReader reader = null;

            HttpGet getMethod = new HttpGet(urlStr);

            // Here the timeouts are given to the client; the device helpers below attach them to
            // each request instead.
            BasicHttpParams params = new BasicHttpParams();
            // 设置连接超时和 Socket 超时
            HttpConnectionParams.setConnectionTimeout(params, 5000);
            HttpConnectionParams.setSoTimeout(params, 10000);
            HttpClient client = new DefaultHttpClient(params);

            try {

                // A connection or read timeout throws and is reported as 504 by the catch.
                HttpResponse response = client.execute(getMethod);
                // 获取服务器端的返回
                HttpEntity entity = response.getEntity();

                int iResult = response.getStatusLine().getStatusCode();

                // Only a 200 reply has its body read; 401 passes through unchanged, and every
                // other code, like any exception, becomes 504.
                if (iResult == 200) {
                    reader = new BufferedReader(new InputStreamReader(entity.getContent()));

                    StringBuilder sb = new StringBuilder("");
                    String str;
                    // readLine strips line breaks and they are not re-added, so a body of "a\nb"
                    // becomes "ab".
                    while ((str = reader.readLine()) != null) {
                        sb.append(str);
                    }

                    httpResponse.statusCode = 200;
                    httpResponse.resultData = sb.toString();

                } else if (iResult == 401) {
                    httpResponse.statusCode = 401;
                } else {
                    httpResponse.statusCode = 504;
                }
            } catch (Exception e) {
                Logger.info("CommonNetConnection", "----Exception = " + e.toString(), false);
                httpResponse.statusCode = 504;
            } finally {

                // Runs on every path, so the reader opened for a 200 reply is closed even when
                // reading fails.
                Logger.info("CommonNetConnection", "-----HttpResponseData=" + httpResponse, false);
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        Logger.info("CommonNetConnection", "----IOException = " + e.toString(), false);
                    }
                }

            }

            return httpResponse;
        }

        /**
         * 下载人脸文件
         */
        static int downloadFaceFile(String IP, String DataPort, String userName, String userPass, String facefilepath, String facefilename) {

            // Downloads one face-detection file from the camera's vb.htm into facefilepath and
            // returns a bare status code of 200, 401 or 504.
            String urlstr = "http://" + IP + ":" + DataPort + "/vb.htm?getfacedetectfile=" + facefilename;
            urlstr = urlstr.replace(" ", "");
            Logger.info("CommonNetConnection", "----urlstr = " + urlstr, true);

            HttpGet getMethod = new HttpGet(urlstr);
            // HTTP Basic auth: "user:pass" is Base64-encoded with NO_WRAP so no newline ends up in
            // the header value.
            getMethod.addHeader("Authorization", "Basic "
                    + Base64.encodeToString((userName + ":" + userPass).getBytes(), Base64.NO_WRAP));

            BasicHttpParams params = new BasicHttpParams();
            // 设置连接超时和 Socket 超时
            HttpConnectionParams.setConnectionTimeout(params, 5000);
            HttpConnectionParams.setSoTimeout(params, 10000);
            HttpClient client = new DefaultHttpClient();
            // The 5 s connect and 10 s read timeouts travel with the request, since this client is
            // created without params.
            getMethod.setParams(params);
            FileOutputStream fos = null;
            InputStream inputStream = null;
            int iResult;
            try {

                HttpResponse response = client.execute(getMethod);
                // 获取服务器端的返回
                HttpEntity entity = response.getEntity();

                iResult = response.getStatusLine().getStatusCode();

                Logger.info("CommonNetConnection", "----code = " + iResult, true);

                if (iResult == 200) {

                    // The target folder is created on demand, including missing parents.
                    File filepath = new File(facefilepath);
                    if (!filepath.exists())
                        filepath.mkdirs();

                    Logger.info("CommonNetConnection", "----filepath = " + facefilepath, true);
                    File chartFile = new File(facefilepath + "/" + facefilename);
                    // The name must resolve inside facefilepath: "../x.jpg" canonicalises to the
                    // parent folder, fails the check, and ends as 504.
                    if (!isInsideFolder(new File(facefilepath + "/"), chartFile)) {
                        throw new IOException("invalid file name: " + facefilename);
                    }

                    Logger.info("CommonNetConnection", "----chartFile = " + chartFile, true);
                    // An existing regular file is deleted and FileOutputStream recreates it; a
                    // directory of that name is left alone and opening the stream then throws,
                    // giving 504.
                    if (chartFile.exists()) {
                        if (chartFile.isFile())
                            chartFile.delete();
                    } else {
                        chartFile.createNewFile();
                    }
                    // 开始下载文件
                    fos = new FileOutputStream(chartFile);

                    inputStream = entity.getContent();

                    byte[] bt_b = new byte[1024];
                    int len;
                    // Stops when read returns 0 or -1; each chunk is at most 1024 bytes.
                    while ((len = inputStream.read(bt_b)) > 0) {
                        fos.write(bt_b, 0, len);
                    }
                    iResult = 200;
                } else if (iResult == 401) {
                    iResult = 401;
                } else {
                    iResult = 504;
                }
            } catch (Exception e) {
                Logger.info("CommonNetConnection", "----Exception = " + e.toString(), false);
                iResult = 504;
            } finally {

                // Both streams are closed separately so one failing close does not skip the other.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        Logger.info("CommonNetConnection", "----IOException = " + e.toString(), false);
                    }
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        Logger.info("CommonNetConnection", "----IOException = " + e.toString(), false);
                    }
                }

            }

            return iResult;

        }

        /**
         * 查询设备参数
         */
        static OperationResult queryDevice(String IP, String Port, String userName, String userPass) {

            // The default query asks for the user table and the authority settings in one request.
            String getusertable = "paratest=user&paratest=authority";

            return queryDeviceWithParams(IP, Port, userName, userPass, getusertable, false);
        }

        /**
         * 查询设备参数
         */
        static OperationResult queryDeviceWithParams(String IP, String Port, String userName, String userPass, String getParam, boolean isGetAuth) {

            // getParam is appended as-is, so it may carry several paratest= pairs joined by '&'.
            String urlstr = "http://" + IP + ":" + Port + "/vb.htm?" + getParam;

            return queryUrl(urlstr, userName, userPass, isGetAuth);


        }

        /**
         * 请求url
         */
        static OperationResult queryUrl(String urlstr, String userName, String userPass, boolean isGetAuth) {

            // Shared by every device query: it strips spaces, adds Basic auth and maps the status
            // the same way as requestUrl.
            OperationResult httpResponse = new OperationResult();

            urlstr = urlstr.replace(" ", "");
            Logger.info("CommonNetConnection", "----urlstr = " + urlstr, true);

            HttpGet getMethod = new HttpGet(urlstr);
            getMethod.addHeader("Authorization", "Basic "
                    + Base64.encodeToString((userName + ":" + userPass).getBytes(), Base64.NO_WRAP));

            BasicHttpParams params = new BasicHttpParams();
            // 设置连接超时和 Socket 超时
            HttpConnectionParams.setConnectionTimeout(params, (!isGetAuth ? 5000 : 20000));
            HttpConnectionParams.setSoTimeout(params, (!isGetAuth ? 10000 : 60000));
            HttpClient client = new DefaultHttpClient();
            getMethod.setParams(params);
            BufferedReader reader = null;
            try {
                HttpResponse response = client.execute(getMethod);
                // 获取服务器端的返回
                HttpEntity entity = response.getEntity();

                int iResult = response.getStatusLine().getStatusCode();

                if (iResult == 200) {
                    StringBuilder sb = new StringBuilder("");
                    String str;
                    reader = new BufferedReader(new InputStreamReader(entity.getContent()));
                    while ((str = reader.readLine()) != null) {
                        sb.append(str);
                    }
                    httpResponse.resultData = sb.toString();
                    httpResponse.statusCode = 200;

                } else if (iResult == 401) {
                    httpResponse.statusCode = 401;
                } else
                    httpResponse.statusCode = 504;
            } catch (Exception e) {
                Logger.info("CommonNetConnection", "----Exception = " + e.toString(), false);
                httpResponse.statusCode = 504;
            } finally {

                Logger.info("CommonNetConnection", "-----HttpResponseData=" + httpResponse, false);
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        Logger.info("CommonNetConnection", "----IOException = " + e.toString(), false);
                    }
                }

            }

            return httpResponse;
        }

        static OperationResult downloadFile(String IP, String Port, String RecordName, DownloadProgressListener downLoadProgressListener) {

            OperationResult downloadOK = new OperationResult();
            // RecordName holds the file name and the local folder separated by one backslash (the
            // Java literal "\\\\" is the regex for a single backslash), so "a.avi\/sdcard/rec"
            // saves to "/sdcard/rec/a.avi". Without a backslash, sourString[1] throws here,
            // outside the try, so the caller gets the exception rather than a 504.
            String[] sourString = RecordName.split("\\\\");
            String fileName = sourString[0];    // 文件名
            String saveFileName = sourString[1] + "/" + fileName;

            // Unlike the other device requests, no Authorization header is added; the file is
            // fetched from sdget.htm.
            String mUrl = "http://" + IP + ":" + Port + "/sdget.htm?" + "FILE=" + fileName;

            mUrl = mUrl.replace(" ", "");

            HttpGet httpGet = new HttpGet(mUrl);

            BasicHttpParams httpParmans = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParmans, 10 * 1000);
            HttpConnectionParams.setSoTimeout(httpParmans, 20 * 1000);
            httpGet.setParams(httpParmans);

            HttpClient httpClient = new DefaultHttpClient();
            try {

                HttpResponse httpResponse = httpClient.execute(httpGet);
                HttpEntity httpEntity = httpResponse.getEntity();

                int iResult = httpResponse.getStatusLine().getStatusCode();

                // The body is only saved for 200; 401 and other codes return without touching the
                // disk.
                if (iResult == 200) {
                    InputStream is = httpEntity.getContent();
                    long file_max_size = httpEntity.getContentLength();

                    File file = new File(saveFileName);
                    // The resolved path must stay inside the folder taken from RecordName; a name
                    // containing ".." fails, and the stream is closed before the exception.
                    if (!isInsideFolder(new File(sourString[1] + "/"), file)) {
                        is.close();
                        throw new IOException("invalid file name: " + fileName);
                    }
                    // Missing parent folders are created; a failed createNewFile is only printed,
                    // and FileOutputStream then tries again.
                    if (!file.exists()) {
                        try {
                            file.getParentFile().mkdirs();
                            file.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    OutputStream os = new FileOutputStream(file);

                    byte[] bytes = new byte[1024];
                    int len = 0;
                    long percent = 0;
                    long curLength = 0;


                    // One percent in bytes: 250,000 bytes gives 2,500, so after 7,500 bytes
                    // percent becomes 3. An unknown length of -1 also divides to 0 here.
                    long percentfile = file_max_size / 100;

                    while ((len = is.read(bytes)) != -1) {
                        os.write(bytes, 0, len);

                        curLength += len;

                        // 文件长度未知或不足100字节时不计算进度
                        if (percentfile > 0) {
                            long percent_new = (curLength / (percentfile));
                            // The listener fires only when the percentage grows, at most once per
                            // chunk, so a chunk crossing several steps reports just the last.
                            if ((percent_new > percent)) {
                                percent = percent_new;

                                if (downLoadProgressListener != null) {
                                    downLoadProgressListener.onDownloadSize(percent);
                                }

                            }
                        }


                    }
                    os.flush();
                    os.close();
                    is.close();
                    // 200 is set only after the whole body has been written and both streams
                    // closed.
                    downloadOK.statusCode = 200;
                } else if (iResult == 401) {
                    downloadOK.statusCode = 401;
                } else
                    downloadOK.statusCode = 504;
            } catch (Exception e) {
                Logger.info("CommonNetConnection", "----Exception = " + e.toString(), false);
                downloadOK.statusCode = 504;

                Logger.info("CommonNetConnection", "-----HttpResponseData=" + downloadOK, false);
            }

            return downloadOK;
        }

        /**
         * Canonical paths resolve "..", "." and symbolic links before comparing. The trailing
         * separator stops a sibling such as /data/abcd from matching the folder /data/abc.
         */
        private static boolean isInsideFolder(File folder, File file) throws IOException {
            String base = folder.getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base += File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        }

    }
