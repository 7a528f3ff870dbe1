/*
 * Sends each log message as a JSON command through TRTCCloud's experimental API. Every message is
 * tagged with module "AtomicXCore-Live" and the file name given at construction, and info and
 * error call log with levels 0 and 2.
 */
package app.live;

import android.content.Context;
import android.util.Log;

import com.tencent.liteav.base.ContextUtils;
import com.tencent.trtc.TRTCCloud;

import org.json.JSONException;
import org.json.JSONObject;

public final class TuikitLogger {
    public final String fileName;

    public TuikitLogger(String fileName) {
        this.fileName = fileName;
    }

    public final void info(String message) {
        log(0, message);
    }

    public final void error(String message) {
        log(2, message);
    }

    public final void log(int level, String message) {
        String module = "AtomicXCore-Live";

        // If no application context is set yet, it asks ContextUtils to initialize one from native
        // "liteav" a single time. If the context is still null, the message is dropped without any
        // output.
        Context context = ContextUtils.getApplicationContext();
        if (context == null) {
            ContextUtils.initContextFromNative("liteav");
            context = ContextUtils.getApplicationContext();
        }
        if (context == null) {
            return;
        }

        // The command sent is {"api":"TuikitLog","params":{level, message, module, file, line}},
        // with line always 0. A JSONException is only written to the Android log.
        try {
            JSONObject logParam = new JSONObject();
            logParam.put("level", level);
            logParam.put("message", message);
            logParam.put("module", module);
            logParam.put("file", this.fileName);
            logParam.put("line", 0);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("api", "TuikitLog");
            jsonObject.put("params", logParam);

            String logStr = jsonObject.toString();
            TRTCCloud.sharedInstance(context).callExperimentalAPI(logStr);
        } catch (JSONException e) {
            Log.e("Logger", e.toString());
        }
    }
}
