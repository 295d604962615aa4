/*
 * List view over a backing list that hands element access to TransformingListIterator, which wraps
 * the backing list's own iterator. Size, emptiness and range removal act directly on the backing
 * list.
 */
package unnamed;

import java.io.Serializable;
import java.util.AbstractSequentialList;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;

// 延迟变换列表
public final class TransformingList extends AbstractSequentialList implements Serializable {
    public final List backingList;
    public final Function transformer;

    // 由列表表示，其元素是原始列表中元素的转换视图
    public TransformingList(List backingList, Function transformer) {
        // Only the backing list is null-checked; transformer is stored as given.
        this.backingList = Objects.requireNonNull(backingList);
        this.transformer = transformer; // 转换器
    }

    @Override // 是否为空
    public final boolean isEmpty() {
        return backingList.isEmpty();
    }

    @Override
    public final ListIterator listIterator(int index) {
        // AbstractSequentialList builds get, set, add and remove on top of this iterator, so all
        // of them go through the backing list's iterator.
        return new TransformingListIterator(this, backingList.listIterator(index), 1);
    }

    @Override
    public final void removeRange(int fromIndex, int toIndex) {
        // Clears the matching subList, so the removal changes the backing list itself.
        backingList.subList(fromIndex, toIndex).clear();
    }

    @Override // 获取列表大小
    public final int size() {
        return backingList.size();
    }
}
