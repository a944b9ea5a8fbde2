/*
 * Callback interface that receives a single int version value.
 */
package app.version;

public interface VersionListener {
    void onVersionChanged(int version);
}
