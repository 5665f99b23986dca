package com.norlanex.adsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Typed reads and writes on the "user_protocol" preferences file. init must run before any get,
 * save or remove.
 */
public class PreferencesUtil {

    private static final String TAG = "PreferencesUtil";

    private SharedPreferences mPreferences = null;
    private SharedPreferences.Editor mEditor = null;
    private static PreferencesUtil sInstance = null;

    /**
     * Lazily created shared instance. The public constructor still allows separate instances, each
     * needing its own init.
     */
    public static PreferencesUtil getsInstance() {
        if (null == sInstance) {
            synchronized (PreferencesUtil.class) {
                if (null == sInstance) {
                    sInstance = new PreferencesUtil();
                }
            }
        }
        return sInstance;
    }

    public PreferencesUtil() {
    }

    /**
     * Only the first context is used. Later calls do nothing once the preferences are loaded.
     */
    public void init(Context context) {
        if (mPreferences == null) {
            synchronized (this) {
                if (mPreferences == null) {
                    mPreferences = context.getSharedPreferences("user_protocol", Context.MODE_PRIVATE);
                }
            }
        }
    }

    /**
     * @brief Get parameters value by key.
     * String, Integer, Boolean, Long and Float values are read with the type of the default value.
     * For any other type, or a <code>null</code> default value, the stored string is
     * Base64 decoded and read as a serialized object.
     * <p>
     * Notice! When you call this function, should assign defaultValue a specified type.
     * <p>
     * For example use <code>int a = getParam("int_value, (Integer)0)</code>
     * instead of <code>int a = getParam("int_value, 0)</code>
     *
     * @param key          - parameters key
     * @param defaultValue - default value
     *
     * @return parameters value.
     */
    public Object getParam(String key, Object defaultValue) {
        synchronized (this) {
            Object paramValue = null;
            if (key != null && defaultValue != null) {
                // The typed getter is chosen from the default's runtime class. Pass a boxed value,
                // e.g. (Integer) 0.
                String simpleClassName = defaultValue.getClass().getSimpleName();

                synchronized (this) {
                    switch (simpleClassName) {
                        case "String":
                            // The typed getters throw ClassCastException if the key was stored
                            // with another type.
                            paramValue = mPreferences.getString(key, (String) defaultValue);
                            break;
                        case "Integer":
                            paramValue = mPreferences.getInt(key, (Integer) defaultValue);
                            break;
                        case "Boolean":
                        case "boolean":
                            paramValue = mPreferences.getBoolean(key, (Boolean) defaultValue);
                            break;
                        case "Long":
                            paramValue = mPreferences.getLong(key, (Long) defaultValue);
                            break;
                        case "Float":
                            paramValue = mPreferences.getFloat(key, (Float) defaultValue);
                            break;
                    }
                }
            }
            // Runs when the default is null or of another type. The stored string is Base64
            // decoded and read as a serialized object. A missing key or bad data is logged and
            // yields null.
            if (key != null && paramValue == null) {
                String userInfoTmp = mPreferences.getString(key, "");
                byte[] base64UserInfo = userInfoTmp.getBytes();
                ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(Base64.decode(base64UserInfo, Base64.DEFAULT));
                try {
                    synchronized (this) {
                        ObjectInputStream inputStream = new ObjectInputStream(byteArrayInputStream);
                        paramValue = inputStream.readObject();
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Get object failed!");
                    e.printStackTrace();
                }
            }
            return paramValue;
        }
    }

    /**
     * @brief Save parameter to sharedPreferences.
     *
     * @param key   - parameter key
     * @param value - parameter value
     */
    public synchronized void saveParam(String key, Object value) {
        // One editor is reused for all writes. apply updates memory at once and writes to disk in
        // the background.
        if (mEditor == null) {
            mEditor = mPreferences.edit();
        }
        // A null key or value puts nothing, but apply still runs. Values that are not Serializable
        // throw IllegalArgumentException.
        if (key != null && value != null) {
            if (value instanceof Serializable) {
                String simpleClassName = value.getClass().getSimpleName();
                switch (simpleClassName) {
                    case "String":
                        mEditor.putString(key, (String) value);
                        break;
                    case "Integer":
                        mEditor.putInt(key, (Integer) value);
                        break;
                    case "Boolean":
                    case "boolean":
                        mEditor.putBoolean(key, (Boolean) value);
                        break;
                    case "Float":
                        mEditor.putFloat(key, (Float) value);
                        break;
                    case "Long":
                        mEditor.putLong(key, (Long) value);
                        break;
                    default:
                        // Any other object is stored serialized, as a Base64 string that getParam
                        // reads back.
                        try {
                            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                            ObjectOutputStream outputStream = new ObjectOutputStream(byteArrayOutputStream);
                            outputStream.writeObject(value);
                            outputStream.close();
                            mEditor.putString(key, Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT));
                        } catch (IOException e) {
                            Log.e(TAG, "Save object failed!");
                            e.printStackTrace();
                        }
                        break;
                }
            } else {
                throw new IllegalArgumentException("The value must can be serializable!");
            }
        }
        mEditor.apply();
    }

    /**
     * @brief Remove parameter value by key.
     *
     * @param key - parameter key
     */
    public synchronized void removeParam(String key) {
        if (mEditor == null) {
            mEditor = mPreferences.edit();
        }
        mEditor.remove(key);
        mEditor.apply();
    }
}
