package unnamed;

/** An object predicate. */
public interface ObjectPredicate {

  /** Returns the result of this predicate on the given object. */
  Boolean test(Object object);
}
