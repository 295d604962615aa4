// Stand-in for the media session's item response.
package unnamed;

public class ResponseHolder {
    public ItemList items = new ItemList();

    public ItemList getItems() {
        return items;
    }
}
