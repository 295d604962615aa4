/*
 * Pushes one property of a StateHolder to a StateSink, the kind fixed at construction choosing
 * which. Kind 0 sends enabled, 1 text with selected, 2 text as a title, 3 color with selected, 4
 * count, 5 size, 6 priority, 7 code and 8 code as a note. Any other kind sends the detail payload.
 */
package unnamed;

public final class StateApplier implements StateListener {
    public final int kind;
    public final StateHolder owner;
    public StateApplier(StateHolder holder, int kind) {
        this.kind = kind;
        this.owner = holder;
    }
    @Override
    public final void accept(Object index) {
        int kindIdx = this.kind;
        StateHolder owner = this.owner;
        // The argument is cast without a check, so anything that is not a StateSink throws
        // ClassCastException.
        StateSink sink = (StateSink) index;
        switch (kindIdx){
            case 0:
                boolean enable = owner.enabled;
                sink.setEnabled(owner.enabled);
                break;
            case 1:
                boolean selected = owner.selected;
                String text = owner.text;
                sink.setLabel(text, selected);
                break;
            case 2:
                String title = owner.text;
                sink.setTitle(title);
                break;
            case 3:
                boolean selected1 = owner.selected;
                TextColor color = owner.color;
                sink.setColor(color, selected1);
                break;
            case 4:
                TextCounter counter = owner.count;
                sink.setCount(counter);
                break;
            case 5:
                DisplaySize size = owner.getSize();
                sink.setSize(size);
                break;
            case 6:
                Object priority = owner.priority;
                sink.setPriority(priority);
                break;
            case 7:
                TextCode code = owner.code;
                sink.setCode(code);
                break;
            case 8:
                TextCode noteCode = owner.code;
                sink.setCodeNote(noteCode);
                break;
            default:
                // detail is dereferenced here, so any kind above 8 needs it non-null. Its payload
                // is then cast to Payload.
                Object payload = owner.detail.payload;
                sink.setPayload((Payload) payload);
                break;
        }
    }
}
