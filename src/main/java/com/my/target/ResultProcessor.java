package com.my.target;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Prepares a loaded result for showing; returns null when it cannot be shown.
 */
public abstract class ResultProcessor<T extends AdResult> {
    @Nullable
    public abstract T process(@NonNull T result, @NonNull AdSettings adSettings, @NonNull Context context);
}
