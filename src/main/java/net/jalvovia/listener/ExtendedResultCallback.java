/*
 * ResultCallback subtype with no extra members; OkCallback requires its instances to be
 * ListenerAdapter.
 */
package net.jalvovia.listener;

public interface ExtendedResultCallback extends ResultCallback {

}
