/*
 * Provides helpers for a statistics pipeline: a Handler running on its own background thread, Stat
 * records for caching, id lists parsed from a response, and batch upload JSON built from cached
 * Stats. createStat stamps each record with a fresh session id and its cache time, and marks it as
 * neither upload-enabled nor uploaded. buildUploadJson later reads those fields to tag each event
 * with its record id and how long it waited in the cache.
 */
package com.obraren.sceneadsdk.statistics.handler;

import strings.decode.util.StringDecoder;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obraren.sceneadsdk.base.utils.SequenceUtils;
import com.obraren.sceneadsdk.base.utils.TimeUtils;
import com.obraren.sceneadsdk.statistics.cache.repository.Stat;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StatHelper {

    @NonNull
    public static Handler createHandler(@NonNull String threadName) {
        return createHandlerWithCallback(threadName, null);
    }

    @NonNull
    public static Handler createHandlerWithCallback(@NonNull String threadName, @Nullable Handler.Callback callback) {
        // Each call starts a new thread, which keeps running until its Looper is quit.
        HandlerThread statThread = new HandlerThread(threadName);
        // The thread must be started before getLooper, which blocks until the thread has prepared
        // its Looper.
        statThread.start();
        return new Handler(statThread.getLooper(), callback);
    }

    @NonNull
    public static Stat createStat(String eventName, JSONObject content) {
        Stat stat = new Stat();
        // This id becomes the record's unique id in buildUploadJson.
        stat.sessionId = SequenceUtils.generateSessionId();
        stat.eventName = eventName;
        // A null content is stored as an empty string, which buildUploadJson turns back into an
        // empty object.
        stat.content = content == null ? "" : content.toString();
        stat.statCacheTime = TimeUtils.currentTime();
        stat.uploadEnable = false;
        stat.uploadSuccess = false;
        return stat;
    }

    @Nullable
    public static List<String> parseIdList(@Nullable JSONObject jsonObject) {
        // Returns null rather than an empty list when the input is null or the array is missing or
        // empty.
        if (jsonObject == null){
            return null;
        }
        JSONArray array = jsonObject.optJSONArray(StringDecoder.decode(""));
        if (array==null || array.length()==0){
            return null;
        }
        List<String> idList = new ArrayList<>(array.length());
        for (int i=0; i<array.length(); i++){
            JSONObject item = array.optJSONObject(i);
            // optString falls back to an empty string when the key is absent, so the list always
            // has one entry per array element.
            String id = item.optString(StringDecoder.decode(""));
            idList.add(id);
        }
        return idList;
    }

    @Nullable
    public static JSONObject buildUploadJson(@NonNull List<Stat> unUploadedStats, long uploadTimestamp) {
        JSONObject json = new JSONObject();
        JSONArray eventList = new JSONArray();

        try{
            // The time and the batch session id are taken once, so every event in a batch shares
            // them.
            long curTime = TimeUtils.currentTime();
            String newSessionId = SequenceUtils.generateSessionId();
            for (Stat stat : unUploadedStats){
                JSONObject event = new JSONObject();
                // 主事件名
                event.put(StringDecoder.decode(""), stat.eventName);
                // 记录的唯一ID
                event.put(StringDecoder.decode(""), stat.sessionId);

                // 在content对象中添加属性
                JSONObject contentJson;
                if (TextUtils.isEmpty(stat.content)) {
                    contentJson = new JSONObject();
                }else {
                    // Content that fails to parse throws, which ends the loop and drops the whole
                    // batch.
                    contentJson = new JSONObject(stat.content);
                }
                // 这是用来标识本次上传的sessionid
                contentJson.put(StringDecoder.decode(""), newSessionId);
                // 标识本次上传的时间戳
                contentJson.put(StringDecoder.decode(""), uploadTimestamp);
                // 记录的唯一ID
                contentJson.put(StringDecoder.decode(""), stat.sessionId);
                // content对象放入主事件节点中
                event.put(StringDecoder.decode(""), contentJson);
                // 标记距缓存时间的差值
                event.put(StringDecoder.decode(""), curTime - stat.statCacheTime);
                // 放入事件集合中
                eventList.put(event);
            }
            // 所有事件放入集合中
            json.put(StringDecoder.decode(""), eventList);
        }catch (JSONException e){
            // logError does nothing, so a failed batch leaves no trace here.
            logError(StringDecoder.decode("") + e);
        }

        // Returns null when an exception stopped the build before the event list was stored. An
        // empty input list still gives an object with an empty array.
        return json.has(StringDecoder.decode("")) ? json : null;
    }

    public static void logError(String msg) {
        // 不输出日志
    }
}
