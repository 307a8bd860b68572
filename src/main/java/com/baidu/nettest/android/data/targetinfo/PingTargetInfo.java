/*
 * Runs the system ping program against one host and keeps its output: parseTargetInfo stores the
 * host and a checked option string, and execute builds the argument list, waits for ping to exit,
 * and returns the joined output lines only on exit status 0.
 */
package com.baidu.nettest.android.data.targetinfo;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.nettest.android.data.testresult.PingTestRes;
import com.baidu.nettest.android.data.testresult.TestRes;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PingTargetInfo implements TargetInfo {
    public static final String TEST_TYPE = "2";

    String host;
    String param;

    @Override
    public void parseTargetInfo(Context context, JSONObject jsonObject) throws JSONException {
        host = jsonObject.getString("host");
        // param is optional; optString gives "" when it is absent, which selects the default "-c
        // 4".
        param = jsonObject.optString("param");
        if (TextUtils.isEmpty(param)) {
            param = "-c 4";
        } else {
            param = param.trim();
            boolean isValid = false;
            if (!TextUtils.isEmpty(param)) {
                // Only the first "-c" counts, and its count must parse as an int no larger than
                // 16; anything else, including a param with no "-c", falls back to "-c 4". E.g.
                // "-c 8 -W 2" is kept, "-c 20" becomes "-c 4", and "-c  8" splits into an empty
                // token after "-c" and also falls back.
                String[] arr = param.split(" ");
                for (int i = 0; i < arr.length; i++) {
                    if ("-c".equals(arr[i])) {
                        if (i + 1 < arr.length) {
                            try {
                                int value = Integer.parseInt(arr[i + 1]);
                                if (value <= 16) {
                                    isValid = true;
                                }
                            } catch (NumberFormatException e) {
                                isValid = false;
                            }
                        }
                        break;
                    }
                }
                if (!isValid) {
                    param = "-c 4";
                }
            } else {
                param = "-c 4";
            }
        }
    }

    @Override
    public String getTestType() {
        return TEST_TYPE;
    }

    @Override
    public TestRes execute() {
        PingTestRes result = null;
        if (host == null) {
            return result;
        }
        String target = host.trim();
        // A host starting with '-' would be read by ping as an option, so it is refused; such
        // hosts, blank ones and a missing host all give null.
        if (target.length() == 0 || target.startsWith("-")) {
            return result;
        }
        Process process = null;
        try {
            // Each option token and the host go in as separate arguments, so the trimmed host
            // always stays a single argument.
            List<String> command = new ArrayList<String>();
            command.add("ping");
            if (param != null) {
                for (String token : param.trim().split("\\s+")) {
                    if (token.length() > 0) {
                        command.add(token);
                    }
                }
            }
            command.add(target);
            process = Runtime.getRuntime().exec(command.toArray(new String[command.size()]));
            // Output is read only after ping exits; a non-zero status, such as for an unreachable
            // host, leaves result null.
            int status = process.waitFor();
            if (status == 0) {
                InputStream inputStream = process.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(
                        inputStream));
                StringBuffer stringBuffer = new StringBuffer();
                String tmp;
                while ((tmp = bufferedReader.readLine()) != null) {
                    // Lines are appended with no separator between them.
                    stringBuffer.append(tmp);
                }
                result = new PingTestRes();
                result.setPingInfo(stringBuffer.toString());
                result.setHost(host);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            if (process != null) {
                // Destroying in finally ends the process even when waiting or reading failed.
                process.destroy();
            }
        }
        return result;
    }

    @Override
    public String toString() {
        return "TargetInfo [host=" + host + ", param=" + param + "]";
    }

}
