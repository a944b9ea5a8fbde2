/*
 * Holds two byte arrays, kept exactly as passed in.
 */
package app.grid;

public final class ByteRows {

    public final byte[] first;

    public final byte[] second;

    public ByteRows(byte[] first, byte[] second) {
        this.first = first;
        this.second = second;
    }
}
