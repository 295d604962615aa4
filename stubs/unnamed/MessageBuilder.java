// Stand-in for protobuf's lite message builder: it edits one message instance in place.
package unnamed;

public class MessageBuilder {
    public Object instance;

    public MessageBuilder(Object instance) {
        this.instance = instance;
    }

    public void clear() {
    }

    public Object build() {
        return instance;
    }
}
