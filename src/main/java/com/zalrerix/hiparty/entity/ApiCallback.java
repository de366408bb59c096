/*
 * Callback for an API request, typed by the result class it expects. The constructor captures that
 * class from the subclass's generic superclass and exposes it through getClazz. It also carries an
 * ErrorConsumeType and two flags, read back through getters, that select how errors are reported
 * and whether the wait dialog is hidden.
 */
package com.zalrerix.hiparty.entity;

import android.content.Context;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class ApiCallback<T extends BaseResult> {
    public enum ErrorConsumeType{
        HANDLE_AND_POP,//即调用onError也弹出提示
        POP_ONLY, // 仅弹出提示
        HANDLE_ONLY // 仅调用onError
    }

    private ErrorConsumeType errorConsumeType = ErrorConsumeType.HANDLE_AND_POP;
    private boolean isHideWaitDialog = false;
    private boolean isBinnerTips = false;
    private Context context;
    private Class<T> entityClass;

    public ApiCallback(Context context) {
        this.context = context;
        // For new ApiCallback<X>(ctx) { ... }, the declared superclass is parameterized and its
        // first type argument is X's class.
        Type type = getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            entityClass = (Class<T>) (((ParameterizedType) type).getActualTypeArguments())[0];
        } else {
            // A raw subclass, such as the one createDefault builds, has no type argument, so
            // BaseResult is used instead.
            entityClass = (Class<T>) (Class) BaseResult.class;
        }
    }

    public ApiCallback(Context context, ErrorConsumeType errorConsumeType, boolean isHideWaitDialog) {
        // Delegates first so the result class is resolved before the options are set.
        this(context);
        this.errorConsumeType = errorConsumeType;
        this.isHideWaitDialog = isHideWaitDialog;
    }

    public ApiCallback(Context context,ErrorConsumeType errorConsumeType,boolean isHideWaitDialog,boolean isBinnerTips) {
        this(context);
        this.errorConsumeType = errorConsumeType;
        this.isHideWaitDialog = isHideWaitDialog;
        this.isBinnerTips = isBinnerTips;
    }


    public abstract void onSuccess(T result);

    /**
     * Empty by default, so subclasses override it only when they handle errors.
     */
    public  void onError(String errorMessage, String code){}

    public Context getContext() {
        return context;
    }

    public Class<?> getClazz() {
        return entityClass;
    }

    public boolean getIsHideWaitDialog() {
        return isHideWaitDialog;
    }

    public boolean getIsBinnerTips() {
        return isBinnerTips;
    }

    public ErrorConsumeType getErrorConsumeType() {
        return errorConsumeType;
    }

    /**
     * Returns a callback that ignores success and keeps the default options.
     */
    public static ApiCallback createDefault(Context ctx){
        return new ApiCallback(ctx) {
            @Override
            public void onSuccess(BaseResult result) {}
        };
    }
}
