/*
 * Wraps Android system queries and actions in static helpers that share no state. They read system
 * properties either by running the getprop command or through android.os.SystemProperties by
 * reflection, and check an app-op for the calling uid. They also test whether an Intent resolves,
 * open this app's details settings screen, bring a matching task to the front, look up process
 * names from /proc or ActivityManager, and end the current process. The helpers that use the
 * shell, the filesystem or reflection catch their exceptions, print them and return a fallback
 * value instead of throwing.
 */
package com.norlanex.adsdk.utils;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.norlanex.adsdk.Pangolin;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class SystemUtil {
    private static final String TAG = "SystemUtil";

    /**
     * Runs "getprop <property>" in a child process and returns its first output line. defaultValue
     * survives only when exec or reading throws IOException; if the output ends before any line,
     * readLine yields null and that null is returned.
     */
    public static String getSystemProperty(String property, String defaultValue) {
        String result = defaultValue;
        Process process = null;
        BufferedReader bufferedReader = null;
        try {
            Runtime runtime = Runtime.getRuntime();
            process = runtime.exec("getprop " + property);
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()), 512);
            result = bufferedReader.readLine();
            // The reader is closed again in finally; closing an already closed BufferedReader does
            // nothing, so the second close is harmless.
            bufferedReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e(TAG, "Exception while closing bufferedReader!");
                }
            }
            if (process != null) {
                // Destroying the child process here covers both the normal path and a read that
                // failed part way.
                process.destroy();
            }
        }
        return result;
    }

    /**
     * 权限检查
     *
     * @return true : 已授权
     * false : 未授权
     */
    public static boolean checkOp(Context context, int op) {
        // AppOpsManager exists from API 19; on older releases the method falls through and reports
        // false.
        if (Build.VERSION.SDK_INT >= 19) {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            if (manager != null) {
                try {
                    // The overload taking an int op code, a uid and a package name is reached by
                    // reflection; a failed lookup or invoke ends in the false return at the
                    // bottom.
                    Method method = manager.getClass().getMethod("checkOp", new Class[]{int.class, int.class, String.class});
                    // Binder.getCallingUid gives the uid of the caller during an incoming binder
                    // call, and this process's own uid otherwise.
                    Object[] args = new Object[]{op, Binder.getCallingUid(), context.getPackageName()};
                    int result = (int) method.invoke(manager, args);
                    // Only MODE_ALLOWED counts as granted; MODE_IGNORED, MODE_ERRORED and
                    // MODE_DEFAULT all give false.
                    return result == AppOpsManager.MODE_ALLOWED;
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException | InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * 判断Intent是否可用
     */
    public static boolean isIntentAvailable(Intent intent, Context context) {
        if (intent == null) {
            return false;
        }
        // MATCH_DEFAULT_ONLY keeps only activities declaring CATEGORY_DEFAULT, which are the ones
        // an implicit startActivity can launch; an empty list means false.
        List list = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    /**
     * 进入设置页面
     */
    public static void openAppSettingsPage() {
        // The context comes from Pangolin.getAppContext() rather than a parameter, so that context
        // must already be available when this runs.
        Context context = Pangolin.getAppContext();
        String pkg = "package:" + context.getPackageName();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse(pkg));
        // NEW_TASK is required because the activity is started from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean moveActivityToFront(Context context,String activityName) {
        Log.d(TAG,"into moveActivityToFront()");
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }
        // Only the first 100 tasks are scanned; since API 21 getRunningTasks returns only the
        // caller's own tasks.
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo task : tasks) {
            // A task matches only if its top activity is in this package and its class name equals
            // activityName exactly; activityName must be non-null once such a task is reached.
            if (task.topActivity != null && task.topActivity.getPackageName().equals(context.getPackageName()) && activityName.equals(task.topActivity.getClassName())) {
                // Before Android Q the task id is read from RunningTaskInfo.id, and from Q on from
                // taskId.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    activityManager.moveTaskToFront(task.id, ActivityManager.MOVE_TASK_NO_USER_ACTION);
                } else {
                    activityManager.moveTaskToFront(task.taskId, ActivityManager.MOVE_TASK_NO_USER_ACTION);
                }
                // Stops at the first matching task; any later task with the same top activity is
                // left where it is.
                return true;
            }
        }
        return false;
    }

    /**
     * Reads /proc/<pid>/cmdline, where arguments are separated by NUL characters, and returns null
     * if the file cannot be read or is empty.
     */
    public static String getProcessName(int pid) {
        BufferedReader reader = null;
        String processName = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                // trim strips every leading and trailing char up to U+0020, NUL included, so
                // "com.example:remote\0\0" becomes "com.example:remote".
                processName = processName.trim();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return processName;
    }

    /**
     * 获取当前进程名
     */
    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (mActivityManager == null) {
            return null;
        }
        // Returns the name of the running process whose pid equals this process's pid, or null if
        // none is listed.
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (pid == appProcess.pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    /**
     * 退出当前应用
     */
    public static void exitApp() {
        // Only this process is killed; other processes of the same app are not targeted.
        int pid = android.os.Process.myPid();
        //杀死某一进程
        android.os.Process.killProcess(pid);
        //杀死该应用进程
        System.exit(0);
    }

    /**
     * Calls SystemProperties.getInt(skey, 0) through the application's class loader; an unset or
     * non-numeric property gives 0, and so does any reflection failure, because flag starts at 0.
     */
    public static int getXiaomiInt(String skey){

        int flag=0;
        try {
            Context mContext =Pangolin.getAppContext();
            ClassLoader cl = mContext.getClassLoader();
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");
            //参数类型
            Class[] typeArgs = new Class[2];
            typeArgs[0] = String.class;
            typeArgs[1] = int.class;
            Method get = SystemProperties.getMethod(
                    "getInt", typeArgs);
            //参数
            Object[] valueArgs = new Object[2];
            valueArgs[0] = skey;
            valueArgs[1] = 0;
            // getInt is static, so the receiver passed to invoke is ignored and passing the Class
            // object works.
            flag = (int)get.invoke(SystemProperties, valueArgs);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
        return flag;
    }


}
