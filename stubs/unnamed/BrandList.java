// Stand-in for the media player's immutable int list of compatible brands.
package unnamed;

public final class BrandList {
    public static final BrandList EMPTY = new BrandList(new int[0]);
    public final int[] brands;
    public final int size;

    public BrandList(int[] brands) {
        this.brands = brands;
        this.size = brands.length;
    }
}
