/*
 * Builds every signed server request as a form post to BASE_URL. The fields are cmd, channel, a
 * device string, the time, the app version, an MD5 signature of those five, and the stored uid and
 * token. Callers add their own parameters to the returned builder and then build and execute it.
 */
package com.brivolix.catv.utils;

import android.content.Context;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

public class ApiUtils {

    public static final String BASE_URL = "https://api.example/";

    public static String getChannel() {
        return "2";
    }

    /**
     * The text that commonsign signs (MD5Util.encode of it).
     */
    public static String reuqestEncode(String cmd, String channel, String imei, String time, String version) {
        // The order and spelling matter, since commonsign hashes exactly this text. With cmd
        // getCircleList it begins "cmd=getCircleList&channel=2&imei=".
        return "cmd=" + cmd + "&channel=" + channel + "&imei=" + imei + "&time=" + time + "&version=" + version;
    }

    /**
     * A signed request of cmd with the stored uid and token, as the screens build it by hand.
     */
    public static PostFormBuilder post(Context context, String cmd) {
        long time = System.currentTimeMillis();
        // The imei field is the manufacturer and the model joined with no separator, not a
        // hardware identifier.
        String imei = SystemUtil.getDeviceFactory() + SystemUtil.getDeviceType();
        String version = APKVersionCodeUtils.getVerName(context);
        SPUtils.getInstance(context);
        return OkHttpUtils.post().url(BASE_URL)
                .addParams("cmd", cmd)
                .addParams("channel", getChannel())
                .addParams("imei", imei)
                .addParams("time", time + "")
                .addParams("version", version)
                .addParams("commonsign", MD5Util.encode(reuqestEncode(cmd, getChannel(), imei, String.valueOf(time), version)))
                .addParams("uid", String.valueOf(SPUtils.get("user_id", 0)))
                .addParams("token", (String) SPUtils.get("user_token", ""));
    }
}
