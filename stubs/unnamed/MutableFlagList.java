// Stand-in for protobuf's ProtobufList: a list that may be frozen and copied to a mutable one.
package unnamed;

import java.util.AbstractList;
import java.util.ArrayList;

public class MutableFlagList extends AbstractList implements RandomAccessList {
    public final ArrayList elements;
    public boolean isMutable;
    public int size;

    public MutableFlagList(ArrayList elements, boolean isMutable) {
        this.elements = elements;
        this.isMutable = isMutable;
        this.size = elements.size();
    }

    @Override
    public Object get(int index) {
        return elements.get(index);
    }

    @Override
    public int size() {
        return size;
    }

    public RandomAccessList mutableCopyWithCapacity(int capacity) {
        ArrayList copy = new ArrayList(capacity);
        copy.addAll(elements);
        return new MutableFlagList(copy, true);
    }
}
