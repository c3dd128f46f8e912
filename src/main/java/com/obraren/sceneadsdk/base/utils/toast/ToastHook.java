/*
 * Swaps the Handler held inside a Toast's inner object for a ToastHandlerWrapper built around the
 * original Handler. The static block looks up both fields by reflection once, when the class
 * loads. replaceHandler then reads the inner object from the given toast, takes its Handler and
 * writes the wrapper back in its place.
 */
package com.obraren.sceneadsdk.base.utils.toast;

import strings.decode.util.StringDecoder;

import android.os.Handler;
import android.widget.Toast;

import java.lang.reflect.Field;

/**
 * 对Toast内部的Handler进行Hook
 */

public class ToastHook extends Toast {

    private static Field tnField;
    private static Field handlerField;

    protected ToastHook() {
        super(null);
    }

    static {
        try {
            tnField = Toast.class.getDeclaredField(StringDecoder.decode(""));
            tnField.setAccessible(true);
            handlerField = tnField.getType().getDeclaredField(StringDecoder.decode(""));
            handlerField.setAccessible(true);
        } catch (Exception ignored) {
        }
    }

    /**
     * 将Toast的Handler用自己定义的Handler进行替换
     */
    public static void replaceHandler(Toast toast) {
        try {
            // If the static lookup failed, tnField is still null, so this throws; the catch below
            // prints the error and the toast keeps its own Handler.
            Object tn = tnField.get(toast);
            Handler preHandler = (Handler) handlerField.get(tn);
            ToastHandlerWrapper wrapperHandler = new ToastHandlerWrapper(preHandler);
            handlerField.set(tn, wrapperHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
