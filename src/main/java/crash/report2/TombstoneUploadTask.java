/*
 * Uploads one crash in three steps. It asks the report server for an upload token, sends a gzipped
 * JSON description of the tombstone to the object host that the token names, and, only if that
 * upload returns 200, posts a report that points at the uploaded object. The token from the first
 * step feeds both later steps, and needReport gates the last one. Files in the workspace directory
 * supply user, memory, network and extension data. The callback receives the final report
 * response, or is invoked directly with a freshly built HttpResult when the object upload did not
 * succeed.
 */
package crash.report2;

import static crash.report2.ExceptionReportingClientImpl.LOG;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import app.utils.ApplicationUtils;
import app.ids.DeviceIds;
import app.utils.FileUtils;
import app.utils.HttpUtils;
import app.utils.MD5Utils;
import app.utils.MemoryInfoUtils;

import crash.report.UserInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TombstoneUploadTask implements Runnable {

  public final ExceptionReportingClientImpl reporter;
  public final File workspace;
  public final HttpUtils.HttpCallback callback;
  public final Tombstone tombstone;

  public TombstoneUploadTask(ExceptionReportingClientImpl reporter, File workspace, HttpUtils.HttpCallback callback, Tombstone tombstone) {
      this.reporter = reporter;
      this.workspace = workspace;
      this.callback = callback;
      this.tombstone = tombstone;
  }

  @Override
  public void run() {
      ExceptionReportingClientImpl reporter = this.reporter;
      File workspace = this.workspace;
      HttpUtils.HttpCallback callback = this.callback;
      Tombstone tombstone = this.tombstone;

        // 请求上传Token
        NosTokenInfo tokenInfo = null;
        LOG.log(4, "requestNosToken start");
        // The keys of this map are joined with commas into the token request; an empty or missing
        // map means no token is requested, tokenInfo stays null and the callback gets the fallback
        // result.
        HashMap<String, UserInfo> userInfos = (HashMap<String, UserInfo>) FileUtils.readObject(new File(workspace, "user.info"));
        if (userInfos == null || userInfos.isEmpty()) {
            String content = "reportException, invalid user info: " + userInfos;
            LOG.log(6, content);
        } else {
            String appkeys = TextUtils.join(",", userInfos.keySet());
            String url = ExceptionReportingClientImpl.reportServer() + String.format("/client/nos/upload-token?appIdentity=%s&appVersion=%s&marvelIds=%s", reporter.context.getPackageName(), ApplicationUtils.getApplicationVersionName(), appkeys);
            LOG.log(3, "requestNosToken url = " + url);
            // No callback is passed, and the returned result is used right here.
            HttpUtils.HttpResult result = HttpUtils.request(url, 1, null, null, null, false);
            if (result.statusCode == 200 && result.body != null) {
                LOG.log(3, "requestNosToken responseBody = " + new String(result.body));
                try {
                    // The expected body is {code, data:{token, bucketName, objectName, host}}; a
                    // code other than 200, a missing key or unparsable JSON all leave tokenInfo
                    // null.
                    JSONObject jo = new JSONObject(new String(result.body));
                    int code = jo.getInt("code");
                    if (code == 200) {
                        jo = jo.getJSONObject("data");
                        NosTokenInfo tokenInfo2 = new NosTokenInfo();
                        tokenInfo2.token = jo.getString("token");
                        tokenInfo2.bucketName = jo.getString("bucketName");
                        tokenInfo2.objectName = jo.getString("objectName");
                        tokenInfo2.host = jo.getString("host");
                        tokenInfo = tokenInfo2;
                    } else {
                        String content = "reportException, request NosToken result error,code = " + code;
                        LOG.log(6, content);
                    }
                } catch (Throwable e) {
                    LOG.logException("reportException, getNosToken parse result error", e);
                }
                LOG.log(3, "requestNosToken result = " + tokenInfo);
            } else {
                String content = "reportException, request NosToken failed,code = " + result.statusCode;
                LOG.log(6, content);
            }
        }

        // 上传崩溃堆栈
        boolean needReport = false;
        if (tokenInfo != null) {
            byte[] bytes = null;
            LOG.log(4, "uploadTombstone start");
            String host = tokenInfo.host;
            String protocol = "https://";
            if (!host.startsWith("http")) {
                host = protocol + host;
            }
            JSONObject jo = new JSONObject();
            try {
                jo.put("exceptionName", tombstone.getSignalInfo());
                jo.put("exceptionMessage", "");
                jo.put("exceptionProcess", tombstone.getProcessName());
                jo.put("exceptionThread", tombstone.getThreadName());
                jo.put("exceptionIdentity", tombstone.getExceptionIdentifier());
                jo.put("keyStack", tombstone.getTopFrame());
                jo.put("extension", "");
                jo.put("cpuAbi", tombstone.getAbi());
                boolean knownType = true;
                // Maps tombstone types to the server's code pair: 2 → (1, 2), 3 → (1, 1), 4 → (2,
                // 0); the default branch labels 2, 3 and 4 as JAVA_CRASH, NATIVE_CRASH and ANR.
                switch (tombstone.getType()) {
                    case 2:
                        jo.put("exceptionType", 1);
                        jo.put("subExceptionType", 2);
                        break;
                    case 3:
                        jo.put("exceptionType", 1);
                        jo.put("subExceptionType", 1);
                        break;
                    case 4:
                        jo.put("exceptionType", 2);
                        jo.put("subExceptionType", 0);
                        break;
                    default:
                        // An unlisted type skips everything below, so bytes stays null and neither
                        // the upload nor the report happens.
                        knownType = false;
                        int type = tombstone.getType();
                        // Only type 1 can get a name here, since 2, 3 and 4 are handled above; any
                        // other value is labelled "null".
                        String typeName = type == 1 ? "UNKNOWN"
                                : type == 2 ? "JAVA_CRASH"
                                : type == 3 ? "NATIVE_CRASH"
                                : type == 4 ? "ANR" : "null";
                        String content = "generateExceptionNosInfo, unknown exception type:" + typeName;
                        LOG.log(6, content);
                        break;
                }
                if (knownType) {
                    // originalLog joins the reporter text, the metadata JSON and the tombstone
                    // text, with blank lines between them.
                    String originalLog = reporter + "\n\n" + tombstone.metadata + "\n\n" + tombstone;
                    jo.put("originalLog", originalLog);
                    JSONArray ja = new JSONArray();
                    // Each native library with a build id becomes one {name, uuid} entry.
                    for (Map.Entry<String, String> entry : tombstone.getLibraryBuildIds().entrySet()) {
                        JSONObject jo2 = new JSONObject();
                        jo2.put("name", entry.getKey());
                        jo2.put("uuid", entry.getValue());
                        ja.put(jo2);
                    }
                    jo.put("libsOfExceptionStack", ja);
                    String backtrace = tombstone.getBacktrace();
                    jo.put("backtrace", backtrace);
                    long threadId = tombstone.getThreadId();
                    // The value of getThreadId is sent as threadIndex; for an ANR tombstone this
                    // is the pid from the header line, or 0.
                    jo.put("threadIndex", threadId);
                    String json = jo.toString();
                    String content = "generateExceptionNosInfo, json = " + json;
                    LOG.log(3, content);
                    // org.json escapes / as \/; undoing it keeps paths such as library names
                    // readable in the payload.
                    json = json.replace("\\/", "/");
                    byte[] bytes2 = json.getBytes(Charset.forName("UTF-8"));
                    try {
                        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes2);
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(byteArrayOutputStream);
                        byte[] buffer = new byte[4096];
                        // Streams the JSON through the gzip stream in 4096-byte chunks; read
                        // returns -1 at the end, which the len <= 0 check stops on.
                        while (true) {
                            int len = byteArrayInputStream.read(buffer, 0, buffer.length);
                            if (len <= 0) {
                                break;
                            }
                            gZIPOutputStream.write(buffer, 0, len);
                        }
                        // The gzip stream must be closed before toByteArray so that its trailer is
                        // written; reading earlier would give a truncated archive.
                        gZIPOutputStream.close();
                        byteArrayInputStream.close();
                        byte[] result = byteArrayOutputStream.toByteArray();
                        byteArrayOutputStream.close();
                        bytes = result;
                    } catch (Throwable e) {
                        LOG.logException("gZip error", e);
                    }
                }
            } catch (Exception e) {
                LOG.logException("generateExceptionNosInfo, caught exception", e);
            }
            if (bytes == null) {
                String content = "uploadTombstone failed,generateExceptionNosInfo == null";
                LOG.log(6, content);
            } else {
                String url = String.format("%s/%s/%s?offset=0&complete=true&version=1.0", host, tokenInfo.bucketName, tokenInfo.objectName);
                LOG.log(3, "uploadTombstone,url = " + url);
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Host", tokenInfo.host);
                // Content-Length is the size of the compressed bytes, not the length of the JSON.
                headers.put("Content-Length", "" + bytes.length);
                headers.put("Content-Type", "text/plain");
                String md5;
                try {
                    // The MD5 is taken over the gzipped bytes. BigInteger drops leading zeros, so
                    // %032x pads back to 32 hex digits: a digest that starts with 0x0a prints as
                    // "0a..." rather than "a...".
                    byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
                    md5 = String.format("%032x", new BigInteger(1, digest));
                } catch (Exception e) {
                    MD5Utils.LOG.logException("md5, caught exception", e);
                    // If the MD5 digest cannot be computed, the header is still put, with a null
                    // value.
                    md5 = null;
                }
                headers.put("Content-MD5", md5);
                headers.put("x-nos-token", tokenInfo.token);
                String content = "uploadTombstone,headers = " + headers;
                LOG.log(3, content);
                HttpUtils.HttpResult response = HttpUtils.request(url, 2, headers, bytes, null, false);
                // Only a 200 with a non-null body counts as success and enables the report step.
                if (response.statusCode == 200 && response.body != null) {
                    needReport = true;
                    LOG.log(3, "uploadTombstone responseBody = " + new String(response.body));
                } else {
                    needReport = false;
                    String content2 = "uploadTombstone failed,code = " + response.statusCode;
                    LOG.log(6, content2);
                }
            }
        }

        if (needReport) {
            // 上传堆栈上传结果
            Map<String, String> headers = new HashMap<String, String>();
            headers.put("Content-Type", "application/json;charset=utf-8");
            LOG.log(4, "generateExceptionReport, workspace:" + workspace);
            byte[] bytes = null;
            // The do/while(false) acts as a block that any break leaves early; bytes is set only
            // at the end of the success path.
            do {
                if (workspace == null || !workspace.isDirectory()) {
                    break;
                }
                if (tombstone == null) {
                    break;
                }
                LOG.log(3, "generateExceptionReport, tombstone:\n" + tombstone);
                ApplicationInfo2 metadata = tombstone.metadata;
                // Without metadata no report body is built.
                if (metadata == null) {
                    String content = "generateExceptionReport, read application info failed.";
                    LOG.log(4, content);
                    break;
                }
                try {
                    JSONObject jRoot = new JSONObject();
                    jRoot.put("marvelSdkVersion", "1.0.16-SNAPSHOT");

                    long timestamp = 0;
                    try {
                        // Takes the first line that starts with "Timestamp: " followed by digits,
                        // in any case; a missing line, or a value too large for a long, leaves 0.
                        Pattern pattern = Pattern.compile("^Timestamp: ([0-9]+)", Pattern.MULTILINE | Pattern.CASE_INSENSITIVE);
                        Matcher matcher = pattern.matcher(tombstone.rawContent);
                        if (matcher.find()) {
                            timestamp = Long.parseLong(Objects.requireNonNull(matcher.group(1)));
                        }
                    } catch (Exception e) {
                        timestamp = 0;
                        Tombstone.LOG.logException("getTimestamp, caught exception", e);
                    }
                    jRoot.put("timestamp", timestamp);
                    // App fields come from tombstone.metadata, while the device id is read through
                    // the reporter's context.
                    jRoot.put("appIdentity", metadata.packageName);
                    jRoot.put("appVersion", metadata.versionName);
                    jRoot.put("appStartTime", metadata.startTime);
                    jRoot.put("appBuildType", metadata.buildType);
                    jRoot.put("marvelDeviceId", DeviceIds.getDeviceId(reporter.context));
                    JSONObject jExceptionNosInfo = new JSONObject();
                    jExceptionNosInfo.put("objectName", tokenInfo.objectName);
                    jExceptionNosInfo.put("bucketName", tokenInfo.bucketName);
                    jRoot.put("exceptionNosInfo", jExceptionNosInfo);
                    JSONObject jMemoryInfo = new JSONObject();
                    // memory.info is optional; without it all three memory fields are 0.
                    MemoryInfoUtils.MemoryInfo info = (MemoryInfoUtils.MemoryInfo) FileUtils.readObject(new File(workspace, "memory.info"));
                    if (info != null) {
                        jMemoryInfo.put("free", info.availMem);
                        jMemoryInfo.put("size", info.totalMem);
                        // usable is total minus available, so totalMem 4000 and availMem 1500 give
                        // 2500, while free carries availMem itself.
                        jMemoryInfo.put("usable", info.totalMem - info.availMem);
                    } else {
                        jMemoryInfo.put("free", 0);
                        jMemoryInfo.put("size", 0);
                        jMemoryInfo.put("usable", 0);
                    }
                    JSONObject jDeviceInfo = new JSONObject();
                    jDeviceInfo.put("osVersion", Build.VERSION.RELEASE);
                    // On API 21 and later SUPPORTED_ABIS is sent; older devices send CPU_ABI, plus
                    // CPU_ABI2 when it is not empty.
                    jDeviceInfo.put("supportAbis", new JSONArray(Arrays.asList(Build.VERSION.SDK_INT >= 21 ? Build.SUPPORTED_ABIS : (!TextUtils.isEmpty(Build.CPU_ABI2) ? new String[]{Build.CPU_ABI, Build.CPU_ABI2} : new String[]{Build.CPU_ABI}))));
                    // 检查常见的 su 路径
                    boolean rooted = false;
                    try {
                        // Any listed path that exists sets root to true; an exception during the
                        // check keeps whatever was found before it.
                        for (String path : DeviceIds.SU_PATHS) {
                            if (new File(path).exists()) {
                                rooted = true;
                                break;
                            }
                        }
                    } catch (Exception e) {
                    }
                    jDeviceInfo.put("root", rooted);
                    // network.info holds a string; a missing or empty value becomes "UNKNOWN".
                    String network = (String) FileUtils.readObject(new File(workspace, "network.info"));
                    if (network == null || network.isEmpty()) {
                        network = "UNKNOWN";
                    }
                    jDeviceInfo.put("network", network);
                    StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
                    // Storage sizes are block counts times block size, so 1000000 blocks of 4096
                    // bytes give 4096000000 bytes; the free size uses available blocks.
                    jDeviceInfo.put("storage", statFs.getBlockCountLong() * statFs.getBlockSizeLong());
                    StatFs freeStatFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
                    jDeviceInfo.put("storageFree", freeStatFs.getAvailableBlocksLong() * freeStatFs.getBlockSizeLong());
                    jDeviceInfo.put("memoryInfo", jMemoryInfo);
                    jDeviceInfo.put("name", Build.PRODUCT);
                    jDeviceInfo.put("brand", Build.BRAND);
                    jDeviceInfo.put("model", Build.MODEL);
                    jDeviceInfo.put("apiLevel", Build.VERSION.SDK_INT);
                    jRoot.put("deviceInfo", jDeviceInfo);
                    JSONObject jSdkInfos = new JSONObject();
                    // user.info is read again here, and sdkInfos and the body are produced only
                    // when the map has entries.
                    HashMap<String, UserInfo> reportUserInfos = (HashMap<String, UserInfo>) FileUtils.readObject(new File(workspace, "user.info"));
                    if (reportUserInfos == null || reportUserInfos.isEmpty()) {
                        LOG.log(6, "generateExceptionReport, invalid user info: " + reportUserInfos);
                    } else {
                        HashMap<String, String> extensionInfos = FileUtils.readObject(new File(workspace, "extension.info"), new HashMap<String, String>());
                        // Each user.info key yields one sdkInfos entry; null strings are sent as
                        // empty, and extension is taken from extension.info under the same key, or
                        // empty.
                        for (Map.Entry<String, UserInfo> entry : reportUserInfos.entrySet()) {
                            JSONObject jSdkInfo = new JSONObject();
                            String userId = entry.getValue().userId;
                            jSdkInfo.put("userId", userId == null ? "" : userId);
                            String deviceId = entry.getValue().deviceId;
                            jSdkInfo.put("deviceId", deviceId == null ? "" : deviceId);
                            Objects.requireNonNull(entry.getValue());
                            jSdkInfo.put("appKey", "");
                            String sdkVersion = entry.getValue().sdkVersion;
                            jSdkInfo.put("sdkVersion", sdkVersion == null ? "" : sdkVersion);
                            jSdkInfo.put("extension", extensionInfos.containsKey(entry.getKey()) ? extensionInfos.get(entry.getKey()) : "");
                            jSdkInfos.put(entry.getKey(), jSdkInfo);
                        }
                        jRoot.put("sdkInfos", jSdkInfos);
                        String content = "generateExceptionReport, json content:\n:" + jRoot.toString(2).replace("\\/", "/");
                        LOG.log(3, content);
                        // The compact form is sent, with \/ unescaped as in the upload payload;
                        // the indented form above is only logged.
                        bytes = jRoot.toString().replace("\\/", "/").getBytes(Charset.forName("UTF-8"));
                        break;
                    }
                } catch (Exception e) {
                    LOG.logException("generateExceptionReport, caught exception", e);
                }
            } while (false);
            String url = ExceptionReportingClientImpl.reportServer() + "/client/android/v2/report/exception";
            LOG.log(3, "reportException, url = " + url);
            // The callback passed to this task receives the response to this request.
            HttpUtils.request(url, 5, headers, bytes, callback, true);
        } else {
            // When no token was obtained, or the upload was skipped or failed, the callback is
            // invoked at once with a freshly constructed HttpResult instead of a server response.
            callback.onResult(new HttpUtils.HttpResult());
        }
    }
}
