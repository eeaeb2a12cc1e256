package com.norririx.MoveStation_Android.Util;

import com.norririx.MoveStation_Android.Model.AsyncTaskJsonObjectParameters;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class provides utility which can do transform between string or json object and java entity.
 *
 */
public class GsonUtil {

    /**
     * Transform json string into specific java entity
     * @param <T> Java entity type(template)
     * @param jsonStr String about to transform to
     * @param beanClass java entity type
     * @return java entity
     */
    public static <T> Object json2bean(String jsonStr, Class<T> beanClass) {
        Gson gson = new Gson();
        return gson.fromJson(jsonStr, beanClass);
    }

    public static String bean2json(Object bean) {
        String json;
        Gson gson = new Gson();
        json = gson.toJson(bean);
        return json;
    }

    public static JSONObject bean2jsonObject(Object bean) {
        JSONObject jsonObject = null;
        Gson gson = new Gson();
        try {
            jsonObject = new JSONObject(gson.toJson(bean));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public static <T> String arraylist2json(ArrayList<T> list) {
        Gson gson = new Gson();
        return gson.toJson(list);
    }

    public static Object json2beans(String jsonStr,Type type){
        Gson gson = new Gson();
        return gson.fromJson(jsonStr,type);
    }

    public static String map2json(Map<String, String> list) {
        Gson gson = new Gson();
        return gson.toJson(list);
    }

    /**
     * 通用化async task需要的参数
     * 此函数是JSON格式的AsyncTask
     *
     * @param jsonObj               最终执行时第一个参数
     * @param httpFuncInteger       Action Id
     * @param handlerMessageInteger 该action最终结束后 发消息给哪个handler
     * @param urlPath               发送url的path
     * @return 最终的AsyncTaskJsonObjectParameters对象
     */
    public static AsyncTaskJsonObjectParameters asyncTaskJsonObjectParameters(
            JSONObject jsonObj, int httpFuncInteger, int handlerMessageInteger, String urlPath) {
        AsyncTaskJsonObjectParameters asyncTaskParameters = new AsyncTaskJsonObjectParameters();
        asyncTaskParameters.jsonObject = jsonObj;
        asyncTaskParameters.httpFuncInteger = httpFuncInteger;
        asyncTaskParameters.handlerMessageInteger = handlerMessageInteger;
        asyncTaskParameters.urlPath = urlPath;
        return asyncTaskParameters;
    }

    /**
     * 通用化async task需要的参数
     * 此函数是JSON格式的AsyncTask
     *
     * @param jsonObj               最终执行时第一个参数
     * @param httpFuncInteger       Action Id
     * @param handlerMessageInteger 该action最终结束后 发消息给哪个handler
     * @param urlPath               发送url的path
     * @param id                    附带的id
     * @return 最终的AsyncTaskJsonObjectParameters对象
     */
    public static AsyncTaskJsonObjectParameters asyncTaskJsonObjectParametersAndId(
            JSONObject jsonObj, int httpFuncInteger, int handlerMessageInteger,
            String urlPath, String id) {
        AsyncTaskJsonObjectParameters asyncTaskParameters = new AsyncTaskJsonObjectParameters();
        asyncTaskParameters.jsonObject = jsonObj;
        asyncTaskParameters.httpFuncInteger = httpFuncInteger;
        asyncTaskParameters.handlerMessageInteger = handlerMessageInteger;
        asyncTaskParameters.urlPath = urlPath;
        asyncTaskParameters.id = id;
        return asyncTaskParameters;
    }
}
