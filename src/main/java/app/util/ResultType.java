/*
 * Describes the generic type ResultData<argumentType> at runtime, e.g. new
 * ResultType(String.class) stands for ResultData<String>. It has a single type argument and no
 * owner type.
 */
package app.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tools.soldelor.proxy.free.connect.api.entity.ResultData;

public final class ResultType implements ParameterizedType {

    @NotNull
    public final Type argumentType;

    @Override
    @NotNull
    public Type[] getActualTypeArguments() {
        return new Type[]{argumentType};
    }

    @Override
    @NotNull
    public Type getRawType() {
        return ResultData.class;
    }

    @Override
    @Nullable
    public Type getOwnerType() {
        return null;
    }

    public ResultType(@NotNull Type argumentType) {
        this.argumentType = argumentType;
    }
}
