package org.cyvadex.ios.nav.ref.locator.reloading;

/**
 * Индекс ячейки контентного куба (с единицы по каждой оси)
 */
public final class CellIndex {
    private final int x;
    private final int y;
    private final int z;

    public CellIndex(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }
}
