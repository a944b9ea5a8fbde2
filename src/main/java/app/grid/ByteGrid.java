/*
 * Fixed-size grid of bytes stored row by row, read and written by (x, y) with y choosing the row,
 * and printable as rows of two-character cells.
 */
package app.grid;

public final class ByteGrid {

    public final int width, height;

    public final byte[][] cells;

    public byte get(int x, int y) {
        return cells[y][x];
    }

    public void set(int x, int y, int value) {
        // The int is narrowed to a byte, which keeps its low eight bits: set(0, 0, 300) stores 44.
        cells[y][x] = (byte) value;
    }

    public void setFlag(int x, int y, boolean flag) {
        cells[y][x] = (byte) (flag ? 1 : 0);
    }

    // One line per row; cells other than 0 and 1 are printed as blanks.
    @Override
    public String toString() {
        // The capacity is only a starting size. Each row prints two characters per cell plus a
        // newline, so a 2x1 grid holding 1 and 5 gives " 1", two blanks and a newline.
        StringBuilder builder = new StringBuilder(width * 2 * height + 2);
        for (int y = 0; y < height; y++) {
            for (byte c : cells[y]) {
                switch (c) {
                    case 0:
                        builder.append(" 0");
                        break;
                    case 1:
                        builder.append(" 1");
                        break;
                    default:
                        builder.append("  ");
                        break;
                }
            }

            builder.append('\n');
        }
        return builder.toString();
    }

    public ByteGrid(int width, int height) {
        cells = new byte[height][width];

        this.width = width;
        this.height = height;
    }
}
