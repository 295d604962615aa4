// Stand-in for the proto serializer's message schema.
package unnamed;

public class Schema {
}
