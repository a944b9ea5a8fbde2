/*
 * Two-outcome callback that receives a NetResult on success or on failure.
 */
package net.jalvovia.listener;

import net.jalvovia.client.NetResult;

import org.jetbrains.annotations.NotNull;

public interface ResultCallback {
    void onSuccess(@NotNull NetResult result);

    void onFailure(@NotNull NetResult result);
}
